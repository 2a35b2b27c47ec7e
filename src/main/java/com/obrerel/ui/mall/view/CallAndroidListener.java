package com.obrerel.ui.mall.view;

/**
 * Receives the commands a page sends through window.UWNC (AndroidToJs).
 */
public interface CallAndroidListener {
    void onCallAndroid(String body);
}
