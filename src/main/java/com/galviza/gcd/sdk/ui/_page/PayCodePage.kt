/*
 * Pay-code waiting page: it reads the amount and a JSON payment response from the intent, tints
 * the status bar, and binds the payment info through helper mU. It then queries the payment result
 * once and counts down to the pay code's expiry. refreshCode asks for a new pay code for the same
 * orderNo and payToken, and its reply goes to PayCodeListener2. Restarting the activity moves
 * mState to check-pay unless it is expired, and then refreshes the action button.
 */
package com.galviza.gcd.sdk.ui._page

import androidx.core.content.ContextCompat
import com.galviza.gcd.sdk.PayCodeHelper
import com.galviza.gcd.sdk.PayCodeHelperFactory
import com.galviza.gcd.sdk.PayCodeListener
import com.galviza.gcd.sdk.PayCodeListener2
import com.galviza.gcd.sdk.PayCodeModelFactory
import com.galviza.gcd.sdk.PayCodePageRef
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.PayCodeOrderReq
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.Tick

class PayCodePage : BaseStyleActivity() {

    internal val mU: PayCodeHelper by lazy(PayCodeHelperFactory(this))
    internal val mD: PayCodePageRef by lazy(PayCodeModelFactory(this))

    internal var mTick: Tick? = null

    internal var payAmount: Long = 0

    internal var mState: Int = STATE_CPY_TO_PAY
    internal var mPayResult: PayRespDataBean? = null

    companion object {

        private const val STATE_CPY_TO_PAY: Int = 1
        private const val STATE_CHK_PAY: Int = 2
        private const val STATE_EXPIRE: Int = 3
    }

    override fun extras() {
        payAmount = intent.getLongExtra("PAYAMOUNT", 0)
        // With no BEAN extra, mPayResult stays null and process skips the countdown.
        intent?.getStringExtra("BEAN")?.let {
            mPayResult = GsonUtil.fromJson(it, PayRespDataBean::class.java)
        }
    }

    override fun init() {
        super.init()
        // The status bar takes the page background color before the payment info is bound.
        setStatusBarColor(ContextCompat.getColor(this, R.color.gcd_page_bg_color))
        mU.bindPayInfo()
    }

    override fun initView() {
        StatisticsUtil.get().logPageViewEvent("PayWithJalreVoCodeVerifyPageVisit", "JalreVoCodeVerifyPage(SDK)")
    }

    override fun process() {
        showLoading()
        val md = mD
        val req = QueryPaymentResultV2Req()
        req.orderNo = ConfigCenter.get().orderNo
        req.payToken = ConfigCenter.get().payToken
        // The false flag is passed on to PayCodeListener together with mD's page reference.
        HttpV2Api.queryPaymentResult(req, PayCodeListener(md.page, false))
        // The deadline is the current time plus payCodeExpireMilliSec. For example, 300000 started
        // at time T ends at T + 300000 ms.
        mPayResult?.let { mU.startCountdown(System.currentTimeMillis() + it.payCodeExpireMilliSec) }
    }

    override fun layoutId(): Int {
        return R.layout.gcd_pay_code_page_layout
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call clears a Tick only if one has been assigned to mTick.
        mTick?.clear()
    }

    override fun onRestart() {
        super.onRestart()
        // An expired code leaves the state and button as they are. Any other state becomes
        // check-pay after every restart.
        if (mState == STATE_EXPIRE) {
            return
        }
        mState = STATE_CHK_PAY
        mU.updateActionButton()
    }

    /**
     * Sends the configured payToken and orderNo. The new code arrives through PayCodeListener2,
     * which is given this page.
     */
    fun refreshCode() {
        val req = PayCodeOrderReq()
        req.payToken = ConfigCenter.get().payToken
        req.orderNo = ConfigCenter.get().orderNo
        HttpV2Api.payCodeOrder(req, PayCodeListener2(this))
    }
}
