/*
 * Builds a phone-number input from an inflated layout holding an edit box, a country-code label, a
 * clear icon and a bottom message line. The constructor reads the PpFormStyle attributes into
 * fields, then initViews pushes them into the views, binds listeners and may focus the box and
 * raise the keyboard. One inner TextWatcher tracks the text, toggles the clear icon, adds spaces
 * for input type 3 and forwards each callback to an optional external watcher. Focus changes of
 * the inner edit box swap the frame background and reach the listener given to
 * setOnFocusChangeListener. Child view state is kept in the saved state's own sparse array instead
 * of the parent's ID-keyed container.
 */
package com.jalrevo.lib.ui.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jalrevo.lib.ui.R;
import com.jalrevo.lib.ui.util.CustomViewSavedState;

public class PpPhoneEditText extends ConstraintLayout {

    public PpPhoneEditText(Context context) {
        this(context, null);
    }

    /**
     * Digit count from the attribute; 0 means no length filter, and 11 moves the second space of
     * the phone format to index 8.
     */
    private int editMaxLength;
    /**
     * Raw form attribute value, default 1; 2 to 4 give a numeric keyboard, and 3 also turns on
     * space formatting.
     */
    private int editInputType;

    /**
     * Mirror of the raw text, spaces included, updated in afterTextChanged; the focus handler
     * reads it to decide whether the clear icon shows.
     */
    private String editContent;
    private String countryCodeText;
    private String hintText;
    private CharSequence bottomText;
    private boolean focused;
    private boolean clearPending;
    private boolean editEnabled;
    private boolean messageDirty;

    private int layoutBackgroundColor;
    private boolean editFocusable;
    private ConstraintLayout phoneLayout;
    private ConstraintLayout rootView;
    private AppCompatEditText editText;
    private TextView bottomMessageView;
    private TextView countryCodeView;
    private ImageView clearIcon;
    private TextWatcher editTextWatcher;
    private OnClickListener rightIconClickListener;
    private View.OnFocusChangeListener onFocusChangeListener;

    // Groups the number with a space after the 3rd digit and another before the last four
    private void formatWithSpaces(CharSequence s, int start, int before) {
        // Rebuilds the text keeping a space only at index 3 and at expectedMaxLength, dropping any
        // other space, and inserts a space whenever the character landing on either of those
        // positions is not already one.
        StringBuilder text = new StringBuilder();
        int expectedMaxLength;
        // With 11 digits the second space sits at index 8, giving 123 4567 8901 in 13 characters;
        // otherwise it sits at index 7, giving 123 456 and the rest.
        if(editMaxLength == 11){
            expectedMaxLength = 7 + 1;
        }else{
            expectedMaxLength = 6 + 1;
        }

        int firstIndex = 3;
        for (int i = 0; i < s.length(); i++) {
            if (i == firstIndex || i == expectedMaxLength || s.charAt(i) != ' ') {
                text.append(s.charAt(i));
                // Example: typing 1234 reaches length 4 with '4' last, so a space goes in before
                // it and the result is 123 4.
                if (text.length() == firstIndex + 1 || text.length() == expectedMaxLength + 1) {
                    if (text.charAt(text.length() - 1) != ' ') {
                        text.insert(text.length() - 1, ' ');
                    }
                }
            }
        }
        // Only a changed result is written back; setText fires this watcher again, and on already
        // formatted text the rebuild equals the input, which ends the recursion. The caret then
        // goes to the end of the text.
        if (!text.toString().equals(s.toString())) {
            editText.setText(text.toString());
            if (editText.getText() != null) {
                editText.setSelection(editText.getText().length());
            }
        }
    }

    private void applyEnabledState() {
        // When disabled, the edit text and country code get the normal text color; when enabled
        // their colors are left as they are.
        if (!editEnabled) {
            int color = getResources().getColor(R.color.ppColorTextNormal);
            editText.setTextColor(color);
            countryCodeView.setTextColor(color);
        }
        editText.setEnabled(editEnabled);
    }

