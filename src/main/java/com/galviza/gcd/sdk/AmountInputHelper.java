/*
 * Sets up an InputView2 for entering an amount: the eye button is hidden and loses its click
 * listener, and the field takes numbers only.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class AmountInputHelper {
    public final InputView2 input;

    public AmountInputHelper(InputView2 inputView2) {
        this.input = inputView2;
        inputView2.eyeButton.setVisibility(View.GONE);
        this.input.eyeButton.setOnClickListener(null);
        // Numbers only; the digit filter limits entry further.
        this.input.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.input.applyDigitFilter();
    }
}
