/*
 * Handles responses from the bank-transfer payment status query on behalf of its page. A closed
 * order switches the page to the expired state. A paid or failed order, or any order when
 * showResultOnSuccess is set, opens the result page. Other successful responses, and those without
 * data, schedule another query. Error responses and failures only show a toast.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.widget.TextView
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.PayByBankTransferPage
import com.galviza.gcd.sdk.ui._page.ResultPage
import com.galviza.gcd.sdk.util.ToastUtils

/**
 * When showResultOnSuccess is true, any successful response for an open order goes to the result
 * page, even if the order is still pending.
 */
class PayByBankTransferListener(page: PayByBankTransferPage, showResultOnSuccess: Boolean) : Api.Listener<Any?> {
    val page: PayByBankTransferPage
    val showResultOnSuccess: Boolean

    override fun success(t: Any?) {
        val payResp = t as PayResp
        page.hideLoading()
        if (payResp.isSuccess) {
            // State 3 means the order is already closed
            if (page.mState != 3) {
                val payRespDataBean = payResp.data
                if (payRespDataBean != null) {
                    (page.findViewById<View>(R.id.gcd_account_name) as TextView).text = payRespDataBean.merchantName
                    // This branch does not return, so scheduleQuery below still runs. A later
                    // success call then skips the whole block because mState is now 3.
                    if (payRespDataBean.isPayOrderClosed) {
                        page.mState = 3
                        if (page.mTick != null) {
                            page.mTick!!.clear()
                        }
                        page.mU.showExpiredState()
                        page.mU.updateActionButton()
                    } else if (payRespDataBean.isPayOrderSuccess || payRespDataBean.isPayOrderFail || showResultOnSuccess) {
                        if (page.mTick != null) {
                            page.mTick!!.clear()
                        }
                        ResultPage.startResultPage(page, payResp.data, payType = "Bank Transfer")
                        // Returning here skips scheduleQuery, so polling stops once the result
                        // page is opened.
                        return
                    }
                }
                page.mU.scheduleQuery()
            }
        } else {
            // An error response shows a toast and does not schedule another query.
            ToastUtils.showLong(payResp.respMsg)
        }
    }

    override fun fail(str: String) {
        page.hideLoading()
        ToastUtils.showLong(str)
    }

    override fun cancel(request: Request<*>, cancelable: Cancelable) {
        // Passes the request and its Cancelable to the page through addCancelable.
        page.addCancelable(request, cancelable)
    }

    init {
        this.page = page
        this.showResultOnSuccess = showResultOnSuccess
    }
}
