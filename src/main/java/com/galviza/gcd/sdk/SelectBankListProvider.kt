package com.galviza.gcd.sdk

import callback.Function0Callback
import com.galviza.gcd.sdk.ui._page.SelectBankPage

/**
 * Creates a new BankListAdapter for the select-bank page on each invoke, without caching it.
 */
class SelectBankListProvider(val page: SelectBankPage) : Function0Callback<BankListAdapter> {
    override fun invoke(): BankListAdapter {
        return BankListAdapter(page)
    }
}
