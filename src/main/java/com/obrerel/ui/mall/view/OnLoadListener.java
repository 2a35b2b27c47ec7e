package com.obrerel.ui.mall.view;

import android.webkit.WebResourceRequest;

import com.obrerel.model.live.WebViewOnReceivedError;

/**
 * Told when BPWebView fails to load a page or resource.
 */
public interface OnLoadListener {
    void onLoadFail(WebViewOnReceivedError error, WebResourceRequest request);
}
