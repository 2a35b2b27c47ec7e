/*
 * Turns an InputView into a date field. Its arrow, its text and the view itself all open a shared
 * date picker dialog. The picked Calendar comes back through setDate, which keeps it as the text's
 * tag and shows it formatted. That tag is then read again to preset the wheels the next time the
 * picker opens.
 */
package com.galviza.gcd.sdk;

import android.text.InputType;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.InputView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerHelper2 {
    public final InputView inputView;

    public DatePickerHelper2(InputView inputView) {
        this.inputView = inputView;

        inputView.eyeButton.setVisibility(View.VISIBLE);
        inputView.eyeButton.setOnClickListener(null);
        inputView.eyeButton.setImageResource(R.drawable.gcd_right_arrow3);
        inputView.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Not focusable, so a tap opens the picker instead of the keyboard.
        inputView.editText.setFocusable(false);
        inputView.editText.setOnClickListener(this::showPicker);
        inputView.eyeButton.setOnClickListener(this::showPicker);
        inputView.setOnClickListener(this::showPicker);
    }

    /**
     * Stores the Calendar as the text's tag for later reopening. Without a dateResultFormat,
     * monthStyle 2 gives the MM/yy pattern and any other style gives day/English short
     * month/four-digit year. That fallback reads the dialog, so the dialog must already exist, as
     * it does once showPicker has run.
     */
    public final void setDate(Calendar calendar) {
        inputView.editText.setTag(calendar);
        String formatString = inputView.dateResultFormat;
        if(formatString == null) {
            formatString = inputView.datePickerDialog.monthStyle == 2 ? "MM/yy" : "dd/MMM/yyyy";
        }
        DateFormat format = new SimpleDateFormat(formatString, Locale.ENGLISH);
        inputView.editText.setText(format.format(calendar.getTime().getTime()));
    }

    public final void showPicker(View view) {
        // The dialog is built once and kept on the InputView, and later picks go to setDate.
        if (inputView.datePickerDialog == null) {
            inputView.datePickerDialog = new DatePickerDialog(inputView.getContext());
            inputView.datePickerDialog.listener = this::setDate;
        }

        inputView.datePickerDialog.monthStyle = inputView.datePickerMode;
        // monthNames is static, so it is reset on every open to match this view's picker mode.
        DatePickerDialog.monthNames = MonthNames
                .getMonthNames(inputView.datePickerMode)
                .toArray(new String[0]);
        inputView.datePickerDialog.show();
        // Mode 1 shows day, month and year, and mode 2 hides the day wheel; other modes leave the
        // wheels as they were.
        if(inputView.datePickerMode == 1) {
            inputView.datePickerDialog.dayWheel.setVisibility(View.VISIBLE);
            inputView.datePickerDialog.monthWheel.setVisibility(View.VISIBLE);
            inputView.datePickerDialog.yearWheel.setVisibility(View.VISIBLE);
        } else if(inputView.datePickerMode == 2) {
            inputView.datePickerDialog.dayWheel.setVisibility(View.GONE);
            inputView.datePickerDialog.monthWheel.setVisibility(View.VISIBLE);
            inputView.datePickerDialog.yearWheel.setVisibility(View.VISIBLE);
        }

        // With no earlier pick, the wheels start at the current date.
        Calendar calendar = (Calendar)inputView.editText.getTag();
        if(calendar == null) {
            calendar = Calendar.getInstance();
        }
        inputView.datePickerDialog.wheelHelper.year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to get 1 to 12 for the wheels.
        inputView.datePickerDialog.wheelHelper.month = calendar.get(Calendar.MONTH) + 1;
        inputView.datePickerDialog.wheelHelper.day = calendar.get(Calendar.DAY_OF_MONTH);
        inputView.datePickerDialog.wheelHelper.refreshDayWheel();
        inputView.datePickerDialog.wheelHelper.refreshMonthWheel();
        inputView.datePickerDialog.wheelHelper.refreshYearWheel();
        inputView.datePickerDialog.titleView.setText(inputView.datePickerTitle);
    }
}
