/*
 * Handles the user-info response. It stores the avatar and name in ConfigCenter and records
 * whether the account tier is 0. Only when the stored flag turns from tier 0 to non-zero does it
 * reload cashier info and the coupon list through page.mData. A response that is not successful
 * changes nothing.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.GetCouponsReq
import com.galviza.gcd.sdk.http.resp.QueryUserInfoRsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page

class UserInfoListener(
    val controller: PayV2Controller2,
    val page: PayV2Page,
) : Api.Listener<QueryUserInfoRsp> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun success(rsp: QueryUserInfoRsp) {
        if (rsp.isSuccess) {
            ConfigCenter.get().setHeadIconUrl(rsp.data?.headPortrait)
            ConfigCenter.get().setNickname(rsp.data?.fullName)
            // A missing tier defaults to 1, so it is treated as not tier 0.
            val tier = rsp.data?.mobileMoneyAccountTier ?: 1
            val oldTier0 = ConfigCenter.get().isTier0()
            val newTier0 = tier == 0
            ConfigCenter.get().setTier0(newTier0)
            // For example, old true and new false triggers the reloads; old false and new false
            // does nothing; becoming tier 0 also does nothing.
            if (oldTier0 != newTier0 && !newTier0) {
                controller.page.mData.loadCashierInfo()
                val dataController = controller.page.mData
                val req = GetCouponsReq()
                req.orderNo = ConfigCenter.get().orderNo
                req.orderAmt = ConfigCenter.get().orderAmount
                req.transType = "24"
                // The coupon response goes to a CouponsListener bound to the same page.
                HttpV2Api.getCouponList(req, CouponsListener(dataController.page))
            }
        }
    }

    override fun fail(s: String) {

    }
}
