/*
 * Handles the bank-transfer pay call for PayV2Page: success and fail both hide the pay loading
 * first. A successful response opens PayByBankTransferPage with the amount and the data as JSON
 * and finishes the pay page, an unsuccessful one shows the error dialog, and a failed call shows a
 * long toast.
 */
package com.galviza.gcd.sdk

import android.content.Intent
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.PayByBankTransferPage
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.ToastUtils

/**
 * 银行转账支付的回调
 */
class PayByBankResultListener(val page: PayV2Page) : Api.Listener<Any?> {
    override fun success(data: Any?) {
        // data must be a PayResp; any other type makes this cast throw.
        val resp = data as PayResp
        page.mUI.hidePayLoading(1)
        if (resp.isSuccess) {
            val amount = page.mPayAmount
            val bean: PayRespDataBean = resp.data
            val intent = Intent(page, PayByBankTransferPage::class.java)
            intent.putExtra("PAYAMOUNT", amount)
            intent.putExtra("BEAN", GsonUtil.toJson(bean))
            page.startActivity(intent)
            page.finish()
        } else {
            page.mUI.showErrorDialog(resp)
        }
    }

    override fun fail(msg: String) {
        page.mUI.hidePayLoading(1)
        ToastUtils.showLong(msg)
    }

    override fun cancel(request: Request<*>, c: Cancelable) {
        // Cancel does not hide the loading; it hands the request and its Cancelable to the page.
        page.addCancelable(request, c)
    }
}
