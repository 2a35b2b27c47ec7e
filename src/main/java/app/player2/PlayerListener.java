/*
 * Events a player reports as its state, volume, position or source changes.
 */
package app.player2;

import com.obrerel.ui.live.play.PlayStatus;

public interface PlayerListener {
    void onVolumeChanged(float volume);
    void onStateChanged(PlayStatus status);
    void onPlayingIdChanged(String id);
    void onDurationChanged(int duration);
    void onPositionChanged(int position);
    void onPlayingUrlChanged(String url);
}
