/*
 * Handles the resend-code response for OtpVerifyFragment2. Both fail and success first hide the
 * loading bar through canPay. Success resets the 60-second deadline, posts a new CountdownTask on
 * the main looper and toasts the phone. A failed result or a request failure re-enables the resend
 * control and toasts the message.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.util.ToastUtils
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.galviza.gcd.sdk.config.ConfigCenter

class SendSmsCallback(private val page: OtpVerifyFragment2) : Api.Listener<Any?> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        page.canPay()
        ToastUtils.showLong(msg)
        page.enableResend()
    }

    override fun success(data: Any?) {
        val tmpResult = data as CommonResult
        page.canPay()
        if (tmpResult.isSuccess) {
            // This follows the same rule as setup: the current elapsedRealtime plus 60,000 ms.
            page.resendDeadline  = SystemClock.elapsedRealtime() + 60_000
            val handler = Handler(Looper.getMainLooper())
            handler.post(
                CountdownTask(page, handler)
            )
            ToastUtils.showShort(page.getString(R.string.gcd_code_sent_to_s, ConfigCenter.get().phone))
        } else {
            page.enableResend()
            ToastUtils.showLong(tmpResult.respMsg)
        }
    }
}
