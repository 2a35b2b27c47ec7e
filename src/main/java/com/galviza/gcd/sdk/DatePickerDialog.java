/*
 * Bottom-anchored dialog with year, month and day wheels. initView inflates the layout and binds
 * the wheels, then creates a LivenessSession that fills them and tracks the chosen year, month and
 * day. On confirm, that tracked date is turned into a Calendar for the listener, and then the
 * dialog is dismissed.
 */
package com.galviza.gcd.sdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galviza.gcd.sdk.ui.view.wheelview.widget.WheelView;
import com.galviza.gcd.sdk.util.ScreenUtils;

import java.util.Calendar;

public final class DatePickerDialog extends BaseDialog {
    /**
     * Short English month names, Jan to Dec. LivenessSession uses their positions to map a month
     * label to its 1-based number.
     */
    public static String[] monthNames = MonthNames.getMonthNames(1).toArray(new String[0]);
    public final int maxYear;
    public final int minYear;
    public int monthStyle = 1;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public DateSelectListener listener;
    public TextView titleView;
    public LivenessSession wheelHelper;

    public DatePickerDialog(Context context) {
        super(context);
        // The year wheel spans the current year minus maxYear up to the current year minus
        // minYear, so 99 and -99 give 199 years.
        maxYear = 99;
        minYear = -99;
    }

    public final void onConfirmClicked(View v) {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            // Clearing zeroes the time fields. Calendar months are zero-based, hence month - 1.
            c.clear();
            c.set(Calendar.YEAR, wheelHelper.year);
            c.set(Calendar.MONTH, wheelHelper.month - 1);
            c.set(Calendar.DAY_OF_MONTH, wheelHelper.day);
            listener.onDateSelected(c);
        }
        dismiss();
    }

    @Override
    public final void initView() {
        setContentView(R.layout.gcd_date_picker_layout);
        dayWheel = (WheelView) findViewById(R.id.fds_day);
        monthWheel = (WheelView) findViewById(R.id.fds_month);
        yearWheel = (WheelView) findViewById(R.id.fds_year);
        titleView = (TextView) findViewById(R.id.gcd_title);
        findViewById(R.id.gcd_confirm).setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.gcd_cancel).setOnClickListener(this::onOkClick);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.gcd_dialog_bottom_in_out);
        WindowManager.LayoutParams parms = window.getAttributes();
        parms.width = ScreenUtils.getScreenWidth();
        parms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(parms);
        // Must come after the findViewById calls, because the LivenessSession constructor
        // immediately fills the three wheel fields.
        wheelHelper = new LivenessSession(DatePickerDialog.this);
    }
}
