/*
 * Handles the cashier-list response for PolymerizationActivity. On success it replaces the
 * activity's list with the returned items and refreshes the adapter; a failed result shows an
 * error dialog and a request failure a long toast. Loading is hidden after both fail and success.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.CashierResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.PolymerizationActivity
import com.galviza.gcd.sdk.util.ToastUtils

class CashierListCallback (private val activity: PolymerizationActivity): Api.Listener<Any?> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        activity.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        ToastUtils.showLong(msg)
        activity.hideLoading()
    }

    override fun success(data: Any?) {
        // success expects a CashierResp; any other value, including null, makes this cast throw.
        val tmpResult = data as CashierResp
        if (tmpResult.isSuccess) {
            // Clearing before addAll makes repeated responses replace the list instead of
            // appending duplicates.
            activity.list.clear()
            activity.list.addAll(tmpResult.data)
            activity.polymerizationPaymentAdapter?.notifyDataSetChanged()
        } else {
            activity.showErrorDialog(tmpResult)
        }
        activity.hideLoading()
    }
}
