/*
 * Collects the wallet PIN for payment verification and shows the server's PIN errors on the page.
 * The PIN view takes no direct input; digits come from the key pad, whose click listener is this
 * page. A full four-character PIN is encrypted with StringUtil.pEncypt and sent through
 * verifyPayment, and handleResult then clears the PIN, logs the outcome and shows the message for
 * recognised codes.
 */
package com.galviza.gcd.sdk

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galviza.gcd.sdk.http.req.StatisticsEvent
import com.galviza.gcd.sdk.http.resp.CommonResult
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.ui.view.KeyboardGridLayout
import com.galviza.gcd.sdk.ui.view.PinEntryView
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.StringUtil

class PinVerifyPage : BasePage(), Marker {
    override fun getLayoutResId(): Int = R.layout.gcd_verify_jalrevo_pin_layout

    /** 缓存的 View，避免重复 findViewById **/
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Looks up a view once and reuses it after that. A view that is not found is not cached, so a
     * later call searches again.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun initData() {
        StatisticsUtil.get()
            .logPageViewEvent(
                "PayWithWalletPINVerifyPageVisit",
                "WalletPinVerifyPage(SDK)"
            )
    }


     override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied along with the view, so lookups after the view is recreated do not
        // return views from the destroyed hierarchy.
        viewCache.clear()
    }

    override fun canPay(): Boolean = false
    override fun canVerify(): Boolean = false

    override fun setupView() {
        (findCachedView(R.id.gcd_id_pinView) as PinEntryView?)?.setOnPinEnteredListener { pin ->
            if (pin.length == 4) {
                // A PIN of any length other than four characters is ignored here.
                verifyPayment(7, StringUtil.pEncypt(pin))
            }
        }
        (findCachedView(R.id.gcd_id_pinView) as PinEntryView?)?.setMode(2)
        (findCachedView(R.id.gcd_id_pinView) as PinEntryView?)?.isEnabled = false
        mParentView.findViewById<KeyboardGridLayout>(R.id.gcd_key_pad)
            .setNumKeyboardClickListener(this)
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener { showUncompletedDialog() }
    }

    override fun processLogic() {

    }

    /**
     *
     * Handle the result of a request and perform error handling based on the response code.
     *
     */
    override fun handleResult(resp: CommonResult): Boolean {
        (findCachedView(R.id.gcd_id_pinView) as PinEntryView?)?.setText("")
        StatisticsUtil.get()
            .logEvent(
                StatisticsEvent("PayWithWalletPINVerifyResult")
                    .add("PINErrorMessage", resp.getRespMsg())
            )

        val respCode = resp.getRespCode()
        // Returns true when the code is one of those shown here as an error. The pin_ codes match
        // case-insensitively, so PIN_300001 counts, while CFRONT_300024 and the CMPW codes must
        // match exactly. Every other code returns false with no message shown.
        return when {
            "pin_300044".equals(respCode, true) || "CFRONT_300024" == respCode
                    || "pin_300026".equals(respCode, true) -> {
                showErrorMessage(resp.getRespMsg())
                true
            }
            "pin_300001".equals(respCode, true) -> {
                showErrorMessage(resp.getRespMsg())
                true
            }
            else -> {
                // The CMPW codes are shown only while the page is attached to an activity. When it
                // is detached they fall through to false.
                if (activity != null) {
                    when (resp.getRespCode()) {
                        "CMPW0001", "CMPW0002", "CMPW0003", "CMPW0004",
                        "CMPW0005", "CMPW0006", "CMPW0007", "CMPW0008" -> {
                            showErrorMessage(resp.getRespMsg())
                            return true
                        }
                    }
                }
                false
            }
        }
    }


    /**
     * Shows the error message and marks the PIN input as erroneous.
     */
    fun showErrorMessage(info: String) {
        (findCachedView(R.id.gcd_error) as TextView?)?.visible()
        (findCachedView(R.id.gcd_error) as TextView?)?.text = info
        (findCachedView(R.id.gcd_id_pinView) as PinEntryView?)?.setShowError(true)
    }
}
