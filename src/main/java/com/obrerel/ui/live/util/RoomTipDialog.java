package com.obrerel.ui.live.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A message from the server about the room (for example why it cannot be entered), shown with one
 * OK button. Showing a new message replaces the one on screen.
 */
public class RoomTipDialog {

    private final Activity activity;
    private AlertDialog dialog;

    public RoomTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String message) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
