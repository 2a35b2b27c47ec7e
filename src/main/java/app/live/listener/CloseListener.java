/*
 * Single-method callback that is fired when something closes.
 */
package app.live.listener;

public interface CloseListener {
    void onClose();
}
