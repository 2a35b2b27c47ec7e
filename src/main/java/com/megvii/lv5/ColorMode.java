package com.megvii.lv5;

/**
 * How the flash colours are chosen: the configured sequence or a random one.
 */
public enum ColorMode {
    SEQUENCE,
    RANDOM
}
