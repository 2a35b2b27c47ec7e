/*
 * Receives the date confirmed in DatePickerDialog, as a Calendar with its time fields cleared.
 */
package com.galviza.gcd.sdk;

import java.util.Calendar;

public interface DateSelectListener {
    void onDateSelected(Calendar calender);
}
