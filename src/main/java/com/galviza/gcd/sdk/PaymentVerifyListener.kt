package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage
import com.galviza.gcd.sdk.util.ToastUtils

/**
 * Routes the result of a payment verification request back to its PaymentVerifyPage. The
 * cancelable is registered with the page. Failure stops loading and shows the message in a long
 * toast, and success stops loading before handing the response over.
 */
class PaymentVerifyListener(val page: PaymentVerifyPage) : Api.Listener<Any?> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        this.page.stopLoading()
        ToastUtils.showLong(msg)
    }

    override fun success(data: Any?) {
        // data must be a PayResp; any other value throws here before stopLoading runs.
        val resp = data as PayResp
        page.stopLoading()
        page.handlePayRsp(resp)
    }
}
