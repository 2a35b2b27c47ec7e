/*
 * A TextView that scrolls to the end of its text whenever it is asked to bring any offset into
 * view, so text appended at the bottom stays visible.
 */
package com.drarelia.common.diagnosis.net.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean bringPointIntoView(int offset) {
        // Always scroll to the end of the text
        CharSequence text = getText();
        // A null text counts as length 0. For example, with 120 characters and a request for
        // offset 10, it scrolls to offset 120.
        int length = text == null ? 0 : text.length();
        return super.bringPointIntoView(length);
    }
}
