/*
 * A labelled text field with a clear button, an eye icon and an error line, whose editing rules
 * depend on an input type read from XML attributes. onInitAttributes reads the attributes into
 * fields, and initViews then inflates the layout, wires the listeners and creates one helper
 * object for that type. On every edit, afterTextChanged sets the clear button's visibility and
 * re-applies the character filter that fits the helper's class. For the phone type it also
 * regroups the digits into blocks of four and uses the formatting flag to tell its own re-entrant
 * call apart from a user edit. Filter lengths come from digits, which setDigit can change later.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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

import com.jalrevo.lib.ui.picker.picker.XDatePickerDialog;
import com.galviza.gcd.sdk.BaseCustomView;
import com.galviza.gcd.sdk.DatePickerHelper;
import com.galviza.gcd.sdk.AmountInputHelper;
import com.galviza.gcd.sdk.PasswordVisibilityHelper;
import com.galviza.gcd.sdk.PasswordToggleBinder;
import com.galviza.gcd.sdk.NumericInputBinder;
import com.galviza.gcd.sdk.SecureInputBinder;
import com.galviza.gcd.sdk.PasswordFieldBinder;
import com.galviza.gcd.sdk.PhoneInputHelper;
import com.galviza.gcd.sdk.VoidCallback;
import com.galviza.gcd.sdk.SdkMarker;
import com.galviza.gcd.sdk.R;

import java.util.Calendar;
import java.util.Objects;
import java.util.regex.Pattern;

public class InputView2 extends BaseCustomView implements TextWatcher, View.OnFocusChangeListener {

    public TextView titleView;
    public AppCompatEditText editText;
    public ImageView clearButton;
    public ImageView eyeButton;
    public View errorModule;
    public TextView errorText;

    public int inputType;
    public String titleText;
    public String hintText;
    public int digits;
    public boolean hideClearButton;
    public boolean passwordVisible;
    public XDatePickerDialog datePickerDialog;
    public String datePickerTitle;
    public String dateFormat;
    /**
     * Set in initViews from inputType; it stays null for any type the switch does not list, and
     * then afterTextChanged skips every filter step.
     */
    public Object helper;
    /**
     * Snapshot of the text with spaces removed, taken before each change that is not a
     * reformatting pass.
     */
    public String textBefore;

    public boolean formatting = false; // 防止递归

    public InputView2(@NonNull Context context) {
        super(context,null);
    }

    public InputView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once at the end of afterTextChanged, but not during the phone reformatting pass.
     */
    public VoidCallback inputChangeListener;

    @Override
    public final void onInitAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        // Default type 2 selects NumericInputBinder in initViews.
        inputType = typedArray.getInt(R.styleable.InputView_gcd_input_view_input_type, 2);
        hintText = typedArray.getString(R.styleable.InputView_gcd_input_view_hint);
        // A value of 0 means the filters add no length limit.
        digits = typedArray.getInt(R.styleable.InputView_gcd_input_view_number_digits, 0);

        datePickerTitle = typedArray.getString(R.styleable.InputView_gcd_input_view_date_picker_title);
        if (TextUtils.isEmpty(datePickerTitle)) {
            datePickerTitle = "Select Date";
        }
        typedArray.getColor(R.styleable.InputView_gcd_input_view_date_picker_btn_color, Color.BLACK);
        typedArray.getInt(R.styleable.InputView_gcd_input_view_date_picker_mode, 1);
        dateFormat = typedArray.getString(R.styleable.InputView_gcd_input_view_date_result_format);

        hideClearButton = typedArray.getBoolean(R.styleable.InputView_gcd_input_view_hide_clear_btn, false);
        titleText = typedArray.getString(R.styleable.InputView_gcd_input_view_title);

        typedArray.recycle();
    }

    @Override
    public final void initViews() {
        // Reads titleText, hintText and inputType, so onInitAttributes must already have filled
        // them in.
        inflate(getContext(), R.layout.gcd_input_view_layout2, this);
        titleView = findViewById(R.id.gcd_title);
        editText = findViewById(R.id.gcd_edit);
        clearButton = findViewById(R.id.gcd_clear);
        eyeButton = findViewById(R.id.gcd_eye);
        errorModule = findViewById(R.id.gcd_error_module);
        errorText = findViewById(R.id.gcd_error_text);

        titleView.setText(titleText);
        editText.setHint(hintText);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        // Each press drops focus from the field; returning false still lets the EditText handle
        // the touch itself.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.clearFocus();
                }
                return false;
            }
        });
        clearButton.setOnClickListener(v -> editText.setText(""));

        // Types 4, 9 and 10 share the date helper; any other value leaves helper null.
        switch (inputType) {
            case 1:
                helper = new SecureInputBinder(this);
                break;
            case 2:
                helper = new NumericInputBinder(this);
                break;
            case 3:
                helper = new PasswordVisibilityHelper(this);
                break;
            case 4:
            case 9:
            case 10:
                helper = new DatePickerHelper(this);
                break;
            case 5:
                helper = new AmountInputHelper(this);
                break;
            case 6:
                helper = new PasswordToggleBinder(this);
                break;
            case 7:
                helper = new PhoneInputHelper(this);
                break;
            case 8:
                helper = new PasswordFieldBinder(this);
                break;
        }



    }

    /**
     * The chosen date is kept as a Calendar in the edit's tag; a missing or different tag yields
     * null.
     */
    public Calendar getDate() {
        Object tag = editText.getTag();
        if (tag instanceof Calendar) {
            return (Calendar) tag;
        }
        return null;
    }

    /**
     * The field's date changed: the date picker keeps it as its selected time.
     */
    public void refreshDate() {
        Calendar date = getDate();
        if (datePickerDialog != null && date != null) {
            datePickerDialog.setSelectedTime(date.getTimeInMillis());
        }
    }

    public View getEdit() {
        return editText;
    }

    public Editable getEditable() {
        return editText.getText();
    }

    public int getDigit() {
        return digits;
    }

    public void setHint(String hint) {
        hintText = hint;
        editText.setHint(hint);
    }

    /**
     * Puts the cursor after the last character of the new text.
     */
    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public String getText() {
        return editText.getText().toString();
    }

    public final void showError(String error) {
        errorModule.setVisibility(VISIBLE);
        errorText.setText(error);
    }


    public final void hideError() {
        errorModule.setVisibility(GONE);
        errorText.setText("");
    }


    // ----------------- clear button and focus listeners ---------------------

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Shows the clear button only while the field is focused and not empty; afterTextChanged
        // applies the same rule on each edit.
        if (hideClearButton) {
            return;
        }
        if (hasFocus && editText.getText().length() > 0) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // While formatting is set, the snapshot is skipped, so textBefore is not overwritten by a
        // reformatting pass.
        if(!formatting) {
            Editable text = editText.getText();
            Objects.requireNonNull(text);
            textBefore = text.toString().replaceAll(" ","");
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Hides the button when the text is empty or the field is unfocused, so clearing the text
        // also hides it.
        if (!hideClearButton) {
            if (s.length() == 0 || !editText.isFocused()) {
                clearButton.setVisibility(GONE);
            } else {
                clearButton.setVisibility(VISIBLE);
            }
        }

        boolean doNotCallNextListener = false;

        // The filter is set again on each change, using the current digits value.
        if (helper != null) {
            if(helper instanceof AmountInputHelper){
                ((AmountInputHelper)helper).input.applyDigitFilter();
            }
            if(helper instanceof PasswordToggleBinder){
                ((PasswordToggleBinder)helper).inputView.applyDigitFilter();
            }
            if(helper instanceof PhoneInputHelper){
                ((PhoneInputHelper)helper).input.applyDigitFilterWithSpacing();
                // The setText below re-enters this method with the flag set; that inner call only
                // resets the flag and suppresses the listener, so the listener fires once per user
                // edit.
                if(((PhoneInputHelper)helper).input.formatting) {
                    // 如果正在格式化，跳过后续处理，防止递归
                    ((PhoneInputHelper)helper).input.formatting = false;
                    doNotCallNextListener = true;
                }else{
                    ((PhoneInputHelper)helper).input.formatting = true;
                    // All spaces are removed and a space is put before each fifth position
                    // (indexes 4, 9, 14 …); the cursor moves by one for each space removed or
                    // added before it.
                    StringBuffer buffer = new StringBuffer(s);
                    int cursorPosition = ((PhoneInputHelper)helper).input.editText.getSelectionStart();
                    // Trace for "12345678" with the cursor at 8: at i=4 a space is inserted,
                    // giving "1234 5678" with the cursor at 9. An existing space is deleted and i
                    // is stepped back, so the same index is checked again.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.delete(i, i + 1);
                            if (i < cursorPosition) {
                                cursorPosition--;
                            }
                            i--; // 避免跳过字符
                        } else if ((i + 1) % 5 == 0) {
                            buffer.insert(i, ' ');
                            if (i < cursorPosition) {
                                cursorPosition++;
                            }
                        }
                    }
                    // Guard so the formatted text never ends in a space.
                    if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == ' ') {
                        buffer.delete(buffer.length() - 1, buffer.length());
                    }
                    ((PhoneInputHelper)helper).input.editText.setText(buffer);
                    ((PhoneInputHelper)helper).input.editText.setSelection(Math.min(buffer.length(), cursorPosition));
                }
            }
            if(helper instanceof PasswordFieldBinder){
                ((PasswordFieldBinder)helper).inputView.applyAlphanumericFilter();
            }
        }

        // The listener is skipped only when this call was the inner reformatting pass.
        if(!doNotCallNextListener && inputChangeListener != null){
            inputChangeListener.invoke();
        }

    }

    /**
     * Returns the space-free snapshot taken before the latest user edit.
     */
    public CharSequence getBefore() {
        return textBefore;
    }

    /**
     * Strips spaces, so a phone value shown as "1234 5678" returns "12345678".
     */
    public String get() {
        Editable text = editText.getText();
        Objects.requireNonNull(text);
        return text.toString().replaceAll(" ","");
    }

    /**
     * Reports the inner EditText's focus rather than this container's.
     */
    @Override
    public final boolean isFocused() {
        return editText.isFocused();
    }

    public void setOnInputFocusChangeListener(SdkMarker onFocusChangeListener) {
    }

    public void setOnInputChangeListener(VoidCallback onInputChangeListener) {
        inputChangeListener = onInputChangeListener;
    }

    /**
     * Only types 5, 6 and 7 accept a new limit; for other types both digits and the filters stay
     * unchanged.
     */
    public void setDigit(int digit) {
        if(inputType == 5 || inputType == 6){
            digits = digit;
            applyDigitFilter();
        }

        if(inputType == 7){
            digits = digit;
            applyDigitFilterWithSpacing();
        }
    }



    public final void applyDigitFilter() {
        // Returning "" rejects the whole inserted chunk if any character in it is not a digit, and
        // null keeps it.
        InputFilter digitsFilter = (source, start, end, dest, dstart, dend) -> {
            if (!Pattern.matches("\\d*", source)) { // 只允许数字
                return "";
            }
            return null;// 不修改输入
        };

        // One slot for the character filter, plus one for a length limit when digits is positive.
        InputFilter[] filters = new InputFilter[digits > 0 ? 2 : 1];
        filters[0] = digitsFilter;

        if (digits > 0) {
            filters[1] = new InputFilter.LengthFilter(digits); // 长度限制
        }

        editText.getEditableText().setFilters(filters);
    }

    public final void applyDigitFilterWithSpacing() {
        InputFilter digitsFilter = (source, start, end, dest, dstart, dend) -> {
            if (!Pattern.matches("[\\d ]*", source)) { // 只允许数字和空格
                return "";
            }
            return null;
        };

        InputFilter[] filters = new InputFilter[digits > 0 ? 2 : 1];
        filters[0] = digitsFilter;

        if (digits > 0) {
            // Adds room for one space per full block of four after the first digit: digits=11
            // gives 11 + 10/4 = 13, the length of "1234 5678 901".
            filters[1] = new InputFilter.LengthFilter(digits + ((digits - 1) / 4)); // 长度限制，考虑空格
        }

        editText.getEditableText().setFilters(filters);
    }


    public final void applyAlphanumericFilter() {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Accepts letters, digits, '-' and '_', and rejects the whole chunk otherwise.
            if (!Pattern.matches("([a-zA-Z0-9]|-|_)*", source)) {
                return "";
            }
            return null; // 不修改
        };

        InputFilter[] filters = new InputFilter[digits > 0 ? 2 : 1];
        filters[0] = filter;

        if (digits > 0) {
            filters[1] = new InputFilter.LengthFilter(digits);
        }

        editText.getEditableText().setFilters(filters);
    }

    public static void togglePasswordVisibility(InputView2 inputView) {
        // The selection is saved before the transformation method is swapped and restored
        // afterwards, and the eye icon follows the new visibility state.
        int revealPosition = inputView.editText.getSelectionStart(); // 保存初始光标位置
        int selectionEnd = inputView.editText.getSelectionEnd();

        // 切换可见性
        inputView.passwordVisible = !inputView.passwordVisible;
        inputView.editText.setTransformationMethod(
                inputView.passwordVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance()
        );


        // 恢复光标位置
        inputView.editText.setSelection(revealPosition, selectionEnd);

        // 更新图标
        inputView.eyeButton.setImageResource(inputView.passwordVisible ? R.drawable.gcd_edit_eye_open : R.drawable.gcd_edit_eye_close);
    }

}
