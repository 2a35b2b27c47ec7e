/*
 * Fills and drives the bank transfer payment screen by reading and writing fields of
 * PayByBankTransferPage. bindViews sets the account, merchant, product and amount.
 * updateActionButton picks the action button's text and click handler from mState. scheduleQuery
 * starts a countdown to the order's expiry that queries the payment result every 30 seconds. When
 * the countdown ends, mState becomes 3 and the screen switches to its expired look.
 */
package com.galviza.gcd.sdk

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.QueryPaymentResultV2Req
import com.galviza.gcd.sdk.ui._page.PayByBankTransferPage
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.FontUtil
import com.galviza.gcd.sdk.util.SizeUtils
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.Tick
import com.galviza.gcd.sdk.util.ToastUtils

class PayByBankTransferPresenter(val page: PayByBankTransferPage) {

    fun bindViews() {
        // Set account number.
        page.findViewById<TextView>(R.id.gcd_account_number).text =
            StringUtil.getFormatPhone(page.mVirtualNo)

        // Set account holder name.
        page.findViewById<TextView>(R.id.gcd_account_name).text =
            page.mPayResult?.merchantName

        // Set copy button.
        page.findViewById<PpButton>(R.id.gcd_cpy).setOnClickListener {
            // An empty account number makes the copy click do nothing.
            if (!TextUtils.isEmpty(page.mVirtualNo)) {
                StringUtil.copyText(page.mVirtualNo)
                ToastUtils.showLong(page.getString(R.string.gcd_str_copy_successful))
            }
        }

        // Set product name.
        page.findViewById<TextView>(R.id.gcd_product).text = ConfigCenter.get().productName

        // The amount is formatted with its currency, then shown in the bundled bold number font.
        page.findViewById<TextView>(R.id.gcd_title_amount).text =
            AmountUtil.getFormatAmountWithCurrency(page.payAmount)
        FontUtil.setTextViewFont(
            page.findViewById<TextView>(R.id.gcd_title_amount),
            "fonts/JalreVoNum-Bold.ttf"
        )
    }

    /**
     * Button is in different state with different appearance and it's callback.
     */
    fun updateActionButton() {
        // State 1 offers copying the account number, state 2 queries the transfer, and state 3
        // closes the flow. Any other value leaves the button as it was.
        when (page.mState) {
            1 -> {
                // Only state 1 sets the button visible. States 2 and 3 change only its text and
                // handler.
                page.findViewById<GCDButton>(R.id.gcd_action_btn).visibility = View.VISIBLE
                page.findViewById<GCDButton>(R.id.gcd_action_btn).text =
                    page.getString(R.string.gcd_str_copy_account_number_to_transfer)
                page.findViewById<GCDButton>(R.id.gcd_action_btn)
                    .setOnGCDClickListener(object : ActionCallback2 {
                        override fun onFinish() {
                            StringUtil.copyText(page.mVirtualNo)
                            ToastUtils.showLong(page.getString(R.string.gcd_str_copy_successful))
                            StatisticsUtil.get().logClickEvent(
                                "PayWithBankTransferVerifyPageElementClick",
                                "BankTransferVerifyPage(SDK)",
                                "Copy"
                            )
                        }

                    })
            }
            2 -> {
                page.findViewById<GCDButton>(R.id.gcd_action_btn).text =
                    page.getString(R.string.gcd_str_i_have_made_this_transfer)
                page.findViewById<GCDButton>(R.id.gcd_action_btn)
                    .setOnGCDClickListener(object : ActionCallback2 {
                        override fun onFinish() {
                            // The user-triggered query passes true to PayByBankTransferListener,
                            // whereas the timed queries in startCountdown pass false.
                            page.showLoading()
                            // Query transfer.
                            val holder = page.mD
                            val req = QueryPaymentResultV2Req()
                            req.orderNo = ConfigCenter.get().orderNo
                            req.payToken = ConfigCenter.get().payToken
                            HttpV2Api.queryPaymentResult(
                                req,
                                PayByBankTransferListener(holder.transferPage, true)
                            )
                            StatisticsUtil.get().logClickEvent(
                                "PayWithBankTransferVerifyPageElementClick",
                                "BankTransferVerifyPage(SDK)",
                                "QueryTransfer"
                            )
                        }

                    })
            }
            3 -> {
                page.findViewById<GCDButton>(R.id.gcd_action_btn).text =
                    page.getString(R.string.gcd_order_expired)
                page.findViewById<GCDButton>(R.id.gcd_action_btn)
                    .setOnGCDClickListener(object : ActionCallback2 {
                        override fun onFinish() {
                            // An expired order finishes every activity in ActivityStack, ending
                            // the whole flow.
                            ActivityStack.getInstance().finishAll()
                        }

                    })
            }
        }
    }

