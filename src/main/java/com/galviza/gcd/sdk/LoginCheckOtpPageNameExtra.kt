/*
 * Returns the "NAME" string extra of the page's intent, or null when the intent or the extra is
 * missing.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import callback.Function0Callback

class LoginCheckOtpPageNameExtra(val page: LoginCheckOtpPage) : Function0Callback<String?> {
    override fun invoke(): String? {
        return page.intent?.getStringExtra("NAME")
    }
}
