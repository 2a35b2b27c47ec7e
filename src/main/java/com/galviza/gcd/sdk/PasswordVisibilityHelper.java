/*
 * Makes an InputView2 a password field whose text starts masked. The eye button is shown, and each
 * tap on it calls InputView2.togglePasswordVisibility for this same input to switch the masking.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView2;

public final class PasswordVisibilityHelper {
    public final InputView2 input;

    public PasswordVisibilityHelper(InputView2 inputView2) {
        this.input = inputView2;
        inputView2.eyeButton.setVisibility(View.VISIBLE);
        this.input.eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                InputView2.togglePasswordVisibility(PasswordVisibilityHelper.this.input);
            }
        });
        // Text with the password variation, so the text starts masked.
        this.input.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
