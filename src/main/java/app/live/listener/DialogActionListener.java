/*
 * Callback for a dialog's primary and secondary buttons, plus reset and refresh.
 */
package app.live.listener;

public interface DialogActionListener {

    void onPrimaryClick();

    void onSecondaryClick();

    void onReset();

    void onRefresh();
}
