package com.obrerel.ui.mall.view;

import android.webkit.JavascriptInterface;

/**
 * The object BPWebView exposes to its pages as window.UWNC. A page calls UWNC.callNative(body),
 * the counterpart of the UWNC.callH5 calls that WebControl makes. Each command body (a JSON web
 * command) goes to the listener, which BPWebView hands on to its OnNativeListener.
 */
public class AndroidToJs {
    private CallAndroidListener listener;

    public AndroidToJs(CallAndroidListener listener) {
        this.listener = listener;
    }

    public void setListener(CallAndroidListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void callNative(String body) {
        CallAndroidListener l = listener;
        if (l != null) {
            l.onCallAndroid(body);
        }
    }
}
