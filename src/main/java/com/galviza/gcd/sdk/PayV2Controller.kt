/*
 * Drives the views of the pay page it is given, reading amounts, coupons and the chosen pay method
 * from fields on that page. setupViews wires the title bar, product line, account dialog, title
 * amount and pay button once. The refresh and bind methods then re-render amounts, fees, rewards
 * and promotions from page fields and response beans. Picking a coupon or toggling the discount
 * writes the choice back to the page and asks page.mData.previewPayInfo to recompute. Views are
 * looked up by id on each call, and most lookups are null-safe, so a missing view is skipped.
 */
package com.galviza.gcd.sdk

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.basedialog.MessageDialog
import com.jalrevo.lib.ui.button.PpButton
import com.jalrevo.lib.ui.titlebar.PpTitleBar
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.resp.CalcPaymentEarnInfoBean
import com.galviza.gcd.sdk.http.resp.CalcPaymentFeeInfoBean
import com.galviza.gcd.sdk.http.resp.CalcPaymentPromotionBean
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.ui._page.v2.PayV2Page
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.show
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.ModelPaymentEarnLayout
import com.galviza.gcd.sdk.ui.view.ModelPaymentPromotionLayout
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.Argument1Callback
import com.galviza.gcd.sdk.util.FontUtil
import com.galviza.gcd.sdk.util.ImageNet
import com.galviza.gcd.sdk.util.StringUtil

/**
 * PayV2Page 的辅助控制器，处理 UI 相关逻辑。
 */
class PayV2Controller(val page: PayV2Page) {

    /**
     * Created on the first showPayLoading(1) and kept afterwards, so hidePayLoading(1) dismisses
     * the same instance that was shown.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Expects the page layout to be inflated and to contain gcd_pay, because that lookup at the
     * end is not null-checked.
     */
    fun setupViews() {
        page.setStatusBarColor(ContextCompat.getColor(page, R.color.gcd_page_bg_color))
        page.findViewById<PpTitleBar?>(R.id.gcd_title_bar)?.setBackButtonClickListener { page.onBackPressed() }
        // product info
        val productInfo = ConfigCenter.get().productInfo
        // TextUtils.isEmpty treats null and "" alike, so a missing product info hides the product
        // line.
        if (TextUtils.isEmpty(productInfo)) {
            page.findViewById<TextView?>(R.id.gcd_product)?.let { it.gone() }
        } else {
            page.findViewById<TextView?>(R.id.gcd_product)?.let {
                it.visible()
            }
            page.findViewById<TextView?>(R.id.gcd_product)?.text = productInfo
        }
        // The account dialog is shown first and its name, phone and avatar views are looked up
        // only after show(), then filled from ConfigCenter.
        page.findViewById<PpTitleBar?>(R.id.gcd_title_bar)?.setRightTextViewClickListener {
            page.logClickEvent("ChangeAccount")
            val d = SwitchAccountDialog(page, ConfigCenter.get().productName)
            d.show()

            val phone = ConfigCenter.get().phone
            val name = ConfigCenter.get().nickname
            val headIconUrl = ConfigCenter.get().headIconUrl
            d.findViewById<TextView>(R.id.gcd_name).text = name
            // The phone has its code removed by getPhoneWithoutCode and is then formatted by
            // getFormatPhone with the flag true.
            d.findViewById<TextView>(R.id.gcd_phone).text =
                StringUtil.getFormatPhone(StringUtil.getPhoneWithoutCode(phone), true)
            // Loads the avatar from headIconUrl, cropped to a circle, with gcd_avator as the
            // default image.
            ImageNet.getInstance().load(headIconUrl)
                .circle()
                .DEFAULT(R.drawable.gcd_avator)
                .into(d.findViewById<ImageView>(R.id.gcd_avatar))
        }
        // short line
        page.mDiscountTx?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        // 默认填订单金额
        page.findViewById<TextView>(R.id.gcd_title_amount)?.text =
            AmountUtil.getFormatAmountWithCurrency(ConfigCenter.get().orderAmount)
        // This order amount and font are only the starting display; refreshAmounts later replaces
        // the text with the amount to pay.
        FontUtil.setTextViewFont(
            page.findViewById<TextView>(R.id.gcd_title_amount),
            "fonts/JalreVoNum-Bold.ttf"
        )

        // 支付按钮
        page.findViewById<PpButton>(R.id.gcd_pay).setOnClickListener {
            // The click is logged before payOrder runs, so a failing pay call still leaves the
            // click event recorded.
            page.logClickEvent("ConfirmToPay")
            page.mData.payOrder()
        }
    }


