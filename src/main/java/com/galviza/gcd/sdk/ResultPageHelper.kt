/*
 * Draws the result page's status area and handles its confirm button. updateStatus picks icon and
 * texts from the stored result code; for a pending code it shows 15 at once, then lets the page's
 * tick pass values to tickPending and use its second callback to set the plain pending message.
 * The confirm button reports the stored result through ConfigCenter and closes every activity in
 * the stack.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import com.jalrevo.lib.ui.button.PpButton
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.ui._page.ResultPage

class ResultPageHelper(val resultPage: ResultPage) {

    companion object {
        /**
         * Without a stored result nothing is reported, but the activities are still closed.
         */
        fun onConfirmClick(resultPage: ResultPage, v: View?) {
            resultPage.mPayResult?.let {
                ConfigCenter.get().generateResult(it.resultCode, it.resultMessage)
                ConfigCenter.get().invokeResultListener()
            }
            ActivityStack.getInstance().finishAll()
        }
    }

    fun updateStatus() {

        // A missing result or a code other than 1, 2 or 3 leaves the status views unchanged.
        when (resultPage.mPayResult?.resultCode) {
            1 -> { // 成功
                // 支付成功
                resultPage.mStatusImg?.setImageResource(R.drawable.gcd_result_success)
                resultPage.mStatusTx?.setText(R.string.gcd_str_successful)
                resultPage.mInfoTx?.setText(R.string.gcd_str_success_info2_)

            }
            2 -> { // 失败
                resultPage.mStatusImg?.setImageResource(R.drawable.gcd_fail)
                resultPage.mStatusTx?.setText(R.string.gcd_str_transaction_failed)
                resultPage.mInfoTx?.setText(
                    when (TextUtils.isEmpty(resultPage.mPayResult?.resultMessage)) {
                        true -> "Please reconfirm your payment method and try again"
                        else -> resultPage.mPayResult?.resultMessage
                    })

            }
            3 -> { // 处理中
                // 支付处理中
                showPendingCountdown(15)
                // Clearing first keeps an earlier countdown from running alongside the new one.
                resultPage.mTick?.clear()

                resultPage.mTick?.start({ tickPending(this, it) }, {
                    showPendingState(this)
                })

            }

        }

    }

    private fun showPendingState(helper: ResultPageHelper) {
        helper.resultPage.mStatusImg?.setImageResource(R.drawable.gcd_pending)
        helper.resultPage.mStatusTx?.setText(R.string.gcd_str_pending)
        helper.resultPage.mInfoTx?.setText(R.string.gcd_str_pending_info2_)
    }

    private fun tickPending(helper: ResultPageHelper, it: Int) {
        helper.showPendingCountdown(it)
    }

    fun showPendingCountdown(it: Int) {
        resultPage.mStatusImg?.setImageResource(R.drawable.gcd_pending)
        // For example, 15 is shown as "15S".
        resultPage.mStatusTx?.text = "%dS".format(it)
        resultPage.mInfoTx?.setText(R.string.gcd_str_pending_info_)
    }

    fun bindConfirmButton() {
        resultPage.findViewById<PpButton>(R.id.gcd_confirm)?.setOnClickListener {
            onConfirmClick(resultPage, it)
        }
    }
}
