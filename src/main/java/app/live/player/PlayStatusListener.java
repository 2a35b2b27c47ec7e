package app.live.player;

import com.obrerel.model.Music;
import com.obrerel.ui.live.play.PlayStatus;

/**
 * Receives play status changes and playback interruptions, with an error code and the affected
 * music.
 */
public interface PlayStatusListener {

    void onPlayStatusChanged(PlayStatus status);

    void onPlayInterrupted(int code, Music music);
}