    private void clearContent(){
        // Clearing the Editable fires afterTextChanged, which hides the clear icon, and then the
        // bottom message returns to its default text and color.
        Editable text = editText.getText();
        text.clear();
        resetBottomMessage();
    }

    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Missing attributes fall back to max length 0 (no filter), input type 1 (plain text),
        // enabled and focusable true, and the light background color; the TypedArray is recycled
        // once read.
        TypedArray styledAttrs = context.obtainStyledAttributes(
                attrs, R.styleable.PpFormStyle, defStyleAttr, 0);
        hintText = styledAttrs.getString(R.styleable.PpFormStyle_form_hide_text);
        bottomText = styledAttrs.getString(R.styleable.PpFormStyle_form_bottom_text);
        countryCodeText = styledAttrs.getString(R.styleable.PpFormStyle_form_country_code_text);
        layoutBackgroundColor = styledAttrs.getColor(R.styleable.PpFormStyle_form_layout_background, ContextCompat.getColor(context, R.color.ppColorBackgroundLight));
        editMaxLength = styledAttrs.getInt(R.styleable.PpFormStyle_form_edit_max_length,0);
        editInputType = styledAttrs.getInt(R.styleable.PpFormStyle_form_edit_input_type, 1);
        editEnabled = styledAttrs.getBoolean(R.styleable.PpFormStyle_form_edit_enable, true);
        editFocusable = styledAttrs.getBoolean(R.styleable.PpFormStyle_form_edit_focusable, true);
        styledAttrs.recycle();
    }

    private void bindListeners(final Context context) {
        // The focus listener goes on the inner edit box; the container's own
        // setOnFocusChangeListener only stores the callback that onEditFocusChange forwards to.
        editText.setOnFocusChangeListener((v, hasFocus) -> PpPhoneEditText.this.onEditFocusChange(context, v, hasFocus));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                editContent = s.toString();
                // The clear icon appears only while text exists and the field is enabled.
                if (s.toString().length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    if (editEnabled) clearIcon.setVisibility(View.VISIBLE);
                }
                if (editTextWatcher != null) {
                    editTextWatcher.afterTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editTextWatcher != null) {
                    editTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On empty text the external onTextChanged is skipped, unlike the other two
                // callbacks.
                if (s == null || s.length() == 0) {
                    return;
                }
                // Input type 3 of the form attribute gets the spaced phone format
                if (editInputType == 3) {
                    // formatWithSpaces may call setText, which re-enters these callbacks before
                    // the external watcher hears of the current change.
                    formatWithSpaces(s, start, before);
                }

                if (editTextWatcher != null) {
                    editTextWatcher.onTextChanged(s, start, before, count);
                }
            }
        });
        clearIcon.setOnClickListener(v -> onClearIconClick(v));
    }

    private void initViews(Context context) {
        // Views must be found before the setters below, which all write into them.
        inflate(context, R.layout.lib_ui_layout_form_phone_eidt, this);
        phoneLayout = findViewById(R.id.layout_phone_edit);
        rootView = (ConstraintLayout) findViewById(R.id.root_view);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        editText = (AppCompatEditText) findViewById(R.id.et_input);
        bottomMessageView = (TextView) findViewById(R.id.tv_bottom_message);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);

        setHintText(hintText);
        setEditInputType(editInputType);
        setBottomText(bottomText);
        setCountryCodeText(countryCodeText);
        setEditMaxLen(editMaxLength);
        setLayoutBackgroundColor(layoutBackgroundColor);
        // Listeners are bound before the focus request, so the first focus already runs
        // onEditFocusChange and sets the focused background.
        bindListeners(context);
        applyEnabledState();
        if (editFocusable) {
            focusAndShowKeyboard(editText);
        }
    }

    private void onEditFocusChange(Context context, View v, boolean hasFocus) {
        // The external listener runs first, before the background and icon change.
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
        this.focused = hasFocus;
        // Losing focus hides the clear icon whatever the content.
        if (!hasFocus) {
            phoneLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.lib_ui_form_phone_edit_bg));
            clearIcon.setVisibility(GONE);
            if (!TextUtils.isEmpty(editContent)) {
                clearPending = true;
                clearIcon.setVisibility(GONE);
            }
        } else {
            if (clearPending) {
                clearPending = false;
            }
            // Regaining focus shows the icon again only for nonempty text in an enabled field.
            if (!TextUtils.isEmpty(editContent) && editEnabled) {
                clearIcon.setVisibility(VISIBLE);
            }
            phoneLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.lib_ui_form_phone_edit_bg_focus));
        }
    }

    private void onClearIconClick(View view) {
        clearContent();
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is thawed here; the children are restored from the saved
        // state in onRestoreInstanceState, so several instances with the same child IDs on one
        // screen do not overwrite each other.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    public String getEditContent() {
        // trim removes only outer whitespace, so the spaces of the phone format stay, e.g. 123
        // 4567 8901.
        return editText.getText().toString().trim();
    }

    public AppCompatEditText getEditText() {
        return editText;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state that onSaveInstanceState produced.
        CustomViewSavedState customViewState = (CustomViewSavedState) state;
        super.onRestoreInstanceState(customViewState.getSuperState());
        for (int i = 0; i < getChildCount(); ++i) {
            View childView = getChildAt(i);
            childView.restoreHierarchyState(customViewState.getSparseArray());
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CustomViewSavedState customViewState = new CustomViewSavedState(superState);

        // Each child writes its hierarchy into the saved state's own sparse array rather than the
        // parent's container.
        for (int i = 0; i < getChildCount(); ++i) {
            View childView = getChildAt(i);
            childView.saveHierarchyState(customViewState.getSparseArray());
        }
        return customViewState;
    }

    public void setBottomText(CharSequence text) {
        this.bottomText = text;
        // Empty or null hides the message line.
        if (TextUtils.isEmpty(text)) {
            bottomMessageView.setVisibility(View.GONE);
        } else {
            bottomMessageView.setText(text);
            bottomMessageView.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomTextColor(int color) {
        // 0 is ignored, so a fully transparent color can't be set through here.
        if (color == 0) return;
        this.bottomMessageView.setTextColor(color);
    }

    public void setCountryCodeText(String countryCode) {
        // Empty or null leaves the label as it is rather than hiding it.
        if (!TextUtils.isEmpty(countryCode)) {
            countryCodeView.setVisibility(VISIBLE);
            countryCodeView.setText(countryCode);
        }
    }

    public void setEditContent(String value) {
        // Setting text runs the inner watcher, so type 3 content is reformatted with spaces.
        editText.setText(value, TextView.BufferType.EDITABLE);
    }


    // Types 2, 3 and 4 of the form attribute take numeric input, all others plain text
    public void setEditInputType(int type) {
        switch (type) {
            case 2:
            case 3:
            case 4:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
        }
    }

    public void setEditMaxLen(int maxLength) {
        // 0 keeps whatever filters are already set.
        if (maxLength == 0) return;
        // The spaced phone format adds two separators
        if(editInputType == 3){
            // Example: 11 digits become a 13-character limit, which fits 123 4567 8901. The
            // argument does not change editMaxLength, which formatWithSpaces reads to place the
            // second space.
            maxLength = maxLength +2;
        }
        // setFilters replaces the whole filter array, so a filter set earlier through
        // setInputFilters is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setEditTextWatcher(TextWatcher watcher) {
        this.editTextWatcher = watcher;
    }

    public void setHintText(String hint) {
        // Empty or null leaves the current hint.
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        SpannableString ss = new SpannableString(hint);
        // The span applies the sans-serif family to the whole hint.
        TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif");
        ss.setSpan(typefaceSpan, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(ss);
    }

    public void setInputFilters(InputFilter[] spaceFilter) {
        if (editText != null) {
            // This likewise replaces the length filter from setEditMaxLen.
            editText.setFilters(spaceFilter);
        }

    }

    public void setLayoutBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setRightIconClickListener(OnClickListener listener) {
        this.rightIconClickListener = listener;
    }

    public void resetBottomMessage() {
        // Restores the assist color and the default bottom text; it does not make the message
        // visible again if it was hidden.
        messageDirty = false;
        bottomMessageView.setTextColor(getResources().getColor(R.color.ppColorTextAssist));
        if (!TextUtils.isEmpty(bottomText)) {
            bottomMessageView.setText(bottomText);
        } else {
            bottomMessageView.setVisibility(View.GONE);
        }
    }

    private static void focusAndShowKeyboard(final EditText et_inputcode) {

        // Focusable flags are set before requestFocus; the keyboard is then requested with no
        // flags.
        et_inputcode.setFocusable(true);
        et_inputcode.setFocusableInTouchMode(true);
        et_inputcode.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) et_inputcode.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et_inputcode, 0);
    }

    public PpPhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Attributes must be read before initViews, which applies the fields to the views.
     */
    public PpPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs, defStyleAttr);
        initViews(context);
    }
}