    /**
     * Does nothing when the page has no coupon list or an empty one. The current selection is
     * preselected by couponId.
     */
    fun showCouponDialog() {
        val coupons = page.mCoupons ?: return
        if (coupons.isEmpty()) return
        val dialog = CouponSelectDialog(page)
        page.mSelectedCoupon?.let { dialog.selectedCouponId = it.couponId }
        // Replaces the dialog's list with the page's coupons and notifies the adapter so the new
        // list is drawn.
        dialog.coupons.clear()
        dialog.coupons.addAll(coupons)
        dialog.adapter?.notifyDataSetChanged()
        dialog.show()
        // The callback stores the picked item on the page. A null item marks the coupon as unused,
        // then a fresh preview is requested for the current pay method with false.
        dialog.callback = Argument1Callback { couponItem ->
            page.mSelectedCoupon = couponItem
            page.findViewById<ModelPaymentPromotionLayout?>(R.id.gcd_promotion_module)
                ?.updateUsedState(usedCoupon = page.mSelectedCoupon != null)
            page.mData.previewPayInfo(page.mSelectedPayMethod, false)
        }
    }

    /**
     * A positive mDiscountAmount shows mTotalAmount struck through; zero or less hides it.
     * Example: total 10000, order 10000, pay 8000 with isTier0 false gives a struck 10000 and a
     * title of 8000; with isTier0 true the title shows 10000.
     */
    fun refreshAmounts() {
        if (page.mDiscountAmount > 0) {
            page.mDiscountTx?.let { it.visible() }
            page.mDiscountTx?.text = AmountUtil.getAmountWithCurrency(page.mTotalAmount)
            // The strike-through flag is added again on each refresh, on top of the one set in
            // setupViews.
            page.mDiscountTx?.paintFlags = page.mDiscountTx?.paintFlags!!.or(Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            page.mDiscountTx?.let { it.gone() }
        }
        page.findViewById<View>(R.id.gcd_amount_module)?.let {
            it.visible()
        }
        page.mAmountTx?.text = AmountUtil.getAmountWithCurrency(page.mOrderAmount)
        val isTier0 = ConfigCenter.get().isTier0
        val needPayAmount = if (isTier0) page.mOrderAmount else page.mPayAmount
        page.findViewById<TextView?>(R.id.gcd_title_amount)?.text =
            AmountUtil.getFormatAmountWithCurrency(needPayAmount)
    }

    /**
     * The result page has opened for a paid order: the pay page closes behind it.
     */
    fun onPayResultShown() {
        page.finish()
    }

    /**
     * Only the two buttons close this dialog, because back presses and outside touches are turned
     * off below. Leave finishes every activity in ActivityStack; Continue passes no listener.
     */
    fun showUnfinishedDialog() {
        val builder = MessageDialog.Builder(page)
        builder.setType(1)
        builder.setTitle(R.string.gcd_str_transaction_not_yet_completed)
        builder.setMessage(page.getString(R.string.gcd_str_continue_to_earn_rewards))
        builder.setConfirmButton(R.string.gcd_str_continue, null)
        builder.setCancelButton(R.string.gcd_str_leave, View.OnClickListener {
            ActivityStack.getInstance().finishAll()
        })
        builder.setIconRes(0)
        builder.setThemeRes(com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme)
        val dialog = builder.show()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * The promotion items are added first so that discountPromotionItem and couponPromotionItem
     * exist when their listeners are set.
     */
    fun bindPromotionListeners() {
        page.findViewById<ModelPaymentPromotionLayout?>(R.id.gcd_promotion_module)?.addPromotionItems()
        page.findViewById<ModelPaymentPromotionLayout?>(R.id.gcd_promotion_module)?.apply {
            discountPromotionItem.setPromotionListener {
                // A null usedDiscount counts as false, so the first tap turns the discount on.
                val isUsed = !(usedDiscount ?: false)
                updateUsedState(usedDiscount = isUsed)
                // Without a selected pay method the toggle changes only the displayed state and
                // sends no preview request.
                page.mSelectedPayMethod?.let { pm -> page.mData.previewPayInfo(pm, false) }
            }
            couponPromotionItem.setPromotionListener {
                // Same coupon picker that showCouponDialog opens from anywhere else.
                showCouponDialog()
            }
        }
    }

    /**
     * Pay method 1 gets a modal non-cancelable dialog plus a loading pay button; any other value
     * uses the page's own loading indicator.
     */
    fun showPayLoading(payMethod: Int) {
        when (payMethod) {
            1 -> {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(page).apply { setCancelable(false) }
                }
                loadingDialog?.show()
                page.findViewById<PpButton?>(R.id.gcd_pay)?.isLoading = true
            }

            else -> {
                page.showLoading()
            }
        }
    }

    /**
     * Must be called with the same payMethod as showPayLoading so that the matching indicator is
     * the one that gets hidden.
     */
    fun hidePayLoading(payMethod: Int) {
        when (payMethod) {
            1 -> {
                loadingDialog?.dismiss()
                page.findViewById<PpButton?>(R.id.gcd_pay)?.isLoading = false
            }

            else -> {
                page.hideLoading()
            }
        }
        // While the button is still loading its enabled state is left alone. Otherwise it is
        // enabled only when a pay method is selected, e.g. after hidePayLoading(2) with none
        // selected it stays disabled.
        if (page.findViewById<PpButton?>(R.id.gcd_pay)?.isLoading != true)
            page.findViewById<PpButton?>(R.id.gcd_pay)?.isEnabled = page.mSelectedPayMethod != null
    }

    /**
     * A null bean or an empty item list hides the earn block and returns early. Otherwise each
     * item is copied to a PaymentEarnItem(showName, showValue) in list order.
     */
    fun bindEarnInfo(result: CalcPaymentEarnInfoBean?) {
        if (result == null || result.earnItemList.isNullOrEmpty()) {
            page.findViewById<ModelPaymentEarnLayout?>(R.id.gcd_payment_earn_layout)?.let {
                it.gone()
            }
            return
        }
        page.findViewById<ModelPaymentEarnLayout?>(R.id.gcd_payment_earn_layout)?.let {
            it.visible()
        }
        val earnInfoList = mutableListOf<PaymentEarnItem>()
        result.earnItemList?.forEach {
            earnInfoList.add(PaymentEarnItem(it.showName, it.showValue))
        }
        page.findViewById<ModelPaymentEarnLayout?>(R.id.gcd_payment_earn_layout)
            ?.setEarnInfoTips(result.earnTips ?: "")
        page.findViewById<ModelPaymentEarnLayout?>(R.id.gcd_payment_earn_layout)
            ?.setEarnInfoList(earnInfoList)
    }

    fun showErrorDialog(resp: CommonResult) {
        val unusedBuilder = MessageDialog.Builder(page)
        unusedBuilder.setTitle(R.string.gcd_opps)
        unusedBuilder.setMessage(resp.respMsg)
        unusedBuilder.setConfirmButton(R.string.gcd_str_confirm)
        // The Close button reports result code 999 with the server message to the result listener,
        // then finishes the page. generateResult runs before invokeResultListener, so the listener
        // sees that result.
        val builder = MessageDialog.Builder(page)
        builder.setType(1)
        builder.setTitle(R.string.gcd_opps)
        builder.setMessage(resp.respMsg)
        builder.setConfirmButton(R.string.gcd_str_confirm, View.OnClickListener { })
        builder.setCancelButton(R.string.gcd_str_close, View.OnClickListener {
            ConfigCenter.get().generateResult(999, resp.respMsg)
            ConfigCenter.get().invokeResultListener()
            page.finish()
        })
        builder.setIconRes(0)
        builder.setThemeRes(com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme)
        val dialog = builder.show()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    fun bindFeeInfo(feeInfo: CalcPaymentFeeInfoBean?) {
        // Every missing part counts as 0. Example: fee 100 and vat 15 give 115; platformFee 50 and
        // platformVat 0 give 50.
        val fee = feeInfo?.fee ?: 0L
        val vat = feeInfo?.vat ?: 0L
        val displayFee = fee + vat
        val platformFee = feeInfo?.platformFee ?: 0L
        val platformVat = feeInfo?.platformVat ?: 0L
        val displayPlatformFee = platformFee + platformVat
        // fee
        page.findViewById<ConstraintLayout?>(R.id.gcd_fee_item)?.visibility =
            if (displayFee + displayPlatformFee > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        page.findViewById<TextView?>(R.id.gcd_fee)?.text = AmountUtil.getAmountWithCurrency(displayFee)
        // With a platform fee, gcd_ori_fee shows the combined figure next to gcd_fee: 165 beside
        // 115 in the example above.
        if (displayPlatformFee > 0) {
            page.findViewById<TextView?>(R.id.gcd_ori_fee)?.visible()
            page.findViewById<TextView?>(R.id.gcd_ori_fee)?.text =
                AmountUtil.getAmountWithCurrency(displayFee + displayPlatformFee)
        } else {
            page.findViewById<TextView?>(R.id.gcd_ori_fee)?.gone()
        }
        // fee details
        feeInfo?.feeDetail?.let { feeDetail ->
            page.findViewById<ImageView?>(R.id.gcd_fee_tips)?.visible()
            // The dialog is rebuilt on each tap from the feeDetail captured when this bind ran. A
            // null or empty detail list leaves the dialog list empty.
            page.findViewById<ImageView?>(R.id.gcd_fee_tips)?.setOnClickListener {
                FeeDetailDialog(page).apply {
                    show()
                    feeAdapter?.let { adapter ->
                        adapter.items.clear()
                        feeDetail.detail?.takeIf { it.isNotEmpty() }?.let { detailItems ->
                            adapter.items.addAll(detailItems)
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // A missing totalAmount is shown as 0.
                    findViewById<TextView>(R.id.tvAmount).text =
                        AmountUtil.getAmountWithCurrency(feeDetail.totalAmount ?: 0L)
                }
            }
        }
    }

    fun bindPromotionInfo(promotionInfo: CalcPaymentPromotionBean?) {
        // A null promotion bean hides the whole promotion module and skips all promotion state
        // below, including clearing the coupon.
        if (promotionInfo == null) {
            page.findViewById<ModelPaymentPromotionLayout>(R.id.gcd_promotion_module).show(false)
            return
        }
        page.findViewById<ModelPaymentPromotionLayout>(R.id.gcd_promotion_module).show(true)
        promotionInfo.promotionTips?.let {
            val promotionLayout = page.findViewById<ModelPaymentPromotionLayout>(R.id.gcd_promotion_module)
            val itemCount = promotionInfo.promotionItemList?.size ?: 0
            // cached view lookup
            var itemKeyView: View? = promotionLayout.viewCache[R.id.tv_item_key]
            if (itemKeyView == null) {
                itemKeyView = promotionLayout.findViewById<View>(R.id.tv_item_key)
                if (itemKeyView != null) {
                    promotionLayout.viewCache[R.id.tv_item_key] = itemKeyView
                }
            }
            (itemKeyView as TextView?)?.apply {
                text = it
            }
            var tipsLayoutView: View? = promotionLayout.viewCache[R.id.ll_promotion_tips_layout]
            if (tipsLayoutView == null) {
                tipsLayoutView = promotionLayout.findViewById<View>(R.id.ll_promotion_tips_layout)
                if (tipsLayoutView != null) {
                    promotionLayout.viewCache[R.id.ll_promotion_tips_layout] = tipsLayoutView
                }
            }
            (tipsLayoutView as LinearLayout?)?.apply {
                // The tips row shows only for non-empty tips and at least two promotion items; one
                // item hides it.
                visibility = if (it.isEmpty() || itemCount < 2)
                    View.GONE
                else
                    View.VISIBLE
            }
        }
        var usedDiscount = false
        var showDiscount = false
        var discountPromotionAmount: Long = 0L
        var discountPromotionAmountStr = ""
        var discountPromotionTitle = ""
        // Only the first DISCOUNT item is used, matched ignoring case. Example: promotionAmount
        // 500 gives "-" plus the formatted 500 and a title of the formatted 500 followed by "
        // available".
        promotionInfo.promotionItemList?.find {
            "DISCOUNT".equals(it.promotionType, true)
        }?.apply {
            usedDiscount = isUsed ?: false
            discountPromotionAmount = promotionAmount ?: 0L
            discountPromotionAmountStr =
                "-${AmountUtil.getAmountWithCurrency(promotionAmount ?: 0L)}"
            showDiscount = isShow ?: false
            discountPromotionTitle =
                "${AmountUtil.getAmountWithCurrency(promotionAmount ?: 0L)} available"
        }
        var usedCoupon = false
        var showCoupon = false
        var availableCoupon = 0
        var couponPromotionAmountStr = ""
        var couponPromotionTitle = ""
        // Only the first COUPON item is used, with the same null-to-default rules as the discount
        // item.
        promotionInfo.promotionItemList?.find {
            "COUPON".equals(it.promotionType, true)
        }?.apply {
            usedCoupon = isUsed ?: false
            availableCoupon = this.availableCoupon ?: 0
            couponPromotionAmountStr =
                "-${AmountUtil.getAmountWithCurrency(promotionAmount ?: 0L)}"
            showCoupon = isShow ?: false
            couponPromotionTitle =
                page.getString(
                    R.string.gcd_x_max_available,
                    AmountUtil.getAmountWithCurrency(promotionAmount ?: 0L)
                )
        }
        // When the server reports the coupon as unused the page selection is cleared, so the
        // coupon dialog opens with nothing preselected.
        if (!usedCoupon) {
            page.mSelectedCoupon = null
        }
        page.findViewById<ModelPaymentPromotionLayout>(R.id.gcd_promotion_module).apply {
            // Each item's title is saved as mDefaultPromotionValue and also written straight into
            // its tv_promotion_value view.
            couponPromotionItem.mDefaultPromotionValue = couponPromotionTitle
            (couponPromotionItem.getViewById(R.id.tv_promotion_value) as TextView?)?.apply {
                text = couponPromotionItem.mDefaultPromotionValue
            }
            discountPromotionItem?.apply {
                mDefaultPromotionValue = discountPromotionTitle
                (getViewById(R.id.tv_promotion_value) as TextView?)?.apply {
                    text = mDefaultPromotionValue
                }
            }
            // The discount and coupon states go in as separate maps under shared
            // DATA_PROMOTION_USED and DATA_PROMOTION_SHOW keys plus type-specific keys; the first
            // argument is passed as null.
            bindPromotionData(
                null,
                hashMapOf(
                    Pair("DATA_PROMOTION_USED", usedDiscount),
                    Pair("DATA_PROMOTION_SHOW", showDiscount),
                    Pair("DATA_DISCOUNT_PROMOTION_AMOUNT", discountPromotionAmount),
                    Pair("DATA_DISCOUNT_PROMOTION_AMOUNT_STR", discountPromotionAmountStr),
                ),
                hashMapOf(
                    Pair("DATA_PROMOTION_USED", usedCoupon),
                    Pair("DATA_PROMOTION_SHOW", showCoupon),
                    Pair("DATA_COUPON_PROMOTION_AMOUNT_STR", couponPromotionAmountStr),
                    Pair("DATA_COUPON_NUMBER_VALUE", availableCoupon),
                ),
            )
        }
    }
}
