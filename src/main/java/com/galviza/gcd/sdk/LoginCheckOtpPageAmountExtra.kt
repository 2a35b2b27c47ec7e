/*
 * Returns the "AMOUNT" long extra of the page's intent, or 0 when the intent or the extra is
 * missing.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import callback.Function0Callback

class LoginCheckOtpPageAmountExtra(val page: LoginCheckOtpPage) : Function0Callback<Long> {
    override fun invoke(): Long {
        return page.intent?.getLongExtra("AMOUNT", 0L) ?: 0L
    }
}
