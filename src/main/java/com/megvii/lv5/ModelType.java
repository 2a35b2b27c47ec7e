package com.megvii.lv5;

/**
 * The detector's model files: face rectangle, landmarks and action.
 */
public enum ModelType {
    RECT("rect"),
    LMK("lmk"),
    ACTION("action");

    public final String fileName;

    ModelType(String fileName) {
        this.fileName = fileName;
    }
}