    /**
     * Replaces the info text with a red, left-aligned expiry message that has a red icon at its
     * start, padded by 4dp, and hides the minute, colon and second views.
     */
    fun showExpiredState() {
        page.findViewById<TextView>(R.id.gcd_info)?.text =
            "This payment request has expired, please request again."
        page.findViewById<TextView>(R.id.gcd_info)?.setTextColor(Color.parseColor("#FE5455"))
        page.findViewById<TextView>(R.id.gcd_info)?.gravity = Gravity.LEFT
        val drawable = ContextCompat.getDrawable(page, R.drawable.gcd_red_i)
        page.findViewById<TextView>(R.id.gcd_info)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawable,
            null,
            null,
            null,
        )
        page.findViewById<TextView>(R.id.gcd_info)?.compoundDrawablePadding = SizeUtils.dp2px(4f)
        gone(page.findViewById<TextView>(R.id.gcd_min))
        gone(page.findViewById<TextView>(R.id.gcd_colon))
        gone(page.findViewById<TextView>(R.id.gcd_sec))
    }

    /**
     * The countdown tick queries the result every 30 seconds: starts it when it is not running yet.
     */
    fun scheduleQuery() {
        // The null check keeps a second countdown from starting. With no mPayResult, nothing
        // starts; if orderExpireMilliSec is 900000, the countdown ends 15 minutes from now.
        if (page.mTick == null) {
            page.mPayResult?.let { startCountdown(System.currentTimeMillis() + it.orderExpireMilliSec) }
        }
    }

    /**
     * Start countdown.
     */
    fun startCountdown(expiredAtMills: Long) {
        // The Tick is stored in mTick, which is what scheduleQuery checks before starting another
        // countdown.
        page.mTick = Tick.getInstance(1000L)
        page.mTick?.startWithEndTime(expiredAtMills, object : Tick.TickListener {
            override fun onTick(seconds: Int) {
                // Query the payment result every 30 seconds.
                if (seconds % 30 == 0) {
                    val holder = page.mD
                    val req = QueryPaymentResultV2Req()
                    req.orderNo = ConfigCenter.get().orderNo
                    req.payToken = ConfigCenter.get().payToken
                    HttpV2Api.queryPaymentResult(
                        req,
                        PayByBankTransferListener(holder.transferPage, false)
                    )
                }

                // For 125 seconds this shows "02" and "05". At 90 seconds, 90 % 30 == 0, so a
                // query is also sent.
                val minutes = seconds / 60
                val secs = seconds % 60
                page.findViewById<TextView>(R.id.gcd_min).text = String.format("%02d", minutes.toLong())
                page.findViewById<TextView>(R.id.gcd_sec).text = String.format("%02d", secs.toLong())
            }
        }) {
            // The state is set before updateActionButton so that it takes the expired branch.
            page.mState = 3
            showExpiredState()
            updateActionButton()
        }

    }

    companion object {
        fun resetSession() {
            // Finishes every activity tracked by ActivityStack.
            ActivityStack.getInstance().finishAll()
        }
    }
}
