/*
 * Builds a new PayCodePageRef for the given page on each invocation.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.PayCodePage

internal class PayCodeModelFactory(val page: PayCodePage) : () -> PayCodePageRef {
    override fun invoke(): PayCodePageRef {
        return PayCodePageRef(page)
    }
}
