/*
 * Holds the login phone input. Each set of inputPhone goes through PhoneInputWatcher, which
 * removes spaces and calls page.mU.updateNextState.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page

class LoginInputState(val page: LoginV2Page) {


    private var phoneDelegate = PhoneInputWatcher(this, page)
    var inputPhone: String by phoneDelegate

}
