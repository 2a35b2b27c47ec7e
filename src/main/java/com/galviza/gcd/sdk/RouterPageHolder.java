/*
 * Holds a final reference to the RouterPage given at construction and has no behaviour.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui._page.RouterPage;

public final class RouterPageHolder {
    public final RouterPage routerPage;

    public RouterPageHolder(RouterPage page) {
        routerPage = page;
    }
}
