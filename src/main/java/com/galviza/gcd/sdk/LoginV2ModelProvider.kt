/*
 * Supplies a fresh LoginInputState bound to the given login page on each invoke.
 */
package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page

class LoginV2ModelProvider(val page: LoginV2Page) : Function0Callback<LoginInputState> {
    override fun invoke(): LoginInputState {
        return LoginInputState(page)
    }
}
