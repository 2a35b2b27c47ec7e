package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.AuthorizedActivity;

/**
 * Backing out of the authorization loading dialog closes the authorization page.
 */
public final class AuthorizedLoadingCancelListener implements CancelListener {
    public final AuthorizedActivity page;

    public AuthorizedLoadingCancelListener(AuthorizedActivity authorizedActivity) {
        page = authorizedActivity;
    }

    @Override
    public final void onCancel() {
        page.finish();
    }
}
