/*
 * Wraps one WebPage reference in a final field and does nothing else.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.WebPage;

public final class WebPageHolder {

    public final WebPage page;

    public WebPageHolder(WebPage webPage) {
        page = webPage;
    }
}
