package com.obrerel.ui.mall.view;

import android.webkit.JavascriptInterface;

/**
 * The object BPWebView exposes to pages as window.BPNativeWeb, for pages that are not UWNC
 * pages. Each command body goes to the listener.
 */
public class OtherJsToNative {
    private final OtherJsWebToJsListener listener;

    public OtherJsToNative(OtherJsWebToJsListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void callNativeWeb(String body) {
        if (listener != null) {
            listener.onCallNativeWeb(body);
        }
    }
}
