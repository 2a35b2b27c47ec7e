/*
 * Asks for a mobile number during payment verification. Typing clears the input error and
 * refreshes the submit button, and submitting passes the text, possibly null, to verifyPayment
 * with code 4. When the host activity is a PaymentVerifyPage with a payment method, the header
 * names the masked bank and card number. Unlike the birthday and BVN screens, canPay shows the
 * button's loading state and answers true, while canVerify resets the button status and answers
 * false.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galviza.gcd.sdk.ui._page.v2.PaymentVerifyPage
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.util.StringUtil

class PhoneVerifyFragment : BasePage() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Stores only found views; without a root view or a matching id it returns null and retries on
     * the next call.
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
        // Puts the submit button's status back to 0 before answering; the !! throws if the button
        // is not in the layout.
        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.status = 0
        return false
    }

    override fun canPay(): Boolean {
        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.showLoading()
        return true
    }

    override fun getLayoutResId(): Int
        = R.layout.gcd_verify_phone_layout

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun setupView() {
        cacheGet<InputView2>(R.id.gcd_phone_input)!!.setOnInputChangeListener {
            updateSubmitState()
        }

        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.setOnGCDClickListener {
            submitPhone()
        }

        (hostActivity as? PaymentVerifyPage)?.getPaymentMethod()?.let {
            // Runs only when the host is a PaymentVerifyPage and returns a payment method;
            // otherwise the header keeps its layout text.
            cacheGet<TextView>(R.id.gcd_header)!!.text = getString(
                R.string.gcd_confirm_mobile_format,
                StringUtil.getSecurityBankNameAndAccountNo(it.bankName, it.cardNo)
            )
        }
    }

    override fun initData() {

    }

    override fun processLogic() {

    }

    private fun updateSubmitState() {
        cacheGet<InputView2>(R.id.gcd_phone_input)!!.hideError()
        // The return leaves updateSubmitState entirely, not just the let block, when the button is
        // loading.
        cacheGet<GCDButton>(R.id.gcd_submit_btn)?.let {
            if (it.isLoading()) return
        }
        if (!TextUtils.isEmpty(cacheGet<InputView2>(R.id.gcd_phone_input)?.get())) {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setEnabled()
        } else {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setDisabled()
        }
    }

    private fun submitPhone() {
        val phone = cacheGet<InputView2>(R.id.gcd_phone_input)?.get()
        verifyPayment(4, phone)
    }
}
