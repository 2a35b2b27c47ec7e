/*
 * Restricts keyboard input on both password fields to the characters PasswordCharSet supplies, and
 * reports a password text variation as the input type.
 */
package com.drarelia.lib_login.login.password.change

import android.text.InputType
import android.text.method.NumberKeyListener
import params.PasswordCharSet

class PasswordKeyListener : NumberKeyListener() {
    override fun getAcceptedChars(): CharArray {
        return PasswordCharSet.Companion.passwordChars()
    }

    override fun getInputType(): Int {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
