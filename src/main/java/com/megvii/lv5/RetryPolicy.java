package com.megvii.lv5;

/**
 * Mirror retry mode of the configuration, by ordinal (mode 3 turns the device check off).
 */
public enum RetryPolicy {
    NONE,
    RETRY_ONCE,
    RETRY_TWICE,
    NO_DEVICE_CHECK
}
