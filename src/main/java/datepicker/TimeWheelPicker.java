/*
 * Drives an hour wheel (0 to 23) and a minute wheel (0 to 59) in a given view and reports the
 * selection to one listener as a zero-padded HH:mm string. setupWheels finds both wheels, places
 * them, makes them cyclic and attaches listeners, so setCyclic and formatTime work only after it
 * has run. It also posts one report, so the starting time reaches the listener without any
 * scrolling.
 */
package datepicker;

import android.view.View;

import com.obrerel.vendor.picker.TimePickerView;
import com.obrerel.vendor.picker.adapter.NumericWheelAdapter;
import com.obrerel.vendor.picker.lib.WheelView;
import com.belnelin.drarelia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import com.jalrevo.lib.ui.picker.wheel.view.WheelView.OnItemSelectedListener;

public class TimeWheelPicker {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private View rootView;
    private WheelView hourWheel, minuteWheel;
    /**
     * Stored by setTime; the wheels are placed from the arguments passed to setupWheels.
     */
    private int selectedHour;
    private int selectedMinute;
    TimeListener listener;

    public TimeWheelPicker(View view, TimePickerView.Type type) {
        rootView = view;
        setRootView(view);
    }

    public void setRootView(View view) {
        rootView = view;
    }

    /**
     * Both adapters start at 0, so each wheel's index is its value; single digits get a leading
     * zero, e.g. indices 7 and 5 give "07:05".
     */
    public String formatTime() {
        StringBuilder sb = new StringBuilder();

        if (hourWheel.getCurrentItem() < 10)
            sb.append("0");
        sb.append(hourWheel.getCurrentItem());
        sb.append(":");
        if (minuteWheel.getCurrentItem() < 10)
            sb.append("0");
        sb.append(minuteWheel.getCurrentItem());

        return sb.toString();
    }

    public void setTime(int hour, int min) {
        selectedHour = hour;
        selectedMinute = min;

    }

    /**
     * Both wheels are assigned only in setupWheels, so this must come after it.
     */
    public void setCyclic(boolean b) {
        hourWheel.setCyclic(b);
        minuteWheel.setCyclic(b);
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * Each call replaces the adapters and listeners, so it can be repeated to jump back to a given
     * time.
     */
    public void setupWheels(int hour, int min) {

        hourWheel = (WheelView) rootView.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setLabel("");
        hourWheel.setCurrentItem(hour);

        minuteWheel = (WheelView) rootView.findViewById(R.id.min);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setLabel("");
        minuteWheel.setCurrentItem(min);

        hourWheel.setTextSize(24);
        minuteWheel.setTextSize(24);


        setCyclic(true);

        OnItemSelectedListener listener1 = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                if (null != listener) {
                    listener.onWheeledData(formatTime());
                }

            }
        };
        OnItemSelectedListener listener2 = new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                if (null != listener) {
                    listener.onWheeledData(formatTime());
                }

            }
        };
        hourWheel.setOnItemSelectedListener(listener1);
        minuteWheel.setOnItemSelectedListener(listener2);

        // Queued on the hour wheel, so it runs after the current work on the UI thread, once the
        // wheel indices are set.
        hourWheel.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onWheeledData(formatTime());
                }
            }
        });


    }

    public interface TimeListener {
        void onWheeledData(String time);
    }

}
