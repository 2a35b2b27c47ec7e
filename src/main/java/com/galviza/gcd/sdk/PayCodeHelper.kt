/*
 * Drives PayCodePage's pay code screen. bindPayInfo fills in the code, product name and amount.
 * updateActionButton sets the action button's text and click handling from page.mState.
 * startCountdown runs a tick that updates the minute and second fields and periodically queries
 * the payment result. When the countdown ends, the state becomes 3, the button switches to
 * refresh, and the code is refreshed at once. All state sits on the page (mState, mTick,
 * mPayResult); this helper keeps only the page reference.
 */
package com.galviza.gcd.sdk

import android.widget.TextView
import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req
import com.galviza.gcd.sdk.ui._page.PayCodePage
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.FontUtil
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.Tick
import com.galviza.gcd.sdk.util.ToastUtils

internal class PayCodeHelper(val page:PayCodePage) {
    fun bindPayInfo(){
        page?.mPayResult?.let {

            // The code is split across two views, characters 0–2 and 3–5; for example, 123456
            // shows 123 and 456. Each half is set only if the code is long enough, so a
            // 4-character code fills just the first view.
            if ((it.payCode?.length ?: 0) >= 3) {
                page?.findViewById<TextView>(R.id.gcd_confirm)?.text = (it.payCode?.substring(0, 3))
            }

            if ((it.payCode?.length ?: 0) >= 6) {
                page?.findViewById<TextView>(R.id.gcd_right)?.text = (it.payCode?.substring(3, 6))
            }
        }

        page?.findViewById<TextView>(R.id.gcd_product)?.text = (ConfigCenter.get().productName)

        page?.findViewById<TextView>(R.id.gcd_title_amount)?.text = AmountUtil.getFormatAmountWithCurrency(page?.payAmount ?: 0)

        FontUtil.setTextViewFont(
            page?.findViewById<TextView>(R.id.gcd_title_amount), "fonts/JalreVoNum-Bold.ttf"
        )
    }

    fun updateActionButton() {
        when (page.mState) {

            1 -> {
                // Only state 1 calls visible(); states 2 and 3 change text and listener but leave
                // visibility as it is.
                page.findViewById<PpButton>(R.id.gcd_copy).visible()
                page.findViewById<PpButton>(R.id.gcd_copy).text =
                    page.getString(R.string.gcd_copy_jalrevo_code)
                page.findViewById<PpButton>(R.id.gcd_copy).setOnClickListener {
                    StringUtil.copyText(page.mPayResult?.payCode)
                    ToastUtils.showLong(page.getString(R.string.gcd_str_copy_successful))
                    StatisticsUtil.get().logClickEvent(
                        "PayWithJalreVoCodeVerifyElementClick", "JalreVoCodeVerifyPage(SDK)", "Copy"
                    )
                }
            }
            2 -> {
                page.findViewById<PpButton>(R.id.gcd_copy).text =
                    page.getString(R.string.gcd_str_i_have_made_this_payment)

                page.findViewById<PpButton>(R.id.gcd_copy).setOnClickListener {
                    page.showLoading()
                    val model = page.mD
                    val req = QueryPaymentResultV2Req()
                    req.orderNo = ConfigCenter.get().orderNo
                    req.payToken = ConfigCenter.get().payToken
                    // The user-triggered query passes true, while the periodic poll in
                    // startCountdown passes false.
                    HttpV2Api.queryPaymentResult(req, PayCodeListener(model.page, true))
                    StatisticsUtil.get().logClickEvent(
                        "PayWithJalreVoCodeVerifyElementClick", "JalreVoCodeVerifyPage(SDK)", "QueryTransfer"
                    )
                }
            }
            // code expired
            3 -> {
                page.findViewById<PpButton>(R.id.gcd_copy).text = page.getString(R.string.gcd_refresh)
                page.findViewById<PpButton>(R.id.gcd_copy).setOnClickListener {
                    page.refreshCode()
                }
            }

        }

    }

    fun startCountdown(seconds: Long) {
        page.mTick = Tick.getInstance(1000)
        page.mTick?.startWithEndTime(seconds, {
            // poll the payment result every 30 ticks
            if (it % 30 == 0) {
                val model = page.mD
                val req = QueryPaymentResultV2Req()
                req.orderNo = ConfigCenter.get().orderNo
                req.payToken = ConfigCenter.get().payToken
                HttpV2Api.queryPaymentResult(req, PayCodeListener(model.page, false))
            }

            // Splits the tick value into minutes and seconds; for example, 125 shows 02 and 05.
            val min: Long = (it / 60).toLong()//minute
            val sec: Long = (it % 60).toLong()

            page.findViewById<TextView>(R.id.gcd_min).text = (String.format("%02d", min))
            page.findViewById<TextView>(R.id.gcd_sec).text = (String.format("%02d", sec))


        },
            {
                // The state must be set to 3 before updateActionButton so that the button switches
                // to the refresh action.
                page.mState = 3
                page.findViewById<TextView>(R.id.gcd_min).text = "00"
                page.findViewById<TextView>(R.id.gcd_sec).text = "00"
                updateActionButton()
                page.refreshCode()
            }

        )
    }
}
