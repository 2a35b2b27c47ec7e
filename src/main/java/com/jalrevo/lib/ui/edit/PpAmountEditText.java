/*
 * Composite amount field that inflates a layout around an AmountEditText with a title, currency
 * symbol, lock icon, hint, clear button, error text, divider and action button. The constructor
 * reads styled attributes. initViews then binds the views and routes the inner field's focus and
 * text events into shared update methods, which decide which extras are visible and how the title
 * and divider are coloured. Amounts are read back through the inner field's normalized string, and
 * updateActionButton enables the action button only while that string is non-empty.
 */
package com.jalrevo.lib.ui.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.mikepenz.iconics.view.IconicsImageView;
import com.jalrevo.lib.ui.R;

import java.math.BigDecimal;

public class PpAmountEditText extends ConstraintLayout {
    private AmountEditText amountEditText;
    private ImageView closeView;
    private TextView symbolView;
    private IconicsImageView lockView;
    private TextView hintView;
    private TextView errorView;

    private TextView titleView;
    private View dividerView;
    private OnFocusChangeListener focusChangeListener;
    private boolean showErrorText;
    private boolean showLock;
    private boolean showCurrency;
    private boolean showTitle;
    private boolean showButton;
    /**
     * Holds the last setEnabled value; the constructor's attribute value is applied through
     * setEnabled in initViews.
     */
    private boolean enabled;

    private int titleNormalColor;
    private int titleFocusColor;
    /**
     * These are resource ids, resolved to colours with getResources().getColor when they are used.
     */
    private static final int textPrimaryColor = R.color.ppColorTextPrimary;
    private static final int dividerColor = R.color.ppColorDividerLine;

    private TextView actionView;

    private int textSize;
    private int hintTextSize;
    private int verticalMargin;
    private CharSequence hint;
    private CharSequence title;
    private CharSequence buttonText;
    private CharSequence error;

    public PpAmountEditText(Context context) {
        this(context, null);
    }

