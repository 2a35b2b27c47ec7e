/*
 * A zero-argument function that builds a new OtpSender bound to the given page each time it is
 * invoked.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import kotlin.jvm.internal.Lambda

class LoginOtpModelFactory(val page: LoginCheckOtpPage) : Lambda<OtpSender>(0), () -> OtpSender {
    override fun invoke(): OtpSender {
        return OtpSender(page)
    }
}
