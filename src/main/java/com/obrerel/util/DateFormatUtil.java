/*
 * Formats and parses dates for display: GMT yyyy-MM-dd strings, English long dates, 12-hour clock
 * labels and a today check. Most methods build a fresh SimpleDateFormat on each call. formatTime
 * and isSameDayAsToday instead create static formatters on first use and reuse them afterwards. In
 * formatTime, the system 12/24-hour setting chooses which of its two formatters is used.
 */
package com.obrerel.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public abstract class DateFormatUtil {
    // e.g. "April 28, 2018"
    private static final SimpleDateFormat longDateFormat =
            new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
    public static SimpleDateFormat dateFormat12h;
    public static SimpleDateFormat dateFormat24h;
    private static Pattern timePattern = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})");
    static SimpleDateFormat todayFormat;
    static SimpleDateFormat targetFormat;

    /**
     * Renders the instant as a GMT calendar date, so 0 becomes 1970-01-01 whatever the device
     * zone.
     */
    public static String formatGmtDate(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(date);
    }

    /**
     * Uses the default zone and English month abbreviations, and zero-pads the day, so April 5,
     * 2018 gives "Apr 05, 2018".
     */
    public static String formatMonthDayYear(long timeMillis) {
        Date date = new Date();
        date.setTime(timeMillis);
        String year = String.format("%tY", date);
        String month = String.format(Locale.ENGLISH, "%tb", date);
        String day = String.format("%td", date);
        return month + " " + day + ", " + year;
    }

    /**
     * Substitutes the formatted available date for the {$targetName} placeholder in name through
     * FormatUtils.replaceIfNotEmpty.
     */
    public static String formatTargetName(String name, ColDetail colDetail) {
        String availableTime = formatAvailableTime(colDetail);
        return FormatUtils.replaceIfNotEmpty("{$targetName}", availableTime, name);
    }

    /**
     * Reads the hour as GMT and prints it in the device zone. Hour 13 gives "1:00 PM" on a GMT
     * device but "9:00 PM" at GMT+8. A parse failure returns "0".
     */
    public static String formatHourTo12h(int hour) {
        String timeStr = "0";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date;
        try {
            date = sdf.parse(hour + ":00");
            SimpleDateFormat sdf1 = new SimpleDateFormat("h:mm aa", Locale.ENGLISH);
            sdf1.setTimeZone(TimeZone.getDefault());
            timeStr = sdf1.format(date);
        } catch (ParseException e) {
        }
        return timeStr;
    }

    public static String formatTime(long time) {
        if (null == dateFormat12h) {
            dateFormat12h = new SimpleDateFormat("yyyy-MM-dd", FormatUtils.resolveLocale(null));
        }

        if (null == dateFormat24h) {
            dateFormat24h = new SimpleDateFormat("yyyy-MM-dd", FormatUtils.resolveLocale(null));
        }

        // The system 12/24-hour setting picks which of the two formats is used.
        String timePrer = Settings.System.getString(MusicApplication.getApplication2().getContentResolver(), Settings.System.TIME_12_24);
        if (!TextUtils.isEmpty(timePrer) && timePrer.equals("24")) {
            return dateFormat24h.format(time);
        }

        return dateFormat12h.format(time);

    }



    public static String formatAvailableTime(Col col) {
        long time = Long.valueOf(col.getAvailableTime());
        Date date = new Date(time);
        return longDateFormat.format(date);
    }

    /**
     * Both formatters are pinned to GMT before each use, so this compares GMT calendar dates, not
     * local ones. A time just after local midnight can still fall on another GMT day.
     */
    public static boolean isSameDayAsToday(long time) {
        if (todayFormat == null) {
            todayFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        if (targetFormat == null) {
            targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        todayFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        targetFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return TextUtils.equals(todayFormat.format(System.currentTimeMillis()), targetFormat.format(time));
    }

    /**
     * Returns null when the string cannot be parsed as a yyyy-MM-dd date or is null, because every
     * exception is swallowed.
     */
    public static Date parseGmtDate(String date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date resultDate = null;
        try {
            resultDate = df.parse(date);
        } catch (Exception e) {
        }
        return resultDate;
    }
}
