/*
 * Creates a new WebPageNavigator for the given RouterPage on each invoke.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.RouterPage
import callback.Function0Callback

class RouterPageViewModelProvider(val page: RouterPage): Function0Callback<WebPageNavigator> {
    override fun invoke(): WebPageNavigator {
        return WebPageNavigator(page)
    }
}
