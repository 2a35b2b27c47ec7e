package com.megvii.lv5;

/**
 * Liveness type passed to the native detector. The first eight follow the flow numbers (2 action,
 * 3 flash, 5 initiative flash, 7 distance flash); the last is the speed-action mode.
 */
public enum LiveType {
    FaceliveLivenessLiveTypeNone,
    FaceliveLivenessLiveTypeStill,
    FaceliveLivenessLiveTypeAction,
    FaceliveLivenessLiveTypeFlash,
    FaceliveLivenessLiveTypeSilent,
    FaceliveLivenessLiveTypeInitiativeFlash,
    FaceliveLivenessLiveTypeReserved,
    FaceliveLivenessLiveTypeDistanceFlash,
    FaceliveLivenessLiveTypeTopSpeed
}
