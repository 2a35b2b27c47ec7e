/*
 * Click listener holding one WebPage; any click on the view it is attached to finishes that page.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui._page.WebPage;

public final class BackClickListener implements View.OnClickListener {

    public final WebPage page;

    public BackClickListener(WebPage webPage) {
        page = webPage;
    }

    @Override
    public final void onClick(View v) {
        page.finish();
    }
}
