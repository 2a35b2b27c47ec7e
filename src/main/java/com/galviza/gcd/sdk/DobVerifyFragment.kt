/*
 * Shows a date-of-birth input page in the payment flow. Setup logs a page-view event and wires the
 * input, the submit button and the title-bar back button. The submit button is enabled only while
 * the input holds text. Submit passes the entered text to BasePage.verifyPayment with the value
 * 26, and back opens the uncompleted-payment dialog.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.ui.view.TitleBar
import com.galviza.gcd.sdk.util.StatisticsUtil

class DobVerifyFragment : BasePage() {
    override fun getLayoutResId(): Int {
        return R.layout.gcd_verify_dob_layout
    }

    override fun clearPending() {
        super.clearPending()
        // Views are looked up on demand, so nothing is cached here.
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletDobVerifyPageVisit", "PayWithWalletDobVerifyPage(SDK)")
        requireView().findViewById<InputView2>(R.id.gcd_birthday_input).setOnInputChangeListener {
            onBirthdayChanged()
        }
        requireView().findViewById<GCDButton>(R.id.gcd_submit_btn).setOnGCDClickListener {
            onSubmitClicked()
        }
        requireView().findViewById<TitleBar>(R.id.gcd_title_bar).setOnBackListener {
            onBackClicked()
        }
    }


    private fun onBirthdayChanged() {
        // While the submit button is loading it is left alone, so typing during a request cannot
        // re-enable it. Otherwise an empty input disables it and any text enables it.
        if (view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.isLoading() != true) {
            if (!TextUtils.isEmpty(view?.findViewById<InputView2>(R.id.gcd_birthday_input)?.get())) {
                view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setEnabled()
            } else {
                view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setDisabled()
            }
        }
    }

    private fun onSubmitClicked() {
        // Unlike the null-safe lookups in onBirthdayChanged, requireView throws if the fragment
        // has no view.
        BasePage.verifyPayment(this, 26, requireView().findViewById<InputView2>(R.id.gcd_birthday_input).get())
    }

    private fun onBackClicked() {
        showUncompletedDialog()
    }

    /**
     * Here both canVerify and canPay just return false with no other effect. OtpVerifyFragment2
     * uses the same overrides to show and hide its loading bar.
     */
    override fun canVerify(): Boolean {
        return false
    }

    override fun canPay() = false

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun initData() {
    }

    override fun processLogic() {
    }
}
