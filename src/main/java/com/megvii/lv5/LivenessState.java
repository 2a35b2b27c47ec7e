package com.megvii.lv5;

/**
 * Liveness flow chosen by the configuration.
 */
public enum LivenessState {
    Initiative_Flash(5),
    Active(2);

    /** The flow number sent with the request data. */
    public final int value;

    LivenessState(int value) {
        this.value = value;
    }
}
