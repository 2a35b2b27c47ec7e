/*
 * Copies the coupon list from a successful reply into the pay page's coupon list, creating that
 * list on first use.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.GetCouponsRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.util.ToastUtils

internal class CouponsListener(
    private val page: PayV2Page
) : Api.Listener<GetCouponsRsp> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun success(resp: GetCouponsRsp) {
        val list = resp.data?.list
        // An empty list or a failed reply leaves earlier coupons untouched and shows no message.
        // Only a network failure shows a toast.
        if (resp.isSuccess && list != null && list.isNotEmpty()) {
            if (page.mCoupons == null) {
                page.mCoupons = ArrayList()
            }
            // Cleared and refilled in place, so anything holding this list sees the new coupons.
            page.mCoupons?.apply {
                clear()
                addAll(list)
            }
        }
    }

    override fun fail(msg: String) {
        ToastUtils.showLong(msg)
    }

}
