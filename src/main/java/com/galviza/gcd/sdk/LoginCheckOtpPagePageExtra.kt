/*
 * Returns the "PAGE" int extra of the page's intent, or 0 when the intent or the extra is missing.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import callback.Function0Callback

class LoginCheckOtpPagePageExtra(val page: LoginCheckOtpPage) : Function0Callback<Int> {
    override fun invoke(): Int {
        return page.intent?.getIntExtra("PAGE", 0) ?: 0
    }
}
