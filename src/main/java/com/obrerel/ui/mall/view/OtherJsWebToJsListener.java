package com.obrerel.ui.mall.view;

/**
 * Receives the commands a page sends through window.BPNativeWeb (OtherJsToNative).
 */
public interface OtherJsWebToJsListener {
    void onCallNativeWeb(String body);
}
