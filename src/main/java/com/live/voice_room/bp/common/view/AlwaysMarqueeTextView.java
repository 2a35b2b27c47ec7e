/*
 * A TextView that keeps reporting itself as focused, so TextView's focus-dependent marquee
 * scrolling keeps running while another view holds focus.
 */
package com.live.voice_room.bp.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlwaysMarqueeTextView extends AppCompatTextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        // Always true, so any focus check in TextView passes whatever the real focus state is.
        return true;
    }
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gains are forwarded; a loss never reaches TextView, so nothing tied to focus
        // is stopped when focus leaves.
        if(focused){
            super.onFocusChanged(true, direction, previouslyFocusedRect);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Window focus loss is held back the same way.
        if(focused){
            super.onWindowFocusChanged(true);
        }
    }

}
