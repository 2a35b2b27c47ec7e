/*
 * Drives the OTP check screen of a LoginCheckOtpPage: it wires the pin entry to a server check and
 * runs the resend cycle. A countdown from page.mTick shows the seconds left on the send-sms label.
 * When the countdown ends, the label turns back into a resend button and the other-channel options
 * appear. resetState clears the input and errors, hides those options and posts a new send through
 * the tick's handler. After a check, showResultDialog shows a success or failure dialog that
 * closes itself after two seconds. On success it also routes on to the next page.
 */
package com.galviza.gcd.sdk

import android.graphics.Color
import android.os.Handler
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.basedialog.MessageDialog
import com.jalrevo.lib.ui.titlebar.PpTitleBar
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.SendSmsV2Req
import com.galviza.gcd.sdk.ui._page.v2.LoginCheckOtpPage
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.PinEntryView
import com.galviza.gcd.sdk.util.BarUtils
import com.galviza.gcd.sdk.util.PageRouteUtil
import com.galviza.gcd.sdk.util.SdkUtils
import com.galviza.gcd.sdk.util.StringUtil
import com.galviza.gcd.sdk.util.Tick

class LoginCheckOtpController(val page: LoginCheckOtpPage) {

    /**
     * Every completed entry goes to verifyPin, which ignores any pin whose length is not exactly
     * 4.
     */
    fun bindPinView() {
        page.findViewById<PinEntryView>(R.id.gcd_id_pinView)
            .setOnPinEnteredListener { verifyPin(page, it) }
    }

