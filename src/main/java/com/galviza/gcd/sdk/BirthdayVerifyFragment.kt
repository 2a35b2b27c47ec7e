/*
 * Shows a birthday entry screen in a payment verification flow. The input's change listener keeps
 * the submit button's enabled state in step with whether any text is present. The button hands the
 * entered text to verifyPayment with code 3, and the title bar's back action opens the uncompleted
 * dialog. Views are looked up once through cacheGet and held in viewCache until the view is
 * destroyed or pending state is cleared.
 */
package com.galviza.gcd.sdk

import android.text.TextUtils
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.ui.view.TitleBar
import com.galviza.gcd.sdk.util.StatisticsUtil
import android.view.View

class BirthdayVerifyFragment : BasePage() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Maps a view id to the view found under the current root; only lookups that found a view are
     * stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view or finds it under getView(). When there is no root view or the id is
     * absent, it returns null without caching, so a later call tries again. The cast is unchecked,
     * so asking for the wrong type fails where the caller uses the result.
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
        // Drops cached views so later lookups do not reuse views from an old hierarchy.
        viewCache.clear()
    }

    override fun canVerify(): Boolean {
        return false
    }

    override fun canPay(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int
            = R.layout.gcd_verify_birthday_layout

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun setupView() {
        StatisticsUtil.get().logPageViewEvent("PayWithWalletBirthdayVerifyPageVisit", "PayWithWalletBirthdayVerifyPage(SDK)")
        cacheGet<InputView2>(R.id.gcd_birthday_input)!!.setOnInputChangeListener {
            updateSubmitState()
        }

        cacheGet<GCDButton>(R.id.gcd_submit_btn)!!.setOnGCDClickListener {
            submitBirthday()
        }

        cacheGet<TitleBar>(R.id.gcd_title_bar)!!.setOnBackListener {
            onBack()
        }
    }

    override fun initData() {

    }

    override fun processLogic() {

    }

    private fun updateSubmitState() {
        // While the button is loading the state is left alone, so typing cannot re-enable submit
        // during a request; a missing button counts as not loading.
        if (cacheGet<GCDButton>(R.id.gcd_submit_btn)?.isLoading() ?: false) return

        if (!TextUtils.isEmpty(cacheGet<InputView2>(R.id.gcd_birthday_input)?.get())) {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setEnabled()
        } else {
            cacheGet<GCDButton>(R.id.gcd_submit_btn)?.setDisabled()
        }
    }

    private fun submitBirthday() {
        val birthday = cacheGet<InputView2>(R.id.gcd_birthday_input)!!.get()
        verifyPayment(3, birthday)
    }

    private fun onBack() {
        showUncompletedDialog()
    }
}
