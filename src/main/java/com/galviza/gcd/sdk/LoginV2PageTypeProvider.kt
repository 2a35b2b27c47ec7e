/*
 * Returns the launching intent's integer "PAGE" extra, or 0 when the intent or the extra is
 * absent.
 */
package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page

class LoginV2PageTypeProvider(val page: LoginV2Page) : Function0Callback<Int> {
    override fun invoke(): Int {
        return page.intent?.getIntExtra("PAGE", 0) ?: 0
    }
}
