/*
 * Formats counts of seconds for live-room display. Two formatters produce clock-style durations,
 * one prints minutes and seconds through a UTC SimpleDateFormat, and two fill localized
 * remaining-time strings. The duration formatters split the value into days, hours, minutes and
 * seconds and pad each to two digits. The remaining-time formatters pick a unit by threshold and
 * round down or up.
 */
package com.obrerel.ui.live.util;

import android.content.Context;

import com.obrerel.common.base.MusicApplication;
import com.belnelin.drarelia.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class LiveTimeUtils {
    /**
     * The output grows with the value: under 60 gives seconds only, under 3600 gives mm:ss, and
     * otherwise hh:mm:ss, with a localized day count in front once there are days. Examples: 5
     * gives "05", 125 gives "02:05", and 90061 gives "1", the day label, then " 01:01:01". A
     * negative value returns "", and a null Long throws on unboxing.
     */
    public static String formatDurationHms(Context context, Long number) {
        if (number < 0) return "";
        if (number < 60) {
            String time = String.valueOf(number);
            return (time.length() == 1) ? "0" + time : time;
        } else {
            if (number < 3600) {
                // Integer division happens first, so DecimalFormat only turns the whole number
                // into text.
                String minutes = new DecimalFormat("#").format(number / 60);
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(minutes).append(":");
                if (String.valueOf(number % 60).length() == 1) {
                    builder.append("0").append(number % 60);
                } else {
                    builder.append(String.valueOf(number % 60));
                }
                return builder.toString();
            } else {
                String day = new DecimalFormat("#").format(number / 86400);
                // Each unit is found by subtracting the larger units, parsed back from their
                // strings: 3725 gives day 0, hour 1, minute 2 and second 5.
                String hour = new DecimalFormat("#").format((number - Long.parseLong(day) * 86400) / 3600);
                String minute = new DecimalFormat("#").format((number - Long.parseLong(day) * 86400 - Long.parseLong(hour) * 3600) / 60);
                String second = "" + (number - Long.parseLong(day) * 86400 - Long.parseLong(hour) * 3600 - Long.parseLong(minute) * 60);
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                if (second.length() == 1) {
                    second = "0" + second;
                }

                if (Long.parseLong(day) > 0) {
                    // A null context falls back to the application instance for the day label.
                    if (context != null) {
                        return day + context.getString(R.string.Live_room_leaderborad_d) + " " + hour + ":" + minute + ":" + second;
                    } else {
                        return day + MusicApplication.getInstance().getString(R.string.Live_room_leaderborad_d) + " " + hour + ":" + minute + ":" + second;
                    }
                }
                return hour + ":" + minute + ":" + second;
            }
        }
    }

    /**
     * 返回数据格式:   03:04:05:06
     */
    public static String formatDurationPadded(Long number) {
        if (number < 0) return "";
        if (number < 60) {
            String time = String.valueOf(number);
            return "00:00:00:" + ((time.length() == 1) ? "0" + time : time);
        } else {
            if (number < 3600) {
                String minutes = new DecimalFormat("#").format(number / 60);
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("00:").append("00:").append(minutes).append(":");
                if (String.valueOf(number % 60).length() == 1) {
                    builder.append("0").append(number % 60);
                } else {
                    builder.append(String.valueOf(number % 60));
                }
                return builder.toString();
            } else {
                String day = new DecimalFormat("#").format(number / 86400);
                String hour = new DecimalFormat("#").format((number - Long.parseLong(day) * 86400) / 3600);
                String minute = new DecimalFormat("#").format((number - Long.parseLong(day) * 86400 - Long.parseLong(hour) * 3600) / 60);
                String second = "" + (number - Long.parseLong(day) * 86400 - Long.parseLong(hour) * 3600 - Long.parseLong(minute) * 60);
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                if (second.length() == 1) {
                    second = "0" + second;
                }
                if (Long.parseLong(day) > 0) {
                    if (day.length() == 1) {
                        day = "0" + day;
                    }
                    return day + ":" + hour + ":" + minute + ":" + second;
                }
                return "00:" + hour + ":" + minute + ":" + second;
            }
        }
    }

    /**
     * Builds a new formatter on each call and fixes it to UTC, so the device time zone does not
     * shift the printed fields.
     */
    private static String formatDate(long date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(date));
    }

    /**
     * Zero returns "". Any other value is treated as seconds since the epoch and formatted in
     * UTC, so only the minute and second fields appear. For example 3725 -> "02:05",
     * because the whole hour is dropped.
     */
    public static String formatMinuteSecond(long time) {
        if (time == 0) {
            return "";
        }

        return formatDate(time * 1000, "mm:ss");
    }

    /**
     * Rounds down to the largest unit that fits: 90000 gives 1 day, 7199 gives 1 hour and 119
     * gives 1 minute. Any value under 120 seconds, including zero and negatives, shows 1 minute.
     */
    public static String formatLeftTimeFloor(long leftTime) {
        if (leftTime >= 86400) {
            int leftDays = (int) (leftTime / 86400);
            return String.format(MusicApplication.getInstance().getString(R.string.live_backpack_left_day), leftDays);
        } else if (leftTime >= 3600) {
            int leftHours = (int) (leftTime / 3600);
            return String.format(MusicApplication.getInstance().getString(R.string.live_package_gift_left_time_hours), leftHours + "");
        } else {
            int leftMinutes = (int) (leftTime / 60);
            if (leftMinutes <= 0) {
                leftMinutes = 1;
            }
            return String.format(MusicApplication.getInstance().getString(R.string.live_package_gift_left_time_minutes), leftMinutes + "");
        }
    }

    /**
     * Rounds up and never uses days: 3601 gives 2 hours, 90000 gives 25 hours, 61 gives 2 minutes,
     * and 0 gives 1 minute.
     */
    public static String formatLeftTimeCeil(long leftTime) {
        if (leftTime >= 3600) {
            int leftHours = (int) (leftTime / 3600);
            if (leftTime % 3600 > 0) {
                ++leftHours;
            }
            return String.format(MusicApplication.getInstance().getString(R.string.live_package_gift_left_time_hours), leftHours + "");
        } else {
            int leftMinutes = (int) (leftTime / 60);
            if (leftTime % 60 > 0) {
                ++leftMinutes;
            }
            if (leftMinutes <= 0) {
                leftMinutes = 1;
            }
            return String.format(MusicApplication.getInstance().getString(R.string.live_package_gift_left_time_minutes), leftMinutes + "");
        }
    }
}
