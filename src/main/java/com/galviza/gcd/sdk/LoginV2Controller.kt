/*
 * Drives the phone login screen by wiring the title bar, agreement checkbox, phone field, clear
 * icon and Next button to handlers; the click, check and focus handlers live in the companion and
 * take the page explicitly. Typing flows through PhoneTextWatcher into page.mD.inputPhone, which
 * the focus handler, updateNextState and the pre-check request read. Next proceeds only with the
 * agreement checked, then puts the button in its loading state and calls HttpV2Api.phonePreCheck.
 * showIncompleteDialog asks before leaving, and its Leave button calls ActivityStack.finishAll.
 */
package com.galviza.gcd.sdk

import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.jalrevo.lib.ui.button.PpButton
import com.jalrevo.lib.ui.titlebar.PpTitleBar
import com.galviza.gcd.sdk.http.HttpV2Api
import com.galviza.gcd.sdk.http.req.PreCheckPhoneReq
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.visible
import com.galviza.gcd.sdk.util.BarUtils
import com.galviza.gcd.sdk.util.StatisticsUtil
import com.galviza.gcd.sdk.util.StringUtil
import app.basedialog.MessageDialog
import kotlin.text.Regex

class LoginV2Controller(val page: LoginV2Page) {

    /**
     * PhoneTextWatcher sets this before rewriting the field, so the afterTextChanged call caused
     * by that rewrite clears the flag and skips formatting instead of formatting again without
     * end.
     */
    var skipNextFormat = false

    companion object {
        @JvmStatic
        fun onAgreementChanged(page: LoginV2Page, v: CompoundButton?, checked: Boolean) {
            // Checking only hides the hint; it is shown again only when Next is tapped while
            // unchecked.
            if (checked) {
                page.findViewById<android.widget.TextView>(R.id.tvAgreementHint).gone()
            }
        }

        @JvmStatic
        fun onBackClicked(page: LoginV2Page, v: View?) {
            page.onBackPressed()
        }

        @JvmStatic
        fun onPhoneFocusChanged(page: LoginV2Page, v: View?, hasFocus: Boolean) {
            // Same rule as in PhoneTextWatcher: the clear icon shows only while the field has
            // focus and holds text.
            if (hasFocus && page.mD.inputPhone.isNotEmpty()) {
                page.findViewById<AppCompatImageView>(R.id.gcd_clear).visible()
            } else {
                page.findViewById<AppCompatImageView>(R.id.gcd_clear).gone()
            }
        }

        @JvmStatic
        fun onClearClicked(page: LoginV2Page, v: View?) {
            // Empty text still runs PhoneTextWatcher, which skips formatting, hides the clear icon
            // and sets inputPhone to empty.
            page.findViewById<AppCompatEditText>(R.id.gcd_edit).setText("")
        }

        @JvmStatic
        fun onNextClicked(page: LoginV2Page, controller: LoginV2Controller, v: View?) {
            if (page.findViewById<AppCompatCheckBox>(R.id.checkAgreement).isChecked) {
                StatisticsUtil.get().logClickEvent(
                    "PayWithWalletLoginPageElementClick",
                    "LoginPage(SDK)",
                    "Next"
                )
                val model = page.mD
                val req = PreCheckPhoneReq(StringUtil.getPhoneWithCode(StringUtil.phoneWithZero(model.inputPhone)))
                model.page.mU.page.findViewById<TextView>(R.id.gcd_error).gone()
                // Loading is set before the request because updateNextState returns early while
                // the button is loading, so typing cannot re-enable Next during the pre-check.
                model.page.mU.page.findViewById<PpButton>(R.id.gcd_next_btn).setLoading(true)
                HttpV2Api.phonePreCheck(req, PreCheckPhoneListener(model.page, req))
            } else {
                // Without the agreement nothing is sent; the hint is shown and plays gcd_alpha_in.
                controller.page.findViewById<android.widget.TextView>(R.id.tvAgreementHint).visible()
                controller.page.findViewById<android.widget.TextView>(R.id.tvAgreementHint).startAnimation(
                    AnimationUtils.loadAnimation(controller.page, R.anim.gcd_alpha_in)
                )
            }
        }

        @JvmStatic
        fun onDialogConfirmed(v: View?) {
            ActivityStack.getInstance().finishAll()
        }
    }

