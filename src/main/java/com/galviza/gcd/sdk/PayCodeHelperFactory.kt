/*
 * Builds a new PayCodeHelper bound to the given page on each invocation.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.PayCodePage

internal class PayCodeHelperFactory(val page: PayCodePage) : () -> PayCodeHelper {
    override fun invoke(): PayCodeHelper {
        return PayCodeHelper(page)
    }
}
