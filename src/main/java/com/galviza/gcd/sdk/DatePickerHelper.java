/*
 * Turns an InputView2 into a date field. Taps on the text, the eye button or the view itself all
 * open a date picker, and a confirmed date is written into the text. The input's inputType picks
 * the picker's range and its starting date.
 */
package com.galviza.gcd.sdk;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.jalrevo.lib.ui.picker.picker.XDatePickerDialog;
import com.galviza.gcd.sdk.ui.view.InputView2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public final class DatePickerHelper {
    public final InputView2 input;

    public DatePickerHelper(InputView2 inputView2) {
        this.input = inputView2;
        // The eye button is shown with a down arrow. The text is not
        // focusable, so the date can only be changed through the picker.
        inputView2.eyeButton.setVisibility(View.VISIBLE);
        this.input.eyeButton.setOnClickListener(null);
        this.input.eyeButton.setImageResource(R.drawable.gcd_down_arrow);
        this.input.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        this.input.editText.setFocusable(false);
        this.input.editText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DatePickerHelper.this.showDialog(view);
            }
        });

        this.input.eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DatePickerHelper.this.showDialog(view);
            }
        });

        this.input.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                DatePickerHelper.this.showDialog(view);
            }
        });
    }

    /**
     * Returns the current moment with the year (Calendar field 1, Calendar.YEAR) moved back by i.
     * A negative i moves it forward, so -20 gives the same day and time twenty years ahead.
     */
    public static long yearsAgoMillis(int i) {
        Calendar instance = Calendar.getInstance();
        instance.set(1, instance.get(1) - i);
        return instance.getTimeInMillis();
    }

    public final void showDialog(View view) {
        // The dialog is built only on the first call and then kept on the input. Later calls reuse
        // it, so the range, preselected date and title stay as they were when it was first opened.
        if (this.input.datePickerDialog == null) {
            Context context = view.getContext();

            XDatePickerDialog.Builder builder = new XDatePickerDialog.Builder(context);
            builder.setTitle(this.input.datePickerTitle);
            builder.setPickerType(1);
            Long valueOf;
            int birthdayMode = this.input.inputType;
            // Mode 9: the range runs from now to 20 years ahead, and the preselected time is one
            // day (86,400,000 ms) after now.
            if (birthdayMode == 9) {
                long itemYearsAgoMillis = yearsAgoMillis(0);
                builder.setStartTime(itemYearsAgoMillis);
                builder.setEndTime(yearsAgoMillis(-20));
                valueOf = itemYearsAgoMillis + 86400000;
            } else if (birthdayMode != 10) {
                builder.setStartTime(yearsAgoMillis(50));
                builder.setEndTime(yearsAgoMillis(-50));
                valueOf = System.currentTimeMillis();
            } else {
                // Mode 10: the range runs from 100 years ago to 18 years ago, and the preselection
                // is one day before the 18-year end, so it lies inside the range.
                long itemYearsAgoMillis = yearsAgoMillis(18);
                builder.setStartTime(yearsAgoMillis(100));
                builder.setEndTime(itemYearsAgoMillis);
                valueOf = itemYearsAgoMillis - 86400000;
            }
            builder.setSelectedTime(valueOf);
            // Only the first argument is used. The chosen Calendar is stored as the edit text's
            // tag next to the formatted text. Formatting uses input.dateFormat in the English
            // locale, and requireNonNull throws if that format is null.
            builder.setConfirmCallback((start, end) -> {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(start);
                input.editText.setTag(calendar);
                SimpleDateFormat sdf = new SimpleDateFormat(Objects.requireNonNull(input.dateFormat), Locale.ENGLISH);
                String format = sdf.format(calendar.getTime().getTime());
                input.editText.setText(format);
                return null;
            });
            this.input.datePickerDialog = builder.create();
        }
        this.input.datePickerDialog.show();
    }
}
