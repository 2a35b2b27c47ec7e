/*
 * Handles a login request's outcome for the OTP check page: the cancel handle goes to the page,
 * loading is hidden on each answer, an accepted login goes to OtpSender.onLoginSuccess, and a
 * rejected one clears the typed code and shows a failure dialog.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.LogInRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import com.galviza.gcd.sdk.ui.view.PinEntryView
import com.galviza.gcd.sdk.util.ToastUtils

class LoginListener(val page: LoginCheckOtpPage, val sender: OtpSender) : Api.Listener<LogInRsp> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        page.hideLoading()
        ToastUtils.showLong(msg)
    }

    override fun success(logInRsp: LogInRsp) {
        page.hideLoading()
        if (logInRsp.isSuccess()) {
            OtpSender.onLoginSuccess(sender, logInRsp)
        } else {
            // Emptying the pin field lets the user type a fresh code after the rejection.
            page.mU.page.findViewById<PinEntryView>(R.id.gcd_id_pinView).editText.setText("")
            page.mU.showResultDialog(false, logInRsp.respMsg)
        }
    }

}
