package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class PhoneInputHelper {
    public final InputView2 input;


    public PhoneInputHelper(InputView2 inputView2) {
        this.input = inputView2;
        inputView2.eyeButton.setVisibility(8);
        this.input.eyeButton.setOnClickListener(null);
        // The raw type 2 is applied after setInputType, so the keyboard ends up numeric.
        this.input.editText.setInputType(33);
        this.input.editText.setRawInputType(2);
        // Digits only, with the spacing applied by the filter.
        this.input.applyDigitFilterWithSpacing();
    }
}
