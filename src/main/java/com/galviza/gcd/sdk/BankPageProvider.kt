/*
 * Each invoke builds a new PayV2Controller around the held page; no controller is reused.
 */
package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page

class BankPageProvider(val page: PayV2Page): Function0Callback<PayV2Controller> {
    override fun invoke(): PayV2Controller {
        return PayV2Controller(page)
    }
}
