/*
 * Digit and delete keys in a grid that edit the PIN shown on a PIN verification page.
 * setNumKeyboardClickListener stores the listener and registers this grid as the click handler of
 * the eleven keys; it must run after those children exist. Each click casts the listener to
 * PinVerifyPage, hides that page's error text and the PIN view's error state, then appends the
 * pressed key's label or removes the last character.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.galviza.gcd.sdk.Marker;
import com.galviza.gcd.sdk.PinVerifyPage;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.ui.base.ExKt;

public class KeyboardGridLayout extends GridLayout implements View.OnClickListener {
    /**
     * Must be a PinVerifyPage, since onClick casts it without checking; while it is null, clicks
     * do nothing.
     */
    public Marker keyListener;

    public KeyboardGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumKeyboardClickListener(Marker listener) {
        keyListener = listener;
        findViewById(R.id.digit_0).setOnClickListener(this);
        findViewById(R.id.digit_1).setOnClickListener(this);
        findViewById(R.id.digit_2).setOnClickListener(this);
        findViewById(R.id.digit_3).setOnClickListener(this);
        findViewById(R.id.digit_4).setOnClickListener(this);
        findViewById(R.id.digit_5).setOnClickListener(this);
        findViewById(R.id.digit_6).setOnClickListener(this);
        findViewById(R.id.digit_7).setOnClickListener(this);
        findViewById(R.id.digit_8).setOnClickListener(this);
        findViewById(R.id.digit_9).setOnClickListener(this);
        findViewById(R.id.digit_del).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if(v.getId() == R.id.digit_del) {
            // 删除最后一位
            if(keyListener != null) {
                // Throws ClassCastException if the listener is of any other type.
                PinVerifyPage page = (PinVerifyPage) keyListener;
                TextView errorView = (TextView) page.findCachedView(R.id.gcd_error);
                if (errorView != null) {
                    ExKt.gone(errorView);
                }
                int pinViewId = R.id.gcd_id_pinView;
                PinEntryView pinView = (PinEntryView) page.findCachedView(pinViewId);
                if (pinView != null) {
                    pinView.setShowError(false);
                }
                PinEntryView currentPinView = (PinEntryView) page.findCachedView(pinViewId);
                if (currentPinView != null) {
                    CharSequence text = currentPinView.getText();
                    // An empty PIN is left as it is, so there is no substring call with a negative
                    // end.
                    if (text != null && !TextUtils.isEmpty(text)) {
                        PinEntryView targetPinView = (PinEntryView) page.findCachedView(pinViewId);
                        if (targetPinView != null) {
                            targetPinView.setText(text.subSequence(0, text.length() - 1).toString());
                        }
                    }
                }
            }
        } else {
            if(keyListener != null) {
                // The key's own label supplies the character that is appended.
                String c = ((TextView)v).getText().toString();
                PinVerifyPage page = (PinVerifyPage) keyListener;
                TextView errorView = (TextView) page.findCachedView(R.id.gcd_error);
                if (errorView != null) {
                    ExKt.gone(errorView);
                }
                int pinViewId = R.id.gcd_id_pinView;
                PinEntryView pinView = (PinEntryView) page.findCachedView(pinViewId);
                if (pinView != null) {
                    pinView.setShowError(false);
                }
                PinEntryView currentPinView = (PinEntryView) page.findCachedView(pinViewId);
                String current = String.valueOf(currentPinView != null ? currentPinView.getText() : null);
                // Appends only while the PIN has at most four characters, so the PIN grows to five
                // at most: "1234" becomes "1234" plus the key, and a five-character PIN is left
                // unchanged.
                if (current.length() <= 4) {
                    PinEntryView targetPinView = (PinEntryView) page.findCachedView(pinViewId);
                    if (targetPinView != null) {
                        targetPinView.setText(current + c);
                    }
                }
            }
        }
    }



}
