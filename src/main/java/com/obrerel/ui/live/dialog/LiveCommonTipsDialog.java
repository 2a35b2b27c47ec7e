/*
 * A reusable tips dialog with a title and two text buttons, cancel and report, set up through
 * chained setters that each return the dialog. The constructor inflates the layout through the
 * base class and then binds the three text views, so any setter can be called right after
 * construction. Each button runs its caller-supplied callback and closes the dialog only if that
 * callback returns normally.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.function.ActionCallback;
import com.belnelin.drarelia.R;

public class LiveCommonTipsDialog extends LiveBaseDialog {

    private TextView titleText;

    private TextView reportText;

    private TextView cancelText;

    /**
     * initView reads views from rootView, which comes from LiveBaseDialog, so it has to run after
     * the super call.
     */
    public LiveCommonTipsDialog(@NonNull Context context) {
        super(context, R.layout.dialog_live_common_tips, false);
        initView();
    }

    @Override
    public void initView() {

        titleText = rootView.findViewById(R.id.tv_title);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        reportText = rootView.findViewById(R.id.tv_report);
    }

    @Override
    public void initListener() {


    }

    public LiveCommonTipsDialog setCancelButton(String msg, ActionCallback action) {
        cancelText.setText(msg);
        cancelText.setOnClickListener(view -> {
            runCancelAction(action, view);
        });
        return this;
    }

    /**
     * If the callback throws, or is null, the exception is swallowed and dismiss is skipped, so
     * the dialog stays open.
     */
    private void runCancelAction(ActionCallback action, View view) {

        try {
            action.run();
            dismiss();
        } catch (Exception ignore) {

        }

    }

    public LiveCommonTipsDialog setReportButton(String msg, ActionCallback action) {
        reportText.setText(msg);
        reportText.setOnClickListener(view -> {
            runReportAction(action, view);
        });
        return this;
    }

    /**
     * Same rule as the cancel path: the dialog is dismissed only after the report callback
     * completes without throwing.
     */
    private void runReportAction(ActionCallback action, View view) {

        try {
            action.run();
            dismiss();
        } catch (Exception ignore) {

        }


    }

    public LiveCommonTipsDialog setTitle(String msg) {
        titleText.setText(msg);
        return this;
    }
}
