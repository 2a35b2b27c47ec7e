/*
 * Sets up an InputView for email. The eye button is hidden and its listener cleared, and the email
 * input type is set. The raw input type is then changed to number and the view's digit filter is
 * applied.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class EmailInputHelper {
    public final InputView inputView;

    public EmailInputHelper(InputView inputView) {
        this.inputView = inputView;

        inputView.eyeButton.setVisibility(View.GONE);
        inputView.eyeButton.setOnClickListener(null);
        inputView.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // setRawInputType replaces only the content type, so the keyboard becomes numeric.
        inputView.editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.applyDigitFilter();
    }
}
