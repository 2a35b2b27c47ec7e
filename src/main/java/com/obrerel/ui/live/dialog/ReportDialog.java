/*
 * A report confirmation dialog with a title and with cancel and report buttons whose callbacks
 * come through chained setters. Each button runs its callback and then dismisses, and dismiss
 * removes the dialog's weak reference from WeakRefStack. initView runs from the constructor while
 * reportTypeIndex is still -1, so at that point it only binds views. The type mapping and
 * WeakRefStack registration happen only if initView runs again after setReportType. onUpdate sends
 * a page visit with the mapped code.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.function.ActionCallback;
import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

public class ReportDialog extends LiveBaseDialog implements Updatable {
    private TextView titleView;
    private TextView cancelView;
    private TextView reportView;
    /**
     * -1 means no type; initView maps 1, 2 and 3 to tracking codes.
     */
    private int reportTypeIndex = -1;

    WeakReference selfRef = new WeakReference<>(this);

    public ReportDialog(Context c) {
        super(c, R.layout.dialog_live_report, false);
        // Views are bound here because the setters write to them straight after construction.
        initView();
    }

    private int reportCode;
    private int reportSource;
    /**
     * If the callback throws, the exception is swallowed and the dialog stays open.
     */
    private void onCancelClick(ActionCallback fun, View v) {
        try {
            fun.run();
            dismiss();
        } catch (Exception ignore) {}
    }

    private void onReportClick(ActionCallback fun, View v) {
        try {
            fun.run();
            dismiss();
        } catch (Exception ignore) {}
    }

    @Override
    public void dismiss() {
        super.dismiss();
        WeakRefStack.getInstance().remove(selfRef, false);
    }

    public ReportDialog setCancelButton(String text, ActionCallback callback) {
        cancelView.setText(text);
        cancelView.setOnClickListener(v -> onCancelClick(callback, v));
        return this;
    }

    public ReportDialog setReportButton(String text, ActionCallback callback) {
        reportView.setText(text);
        reportView.setOnClickListener(v -> onReportClick(callback, v));
        return this;
    }

    public ReportDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ReportDialog setReportType(int reportTypeIndex) {
        this.reportTypeIndex = reportTypeIndex;
        return this;
    }

    @Override
    public void initView() {
        titleView = rootView.findViewById(R.id.tv_title);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        reportView = rootView.findViewById(R.id.tv_report);
        // With no type set, the dialog is not registered with WeakRefStack and reportCode stays 0.
        if (reportTypeIndex == -1) {
            return;
        }
        switch (reportTypeIndex) {
            case 1:
                reportCode = 11031;
                break;
            case 2:
                reportCode = 11030;
                break;
            case 3:
                reportCode = 11025;
                break;
        }
        // reportSource is 1 for any type other than -1. An index outside 1 to 3 leaves reportCode
        // at 0 but still registers the dialog.
        reportSource = 1;
        WeakRefStack.getInstance().add(selfRef);
    }

    @Override
    public void initListener() {

    }

    /**
     * Sends whatever code initView set; it is 0 if no type was mapped.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(reportCode, reportSource);
    }
}
