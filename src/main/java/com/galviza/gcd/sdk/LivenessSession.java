/*
 * Holds the year, month (1-based) and day chosen in a DatePickerDialog, and fills its three
 * wheels. The constructor starts from today and builds the wheels in the order year, month, day,
 * because the day list depends on both year and month. Selecting a year or month updates that
 * field and rebuilds the day wheel, which clamps the day to the new month's length. Selecting a
 * day just records it.
 */
package com.galviza.gcd.sdk;

import android.graphics.Color;

import com.galviza.gcd.sdk.ui.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public final class LivenessSession {
    public final DatePickerDialog picker;
    public int year;
    public int month;
    public int day;

    public LivenessSession(DatePickerDialog dialog) {
        this.picker = dialog;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // 列表的刷新顺序：年 -> 月 -> 日
        refreshYearWheel();
        refreshMonthWheel();
        refreshDayWheel();
    }

    /**
     * Each rebuild installs a fresh adapter and style through setupWheel before setting data.
     */
    public final void refreshDayWheel() {
        WheelView wheel = picker.dayWheel;
        setupWheel(wheel);
        int year = this.year;
        int month = this.month;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        // With the calendar cleared the day field is 1, so setting the month cannot roll over. For
        // example, February of a leap year gives 29.
        int maxDay = c.getActualMaximum(Calendar.DATE);
        ArrayList<String> days = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            // Days are zero-padded ("01" to "09") for display, and parseInt reads them back as
            // numbers.
            String prefix = (i < 10) ? "0" : "";
            days.add(prefix + i);
        }
        wheel = picker.dayWheel;
        wheel.setWheelData(days);
        int day = this.day;
        int selection = -1;
        for (int i = 0; i < days.size(); i++) {
            int d = Integer.parseInt(days.get(i));
            if (d == day) {
                selection = i;
                break;
            }
        }
        // No match means the held day is past this month's end, e.g. 31 when switching to April.
        // In that case the last day, 30, is selected and stored.
        if (selection < 0) {
            picker.dayWheel.setSelection(days.size() - 1);
            this.day = Integer.parseInt(days.get(days.size() - 1));
        } else {
            picker.dayWheel.setSelection(selection);
        }
        // 选中的时候，记录一下是哪一天
        picker.dayWheel.setOnWheelItemSelectedListener((index, item) -> this.day = Integer.parseInt((String) item));
    }

    public final void onMonthSelected(int index, String item) {
        // Maps the label to its 1-based position in DatePickerDialog.monthNames, e.g. "Mar" at
        // index 2 becomes 3. A label not found there leaves 0.
        int month = 0;
        String[] monthNames = DatePickerDialog.monthNames;
        // 字符串转成数字，再由数字重新列出天列表
        for (int i = 0; i < monthNames.length; i++) {
            String name = monthNames[i];
            if (name.equals(item)) {
                month = i + 1;
                break;
            }
        }
        this.month = month;
        refreshDayWheel();
    }

    public final void refreshYearWheel() {
        WheelView wheel = picker.yearWheel;
        setupWheel(wheel);
        int maxYear = picker.maxYear;
        int minYear = picker.minYear;
        ArrayList<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Lists years from currentYear - maxYear up to currentYear - minYear in ascending order.
        // With 99 and -99 that is 199 entries, with the current year at index 99.
        for (int i = maxYear; i >= minYear; i--) {
            years.add((currentYear - i) + "");
        }
        wheel = picker.yearWheel;
        wheel.setWheelData(years);
        wheel = picker.yearWheel;
        int year = this.year;
        // A year not in the list falls back to the first entry.
        int selection = 0;
        for (int index = 0; index < years.size(); index++) {
            int y = Integer.parseInt(years.get(index));
            if (y == year) {
                selection = index;
                break;
            }
        }
        wheel.setSelection(selection);
        // 选中的时候记录一下是哪一年
        picker.yearWheel.setOnWheelItemSelectedListener((index, item) -> {
            this.year = Integer.parseInt((String) item);
            refreshDayWheel();
        });
    }

    public final void refreshMonthWheel() {
        WheelView wheel = picker.monthWheel;
        setupWheel(wheel);
        ArrayList<String> monthList = MonthNames.getMonthNames(picker.monthStyle);
        wheel = picker.monthWheel;
        wheel.setWheelData(monthList);
        wheel = picker.monthWheel;
        int month = this.month;
        // month must be 1 to 12 here, or the array lookup throws.
        String monthStr = DatePickerDialog.monthNames[month - 1];
        int selection = 0;
        for (int i = 0; i < monthList.size(); i++) {
            String one = monthList.get(i);
            if (one.equals(monthStr)) {
                selection = i;
                break;
            }
        }
        wheel.setSelection(selection);
        picker.monthWheel.setOnWheelItemSelectedListener((index, item) -> onMonthSelected(index, (String) item));
    }

    public final void setupWheel(WheelView view) {
        WheelTextAdapter adapter = new WheelTextAdapter(picker);
        view.setWheelAdapter(adapter);
        // Three visible rows on a transparent background. Other rows are 30%-alpha black; the
        // selected row is opaque black at 1.3 times the size.
        view.setWheelSize(3);
        view.setSkin(WheelStyle.None);
        DividerStyle style = new DividerStyle();
        style.backgroundColor = 0;
        style.textColor = Color.parseColor("#4D000000");
        style.selectedTextColor = Color.parseColor("#FF000000");
        style.textSize = 18;
        style.selectedTextZoom = 1.3f;
        view.setStyle(style);
    }
}
