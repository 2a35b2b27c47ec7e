/*
 * Creates a new FrozenAccountDialogHelper for the given RouterPage on each invoke.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.RouterPage
import callback.Function0Callback

class RouterPageProvider(val page: RouterPage): Function0Callback<FrozenAccountDialogHelper> {
    override fun invoke(): FrozenAccountDialogHelper {
        return FrozenAccountDialogHelper(page)
    }
}
