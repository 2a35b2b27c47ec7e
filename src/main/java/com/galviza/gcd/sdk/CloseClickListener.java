/*
 * Click listener bound to one WebPage; each click on its view finishes the page, the same action
 * as BackClickListener.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui._page.WebPage;

public final class CloseClickListener implements View.OnClickListener {

    public final WebPage page;

    public CloseClickListener(WebPage webPage) {
        page = webPage;
    }

    @Override
    public final void onClick(View v) {
        page.finish();
    }
}
