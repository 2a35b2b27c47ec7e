/*
 * Asks for the bank card's CVV and submits it for payment verification. Each input change
 * re-evaluates the submit button, a tap submits through the inherited verifyPayment, and the
 * question mark opens a help dialog with a title, text and image. canVerify and canPay move the
 * button into and out of its loading state, and the title bar's back shows the uncompleted dialog.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.ui.view.TitleBar
import com.galviza.gcd.sdk.util.StatisticsUtil

class VerifyBankCvvPage : BasePage() {

    override fun getLayoutResId() = R.layout.gcd_verify_bank_cvv_layout

    override fun processLogic() {

    }

    override fun setupView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletBankCvvVerifyPageVisit", "PayWithWalletBankCvvVerifyPage(SDK)")
        view?.findViewById<InputView2>(R.id.gcd_cvv_input)
                ?.setOnInputChangeListener { updateSubmitState() }
        view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setOnGCDClickListener { submitCvv() }
        val iv = requireView().findViewById<ImageView>(R.id.gcd_icon)
        val tv = requireView().findViewById<TextView>(R.id.gcd_bank_title)
        bindBankCard(iv, tv)
        view?.findViewById<TitleBar>(R.id.gcd_title_bar)?.setOnBackListener { navigateBack() }
        view?.findViewById<TextView>(R.id.gcd_info)?.text = "CVV verification is required by your bank \nfor this transaction."
    }

    override fun initData() {
        // Attached in initData through view?., so nothing is attached if the view does not exist
        // yet.
        view?.findViewById<ImageView>(R.id.gcd_question_mark)?.setOnClickListener(::showCvvHelp)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //<editor-fold desc="私有方法">


    private fun navigateBack() {
        showUncompletedDialog()
    }
    //</editor-fold>

    private fun updateSubmitState() {
        // Skipped while the button is loading, so a pending request keeps its state.
        if (view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.isLoading() != true) {
            StatisticsUtil.get().logClickEvent("PayWithBankCardVerifyPageElementClick", "BankCardVerifyPage(SDK)", "Next")
            val code = view?.findViewById<InputView2>(R.id.gcd_cvv_input)?.get()
            // A null code, when the input is not found, counts as empty and disables the button.
            if (!TextUtils.isEmpty(code)) {
                view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setEnabled()
            } else {
                view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.setDisabled()
            }
        }
    }


    private fun showCvvHelp(v: View) {
        // Does nothing when hostActivity() returns null.
        hostActivity()?.let {
            val dialog = NotificationDialog(it)
            val title = it.getString(R.string.gcd_str_how_to_view_cvv)
            dialog.show()
            dialog.titleView.text = title
            val content = it.getString(R.string.gcd_str_check_the_3_digits_)
            dialog.contentView.text = content
            val imgId = R.drawable.gcd_notify_cvv
            dialog.imageView.setImageResource(imgId)
        }
    }

    override fun canVerify(): Boolean {
        view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.showLoading()
        return true
    }

    override fun canPay(): Boolean {
        // Only resets the status; the enabled state is recomputed on the next input change.
        view?.findViewById<GCDButton>(R.id.gcd_submit_btn)?.status = 0
        return true
    }

    private fun submitCvv() {
        val code = view?.findViewById<InputView2>(R.id.gcd_cvv_input)?.get()
        // Passes 9 with the entered code, which is null when the input view is not found.
        verifyPayment(9, code)
    }
}
