/*
 * A zero-argument function object that builds a new BankListAdapter2 for the given SelectBankPage
 * on every call.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.SelectBankPage
import kotlin.jvm.internal.Lambda

class SelectBankTabLambda(val page: SelectBankPage) : Lambda<BankListAdapter2>(0), () -> BankListAdapter2 {
        override operator fun invoke(): BankListAdapter2 = BankListAdapter2(page)
    }
