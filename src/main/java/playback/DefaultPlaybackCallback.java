package playback;

import com.obrerel.model.Music;
import com.obrerel.ui.live.play.PlayStatus;

import java.util.List;

import app.live.player.PlaybackCallback;

/**
 * The callback a player holds before anyone listens: it takes every event and does nothing with
 * it, so the player never has to check for a missing listener.
 */
public class DefaultPlaybackCallback implements PlaybackCallback {

    @Override
    public void onPlaylistChanged(List playlist) {
        // no listener yet
    }

    @Override
    public void onIndexChanged(int index) {
        // no listener yet
    }

    @Override
    public void onPositionChanged(int positionMillis) {
        // no listener yet
    }

    @Override
    public void onUrlChanged(String url) {
        // no listener yet
    }

    @Override
    public void onMusicIdChanged(String musicId) {
        // no listener yet
    }

    @Override
    public void onCopyrightError(int errorCode, Music item) {
        // no listener yet
    }

    @Override
    public void onDurationChanged(int durationMillis) {
        // no listener yet
    }

    @Override
    public void onStatusChanged(PlayStatus status) {
        // no listener yet
    }

    @Override
    public void onVolumeChanged(float volume) {
        // no listener yet
    }

    @Override
    public void onPlaylistEnded() {
        // no listener yet
    }
}
