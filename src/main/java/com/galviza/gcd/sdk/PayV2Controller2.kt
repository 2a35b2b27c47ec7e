/*
 * Builds payment requests for a PayV2Page from ConfigCenter values and the page's selected method,
 * coupon and amounts, and hands each to HttpV2Api with a listener bound to the page.
 * loadCashierInfo fetches cashier data, previewPayInfo asks the server to price the chosen method,
 * and PreviewPayInfoListener stores the returned cache key on the page. payOrder needs that key
 * for ordinary methods: without it, payOrder previews with reLoadPayData true, and the listener
 * calls payOrder again once a key arrives. Bank transfer and pay-code methods skip the preview and
 * go straight to their own endpoints.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.GetCashierInfoReq
import com.galviza.gcd.sdk.http.req.PayBankTransferOrderReq
import com.galviza.gcd.sdk.http.req.PayByOrderReq
import com.galviza.gcd.sdk.http.req.PayCodeOrderReq
import com.galviza.gcd.sdk.http.req.PreviewPayInfoV2Req
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.ui.view.ModelPaymentPromotionLayout
import com.galviza.gcd.sdk.util.PaymentCheck

class PayV2Controller2(val page: PayV2Page) {

    fun loadCashierInfo() {
        val req = GetCashierInfoReq()
        req.orderNo = ConfigCenter.get().orderNo
        req.transType = "24"
        req.orderAmount = ConfigCenter.get().orderAmount
        req.payToken = ConfigCenter.get().payToken
        req.isUseCoupon = true
        // Loading index 0 covers cashier and preview calls and index 1 covers payment submission;
        // PreviewPayInfoListener hides index 0.
        page.mUI.showPayLoading(0)
        HttpV2Api.getCashierInfo(req, CashierInfoListener(page))
    }

    fun payOrder() {
        // Checks run in order (bank transfer, then pay code), and each returns early, so only
        // other methods reach the cache-key path.
        if (PaymentCheck.Judgement.isPayByBankTransferBean(page.mSelectedPayMethod)) {
            val req = PayBankTransferOrderReq()
            req.payToken = ConfigCenter.get().payToken
            req.orderNo = ConfigCenter.get().orderNo
            page.mUI.showPayLoading(1)
            HttpV2Api.payBankTransferOrder(req, PayByBankResultListener(page))
            return
        }
        if (PaymentCheck.Judgement.isPayCodeBean(page.mSelectedPayMethod)) {
            val req = PayCodeOrderReq()
            req.payToken = ConfigCenter.get().payToken
            req.orderNo = ConfigCenter.get().orderNo
            page.mUI.showPayLoading(1)
            HttpV2Api.payCodeOrder(req, PayCodeResultListener(page))
            return
        }
        // A null or empty key means no valid preview yet. Previewing with reLoadPayData true makes
        // the listener call payOrder after success, so the payment continues without a second tap.
        // A failed preview clears the key and stops this round.
        if (page.mCacheKey.isNullOrEmpty()) {
            previewPayInfo(page.mSelectedPayMethod, true)
            return
        }
        val req = PayByOrderReq()
        req.cacheKey = page.mCacheKey
        req.orderType = "70"
        req.payToken = ConfigCenter.get().payToken
        // The amount comes from the last preview response, not from ConfigCenter's order amount.
        req.amount = page.mPayAmount
        req.orderNo = ConfigCenter.get().orderNo
        req.couponId = page.mSelectedCoupon?.couponId
        req.payerAccountId = page.mSelectedPayMethod?.accountId
        try {
            // Falls back to 1 when there is no selected method or it has no payType.
            req.payType = page.mSelectedPayMethod?.payType ?: 1
        } catch (e: Exception) {
        }
        // Card and account details are sent only for bank card or bank account methods; other
        // methods send just the account id.
        if (PaymentCheck.Judgement.isBankCardBean(page.mSelectedPayMethod)
            || PaymentCheck.Judgement.isBankAccountBean(page.mSelectedPayMethod)
        ) {
            req.payerBankCode = page.mSelectedPayMethod?.bankCode
            req.payerBankName = page.mSelectedPayMethod?.bankName
            req.payerCardCvv = page.mSelectedPayMethod?.cvv
            req.payerBankAccountNo = page.mSelectedPayMethod?.bankAccountNo
            req.payerCardNo = page.mSelectedPayMethod?.cardNo
            req.payerCardExpiryMon = page.mSelectedPayMethod?.expiryMonth
            req.payerCardExpiryYear = page.mSelectedPayMethod?.expiryYear
            req.payerCardPin = page.mSelectedPayMethod?.cardPin
        }
        page.mUI.showPayLoading(1)
        HttpV2Api.payByOrderNo(req, PayByOrderResultListener(page))
    }

    fun previewPayInfo(
        payMethod: PaymentMethodItem?,
        reLoadPayData: Boolean,
    ) {
        // Null, add-card and bank-transfer entries are never previewed, and no loading indicator
        // is shown for them.
        payMethod ?: return
        if (PaymentCheck.Judgement.isAddBankCardBean(payMethod) || PaymentCheck.Judgement.isPayByBankTransferBean(payMethod)) return
        page.mUI.showPayLoading(0)
        val req = PreviewPayInfoV2Req()
        req.orderNo = ConfigCenter.get().orderNo
        req.transType = "24"
        req.orderType = "70"
        req.orderAmount = page.mOrderAmount
        req.isRedeemPoint = false
        req.orderId = ConfigCenter.get().orderId
        req.payerAccountId = payMethod.accountId
        // The first matching type check sets payerAccountType; a method that matches none is sent
        // without it.
        if (PaymentCheck.Judgement.isOKCardBean(payMethod)) {
            req.payerAccountType = "28"
        } else if (PaymentCheck.Judgement.isJalreVoBean(payMethod)) {
            req.payerAccountType = "1"
        } else if (PaymentCheck.Judgement.isBankCardBean(payMethod)) {
            req.payerAccountType = "5"
        } else if (PaymentCheck.Judgement.isBankAccountBean(payMethod)) {
            req.payerAccountType = "6"
        } else if (PaymentCheck.Judgement.isCashBoxBean(payMethod)) {
            req.payerAccountType = "40"
        } else if (PaymentCheck.Judgement.isPayByBankTransferBean(payMethod)) {
            return
        }
        // The discount and coupon flags are read from the promotion view; if that view is absent,
        // both default to false.
        req.useDiscount =
            page.findViewById<ModelPaymentPromotionLayout>(R.id.gcd_promotion_module)?.usedDiscount ?: false
        req.isUseCoupon = page.findViewById<ModelPaymentPromotionLayout>(R.id.gcd_promotion_module)
            ?.usedCoupon ?: false
        // Coupon id and amount are attached only when the coupon switch is on.
        if (req.isUseCoupon == true) {
            req.couponId = page.mSelectedCoupon?.couponId
            req.couponAmount = page.mSelectedCoupon?.nominaValue
        }
        req.payToken = ConfigCenter.get().payToken
        // Passing this controller lets the listener call payOrder once the preview succeeds.
        HttpV2Api.previewPayInfo(req, PreviewPayInfoListener(page, reLoadPayData, this))
    }

}
