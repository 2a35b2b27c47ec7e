/*
 * Sets an InputView2 up with the eye button hidden and unbound and the email-address text input
 * type. It also applies the view's alphanumeric filter and keeps the view in a field.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class PasswordFieldBinder {

    public final InputView2 inputView;

    public PasswordFieldBinder(InputView2 inputView2) {
        inputView = inputView2;
        inputView2.eyeButton.setVisibility(View.GONE);
        inputView2.eyeButton.setOnClickListener(null);
        inputView2.editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        inputView2.applyAlphanumericFilter();
    }
}
