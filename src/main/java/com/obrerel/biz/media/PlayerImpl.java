/*
 * Drives playback for a Playlist through a single current MusicPlayer, plus a second fading player
 * during crossfades. Commands change the playlist's selection or modes, then start the selected
 * track on currentPlayer, save the playlist or notify the PlaybackListener. Every MusicPlayer is
 * created with the inner PlayerCallback, which turns player events into listener calls,
 * notification and widget refreshes, and media-session states. The callback also swaps players
 * when a crossfade starts and counts consecutive errors to decide between skipping and stopping.
 * currentPlayer, fadingPlayer and errorCount are shared between the outer and inner classes.
 */
package com.obrerel.biz.media;

import android.support.v4.media.session.PlaybackStateCompat;

import com.obrerel.biz.remote.BoomWidget_tower;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.MediaSessionManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.live.home.LiveInitializer;
import app.notification.NotificationHelper;

public class PlayerImpl implements PlaybackControl {
    private final Playlist playlist = new Playlist();
    /**
     * Replaced by a new MusicPlayer on every skipToNext callback; fadingPlayer then holds the old
     * one until it is dropped by play, onCompleted, onError or a ready event that finds it
     * stopped.
     */
    private MusicPlayer currentPlayer;
    private PlaybackListener listener;
    private final PlaybackController callback = new PlayerCallback();
    /**
     * Errors since the last progress report: onProgress resets it to 0, and onError compares it
     * with the playlist size.
     */
    private int errorCount;
    private MusicPlayer fadingPlayer;
    private long lastErrorTime;
    private long lastCallTime;
    private boolean ignoreCallback;

    public PlayerImpl() {
        currentPlayer = new MusicPlayer(callback);
    }

    @Override
    public Playlist getPlaylist() {
        return playlist;
    }

    /**
     * Derives the play mode from the loop mode: 2 becomes 1, 1 becomes 0, and anything else
     * becomes 2. The result goes to the playlist, DeviceUtil and the listener, auto-play is
     * switched off, and the playlist is saved when the cache exists.
     */
    @Override
    public void start() {
        int loopPlayMode = playlist.getLoopPlayMode();
        int playMode;
        if (2 == loopPlayMode) {
            playMode = 1;
        } else if (1 == loopPlayMode) {
            playMode = 0;
        } else {
            playMode = 2;
        }
        playlist.setPlayMode(playMode);
        DeviceUtil.setPlayMode(playMode);

        if (PlayQueueManager.getInstance().isAutoPlayEnabled()) {
            PlayQueueManager.getInstance().setAutoPlay(false);
        }

        if (null != listener) {
            listener.onError2(playMode);
        }

        if (ItemCache.getInstance().getOtherCache() != null) {
            ItemCache.getInstance().getOtherCache().savePlaylist(playlist);
        }
    }

    @Override
    public void release() {
        currentPlayer.notifyResume();
    }

    /**
     * Flips the shuffle flag, passing false as the second argument, then saves the playlist and
     * reports the new state through onBuffering.
     */
    @Override
    public void reset() {
        boolean enabled = !playlist.isShufflePlayMode();
        playlist.setShufflePlayMode(enabled, false);

        if (ItemCache.getInstance().getOtherCache() != null) {
            ItemCache.getInstance().getOtherCache().savePlaylist(playlist);
        }

        if (listener != null) {
            listener.onBuffering(enabled);
        }
    }

