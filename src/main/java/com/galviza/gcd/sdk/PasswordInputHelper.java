package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class PasswordInputHelper {
    public final InputView input;

    public PasswordInputHelper(InputView inputView) {
        this.input = inputView;
        // The eye button is hidden (View.GONE) and has no click handler.
        inputView.eyeButton.setVisibility(View.GONE);
        this.input.eyeButton.setOnClickListener(null);
        // Text with the email-address variation; entry is then limited by the alphanumeric filter.
        this.input.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.input.applyAlphanumericFilter();
    }
}
