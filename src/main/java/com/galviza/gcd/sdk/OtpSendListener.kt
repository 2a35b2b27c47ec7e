/*
 * Handles the answer to a bank-account OTP send request for an OtpVerifyFragment, hiding its
 * loading dialog in every outcome. On success it sets a 60-second resend deadline, starts a
 * CountdownTicker on the main looper, toasts the phone the code went to and keeps the returned
 * reference. An unsuccessful answer or a transport failure re-enables the resend link and toasts
 * the message. cancel passes the request's Cancelable to the fragment.
 */
package com.galviza.gcd.sdk

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.SendBankAccountOtpRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.util.ToastUtils

class OtpSendListener(val fragment: OtpVerifyFragment): Api.Listener<Any> {
    override fun success(rspObject: Any) {
        // Any other response type throws ClassCastException here.
        val rsp = rspObject as SendBankAccountOtpRsp
        fragment.showLoadingDialog(false)
        if (rsp.isSuccess()) {
            // The deadline uses elapsedRealtime, which ignores wall-clock changes; a send at
            // 1,000,000 ms opens resend at 1,060,000 ms.
            fragment.resendDeadline = SystemClock.elapsedRealtime() + 60000L
            val handler = Handler(Looper.getMainLooper())
            handler.post(CountdownTicker(fragment, handler))
            val message =  fragment.getString(
                R.string.gcd_code_sent_to_s,
                ConfigCenter.get().getPhone()
            )
            ToastUtils.showShort(message)
            // The new reference replaces the old one, so the next verify or resend request carries
            // it.
            fragment.otpReference = rsp.data.reference
        } else {
            OtpVerifyFragment.enableResendButton(fragment)
            ToastUtils.showLong(rsp.getRespMsg())
        }
    }

    override fun fail(msg: String) {
        fragment.showLoadingDialog(false)
        ToastUtils.showLong(msg)
        OtpVerifyFragment.enableResendButton(fragment)
    }

    override fun cancel(request: Request<*>, cancelable: Cancelable) {
        fragment.addCancelable(request, cancelable)
    }
}
