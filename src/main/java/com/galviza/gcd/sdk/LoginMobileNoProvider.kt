/*
 * Returns the "_MOBILE_NO" string extra from the page's intent, or null when the intent or the
 * extra is missing.
 */
package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page

class LoginMobileNoProvider(val page: LoginV2Page): Function0Callback<String?> {
    override fun invoke(): String? {
        return page.intent?.getStringExtra("_MOBILE_NO")
    }
}
