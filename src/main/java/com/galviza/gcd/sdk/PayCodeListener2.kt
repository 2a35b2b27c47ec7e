/*
 * Handles the pay request reply on the pay code page. On success it sets the page state to 1,
 * stores the result, and refreshes the pay info and the action button. Otherwise it only shows a
 * message.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.PayCodePage
import com.galviza.gcd.sdk.util.ToastUtils

internal class PayCodeListener2(
    private val page: PayCodePage
) : Api.Listener<PayResp> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun success(resp: PayResp) {
        if (resp.isSuccess) {
            page.mState = 1
            page.mPayResult = resp.data
            page.mPayResult?.let {
                // The deadline is absolute: a payCodeExpireMilliSec of 60000 ends the countdown
                // one minute after the reply. With null data no countdown starts, but binding
                // still runs.
                page.mU.startCountdown(System.currentTimeMillis() + it.payCodeExpireMilliSec)
            }
            page.mU.bindPayInfo()
            page.mU.updateActionButton()
        } else {
            ToastUtils.showLong(resp.respMsg)
        }
    }

    override fun fail(msg: String) {
        ToastUtils.showLong(msg)
    }
}
