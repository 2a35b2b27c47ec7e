package com.obrerel.kit.widget.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belnelin.drarelia.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels between a minimum and an end date. Months are 1-12. createView builds
 * the wheels for a caller that shows them in its own layout; each wheel change is reported through
 * the OnTimeChangedListener with the wheel's index and its new text.
 */
public class TimePickerDialog extends Dialog {

    private final Context context;
    private int dividerSpacing;
    private int selectedTextColor;
    private int normalTextColor;
    private boolean showToday;

    private int minYear = 1970, minMonth = 1, minDay = 1;
    private int endYear, endMonth, endDay;
    private int selectedYear, selectedMonth, selectedDay;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    private OnPickerCancelListener cancelListener;
    private OnTimeChangedListener timeChangedListener;

    public TimePickerDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        Calendar today = Calendar.getInstance();
        endYear = today.get(Calendar.YEAR);
        endMonth = today.get(Calendar.MONTH) + 1;
        endDay = today.get(Calendar.DAY_OF_MONTH);
        selectedYear = endYear;
        selectedMonth = endMonth;
        selectedDay = endDay;
        setOnCancelListener(dialog -> {
            if (cancelListener != null) {
                cancelListener.onPickerCancel();
            }
        });
    }

    /** The gap in pixels on each side of the separators between the wheels. */
    public void setDividerSpacing(int spacing) {
        this.dividerSpacing = spacing;
    }

    /** The date selected when the wheels are built. */
    public void setStartDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** The earliest date the wheels offer. */
    public void setMinDate(int year, int month, int day) {
        minYear = year;
        minMonth = month;
        minDay = day;
    }

    /** The latest date the wheels offer. */
    public void setEndDate(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** The wheels' text colour and the colour of the separators between them. */
    public void setTextColors(int selectedColor, int normalColor) {
        this.selectedTextColor = selectedColor;
        this.normalTextColor = normalColor;
    }

    /** With showToday set, the wheels start on today's date (kept within the range) instead of the start date. */
    public void setShowToday(boolean showToday) {
        this.showToday = showToday;
    }

    public void setOnPickerCancelListener(OnPickerCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.timeChangedListener = listener;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /** Builds a new row of year, month and day wheels set to the selected date. */
    public View createView() {
        if (showToday) {
            Calendar today = Calendar.getInstance();
            setStartDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                    today.get(Calendar.DAY_OF_MONTH));
        }
        clampSelection();

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);

        yearPicker = newPicker();
        monthPicker = newPicker();
        dayPicker = newPicker();
        row.addView(yearPicker);
        row.addView(newSeparator());
        row.addView(monthPicker);
        row.addView(newSeparator());
        row.addView(dayPicker);

        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(endYear);
        yearPicker.setValue(selectedYear);
        updateMonthRange();
        updateDayRange();

        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedYear = newVal;
            updateMonthRange();
            updateDayRange();
            if (timeChangedListener != null) {
                timeChangedListener.onYearChanged(newVal - picker.getMinValue(), String.valueOf(newVal));
            }
        });
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedMonth = newVal;
            updateDayRange();
            if (timeChangedListener != null) {
                timeChangedListener.onMonthChanged(newVal - picker.getMinValue(), twoDigits(newVal));
            }
        });
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selectedDay = newVal;
            if (timeChangedListener != null) {
                timeChangedListener.onDayChanged(newVal - picker.getMinValue(), twoDigits(newVal));
            }
        });
        return row;
    }

    private NumberPicker newPicker() {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setFormatter(TimePickerDialog::twoDigits);
        if (selectedTextColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(selectedTextColor);
        }
        return picker;
    }

    private TextView newSeparator() {
        TextView separator = new TextView(context);
        separator.setText("-");
        separator.setPadding(dividerSpacing, 0, dividerSpacing, 0);
        if (normalTextColor != 0) {
            separator.setTextColor(normalTextColor);
        }
        return separator;
    }

    /** Months of the selected year that lie within the range; keeps the selected month inside it. */
    private void updateMonthRange() {
        int first = selectedYear == minYear ? minMonth : 1;
        int last = selectedYear == endYear ? endMonth : 12;
        selectedMonth = Math.max(first, Math.min(last, selectedMonth));
        monthPicker.setMinValue(first);
        monthPicker.setMaxValue(last);
        monthPicker.setValue(selectedMonth);
    }

    /** Days of the selected month that lie within the range; keeps the selected day inside it. */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int first = selectedYear == minYear && selectedMonth == minMonth ? minDay : 1;
        int last = selectedYear == endYear && selectedMonth == endMonth
                ? endDay : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        selectedDay = Math.max(first, Math.min(last, selectedDay));
        dayPicker.setMinValue(first);
        dayPicker.setMaxValue(last);
        dayPicker.setValue(selectedDay);
    }

    private void clampSelection() {
        long min = minYear * 10000L + minMonth * 100L + minDay;
        long end = endYear * 10000L + endMonth * 100L + endDay;
        long selected = selectedYear * 10000L + selectedMonth * 100L + selectedDay;
        if (selected < min) {
            setStartDate(minYear, minMonth, minDay);
        } else if (selected > end) {
            setStartDate(endYear, endMonth, endDay);
        }
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Told when the dialog is cancelled. */
    public interface OnPickerCancelListener {
        default void onPickerCancel() {
        }
    }

    public interface OnTimeChangedListener {
        void onYearChanged(int index, String newText);

        void onMonthChanged(int index, String newText);

        void onDayChanged(int index, String newText);
    }
}
