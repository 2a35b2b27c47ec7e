/*
 * Runs a six-digit one-time-code page. Setup fills in the phone, product and amount, sets
 * resendDeadline 60 seconds ahead, posts a CountdownTask on the main looper and shows a code-sent
 * toast. A full pin goes to BasePage.verifyPayment with the value 8. handleResult keeps the user
 * on the page for three response codes by showing the message inline and clearing the pin.
 * Resending builds a SendSmsV2Req and passes it to SendSmsCallback, which calls back into canPay,
 * enableResend and resendDeadline.
 */
package com.galviza.gcd.sdk

import com.galviza.gcd.sdk.util.ToastUtils
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galviza.gcd.sdk.config.ConfigCenter
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.SendSmsV2Req
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.PinEntryView
import com.galviza.gcd.sdk.ui.view.TitleBar
import com.galviza.gcd.sdk.util.AmountUtil
import com.galviza.gcd.sdk.util.FontUtil
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.StringUtil

class OtpVerifyFragment2 : BasePage() {
    override fun getLayoutResId(): Int {
        return R.layout.gcd_verify_jalrevo_otp_layout
    }

    override fun clearPending() {
        super.clearPending()
        // Views are looked up on demand, so nothing is cached here.
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletOtpVerifyPageVisit", "PayWithWalletOtpVerifyPage(SDK)")
        view?.findViewById<PinEntryView>(R.id.gcd_id_pinView)?.setOnPinEnteredListener(::onPinEntered)
        view?.findViewById<PinEntryView>(R.id.gcd_id_pinView)?.setMode(1)
        view?.findViewById<TitleBar>(R.id.gcd_title_bar)?.setOnBackListener(::onBackClicked)
        // The phone shown is a fixed "+0234 " prefix followed by the configured phone after
        // StringUtil.getPhoneWithoutCode.
        view?.findViewById<TextView>(R.id.gcd_info)?.text = getString(R.string.gcd_str_user_xx_to_get_code, "+0234 ${StringUtil.getPhoneWithoutCode(ConfigCenter.get().phone)}")
        view?.findViewById<TextView>(R.id.gcd_product)?.text = ConfigCenter.get().productInfo
        view?.findViewById<TextView>(R.id.gcd_title_amount)?.text =
            AmountUtil.getFormatAmountWithCurrency(ConfigCenter.get().orderAmount)
        FontUtil.setTextViewFont(view?.findViewById<TextView>(R.id.gcd_title_amount), "fonts/JalreVoNum-Bold.ttf")
        // The deadline uses the monotonic elapsedRealtime clock, so wall-clock changes do not
        // shift it. For example, setup at 1,000,000 ms gives 1,060,000.
        resendDeadline = SystemClock.elapsedRealtime() + 60_000
        // The handler is bound to the main looper, so the posted task runs on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post(
            CountdownTask(this, handler)
        )
        ToastUtils.showShort(getString(R.string.gcd_code_sent_to_s, ConfigCenter.get().phone))

        view?.findViewById<TextView>(R.id.gcd_send_sms)?.setOnClickListener(::onResendClicked)
    }

    fun enableResend() {
        // Returns early once the fragment is detached or its host activity is destroyed, so a late
        // countdown call changes nothing.
        if (isDetached || hostActivity()?.isDestroyed == true) return

        view?.findViewById<TextView>(R.id.gcd_send_sms)?.visible()
        view?.findViewById<TextView>(R.id.gcd_send_sms)?.isEnabled =true
        view?.findViewById<TextView>(R.id.gcd_send_sms)?.setText(R.string.gcd_str_resend_code)
        view?.findViewById<TextView>(R.id.gcd_send_sms)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gcd_theme_color))
    }

    /**
     * Counterpart of enableResend: shows the control disabled and grey, with the time filled into
     * gcd_str_resend_with_time.
     */
    fun showResendCountdown(time: Int) {
        if (isDetached || hostActivity()?.isDestroyed == true) return

        view?.findViewById<TextView>(R.id.gcd_send_sms)?.visible()
        view?.findViewById<TextView>(R.id.gcd_send_sms)?.isEnabled = false
        view?.findViewById<TextView>(R.id.gcd_send_sms)?.text = getString(
            R.string.gcd_str_resend_with_time,
            time
        )
        view?.findViewById<TextView>(R.id.gcd_send_sms)?.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.gcd_text_color_grey)
        )
    }

    /**
     * Returns true when the result is handled here. For the three codes, compared
     * case-insensitively, the server message is shown inline and the pin is emptied for another
     * try. Any other code returns false.
     */
    override fun handleResult(result: CommonResult): Boolean {
        if (result.respCode.equals("VL000003", ignoreCase = true) ||
            result.respCode.equals("VL000004", ignoreCase = true) ||
            result.respCode.equals("VL000005", ignoreCase = true)) {
            view?.findViewById<TextView>(R.id.gcd_error)?.visible()
            view?.findViewById<TextView>(R.id.gcd_error)?.text = result.respMsg
            view?.findViewById<PinEntryView>(R.id.gcd_id_pinView)?.editText?.setText("")
           return true
        }
        return false
    }


    private fun onPinEntered(pin: String) {
        view?.findViewById<TextView>(R.id.gcd_error)?.gone()
        // Every call hides the previous error, but only a six-character pin goes on to
        // verification.
        if (pin.length == 6) {
            BasePage.verifyPayment(this, 8, pin)
        }
    }

    /**
     * The fields describe a six-character code sent to the phone in its with-code form.
     */
    private fun onResendClicked(view: View) {
        val request = SendSmsV2Req().apply {
            sendType = 0
            businessType = 0
            codeCount = 6
            phoneNo = StringUtil.getPhoneWithCode(ConfigCenter.get().phone)
        }
        // Hiding the control blocks a second tap while the request runs. SendSmsCallback restores
        // it through enableResend on failure, or posts a new countdown on success.
        this.view?.findViewById<TextView>(R.id.gcd_send_sms)?.gone()
        // Called only to show the loading bar; its return value is ignored. SendSmsCallback hides
        // the bar again through canPay.
        canVerify()
        HttpV2Api.sendSms(request, SendSmsCallback(this))
    }

    private fun onBackClicked() {
        showUncompletedDialog()
    }

    /**
     * Shows the loading bar and returns true; canPay hides it.
     */
    override fun canVerify(): Boolean {
        view?.findViewById<ProgressBar>(R.id.gcd_loading)?.visible()
        return true
    }

    override fun canPay(): Boolean {
        view?.findViewById<ProgressBar>(R.id.gcd_loading)?.gone()
        return true
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Deadline on the elapsedRealtime clock. It is 0 until setupView runs, and both setup and a
     * successful resend in SendSmsCallback set it 60,000 ms ahead.
     */
    var resendDeadline: Long = 0

    override fun initData() {
    }

    override fun processLogic() {
    }
}
