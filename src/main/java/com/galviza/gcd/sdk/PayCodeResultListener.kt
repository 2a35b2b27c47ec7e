/*
 * Handles the pay-code call for PayV2Page: success and fail both hide the pay loading first. A
 * successful response opens PayCodePage with the amount and the data as JSON and then finishes the
 * pay page, an unsuccessful one shows the error dialog, a failed call shows a long toast, and
 * cancel hands the request to the page.
 */
package com.galviza.gcd.sdk

import android.content.Intent
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.PayCodePage
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.ToastUtils

/**
 * 获取支付码的回调
 */
class PayCodeResultListener(val page: PayV2Page) : Api.Listener<Any?> {
    override fun success(data: Any?) {
        // data must be a PayResp, else this cast throws.
        val resp = data as PayResp
        page.mUI.hidePayLoading(1)
        if (resp.isSuccess) {
            start2PayCodePage(page.mPayAmount, resp.data)
            page.finish()
        } else {
            page.mUI.showErrorDialog(resp)
        }
    }

    private fun start2PayCodePage(amount: Long, bean: PayRespDataBean) {
        val intent = Intent(page, PayCodePage::class.java)
        intent.putExtra("PAYAMOUNT", amount)
        intent.putExtra("BEAN", GsonUtil.toJson(bean))
        page.startActivity(intent)
    }

    override fun fail(msg: String) {
        page.mUI.hidePayLoading(1)
        ToastUtils.showLong(msg)
    }

    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }
}
