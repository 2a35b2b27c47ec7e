/*
 * Handles the reply to an OTP send request from OtpSender: it hides loading; on acceptance it
 * records the channel type on the page's mD, starts the resend countdown and toasts the phone
 * number; on failure or rejection it shows the message and clears sender.sendingRequest so another
 * send can be made.
 */
package com.galviza.gcd.sdk

import android.view.Gravity
import app.basedialog.MessageDialog
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import com.galviza.gcd.sdk.util.ToastUtils

class SendOtpListener(val page: LoginCheckOtpPage, val sendType: Int, val sender: OtpSender) : Api.Listener<CommonResult> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        page.hideLoading()
        ToastUtils.showLong(msg)
        // Clearing the busy mark lets the user retry after a network failure.
        sender.sendingRequest = null
    }

    override fun success(rsp: CommonResult) {
        page.hideLoading()
        if (rsp.isSuccess()) {
            page.mD.lastSendType = sendType
            page.mU.startCountdown()
            ToastUtils.showShort(
                page.getString(R.string.gcd_code_sent_to_s, ConfigCenter.get().getPhone())
            )
        } else {
            // This response code gets a modal dialog the user must confirm, instead of a toast.
            if ("CFRONT_500001" == rsp.respCode) {
                val messageImageDialog = MessageDialog.Builder(page)
                    .setType(1)
                    .setMessage(rsp.respMsg)
                    .setConfirmButton(R.string.gcd_str_confirm, null)
                    .setCloseHidden(false)
                    .setGravity(Gravity.NO_GRAVITY)
                    .setThemeRes(com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme)
                    .show()
                // Both setters are skipped if the builder returned no dialog.
                messageImageDialog?.setCancelable(false)
                messageImageDialog?.setCanceledOnTouchOutside(false)
            } else {
                ToastUtils.showLong(rsp.respMsg)
            }
            sender.sendingRequest = null
        }
    }
}
