/*
 * Keeps the login phone field in 3-4-4 form and mirrors it into page.mD.inputPhone: each change
 * strips the spaces, reinserts them, writes the text back and keeps the cursor after the same
 * digit. Rewriting the field calls afterTextChanged again, so LoginV2Controller.skipNextFormat
 * lets that nested call pass without formatting. Every call also refreshes the clear icon and
 * hides the agreement hint.
 */
package com.galviza.gcd.sdk

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.galviza.gcd.sdk.ui._page.v2.LoginV2Page
import com.galviza.gcd.sdk.ui.base.gone
import com.galviza.gcd.sdk.ui.base.visible

class PhoneTextWatcher(
    val controller: LoginV2Controller,
    val page: LoginV2Page
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val edit = page.findViewById<AppCompatEditText>(R.id.gcd_edit)
        var phone = edit.text.toString()

        // Phone format: XXX XXXX XXXX (max 13 chars with spaces)
        if (!TextUtils.isEmpty(phone)) {
            if (controller.skipNextFormat) {
                controller.skipNextFormat = false
            } else {
                controller.skipNextFormat = true
                val stringBuffer = StringBuffer(phone)
                var index = edit.selectionStart

                // Strip existing spaces and insert new ones in a single pass
                var i = 0
                // Example: pasting "08123" with the cursor at 5 makes i=3 insert a space, giving
                // "081 23" with index moved to 6; a removed space before the cursor moves it back
                // by one.
                while (i < stringBuffer.length) {
                    if (stringBuffer[i] == ' ') {
                        stringBuffer.delete(i, i + 1)
                        if (i < index) {
                            index--
                        }
                        // This cancels the i++ below, so the char that slid into slot i is checked
                        // next.
                        i--
                    } else {
                        // Space at index 3, then at every 5th position after it (format 3-4-4)
                        if ((i - 3) % 5 == 0) {
                            stringBuffer.insert(i, ' ')
                            if (i < index) {
                                index++
                            }
                        }
                    }
                    i++
                }

                try {
                    edit.setText(stringBuffer.toString())
                    edit.setSelection(Math.min(stringBuffer.length, index))
                } catch (ignored: Exception) {
                }
            }
        }

        val gcdEdit = page.findViewById<AppCompatEditText>(R.id.gcd_edit)
        // Same clear-icon rule as onPhoneFocusChanged, here read from s.
        if (gcdEdit.isFocused && s.isNotEmpty()) {
            page.findViewById<AppCompatImageView>(R.id.gcd_clear).visible()
        } else {
            page.findViewById<AppCompatImageView>(R.id.gcd_clear).gone()
        }
        page.findViewById<TextView>(R.id.tvAgreementHint).gone()
        page.mD.inputPhone = s.toString()
    }
}
