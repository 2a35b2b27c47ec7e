/*
 * Handles a payment preview response for a PayV2Page. A success with data copies the cache key and
 * amounts into the page, refreshes the amount, fee, promotion and earn views, sets up or refreshes
 * the method-availability flow, and decides whether the pay button is enabled. Any failure clears
 * the cache key and shows a toast, so the next payOrder previews again. When built with
 * reLoadPayData true and a key was obtained, it continues into controller.payOrder.
 */
package com.galviza.gcd.sdk

import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.PreviewPayInfoV2Rsp
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.util.PaymentCheck
import com.galviza.gcd.sdk.util.ToastUtils

class PreviewPayInfoListener(
    val page: PayV2Page,
    val reLoadPayData: Boolean,
    val controller: PayV2Controller2
) : Api.Listener<PreviewPayInfoV2Rsp> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        // Registers the request with the page so the page can cancel it while it is in flight.
        page.addCancelable(request, c)
    }

    override fun success(rsp: PreviewPayInfoV2Rsp) {
        page.mUI.hidePayLoading(0)
        if (rsp.isSuccess) {
            if (rsp.data != null) {
                page.mCacheKey = rsp.data?.cacheKey
                // Missing amounts become 0.
                page.mPayAmount = rsp.data?.payAmount ?: 0L
                page.mDiscountAmount = rsp.data?.totalDiscountAmount ?: 0L
                page.mTotalAmount = rsp.data?.totalAmount ?: 0L
                if (page.mSelectedPayMethod != null) {
                    page.mSelectedPayMethod?.payAmount = page.mPayAmount
                }
                page.mUI.refreshAmounts()
                page.mUI.bindFeeInfo(rsp.data?.feeInfo)
                page.mUI.bindPromotionInfo(rsp.data?.promotion)
                page.mUI.bindEarnInfo(rsp.data?.earnInfo)
                // 首次创建可用性检查，之后只刷新
                val ui = page.mUI
                if (ui.page.mMethodAvailable == null) {
                    ui.page.mMethodAvailable = PaymentMethodFlow(ui.page)
                    ui.page.mMethodAvailable?.initPaymentView()
                } else {
                    ui.page.mMethodAvailable?.selector?.updatePreviewVisibility()
                }
                // The button is enabled first, then disabled for balance-based methods that cannot
                // cover payAmount; for example, a balance of 500 against payAmount 800 disables
                // it, and a null balance counts as 0.
                page.findViewById<PpButton>(R.id.gcd_pay).isEnabled = true
                if (PaymentCheck.Judgement.isJalreVoBean(page.mSelectedPayMethod) ||
                    PaymentCheck.Judgement.isCashBoxBean(page.mSelectedPayMethod) ||
                    PaymentCheck.Judgement.isOKCardBean(page.mSelectedPayMethod)
                ) {
                    if ((page.mSelectedPayMethod?.availableBalance
                            ?: 0L) < page.mPayAmount
                    ) {
                        page.findViewById<PpButton>(R.id.gcd_pay).isEnabled = false
                    }
                }
                // Resumes the payment that payOrder started when it had no cache key.
                if (reLoadPayData && !page.mCacheKey.isNullOrEmpty()) {
                    controller.payOrder()
                }
                return
            }
        }
        // Reached when isSuccess is false or data is null.
        page.mCacheKey = null
        ToastUtils.showLong(rsp.respMsg)
    }

    override fun fail(s: String) {
        page.mCacheKey = null
        page.mUI.hidePayLoading(0)
        ToastUtils.showLong(s)
    }
}
