package app.share;

/**
 * Told when a bottom panel of the share dialog has been dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
