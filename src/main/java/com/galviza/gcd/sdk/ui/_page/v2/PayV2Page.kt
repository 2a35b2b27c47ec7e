/*
 * Cashier screen that starts both payable and order amounts from the configured order amount, then
 * hands view setup, promotion listeners and cashier info loading to its providers. It also
 * requests the coupon list, and the user info too when an access token exists, passing mData or
 * its page to the listeners. The payment method lists, selected method and coupon, and amounts are
 * public mutable fields that the providers and listeners share. A bank added on another screen
 * comes back through onActivityResult, is put first in both method lists and is selected. A
 * change-account intent clears the method state and reloads cashier info and coupons.
 */
package com.galviza.gcd.sdk.ui._page.v2

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import com.galviza.gcd.sdk.BankPageProvider
import com.galviza.gcd.sdk.CouponPageProvider
import com.galviza.gcd.sdk.CouponsListener
import com.galviza.gcd.sdk.EarnPageProvider
import com.galviza.gcd.sdk.PaymentMethodFlow
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.UserInfoListener
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.BaseV2Req
import com.galviza.gcd.sdk.http.req.GetCouponsReq
import com.galviza.gcd.sdk.http.req.StatisticsEvent
import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.http.resp.CouponItem
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.ui.base.BaseMultiFlowActivity
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.PaymentCheck.Judgement
import com.galviza.gcd.sdk.util.StatisticsUtil

/**
 *  Wallet cashier page showing the order amount, coupons and payment methods
 */
class PayV2Page: BaseMultiFlowActivity() {

    /**
     * Used in init to set up the views and attach the promotion listeners.
     */
    val mUI by lazy(BankPageProvider(this))
    /**
     * Loads cashier info, and its page reference goes to the coupon and user info listeners.
     */
    val mData by lazy(CouponPageProvider(this))

    val mW by lazy(EarnPageProvider(this))
    /**
     * When null, a bank returned from the add-bank screen is parsed but never inserted or
     * selected.
     */
    @JvmField
    var mMethodAvailable: PaymentMethodFlow? = null

    @JvmField
    var mAmountTx: TextView? = null
    @JvmField
    var mDiscountTx: TextView? = null
    @JvmField
    var mSelectedPayMethod: PaymentMethodItem? = null
    /**
     * Full method list; the add-bank result and the account change update it together with the
     * preview list.
     */
    @JvmField
    var mPayMethodList = mutableListOf<PaymentMethodItem>()
    /**
     * Only this list is handed to the payment adapter when a new bank is added.
     */
    @JvmField
    var mPreviewPayMethodList = mutableListOf<PaymentMethodItem>()
    @JvmField
    var mMaxPaymentMethodSize = 2

    @JvmField
    var mCoupons: MutableList<CouponItem>? = null

    @JvmField
    var mSelectedCoupon: CouponItem? = null
    /**
     * Set from the configured order amount in init, like mPayAmount; mTotalAmount and
     * mDiscountAmount start at 0 here.
     */
    @JvmField
    var mOrderAmount: Long = 0
    @JvmField
    var mTotalAmount: Long = 0
    @JvmField
    var mPayAmount: Long = 0
    @JvmField
    var mDiscountAmount: Long = 0
    @JvmField
    var mCacheKey: String? = null

    /**
     * Logs the page visit before looking up the two amount text views.
     */
    override fun initView() {
        StatisticsUtil.get().logEvent(StatisticsEvent("PayWithWalletCashierPageVisit")
            .add("pageName", "PayWithWalletCashierPage(SDK)")
            .add("pagePath", "ExternalCashierEntersJalreVoCashier")
        )
        mDiscountTx = findViewById(R.id.gcd_discount_tx)
        mAmountTx = findViewById(R.id.gcd_original_amount)
    }

    override fun extras() {
    }

