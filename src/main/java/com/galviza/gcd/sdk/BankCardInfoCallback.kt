/*
 * Handles the bank-info lookup that AddBankCardFragment starts. It hides the fragment's loading
 * dialog on every outcome. On success it merges the entered card details into the returned data,
 * returns it to the host activity as JSON and finishes that activity. A server error is shown on
 * the card number field, and a transport failure is shown as a toast.
 */
package com.galviza.gcd.sdk

import android.app.Activity
import android.content.Intent

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.req.GetBankInfoByCardNoRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.ToastUtils

import kotlinx.android.synthetic.main.gcd_fragment_add_new_bank_card.*

class BankCardInfoCallback(val fragment: AddBankCardFragment) :
    Api.Listener<Any> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        fragment.addCancelable(request, c)
    }

    override fun fail(s: String) {
        fragment.showLoadingDialog(false)
        ToastUtils.showLong(s)
    }

    // If the response succeeds but carries no data, only the loading dialog is hidden.
    override fun success(o: Any) {
        val rsp = o as GetBankInfoByCardNoRsp
        fragment.showLoadingDialog(false)
        if (rsp.isSuccess()) {
            fragment.cardNumberInput?.hideError()
            val data = rsp.data
            if (data != null) {
                val intent = Intent()
                data.cardNo = fragment.cardNumberInput?.get()
                data.cvv = fragment.cvvInput?.getText()
                try {
                    // Expiry "MM/YYYY" is split, so "03/2027" stores month "03" and year "27"; a
                    // missing part or a short year throws, is caught, and leaves both expiry
                    // fields unchanged.
                    val mmYY =
                        fragment.validThruInput?.getText()?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    data.expiryMonth = mmYY!![0]
                    data.expiryYear = mmYY[1].substring(2, 4)
                } catch (e: Exception) {
                }
                data.cardPin = fragment.pcd_card_pin.getText()
                // The caller of the host activity receives the merged card data under the BEAN
                // extra.
                intent.putExtra("BEAN", GsonUtil.toJson(data))
                fragment.getHostActivity()?.setResult(Activity.RESULT_OK, intent)
                fragment.getHostActivity()?.finish()
            }
        } else {
            fragment.cardNumberInput?.showError(rsp.getRespMsg())
        }
    }

}
