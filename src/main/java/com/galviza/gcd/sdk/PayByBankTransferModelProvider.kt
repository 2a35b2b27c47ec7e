/*
 * Builds a new TransferPageHolder around the given PayByBankTransferPage each time it is invoked.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.PayByBankTransferPage
import callback.Function0Callback

class PayByBankTransferModelProvider(val page: PayByBankTransferPage) : Function0Callback<TransferPageHolder> {
    override fun invoke(): TransferPageHolder {
        return TransferPageHolder(page)
    }
}
