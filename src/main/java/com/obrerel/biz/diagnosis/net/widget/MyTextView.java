/*
 * Text view whose bring-point-into-view scrolling always targets the end of the text, so any
 * request to reveal a position lands on the last character.
 */
package com.obrerel.biz.diagnosis.net.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {
    public MyTextView(@NonNull Context context) {
        super(context);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean bringPointIntoView(int offset) {
        //自定义的方法，让其始终焦点滚动到底部
        CharSequence text = getText();
        // The requested offset is ignored: with 120 characters, any offset becomes 120, and null
        // text gives 0.
        offset = (text == null) ? 0 : text.length();
        return super.bringPointIntoView(offset);
    }
}
