/*
 * A zero-argument function object that builds a new SelectBankSideBarBinder for the given page on
 * every call.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.SelectBankPage
import kotlin.jvm.internal.Lambda

class SelectBankListLambda(val page: SelectBankPage) : Lambda<SelectBankSideBarBinder>(0), () -> SelectBankSideBarBinder {
        override operator fun invoke(): SelectBankSideBarBinder = SelectBankSideBarBinder(page)
    }
