/*
 * Collects a bank card's number, expiry, CVV and PIN, and enables the next button only when all
 * four pass length checks. On a click it checks that the expiry month has not passed, then asks
 * the server for the card's bank info. initData attaches listeners with safe calls to the view
 * fields that setupView fills, so a field still null at that point gets no listener. Every change
 * listener routes to updateNextButton. The click hands a BankCardInfoCallback holding this
 * fragment to the request, and that callback reads the same public fields to build the result.
 */
package com.galviza.gcd.sdk

import android.app.Activity
import android.content.Intent

import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.GetBankInfoByCardNoReq
import com.galviza.gcd.sdk.http.resp.BankInfo
import com.galviza.gcd.sdk.ui.base.BaseFragment
import com.galviza.gcd.sdk.ui.view.GCDButton
import com.galviza.gcd.sdk.ui.view.InputView2
import com.galviza.gcd.sdk.util.GsonUtil

import java.util.Calendar

import kotlinx.android.synthetic.main.gcd_fragment_add_new_bank_card.*

class AddBankCardFragment : BaseFragment(), VoidCallback2 {
    // Request code compared in onActivityResult; a result with any other code is ignored.
    private val REQUEST_BANK_PICK = 100

    override fun getLayoutResId(): Int {
        return R.layout.gcd_fragment_add_new_bank_card
    }

    override fun processLogic() {}

    override fun initData() {
        cardNumberInput?.setOnInputChangeListener { onCardNumberChanged(this) }
        validThruInput?.setOnInputChangeListener { onValidThruChanged(this) }
        cvvInput?.setOnInputChangeListener { onCvvChanged(this) }
        pcd_card_pin?.setOnInputChangeListener { onPinChanged(this) }
        nextButton?.setOnGCDClickListener { onNextClicked(this) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Needs this request code, RESULT_OK and a non-null intent; the BANK_ITEM extra is parsed
        // from JSON as BankInfo before the button is re-checked.
        if (requestCode == REQUEST_BANK_PICK
            && resultCode == Activity.RESULT_OK
            && intent != null
        ) {
            val item = intent.getStringExtra("BANK_ITEM")
            val info: BankInfo = GsonUtil.fromJson(item, BankInfo::class.java)
            updateNextButton()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupView() {
        cardNumberInput = mParentView.findViewById(R.id.pcd_card_number_input)
        validThruInput = mParentView.findViewById(R.id.pcd_valid_thru)
        cvvInput = mParentView.findViewById(R.id.pcd_cvv)
        nextButton = mParentView.findViewById(R.id.gcd_next)
    }


    // Recomputes the next button's enabled state from the current text lengths; a missing view
    // counts as length 0.
    fun updateNextButton() {
        val gcd = nextButton ?: return
        // While the button is loading, its enabled state is left as it is.
        if (gcd.isLoading()) return
        val cardNoLength: Int = if (cardNumberInput?.get() != null) {
            cardNumberInput?.get()!!.length
        } else {
            0
        }
        val dateLength: Int = if (validThruInput?.getText() != null) {
            validThruInput!!.getText().length
        } else {
            0
        }
        val cvvLength: Int = if (cvvInput?.getText() != null) {
            cvvInput!!.getText().length
        } else {
            0
        }
        val pinLength: Int = if (pcd_card_pin?.getText() != null) {
            pcd_card_pin?.getText()!!.length
        } else {
            0
        }
        // For example, 16 card digits, any expiry text, a CVV of 3 and a PIN of 4 enable it; 15
        // digits or a 4-digit CVV disable it.
        val enable: Boolean =
            cardNoLength >= minCardNumberLength && dateLength > 0 && cvvLength == 3 && pinLength >= 4
        if (enable) {
            gcd.setEnabled()
        } else {
            gcd.setDisabled()
        }
    }

    // Handlers take the fragment as a parameter, so each listener lambda passes its own fragment
    // in explicitly.
    companion object {
        const val NO_REQUEST: Int = 0
        private val minCardNumberLength = 16
        private fun onCardNumberChanged(fragment: AddBankCardFragment) {
            fragment.updateNextButton()
        }

        private fun onValidThruChanged(fragment: AddBankCardFragment) {
            fragment.updateNextButton()
        }

        private fun onCvvChanged(fragment: AddBankCardFragment) {
            fragment.updateNextButton()
        }

        private fun onPinChanged(fragment: AddBankCardFragment) {
            fragment.updateNextButton()

        }

        /**
         * Validates the expiry before the network call; only a non-expired card clears the error,
         * shows the loading dialog and sends the request.
         */
        private fun onNextClicked(fragment: AddBankCardFragment) {

            // The card counts as expired unless its month is not before the current month
            var invalidValidThru = true
            // calendarEnd becomes midnight on the 1st of the current month: after clear(), only
            // year and month are set back, so the day defaults to 1.
            val calendarEnd: Calendar = Calendar.getInstance()
            val yearEnd = calendarEnd.get(Calendar.YEAR)
            val monthEnd = calendarEnd.get(Calendar.MONTH)
            calendarEnd.clear()
            calendarEnd.set(Calendar.YEAR, yearEnd)
            calendarEnd.set(Calendar.MONTH, monthEnd)
            val parts: Array<String>? =
                fragment.validThruInput?.getText()?.split("/".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            // With no expiry view or an incomplete expiry, the card stays treated as expired.
            if (parts != null && parts.size >= 2 && parts[0].toIntOrNull() != null && parts[1].toIntOrNull() != null) {
                val calendarStart: Calendar = Calendar.getInstance()
                calendarStart.clear()
                // Expiry text is read as month/year, e.g. "03/2027" gives year 2027 and zero-based
                // month 2, so the card expires once the current month is after March 2027.
                val yearStart = parts[1].toInt()
                val monthStart = parts[0].toInt() - 1
                calendarStart.set(Calendar.YEAR, yearStart)
                calendarStart.set(Calendar.MONTH, monthStart)
                // Same-month expiry is not before calendarEnd, since both dates fall on the 1st of
                // their month.
                invalidValidThru = calendarStart.before(calendarEnd)
            }
            if (invalidValidThru) {
                fragment.validThruInput?.showError(fragment.getString(R.string.gcd_str_card_is_expired))
            } else {
                fragment.validThruInput?.hideError()
                // The card number goes in the request, and the callback writes it again into the
                // returned data.
                val q = GetBankInfoByCardNoReq(fragment.cardNumberInput?.get())
                fragment.showLoadingDialog(true)
                HttpV2Api.getBankInfoByCardNo(q, BankCardInfoCallback(fragment))
            }
        }
    }
    // Public so BankCardInfoCallback can read the entered values when the response arrives.
    var cardNumberInput: InputView2? = null
    var validThruInput: InputView2? = null
    var cvvInput: InputView2? = null
    var nextButton: GCDButton? = null

    // Finishes the host activity when this fragment is invoked as a VoidCallback2.
    override fun invoke() {
        getHostActivity()?.finish()
    }

}
