package com.obrerel.kit.function;

/**
 * Told which page of a carousel is shown.
 */
public interface OnCurrentIndexListener {
    void onCurrentIndex(int index);
}
