/*
 * Builds a two-page dialog that returns a date and time as one string: the user picks year, month
 * and day on one page, then hour and minute on the next. The constructor's steps run in a fixed
 * order. The layout and year range are set up, then the wheel listeners are attached, then the
 * wheels are placed on the current moment. Only then can the year wheel's cyclic flag be set,
 * because the wheel objects exist only after that placement. Each date wheel change is written
 * into the start or end text, whichever was last tapped, and kept in selectedDate. Time wheel
 * changes are kept in selectedTime, and the done button joins the two with a space and passes them
 * to the callback.
 */
package datepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.util.FormatUtils;
import com.obrerel.vendor.picker.TimePickerView;
import com.obrerel.vendor.picker.lib.WheelView;
import com.obrerel.vendor.picker.view.PickerDialog;
import com.belnelin.drarelia.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 公用时间选择器
 */

public class DateTimePickerDialog2 extends PickerDialog implements View.OnClickListener {

    private TextView startText;
    private TextView endText;
    private View startView;
    private View endView;
    private TextView titleText;
    View doneButton;
    View backButton;
    View nextButton;
    View datePickerView;
    View timePickerView;
    View previousButton;
    private DateWheelPicker datePicker;
    private TimeWheelPicker timePicker;
    protected Context context;

    private boolean flagDateMode = false;
    private boolean flagTimeMode = false;

    /**
     * Reset to the present moment each time the wheels are placed on now, in initDefaultDates and
     * resetTimeWheels.
     */
    private Date currentDate;

    /**
     * Last date reported by the date wheels, in yyyy-MM-dd form; first filled by the delayed
     * report that follows wheel setup.
     */
    private String selectedDate;
    /**
     * Last time reported by the time wheels, in HH:mm form; first filled by the report posted
     * during time wheel setup.
     */
    private String selectedTime;


    private ValueCallback2 callback;

    /**
     * The start text shows thirty days before today and the end text shows today, both as
     * yyyy/MM/dd, until a date wheel change replaces one of them.
     */
    private String startDateText;
    private String endDateText;

    /**
     * Replaced in initDefaultDates by the moment thirty days before construction.
     */
    private Date startDate = new Date();


    /**
     * The order matters: initView applies the year range before initDefaultDates builds the wheel
     * adapters from it, and initEvent attaches listeners before setup queues the wheels' first
     * reports. setYearCyclic would fail on a null year wheel if it were called before
     * initDefaultDates creates that wheel.
     */
    public DateTimePickerDialog2(Context context) {
        super(context);
        this.context = context;
        this.initPageType();
        this.initView();
        this.initEvent();
        this.initDefaultDates();
        setYearCyclic(false);
    }


    public void setCallBack(ValueCallback2 callback2) {
        this.callback = callback2;
    }

    /**
     * Returns {year, month, day, hour, minute} read from the calendar, with the month zero-based
     * as Calendar gives it (January is 0); a null calendar yields all zeros.
     */
    private int[] getDate(Calendar calendar) {
        int date[] = {0, 0, 0, 0, 0};
        if (calendar != null) {
            date[0] = calendar.get(Calendar.YEAR);
            date[1] = calendar.get(Calendar.MONTH);
            date[2] = calendar.get(Calendar.DAY_OF_MONTH);
            date[3] = calendar.get(Calendar.HOUR_OF_DAY);
            date[4] = calendar.get(Calendar.MINUTE);
        }
        return date;
    }

