/*
 * After a config query, decides whether LoadingPage goes on to the SDK or to the app, then hides
 * loading and finishes the page. A request failure shows a long toast and finishes without routing
 * anywhere.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.QueryConfigResp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.LoadingPage
import com.galviza.gcd.sdk.util.ToastUtils

class QueryConfigCallback (private val page: LoadingPage): Api.Listener<Any?> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun fail(msg: String) {
        ToastUtils.showLong(msg)
        page.hideLoading()
        page.finish()
    }

    override fun success(data: Any?) {
        val resp = data as QueryConfigResp
        val appCallable = resp.data?.appCallable
        // Only a present appCallable other than exactly "true" leads to toSdk. For example,
        // "false" or "TRUE" gives toSdk, while missing data or a null appCallable gives toApp.
        if (resp.data != null && appCallable != null && appCallable != "true") {
            page.toSdk()
        } else {
            page.toApp()
        }
        page.hideLoading()
        page.finish()
    }
}
