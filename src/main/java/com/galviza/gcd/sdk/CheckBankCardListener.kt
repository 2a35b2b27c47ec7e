package com.galviza.gcd.sdk

import android.app.Activity
import android.content.Intent
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.CheckBankCardInfoResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.ToastUtils

/**
 * Gets the result of the card check. It hides the loading dialog on both success and failure, and
 * on failure shows the response message on the card input. On success the account is handed back
 * to the cashier as the card form hands back a card ("BEAN", the bank with its account number).
 */
class CheckBankCardListener(owner: AddNewBankAccountFragment): Api.Listener<Any?> {

    val owner: AddNewBankAccountFragment

    init {
        this.owner = owner
    }

    /**
     * Hands the request's cancel handle to the owning fragment.
     */
    override fun cancel(request: Request<*>, c: Cancelable) {
        owner.addCancelable(request, c)
    }

    override fun fail(message: String) {
        owner.showLoadingDialog(false)
        ToastUtils.showLong(message)
    }

    override fun success(response: Any?) {
        // The cast throws if the response is null or another type.
        val resp = response as CheckBankCardInfoResp

        owner.showLoadingDialog(false)

        if (resp.isSuccess) {
            owner.cardNumberInput?.hideError()
            val bank = owner.bankSelector?.get() ?: return
            bank.bankAccountNo = owner.cardNumberInput?.get()
            // the cashier tells its methods apart, and shows their last digits, by cardNo (as its account rows do)
            bank.cardNo = bank.bankAccountNo
            owner.hostActivity()?.setResult(Activity.RESULT_OK, Intent().putExtra("BEAN", GsonUtil.toJson(bank)))
            owner.hostActivity()?.finish()
        } else {
            owner.cardNumberInput?.showError(resp.respMsg)
        }
    }
}
