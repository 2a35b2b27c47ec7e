/*
 * Each invoke builds a new PayPageHolder around the held page; no holder is reused.
 */
package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page

class EarnPageProvider(val page: PayV2Page): Function0Callback<PayPageHolder> {
    override fun invoke(): PayPageHolder {
        return PayPageHolder(page)
    }
}
