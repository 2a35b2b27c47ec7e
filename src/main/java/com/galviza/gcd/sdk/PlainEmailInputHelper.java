/*
 * Sets up an InputView for email text with the eye button hidden. Unlike EmailInputHelper, it sets
 * no raw type and no filter.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class PlainEmailInputHelper {
    public PlainEmailInputHelper(InputView inputView) {
        inputView.eyeButton.setVisibility(View.GONE);
        inputView.eyeButton.setOnClickListener(null);
        inputView.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