    @Override
    public void setMute(boolean fromUser) {
        // Calls at 0 ms and 150 ms drop the second one. Because lastCallTime is updated even on a
        // dropped call, a third call at 300 ms is dropped too; only a call at least 200 ms after
        // the previous one posts a new step back.
        long callTime = System.currentTimeMillis();
        if (callTime - lastCallTime < 200) {
            // a second call within 200 ms is ignored
            ignoreCallback = true;
        }
        lastCallTime = callTime;
        if (ignoreCallback) {
            ignoreCallback = false;
            return;
        }

        MusicApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playPreviousInternal(fromUser);
            }
        }, 200);
    }

    private void playPreviousInternal(boolean fromUser) {
        if (playlist.isEmpty()) {
            return;
        }

        // Integer division gives whole seconds, so 3999 ms counts as 3 and still steps back, while
        // 4000 ms counts as 4 and restarts the track.
        int position = currentPlayer.getCurrentProgress() / 1000;
        "prev position=".concat(String.valueOf(position));
        if (fromUser) {
            // more than 3 seconds in: restart the current track instead of going back
            if (position > 3 && !ignoreCallback) {
                if (null != currentPlayer) {
                    PlayerParams playerParams = currentPlayer.currentItem;
                    if (playerParams != null) {
                        // Before the seek to 0, feature flags 1 to 6 are cleared and
                        // reportPlayStop(true) is called for the current item.
                        playerParams.setFeatureFlag(1, false);
                        currentPlayer.currentItem.setFeatureFlag(2, false);
                        currentPlayer.currentItem.setFeatureFlag(3, false);
                        currentPlayer.currentItem.setFeatureFlag(4, false);
                        currentPlayer.currentItem.setFeatureFlag(5, false);
                        currentPlayer.currentItem.setFeatureFlag(6, false);
                        currentPlayer.reportPlayStop(true);
                    }
                }
                seekTo(0);
                LiveEventBus.get("notification_engine_prev_seek").post(null);
                return;
            }
            playlist.selectPrev();
        } else {
            playlist.selectPrev();
        }
        // Every step back, whether from the user or not, ends by playing the newly selected track
        // from the start.
        setShuffle(true);
    }

    @Override
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Whole seconds rounded from getDuration, which returns the current progress in ms; for
     * example, 2500 ms gives 3.
     */
    @Override
    public int getPosition() {
        return Math.round(getDuration() / 1000.0f);
    }

    @Override
    public int getDuration() {
        return null == currentPlayer ? 0 : currentPlayer.getCurrentProgress();
    }

    @Override
    public void setShuffle(boolean shuffle) {
        startPlayback(shuffle, false);
    }

    /**
     * Does nothing when no track is selected. autoPlay goes to setPrepared before play, and the
     * live events fire only when LiveInitializer reports the device as supported.
     */
    private void startPlayback(boolean fromStart, boolean autoPlay) {
        Item trackItem = playlist.getSelectedTrack();
        if (trackItem == null) {
            return;
        }

        currentPlayer.setPrepared(autoPlay);
        currentPlayer.play(trackItem, fromStart, autoPlay);

        if (LiveInitializer.getInstance().checkDeviceSupported(false)) {
            LiveEventBus.get("live_start_over").post(false);
            LiveEventBus.get("live_bp_playing").post(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return null != currentPlayer && currentPlayer.isCurrentReady();
    }

    @Override
    public void setVolume(int volume) {
        if (null != listener) {
            listener.onProgress(volume);
        }
    }

    @Override
    public float getVolume() {
        // Returns the player's speed, or 1.0 when there is no player.
        return null == currentPlayer ? 1.0f : currentPlayer.getSpeed();
    }

    @Override
    public boolean isPrepared() {
        return null != currentPlayer && currentPlayer.isOnlineSource(null);
    }

    @Override
    public void next() {
        if (playlist.isEmpty()) {
            return;
        }
        // A manual next passes false to selectNext, while playNextAuto passes true and also starts
        // with autoPlay set.
        playlist.selectNext(false);
        setShuffle(true);
    }

    @Override
    public int getQueueIndex() {
        PlayerParams item = null == currentPlayer ? null : currentPlayer.getCurrentItem();
        return null == item ? 0 : item.getRetryCount();
    }

    @Override
    public void pause() {
        if (null == currentPlayer) {
            return;
        }
        currentPlayer.pause();
    }

    @Override
    public void seekTo(int sec) {
        if (null == currentPlayer) {
            return;
        }
        currentPlayer.seekTo(sec);
    }

    @Override
    public void stop() {
        if (null == currentPlayer) {
            return;
        }
        currentPlayer.stopPlayback();
    }

    public void playNextAuto() {
        if (playlist.isEmpty()) {
            return;
        }
        playlist.selectNext(true);
        startPlayback(true, true);
    }


    /**
     * Receives events from every MusicPlayer created in this class. It turns them into listener
     * calls, notification and widget refreshes and media-session states, and keeps fadingPlayer
     * and errorCount up to date.
     */
    class PlayerCallback implements PlaybackController {
        @Override
        public Playlist getPlaylist() {
            return playlist;
        }

        @Override
        public void setRepeat(boolean ready) {
            if (null != listener) {
                listener.onPlayStateChanged(ready);
            }

            // Once a player reports ready, a stopped fading player is dropped and a completed one
            // has bind called on itself with its own item. A current player flagged for fade-in
            // has unbind called.
            if (ready) {
                if (null != fadingPlayer && fadingPlayer.isStopped()) {
                    fadingPlayer = null;
                }

                if (null != fadingPlayer && fadingPlayer.isCompleted()) {
                    fadingPlayer.bind(fadingPlayer.getCurrentItem(), fadingPlayer);
                }

                if (currentPlayer.isVolumeFadeIn()) {
                    currentPlayer.unbind();
                }

            }
        }


        @Override
        public void stop2() {
            if (null != listener) {
                listener.onStart();
            }
            showNotification();
            BoomWidget_tower.refreshAllWidgets(MusicApplication.getInstance());
            if (MediaSessionManager.getInstance().getMediaSession() != null) {
                // The session shows paused at the current item's seek position plus 300, with the
                // fallback engine's getVolume value passed as the playback speed argument.
                PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PAUSED, currentPlayer.currentItem.getSeekPosition()
                                + 300, PlayManager.getInstance().getFallbackEngine().getVolume());
                builder.setActions(getPlaybackActions());
                MediaSessionManager.getInstance().getMediaSession().setPlaybackState(builder.build());
            }
        }

        /** Posts the playback notification for the selected track and the player's state. */
        private void showNotification() {
            // The second argument is 0 when the fallback engine reports playing and 1 otherwise.
            NotificationHelper.showNotification(playlist.getSelectedTrack(),
                    PlayManager.getInstance().getFallbackEngine().isPlaying() ? 0 : 1, null, true, true);
        }

        private long getPlaybackActions() {
            return PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_REWIND
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_FAST_FORWARD
                    | PlaybackStateCompat.ACTION_SEEK_TO
                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
        }

        @Override
        public void play() {
            if (null != listener) {
                listener.onComplete2();
            }

            fadingPlayer = null;
        }

        @Override
        public void seekTo2(int position) {
            if (null != listener) {
                listener.onPositionChanged(position);
            }
        }

        /**
         * Starts a crossfade. Any older fading player is stopped, and the current player becomes
         * the fading one with stop events enabled. A fresh player takes over with the pending item
         * copied, fade-in set and stop events off. Loop mode 2 then replays the selected track;
         * other modes advance with playNextAuto.
         */
        @Override
        public void skipToNext() {
            if (null != fadingPlayer) {
                fadingPlayer.stop();
            }
            fadingPlayer = currentPlayer;
            fadingPlayer.setStopEventEnabled(true);
            currentPlayer = new MusicPlayer(callback);
            currentPlayer.pendingItem = fadingPlayer.pendingItem;
            currentPlayer.setVolumeFadeIn(true);
            currentPlayer.setStopEventEnabled(false);

            if (2 == playlist.getLoopPlayMode()) {
                setShuffle(true);
            } else {
                playNextAuto();
            }
        }

        @Override
        public void onProgress(int progress) {
            // A progress report restarts the run of consecutive errors. The listener gets rounded
            // seconds, for example 1499 ms as 1.
            errorCount = 0;
            if (null != listener) {
                listener.onTrackChanged(Math.round(progress / 1000.0f));
            }
        }

        @Override
        public void onCompleted() {
            // Loop mode 2 replays the selected track, loop mode 1 stops after the last index, and
            // any other case plays the next track; the fading player is dropped in all three
            // cases.
            if (2 == playlist.getLoopPlayMode()) {
                setShuffle(true);
            } else if (1 == playlist.getLoopPlayMode() && (playlist.getSelectedIndex() == playlist.size() - 1)) {
                stop();
            } else {
                playNextAuto();
            }

            fadingPlayer = null;
        }

        @Override
        public void onResume() {
            if (null != listener) {
                listener.onStop();
            }
            showNotification();
            BoomWidget_tower.refreshAllWidgets(MusicApplication.getInstance());

            if (MediaSessionManager.getInstance().getMediaSession() != null) {
                // STATE_PLAYING is chosen when isPaused and isPrepared both return true,
                // STATE_PAUSED otherwise. The position is the fallback engine's getDuration plus
                // 300.
                PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setState(currentPlayer.currentItem.isPaused()
                                && currentPlayer.currentItem.isPrepared() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED
                        , PlayManager.getInstance().getFallbackEngine().getDuration() + 300, PlayManager.getInstance().getFallbackEngine().getVolume());
                builder.setActions(getPlaybackActions());
                MediaSessionManager.getInstance().getMediaSession().setPlaybackState(builder.build());
            }
        }

        @Override
        public void onStart() {
            Item trackItem = playlist.getSelectedTrack();
            // canPlay is called only when a track is selected, and only the widgets' track info is
            // updated here, not a full refresh.
            if (null != listener && null != trackItem) {
                listener.canPlay(trackItem);
            }
            showNotification();
            BoomWidget_tower.updateTrackInfo(MusicApplication.getInstance());

            if (MediaSessionManager.getInstance().getMediaSession() != null) {
                PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                        .setState(currentPlayer.currentItem.isPaused() && currentPlayer.currentItem.isPrepared() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, currentPlayer.currentItem.getSeekPosition()
                                + 300, PlayManager.getInstance().getFallbackEngine().getVolume());
                builder.setActions(getPlaybackActions());
                MediaSessionManager.getInstance().getMediaSession().setPlaybackState(builder.build());
            }
        }

        /**
         * Error code 11 skips straight to the next track without counting. Other codes raise
         * errorCount, and with one track or loop mode 2 playback stops at once. In a three-track
         * list, for example, errors one and two skip ahead and the third stops and resets the
         * count, unless the prepared, index 0, non-zero loop mode case stops earlier.
         */
        @Override
        public void onError(int queueIndex, String errorMsg) {
            fadingPlayer = null;

            if (MediaSessionManager.getInstance().getMediaSession() != null) {
                PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PAUSED, currentPlayer.currentItem.getSeekPosition()
                                + 300, PlayManager.getInstance().getFallbackEngine().getVolume());
                builder.setActions(getPlaybackActions());
                MediaSessionManager.getInstance().getMediaSession().setPlaybackState(builder.build());
            }
            // Only lastErrorTime is updated here, at most once per 2000 ms and only while a
            // listener is set.
            if (null != listener && System.currentTimeMillis() - lastErrorTime > 2000) {
                lastErrorTime = System.currentTimeMillis();
            }
            if (queueIndex == 11) {
                playNextAuto();
            } else {
                errorCount++;
                if (2 == playlist.getLoopPlayMode() || playlist.size() <= 1) {
                    stop();
                    currentPlayer.setPrepared(false);
                } else if (errorCount < playlist.size()) {
                    if (currentPlayer.isPrepared() && playlist.getSelected() == 0 && playlist.getLoopPlayMode() != 0) {
                        stop();
                        errorCount = 0;
                        currentPlayer.setPrepared(false);
                    } else {
                        playNextAuto();
                    }
                } else {
                    // every track in the list has failed in a row
                    stop();
                    currentPlayer.setPrepared(false);
                    errorCount = 0;
                }
            }
        }
    }
}
