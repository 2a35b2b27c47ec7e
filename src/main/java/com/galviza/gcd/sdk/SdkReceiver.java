/*
 * Broadcast receiver tied to a WebPage. The action "oc_close_sdk" calls ActivityStack's finishAll,
 * and any other broadcast it receives makes the page fetch a token.
 */
package com.galviza.gcd.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galviza.gcd.sdk.ui._page.WebPage;

public final class SdkReceiver extends BroadcastReceiver {

    public final WebPage page;

    public SdkReceiver(WebPage webPage) {
        page = webPage;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the literal tolerates a null action, which falls through to the token
        // branch.
        if ("oc_close_sdk".equals(intent.getAction())) {
            ActivityStack.getInstance().finishAll();
        } else {
            page.getToken();
        }
    }
}
