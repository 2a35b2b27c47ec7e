package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page

class LoginV2StateProvider(val page: LoginV2Page) : Function0Callback<LoginOtpNavigator> {
    /**
     * Each invoke call creates a new LoginOtpNavigator for the page.
     */
    override fun invoke(): LoginOtpNavigator {
        return LoginOtpNavigator(page)
    }
}
