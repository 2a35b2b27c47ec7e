/*
 * Collects the one-time code sent by the bank and forwards it for payment verification. initData
 * reads the "otpReference" and "type" arguments, and each input change re-evaluates whether submit
 * is enabled. On submit, the code, type and reference go into a VerifyReqBean passed to the host
 * PaymentVerifyPage's verifyPayment. canVerify and canPay move the submit button into and out of
 * its loading state around that request.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.galviza.gcd.sdk.http.req.VerifyReqBean
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.ui.view.TitleBar
import com.galviza.gcd.sdk.util.StatisticsUtil

class OtpVerifyPage : BasePage() {

    /**
     * Sent as verifyMethod; stays 2 when the arguments are missing or have no "type".
     */
    private var verifyType = 2
    private var otpReference : String? = null

    override fun getLayoutResId() = R.layout.gcd_verify_bank_otp_layout

    // PaymentVerifyPage's stopLoading: the submit button leaves its loading state, as on OtpVerifyFragment,
    // and shows its label again for the code still entered.
    override fun canPay(): Boolean {
        view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.status = 0
        // Runs after the status reset because updateSubmitState does nothing while the button
        // reports isLoading().
        updateSubmitState()
        return true
    }

    // PaymentVerifyPage's startLoading: the submit button shows the loading state instead of the page's dialog.
    override fun canVerify(): Boolean {
        view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.showLoading()
        return true
    }

    override fun processLogic() {

    }

    override fun setupView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletBankOtpVerifyPageVisit", "PayWithWalletBankOtpVerifyPage(SDK)")
        view?.findViewById<InputView2>(R.id.gcd_otp_input)
                ?.setOnInputChangeListener { updateSubmitState() }

        view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setOnGCDClickListener { submitOtp() }
        val iv = requireView().findViewById<ImageView>(R.id.gcd_icon)
        val tv = requireView().findViewById<TextView>(R.id.gcd_bank_title)
        bindBankCard(iv, tv)
        requireView().findViewById<TitleBar>(R.id.gcd_title_bar).setOnBackListener { navigateBack() }
        view?.findViewById<TextView>(R.id.gcd_info)?.text = "Verification code has been sent to the mobile number linked to your bank account."
    }

    override fun initData() {
        // Stays null when there are no arguments or no "otpReference", and is then sent as null.
        otpReference = arguments?.getString("otpReference");
        verifyType = (arguments?.getInt("type", 2) ?: 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //<editor-fold desc="私有方法">

    // 根据验证码输入状态，判断是否启用提交按钮
    private fun updateSubmitState() {
        // While a request is loading, input changes leave the button alone.
        if (view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.isLoading() != true) {
            val code = view?.findViewById<InputView2>(R.id.gcd_otp_input)?.get()
            if (!TextUtils.isEmpty(code)) {
                view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setEnabled()
            } else {
                view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setDisabled()
            }
        }
    }

    private fun submitOtp() {
        val ac = hostActivity()
        // With any other host activity the click does nothing.
        if (ac is PaymentVerifyPage) {
            val code = view?.findViewById<InputView2>(R.id.gcd_otp_input)?.get()
            // Read into a local first, because inside apply the name otpReference would resolve to
            // the bean's own property.
            val reference = otpReference
            ac.verifyPayment(VerifyReqBean().apply {
                verifyMethod = verifyType
                verifyCode = code
                this.otpReference = reference
            })
        }
    }

    private fun navigateBack() {
        // Back from the title bar goes through the uncompleted dialog instead of leaving at once.
        showUncompletedDialog()
    }
    //</editor-fold>

}
