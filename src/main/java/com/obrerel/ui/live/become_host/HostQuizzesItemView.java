/*
 * A configurable form row for the host application screen. An integer style attribute picks which
 * inflated child widgets are shown and how the value is read, so one class serves plain text, free
 * text, email, phone with country code, birthday and category rows. The three constructors chain
 * into one that reads the label, value hint, error tip and type, then inflates the layout, so
 * bindViews always runs with the type already known. Callers read results through getValue (which
 * can also validate), getCategory and getPhoneCountryCode. Picker callbacks write into valueText,
 * the category field or areaCodeText and hide the error line.
 */
package com.obrerel.ui.live.become_host;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.RegexUtils;
import com.obrerel.kit.widget.BlurCommonDialog.DateTimePickerDialog;
import com.obrerel.model.User;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.CategorySelectDialog;
import com.obrerel.ui.live.util.KeyboardUtils2;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.setting.CountrySelectActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import androidx.activity.result.contract.ActivityResultContracts;
import app.image.ImageLoader;

public class HostQuizzesItemView extends ConstraintLayout {


    /**
     * Row variant read from attribute index 2, defaulting to 0; it is fixed at construction and
     * drives bindViews, getValue, validate and the click handlers.
     */
    private final int itemType;
    private final String labelHint;
    /**
     * Hint shown on the select text for types 3 and 4, set at bind time and restored when
     * validation finds the value empty.
     */
    private final String valueHint;
    /**
     * Message put in errorTipText when the value is empty, or when a type 4 row has no picked
     * category.
     */
    private final String errorTip;

    private View layoutView;
    private ImageView clearIcon;
    private TextView valueText;
    private TextView areaCodeText;
    private TextView labelText;
    private TextView errorTipText;
    private EditText valueEdit;
    private ImageView selectIcon;
    private ShapeConstraintLayout areaCodeLayout;
    private ShapeConstraintLayout tempLayout;

    /**
     * Assigned only for type 5 rows hosted by HostQuizzesActivity; otherwise it stays null and
     * area code taps do nothing.
     */
    private ActivityResultLauncher<Intent> countryLauncher;
    /**
     * Id of the picked category; 0 means nothing was picked, which getCategory reports as an
     * error.
     */
    private int category;

    public HostQuizzesItemView(@NonNull Context context) {
        this(context, null);
    }