    fun setupTitleBar() {
        page.setStatusBarColor(ContextCompat.getColor(page, R.color.gcd_page_bg_color))
        BarUtils.setStatusBarLightMode(page, true)
        // Inside this lambda the two-argument companion onBackClicked is called, which calls
        // page.onBackPressed, not the instance onBackClicked below.
        page.findViewById<PpTitleBar>(R.id.gcd_title_bar).setBackButtonClickListener { v ->
            onBackClicked(page, v)
        }
    }

    fun bindAgreement() {
        val agreement = page.findViewById<AppCompatCheckBox>(R.id.checkAgreement)
        agreement.setOnCheckedChangeListener { v, checked ->
            onAgreementChanged(page, v, checked)
        }
    }

    fun bindInputs() {
        page.findViewById<AppCompatEditText>(R.id.gcd_edit).setRawInputType(InputType.TYPE_CLASS_PHONE)
        // The 13-char limit fits 11 digits plus the two spaces PhoneTextWatcher inserts.
        page.findViewById<AppCompatEditText>(R.id.gcd_edit).filters = arrayOf(
            DigitsOnlyFilter(),
            InputFilter.LengthFilter(13)
        )
        page.findViewById<AppCompatEditText>(R.id.gcd_edit).setOnFocusChangeListener { v, hasFocus ->
            onPhoneFocusChanged(page, v, hasFocus)
        }
        // The watcher is added before the setText below, so a prefilled phone is formatted and
        // copied into inputPhone like typed input.
        page.findViewById<AppCompatEditText>(R.id.gcd_edit).addTextChangedListener(
            PhoneTextWatcher(this, page)
        )
        page.findViewById<AppCompatImageView>(R.id.gcd_clear).setOnClickListener { v ->
            onClearClicked(page, v)
        }
        val phone = page.phone
        if (phone != null) {
            page.findViewById<AppCompatEditText>(R.id.gcd_edit).setText(
                StringUtil.getPhoneWithoutCode(phone)
            )
        } else {
            page.findViewById<AppCompatEditText>(R.id.gcd_edit).setText("")
        }
    }

    /**
     * Back asks to confirm leaving the unfinished transaction.
     */
    fun onBackClicked() {
        showIncompleteDialog()
    }

    fun bindNextButton() {
        page.findViewById<PpButton>(R.id.gcd_next_btn).setOnClickListener { v ->
            onNextClicked(page, this, v)
        }
    }

    /**
     * Updates the enabled state of the Next button.
     * Phone: 0 followed by 10 digits, or 10-11 digits not starting with 0
     */
    fun updateNextState() {
        val button = page.findViewById<PpButton>(R.id.gcd_next_btn)
        if (button.isLoading()) return
        // Example: 08123456789 (0 and 10 digits), 8123456789 and 81234567890 (10 or 11 digits, no
        // leading 0) enable Next; 0812345678 does not.
        button.isEnabled = page.mD.inputPhone.matches(
            Regex("^0\\d{10}$")
        ) || page.mD.inputPhone.matches(
            Regex("^[1-9]\\d{9,10}$")
        )
    }

    fun showIncompleteDialog() {
        val msg = page.getString(R.string.gcd_str_continue_to_earn_rewards)
        val listener = View.OnClickListener { v -> onDialogConfirmed(v) }
        val themeRes = com.jalrevo.lib.ui.R.style.ppDefaultDialogTheme
        val builder = MessageDialog.Builder(page)
        builder.setType(1)
        builder.setTitle(R.string.gcd_str_transaction_not_yet_completed)
        builder.setMessage(msg)
        // Continue gets no listener; only Leave runs onDialogConfirmed.
        builder.setConfirmButton(R.string.gcd_str_continue, null)
        builder.setCancelButton(R.string.gcd_str_leave, listener)
        builder.setCloseHidden(true)
        builder.setGravity(Gravity.NO_GRAVITY)
        builder.setThemeRes(themeRes)
        val dialog = builder.show()
        // show may return null, hence the safe calls; back and outside touches do not dismiss the
        // dialog, and its close icon is hidden.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

}
