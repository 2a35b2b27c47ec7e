/*
 * Configures an InputView2 for phone-style digit entry. It hides the eye button and clears its
 * handler, sets the phone input type, and applies the view's digit filter.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class NumericInputBinder {

    public NumericInputBinder(InputView2 inputView) {
        inputView.eyeButton.setVisibility(View.GONE);
        inputView.eyeButton.setOnClickListener(null);
        inputView.editText.setInputType(InputType.TYPE_CLASS_PHONE);
        inputView.applyDigitFilter();
    }
}
