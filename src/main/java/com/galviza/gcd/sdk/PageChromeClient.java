/*
 * WebChromeClient for a WebPage. Progress and title callbacks keep the default behaviour, while
 * file-chooser requests from the web content are passed to the page.
 */
package com.galviza.gcd.sdk;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galviza.gcd.sdk.ui._page.WebPage;

public final class PageChromeClient extends WebChromeClient {

    public final WebPage page;

    public PageChromeClient(WebPage webPage) {
        page = webPage;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The page's return value tells the WebView whether the request is handled. When it
        // returns true, filePathCallback must be invoked later, with null if the user cancels.
        return this.page.onShowFileChooser1(filePathCallback);
    }
}
