/*
 * Handles the login reply that follows a successful OTP check, and hides the page's loading state
 * before acting on either outcome.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.LogInRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import com.galviza.gcd.sdk.ui.view.PinEntryView
import com.galviza.gcd.sdk.util.ToastUtils

class LoginPinListener(
    private val page: LoginCheckOtpPage,
    private val presenter: OtpSender
) :
    Api.Listener<Any> {

    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    /**
     * A transport failure only shows a toast with the message, and the entered PIN stays in the
     * field.
     */
    override fun fail(s: String) {
        page.hideLoading()
        ToastUtils.showLong(s)
    }

    override fun success(resp: Any) {
        val respData = resp as LogInRsp
        page.hideLoading()
        if (respData.isSuccess()) {
            OtpSender.onLoginSuccess(presenter, respData)
        } else {
            (page.mU.page.findViewById<PinEntryView>(R.id.gcd_id_pinView)).pinInput.setText("")
            page.mU.showResultDialog(false, respData.getRespMsg())
        }
    }
}
