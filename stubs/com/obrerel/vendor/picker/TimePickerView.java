// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.TimePickerView), which no
// registry here serves. Only its Type is used: which wheels a date/time picker shows.
package com.obrerel.vendor.picker;

public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private TimePickerView() {
    }
}
