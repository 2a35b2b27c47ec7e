package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galviza.gcd.sdk.PinDotView;
import com.galviza.gcd.sdk.PinTextWatcher;

/**
 * Row of PIN cells fed by one hidden input. Mode 1 is a six-box OTP entry, mode 2 a four-dot PIN
 * entry; the listener gets the text once every cell is filled.
 */
public class PinEntryView extends LinearLayout {

    /**
     * Called with the whole entry once it reaches pinLength characters.
     */
    public interface OnPinEnteredListener {
        void onText(String pin);
    }

    public int style = 1;
    /** Four boxes until setMode: the login OTP's length (SendSmsV2Req.codeCount). */
    public int pinLength = 4;
    public String maskText;
    /** 1 selects every cell, 2 only the next empty one. */
    public int selectMode = 2;
    public boolean hasError;
    public int dotColor = Color.parseColor("#202046");
    public int borderWidth;
    public int borderColor = Color.parseColor("#D9D9E0");
    public int focusedBorderColor = Color.parseColor("#6A38E6");
    public int cornerRadius;
    public int backgroundColor = Color.WHITE;
    public final EditText hiddenInput;
    public OnPinEnteredListener textCallback;

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        borderWidth = dp(1);
        cornerRadius = dp(8);
        hiddenInput = new EditText(context);
        hiddenInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        hiddenInput.setCursorVisible(false);
        hiddenInput.setBackground(null);
        hiddenInput.addTextChangedListener(new PinTextWatcher(this));
        setOnClickListener(v -> hiddenInput.requestFocus());
        buildCells();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The cells come first (children 0 to pinLength - 1), the hidden input last.
     */
    private void buildCells() {
        removeAllViews();
        hiddenInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        for (int i = 0; i < pinLength; i++) {
            PinDotView cell = new PinDotView(this, getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(dotColor);
            LayoutParams params = new LayoutParams(0, dp(48), 1f);
            if (i > 0) {
                params.leftMargin = dp(8);
            }
            cell.setOnClickListener(v -> hiddenInput.requestFocus());
            addView(cell, params);
        }
        addView(hiddenInput, new LayoutParams(1, 1));
    }

    /**
     * 1 draws six boxes with the digits, 2 four circles; the entry is cleared.
     */
    public void setMode(int mode) {
        style = mode;
        pinLength = mode == 2 ? 4 : 6;
        hiddenInput.setText("");
        buildCells();
    }

    public void setShowError(boolean showError) {
        hasError = showError;
        for (int i = 0; i < pinLength; i++) {
            getChildAt(i).invalidate();
        }
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        textCallback = listener;
    }

    public void setText(String text) {
        hiddenInput.setText(text);
        hiddenInput.setSelection(hiddenInput.length());
    }

    public CharSequence getText() {
        return hiddenInput.getText();
    }

    public EditText getEditText() {
        return hiddenInput;
    }

    public EditText getEditTextView() {
        return hiddenInput;
    }

    public EditText getPinInput() {
        return hiddenInput;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        hiddenInput.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }
}
