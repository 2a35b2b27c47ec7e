/*
 * Supplies a fresh PaymentItemStub each time it is invoked, ignoring the page passed in.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import kotlin.jvm.internal.Lambda

class LoginCheckOtpHelperLambda(loginCheckOtpPage: LoginCheckOtpPage?) : Lambda<PaymentItemStub>(0), Function0<PaymentItemStub> {
    override fun invoke(): PaymentItemStub {
        return PaymentItemStub()
    }
}
