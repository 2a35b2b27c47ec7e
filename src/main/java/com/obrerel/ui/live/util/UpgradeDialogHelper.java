/*
 * Manages one non-cancelable upgrade prompt per Activity. showUpgradeDialog replaces any dialog
 * already showing with a new one. Confirm opens the app's store page and then finishes the
 * activity, and cancel finishes it directly. The impression and both clicks are tracked, and
 * tracking is turned off on the dialog when it is dismissed.
 */
package com.obrerel.ui.live.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.dialog.LiveReportDialog;
import com.obrerel.util.NetworkUtils2;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;

public class UpgradeDialogHelper {
    /**
     * Cleared only by dismissUpgradeDialog; a dialog dismissed any other way stays referenced
     * until the next showUpgradeDialog replaces it.
     */
    private LiveReportDialog upgradeDialog;
    private final Activity activity;

    public UpgradeDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示升级提示对话框
     *
     * @param message 提示消息
     */
    public void showUpgradeDialog(String message) {
        // A missing, destroyed or finishing activity shows nothing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // 释放现有对话框
        dismissUpgradeDialog();

        upgradeDialog = new LiveReportDialog(activity, message,
                R.string.Live_room_upgradeask_no,
                R.string.Live_room_upgradeask_yes,
                new LiveReportDialog.ReportListener() {
                    @Override
                    public void onImpression() {
                        LiveEventTracker.getInstance().trackPageVisitById(11028);
                    }

                    @Override
                    public void onReport() {
                        try {
                            LiveEventTracker.getInstance().trackButtonClick(21050);
                            // With no application instance the store step is skipped, but the
                            // activity still finishes.
                            if (MusicApplication.getApplication2() != null) {
                                // Opens the Play Store app when its package is installed;
                                // otherwise it opens the web store page for this package name.
                                if (NetworkUtils2.isPackageInstalled(MusicApplication.getApplication2(), "com.android.vending")) {
                                    NetworkUtils2.openMarket(MusicApplication.getApplication2().getPackageName(), "com.android.vending");
                                } else {
                                    NetworkUtils2.openGooglePlayWeb(MusicApplication.getApplication2().getPackageName());
                                }
                            }
                            // If the store launch throws, this finish is skipped and the exception
                            // is ignored.
                            activity.finish();
                        } catch (Exception e) {
                            // Ignore market launch failures.
                        }
                    }

                    @Override
                    public void onCancel() {
                        LiveEventTracker.getInstance().trackButtonClick(21046);
                        activity.finish();
                    }
                }).setReasonId(11028);

        // Non-cancelable, so back presses and outside taps do not dismiss the dialog; one of the
        // two buttons has to be chosen.
        upgradeDialog.setCancelable(false);
        // Runs on every dismissal, including when dismissUpgradeDialog closes it before a
        // replacement.
        upgradeDialog.setOnDismissListener(dialog -> {
            onDialogDismissed(dialog);
        });

        if (!upgradeDialog.isShowing()) {
            upgradeDialog.show();
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Any failure, including a cast failure for another dialog type, is swallowed.
        try {
            ((LiveReportDialog) dialog).setTrackingEnabled(false);
        } catch (Exception e) {
        }
    }

    private void dismissUpgradeDialog() {
        // Acts only on a dialog that is showing; one that is not showing keeps its reference until
        // showUpgradeDialog overwrites it.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }
}
