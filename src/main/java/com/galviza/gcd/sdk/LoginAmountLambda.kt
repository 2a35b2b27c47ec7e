/*
 * Returns the page intent's "AMOUNT" long extra, or 0 when the intent or the extra is missing.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page
import kotlin.jvm.internal.Lambda

class LoginAmountLambda(val page: LoginV2Page) : Lambda<Long>(0), () -> Long {
        override operator fun invoke(): Long = page.intent?.getLongExtra("AMOUNT", 0L) ?: 0L
    }
