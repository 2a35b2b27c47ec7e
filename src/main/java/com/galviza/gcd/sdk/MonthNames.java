/*
 * Builds the twelve month labels in English regardless of the device locale. Style 2 gives "01" to
 * "12"; any other style gives the short names "Jan" to "Dec".
 */
package com.galviza.gcd.sdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public abstract class MonthNames {
    public static ArrayList<String> getMonthNames(int style) {
        String pattern;
        Calendar calendar = Calendar.getInstance();
        // Clearing leaves the day at 1, so setting any month never rolls into the next one.
        calendar.clear();
        if (style == 1) {
            pattern = "MMM";
        } else if (style == 2) {
            pattern = "MM";
        } else {
            pattern = "MMM";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        ArrayList<String> months = new ArrayList<String>(12);
        for (int i = 0; i < 12; i++) {
            calendar.set(Calendar.MONTH, i);
            String month = sdf.format(calendar.getTime());
            months.add(month);
        }
        return months;
    }
}
