/*
 * Result page: it queries the payment result for the configured orderNo and payToken and shows it
 * through a status icon, texts and a column of CashierDeskItemView rows. The content area and
 * confirm button are hidden in init, and the query reply is handled by PayResultListener together
 * with mD. The intent may carry a JSON PaymentMethodItem and a method description string. The
 * static startResultPage passes title, or payType when title is null, as that description. Back
 * presses are ignored, and the Tick created in init is cleared on destroy.
 */
package com.galviza.gcd.sdk.ui._page

import android.content.Context
import com.galviza.gcd.sdk.ResultPageCompanion

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.PayResultListener
import com.galviza.gcd.sdk.ResultPageFactory
import com.galviza.gcd.sdk.ResultPageHelper
import com.galviza.gcd.sdk.ResultPageHolder
import com.galviza.gcd.sdk.ResultPageViewFactory
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.http.resp.PaymentMethodItem
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.view.CashierDeskItemView
import com.galviza.gcd.sdk.util.FontUtil
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.Tick

class ResultPage : BaseStyleActivity() {

    /**
     * Both helpers are built on first access by factories that receive this page. Only mU is
     * public.
     */
    val mU: ResultPageHelper by lazy(ResultPageViewFactory(this))
    private val mD: ResultPageHolder by lazy(ResultPageFactory(this))
    internal var mTick: Tick? = null

    /**
     * These lateinit views are assigned only in initView. Reading one before initView has run
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var mStatusImg: ImageView

    internal lateinit var mStatusTx: TextView
    internal lateinit var mMoneyTx: TextView
    internal lateinit var mInfoTx: TextView

    internal lateinit var mMerchantV: CashierDeskItemView
    internal lateinit var mGoodsNameV: CashierDeskItemView
    internal lateinit var mOrderAmountV: CashierDeskItemView
    internal lateinit var mPaymentMethodV: CashierDeskItemView
    internal lateinit var mReferenceNumV: CashierDeskItemView
    internal lateinit var mTransactionId: CashierDeskItemView

    /**
     * mPayResult being null is what makes process show the loading dialog.
     */
    internal var mPayResult: PayRespDataBean? = null
    internal var mPaymentMethodItem: PaymentMethodItem? = null
    internal var mPaymentMethodDesc: String? = null

    companion object {

        private const val QUERY_DURATION = 15
        /**
         * 5 * 1000L is 5000 ms, kept as a Long.
         */
        private const val QUERY_INTERVAL = 5 * 1000L

        /**
         * The intent key under which startResultPage's description (title or payType) is read back
         * in extras.
         */
        private const val KEY_METHOD_DESC = "methodDesc"

        /**
         * Opens the result page; title or payType is shown as the payment method description.
         */
        @JvmStatic
        fun startResultPage(
            context: Context?, bean: PayRespDataBean, item: PaymentMethodItem? = null,
            title: String? = null, payType: String? = null
        ) = ResultPageCompanion().startResultPage(context, bean, item, title ?: payType)
    }

    override fun extras() {
        super.extras()

        // Both extras are optional. When either one is absent, its field stays null.
        intent.getStringExtra("PAY_METHOD_ITEM")?.let {
            mPaymentMethodItem = GsonUtil.fromJson(it, PaymentMethodItem::class.java)
        }

        intent.getStringExtra(KEY_METHOD_DESC)?.let {
            mPaymentMethodDesc = it
        }
    }

    override fun init() {
        super.init()
        // This Tick is made with explicit arguments, unlike the pay pages' plain getInstance().
        mTick = Tick.getInstance(15, 1000L)

        // The content and confirm button start hidden, so nothing is shown before a result exists.
        findViewById<ConstraintLayout>(R.id.gcd_content).gone()
        findViewById<PpButton>(R.id.gcd_confirm).gone()
    }

    override fun initView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletTransactionResultPageVisit", "PayWithWalletTransactionResultPage(SDK)")

        mStatusImg = findViewById<ImageView>(R.id.gcd_status_icon)

        mStatusTx = findViewById<TextView>(R.id.gcd_status_txt)
        mMoneyTx = findViewById<TextView>(R.id.gcd_money)
        // The amount text gets its own number font through FontUtil.
        FontUtil.setTextViewFont(mMoneyTx, "fonts/JalreVoNum-Bold.ttf")
        mInfoTx = findViewById<TextView>(R.id.gcd_info)

        mMerchantV = findViewById<CashierDeskItemView>(R.id.gcd_merchant)
        mGoodsNameV = findViewById<CashierDeskItemView>(R.id.gcd_goods_name)
        mOrderAmountV = findViewById<CashierDeskItemView>(R.id.gcd_amount)
        mPaymentMethodV = findViewById<CashierDeskItemView>(R.id.gcd_payment_method)
        mReferenceNumV = findViewById<CashierDeskItemView>(R.id.gcd_reference_number)
        mTransactionId = findViewById<CashierDeskItemView>(R.id.gcd_session_id)
    }

    override fun process() {
        // Unlike the other pages in this document, this page also runs the base class process
        // first.
        super.process()
        val md = mD
        // Show the loading dialog only when no result has been received yet
        val needLoading = mPayResult == null
        val req = QueryPaymentResultV2Req()
        req.orderNo = ConfigCenter.get().orderNo
        req.payToken = ConfigCenter.get().payToken
        if (needLoading) {
            md.resultPage.showLoading()
        }
        // needLoading is passed along so the listener receives whether this query showed the
        // loading dialog.
        HttpV2Api.queryPaymentResult(req, PayResultListener(needLoading, md.resultPage, md))
    }

    override fun layoutId(): Int {
        return R.layout.gcd_result_page_layout
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTick?.clear()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this page
    }
}
