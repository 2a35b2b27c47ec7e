/*
 * Sets up an InputView for phone input. The eye button is hidden and its listener cleared, and no
 * reference to the view is kept.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class PhoneInputHelper2 {
    public PhoneInputHelper2(InputView inputView) {
        inputView.eyeButton.setVisibility(View.GONE);
        inputView.eyeButton.setOnClickListener(null);
        inputView.editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
