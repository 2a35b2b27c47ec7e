package com.obrerel.kit.widget.BlurCommonDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.widget.timePicker.TimePickerDialog;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.vendor.picker.view.PickerDialog;

import java.util.Calendar;
import java.util.Locale;

import analytics.IdNameTag;

/**
 * Birthday picker of the profile screen: year, month and day wheels from 1900 up to today. Done
 * gives the date as "yyyy-MM-dd"; with submitToServer set it is posted on the event bus as the
 * profile's birthday (code 3), otherwise it goes to the callback.
 */
public class DateTimePickerDialog extends PickerDialog implements View.OnClickListener {

    private final boolean submitToServer;
    private final TimePickerDialog wheels;
    private final LinearLayout wheelContainer;
    private ValueCallback2 callback;
    private View doneButton;
    private View cancelButton;

    public DateTimePickerDialog(Context context, boolean submitToServer) {
        super(context);
        this.submitToServer = submitToServer;
        wheels = new TimePickerDialog(context);
        Calendar today = Calendar.getInstance();
        wheels.setMinDate(1900, 1, 1);
        wheels.setEndDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        wheels.setTextColors(SkinAttribute.textColor1, SkinAttribute.textColor6);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(SkinAttribute.bgColor1);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = newButton(context, R.string.cancel);
        TextView title = newButton(context, R.string.birthday);
        doneButton = newButton(context, R.string.done);
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        wheelContainer = new LinearLayout(context);
        wheelContainer.setGravity(Gravity.CENTER);
        root.addView(wheelContainer);
        contentContainer.addView(root);

        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        wheelContainer.addView(wheels.createView());
    }

    private static TextView newButton(Context context, int textRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(SkinAttribute.textColor1);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Selects the given "yyyy-MM-dd" date (the birthday shown on the profile). Text that does not
     * parse keeps the current selection.
     */
    public void setEndDateTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        String[] parts = date.split("-");
        if (parts.length < 3) {
            return;
        }
        try {
            wheels.setStartDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        } catch (NumberFormatException e) {
            return;
        }
        wheelContainer.removeAllViews();
        wheelContainer.addView(wheels.createView());
    }

    public void setCallBack(ValueCallback2 callback) {
        this.callback = callback;
    }

    /** The selected date as "yyyy-MM-dd". */
    public String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", wheels.getSelectedYear(),
                wheels.getSelectedMonth(), wheels.getSelectedDay());
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            // A wheel takes a number typed into it when its field loses the focus: clearing it commits that number.
            wheelContainer.clearFocus();
            String date = getSelectedDate();
            if (submitToServer) {
                LiveEventBus.get("notification_edit_profile").post(new IdNameTag(3, date));
            } else if (callback != null) {
                // The caller reads the "endTime" extra, in the picker's "yyyy/MM/dd" form.
                callback.onValue(new android.content.Intent().putExtra("endTime", date.replace('-', '/')));
            }
        }
        dismiss();
    }
}
