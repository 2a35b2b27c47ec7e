package com.megvii.lv5;

/**
 * Which frames a recorder keeps: every frame, or the frames of one action batch. The ordinal is
 * the frame-cache source the recorder reads from.
 */
public enum RecorderMode {
    AllFrames,
    Batch
}
