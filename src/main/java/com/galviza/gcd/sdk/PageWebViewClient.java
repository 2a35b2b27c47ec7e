/*
 * Routes link navigation in the page's WebView. tel: links open the dialer, mailto: links open an
 * email intent, and any other non-empty URL is loaded in the same WebView.
 */
package com.galviza.gcd.sdk;

import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galviza.gcd.sdk.ui._page.WebPage;
import com.galviza.gcd.sdk.util.IntentUtils;

public final class PageWebViewClient extends WebViewClient {

    public final WebPage page;

    public PageWebViewClient(WebPage webPage) {
        page = webPage;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // An empty or null URL returns false, leaving the WebView to load it by default.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (!url.startsWith("tel:")) {
                if (!url.startsWith("mailto:")) {
                    webView.loadUrl(url);
                    return true;
                }
                // substring(7) drops the seven characters of "mailto:", so mailto:x passes x.
                page.startActivity(IntentUtils.getSendEmailIntent(url.substring(7), true));
                return true;
            }
            // substring(4) drops "tel:", so tel:123 passes 123.
            page.startActivity(IntentUtils.getDialIntent(url.substring(4)));
            return true;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }
}
