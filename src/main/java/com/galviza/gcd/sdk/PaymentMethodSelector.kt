/*
 * Applies a payment-method choice to the pay page. Disabled items and re-picks of the current
 * method are ignored. The "add new" item opens the add-card screen instead of being selected. Any
 * other item, including null, becomes the page selection and is moved into the front of the capped
 * preview list. Pay-code and bank-transfer items then reset the amounts to the configured order
 * amount, while other items request a fresh preview. Finally, the pay button is enabled only if a
 * method is selected.
 */
package com.galviza.gcd.sdk

import android.content.Intent
import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.ui._page.v2.AddNewBankCardOrAccountActivity
import com.galviza.gcd.sdk.ui.base.show
import com.galviza.gcd.sdk.ui.view.MRecyclerView
import com.galviza.gcd.sdk.util.PaymentCheck

class PaymentMethodSelector(val flow: PaymentMethodFlow) {

    fun selectPayMethod(item: PaymentMethodItem?) {
        // A null item passes this check and later clears the selection.
        if (item != null && !item.enable) {
            return
        }
        if (PaymentCheck.Judgement.isEq(
                flow.page.mSelectedPayMethod,
                item
            )
        ) {
            return
        }

        // 选择 新增 走到新增流程
        if (PaymentCheck.Judgement.isAddBankCardBean(item)) {
            // Request code 100; the early return keeps the "add new" entry from ever becoming the
            // selection.
            flow.page.startActivityForResult(
                Intent(
                    flow.page,
                    AddNewBankCardOrAccountActivity::class.java
                ), 100
            )
            return
        }

        if (PaymentCheck.Judgement.isPayCodeBean(item)) {
        } else if (PaymentCheck.Judgement.isPayByBankTransferBean(item)) {
        }

        // 更新
        if (item == null || !PaymentCheck.Judgement.isAddBankCardBean(item) && item.enable) {
            // Earlier returns already exclude disabled and "add new" items, so any item reaching
            // here, null included, is stored.
            flow.page.mSelectedPayMethod = item
        }

        //更新选中
        flow.paymentAdapter?.selectedItem = item

        //更新预览集合
        val list = flow.page.mPreviewPayMethodList
        // Matching uses isEq, not reference equality.
        val temp = list.firstOrNull { PaymentCheck.Judgement.isEq(item, it) }
        if (null == temp) {
            list.add(0, item!!)
            // Example: with a cap of 3 and preview [A,B,C], picking D gives [D,A,B,C], which is
            // trimmed to [D,A,B].
            if (list.size > flow.page.mMaxPaymentMethodSize) {
                list.removeAt(list.lastIndex)
            }
        }
        updatePreviewVisibility()

        //询价
        if (PaymentCheck.Judgement.isPayCodeBean(item) || PaymentCheck.Judgement.isPayByBankTransferBean(item)) {
            //不需要询价， 重置 原定金额
            flow.page.mCacheKey = null
            // No pricing quote is needed here, so the cache key is cleared, the discount is
            // zeroed, and pay and total equal the configured order amount.
            flow.page.mOrderAmount = ConfigCenter.get().orderAmount
            flow.page.mPayAmount = flow.page.mOrderAmount
            flow.page.mDiscountAmount = 0
            flow.page.mTotalAmount = flow.page.mOrderAmount
            flow.page.mUI.apply {
                refreshAmounts()
                bindFeeInfo(null)
                bindPromotionInfo(null)
                bindEarnInfo(null)
            }
        } else {
            // Any other method asks the page data layer for a preview of this item.
            flow.page.mData.previewPayInfo(item, false)
        }

        //可以点击/输入
        val ui = flow.page.mUI
        val button = ui.page.findViewById<PpButton>(R.id.gcd_pay)
        // The enabled state is left alone while the button shows loading.
        if (button == null || !button.isLoading) {
            val btn = ui.page.findViewById<PpButton>(R.id.gcd_pay)
            btn?.isEnabled = ui.page.mSelectedPayMethod != null
        }
    }

    /**
     * Rebinds the adapter to the current preview list and shows the list only when it is
     * non-empty.
     */
    fun updatePreviewVisibility() {
        flow.paymentAdapter?.setItems(flow.page.mPreviewPayMethodList, false)
        flow.page.findViewById<MRecyclerView>(R.id.gcd_payment_list).show((flow.page.mPreviewPayMethodList?.size ?: 0) > 0)
    }
}