    public PpAmountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PpAmountEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ppAmountEditText, defStyleAttr, 0);
        showErrorText = ta.getBoolean(R.styleable.ppAmountEditText_am_edit_show_error_text, true);
        enabled = ta.getBoolean(R.styleable.ppAmountEditText_am_edit_enable, true);
        showTitle = ta.getBoolean(R.styleable.ppAmountEditText_am_edit_show_title, true);
        showLock = ta.getBoolean(R.styleable.ppAmountEditText_am_edit_show_lock, false);
        showCurrency = ta.getBoolean(R.styleable.ppAmountEditText_am_edit_show_currency, true);
        textSize = ta.getDimensionPixelSize(R.styleable.ppAmountEditText_am_edit_text_size, context.getResources().getDimensionPixelSize(R.dimen.ppAmountEditTextSize));
        hintTextSize = ta.getDimensionPixelSize(R.styleable.ppAmountEditText_am_edit_hint_text_size, context.getResources().getDimensionPixelSize(R.dimen.ppAmountEditTextSize));
        verticalMargin = ta.getDimensionPixelSize(R.styleable.ppAmountEditText_am_edit_vertical_margin, context.getResources().getDimensionPixelSize(R.dimen.ppAmountEditVerticalMargin));
        showButton = ta.getBoolean(R.styleable.ppAmountEditText_am_edit_show_button, true);
        titleNormalColor = ta.getColor(R.styleable.ppAmountEditText_am_edit_title_normal_color, ContextCompat.getColor(context, R.color.ppColorTextPrimary));
        titleFocusColor = ta.getColor(R.styleable.ppAmountEditText_am_edit_title_focus_color, ContextCompat.getColor(context, R.color.ppColorTextPrimary));
        hint = ta.getText(R.styleable.ppAmountEditText_am_edit_hint);
        title = ta.getText(R.styleable.ppAmountEditText_am_edit_title);
        buttonText = ta.getText(R.styleable.ppAmountEditText_am_edit_btn_text);
        // An empty or missing button text falls back to the library's pay string, and an empty
        // title falls back to its amount string.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = context.getResources().getString(R.string.lib_ui_pay);
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.lib_ui_amount);
        }
        ta.recycle();
        // initViews must run after every attribute is read, because it applies them to the
        // inflated views.
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.lib_ui_layout_amount_edit_text, this);
        amountEditText = findViewById(R.id.edit_amount);
        hintView = findViewById(R.id.tv_hint);
        errorView = findViewById(R.id.tv_error);
        symbolView = findViewById(R.id.tv_symbol);
        lockView = findViewById(R.id.iv_lock);
        closeView = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.view_divider);
        actionView = findViewById(R.id.tv_action);

        // The vertical margin attribute becomes the divider's top margin.
        LayoutParams lineParams = (LayoutParams) dividerView.getLayoutParams();
        lineParams.topMargin = verticalMargin;
        dividerView.setLayoutParams(lineParams);

        if (!showTitle) {
            titleView.setVisibility(GONE);
        } else {
            setTitle(title);
        }

        if (showButton) {
            actionView.setVisibility(VISIBLE);
        } else {
            actionView.setVisibility(GONE);
        }


        if (!showErrorText) {
            errorView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
        lockView.setVisibility(showLock ? VISIBLE : GONE);
        symbolView.setVisibility(showCurrency ? VISIBLE : GONE);
        setEnabled(enabled);
        amountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        // Focus and text events of the inner field drive this layout's state; external focus
        // listeners are called from onAmountFocusChanged.
        amountEditText.setOnFocusChangeListener((view, b) -> {
            onAmountFocusChanged(view, b);
        });
        amountEditText.setOnTextInputListener(text -> {
            onAmountChanged(text);
        });

        setButtonText(buttonText);

        closeView.setOnClickListener(view -> {
            onCloseClick(view);
        });
        // Applies the initial colours, clear button and hint for the field's current focus.
        updateFocusState(amountEditText.isFocused());
    }


    /**
     * Styling is updated before the external listener runs, and that listener receives the inner
     * edit text as its view.
     */
    private void onAmountFocusChanged(View view, boolean isFocus) {
        updateFocusState(isFocus);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, isFocus);
        }
    }

    private void onAmountChanged(String text) {
        // Any edit hides the error text. The divider loses its error colour only when the field is
        // unlocked and focused, where it turns to the primary colour.
        hintView.setVisibility(TextUtils.isEmpty(text) ? VISIBLE : GONE);
        setErrorVisible(false);
        updateCloseVisibility(amountEditText.isFocused());
        updateActionButton();

        if (!showLock && amountEditText.isFocused()) {
            dividerView.setBackgroundColor(getResources().getColor(textPrimaryColor));
        }

    }

    private void onCloseClick(View view) {
        amountEditText.setText("");
    }


    private void setErrorVisible(boolean show) {
        if (!showErrorText) {
            return;
        }
        errorView.setVisibility(show ? VISIBLE : GONE);
    }

    private void updateCloseVisibility(boolean isFocus) {
        // The clear button shows only for an unlocked, focused field that holds a non-empty
        // amount.
        if (showLock || !isFocus) {
            closeView.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(getAmountString())) {
                closeView.setVisibility(VISIBLE);
            } else {
                closeView.setVisibility(GONE);
            }
        }
    }

    private void updateError(CharSequence data) {
        // With error text disabled this changes nothing, including the divider colour.
        if (!showErrorText) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            setErrorVisible(false);
            dividerView.setBackgroundColor(getResources().getColor(dividerColor));
        } else {
            setErrorVisible(true);
            errorView.setText(data);
            dividerView.setBackgroundColor(getResources().getColor(R.color.ppColorError));
        }
    }

    /**
     * Focused and unlocked gives the normal title colour and the primary divider. Focused and
     * locked gives the title focus colour and the default divider. Unfocused hides the clear
     * button and uses the normal title and default divider. In every case the hint shows only
     * while the amount is empty.
     */
    private void updateFocusState(boolean isFocus) {
        if (isFocus) {
            updateCloseVisibility(true);
            if (!showLock) {
                titleView.setTextColor(titleNormalColor);
                dividerView.setBackgroundColor(getResources().getColor(textPrimaryColor));
            } else {
                titleView.setTextColor(titleFocusColor);
                dividerView.setBackgroundColor(getResources().getColor(dividerColor));
            }
        } else {
            closeView.setVisibility(GONE);
            titleView.setTextColor(titleNormalColor);
            dividerView.setBackgroundColor(getResources().getColor(dividerColor));
        }
        hintView.setVisibility(amountEditText.isAmountEmpty() ? VISIBLE : GONE);
    }


    /**
     * Focus lives in the inner field, so clearing a focused inner field fires
     * onAmountFocusChanged, which restyles the layout. The clear button is also hidden directly.
     */
    @Override
    public void clearFocus() {
        if (amountEditText != null) {
            amountEditText.clearFocus();
        }
        if (closeView != null) {
            closeView.setVisibility(GONE);
        }
    }

    /**
     * Returns an empty string before the inner field is inflated.
     */
    public String getAmountString() {
        if (amountEditText != null) {
            return amountEditText.getAmountString();
        } else {
            return "";
        }
    }

    public double getDoubleAmount() {
        if (amountEditText != null) {
            return amountEditText.getDoubleAmount();
        } else {
            return 0;
        }
    }

    public long getLongAmount() {
        String amount = getAmountString();
        if (TextUtils.isEmpty(amount)) {
            return 0L;
        }
        try {
            // Same cents conversion as the inner field: the amount is scaled by 100 and truncated,
            // so "0.999" gives 99. Empty or unparsable input gives 0.
            return new BigDecimal(amount).multiply(new BigDecimal(100)).longValue();
        } catch(Exception e) {
            return 0L;
        }
    }

    public void setTextInputListener(TextInputListener listener) {
    }

    public void updateActionButton() {
        if (actionView != null) {
            // Called on every text change; the button is enabled exactly when the normalized
            // amount is non-empty.
            setActionEnabled(!TextUtils.isEmpty(getAmountString()));
        }
    }

    public void setActionEnabled(boolean enable) {
        if (actionView != null) {
            actionView.setEnabled(enable);
        }
    }

    public void setActionButtonListener(OnClickListener listener) {
        if (actionView != null) {
            actionView.setOnClickListener(listener);
        }
    }

    public void setAmount(String amount) {
        if (amountEditText != null) {
            // setText goes through the inner field's watcher, so the value is reformatted and the
            // hint, clear button and action button are refreshed.
            amountEditText.setText(amount);
        }
    }


    public void setButtonText(CharSequence data) {
        if (actionView != null) {
            actionView.setText(data);
        }
    }

    public void setCurrencySymbol(String s) {
        // Empty symbols are ignored, so the previous symbol stays shown.
        if (!TextUtils.isEmpty(s) && symbolView != null) {
            symbolView.setText(s);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        enabled = enable;
        // Disabling also makes the inner field unfocusable in both modes and switches its text to
        // the normal colour. Enabling restores focusability and the primary text colour.
        amountEditText.setEnabled(enable);
        if (!enabled) {
            amountEditText.setFocusable(false);
            amountEditText.setFocusableInTouchMode(false);
            amountEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.ppColorTextNormal));
        } else {
            amountEditText.setFocusable(true);
            amountEditText.setFocusableInTouchMode(true);
            amountEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.ppColorTextPrimary));
        }
    }

    public void setError(@Nullable CharSequence error) {
        this.error = error;
        // The error is stored and shown at once; the next text edit hides the error text again
        // through onAmountChanged.
        updateError(error);
    }

    public void setHintText(CharSequence text) {
        this.hint = text;
        // An empty hint is stored but leaves the previously displayed hint text in place.
        if (!TextUtils.isEmpty(text)) {
            hintView.setText(hint);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener is not registered on this layout; it is kept and called for the inner
        // field's focus changes instead.
        focusChangeListener = listener;
    }

    public void setTitle(CharSequence t) {
        if (titleView != null) {
            titleView.setText(t);
        }
    }


    public interface TextInputListener {

    }
}
