/*
 * Handles the token response for a RouterPage. A successful response with data opens the web page
 * through page.mW. Otherwise, and when the call fails, it calls ActivityStack finishAll and shows
 * the message as a long toast. Cancelables go to the page.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.GetTokenResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.RouterPage
import com.galviza.gcd.sdk.util.ToastUtils

class TokenRequestCallback(val page: RouterPage) : Api.Listener<Any?> {
    override fun success(msg: Any?) {
        val resp = msg as GetTokenResp
        // A success flag with null data is treated like a failure.
        val data = if (resp.isSuccess) resp.data else null
        if (data != null) {
            page.mW.openWebPage(data)
        } else {
            ActivityStack.getInstance().finishAll()
            ToastUtils.showLong(resp.respMsg)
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
