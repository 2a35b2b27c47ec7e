/*
 * Sets up an InputView as a text password field whose eye button toggles whether the text is
 * shown.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class PasswordInputHelper2 {
    public final InputView inputView;

    public PasswordInputHelper2(InputView inputView) {
        this.inputView = inputView;

        inputView.eyeButton.setVisibility(View.VISIBLE);
        inputView.eyeButton.setOnClickListener(v -> InputView.togglePasswordVisibility(inputView));
        inputView.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
