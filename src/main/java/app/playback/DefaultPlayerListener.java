package app.playback;

import app.player2.PlayerListener;

import com.obrerel.ui.live.play.PlayStatus;

/**
 * The listener a player starts with before setListener is called: it ignores every event, so the
 * player can report state changes without checking for a listener.
 */
public class DefaultPlayerListener implements PlayerListener {
    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onStateChanged(PlayStatus status) {
    }

    @Override
    public void onPlayingIdChanged(String id) {
    }

    @Override
    public void onDurationChanged(int duration) {
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onPlayingUrlChanged(String url) {
    }
}
