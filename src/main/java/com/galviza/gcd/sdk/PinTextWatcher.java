/*
 * Copies the hidden input of a PinEntryView into its child cells after each edit. It clears an
 * error once there is text. Each cell gets the mask text, the typed character, or an empty string
 * past the end of the text. Cells' selected states are updated while the hidden input has focus,
 * and the full text goes to textCallback when its length equals pinLength.
 */
package com.galviza.gcd.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.galviza.gcd.sdk.ui.view.PinEntryView;

public final class PinTextWatcher implements TextWatcher {

    public final PinEntryView pinView;

    public PinTextWatcher(PinEntryView pinEntryView) {
        pinView = pinEntryView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int length = editable.length();
        // The error is cleared only when the text is non-empty, so deleting back to empty leaves
        // an existing error shown.
        if (pinView.hasError) {
            if (length > 0) {
                pinView.setShowError(false);
            }
        }
        // The first pinLength children must be TextViews. Text longer than pinLength fills only
        // that many cells.
        for (int i = 0; i < pinView.pinLength; i++) {
            String text;
            if (editable.length() > i) {
                text = pinView.maskText;
                // A non-empty maskText replaces every typed character, so mask "*" with "123"
                // fills three cells with "*". A null or empty mask shows the characters
                // themselves.
                if (text != null && text.length() != 0) {
                    text = pinView.maskText;
                } else {
                    text = String.valueOf(editable.charAt(i));
                }
            } else {
                text = "";
            }
            TextView textView = (TextView) pinView.getChildAt(i);
            textView.setText(text);
            // Without focus, selected states keep whatever they were before.
            if (pinView.hiddenInput.hasFocus()) {
                boolean selected = false;
                View child = pinView.getChildAt(i);
                // selectMode 1 selects every cell. Mode 2 selects only the next cell to fill, or
                // the last cell once all are filled; with pinLength 4 and 2 characters that is
                // cell 2, and with 4 characters it is cell 3. Any other mode deselects all.
                if (1 == pinView.selectMode) {
                    selected = true;
                } else if (2 == pinView.selectMode) {
                    if (i == length || (i == pinView.pinLength - 1 && length == pinView.pinLength)) {
                        selected = true;
                    }
                }
                child.setSelected(selected);
            }
        }
        // Fires on every edit that leaves the length at exactly pinLength, not only the first time
        // it is reached.
        if (length == pinView.pinLength) {
            if (null != pinView.textCallback) {
                pinView.textCallback.onText(editable.toString());
            }
        }
    }
}
