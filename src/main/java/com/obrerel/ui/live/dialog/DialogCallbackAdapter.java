/*
 * Relays report-dialog callbacks: cancel registers this adapter with CallbackHelper, impression
 * unregisters it, and report passes the owning UserInfoCardDialog to its static handleSeatAction.
 */
package com.obrerel.ui.live.dialog;

public final class DialogCallbackAdapter implements LiveReportDialog.ReportListener {

    private final UserInfoCardDialog owner;

    public DialogCallbackAdapter(UserInfoCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        CallbackHelper.registerListener(this);
    }

    @Override
    public final void onReport() {
        UserInfoCardDialog.handleSeatAction(owner);
    }

    @Override
    public void onImpression() {
        CallbackHelper.unregisterListener(this);
    }
}
