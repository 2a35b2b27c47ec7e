/*
 * Returns the "PHONE" string extra of the page's intent, or an empty string when that extra is
 * absent.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import callback.Function0Callback

class LoginCheckOtpPagePhoneExtra(val page: LoginCheckOtpPage) : Function0Callback<String> {
    override fun invoke(): String {
        return page.intent.getStringExtra("PHONE") ?: ""
    }
}
