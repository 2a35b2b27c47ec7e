/*
 * Handles the bank-transfer payment response for PolymerizationActivity. On success it opens
 * PayByBankTransferPage with the order amount under PAYAMOUNT and the response data as JSON under
 * BEAN, then finishes the activity. A failed result shows an error dialog and a request failure a
 * long toast; loading is hidden in both paths.
 */
package com.galviza.gcd.sdk

import android.content.Intent
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PayResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.PayByBankTransferPage
import com.galviza.gcd.sdk.ui._page.v2.PolymerizationActivity
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.ToastUtils

class PayByBankTransferCallback (private val activity: PolymerizationActivity) : Api.Listener<Any?> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        activity.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        ToastUtils.showLong(msg)
        activity.hideLoading()
    }

    override fun success(data: Any?) {
        // success expects a PayResp; any other value, including null, makes this cast throw.
        val tmpResult = data as PayResp
        if (tmpResult.isSuccess) {
            val payAmount = ConfigCenter.get().orderAmount
            val tmpResp = tmpResult.data
            val intent = Intent(activity, PayByBankTransferPage::class.java)
            intent.putExtra("PAYAMOUNT", payAmount)
            intent.putExtra("BEAN", GsonUtil.toJson(tmpResp))
            activity.startActivity(intent)
            // Finishing after startActivity takes the activity off the back stack, so back from
            // the new page does not return to it. hideLoading below still runs on the finishing
            // activity.
            activity.finish()
        } else {
            activity.showErrorDialog(tmpResult)
        }
        activity.hideLoading()
    }
}
