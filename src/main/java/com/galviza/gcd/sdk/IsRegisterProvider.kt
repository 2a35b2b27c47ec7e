/*
 * Reads the page's launch intent on demand and returns its IS_REGISTER boolean extra, or false
 * when the extra is absent.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import kotlin.jvm.internal.Lambda

class IsRegisterProvider(val page: LoginCheckOtpPage) : Lambda<Boolean>(0), () -> Boolean {

    override fun invoke(): Boolean {
        return page.intent.getBooleanExtra("IS_REGISTER", false)
    }
}
