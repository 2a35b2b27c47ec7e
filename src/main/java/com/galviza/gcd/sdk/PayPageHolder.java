/*
 * Holds one PayV2Page, fixed when the holder is constructed.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.v2.PayV2Page;

public final class PayPageHolder {
    public final PayV2Page page;

    public PayPageHolder(PayV2Page payV2Page) {
        this.page = payV2Page;
    }
}
