/*
 * A clickable span for one SplitText segment. A tap dispatches on the segment type, and drawing
 * switches the underline and link color.
 */
package com.obrerel.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obrerel.model.SplitText;

class SplitClickableSpan extends ClickableSpan {
    final Activity activity;
    final SplitText text;
    final int type;
    final SpanClickCallback callback;
    final boolean underlined;

    SplitClickableSpan(Activity activity, int type, SplitText splitText,
                       SpanClickCallback clickCallback, boolean z) {
        this.activity = activity;
        this.type = type;
        this.text = splitText;
        this.callback = clickCallback;
        this.underlined = z;
    }

    /**
     * Does nothing without an activity. Outer-jump segments open their url in a chooser,
     * inside-jump segments open the terms page, and click-listener segments call the callback if
     * one was given. Other types are ignored.
     */
    @Override
    public void onClick(View widget) {
        Activity activity = this.activity;
        if (activity != null) {
            if (type == SplitTextType.TYPE_JUMP_END_OUTER.type) {
                SplitTextSpanUtil.openUrl(this.text.url, activity);
            } else if (type == SplitTextType.TYPE_JUMP_INSIDE_END.type) {
                SplitTextSpanUtil.openTermsPage(this.text.url, activity);
            } else if (type == SplitTextType.TYPE_CLICK_LISTENER.type &&
                    callback != null) {
                callback.onClick();
            }
        }
    }

    /**
     * Underlined spans get a fixed color and no background. Others keep the paint color set by the
     * superclass and lose the underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (underlined) {
            ds.setColor(Color.parseColor("#00A0BF"));
            ds.bgColor = 0;
        }
        ds.setUnderlineText(underlined);
    }
}
