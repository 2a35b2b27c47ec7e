/*
 * Wraps an Android MediaPlayer behind PlayerControl and reports each change of status, volume,
 * position, duration, url and id to one PlayerListener. Every method that touches the player does
 * nothing while mediaPlayer is null. release() clears the player's callbacks, stops it, then
 * resets each field and reports the reset value, leaving the object idle until a new player is
 * assigned.
 */
package app.player2;

import android.media.MediaPlayer;

import com.obrerel.ui.live.play.PlayStatus;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

import app.playback.DefaultPlayerListener;

public class BasicMediaPlayer implements PlayerControl {
    private MediaPlayer mediaPlayer;
    private int volumeMode;
    private String sourceUrl;
    private float volume = 1.0f;
    private int duration;

    public final int updateIntervalMs = 1000;

    private int position = 0, offset = 0;
    private Runnable progressTask;
    private ScheduledExecutorService scheduler;
    /**
     * Starts as a DefaultPlayerListener, so updateStatus and release have a receiver before
     * setListener is called.
     */
    private PlayerListener listener = new DefaultPlayerListener();
    private PlayStatus playStatus = PlayStatus.IDLE;
    private final String tag = BasicMediaPlayer.class.getSimpleName();
    private String dataSource;
    private final HashMap attributes = new HashMap();

    /**
     * Stores the status first, so a listener that reads it back sees the new value.
     */
    private void updateStatus(PlayStatus status) {
        playStatus = status;
        listener.onStateChanged(status);
    }

    @Override
    public void setAudioMode(int mode) {
        volumeMode = mode;
        // Re-applies volume through setVolume so the new mode takes effect; both branches there
        // yield 0, so changing mode silences the player until setVolume is called again.
        setVolume(0f);
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updateStatus(PlayStatus.PAUSED);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            scheduler.shutdown();
            scheduler = null;
            progressTask = null;

            // Callbacks are detached before stop and release, so none of them run against a player
            // that is being torn down.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();

            // Each reset value is reported in turn: position, duration, volume, state, url, then
            // id.
            position = 0;
            listener.onPositionChanged(position);
            duration = 0;
            listener.onDurationChanged(duration);
            volume = 1;
            listener.onVolumeChanged(volume);
            // Same effect as updateStatus(IDLE): the field is set and the listener is told.
            playStatus = PlayStatus.IDLE;
            listener.onStateChanged(playStatus);

            progressTask = null;

            dataSource = null;
            listener.onPlayingUrlChanged(dataSource);
            sourceUrl = null;
            listener.onPlayingIdChanged(sourceUrl);

            mediaPlayer = null;
        }
    }

    @Override
    public void setVolume(float vol) {
        // Values above 1.0 are ignored, for example 1.5; values at or below it are applied to both
        // channels.
        if (mediaPlayer != null && vol <= 1.0) {
            // mode 2 keeps the player muted
            if (volumeMode == 2) {
                volume = 0f;
                mediaPlayer.setVolume(0f, 0f);
                listener.onVolumeChanged(volume);
            } else {
                volume = vol;
                mediaPlayer.setVolume(volume, volume);
                listener.onVolumeChanged(volume);
            }
        }
    }

    @Override
    public void start() {
        // Starts only from a non-playing state and only when a non-empty data source is set;
        // otherwise it is a no-op and no status is reported.
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && dataSource != null && !dataSource.isEmpty()) {
            mediaPlayer.start();
            updateStatus(PlayStatus.STARTED);
        }
    }
}
