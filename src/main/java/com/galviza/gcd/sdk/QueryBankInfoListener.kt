/*
 * Handles the bank lookup that onCardNumberChanged starts and ignores failures. A successful reply
 * carrying a non-empty bank code fills the bank selector and rechecks Next. This happens only
 * while the card input still holds at least six characters, so a reply that arrives after digits
 * were deleted does not bring the bank back. Cancelables are handed to the fragment.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.QueryBankInfoResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request

class QueryBankInfoListener(owner: AddNewBankAccountFragment) : Api.Listener<Any?> {

    val owner: AddNewBankAccountFragment

    init {
        this.owner = owner
    }

    override fun cancel(request: Request<*>, c: Cancelable) {
        owner.addCancelable(request, c)
    }

    override fun fail(message: String) {
        // Do nothing.
    }

    override fun success(response: Any?) {
        val resp = response as QueryBankInfoResp
        // Update bank.
        if (resp.isSuccess) {
            val length = owner.cardNumberInput?.get()?.length ?: 0
            if (length >= 6) {
                if (!TextUtils.isEmpty(resp.data?.bankCode)) {
                    owner.bankSelector?.setBank(resp.data)
                    owner.updateNextButton()
                }
            }
        }
    }
}
