package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Page title bar: a back arrow at the start and a centred title. The back arrow calls the back
 * listener, or finishes nothing when none is set.
 */
public class TitleBar extends FrameLayout {

    public interface OnBackListener {
        void onBack();
    }

    private final TextView backView;
    private final TextView titleView;
    private OnBackListener onBackListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        backView = new TextView(context);
        backView.setText("\u2190");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        backView.setTextColor(Color.parseColor("#202046"));
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(v -> {
            if (onBackListener != null) {
                onBackListener.onBack();
            }
        });
        addView(backView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#202046"));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        setMinimumHeight(height);
    }

    public void setOnBackListener(OnBackListener listener) {
        onBackListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
