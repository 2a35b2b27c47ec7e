/*
 * Keeps one shared handle on system audio focus for the live player and acts on focus changes for
 * it. requestFocus fetches the AudioManager on first use, asks for media focus and records the
 * result in focusState. The single listener built in the constructor pauses on loss, lowers the
 * volume on a duckable loss, and resumes and restores the volume on regain. The listener and
 * abandonFocus also write focusState, so after a loss the next requestFocus sends a fresh request.
 */
package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import app.live.player.LivePlayerManager;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.play.PlayStatus;

public class AudioFocusHelper {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AudioFocusHelper instance;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Stores the raw return of requestAudioFocus, so its values follow the platform's request
     * codes; any nonzero value makes requestFocus skip a new request.
     */
    private int focusState; // 0 - not held, 1 - granted, 2 - delayed
    private PlayStatus playStatus = PlayStatus.IDLE;
    /**
     * Level saved at the first duck, or -1 when none is pending; later ducks leave it alone so
     * regain restores the original level.
     */
    private int volumeBeforeDuck = -1;

    private AudioFocusHelper() {
        initFocusListener();
    }

    public static AudioFocusHelper getInstance() {
        if (instance == null) {
            synchronized (AudioFocusHelper.class) {
                if (instance == null) {
                    instance = new AudioFocusHelper();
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
                                playStatus = LivePlayerManager.getInstance().getPlayStatus();
                                LivePlayerManager.getInstance().pause();
                                // A permanent loss gives focus up, which clears focusState so the
                                // next requestFocus asks the system again.
                                abandonFocus();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                // Pause playback
                                playStatus = LivePlayerManager.getInstance().getPlayStatus();
                                LivePlayerManager.getInstance().pause();
                                // The listener stays registered here; clearing the state alone
                                // makes the next requestFocus issue a fresh request.
                                focusState = 0;
                                break;
                            case AudioManager.AUDIOFOCUS_GAIN:
                                // resume playback
                                PlayStatus current = LivePlayerManager.getInstance().getPlayStatus();
                                // Only a player paused by the focus loss is resumed, and other states are untouched.
                                if (current == PlayStatus.PAUSED && playStatus != PlayStatus.PAUSED) {
                                    LivePlayerManager.getInstance().resume();
                                }
                                // restore volume
                                int volume = LivePlayerManager.getInstance().getVolumePercent();
                                // Example: 60 ducked to 20 comes back as 60 and the marker returns
                                // to -1; with no duck pending, the current volume is written back
                                // unchanged.
                                if (volumeBeforeDuck >= 0) {
                                    volume = volumeBeforeDuck;
                                    volumeBeforeDuck = -1;
                                }
                                LivePlayerManager.getInstance().setVolume(volume);
                                focusState = 1;
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                if (volumeBeforeDuck < 0) {
                                    volumeBeforeDuck = LivePlayerManager.getInstance().getVolumePercent();
                                }
                                // Integer division by three, so 60 becomes 20, and a second duck
                                // before regain turns 20 into 6 while 60 stays saved.
                                LivePlayerManager.getInstance().setVolume(LivePlayerManager.getInstance().getVolumePercent() / 3);
                                // Lower the volume, keep playing
                                break;
                        }
                    };
        }
    }

    public void abandonFocus() {
        if (focusListener != null && audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusState = 0;
        }
    }

    /**
     * Returns true without asking when focus is held or pending; a delayed grant returns false but
     * leaves focusState at 2, so later calls return true.
     */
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
            // API 26 and later send a request object that accepts a delayed grant; older releases
            // use the stream-based call with the same listener.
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
