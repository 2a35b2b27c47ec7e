/*
 * Lets the user choose a start and end date for a period, defaulting to the 30 days before today,
 * and returns both as text to the calling activity. onCreate reads the "targetType" extra, binds
 * views, runs initView and then showTimePicker, which places the picker wheels inside the
 * container. Tapping the start or end label sets selectedIndex, and that index decides which label
 * the wheel callbacks rewrite. The done button sends both strings back with result code 23. A
 * touch outside a focused EditText hides the keyboard.
 */
package com.obrerel.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.common.base.TransBaseActivity;
import utils.DensityUtils;
import com.obrerel.kit.widget.timePicker.TimePickerDialog;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;

import java.util.Calendar;
import java.util.Date;

public class UserTimePickerActivity extends TransBaseActivity implements View.OnClickListener {
    @BindView(R.id.alpha_background_view)
    View alpha_view;
    @BindView(R.id.title_layout)
    RelativeLayout title_layout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.end_view_tx)
    View endViewTx;
    @BindView(R.id.start_view_tx)
    View startViewTx;
    /**
     * Time when initView ran; it becomes the picker's start date and the initial end label text.
     */
    private Date currentDate;
    private int selectedColor;
    private int normalBgColor;
    private TextView startTextView;
    private TextView endTextView;
    /**
     * 0 routes wheel changes to the start label and any other value to the end label; only onClick
     * sets it.
     */
    private int selectedIndex;
    /**
     * Replaced in initView by the date 30 days before currentDate, and passed to the picker's
     * setEndDate.
     */
    private Date startDate = new Date();
    private String startText;
    private String endText;
    /**
     * Shared scratch Calendar created in initView, so showTimePicker must run after it; each user
     * resets its time before reading fields.
     */
    private Calendar calendar;
    private int normalTextColor;
    /**
     * Set from the intent before initView runs, because initView and onSkinChanged both branch on
     * it to use white backgrounds.
     */
    private boolean isTargetType = false;
    private View backButton;
    private View doneButton;
    private ViewGroup wheelContainer;

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (isTargetType) {
            alpha_view.setBackgroundColor(Color.WHITE);
            ((View) title_layout.getParent()).setBackgroundColor(Color.WHITE);
            // Under the skin named "Dark" the title bar turns black; any other skin uses
            // imgColor2.
            if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
                title_layout.setBackgroundColor(Color.BLACK);
            } else {
                title_layout.setBackgroundColor(SkinAttribute.imgColor2);
            }
        }
    }

    /**
     * Configures a TimePickerDialog from currentDate and startDate, then embeds its view in
     * wheelContainer.
     */
    private void showTimePicker() {
        final TimePickerDialog dialog = new TimePickerDialog(UserTimePickerActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setDividerSpacing(DensityUtils.dpToPx(UserTimePickerActivity.this, 3f));
        calendar.setTime(currentDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added; a March date gives 2 from the calendar
        // and passes 3 to the picker.
        int month = calendar.get(Calendar.MONTH) + 1;
        dialog.setStartDate(calendar.get(Calendar.YEAR), month, day);
        // The earliest selectable date is fixed at year 2014, month 1, day 1, using the same
        // one-based month as above.
        dialog.setMinDate(2014, 1, 1);
        // The same calendar is reused, so it must be reset to startDate before its fields are
        // read.
        calendar.setTime(startDate);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        int month3 = calendar.get(Calendar.MONTH) + 1;
        dialog.setEndDate(calendar.get(Calendar.YEAR), month3, day2);
        dialog.setTextColors(selectedColor, normalBgColor);
        dialog.setShowToday(false);

        dialog.setOnPickerCancelListener(new TimePickerDialog.OnPickerCancelListener() {
        });

        // Each callback builds "year-month-day" from the changed wheel's new text and the dialog's
        // current values for the other two wheels. For example, with selectedIndex 1 and the month
        // changed to "5", the end label becomes year + "-5-" + day.
        dialog.setOnTimeChangedListener(new TimePickerDialog.OnTimeChangedListener() {
            @Override
            public void onYearChanged(int index, String newText) {
                if (selectedIndex == 0) {
                    startTextView.setText(newText + "-" + dialog.getSelectedMonth() + "-" + dialog.getSelectedDay());
                } else {
                    endTextView.setText(newText + "-" + dialog.getSelectedMonth() + "-" + dialog.getSelectedDay());
                }
            }

            @Override
            public void onMonthChanged(int index, String newText) {
                if (selectedIndex == 0) {
                    startTextView.setText(dialog.getSelectedYear() + "-" + newText + "-" + dialog.getSelectedDay());
                } else {
                    endTextView.setText(dialog.getSelectedYear() + "-" + newText + "-" + dialog.getSelectedDay());
                }
            }

            @Override
            public void onDayChanged(int index, String newText) {
                if (selectedIndex == 0) {
                    startTextView.setText(dialog.getSelectedYear() + "-" + dialog.getSelectedMonth() + "-" + newText);
                } else {
                    endTextView.setText(dialog.getSelectedYear() + "-" + dialog.getSelectedMonth() + "-" + newText);
                }
            }
        });
        // Only the dialog's content view is used here, added into this activity's layout; the
        // dialog itself is not shown by this code.
        View inflateView = dialog.createView();
        wheelContainer.addView(inflateView);
    }

    private void hideKeyboard(IBinder token) {
        // A null token means nothing is focused, so there is no keyboard to hide.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN; the event always reaches super, so normal touch handling
        // still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText decides whether the keyboard should be hidden
        if (v != null && v instanceof EditText) {
            // The bounds use window coordinates and strict comparisons, so an edge counts as
            // outside. For an EditText at left 100 and width 200, x = 100 or x = 300 hides the
            // keyboard.
            int[] leftTop = {0, 0};
            // Location of the view in its window
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // True when the touch falls outside the EditText bounds
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Must run after ButterKnife.bind, because it uses tvTitle, alpha_view and title_layout.
     */
    private void initView() {
        currentDate = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Subtracting 30 days on DAY_OF_MONTH rolls back across month and year boundaries as
        // needed.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        startDate = calendar.getTime();

        startText = FormatUtils.formatDate(startDate.getTime(), getContentResolver());
        endText = FormatUtils.formatDate(currentDate.getTime(), getContentResolver());
        selectedColor = SkinAttribute.textColor1;
        normalTextColor = SkinAttribute.textColor4;
        normalBgColor = SkinAttribute.textColor6;
        startTextView = findViewById(R.id.start_tx);
        tvTitle.setText(getResources().getString(R.string.selected_time_period));
        endTextView = findViewById(R.id.end_tx);
        wheelContainer = findViewById(R.id.wheelview_container);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        startTextView.setOnClickListener(this);
        endTextView.setOnClickListener(this);
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        startTextView.setText(startText);
        endTextView.setText(endText);

        // In target mode the tags on these views are cleared, and the unselected colours come from
        // the _w colour resources instead of the skin attributes.
        if (isTargetType) {
            alpha_view.setTag(null);
            tvTitle.setTag(null);
            backButton.setTag(null);
            doneButton.setTag(null);
            ((View) title_layout.getParent()).setTag(null);
            normalTextColor = getResources().getColor(R.color.textColor4_w);
            normalBgColor = getResources().getColor(R.color.textColor6_w);
        }

        // Runs onClick for start_tx, so the screen opens with the start label selected,
        // selectedIndex 0, and highlight colours applied.
        startTextView.performClick();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                String start = startTextView.getText().toString();
                String end = endTextView.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("startTime", start);

                // The end time defaults to today's formatted date and is replaced only when the
                // end label no longer shows the end_data string.
                String endDate = FormatUtils.formatDate(new Date().getTime(), getContentResolver());
                if (!getResources().getString(R.string.end_data).equals(end)) {
                    endDate = endTextView.getText().toString();
                }

                intent.putExtra("endTime", endDate);
                // The caller receives result code 23 with the extras "startTime" and "endTime".
                setResult(23, intent);
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.edit_region:
                Intent countryIntent = new Intent(this, CountrySelectActivity.class);
                // Opens CountrySelectActivity with request code 100.
                startActivityForResult(countryIntent, 100);
                break;
            case R.id.start_tx:
                // The start and end cases swap highlight colours between the label text and the
                // underline views.
                selectedIndex = 0;
                startTextView.setTextColor(selectedColor);
                endTextView.setTextColor(normalTextColor);
                startViewTx.setBackgroundColor(selectedColor);
                endViewTx.setBackgroundColor(normalBgColor);
                break;
            case R.id.end_tx:
                selectedIndex = 1;
                startViewTx.setBackgroundColor(normalBgColor);
                endViewTx.setBackgroundColor(selectedColor);
                startTextView.setTextColor(normalTextColor);
                endTextView.setTextColor(selectedColor);
                break;
            case R.id.rl_birthday:
                // Each call adds another picker view to wheelContainer.
                showTimePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTargetType =
                getIntent().getBooleanExtra("targetType", false);
        setContentView(R.layout.activity_time_picker);
        ButterKnife.bind(this);
        initView();
        showTimePicker();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
