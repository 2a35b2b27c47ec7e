/*
 * Sets up an InputView for digits that are masked like a password. The eye button toggles
 * visibility, and the view's number filter is applied.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class DecimalInputHelper {
    public final InputView inputView;

    public DecimalInputHelper(InputView inputView) {
        this.inputView = inputView;

        inputView.eyeButton.setVisibility(View.VISIBLE);
        inputView.eyeButton.setOnClickListener(v -> InputView.togglePasswordVisibility(inputView));
        // The number class with the password variation gives a numeric keyboard and hides the
        // typed digits.
        inputView.editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.applyNumberFilter();
    }
}
