/*
 * Api.Listener for a WebPage's token request. It registers each request's cancelable with the
 * page, and on failure shows a long toast and hides loading. On success it hides loading, then
 * either loads the H5 page in the page's WebView with the token and configured country code, or
 * toasts the response message.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.config.Constants;
import com.galviza.gcd.sdk.http.Api;
import com.galviza.gcd.sdk.http.resp.GetTokenResp;
import com.galviza.gcd.sdk.net.able.Cancelable;
import com.galviza.gcd.sdk.net.rest.Request;
import com.galviza.gcd.sdk.ui._page.WebPage;
import com.galviza.gcd.sdk.util.ToastUtils;

public final class TokenListener implements Api.Listener {

    public final WebPage page;

    public TokenListener(WebPage webPage) {
        page = webPage;
    }

    @Override
    public final void cancel(Request request, Cancelable cancelable) {
        page.addCancelable(request, cancelable);
    }

    @Override
    public final void fail(String message) {
        ToastUtils.showLong(message);
        page.hideLoading();
    }

    @Override
    public final void success(Object result) {
        // The cast requires the request to produce a GetTokenResp; any other type throws
        // ClassCastException.
        GetTokenResp resp = (GetTokenResp) result;
        page.hideLoading();
        // A successful response with a null token still falls through to the message toast.
        if (resp.isSuccess()) {
            String token = resp.data;
            if (null != token) {
                String countryCode = ConfigCenter.get().country;
                // Arguments are positional, so token abc and country XX give
                // H5_URL?token=abc&countryCode=XX.
                String url = String.format("%1$s?token=%2$s&countryCode=%3$s", Constants.H5_URL, token, countryCode);
                page.mWebView.loadUrl(url);
                return;
            }
        }
        ToastUtils.showLong(resp.getRespMsg());
    }
}
