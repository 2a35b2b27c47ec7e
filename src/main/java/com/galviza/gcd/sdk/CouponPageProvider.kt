/*
 * Each invoke builds a new PayV2Controller2 around the held page; no controller is reused.
 */
package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page

class CouponPageProvider(val page: PayV2Page): Function0Callback<PayV2Controller2> {
    override fun invoke(): PayV2Controller2 {
        return PayV2Controller2(page)
    }
}
