/*
 * Sets up an InputView for plain digits. The eye button is hidden and its listener cleared, the
 * number input type is set and the view's number filter is applied.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class NumberInputHelper {
    public final InputView inputView;

    public NumberInputHelper(InputView inputView) {
        this.inputView = inputView;

        inputView.eyeButton.setVisibility(View.GONE);
        inputView.eyeButton.setOnClickListener(null);
        inputView.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.applyNumberFilter();
    }
}
