/*
 * Bank-transfer waiting page: it reads the amount and a JSON payment response from the launching
 * intent, queries the payment result once, and runs a countdown to the order's expiry. View work
 * and the countdown go through the lazily built presenter mU, while mD supplies the page reference
 * handed to the result listener. Each restart moves mState to check-transfer unless it is already
 * expired, and then refreshes the action button.
 */
package com.galviza.gcd.sdk.ui._page

import com.galviza.gcd.sdk.PayByBankTransferListener
import com.galviza.gcd.sdk.PayByBankTransferModelProvider
import com.galviza.gcd.sdk.PayByBankTransferPresenter
import com.galviza.gcd.sdk.PayByBankTransferPresenterProvider
import com.galviza.gcd.sdk.TransferPageHolder
import com.galviza.gcd.sdk.R
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req
import com.galviza.gcd.sdk.http.resp.PayRespDataBean
import com.galviza.gcd.sdk.ui.base.BaseStyleActivity
import com.galviza.gcd.sdk.util.GsonUtil
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.Tick

class PayByBankTransferPage : BaseStyleActivity() {

    internal val mU: PayByBankTransferPresenter by lazy(PayByBankTransferPresenterProvider(this))
    internal val mD: TransferPageHolder by lazy(PayByBankTransferModelProvider(this))

    internal var mTick: Tick? = null

    internal var mVirtualNo: String? = null
    internal var payAmount: Long = 0

    internal var mState: Int = STATE_CPY_TO_TRANSFER
    internal var mPayResult: PayRespDataBean? = null

    companion object {

        private const val STATE_CPY_TO_TRANSFER: Int = 1
        private const val STATE_CHK_TRANSFER: Int = 2
        private const val STATE_EXPIRE: Int = 3
    }

    override fun extras() {
        // Stays 0 when the launcher passed no PAYAMOUNT extra.
        payAmount = intent.getLongExtra("PAYAMOUNT", 0)
        // Without a BEAN extra, mPayResult and mVirtualNo both stay null, and process then starts
        // no countdown.
        intent?.getStringExtra("BEAN")
            ?.let {
                mPayResult = GsonUtil.fromJson(it, PayRespDataBean::class.java)
                mVirtualNo = mPayResult?.payerVirtualAccNo
            }
    }

    override fun init() {
        super.init()
        // The Tick obtained here is the one cleared in onDestroy.
        mTick = Tick.getInstance()
        mU.bindViews()
    }

    override fun initView() {
        StatisticsUtil.get().logPageViewEvent("PayWithBankTransferVerifyPageVisit", "BankTransferVerifyPage(SDK)")
    }

    override fun process() {
        showLoading()
        val md = mD
        val req = QueryPaymentResultV2Req()
        req.orderNo = ConfigCenter.get().orderNo
        req.payToken = ConfigCenter.get().payToken
        HttpV2Api.queryPaymentResult(req, PayByBankTransferListener(md.transferPage, false))
        // The expiry is relative, so it is added to the current time to get an absolute deadline.
        // For example, an orderExpireMilliSec of 600000 started at time T gives a deadline of T +
        // 600000 ms.
        mPayResult?.let { mU.startCountdown(System.currentTimeMillis() + it.orderExpireMilliSec) }
    }

    override fun layoutId(): Int {
        return R.layout.gcd_pay_by_bank_transfer_page_layout
    }

    override fun onDestroy() {
        super.onDestroy()
        mTick?.clear()
    }

    override fun onRestart() {
        super.onRestart()
        // An expired page keeps its state and button as they are. In any other state, every
        // restart switches to check-transfer and the button is updated to match.
        if (mState == STATE_EXPIRE) {
            return
        }
        mState = STATE_CHK_TRANSFER
        mU.updateActionButton()
    }
}
