/*
 * A text view whose marquee keeps scrolling without focus and whose text direction follows the
 * activity layout.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrerel.util.CommonUtils;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(@NonNull Context context) {
        super(context);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee only while focused or selected, so always reporting focus
        // keeps it scrolling.
        return true;
    }

    @Override
    public int getTextDirection() {
        // In a right-to-left activity the direction is inherited from the parent; otherwise the
        // first strong character decides.
        return CommonUtils.isActivityRtl() ? View.TEXT_DIRECTION_INHERIT : View.TEXT_DIRECTION_FIRST_STRONG;
    }
}
