/*
 * Lets an AuthorizedActivity act as a CancelListener, so that a cancel event finishes that
 * activity.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.AuthorizedActivity;

public final class ActivityFinisher implements CancelListener {
    public final AuthorizedActivity activity;

    public ActivityFinisher(AuthorizedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }
}
