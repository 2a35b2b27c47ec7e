package app.share;

/**
 * Told when the share card of the share dialog is tapped, which toggles the dialog's panels.
 */
public interface OnShareClickListener {
    void onShareClick();
}
