/*
 * Creates a new PayByBankTransferPresenter bound to the given page on every call, so no instance
 * is shared between callers.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.ui._page.PayByBankTransferPage
import callback.Function0Callback

class PayByBankTransferPresenterProvider(val page: PayByBankTransferPage): Function0Callback<PayByBankTransferPresenter> {
    override fun invoke(): PayByBankTransferPresenter {
        return PayByBankTransferPresenter(page)
    }
}