    public HostQuizzesItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HostQuizzesItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HostQuizzesItemAttr);
        labelHint = array.getString(3);
        valueHint = array.getString(4);
        errorTip = array.getString(1);
        itemType = array.getInt(2, 0);
        array.recycle();
        // Inflation runs after the attributes are read, because bindViews depends on itemType,
        // labelHint and valueHint.
        inflateViews(context);
    }

    /**
     * Writes the code only as the hint, so "44" becomes the hint "+44". getPhoneCountryCode falls
     * back to this hint until a country is picked, and empty input keeps the previous hint.
     */
    public void setDefaultCountryCode(String pcc) {
        if (!TextUtils.isEmpty(pcc)) {
            areaCodeText.setHint(String.format("+%s", pcc));
        }
    }

    /**
     * Stores the value as the hint, not the text; for type 0 rows getValue reads this hint back as
     * the row's value.
     */
    public void setValue(String data) {
        valueText.setHint(data);
    }

    public void resetFocus() {
        valueEdit.clearFocus();
        clearIcon.setVisibility(GONE);
    }

    /**
     * Reads from the widget each type uses: type 0 from valueText's hint, types 1, 2 and 5 from
     * the trimmed EditText text, types 3 and 4 from valueText's text, and any other type gives "".
     * With checked true the value also goes through validate, which may show the error line, but
     * the returned string is the same either way.
     */
    public String getValue(boolean checked) {
        String data = "";
        switch (itemType) {
            case 0:
                CharSequence hintValue = valueText.getHint();
                data = hintValue != null ? hintValue.toString() : "";
                break;
            case 1:
            case 2:
            case 5:
                Editable editable = valueEdit.getText();
                data = editable != null ? editable.toString().trim() : "";
                break;
            case 3:
            case 4:
                CharSequence text = valueText.getText();
                data = text != null ? text.toString() : "";
                break;
        }
        if (checked) {
            validate(data);
        }
        return data;
    }

    /**
     * Only type 4 rows carry a category; every other type returns 0 without any check. A type 4
     * row with nothing picked shows errorTip and still returns 0, so callers must treat 0 as
     * invalid.
     */
    public int getCategory() {
        if (itemType == 4) {
            if (category == 0) {
                errorTipText.setVisibility(VISIBLE);
                errorTipText.setText(getErrorTip());
            }
            return category;
        }
        return 0;
    }

    /**
     * Prefers the code picked from the country screen, such as "+44" after a result, and otherwise
     * falls back to the default hint; both forms include the leading plus sign.
     */
    public String getPhoneCountryCode() {
        String content = areaCodeText.getText().toString();
        CharSequence hintValue = areaCodeText.getHint();
        String pcc = hintValue != null ? hintValue.toString() : "";
        return TextUtils.isEmpty(content) ? pcc : content;
    }

    private String getEmailInCorrectStr() {
        return getContext().getString(R.string.ugc_apply_email_incorrect);
    }

    private String getErrorTip() {
        return errorTip;
    }

    /**
     * Tints the edit background with the skin colour. A null drawable is returned as is, which
     * leaves the focused state without a drawable.
     */
    private Drawable getShapeDrawable() {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_host_quizzes_edit, null);
        if (drawable != null) {
            drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * Only types 3 and 4 register this listener, so any type other than 3 here is the category
     * row. The birthday picker starts from the signed-in user's birthday, or from null when there
     * is no user.
     */
    private void onValueClick(View view) {
        if (itemType == 3) {
            User user = UserSessionManager.getInstance().getUser();
            showBirthdayPicker(user != null ? user.getBirthday() : null);
        } else {
            showCategoryDialog();
        }
    }

    private void onAreaCodeClick(View v) {
        if (countryLauncher != null) {
            countryLauncher.launch(new Intent(getContext(), CountrySelectActivity.class));
        }
    }

    /**
     * Handles only result code 20 with a non-null bundle. The picked code is shown as "+code", and
     * the number field's text and hint are emptied so a number is entered fresh for the new code.
     */
    private void onVideoResult(ActivityResult result) {
        if (result.getResultCode() == 20) {
            Intent data = result.getData();
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String pcc = bundle.getString("pcc");
                    areaCodeText.setText(String.format("+%s", pcc));
                    valueEdit.setText("");
                    valueEdit.setHint("");
                    hideErrorTip();
                }
            }
        }
    }

    /**
     * Turns the picker's slash-separated date into dashes, so 1990/05/20 becomes 1990-05-20, which
     * getValue then returns for type 3. An empty endTime keeps the old value and shows a toast
     * instead.
     */
    private void onBirthdayResult(Object result) {
        Intent data = (Intent) result;
        Bundle bundle = data.getExtras();
        String endTime = bundle.getString("endTime");
        if (!TextUtils.isEmpty(endTime)) {
            String tempDate = endTime.replace("/", "-");
            valueText.setText(tempDate);
            hideErrorTip();
        } else {
            ToastUtil.showToastByResId(R.string.confirm_birthday);
        }
    }

    /**
     * The display name goes to valueText so getValue returns it, and the id goes to the category
     * field for getCategory.
     */
    private void onCategorySelected(String category, int id) {
        valueText.setText(category);
        this.category = id;
        hideErrorTip();
    }

    /**
     * Runs during construction. AndroidX requires launchers to be registered before the host
     * activity is started, so type 5 rows have to be created while that activity is being created.
     */
    private void registerCountryLauncher() {
        Context context = getContext();
        if (context instanceof HostQuizzesActivity) {
            countryLauncher = ((HostQuizzesActivity) context)
                    .registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVideoResult);
        }
    }

    /**
     * Hides the keyboard before the dialog opens, and starts at 2020-01-01 when no birthday is
     * known. Showing is skipped for an invalid context and any exception is swallowed. The
     * callback is attached after the show attempt, so it is set whether or not the dialog
     * appeared.
     */
    private void showBirthdayPicker(String birthday) {
        KeyboardUtils2.hideKeyboard(this);
        DateTimePickerDialog pickerDialog = new DateTimePickerDialog(getContext(), false);
        pickerDialog.setEndDateTime(TextUtils.isEmpty(birthday) ? "2020-01-01" : birthday);
        try {
            if (!ImageLoader.isContextInvalid(getContext())) {
                pickerDialog.show();
            }
        } catch (Exception ignore) {
        }
        pickerDialog.setCallBack(this::onBirthdayResult);
    }

    private void showCategoryDialog() {
        KeyboardUtils2.hideKeyboard(this);
        CategorySelectDialog categorySelectDialog = new CategorySelectDialog();
        categorySelectDialog.listener = this::onCategorySelected;
        // Passes the current category name without validation, so no error line appears just
        // because the dialog opened.
        categorySelectDialog.currentTheme = getValue(false);
        Context context = getContext();
        // The dialog opens only when the host is HostQuizzesActivity; in any other context the tap
        // does nothing.
        if (context instanceof HostQuizzesActivity) {
            categorySelectDialog.show(((HostQuizzesActivity) context).getSupportFragmentManager(), "select_category");
        }
    }

    /**
     * Only ever shows the error line and never hides it; edits and picker results hide it. Type 2
     * shows errorTip when empty and the incorrect-email message when RegexUtils.isEmail rejects
     * the text. Every other type checks emptiness only, and empty select rows (types 3 and 4) get
     * their hint restored first.
     */
    private void validate(String value) {
        if ((itemType == 3 || itemType == 4) && TextUtils.isEmpty(value)) {
            valueText.setHint(valueHint);
        }
        if (itemType == 2) {
            if (TextUtils.isEmpty(value)) {
                errorTipText.setVisibility(VISIBLE);
                errorTipText.setText(getErrorTip());
            } else if (!RegexUtils.isEmail(value)) {
                errorTipText.setVisibility(VISIBLE);
                errorTipText.setText(getEmailInCorrectStr());
            }
        } else {
            if (TextUtils.isEmpty(value)) {
                errorTipText.setVisibility(VISIBLE);
                errorTipText.setText(getErrorTip());
            }
        }
    }

    private void hideErrorTip() {
        errorTipText.setVisibility(GONE);
    }

    private void inflateViews(Context context) {
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_host_quizzes_item, this);
        bindViews();
    }

    private void bindViews() {
        valueText = (TextView) layoutView.findViewById(R.id.tv_value);
        areaCodeText = (TextView) layoutView.findViewById(R.id.tv_area_code);
        labelText = (TextView) layoutView.findViewById(R.id.tv_label);
        errorTipText = (TextView) layoutView.findViewById(R.id.tv_host_quizzes_error_tip);
        valueEdit = (EditText) layoutView.findViewById(R.id.et_value);
        selectIcon = (ImageView) layoutView.findViewById(R.id.iv_select);
        clearIcon = (ImageView) layoutView.findViewById(R.id.iv_clear);
        areaCodeLayout = (ShapeConstraintLayout) layoutView.findViewById(R.id.cl_area_code);
        tempLayout = (ShapeConstraintLayout) layoutView.findViewById(R.id.cl_temp);
        //edit
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, getShapeDrawable());
        valueEdit.setBackground(stateListDrawable);
        areaCodeLayout.getShapeDrawableBuilder().setSolidColor(SkinAttribute.bgColor3).apply();
        tempLayout.getShapeDrawableBuilder().setSolidColor(SkinAttribute.bgColor3).apply();
        // Only the widgets the type needs are made visible here; the rest keep the visibility
        // declared in the layout.
        switch (itemType) {
            case 0:
                valueText.setVisibility(VISIBLE);
                break;
            case 1:
                valueEdit.setVisibility(VISIBLE);
                break;
            case 2:
                valueEdit.setVisibility(VISIBLE);
                break;
            case 3:
                valueText.setVisibility(VISIBLE);
                valueText.setHint(valueHint);
                selectIcon.setVisibility(VISIBLE);
                break;
            case 4:
                valueText.setVisibility(VISIBLE);
                valueText.setHint(valueHint);
                selectIcon.setVisibility(VISIBLE);
                break;
            case 5:
                // Forces left-to-right so the area code and the digits keep their order in
                // right-to-left locales.
                areaCodeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                tempLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                areaCodeLayout.setVisibility(VISIBLE);
                valueEdit.setVisibility(VISIBLE);
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                registerCountryLauncher();
                break;
        }
        labelText.setText(labelHint);
        valueEdit.setOnFocusChangeListener(this::onFocusChanged);
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Typing any text hides the error line. Emptying the field hides the clear icon but
            // leaves any shown error in place.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearIcon.setVisibility(GONE);
                } else {
                    clearIcon.setVisibility(VISIBLE);
                    hideErrorTip();
                }
            }
        });
        clearIcon.setOnClickListener(this::onClearClick);
        // For select types a tap anywhere on the row opens the picker, not only a tap on the text.
        if (itemType == 3 || itemType == 4) {
            setOnClickListener(this::onValueClick);
        }
        // Set for every type, but the area code layout is made visible only for type 5, and the
        // launcher exists only there.
        areaCodeLayout.setOnClickListener(this::onAreaCodeClick);
    }

    /**
     * The clear icon shows only while the field is focused and non-empty, matching the rule in the
     * text watcher.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            Editable editable = valueEdit.getText();
            if (editable != null) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearIcon.setVisibility(GONE);
                } else {
                    clearIcon.setVisibility(VISIBLE);
                }
            }
        } else {
            clearIcon.setVisibility(GONE);
        }
    }

    /**
     * Emptying the text fires afterTextChanged, which hides the clear icon.
     */
    private void onClearClick(View v) {
        valueEdit.setText("");
    }

}
