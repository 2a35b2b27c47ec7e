package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class AmountInputHelper {
    public final InputView2 input;

    public AmountInputHelper(InputView2 inputView2) {
        this.input = inputView2;
        // The eye button is hidden and inert.
        inputView2.eyeButton.setVisibility(8);
        this.input.eyeButton.setOnClickListener(null);
        // Input type 2 is the number class, and the digit filter limits entry further.
        this.input.editText.setInputType(2);
        this.input.applyDigitFilter();
    }
}
