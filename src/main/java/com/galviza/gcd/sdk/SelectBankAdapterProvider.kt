package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.SelectBankPage

/**
 * Creates a new BankListHelper for the select-bank page on each invoke, without caching it.
 */
internal class SelectBankAdapterProvider(val page: SelectBankPage) : Function0Callback<BankListHelper> {
    override fun invoke(): BankListHelper {
        return BankListHelper(page)
    }
}
