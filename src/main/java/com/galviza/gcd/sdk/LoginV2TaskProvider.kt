package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page

class LoginV2TaskProvider(val page: LoginV2Page) : Function0Callback<LoginV2Controller> {
    /**
     * Each invoke call creates a new LoginV2Controller for the page.
     */
    override fun invoke(): LoginV2Controller {
        return LoginV2Controller(page)
    }
}
