/*
 * Single-line numeric input for money amounts. An input filter turns a leading decimal separator
 * into a zero-prefixed one and caps the digits after the separator at decimalNumber. The text
 * watcher strips grouping separators, reformats through AmountFormatUtils and reports a normalized
 * string to the listener. getAmountString converts the displayed text into a plain dot-decimal
 * string that the double and long getters parse, and the caret is kept pinned to the end of the
 * text.
 */
package com.jalrevo.lib.ui.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatEditText;

import formatting.AmountFormatUtils;

import java.math.BigDecimal;

public class AmountEditText extends AppCompatEditText implements TextWatcher {

    /** 小数点位数 */
    private int decimalNumber = 2;
    /**
     * Read from android:maxLength in the constructor; -1 means no length filter is added.
     */
    private int maxLength = -1;

    private OnTextInputListener listener;

    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    public AmountEditText(Context context) {
        this(context, null, R.attr.editTextStyle);
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int[] m = new int[]{android.R.attr.maxLength};
        TypedArray ta = context.obtainStyledAttributes(attrs, m);
        maxLength = ta.getInt(0, -1);
        ta.recycle();

        init();
    }

    private void init() {
        // 输入变化监听
        addTextChangedListener(this);
        // 处理首位小数点并限制小数点后的位数
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String textValue = dest.toString();
                String digital = AmountFormatUtils.getDecimalSeparator(getContext());
                // 首位为小数符号
                if (source.equals(digital) && textValue.length() == 0) {
                    // Typing the separator into an empty field yields "0" plus the separator, for
                    // example "0." when the separator is a dot.
                    return 0 + digital;
                }
                // 小数部分不超过 decimalNumber 位
                if (textValue.contains(digital) && (decimalNumber + 1 <= dend - textValue.indexOf(digital)
                        || source.toString().contains(digital))) {
                    return "";
                }
                return null;
            }
        };
        // 设置过滤器
        if (maxLength > 0) {
            setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
        } else {
            setFilters(new InputFilter[]{filter});
        }

        // 设置键盘类型
        if (decimalNumber <= 0) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // 单行
        setMaxLines(1);
        // 设置可输入的数字
        DigitsKeyListener keyListener = DigitsKeyListener.getInstance("0123456789.,");
        // Set after setInputType, which installs its own key listener; this limits keys to digits,
        // dot and comma.
        setKeyListener(keyListener);
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            // The listener sees the value before the reformatting below.
            listener.onTextInput(getAmountString());
        }
        try {
            String text = getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            String value = text.replace(AmountFormatUtils.getGroupingSeparator(getContext()), "");
            String showAmount = AmountFormatUtils.formatAmount(getContext(), value);
            if (text.equals(showAmount)) {
                return;
            }
            // The watcher is detached around setText so the reformatted text does not re-enter
            // afterTextChanged. A formatting exception leaves the typed text as it is.
            removeTextChangedListener(this);
            setText(showAmount);
            addTextChangedListener(this);
        } catch (Exception e) {

        }
    }

    public boolean isAmountEmpty() {
        return TextUtils.isEmpty(getAmountString());
    }

    public String getAmountString() {
        String amount = getText().toString();
        // Grouping separators are stripped and the decimal separator becomes a dot, so BigDecimal
        // and Double can parse the result. With a ',' grouping and a '.' decimal separator,
        // "1,234.5" becomes "1234.5".
        return amount.replace(AmountFormatUtils.getGroupingSeparator(getContext()), "").replace(AmountFormatUtils.getDecimalSeparator(getContext()), ".");
    }

    public int getDecimalNumber() {
        return decimalNumber;
    }

    public double getDoubleAmount() {
        try {
            String amount = getAmountString();
            if (TextUtils.isEmpty(amount)) {
                return 0;
            }
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return 以分为单位的数值
     */
    public long getLongAmount() {
        String amount = getAmountString();
        if (TextUtils.isEmpty(amount)) {
            return 0L;
        }
        try {
            // Scales by 100, and longValue drops any remaining fraction: "12.345" gives 1234.5 and
            // then 1234. Empty or unparsable text gives 0.
            return new BigDecimal(amount).multiply(new BigDecimal(100)).longValue();
        } catch(Exception e) {
            return 0L;
        }
    }

    public void setDecimalNumber(int decimalNumber) {
        this.decimalNumber = decimalNumber;
        if (decimalNumber <= 0) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Re-applied because setInputType replaces the key listener. The input filter reads
        // decimalNumber each time it runs, so it picks up the new value without being rebuilt.
        setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));

    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try {
            int end = getText().toString().length();
            // Any caret or selection that ends before the end of the text is moved to the end;
            // tapping inside "123" puts the caret after the 3. The nested call stops because its
            // selEnd equals end.
            if (selEnd < end) {
                setSelection(end);
            }
        } catch (Exception r) {

        }
    }

}
