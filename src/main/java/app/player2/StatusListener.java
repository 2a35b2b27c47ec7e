/*
 * Callback for playback status changes forwarded by the manager.
 */
package app.player2;

import com.obrerel.ui.live.play.PlayStatus;

public interface StatusListener {
    void onStatusChanged(PlayStatus status);
}
