package com.obrerel.kit.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows a list of texts one after another, each for a few seconds (e.g. the search hints).
 */
public class MarqueeView<T> extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;

    public MarqueeView(Context context) {
        super(context);
        setFlipInterval(INTERVAL_MS);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
    }

    /** Replaces the items (shown through toString) and starts flipping when there are two or more. */
    public void startWithList(List<T> items) {
        stopFlipping();
        removeAllViews();
        if (items == null) {
            return;
        }
        for (T item : items) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(String.valueOf(item));
            addView(textView);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }
}