    /**
     * Connects the wheels to the dialog's state: each date change goes into selectedDate and into
     * whichever text field selectedTab points at, and each time change goes into selectedTime.
     */
    private void initEvent() {
        datePicker.setListener(new DateWheelPicker.DateListener() {
            @Override
            public void onWheeledData(String formatedDate) {
                // selectedTab 0 means the start field was last tapped; any other value means the
                // end field.
                if (selectedTab == 0) {
                    startText.setText(formatedDate);
                } else {
                    endText.setText(formatedDate);
                }
                selectedDate = formatedDate;


            }
        });

        timePicker.setListener(new TimeWheelPicker.TimeListener() {
            @Override
            public void onWheeledData(String formatedTime) {
                selectedTime = formatedTime;
            }
        });

        // Tapping the area around the picker closes it without calling the callback.
        this.findViewById(R.id.outDialogView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTimePickerDialog2.this.dismiss();
            }
        });
    }

    /**
     * Which date field the date wheels write into: 0 for start, 1 for end; set by tapping those
     * fields, and set to 1 during initView.
     */
    private int selectedTab;

    private void initPageType() {
        flagDateMode = false;
        flagTimeMode = false;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_dialog_date_picker_layout, contentContainer);
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        previousButton = findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(this);

        // base date picker & time picker
        titleText = (TextView) findViewById(R.id.tv_title);
        startView = findViewById(R.id.start_view_tx);
        endView = findViewById(R.id.end_view_tx);

        // The upper year bound is two years past the current year, so with 1900 as the lower bound
        // the year wheel spans 1900 through the current year plus two.
        int curYear = getEndYear();

        datePickerView = findViewById(R.id.date_picker);
        datePicker = new DateWheelPicker(datePickerView, TimePickerView.Type.YEAR_MONTH_DAY);

        timePickerView = findViewById(R.id.time_picker);
        timePicker = new TimeWheelPicker(timePickerView, TimePickerView.Type.HOURS_MINS);

        // Only stores the bounds on the date picker; they take effect when its wheels are built in
        // initDefaultDates.
        if (curYear > 1900) {
            setRange(1900, curYear);
        }
        startText = (TextView) findViewById(R.id.start_tx);
        endText = (TextView) findViewById(R.id.end_tx);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);


        // startDateText and endDateText are still unset here; initDefaultDates sets both texts
        // again once the dates are computed.
        startText.setText(startDateText);
        endText.setText(endDateText);


        View title = findViewById(R.id.select_date_title);


        // All five wheels get the same centre and outer colours, with 21 and 20 passed as the
        // second argument.
        WheelView year = (WheelView) findViewById(R.id.year);
        year.setCenterText(context.getResources().getColor(R.color.imgColor2_b), 21);
        year.setOuterText(context.getResources().getColor(R.color.color_99EBEBF5), 20);
        WheelView month = (WheelView) findViewById(R.id.month);
        month.setCenterText(context.getResources().getColor(R.color.imgColor2_b), 21);
        month.setOuterText(context.getResources().getColor(R.color.color_99EBEBF5), 20);
        WheelView day = (WheelView) findViewById(R.id.day);
        day.setCenterText(context.getResources().getColor(R.color.imgColor2_b), 21);
        day.setOuterText(context.getResources().getColor(R.color.color_99EBEBF5), 20);

        WheelView hour = (WheelView) findViewById(R.id.hour);
        hour.setCenterText(context.getResources().getColor(R.color.imgColor2_b), 21);
        hour.setOuterText(context.getResources().getColor(R.color.color_99EBEBF5), 20);

        WheelView min = (WheelView) findViewById(R.id.min);
        min.setCenterText(context.getResources().getColor(R.color.imgColor2_b), 21);
        min.setOuterText(context.getResources().getColor(R.color.color_99EBEBF5), 20);

        title.setVisibility(View.GONE);

        titleText.setVisibility(View.GONE);
        // Goes through onClick, so selectedTab becomes 1 and date wheel changes update the end
        // field until the start field is tapped.
        endText.performClick();


    }


    /**
     * Places both pickers on the present moment and fills the two range texts with their default
     * values.
     */
    private void initDefaultDates() {
        currentDate = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        int[] date = getDate(cal);

        // setSelectedDate and setTime only record values; setDate and setupWheels build the
        // adapters, place the wheels and queue each picker's first report to its listener.
        datePicker.setSelectedDate(date[0], date[1], date[2]);
        timePicker.setTime(date[3], date[4]);
        // The month is passed zero-based, matching the month wheel's index, where index 0 shows 1.
        datePicker.setDate(date[0], date[1], date[2]);
        timePicker.setupWheels(date[3], date[4]);


        // Calendar rolls the month and year back as needed when subtracting thirty days.
        cal.add(Calendar.DAY_OF_MONTH, -30);
        startDate = cal.getTime();
        // Formatted with slashes, unlike the dash-separated strings the date wheels report.
        startDateText = FormatUtils.formatDateWithPattern(startDate.getTime(), context.getContentResolver(), "yyyy/MM/dd");
        endDateText = FormatUtils.formatDateWithPattern(currentDate.getTime(), context.getContentResolver(), "yyyy/MM/dd");
        startText.setText(startDateText);
        endText.setText(endDateText);


    }

    /**
     * Returns the current year plus two, used as the last selectable year.
     */
    public int getEndYear() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        int curYear = instance.get(Calendar.YEAR);
        return curYear + 2;
    }

    /**
     * Handles the dialog's buttons and the two date fields; btn_next and btn_previous swap between
     * the date page and the time page and toggle which buttons are shown.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_done:
                dismiss();
                // The dialog is dismissed first; the result joins the date and time reports with
                // one space, e.g. "2000-02-09 07:05".
                if (callback != null)
                    callback.onValue(selectedDate + " " + selectedTime);
                break;

            case R.id.start_tx:
                selectedTab = 0;
                break;

            case R.id.end_tx:
                selectedTab = 1;
                break;

            case R.id.btn_back:
                dismiss();
                break;

            // The time page shows done and previous; the date page shows next and back.
            case R.id.btn_next:
                datePickerView.setVisibility(View.GONE);
                timePickerView.setVisibility(View.VISIBLE);

                nextButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);

                // Each visit to the time page moves the hour and minute wheels back to the present
                // time, replacing any earlier choice.
                resetTimeWheels();

                break;

            case R.id.btn_previous:
                datePickerView.setVisibility(View.VISIBLE);
                timePickerView.setVisibility(View.GONE);

                nextButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);

                break;

        }
    }

    /**
     * Rebuilds the time wheels at the current hour and minute; setupWheels also queues a fresh
     * report, so selectedTime follows the reset.
     */
    private void resetTimeWheels() {
        currentDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        int[] date = getDate(cal);
        timePicker.setTime(date[3], date[4]);
        timePicker.setupWheels(date[3], date[4]);
    }


    /**
     * Takes effect only when the date wheels are next built, because the year adapter and the
     * index offset are both computed in setupWheels.
     */
    public void setRange(int minYear, int maxYear) {
        datePicker.setMinYear(minYear);
        datePicker.setMaxYear(maxYear);
    }



    /**
     * Needs the year wheel to exist, which means setDate must already have run.
     */
    public void setYearCyclic(boolean yearCyclic) {
        datePicker.setYearCyclic(yearCyclic);
    }


}
