/*
 * Fragment where the user enters a bank-account OTP to continue a payment hosted by a
 * PaymentVerifyPage. setupView wires the input, submit button, title bar and resend link. A resend
 * runs sendOtp, and OtpSendListener handles the response by calling back into startResendCountdown
 * or enableResendButton. Submitting builds a VerifyReqBean with the typed code and the current
 * otpReference and passes it to the host's verifyPayment; handleResult then turns three response
 * codes into an input error. Views come from findCachedViewById, whose cache is emptied in
 * onDestroyView and clearPending so a recreated view is looked up again.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.SendBankAccountOtpReq
import com.galviza.gcd.sdk.http.req.VerifyReqBean
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage
import com.galviza.gcd.sdk.ui.base.invisible
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.ui.view.TitleBar

class OtpVerifyFragment : BasePage() {
    /**
     * This is the elapsedRealtime millisecond at which resending opens; it stays 0 until a send
     * succeeds and is set by OtpSendListener.
     */
    var resendDeadline = 0L
    /**
     * The reference is sent with both the resend and the verify requests; it is seeded from
     * arguments in setupView and replaced after each successful send.
     */
    var otpReference: String? = null
    val viewCache = LinkedHashMap<Int, View>()

    // Looks a view up in the fragment's view once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // When the fragment has no view or the id is not found, null is returned without
            // caching, so the lookup is retried later.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun clearPending() {
        super.clearPending()
        viewCache.clear()
    }

    override fun canPay(): Boolean {
        (findCachedViewById(R.id.gcd_submit_btn) as GCDButton?)?.status = 0
        return true
    }

    /**
     * This puts submit into its loading state and always allows verification; while loading,
     * refreshSubmitButton leaves the button alone.
     */
    override fun canVerify(): Boolean {
        (findCachedViewById(R.id.gcd_submit_btn) as GCDButton?)?.showLoading()
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.gcd_verify_bank_account_otp_layout
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun processLogic() {

    }

    override fun setupView() {
        (findCachedViewById(R.id.gcd_otp_input) as InputView2?)?.setOnInputChangeListener {
            // Every edit re-decides whether submit is enabled.
            refreshSubmitButton(this@OtpVerifyFragment)
        }
        (findCachedViewById(R.id.gcd_submit_btn) as GCDButton?)?.setOnGCDClickListener {
            verifyOtp(this@OtpVerifyFragment)
        }
        // These casts are non-null, so setupView throws if the layout lacks gcd_icon or
        // gcd_bank_title.
        bindBankCard(
            findCachedViewById(R.id.gcd_icon) as ImageView,
            findCachedViewById(R.id.gcd_bank_title) as TextView
        )
        (findCachedViewById(R.id.gcd_title_bar) as TitleBar?)?.setOnBackListener {
            onBackPressed(this@OtpVerifyFragment)
        }

        (findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
            it.setOnClickListener { sendOtp(this, it) }
        }

        // The initial reference comes from the fragment arguments and is null if none was passed.
        otpReference = arguments?.getString("otpReference")
        (findCachedViewById(R.id.gcd_info) as TextView?)?.text = "A verification code will be sent to your reserved mobile number for the bank. Please enter the OTP to continue the transaction"
    }

    /**
     * Returns true for three response codes, compared ignoring case: the message is shown on the
     * input and the entry is cleared. Any other code returns false, leaving it to the caller.
     */
    override fun handleResult(result: CommonResult): Boolean {
        val code = result.getRespCode()
        if ("VL000003".equals(code, ignoreCase = true)
            || "VL000004".equals(code, ignoreCase = true)
            || "VL000005".equals(code, ignoreCase = true)
        ) {
            (findCachedViewById(R.id.gcd_otp_input) as InputView2?)?.showError(result.getRespMsg())
            (findCachedViewById(R.id.gcd_otp_input) as InputView2?)?.setText("")
            return true
        }
        return false
    }

    companion object {

        private fun verifyOtp(fragment: OtpVerifyFragment) {
            // otp is null if the input view is missing, and it is sent as is.
            val otp = (fragment.findCachedViewById(R.id.gcd_otp_input) as InputView2?)?.get()
            val otpReference = fragment.otpReference
            (fragment.getHostActivity() as? PaymentVerifyPage)?.let { activity->
                val req = VerifyReqBean().apply {
                    verifyMethod = 10
                    verifyCode = otp
                    this.otpReference = otpReference
                }
                activity.verifyPayment(req)
            }
        }

        private fun onBackPressed(fragment: OtpVerifyFragment) {
            fragment.showUncompletedDialog()
        }

        fun enableResendButton(fragment: OtpVerifyFragment) {
            // The send response can arrive after the screen is gone, so a detached fragment or a
            // destroyed activity makes this return without touching views.
            if (fragment.isDetached || fragment.getHostActivity()?.isDestroyed == true) {
                return
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.visible()
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.isEnabled = true
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.setText(R.string.gcd_str_resend_code)
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.gcd_theme_color
                    )
                )
            }
        }

        private fun refreshSubmitButton(fragment: OtpVerifyFragment) {
            val submitButton = fragment.findCachedViewById(R.id.gcd_submit_btn) as GCDButton?
            if (submitButton != null && submitButton.isLoading()) {
                return
            }
            val otp = (fragment.findCachedViewById(R.id.gcd_otp_input) as InputView2?)?.get()
            // Empty or null input disables submit; a single character enables it.
            if (TextUtils.isEmpty(otp)) {
                (fragment.findCachedViewById(R.id.gcd_submit_btn) as GCDButton?)?.setDisabled()
            } else {
                (fragment.findCachedViewById(R.id.gcd_submit_btn) as GCDButton?)?.setEnabled()
            }
        }

        /**
         * Shows a disabled grey resend link whose label fills the gcd_str_resend_with_time format
         * with seconds; for example, 42 is written into that string.
         */
        fun startResendCountdown(fragment: OtpVerifyFragment, seconds: Int) {
            // Same guard as enableResendButton, since this can also run after the screen is gone.
            if (fragment.isDetached || fragment.getHostActivity()?.isDestroyed == true) {
                return
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.visible()
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.isEnabled = false
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.text =
                    fragment.getString(R.string.gcd_str_resend_with_time, seconds)
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let {
                it.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.gcd_text_color_grey
                    )
                )
            }
        }

        private fun sendOtp(fragment: OtpVerifyFragment, view: View) {
            val req = SendBankAccountOtpReq()
            (fragment.getHostActivity() as? PaymentVerifyPage)?.getPaymentMethod()?.let { pm ->
                req.accountNo = pm.bankAccountNo
                if (TextUtils.isEmpty(req.accountNo)) {
                    req.accountNo = pm.cardNo
                }
                req.bankCode = pm.bankCode
                req.reference = fragment.otpReference
            }
            (fragment.findCachedViewById(R.id.gcd_send_sms) as TextView?)?.let { it.invisible() }
            fragment.showLoadingDialog(true)
            HttpV2Api.sendBankAccountOtp(req, OtpSendListener(fragment))
        }
    }
}
