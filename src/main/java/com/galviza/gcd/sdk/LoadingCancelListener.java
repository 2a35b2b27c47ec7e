/*
 * CancelListener that finishes the LoadingPage it was built with when onCancel fires, for example
 * from LoadingDialog's back key.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.v2.LoadingPage;

public final class LoadingCancelListener implements CancelListener {

    public final LoadingPage page;

    public LoadingCancelListener(LoadingPage loadingPage) {
        page = loadingPage;
    }

    @Override
    public final void onCancel() {
        page.finish();
    }
}
