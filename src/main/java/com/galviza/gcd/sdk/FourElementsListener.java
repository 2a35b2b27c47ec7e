/*
 * Handles the response of a request made from a FourElementsPage. It hands each cancelable to the
 * page and stops the page's loading state on success and on failure. Errors are shown as long
 * toasts.
 */
package com.galviza.gcd.sdk;

import android.app.Activity;

import com.galviza.gcd.sdk.http.Api;
import com.galviza.gcd.sdk.http.resp.FourElementsResp;
import com.galviza.gcd.sdk.net.able.Cancelable;
import com.galviza.gcd.sdk.net.rest.Request;
import com.galviza.gcd.sdk.ui._page.FourElementsPage;
import com.galviza.gcd.sdk.util.ToastUtils;

public final class FourElementsListener implements Api.Listener {
    public final FourElementsPage page;

    public FourElementsListener(FourElementsPage page) {
        this.page = page;
    }

    @Override
    public final void cancel(Request call, Cancelable cancelable) {
        // Registers the request's cancelable with the page.
        page.addCancelable(call, cancelable);
    }

    @Override
    public final void success(Object data) {
        // The data is expected to be a FourElementsResp; any other type makes this cast throw.
        FourElementsResp resp = (FourElementsResp) data;
        page.stopLoading();
        if (resp.isSuccess()) {
            // Comparing from the literal side also handles a null from: it simply matches neither
            // branch.
            if ("_PayPage".equals(page.from)) {
                page.setResult(Activity.RESULT_OK);
            } else if ("VerifyOTPPage".equals(page.from)) {
                page.jumpToSetPinPage();
            } else {
                // For any other origin the page stays open, and nothing is set or finished.
                return;
            }
            page.finish();
        } else {
            ToastUtils.showLong(resp.getRespMsg());
        }
    }

    @Override
    public final void fail(String error) {
        page.stopLoading();
        ToastUtils.showLong(error);
    }
}
