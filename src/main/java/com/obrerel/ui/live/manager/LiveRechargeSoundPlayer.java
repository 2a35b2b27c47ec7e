/*
 * Singleton, held in a lazy holder class, that plays the recharge sound. play only builds a fresh
 * player, releasing any earlier one; start must follow to make it sound, at zero volume when room
 * audio is muted. The player releases itself when playback completes, so every playback needs play
 * and then start.
 */
package com.obrerel.ui.live.manager;

import android.media.MediaPlayer;

import com.obrerel.common.base.MusicApplication;
import com.belnelin.drarelia.R;

import app.live.state.LiveRoomState;

public class LiveRechargeSoundPlayer {

    private MediaPlayer player;

    private abstract static class InstanceHolder {
        private static final LiveRechargeSoundPlayer instance = new LiveRechargeSoundPlayer();

        static LiveRechargeSoundPlayer getInstance() {
            return instance;
        }
    }

    public static LiveRechargeSoundPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    private void createPlayer() {
        try {
            release();
            // MediaPlayer.create returns null when it fails, and start then does nothing.
            player = MediaPlayer.create(MusicApplication.getApplication2(), R.raw.live_recharge_music);
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Releasing on completion means a second start without another play does
                        // nothing.
                        release();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    public void play() {
        createPlayer();
    }

    public void release() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        try {
            // When muted, playback still runs, but silently.
            float volume = LiveRoomState.getInstance().isAudioMuted() ? 0f : 1f;
            player.setVolume(volume, volume);
            player.start();
        } catch (Exception ignored) {
        }
    }

    private LiveRechargeSoundPlayer() {
    }
}
