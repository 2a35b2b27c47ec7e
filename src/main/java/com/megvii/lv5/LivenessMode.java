package com.megvii.lv5;

/**
 * Liveness flow reported in the result; code is the flow number of the configuration.
 */
public enum LivenessMode {
    ACTION(2),
    FLASH(3),
    INITIATIVE_FLASH(5),
    DISTANCE_FLASH(7),
    TOP_SPEED(8);

    public final int code;

    LivenessMode(int code) {
        this.code = code;
    }
}
