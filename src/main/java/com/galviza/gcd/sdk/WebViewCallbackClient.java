/*
 * WebViewClient for an ActivityWebView that handles navigation, asset substitution and load
 * errors. When a page finishes loading at either of two completion URLs, it runs a JavaScript
 * callback. Connection-closed errors and HTTP statuses 400 to 700 on the page's own main URL
 * replace the content with a bundled network error page. The hosting page is reached through
 * webCallBack, which is cast to WebPageCallback. Requests for vue.min.js are served from app
 * assets. tel: and mailto: links open the dialer or an email intent, and any other URL is loaded
 * in the same view.
 */
package com.galviza.gcd.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galviza.gcd.sdk.ui.view.ActivityWebView;
import com.galviza.gcd.sdk.util.ActivityUtils;
import com.galviza.gcd.sdk.util.IntentUtils;

import java.io.IOException;

public final class WebViewCallbackClient extends WebViewClient {
    /**
     * Supplies callJs and the webCallBack that leads to the hosting page's URL and WebView.
     */
    public final ActivityWebView webView;
    /**
     * Used only to open the bundled vue.min.js asset.
     */
    public final Context context;

    public WebViewCallbackClient(ActivityWebView aw, Context context) {
        webView = aw;
        this.context = context;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        new StringBuilder("onPageFinished()  url: ").append(url);
        if ("https://standard.paystack.co/close".equals(url) || "https://www.pay.example/complete".equals(url)) {
            // Notifies the page script once a completion URL finishes loading; no other URL
            // produces this callback.
            webView.callJs("00001", "");
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        new StringBuilder("onPageStarted()  url: ").append(url);
    }

    /**
     * Older callback signature that receives the code and description directly; the request-based
     * overload below applies the same rule.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        new StringBuilder("onReceivedError()  errorCode: ").append(errorCode).append(", description: ").append(description)
                .append(", url:").append(view.getUrl()).append(", failingUrl = ").append(failingUrl);
        // webCallBack must be a WebPageCallback; any other WebErrorListener makes the cast throw
        // ClassCastException.
        WebErrorListener callback = webView.webCallBack;
        if (callback != null) {
            WebPageCallback handler = (WebPageCallback) callback;
            // Show the local error page when the main page's connection was closed
            if (errorCode == -6 && "net::ERR_CONNECTION_CLOSED".equals(description) && handler.page.mUrl.equals(failingUrl)) {
                // Because the check compares against mUrl, failed sub-resources leave the page
                // alone, and only a failure of the main page loads the asset into its WebView.
                handler.page.mWebView.loadUrl("file:///android_asset/network_error.html");
            }
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        int statusCode = response.getStatusCode();
        new StringBuilder("onReceivedHttpError()  statusCode: ").append(statusCode).append(", url:")
                .append(request.getUrl());
        WebErrorListener callback = webView.webCallBack;
        if (callback != null) {
            WebPageCallback handler = (WebPageCallback) callback;
            // Both bounds are inclusive, so 400, 404 and 500 all show the error page while 399
            // does not, and only for the page's main URL.
            if (response.getStatusCode() >= 400 && response.getStatusCode() <= 700
                    && handler.page.mUrl.equals(request.getUrl().toString())) {
                handler.page.mWebView.loadUrl("file:///android_asset/network_error.html");
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri == null) {
            // A request with no URI goes to the default handling unchanged.
            return super.shouldInterceptRequest(view, request);
        }
        new StringBuilder("host:").append(uri.getHost()).append(",  path: ").append(uri.getPath()).append(",  prot: ")
                .append(uri.getPort()).append(",  scheme: ").append(uri.getScheme()).append(",  query: ")
                .append(uri.getQuery()).append(",  uri.toString: ").append(uri);
        try {
            // Serve the bundled copy of vue.min.js instead of downloading it
            if (uri.toString().endsWith("/static/vue.min.js")) {
                // The suffix test ignores the host, so any site's /static/vue.min.js gets the
                // local copy, but a URL with a query string after the file name does not match.
                return new WebResourceResponse("text/javascript", "utf-8", context.getAssets().open("vue.min.js"));
            }
        } catch (IOException e) {
            // If the asset cannot be opened, the request falls through to the network below.
            e.getMessage();
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (url.startsWith("tel:")) {
                // substring(4) drops the four-character tel: prefix, leaving the number passed to
                // the dial intent.
                String phone = url.substring(4);
                ActivityUtils.startActivity(IntentUtils.getDialIntent(phone));
                return true;
            }
            if (url.startsWith("mailto:")) {
                // substring(7) drops the seven-character mailto: prefix, so any query part after
                // the address stays in the string passed on.
                String email = url.substring(7);
                ActivityUtils.startActivity(IntentUtils.getSendEmailIntent(email, true));
                return true;
            }
        } catch (Exception e) {
            // A failed intent launch still reports the URL as handled, so the WebView does not try
            // to load the tel: or mailto: URL itself.
            return true;
        }
        // Returning true after this explicit load stops the WebView from starting a second load of
        // the same URL on its own.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        new StringBuilder("onReceivedError()  errorCode: ").append(error.getErrorCode()).append(", desc ription: ")
                .append(error.getDescription()).append(", url:").append(request.getUrl());
        WebErrorListener callback = webView.webCallBack;
        if (callback != null) {
            String url = request.getUrl().toString();
            int errorCode = error.getErrorCode();
            // getDescription returns a CharSequence, so it is converted before the string
            // comparison.
            String description = error.getDescription().toString();
            WebPageCallback handler = (WebPageCallback) callback;
            if (errorCode == -6 && "net::ERR_CONNECTION_CLOSED".equals(description) && handler.page.mUrl.equals(url)) {
                handler.page.mWebView.loadUrl("file:///android_asset/network_error.html");
            }
        }
    }
}
