/*
 * Drives repeated payment status queries for the polling page while its pendingQuery flag is set.
 * A failed call, an unsuccessful reply, or a successful reply that needs no manual check each
 * starts another query. Only a successful reply that needs a manual check goes to the host
 * PaymentVerifyPage.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage

class PaymentVerifyListener2(private val fragment: PaymentResultPollingPage) : Api.Listener<Any> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        fragment.addCancelable(request, c)
    }

    override fun fail(s: String) {
        if (fragment.pendingQuery) fragment.queryPaymentResult()
    }

    override fun success(resp: Any) {
        val respData = resp as PayResp
        if (respData.isSuccess()) {
            // Once pendingQuery is false, every callback returns without querying again, which
            // ends the loop.
            if (fragment.pendingQuery) {
                if (respData.data.isPayNeedManualCheck()) {
                    val page = fragment.activity as? PaymentVerifyPage
                    page?.handlePayRsp(respData)
                } else {
                    fragment.queryPaymentResult()
                }
            }
        } else {
            if (fragment.pendingQuery) {
                fragment.queryPaymentResult()
            }
        }
    }
}
