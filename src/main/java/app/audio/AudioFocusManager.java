/*
 * Mediates system audio focus for the LivePlaybackManager player with the same request-and-listen
 * flow. requestFocus obtains the AudioManager on first use, asks for media focus and keeps the
 * result in focusState. The one listener built in the constructor pauses on loss, cuts the volume
 * to a third on a duckable loss, and restarts playback and restores the volume on regain. The
 * listener, abandonFocus and requestFocus share focusState, playStatus and volumeBeforeDuck, and
 * each regain clears both saved values so the next loss starts fresh.
 */
package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import app.player2.LivePlaybackManager;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.play.PlayStatus;

public class AudioFocusManager {
    /**
     * Volatile keeps the double-checked locking in getInstance from exposing a half-built
     * instance.
     */
    private static volatile AudioFocusManager instance;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Raw requestAudioFocus result; a delayed grant leaves 2 here, so requestFocus returns false
     * for that call and true for every later one until the state returns to 0.
     */
    private int focusState; // 0 - not held, 1 - granted, 2 - delayed
    /**
     * Recorded when focus is lost and reset to IDLE on regain or on a new request, so an old
     * PAUSED value cannot block a later resume.
     */
    private PlayStatus playStatus = PlayStatus.IDLE;
    private int volumeBeforeDuck = -1;

    private AudioFocusManager() {
        initFocusListener();
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    private void initFocusListener() {
        if (focusListener == null) {
            focusListener =
                    focusChange -> {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_LOSS:
                                // Pause playback
                                playStatus = LivePlaybackManager.getInstance().getPlayStatus();
                                LivePlaybackManager.getInstance().pause();
                                // Besides pausing, a permanent loss releases focus, which zeroes
                                // focusState for the next request.
                                abandonFocus();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                // Pause playback
                                playStatus = LivePlaybackManager.getInstance().getPlayStatus();
                                LivePlaybackManager.getInstance().pause();
                                // Only the state is cleared and the listener is not abandoned, yet
                                // the next requestFocus still sends a new request.
                                focusState = 0;
                                break;
                            case AudioManager.AUDIOFOCUS_GAIN:
                                // resume playback
                                PlayStatus current = LivePlaybackManager.getInstance().getPlayStatus();
                                // Only a player that is paused now and was not paused before the
                                // loss is restarted, and any other state is left alone.
                                if (current == PlayStatus.PAUSED && playStatus != PlayStatus.PAUSED) {
                                    LivePlaybackManager.getInstance().start();
                                }
                                // Cleared after use, so a later regain without a fresh loss
                                // compares against IDLE.
                                playStatus = PlayStatus.IDLE;
                                // restore volume
                                int volume = volumeBeforeDuck >= 0
                                        ? volumeBeforeDuck
                                        : LivePlaybackManager.getInstance().getVolume();
                                // Reset in both branches; for example, 90 ducked to 30 is set back
                                // to 90, and with no duck pending the current volume is simply
                                // rewritten.
                                volumeBeforeDuck = -1;
                                LivePlaybackManager.getInstance().setVolume(volume);
                                focusState = 1;
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                if (volumeBeforeDuck < 0) {
                                    // Saved only at the first duck: 90 goes to 30 and a second
                                    // duck goes to 10, yet regain still restores 90.
                                    volumeBeforeDuck = LivePlaybackManager.getInstance().getVolume();
                                }
                                LivePlaybackManager.getInstance()
                                        .setVolume(LivePlaybackManager.getInstance().getVolume() / 3);
                                // Lower the volume, keep playing
                                break;
                        }
                    };
        }
    }

    public void abandonFocus() {
        // Without a fetched AudioManager nothing happens and focusState keeps its value.
        if (focusListener != null && audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusState = 0;
        }
    }

    public boolean requestFocus() {
        if (focusState == 0) {
            // A new request starts a new play, so a status saved at an earlier loss no longer applies.
            playStatus = PlayStatus.IDLE;
            Context appContext = MusicApplication.getApplication2();
            if (appContext == null) {
                return false;
            }
            if (audioManager == null) {
                audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager == null) {
                return false;
            }
            // API 26 and later build a request that accepts a delayed gain; below that, the
            // stream-music overload is used with the same listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest build =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build())
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(focusListener)
                                .build();
                focusState = audioManager.requestAudioFocus(build);

            } else {
                focusState =
                        audioManager.requestAudioFocus(
                                focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            return focusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return true;
    }
}
