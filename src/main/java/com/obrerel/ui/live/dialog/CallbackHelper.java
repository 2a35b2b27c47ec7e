/*
 * Static hooks for registering and unregistering report listeners; both methods have empty bodies
 * and do nothing.
 */
package com.obrerel.ui.live.dialog;

public abstract class CallbackHelper {
    public static void registerListener(LiveReportDialog.ReportListener listener) {
    }

    public static void unregisterListener(LiveReportDialog.ReportListener listener) {
    }
}
