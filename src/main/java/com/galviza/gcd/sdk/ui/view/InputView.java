/*
 * A text-entry view wrapping an AppCompatEditText with a clear button, a password eye button and a
 * formatter chosen by the inputType attribute. It is its own TextWatcher and focus listener:
 * afterTextChanged toggles the clear button, reapplies input filters for the number, decimal,
 * EmailInputHelper and PasswordInputHelper types, and for EmailInputHelper regroups the digits in
 * blocks of four. skipTextChange links beforeTextChanged and afterTextChanged so the nested
 * callbacks caused by that regrouping are ignored, and get strips the inserted spaces from the
 * value.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.galviza.gcd.sdk.BaseCustomView;
import com.galviza.gcd.sdk.DatePickerDialog;
import com.galviza.gcd.sdk.DatePickerHelper2;
import com.galviza.gcd.sdk.DecimalInputHelper;
import com.galviza.gcd.sdk.EmailInputHelper;
import com.galviza.gcd.sdk.NumberInputHelper;
import com.galviza.gcd.sdk.PasswordInputHelper;
import com.galviza.gcd.sdk.PasswordInputHelper2;
import com.galviza.gcd.sdk.PhoneInputHelper2;
import com.galviza.gcd.sdk.PlaceholderMarker;
import com.galviza.gcd.sdk.PlainEmailInputHelper;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.ReservedMarker;

import java.util.Objects;
import java.util.regex.Pattern;

public class InputView extends BaseCustomView implements TextWatcher, View.OnFocusChangeListener {

    public String hint, dateResultFormat, datePickerTitle;
    public String beforeText;

    /**
     * Holds one of the helper objects created in initViews, or stays null when inputType is
     * outside 1 to 8; afterTextChanged branches on its runtime type.
     */
    public Object formatter;
    public DatePickerDialog datePickerDialog;
    //格式化后 setText 引起的回调跳过处理
    public boolean skipTextChange = false;
    public boolean hideClearButton;

    public AppCompatEditText editText;
    public ImageView clearButton, eyeButton;
    /**
     * Starts false; togglePasswordVisibility flips it, so it is true after an odd number of
     * toggles.
     */
    public boolean passwordVisible;

    /**
     * digits is the length cap for the filters, with 0 meaning no cap; inputType picks the
     * formatter and defaults to 2.
     */
    public int digits, inputType, datePickerMode;

    public InputView(@NonNull Context context) {
        super(context, null);
    }

    public InputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onInitAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.InputView);
        this.inputType = typedArray.getInt(R.styleable.InputView_gcd_input_view_input_type, 2);
        this.hint = typedArray.getString(R.styleable.InputView_gcd_input_view_hint);
        this.digits = typedArray.getInt(R.styleable.InputView_gcd_input_view_number_digits, 0);

        this.datePickerTitle = typedArray.getString(R.styleable.InputView_gcd_input_view_date_picker_title);
        typedArray.getColor(R.styleable.InputView_gcd_input_view_date_picker_btn_color, Color.BLACK);
        this.datePickerMode = typedArray.getInt(R.styleable.InputView_gcd_input_view_date_picker_mode, 1);
        this.dateResultFormat = typedArray.getString(R.styleable.InputView_gcd_input_view_date_result_format);

        this.hideClearButton = typedArray.getBoolean(R.styleable.InputView_gcd_input_view_hide_clear_btn, false);

        typedArray.recycle();
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.gcd_input_view_layout, this);
        findViewById(R.id.gcd_container);
        editText = findViewById(R.id.gcd_edit);
        clearButton = findViewById(R.id.gcd_clear);
        eyeButton = findViewById(R.id.gcd_eye);
        findViewById(R.id.gcd_error_module);
        TextView errorText = findViewById(R.id.gcd_error_text);
        editText.setHint(this.hint);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        // Clears focus on each touch-down and returns false, so the EditText still handles the
        // touch itself.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                editText.clearFocus();
            }
            return false;
        });
        clearButton.setOnClickListener(v -> {
            editText.setText("");
        });
        // Each value maps to one helper class constructed with this view; any other value leaves
        // formatter null and disables the type-specific handling.
        switch (inputType) {
            case 2:
                formatter = new PlainEmailInputHelper(InputView.this);
                break;
            case 1:
                formatter = new PasswordInputHelper2(InputView.this);
                break;
            case 3:
                formatter = new PhoneInputHelper2(InputView.this);
                break;
            case 4:
                formatter = new DatePickerHelper2(InputView.this);
                break;
            case 5:
                formatter = new NumberInputHelper(InputView.this);
                break;
            case 6:
                formatter = new DecimalInputHelper(InputView.this);
                break;
            case 7:
                formatter = new EmailInputHelper(InputView.this);
                break;
            case 8:
                formatter = new PasswordInputHelper(InputView.this);
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!skipTextChange) {
            // Captured only outside a regrouping pass and with spaces stripped, so getBefore
            // reports the previous raw value rather than the intermediate text.
            beforeText = Objects.requireNonNull(this.editText.getText()).toString().replaceAll(" ", "");
        }
    }


    public static void togglePasswordVisibility(InputView inputView) {
        // Changing the transformation method can move the cursor, so the selection is saved first
        // and restored afterwards.
        int selectStart = inputView.editText.getSelectionStart();
        int selectEnd = inputView.editText.getSelectionEnd();
        // The current state picks the new method: visible text gets masked again, masked text is
        // revealed; the flag and the eye icon are then updated to match.
        inputView.editText.setTransformationMethod(inputView.passwordVisible
                ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance()
        );
        inputView.passwordVisible = !inputView.passwordVisible;
        inputView.editText.setSelection(selectStart, selectEnd);
        inputView.eyeButton.setImageResource(inputView.passwordVisible
                ? R.drawable.gcd_edit_eye_open
                : R.drawable.gcd_edit_eye_close
        );
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!hideClearButton) {
            boolean show = true;
            // Shown only when there is text and the field has focus; onFocusChange applies the
            // same rule when focus changes.
            if (s.length() == 0 || !this.editText.isFocused()) {
                show = false;
            }
            this.clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (this.formatter != null) {
            // Filters are reapplied through the helper's own inputView on every change, using its
            // current digits value.
            if (this.formatter instanceof NumberInputHelper) {
                ((NumberInputHelper) this.formatter).inputView.applyNumberFilter();
            }
            if (this.formatter instanceof DecimalInputHelper) {
                ((DecimalInputHelper) this.formatter).inputView.applyNumberFilter();
            }
            if (formatter instanceof EmailInputHelper) {
                ((EmailInputHelper) this.formatter).inputView.applyDigitFilter();
                InputView input = ((EmailInputHelper) this.formatter).inputView;
                // The setText below re-enters this method synchronously; the flag makes that
                // nested call only clear itself instead of regrouping again.
                if (input.skipTextChange) {
                    input.skipTextChange = false;
                } else {
                    input.skipTextChange = true;
                    //每四位插入一个空格，并同步调整光标位置
                    StringBuffer allNoSpace = new StringBuffer(s);
                    int cursor = input.editText.getSelectionStart();
                    int i;
                    // Spaces are removed as they are met (stepping i back), and a space is
                    // inserted at every fifth position, giving groups of four; the cursor shifts
                    // with each edit left of it. Example: 123456789 with the cursor at 9 becomes
                    // 1234 5678 9 with the cursor at 11.
                    for (i = 0; i < allNoSpace.length(); i++) {
                        if (allNoSpace.charAt(i) == ' ') {
                            allNoSpace.delete(i, i + 1);
                            if (i < cursor) {
                                cursor--;
                            }
                            i--;
                        } else {
                            if ((i + 1) % 5 == 0) {
                                allNoSpace.insert(i, ' ');
                                if (i < cursor) {
                                    cursor++;
                                }
                            }
                        }
                    }
                    // Drops a trailing space so the text never ends with a separator.
                    if (allNoSpace.length() > 0 && allNoSpace.charAt(allNoSpace.length() - 1) == ' ') {
                        allNoSpace.delete(allNoSpace.length() - 1, allNoSpace.length());
                    }
                    input.editText.setText(allNoSpace);
                    // The cursor is clamped to the new length before being set.
                    input.editText.setSelection(Math.min(allNoSpace.length(), cursor));
                }
            }
            if (formatter instanceof PasswordInputHelper) {
                ((PasswordInputHelper) this.formatter).input.applyAlphanumericFilter();
            }
        }
    }

    public final void applyDigitFilter() {
        // Returning an empty string drops the whole inserted chunk and null accepts it unchanged,
        // so a paste with one disallowed character is rejected entirely.
        InputFilter digitFilter = (source, start, end, dest, dstart, dend) -> {
            String s = String.valueOf(source);
            if (!Pattern.matches("[\\d| ]*", s)) {
                return "";
            }
            return null;
        };
        // With no cap (digits 0) only the character filter is installed; setFilters replaces any
        // earlier filters.
        InputFilter[] filters = new InputFilter[digits > 0 ? 2 : 1];
        filters[0] = digitFilter;
        if (digits > 0) {
            // Leaves room for the separators: digits 16 gives (15 / 4) + 16 = 19, that is 16
            // digits plus 3 spaces.
            filters[1] = new InputFilter.LengthFilter((digits - 1) / 4 + digits);
        }
        editText.getEditableText().setFilters(filters);
    }
    public final void applyNumberFilter() {
        InputFilter digitFilter = (source, start, end, dest, dstart, dend) -> {
            String s = String.valueOf(source);
            if (!Pattern.matches("\\d*", s)) {
                return "";
            }
            return null;
        };
        InputFilter[] filters = new InputFilter[digits > 0 ? 2 : 1];
        filters[0] = digitFilter;
        if (digits > 0) {
            // Here the cap equals digits, since no separators are inserted for these types.
            filters[1] = new InputFilter.LengthFilter(digits);
        }
        editText.getEditableText().setFilters(filters);
    }
    public final void applyAlphanumericFilter() {
        InputFilter alphanumericFilter = (source, start, end, dest, dstart, dend) -> {
            String s = String.valueOf(source);
            // Accepts only letters, digits, '-' and '_'.
            if (!Pattern.matches("([a-zA-Z0-9]|-|_)*", s)) {
                return "";
            }
            return null;
        };
        InputFilter[] filters = new InputFilter[digits > 0 ? 2 : 1];
        filters[0] = alphanumericFilter;
        if (digits > 0) {
            filters[1] = new InputFilter.LengthFilter(digits);
        }
        editText.getEditableText().setFilters(filters);
    }


    public String get() {
        // Spaces are stripped, so grouped digit text comes back without separators; getText must
        // not return null here.
        return Objects.requireNonNull(this.editText.getText()).toString().replaceAll(" ", "");
    }

    public CharSequence getBefore() {
        return beforeText;
    }

    public int getDigit() {
        return this.digits;
    }

    public View getEdit() {
        return this.editText;
    }
    public Editable getEditable() {
        return this.editText.getText();
    }

    @Override
    public final boolean isFocused() {
        return this.editText.isFocused();
    }

    public void setDigit(int digits) {
        // Only types 5, 6 and 7 store the new cap and reapply their filter at once; every other
        // type ignores the call.
        if (inputType == 5 ||
                inputType == 6) {
            this.digits = digits;
            applyNumberFilter();
        }
        if (inputType == 7) {
            this.digits = digits;
            applyDigitFilter();
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        editText.setHint(this.hint);
    }

    public void setOnInputChangeListener(PlaceholderMarker listener) {

    }

    public void setOnInputFocusChangeListener(ReservedMarker reservedMarker) {

    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hideClearButton) {
            // Hidden on focus loss even when text remains.
            this.clearButton.setVisibility((hasFocus && this.editText.getText().length() > 0) ? View.VISIBLE : View.GONE);
        }
    }

    public void setText(String s) {
        editText.setText(s);
        // The cursor is placed at the end; s must not be null.
        editText.setSelection(s.length());
    }

}
