/*
 * Handles the server's reply to an OTP check on the login OTP page and chains the next request. A
 * passed check sends its smsToken with the page's phone number, formatted by
 * StringUtil.getPhoneWithCode, to HttpV2Api.login when page.isRegister is true and to
 * HttpV2Api.signup otherwise. A rejected check keeps the user on the page to enter the code again.
 */
package com.galviza.gcd.sdk

import android.widget.TextView

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.LogInReq
import com.galviza.gcd.sdk.http.req.SignUpReq
import com.galviza.gcd.sdk.http.resp.CheckOTPResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import com.galviza.gcd.sdk.ui.base.showKeyboard
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.PinEntryView
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.ToastUtils

class CheckOtpResultListener(
    val page: LoginCheckOtpPage,
    val presenter: OtpSender
) : Api.Listener<Any> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(s: String) {
        page.hideLoading()
        ToastUtils.showLong(s)
    }

    override fun success(resp: Any) {
        val respData = resp as CheckOTPResp
        if (respData.isSuccess()) {
            // The loading indicator is not hidden on this path. It stays up while the follow-up
            // request runs, and on the login path LoginPinListener hides it when the reply
            // arrives.
            if (page.isRegister) {
                val smsToken = respData.data.smsToken
                val req = LogInReq()
                req.mobileNo = StringUtil.getPhoneWithCode(presenter.page.phone)
                req.smsToken = smsToken
                HttpV2Api.login(req, LoginPinListener(presenter.page, presenter))
            } else {
                val smsToken = respData.data.smsToken
                val req = SignUpReq()
                req.mobileNo = StringUtil.getPhoneWithCode(presenter.page.phone)
                req.smsToken = smsToken
                HttpV2Api.signup(req, LoginListener(presenter.page, presenter))
            }
        } else {
            // For a rejected code, the error text shows respMsg and the PIN view is flagged as in
            // error and emptied. The keyboard is then reopened so the user can type a new code at
            // once.
            page.hideLoading()
            val ui = page.mU
            val respMsg = respData.respMsg
            ui.page.findViewById<TextView>(R.id.gcd_error).visible()
            ui.page.findViewById<TextView>(R.id.gcd_error).text = respMsg
            ui.page.findViewById<PinEntryView>(R.id.gcd_id_pinView).setShowError(true)
            ui.page.findViewById<PinEntryView>(R.id.gcd_id_pinView).pinInput.setText("")
            val editTextView = ui.page.findViewById<PinEntryView>(R.id.gcd_id_pinView).getEditTextView()
            editTextView?.showKeyboard()
        }
    }

}
