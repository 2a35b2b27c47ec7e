package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class PhoneInputHelper {
    public final InputView2 input;


    public PhoneInputHelper(InputView2 inputView2) {
        this.input = inputView2;
        inputView2.eyeButton.setVisibility(View.GONE);
        this.input.eyeButton.setOnClickListener(null);
        // The raw number class is applied after setInputType, so the keyboard ends up numeric.
        this.input.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.input.editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, with the spacing applied by the filter.
        this.input.applyDigitFilterWithSpacing();
    }
}
