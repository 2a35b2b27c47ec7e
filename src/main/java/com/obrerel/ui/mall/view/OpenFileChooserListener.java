package com.obrerel.ui.mall.view;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Handles what a page of BPWebView asks from the host: media permissions and file choosers.
 */
public interface OpenFileChooserListener {
    void onPermissionRequest(PermissionRequest request);

    /**
     * The host takes over filePathCallback and answers it once.
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
}
