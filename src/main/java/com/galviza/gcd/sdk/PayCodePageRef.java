/*
 * Holds a fixed reference to a PayCodePage and adds no behaviour.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.PayCodePage;

public final class PayCodePageRef {
    public final PayCodePage page;

    public PayCodePageRef(PayCodePage page) {
        this.page = page;
    }
}
