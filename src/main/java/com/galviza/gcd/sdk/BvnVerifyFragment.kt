/*
 * Collects a BVN on a payment verification screen. Each input change clears any shown error and
 * refreshes the submit button. Submitting sends the text to verifyPayment with code 27 only when
 * it is exactly 11 characters long; otherwise it shows an inline error. Views come from the same
 * kind of lookup cache as the other verify fragments, emptied when the view is destroyed.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import android.view.View
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.util.StatisticsUtil

class BvnVerifyFragment : BasePage() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Caches only views that were found; a null root or unknown id returns null and is looked up
     * again next time.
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
        return false
    }

    override fun canPay(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int
            = R.layout.gcd_verify_bvn_layout

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun setupView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletBvnVerifyPageVisit", "PayWithWalletBvnVerifyPage(SDK)")
        cacheGet<InputView2>(R.id.gcd_bvn_input)!!.setOnInputChangeListener {
            updateSubmitState()
        }

        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.setOnGCDClickListener {
            submitBvn()
        }
    }

    override fun initData() {

    }

    override fun processLogic() {

    }

    private fun updateSubmitState() {
        // Clears the error first, even while loading, so an earlier "Invalid BVN code" message
        // disappears as soon as the user edits.
        cacheGet<InputView2>(R.id.gcd_bvn_input)!!.hideError()
        if (cacheGet<GCDButton>(R.id.gcd_submit_btn)?.isLoading() ?: false) return

        if (!TextUtils.isEmpty(cacheGet<InputView2>(R.id.gcd_bvn_input)?.get())) {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setEnabled()
        } else {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setDisabled()
        }
    }

    private fun submitBvn() {
        val bvn = cacheGet<InputView2>(R.id.gcd_bvn_input)?.get()
        // Example: 11 characters passes; 10 or 12 characters, or a null value when the input is
        // not found, falls to the error branch.
        if (bvn?.length == 11) {
            verifyPayment(27, bvn)
        } else {
            cacheGet<InputView2>(R.id.gcd_bvn_input)!!.showError("Invalid BVN code")
        }
    }
}
