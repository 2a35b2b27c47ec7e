/*
 * Receives the reply to a payment result query made by the polling page and hands the outcome to
 * the hosting PaymentVerifyPage.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.ResultPage
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage

class PaymentResultListener(private val fragment: PaymentResultPollingPage) : Api.Listener<Any> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        fragment.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        // A failed request builds a bean with status 2 and the failure message, and passes it to
        // ResultPage.Companion.startResultPage. The payment method is included only when the host
        // activity is a PaymentVerifyPage.
        val bean = PayRespDataBean()
        bean.status = 2
        bean.msg = msg
        val activity = fragment.activity
        val page = fragment.activity as? PaymentVerifyPage
        ResultPage.Companion.startResultPage(activity, bean, page?.getPaymentMethod())
    }

    override fun success(resp: Any) {
        val respData = resp as PayResp
        // If the host activity is not a PaymentVerifyPage, the reply is dropped.
        val page = fragment.activity as? PaymentVerifyPage
        page?.handlePayRsp(respData)
    }
}
