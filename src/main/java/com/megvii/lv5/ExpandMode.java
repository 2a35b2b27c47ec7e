package com.megvii.lv5;

/**
 * How far the camera preview is stretched around the egg frame.
 */
public enum ExpandMode {
    NO_EXPAND,
    HALF_EXPAND,
    FULL_EXPAND
}
