/*
 * Plays one bundled sound clip through a single shared MediaPlayer. play() posts the work to the
 * play thread from ThreadDispatcher. playRaw releases any earlier player before creating a new
 * one, so at most one player is held at a time. It wires completion to release() and preparation
 * to startPlayback(), which sets the volume from the live room's mute flag. Every player call
 * swallows its exceptions, so a failure leaves the field null or unchanged and nothing is thrown.
 */
package com.obrerel.ui.live.manager;

import android.media.MediaPlayer;

import com.obrerel.common.base.MusicApplication;
import com.belnelin.drarelia.R;

import app.core.ThreadDispatcher;
import app.live.state.LiveRoomState;

public class ClaimFortuneSoundPlayer {
    /**
     * Null whenever no clip is loaded; release() is the only place that clears it.
     */
    private MediaPlayer player;

    private void playRaw(int resId) {
        try {
            // Releasing first frees the previous clip's player if a new play request arrives
            // before that clip completes.
            release();
            this.player = MediaPlayer.create(MusicApplication.getApplication2(), resId);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    ClaimFortuneSoundPlayer.this.release();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    ClaimFortuneSoundPlayer.this.startPlayback();
                }
            });
            // Stream type 3 is AudioManager.STREAM_MUSIC.
            player.setAudioStreamType(3);
        } catch (Exception e) {
        }
    }

    public static ClaimFortuneSoundPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder idiom: the JVM initializes this class, and so creates the single instance, on the
     * first getInstance() call, without explicit locking.
     */
    private abstract static class InstanceHolder {
        private static final ClaimFortuneSoundPlayer instance = new ClaimFortuneSoundPlayer();

        static ClaimFortuneSoundPlayer getInstance() {
            return instance;
        }
    }

    private ClaimFortuneSoundPlayer() {
    }

    private void playClaimSound() {
        playRaw(R.raw.claim_fortune_box);
    }

    public void play() {
        ThreadDispatcher.getInstance().postToPlayThread(() -> playClaimSound());
    }

    public void release() {
        try {
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }
        } catch (Exception e) {
        }
    }

    public void startPlayback() {
        if (this.player != null) {
            try {
                // A muted room gets volume 0.0 on both channels rather than skipping start(), so
                // the completion listener still releases the player.
                float volume = LiveRoomState.getInstance().isAudioMuted() ? 0.0f : 1.0f;
                this.player.setVolume(volume, volume);
                this.player.start();
            } catch (Exception e) {
            }
        }
    }
}
