package com.megvii.lv5.sdk.manager;

/**
 * Where the detect page shows its tips.
 */
public enum TipsShowMode {
    TOP,
    CENTER,
    BOTTOM
}
