/*
 * Asks for a bank card PIN during payment verification. setupView logs a page visit, binds the
 * bank icon and title, wires the PIN input, submit button and back action, and sets the info text.
 * Input changes enable submit only when text is present and no request is loading. Submitting
 * passes the PIN to verifyPayment with code 1, and back opens the uncompleted dialog. Both
 * canVerify and canPay answer true, the first after showing the button's loading state, the second
 * after resetting its status to 0.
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

class PinVerifyFragment : BasePage() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Found views are cached by id; a null root view or unknown id gives null and nothing is
     * stored.
     */
    private fun <T : View> cacheGet(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            viewCache[id] = view ?: return null
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    override fun clearPending() {
        super.clearPending()
        viewCache.clear()
    }

    override fun canVerify(): Boolean {
        // Switches the button to loading, which makes updateSubmitState ignore later input changes
        // while that state lasts.
        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.showLoading()
        return true
    }

    override fun canPay(): Boolean {
        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.status = 0
        return true
    }

    override fun getLayoutResId(): Int
        = R.layout.gcd_verify_bank_pin_layout

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun setupView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletBankPinVerifyPageVisit", "PayWithWalleBankPinVerifyPage(SDK)")
        // Hands the icon and title views to the inherited bindBankCard; both must exist in the
        // layout or the !! throws.
        bindBankCard(
            cacheGet<ImageView>(R.id.gcd_icon)!!,
            cacheGet<TextView>(R.id.gcd_bank_title)!!
        )

        cacheGet<InputView2>(R.id.gcd_bank_pin_input)!!.setOnInputChangeListener {
            updateSubmitState()
        }

        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.setOnGCDClickListener {
            submitPin()
        }

        cacheGet<TitleBar>(R.id.gcd_title_bar)!!.setOnBackListener {
            onBack()
        }

        cacheGet<TextView>(R.id.gcd_info)!!.text = "Card PIN verification is required by your bank \nfor this transaction."
    }

    override fun initData() {

    }

    override fun processLogic() {

    }

    private fun updateSubmitState() {
        // Example: with the button loading and text "1234", the state is left untouched; with the
        // button not loading and empty text, submit is disabled.
        if (cacheGet<GCDButton>(R.id.gcd_submit_btn)?.isLoading() ?: false) return

        if (!TextUtils.isEmpty(cacheGet<InputView2>(R.id.gcd_bank_pin_input)?.get())) {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setEnabled()
        } else {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setDisabled()
        }
    }

    private fun submitPin() {
        val pin = cacheGet<InputView2>(R.id.gcd_bank_pin_input)?.get()
        verifyPayment(1, pin)
    }

    private fun onBack() {
        showUncompletedDialog()
    }
}
