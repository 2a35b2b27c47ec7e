/*
 * Shows a report confirmation dialog with a title, a cancel button and a report button, where each
 * text can replace the layout's default. initView fills the texts and wires both buttons to the
 * ReportListener, and both buttons then dismiss the dialog. The report button also clears the
 * LiveEventTracker session. show() registers the dialog's weak reference with WeakRefStack only
 * when a positive reason id was set. onUpdate forwards to the listener's onImpression.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import java.lang.ref.WeakReference;

public class LiveReportDialog extends LiveBaseDialog implements Updatable {

    private final ReportListener listener;

    /**
     * Resource ids stay 0 unless passed in, and initView treats only values above 0 as set, so 0
     * keeps the layout's own text.
     */
    private int titleResId;
    private int cancelResId;
    private int reportResId;
    private int reasonId;
    private String titleText;
    /**
     * The same WeakReference object is passed to WeakRefStack.add in show and to remove in
     * setTrackingEnabled.
     */
    protected WeakReference weakSelf = new WeakReference(this);

    public LiveReportDialog(Context context, int titleResId, int cancelResId, int reportResId, ReportListener listener) {
        super(context, R.layout.dialog_live_report, false);
        this.listener = listener;
        this.titleResId = titleResId;
        this.cancelResId = cancelResId;
        this.reportResId = reportResId;
    }

    /**
     * This constructor leaves titleResId at 0, so initView falls through to titleText.
     */
    public LiveReportDialog(Context context, String titleText, int cancelResId, int reportResId, ReportListener listener) {
        super(context, R.layout.dialog_live_report, false);
        this.listener = listener;
        this.titleText = titleText;
        this.cancelResId = cancelResId;
        this.reportResId = reportResId;
    }

    /**
     * Only calls WeakRefStack.remove with this dialog's reference, passing the flag along
     * unchanged.
     */
    public void setTrackingEnabled(boolean enable) {
        WeakRefStack.getInstance().remove(weakSelf, enable);
    }

    /**
     * Only onReport must be implemented, and impression and cancel default to doing nothing.
     */
    public interface ReportListener {

        default void onImpression() {
        }

        void onReport();

        default void onCancel() {
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Returns this so it can be chained before show(); a value of 0 or below keeps show from
     * registering with WeakRefStack.
     */
    public LiveReportDialog setReasonId(int reasonId) {
        this.reasonId = reasonId;
        return this;
    }

    @Override
    public void initView() {
        TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        TextView tvReport = rootView.findViewById(R.id.tv_report);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);

        // A resource id takes priority over the string; if neither is set, the layout's title
        // stays.
        if (titleResId > 0) {
            tvTitle.setText(titleResId);
        } else if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }

        if (cancelResId > 0) {
            tvCancel.setText(cancelResId);
        }

        if (reportResId > 0) {
            tvReport.setText(reportResId);
        }

        tvCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        tvReport.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReport();
            }
            // The session is cleared after the listener runs and before dismissal; the cancel path
            // does not clear it.
            LiveEventTracker.getInstance().clearSession();
            dismiss();
        });
    }

    @Override
    public void onUpdate() {
        if (listener != null) {
            listener.onImpression();
        }
    }

    @Override
    public void show() {
        // Registration depends on setReasonId having been called with a positive value before
        // show.
        if (reasonId > 0) {
            WeakRefStack.getInstance().add(weakSelf);
        }
        super.show();
    }
}
