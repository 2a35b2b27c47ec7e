/*
 * Implements WebErrorListener and only stores the WebPage passed to its constructor.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.WebPage;

public final class WebPageCallback implements WebErrorListener {

    public final WebPage page;

    public WebPageCallback(WebPage webPage) {
        page = webPage;
    }
}
