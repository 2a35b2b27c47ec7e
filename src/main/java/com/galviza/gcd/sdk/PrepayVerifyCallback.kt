/*
 * Handles the prepay verify response for a RouterPage. A successful response stores the access
 * token, order number and order amount in ConfigCenter. A failed response or a failed call shows
 * the message as a long toast and calls ActivityStack finishAll. Cancelables are handed to the
 * page to track.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PrepayVerifyResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.RouterPage
import com.galviza.gcd.sdk.util.ToastUtils

class PrepayVerifyCallback(val page: RouterPage) : Api.Listener<Any?> {
    override fun success(msg: Any?) {
        // The cast throws ClassCastException if any other type arrives.
        val resp = msg as PrepayVerifyResp
        if (resp.isSuccess) {
            ConfigCenter.get().setAccessToken(resp.data.access_token)
            ConfigCenter.get().orderNo = resp.data.orderNo
            ConfigCenter.get().orderAmount = resp.data.orderAmount
            // only the getter is evaluated here
            page.mW
        } else {
            ToastUtils.showLong(resp.respMsg)
            ActivityStack.getInstance().finishAll()
        }
    }

    override fun fail(msg: String) {
        ToastUtils.showLong(msg)
        ActivityStack.getInstance().finishAll()
    }

    override fun cancel(url: Request<*>, call: Cancelable) {
        page.addCancelable(url, call)
    }
}
