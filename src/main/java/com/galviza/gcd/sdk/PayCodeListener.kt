/*
 * Handles a payment-status response for PayCodePage. A closed order moves the page to state 3,
 * stops the tick and shows 00:00. A paid or failed order, or any order when forceResult is set,
 * stops the tick and opens the result page. Otherwise, or when the data is null, the action button
 * is refreshed.
 */
package com.galviza.gcd.sdk

import android.widget.TextView

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.PayCodePage
import com.galviza.gcd.sdk.ui._page.ResultPage
import com.galviza.gcd.sdk.util.ToastUtils

class PayCodeListener(
    val page: PayCodePage,
    val forceResult: Boolean
) : Api.Listener<Any> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(s: String) {
        page.hideLoading()
        ToastUtils.showLong(s)
    }

    override fun success(o: Any) {
        val resp = o as PayResp
        page.hideLoading()
        // Once the page is in state 3, later successful responses are ignored entirely, including
        // the action button refresh.
        if (resp.isSuccess() && page.mState != 3) {
            val payData = resp.data
            if (payData != null) {
                if (payData.isPayOrderClosed()) {
                    page.mState = 3
                    page.mTick?.clear()
                    page.mU.page.findViewById<TextView>(R.id.gcd_min).text = "00"
                    page.mU.page.findViewById<TextView>(R.id.gcd_sec).text = "00"
                } else if (payData.isPayOrderSuccess() || payData.isPayOrderFail() || forceResult) {
                    page.mTick?.clear()
                    ResultPage.startResultPage(
                        page,
                        resp.data,
                        title = page.getString(
                            R.string.gcd_str_pay_code
                        )
                    )
                    // Returning skips updateActionButton, because the result page replaces this
                    // flow.
                    return
                }
            }
            page.mU.updateActionButton()
        }
    }

}
