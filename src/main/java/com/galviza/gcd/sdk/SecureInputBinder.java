/*
 * Hides and unbinds an InputView2's eye button and sets the email-address text input type, without
 * applying any input filter.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class SecureInputBinder {

    public SecureInputBinder(InputView2 inputView) {
        inputView.eyeButton.setVisibility(View.GONE);
        inputView.eyeButton.setOnClickListener(null);
        inputView.editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
    }
}
