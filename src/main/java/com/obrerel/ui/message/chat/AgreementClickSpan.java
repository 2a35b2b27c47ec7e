package com.obrerel.ui.message.chat;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable run of text that calls back on a tap. It draws no link style of its own: the colour
 * comes from a ForegroundColorSpan on the same range, and there is no underline.
 */
public class AgreementClickSpan extends ClickableSpan {

    public interface OnClickCallback {
        void onClick();
    }

    private final OnClickCallback callback;

    public AgreementClickSpan(OnClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
