/*
 * Drives three wheels for year, month and day inside a given view and reports the chosen date to
 * one listener as a yyyy-MM-dd string. The year range is fixed when setupWheels builds the year
 * adapter, so setMinYear and setMaxYear must be called first. The year wheel's index is the offset
 * from minYear. Year and month changes rebuild the day wheel for that month's length, apply the
 * Gregorian leap rule for February, clamp the selected day and report the new date; day changes
 * only report. setupWheels also reports once after a half-second delay, so a listener hears the
 * starting value without any scrolling.
 */
package datepicker;

import android.view.View;

import com.obrerel.vendor.picker.TimePickerView;
import com.obrerel.vendor.picker.adapter.NumericWheelAdapter;
import com.obrerel.vendor.picker.lib.WheelView;
import com.belnelin.drarelia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import com.jalrevo.lib.ui.picker.wheel.view.WheelView.OnItemSelectedListener;

public class DateWheelPicker {

    /**
     * date_formate
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private View rootView;                        //date picker view
    private TimePickerView.Type type;                        //time picker type

    private WheelView yearWheel, monthWheel, dayWheel;

    /**
     * Lower bound of the year wheel; year index 0 shows this year, and every year index is turned
     * back into a year by adding it.
     */
    private int minYear = 1900;                                //starttime from 1900    ,default year range
    private int maxYear = 2100;                                //endtime from 2100

    /**
     * Written by setSelectedDate; the wheels themselves are placed through setDate.
     */
    private int mYear = 0;                                //selected year
    private int mMonth = 0;                                //selected month
    private int mDay = 0;                                //selected day

    /**
     * Receives every formatted date; when null, reports are dropped.
     */
    DateListener listener;

    public DateWheelPicker(View view, TimePickerView.Type type) {
        this.rootView = view;
        this.type = type;
        setRootView(view);
    }

    /**
     * Reads the three wheels' indices: the year is minYear plus its index, while month and day are
     * index plus one, zero-padded to two digits. With minYear 1900 and indices 100, 1 and 8 the
     * result is "2000-02-09". Works only after setupWheels has assigned the wheels.
     */
    public String formatDate() {
        StringBuilder sb = new StringBuilder();
        sb.append(minYear + yearWheel.getCurrentItem());
        sb.append("-");
        int month = monthWheel.getCurrentItem() + 1;
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month);
        sb.append("-");
        int day = dayWheel.getCurrentItem() + 1;

        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * Only records the values; it does not move any wheel.
     */
    public void setSelectedDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setListener(DateListener dateListener) {
        listener = dateListener;
    }

    /**
     * The first argument is the year to show, not a lower bound; the month is zero-based and the
     * day one-based.
     */
    public void setDate(int minYear, int monthOfYear, int day) {
        setupWheels(minYear, monthOfYear, day, 0, 0);
    }

    /**
     * Looks the wheels up in the root view, so the layout holding the year, month and day wheels
     * must already be in place; each call replaces the adapters and listeners.
     */
    public void setupWheels(int minYear1, int monthOfYear, int day, int hour, int min) {

        // Month numbers with 31 days and with 30 days, held as strings so they can be matched
        // against String.valueOf of a one-based month; any other month is February.
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // year wheel
        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        yearWheel.setLabel("");
        // Converts the year to an index; with minYear 1900, the year 2000 lands on index 100.
        yearWheel.setCurrentItem(minYear1 - this.minYear);

        monthWheel = (WheelView) rootView.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setLabel("");
        // The month wheel's index is the zero-based month, so index 0 shows 1.
        monthWheel.setCurrentItem(monthOfYear);

        dayWheel = (WheelView) rootView.findViewById(R.id.day);
        // monthOfYear is zero-based, hence the plus one before the lookup; e.g. index 3 becomes
        // "4", which is in the 30-day list.
        if (list_big.contains(String.valueOf((monthOfYear + 1)))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(monthOfYear + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // feb
            if ((minYear1 % 4 == 0 && minYear1 % 100 != 0) || minYear1 % 400 == 0) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setLabel("");
        // The day is one-based and the day wheel's index is zero-based.
        dayWheel.setCurrentItem(day - 1);

        // add listeners

        OnItemSelectedListener yearListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // Turns the index back into a year, using minYear as it stands when the listener
                // fires.
                int year_num = index + minYear;

                // feb
                int maxI = 31;
                if (list_big.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    maxI = 31;
                } else if (list_little.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    maxI = 30;
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        maxI = 29;
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        maxI = 28;
                    }
                }

                // Keeps the day index inside the new month's length; e.g. day 29 (index 28)
                // becomes index 27, day 28, when the year moves to a non-leap one in February.
                if (dayWheel.getCurrentItem() > (maxI - 1)) {
                    dayWheel.setCurrentItem(maxI - 1);
                }

                if (null != listener) {
                    listener.onWheeledData(DateWheelPicker.this.formatDate());
                }

            }
        };

        OnItemSelectedListener monthListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                int month_num = index + 1;

                int maxI = 31;
                // day count follows the month; February depends on leap year
                if (list_big.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                    maxI = 31;
                } else if (list_little.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                    maxI = 30;
                } else {
                    // This February check reads the year wheel, because only the month changed.
                    if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
                            || (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                        maxI = 29;
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                        maxI = 28;
                    }
                }

                // Same clamp as for the year: day 31 (index 30) after switching to a 30-day month
                // becomes index 29, day 30.
                if (dayWheel.getCurrentItem() > (maxI - 1)) {
                    dayWheel.setCurrentItem(maxI - 1);
                }

                if (null != listener) {
                    listener.onWheeledData(DateWheelPicker.this.formatDate());
                }
            }
        };

        OnItemSelectedListener dayListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (null != listener) {
                    listener.onWheeledData(DateWheelPicker.this.formatDate());
                }
            }
        };

        yearWheel.setOnItemSelectedListener(yearListener);
        monthWheel.setOnItemSelectedListener(monthListener);
        dayWheel.setOnItemSelectedListener(dayListener);

        // text size and visible wheels by picker type
        int textSize = 0;
        // Text size and hidden wheels depend on the picker type; YEAR_MONTH_DAY shows all three
        // wheels at size 24, and the default case uses 6.
        switch (type) {
            case ALL:
                textSize = 18;
                break;
            case YEAR_MONTH_DAY:
                textSize = 24;
                break;
            case HOURS_MINS:
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);

                textSize = 24;
                break;
            case MONTH_DAY_HOUR_MIN:
                yearWheel.setVisibility(View.GONE);
                textSize = 18;
                break;
            case YEAR_MONTH:
                dayWheel.setVisibility(View.GONE);
                textSize = 24;
                break;
            default:
                textSize = 6;
                break;
        }
        dayWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        yearWheel.setTextSize(textSize);


        // Fires once about 500 ms after setup through the year wheel's message queue. The listener
        // is checked when the runnable runs, so one attached during the delay still gets the
        // initial date.
        yearWheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onWheeledData(DateWheelPicker.this.formatDate());
                }
            }
        }, 500);


    }

    public void setMinYear(int startYear) {
        minYear = startYear;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * The year wheel is assigned only in setupWheels, so this must come after it.
     */
    public void setYearCyclic(boolean yearCyclic) {
        yearWheel.setCyclic(yearCyclic);
    }

    public interface DateListener {
        void onWheeledData(String date);
    }

}