    override fun init() {
        super.init()
        // Both amounts are set before the providers run, so mPayAmount starts equal to the order
        // amount before any discount.
        mPayAmount = ConfigCenter.get().orderAmount
        mOrderAmount = ConfigCenter.get().orderAmount
        mUI.setupViews()
        mUI.bindPromotionListeners()
        mData.loadCashierInfo()
        val req = GetCouponsReq()
        req.orderNo = ConfigCenter.get().orderNo
        req.orderAmt = ConfigCenter.get().orderAmount
        // The coupon request carries the same order number, amount and transType as the reload in
        // onNewIntent.
        req.transType = "24"
        HttpV2Api.getCouponList(req, CouponsListener(mData.page))
        // User info is fetched only when a non-empty access token is configured; otherwise no user
        // info request is sent.
        if (!TextUtils.isEmpty(ConfigCenter.get().getAccessTokenV2())) {
            HttpV2Api.queryUserInfo(BaseV2Req(), UserInfoListener(mData, mData.page))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the add-bank request is handled; cancels and other request codes
        // fall through.
        if (requestCode == REQUEST_CODE_ADD_BANK && resultCode == Activity.RESULT_OK) {
            val bankStr = data?.getStringExtra("BEAN")
            val bean = GsonUtil.fromJson(bankStr, BankInfo::class.java)
            // If the extra is missing or cannot be parsed into a bank, nothing is added.
            if (bean != null) {
                val paymentMethodItem = PaymentMethodItem().apply {
                    bankCode = bean.bankCode
                    bankUrl = bean.bankUrl
                    bankName = bean.bankName
                    cvv = bean.cvv
                    bankAccountNo = bean.bankAccountNo
                    expiryMonth = bean.expiryMonth
                    expiryYear = bean.expiryYear
                    senderAccountType = "5"
                    enable = true
                    cardNo = bean.cardNo
                    cardPin = bean.cardPin
                }
                // Inserting at index 0 puts the new bank first in both lists before the adapter is
                // refreshed and it is selected.
                mMethodAvailable?.apply {
                    page.mPayMethodList.add(0, paymentMethodItem)
                    page.mPreviewPayMethodList.add(0, paymentMethodItem)
                    paymentAdapter?.setItems(page.mPreviewPayMethodList, false)
                    selector.selectPayMethod(paymentMethodItem)
                }

            }
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without ACTION read 0, which matches no action, so they change nothing.
        val action = intent.getIntExtra("ACTION", 0)
        // Coupons and the selected coupon are left as they are, and user info is not queried
        // again; only the method state is reset before reloading.
        if (action == ACTION_CHANGE_ACCOUNT) {
            mPayMethodList.clear()
            mPreviewPayMethodList.clear()
            mSelectedPayMethod = null
            mData.loadCashierInfo()
            val req = GetCouponsReq()
            req.orderNo = ConfigCenter.get().orderNo
            req.orderAmt = ConfigCenter.get().orderAmount
            req.transType = "24"
            HttpV2Api.getCouponList(req, CouponsListener(mData.page))
        }
    }

    fun logClickEvent(elementName: String) {
        StatisticsUtil.get().logEvent(StatisticsEvent("PayWithWalletCashierPageElementClick")
            .add("pageName", "PayWithWalletCashierPage(SDK)")
            .add("pagePath", "ExternalCashierEntersJalreVoCashier")
            .add("elementName", elementName))
    }

    /**
     * The Judgement checks run in order and the first match sets the label, so a method matching
     * several types gets the earliest label. If none match, payMethod is logged as null, and a
     * null method logs nothing.
     */
    fun logClickPayMethodEvent(method: PaymentMethodItem?) {
        method?.let {
            val payType = if (Judgement.isPayCodeBean(method))
                "Pay Code"
            else if (Judgement.isJalreVoBean(method))
                "JalreVo Balance"
            else if (Judgement.isCashBoxBean(method))
                "Cash Box"
            else if (Judgement.isOKCardBean(method))
                "Flexi Credit"
            else if (Judgement.isPayByBankTransferBean(method))
                "Bank Transfer"
            else if (Judgement.isBankCardBean(method))
                "Bank Card"
            else if (Judgement.isBankAccountBean(method))
                "Bank account"
            else
                null
            StatisticsUtil.get().logEvent(StatisticsEvent("PayWithWalletCashierPageElementClick")
                .add("pageName", "PayWithWalletCashierPage(SDK)")
                .add("pagePath", "ExternalCashierEntersJalreVoCashier")
                .add("payMethod", payType))
        }
    }

    override fun layoutId(): Int = R.layout.gcd_pay_page_v2_layout

    override fun container(): ViewGroup = findViewById(R.id.gcd_content)


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * REQUEST_CODE_ADD_BANK is matched in onActivityResult and ACTION_CHANGE_ACCOUNT in
     * onNewIntent.
     */
    companion object {
        private const val REQUEST_CODE_ADD_BANK = 100
        private const val ACTION_CHANGE_ACCOUNT = 1
        private const val ACTION_SET_PIN = 2
        private const val LOADING_MODE_NORMAL = 0
        private const val LOADING_MODE_PAY = 1
    }

}