    /**
     * Runs from the countdown's finish action and undoes the icon, text and empty click action
     * that showCountdown set.
     */
    fun showResendButton() {
        page.findViewById<TextView>(R.id.gcd_send_sms)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.gcd_sms,
            0,
            0,
            0
        )
        page.findViewById<TextView>(R.id.gcd_send_sms)?.text =
            page.getString(R.string.gcd_str_resend_code)
        // A tap asks for a fresh code with argument 0, the same call that resetState posts.
        page.findViewById<TextView>(R.id.gcd_send_sms)?.setOnClickListener {
            page.mD.sendOtp(0)
        }
    }

    fun showOtherMethodsOption() {
        page.findViewById<TextView>(R.id.gcd_other_methods).visible()
        page.findViewById<TextView>(R.id.gcd_no_verification_code_receive).visible()
        page.findViewById<TextView>(R.id.gcd_other_methods).setOnClickListener {
            // The dialog is built once and reused on later taps, so the email and listener given
            // at first open stay fixed.
            if (page.mOtherChannelOtpDialog == null) {
                page.mOtherChannelOtpDialog =
                    OtherChannelOtpDialog(page, page.mEmail)
                page.mOtherChannelOtpDialog?.listener = LoginCheckOtpHolder(page)
            }
            page.mOtherChannelOtpDialog?.show()
        }
    }


    /**
     * Tick passes each remaining second to showCountdown. The finish Runnable restores the resend
     * button, shows the other options and sets page.mD.sendingRequest to null.
     */
    fun startCountdown() {
        val listener = Tick.TickListener { time -> showCountdown(time) }
        page.mTick.start(
            listener,
            Runnable {
                showResendButton()
                showOtherMethodsOption()
                page.mD.sendingRequest = null
            })
    }

    fun setupTitleBar() {
        page.setStatusBarColor(ContextCompat.getColor(page, R.color.gcd_page_bg_color))
        BarUtils.setStatusBarLightMode(page, true)
        val ppHeader = page.findViewById<PpTitleBar>(R.id.gcd_title_bar)
        ppHeader.setBackButtonClickListener { page.onBackPressed() }
    }

    /**
     * Returns the screen to a fresh-input state before a new send: empty pin, no error, sms label
     * shown, other-channel options hidden.
     */
    fun resetState() {
        page.findViewById<PinEntryView>(R.id.gcd_id_pinView).editText.setText("")
        page.findViewById<PinEntryView>(R.id.gcd_id_pinView)
            .setMode(1)
        page.findViewById<TextView>(R.id.gcd_error).gone()
        page.findViewById<PinEntryView>(R.id.gcd_id_pinView).setShowError(false)
        page.findViewById<TextView>(R.id.gcd_send_sms)?.visible()
        page.findViewById<TextView>(R.id.gcd_no_verification_code_receive).gone()
        page.findViewById<TextView>(R.id.gcd_other_methods).gone()
        // The send is posted to the tick's handler rather than run inline, so it runs on a later
        // pass of that handler's looper, after the view changes above.
        page.mTick.mHandler.post { page.mD.sendOtp(0) }
    }

    /**
     * For time 42 the label reads "(42s)". The icon is removed, and an empty click listener makes
     * taps do nothing while the countdown runs.
     */
    fun showCountdown(time: Int) {
        page.findViewById<TextView>(R.id.gcd_send_sms)
            ?.setCompoundDrawables(null, null, null, null)
        page.findViewById<TextView>(R.id.gcd_send_sms)?.text = "($time" + "s)"
        page.findViewById<TextView>(R.id.gcd_send_sms)?.setTextColor(Color.parseColor("#858A8F"))
        page.findViewById<TextView>(R.id.gcd_send_sms)?.setOnClickListener { }
    }

    /**
     * tip is used only on failure; on success a fixed login-success string is shown instead.
     */
    fun showResultDialog(isResultSuccess: Boolean, tip: String?) {
        val builder = MessageDialog.Builder(page)
        builder.setCloseHidden(true)
        val colorBlack: Int = ContextCompat.getColor(page, R.color.gcd_text_color_black)
        val resId: Int = if (isResultSuccess) {
            builder.setMessage(
                StringUtil.getStyleColorString(
                    page.getString(R.string.gcd_login_successfully), colorBlack
                )
            )
            R.drawable.gcd_result_success
        } else {
            builder.setMessage(StringUtil.getStyleColorString(tip, colorBlack))
            R.drawable.gcd_fail
        }
        builder.setIconRes(resId)
        val builderDialog = builder.build()
        // Only the success dialog gets a dismiss action. It calls ActivityStack finishAll and then
        // launches page.nextPage, or route 1 when nextPage is 0 or negative.
        if (isResultSuccess) {
            builderDialog.setOnDismissListener {
                ActivityStack.getInstance()
                    .finishAll()
                PageRouteUtil.launch(if (page.nextPage > 0) page.nextPage else 1)
            }

        }
        builderDialog.show()
        // Without a page handler, no automatic dismiss is scheduled.
        val h: Handler = page.mHandler ?: return
        val r = Runnable {
            // After the 2000 ms wait, the dialog is dismissed only if it is still showing and
            // SdkUtils still accepts the page as an activity context.
            if (builderDialog.isShowing() && SdkUtils.isValidActivityContext(page)) {
                builderDialog.dismiss()
            }
        }

        h.postDelayed(r, 2000L)
    }


    /**
     * The parameter shadows the page property. A pin such as "123" sends nothing. A 4-digit pin
     * builds a request from the page's phone (passed through getPhoneWithCode), businessType 2
     * when registering or 4 otherwise, the last send type and the pin. It then shows loading and
     * hands the result to CheckOtpResultListener.
     */
    private fun verifyPin(page: LoginCheckOtpPage, pin: String) {
        if (pin.length == 4) {
            val p = page.mD
            val req = SendSmsV2Req()
            val otpPage = p.page
            req.phoneNo = StringUtil.getPhoneWithCode(otpPage.phone)
            req.businessType = if (otpPage.isRegister) 2 else 4
            req.sendType = p.lastSendType
            req.smsCode = pin
            p.page.showLoading()
            HttpV2Api.checkOTP(req, CheckOtpResultListener(p.page, p))
        }
    }
}
