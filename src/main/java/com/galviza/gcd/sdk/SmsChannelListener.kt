/*
 * Reads the SMS channel list for the login OTP page and records which extra channels are
 * available; failures are ignored.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.GetSmsChannelRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage

class SmsChannelListener(
    private val page: LoginCheckOtpPage,
) : Api.Listener<Any> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(s: String) {
    }

    override fun success(resp: Any) {
        val dataList = (resp as GetSmsChannelRsp).data
        if (null != dataList && dataList.isNotEmpty()) {
            val iterator = dataList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                // Entries of type 3 set page.mEmail from their sender, so when there are several
                // such entries the last one wins. Type 2 sets ConfigCenter's whatsApp to the
                // string true, and all other types are skipped.
                if (bean.type == 3) {
                    page.mEmail = bean.sender
                } else if (bean.type == 2) {
                    ConfigCenter.get().whatsApp = "true"
                }
            }
        }
    }
}
