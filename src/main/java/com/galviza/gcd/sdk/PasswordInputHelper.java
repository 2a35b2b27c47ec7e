package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui.view.InputView;

public final class PasswordInputHelper {
    public final InputView input;

    public PasswordInputHelper(InputView inputView) {
        this.input = inputView;
        // The eye button is hidden (View.GONE) and has no click handler.
        inputView.eyeButton.setVisibility(8);
        this.input.eyeButton.setOnClickListener(null);
        // Input type 33 is a text class with the email-address variation. Entry is then limited by
        // the alphanumeric filter.
        this.input.editText.setInputType(33);
        this.input.applyAlphanumericFilter();
    }
}
