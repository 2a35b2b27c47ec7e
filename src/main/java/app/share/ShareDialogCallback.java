/*
 * Hooks for showing a dialog's loading overlay and closing the dialog.
 */
package app.share;

public interface ShareDialogCallback {
    void onShow();

    void dismiss();
}
