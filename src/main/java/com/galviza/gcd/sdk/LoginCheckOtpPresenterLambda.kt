/*
 * Creates a new LoginCheckOtpController for the captured page each time it is invoked.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import kotlin.jvm.internal.Lambda

class LoginCheckOtpPresenterLambda(val page: LoginCheckOtpPage) : Lambda<LoginCheckOtpController>(0), Function0<LoginCheckOtpController> {
    override fun invoke(): LoginCheckOtpController {
        return LoginCheckOtpController(page)
    }
}
