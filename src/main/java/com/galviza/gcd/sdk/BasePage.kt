/*
 * Abstract fragment base for payment-flow pages: subclasses report whether they can pay or verify
 * and may intercept a CommonResult through handleResult. It keeps a pendingCallbacks map that
 * clearPending empties whenever the view is destroyed. The card-binding and verification helpers
 * act only when the host activity is a PaymentVerifyPage; with any other host they do nothing.
 * showUncompletedDialog asks the user to continue or leave, and leaving finishes every activity in
 * ActivityStack.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.basedialog.MessageDialog
import com.galviza.gcd.sdk.http.req.VerifyReqBean
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage
import com.galviza.gcd.sdk.ui.base.BaseFragment
import com.galviza.gcd.sdk.util.ImageNet
import com.galviza.gcd.sdk.util.StringUtil

abstract class BasePage : BaseFragment() {

    abstract fun canPay(): Boolean
    abstract fun canVerify(): Boolean

    // children override
    open fun handleResult(result: CommonResult): Boolean {
        return false
    }

    /**
     * Keys and values are untyped, and LinkedHashMap keeps entries in insertion order.
     */
    val pendingCallbacks = LinkedHashMap<Any, Any>()

    open fun clearPending() {
        pendingCallbacks.clear()
    }

    fun showUncompletedDialog() {
        getHostActivity()?.let {
            MessageDialog.Builder(it)
                .setType(1)
                .setTitle(R.string.gcd_str_transaction_not_yet_completed)
                .setMessage(getString(R.string.gcd_str_continue_to_earn_rewards))
                .setConfirmButton(R.string.gcd_str_continue, null)
                .setCancelButton(R.string.gcd_str_leave, ::onLeaveClick)
                .setCloseHidden(false)
                .setGravity(Gravity.NO_GRAVITY)
                .setThemeRes(com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme)
                .show()?.run {
                    // The dialog can then be closed only through its buttons or its visible close
                    // icon, not by Back or by a tap outside it.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so held entries are dropped once the view is gone and are not reached
        // after destruction.
        clearPending()
    }

    fun bindBankCard(ivIcon: ImageView, tvName: TextView) {
        val item =
            if (this@BasePage.getHostActivity() is PaymentVerifyPage)
                (this@BasePage.getHostActivity() as PaymentVerifyPage).getPaymentMethod()
            else
                null
        // With no PaymentVerifyPage host or no selected method, the icon and the text are left as
        // they were.
        item ?: return
        ImageNet.getInstance()
            .DEFAULT(R.drawable.gcd_bank_card_logo)
            .load(item.bankUrl)
            .into(ivIcon)
        // An empty or null card number keeps whatever text tvName already shows.
        if (!TextUtils.isEmpty(item.cardNo)) {
            tvName.text = StringUtil.getSecurityBankNameAndAccountNo(
                item.bankName, item.cardNo
            )
        }
    }


    /**
     * Instance shortcut that passes this page to the static helper below.
     */
    fun verifyPayment(refId: Int, verifyCode: String?) = verifyPayment(this, refId, verifyCode)

    companion object {

        @JvmStatic
        fun onLeaveClick(view: View) {
            // Leaving closes every activity on the stack, not just this page.
            ActivityStack.getInstance()
                .finishAll()
        }

        @JvmStatic
        fun verifyPayment(v: BasePage, refId: Int, verifyCode: String?) {
            if (v.getHostActivity() is PaymentVerifyPage){
                (v.getHostActivity() as PaymentVerifyPage).verifyPayment(VerifyReqBean().also {
                    it.verifyMethod = refId
                    it.verifyCode = verifyCode
                    // refId becomes the verify method, and a request sent from here never carries
                    // an OTP reference.
                    it.otpReference = null
                })
            }
        }
    }
}
