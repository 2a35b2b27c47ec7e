/*
 * Handles the pay-by-order call for PayV2Page. After hiding the pay loading, a successful response
 * opens PaymentVerifyPage with the data, amount and selected pay method as extras when
 * verification is needed, and otherwise opens ResultPage. An unsuccessful response shows the error
 * dialog, and a failed call shows a toast.
 */
package com.galviza.gcd.sdk

import android.content.Intent
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayByOrderNoResp
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.ResultPage
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.ToastUtils

/**
 * 根据Order的支付回调
 */
class PayByOrderResultListener(val page: PayV2Page) : Api.Listener<Any?> {

    override fun success(data: Any?) {
        val resp = data as PayByOrderNoResp
        page.mUI.hidePayLoading(1)
        if (resp.isSuccess) {
            if (resp.data.isNeedVerify) {
                val mw = page.mW
                val bS = GsonUtil.toJson(resp.data)
                val method = GsonUtil.toJson(page.mSelectedPayMethod)
                val intent = Intent(mw.page, PaymentVerifyPage::class.java)
                intent.putExtra("BEAN", bS)
                intent.putExtra("PAYAMOUNT", mw.page.mPayAmount)
                intent.putExtra("PAY_METHOD_ITEM", method)
                // No finish is called here, so the pay page stays below the verification page.
                mw.page.startActivity(intent)
            } else {
                val mw = page.mW
                val bean: PayRespDataBean = resp.data
                // A zero or negative amount in the response is replaced by the page amount; for
                // example, payAmount 0 with mPayAmount 5000 passes 5000 to ResultPage.
                if (bean.payAmount <= 0L) {
                    bean.payAmount = mw.page.mPayAmount
                }
                ResultPage.startResultPage(mw.page, bean)
                page.mUI.onPayResultShown()
            }
        } else {
            page.mUI.showErrorDialog(resp)
        }
    }

    override fun fail(msg: String) {
        page.mUI.hidePayLoading(1)
        ToastUtils.showLong(msg)
    }

    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }
}
