/*
 * Applies the cashier-info response to the pay page. It chooses the default payment method,
 * rebuilds the full and preview method lists, copies the calculated amounts and the fee, promotion
 * and earn details into the UI, then either builds the payment method flow or refreshes its
 * preview visibility. The loader is hidden first on both success and failure.
 */
package com.galviza.gcd.sdk

import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.http.Api
import com.galviza.gcd.sdk.http.resp.GetCashierInfoV2Resp
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.net.able.Cancelable
import com.galviza.gcd.sdk.net.rest.Request
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.util.ToastUtils

internal class CashierInfoListener(
    private val page: PayV2Page
) : Api.Listener<GetCashierInfoV2Resp> {
    override fun cancel(request: Request<*>, c: Cancelable) {
        page.addCancelable(request, c)
    }

    override fun success(resp: GetCashierInfoV2Resp) {
        page.mUI.hidePayLoading(0)
        if (resp.isSuccess) {
            // If no method carries the default flag, the earlier selection is kept, even if it is
            // null, and the pay button below follows it.
            resp.paymentMethodList.firstOrNull {
                it.defaultMethodFlag
            }?.let {
                page.mSelectedPayMethod = it
            }

            page.findViewById<PpButton>(R.id.gcd_pay)?.apply {
                isEnabled = page.mSelectedPayMethod != null
            }

            page.mPayMethodList.clear()
            page.mPreviewPayMethodList.clear()

            // Methods that need a signature are left out of both lists. unavailable stays empty
            // here, so the addAll calls with it add nothing.
            val methods = resp.paymentMethodList.filter {
                !it.needSign
            }
            val unavailable = ArrayList<PaymentMethodItem>()

            val preview = methods.filter {
                it.showInPreview
            }

            // Never below two: one preview method gives 2, three give 3.
            page.mMaxPaymentMethodSize = if (preview.size >= 2) {
                preview.size
            } else 2

            page.mPayMethodList.addAll(methods)
            page.mPayMethodList.addAll(unavailable)
            page.mPreviewPayMethodList.addAll(preview)
            page.mPreviewPayMethodList.addAll(unavailable)


            // Skipped when calculationDto is null, which leaves the amounts from earlier
            // responses. Missing amounts become 0, and the selected method's payAmount is set
            // before refreshAmounts runs.
            resp.data?.calculationDto?.let {
                page.mCacheKey = it.cacheKey
                page.mPayAmount = it.payAmount ?: 0
                page.mTotalAmount = it.totalAmount ?: 0
                page.mDiscountAmount = it.totalDiscountAmount ?: 0
                page.mSelectedPayMethod?.apply {
                    payAmount = page.mPayAmount
                }
                page.mUI.refreshAmounts()
                page.mUI.bindFeeInfo(it.feeInfo)
                page.mUI.bindPromotionInfo(it.promotion)
                page.mUI.bindEarnInfo(it.earnInfo)
            }

            page.mUI.apply {
                // PaymentMethodFlow is created and initialised once, on the first successful
                // response for the page reached through mUI. Later responses only update preview
                // visibility.
                if (this.page.mMethodAvailable == null) {
                    this.page.mMethodAvailable = PaymentMethodFlow(this.page)
                    this.page.mMethodAvailable?.initPaymentView()
                } else {
                    this.page.mMethodAvailable?.selector?.updatePreviewVisibility()
                }
            }
        } else {
            ToastUtils.showLong(resp.respMsg)
        }
    }

    override fun fail(msg: String) {
        page.mUI.hidePayLoading(0)
        ToastUtils.showLong(msg)
    }

}
