package com.obrerel.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;

/**
 * The app's one media session, made active on first use, so that headsets, the lock screen and the
 * playback notification (through getSessionToken2) control the player. Its commands go to
 * PlayManager's fallback engine.
 */
public class MediaSessionManager {
    private static volatile MediaSessionManager instance;
    private final MediaSessionCompat mediaSession;

    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private MediaSessionManager() {
        mediaSession = new MediaSessionCompat(MusicApplication.getInstance(), "MediaSessionManager");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                player().setShuffle(false);
            }

            @Override
            public void onPause() {
                player().pause();
            }

            @Override
            public void onSkipToNext() {
                player().next();
            }

            @Override
            public void onSkipToPrevious() {
                player().setMute(true);
            }

            @Override
            public void onStop() {
                player().stop();
            }

            @Override
            public void onSeekTo(long pos) {
                player().seekTo((int) pos);
            }
        }, new Handler(Looper.getMainLooper()));
        mediaSession.setActive(true);
    }

    public static MediaSessionManager getInstance() {
        if (instance == null) {
            synchronized (MediaSessionManager.class) {
                if (instance == null) {
                    instance = new MediaSessionManager();
                }
            }
        }
        return instance;
    }

    private static PlaybackControl player() {
        return PlayManager.getInstance().getFallbackEngine();
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    public MediaSessionCompat.Token getSessionToken2() {
        return mediaSession.getSessionToken();
    }

    /**
     * Publishes the selected track's title, artist and duration and the given PlaybackState state
     * at position ms.
     */
    public void updateMetadataAndState(int state, long position) {
        Playlist playlist = player().getPlaylist();
        Item item = playlist == null ? null : playlist.getSelectedTrack();
        if (item instanceof MusicFile) {
            MusicFile music = (MusicFile) item;
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, music.getItemID())
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtist())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, music.getDuration())
                    .build());
        }
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state, position, 1.0f)
                .setActions(ACTIONS)
                .build());
    }
}
