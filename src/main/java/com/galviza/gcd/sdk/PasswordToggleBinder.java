/*
 * Sets an InputView2 up for numeric password entry. It shows an eye button that toggles visibility
 * through InputView2.togglePasswordVisibility, and applies the numeric-password input type and the
 * digit filter.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class PasswordToggleBinder {

    public final InputView2 inputView;

    public PasswordToggleBinder(InputView2 inputView2) {
        inputView = inputView2;
        inputView2.eyeButton.setVisibility(View.VISIBLE);
        inputView2.eyeButton.setOnClickListener(v -> InputView2.togglePasswordVisibility(inputView));
        inputView2.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView2.applyDigitFilter();
    }
}
