/*
 * Creates a new RouterPageHolder for the captured page each time it is invoked.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.RouterPage
import kotlin.jvm.internal.Lambda

class RouterPresenterLambda(val page: RouterPage) : Lambda<RouterPageHolder>(0), Function0<RouterPageHolder> {
    override fun invoke(): RouterPageHolder {
        return RouterPageHolder(page)
    }
}
