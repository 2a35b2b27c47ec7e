/*
 * Wraps a single Android MediaPlayer that plays music, podcast episodes and audio ads. A
 * synchronized state machine in changeState guards every step, and numbered actions run on a
 * dedicated play thread. Public calls such as play, pause, seekTo and stopPlayback first check the
 * move with changeState and then post an action through postPlayerAction; dispatchAction runs that
 * action only if the player captured at posting time is still current. The listeners that
 * setupPlayer installs feed preparation, completion, buffering and errors back into changeState,
 * and notifyCallback relays results to the PlaybackController on the main thread. A ProgressThread
 * polls about once a second while something plays, waiting on lock otherwise, and drives analytics
 * milestones, ad progress flags and early crossfade hand-over.
 */
package com.obrerel.biz.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics2.EvlTracker;
import app.media.BpcFileUtils;
import app.core.ActivityStack;
import app.core.ThreadDispatcher;
import app.network.ping.HostPinger;
import app.prefs.AppSettings;
import app.prefs.MmkvStore;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.sub.SubscriptionManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.HistorySearchByPlayCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.PodcastProgressSaver;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.equalizer.EqualizerController;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.MediaSessionManager;
import com.obrerel.util.StorageUtil;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds one MediaPlayer at a time. Action 1 reuses it through reset when it can and builds a new
 * one after a release or a failed reset.
 */
public class MusicPlayer {
    /**
     * Params of the item this player now owns. changeState(1) replaces it, and stop or the release
     * action clears it. Its session id is compared with the params of every incoming event, so
     * events for an earlier item are dropped.
     */
    public PlayerParams currentItem;
    private MediaPlayer mediaPlayer;
    /**
     * State written only inside changeState under the instance monitor: 1 after init, 2 once the
     * source is set, 3 prepared, 4 playing, 7 paused, 8 stopped, 9 error, 10 released. canStart
     * treats 8, 9 and 10 as states that need a fresh start.
     */
    private int state;
    /**
     * Exposed through isPrepared and set through setPrepared, and the prepared listener sets it to
     * false. Per-item readiness is kept separately in PlayerParams.isPrepared.
     */
    boolean prepared = false;
    /**
     * When true, the start action mutes the player the first time it starts prepared params.
     * volumeMuted records that the muting has already happened.
     */
    private boolean volumeFadeIn;
    private boolean volumeMuted;
    public PlaybackController callback;
    /**
     * Set by the progress thread when crossfade hands over early. From then on, the completion
     * listener reports a stop and releases the player instead of announcing completion, and the
     * error listener releases it without reporting.
     */
    private boolean completed;
    /**
     * Set by stop and never cleared in this class, so once stop runs it ends the progress thread's
     * loop for good.
     */
    private boolean stopped;
    /**
     * Lower-case extensions checked only by the error listener. A local file whose extension is
     * not in this set is reported with the unsupported-format message instead of the unknown-error
     * one.
     */
    private final Set supportedFormats = new HashSet();

    private Disposable progressDisposable;

    /**
     * When false, the next reportPlayStop call is swallowed and the flag returns to true, so
     * disabling it covers exactly one stop event.
     */
    private boolean stopEventEnabled = true;

    /**
     * Latest item handed to playItemAsync. reportPlayStop reads its bean type to skip ads and to
     * choose between the normal and third-party stop event.
     */
    Item pendingItem;
    /**
     * errorRecovered and lastErrorTime form a 60-second window. setupPlayer clears errorRecovered
     * only when no time is recorded yet or at least 60000 ms have passed. A prepare or error more
     * than 10 seconds after setup, on a platform MusicFile or any Episode, sets the flag and
     * records the time once per window.
     */
    private boolean errorRecovered = false;
    private long lastErrorTime;

    private boolean seeking;

    /**
     * Monitor the progress thread waits on while nothing is playing. The start, stop and release
     * actions call notifyAll on it to wake the thread.
     */
    private final Object lock = new Object();
    private ProgressThread progressThread;

    /**
     * Starts the progress thread at once. Its loop runs only while callback is non-null and
     * stopped is false, so a null callback lets the thread exit on its first check.
     */
    public MusicPlayer(PlaybackController callback) {
        this.callback = callback;
        state = 0;
        // A failure to create or start the thread is swallowed, which leaves this player without
        // progress polling.
        try {
            progressThread = new ProgressThread();
            progressThread.start();
        } catch (Exception exception) {
        }

        supportedFormats.add("mp3");
        supportedFormats.add("3gpp");
        supportedFormats.add("3gp");
        supportedFormats.add("flac");
        supportedFormats.add("ogg");
        supportedFormats.add("ape");
        supportedFormats.add("wav");
        supportedFormats.add("wv");
        supportedFormats.add("amr");
        supportedFormats.add("acc");
        supportedFormats.add("aac");
        supportedFormats.add("cue");
        supportedFormats.add("bp");
        supportedFormats.add("bpc");
        supportedFormats.add("bpp");
        supportedFormats.add("dm");
        supportedFormats.add("bps");
    }

    /**
     * Configures a freshly created or reset MediaPlayer for params: it sets the data source and
     * the music stream type, then installs the completion, prepared, buffering and error
     * listeners. It is called only from action 1, just before prepareAsync, so the listeners keep
     * this params and startTime for the whole life of the item.
     */
    private void setupPlayer(
            final PlayerParams params, final MediaPlayer mediaPlayer, boolean autoPlay)
            throws IOException {
        // An open descriptor, which resolvePlayUrl sets for encrypted local files, takes priority
        // over the path or URL string.
        if (params.getFileDescriptor() != null) {
            mediaPlayer.setDataSource(params.getFileDescriptor());
        } else {
            mediaPlayer.setDataSource(params.getDataSource());
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // After a crossfade hand-over has set completed, a natural end only
                        // reports the stop and tears everything down through stop.
                        if (completed) {
                            reportPlayStop(true);
                            finishAd();
                            stop();
                        } else {
                            finishAd();
                            if (currentItem != null) {
                                currentItem.getPlayTimeModel().setCompletion(true);
                            }
                            player.getDuration();
                            // Otherwise completion event 6 goes to the callback, and action 8 on
                            // the play thread handles end-of-list reporting and caching of the
                            // next track.
                            notifyCallback(6, params, null, 0);
                            float leftVolume =
                                    AppSettings.getFloat(
                                            "left_volume",
                                            EqualizerController.defaultVolume);
                            float rightVolume =
                                    AppSettings.getFloat(
                                            "right_volume",
                                            EqualizerController.defaultVolume);
                            postPlayerAction(
                                    8,
                                    mediaPlayer,
                                    params,
                                    0,
                                    leftVolume,
                                    rightVolume,
                                    autoPlay);
                        }
                    }
                });
        // Captured before prepareAsync so both the prepared and the error listener can measure the
        // time since setup.
        long startTime = System.currentTimeMillis();
        // Example: with lastErrorTime 100000 and now 150000 the gap is 50000, under 60000, so
        // errorRecovered keeps its value. At 160000 or later it is cleared.
        if (0 == lastErrorTime || startTime - lastErrorTime >= 60000) {
            errorRecovered = false;
        }
        // The trigger event is sent as soon as the source is configured, before preparation
        // completes, unlike the start event sent after a successful start.
        reportTriggerPlay(params);
        mediaPlayer.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        setPrepared(false);
                        // fileSize here holds the milliseconds that passed between setup and
                        // preparation. Above 10000 ms, a platform MusicFile or any Episode opens
                        // the recovery window.
                        long fileSize = System.currentTimeMillis() - startTime;
                        if (fileSize > 10000) {
                            Item item = params.getItem();
                            boolean isNativeItem = false;
                            if (item instanceof MusicFile) {
                                isNativeItem = ((MusicFile) item).isPlatform();
                            } else if (item instanceof Episode) {
                                isNativeItem = true;
                            }
                            if (isNativeItem && !errorRecovered) {
                                errorRecovered = true;
                                lastErrorTime = System.currentTimeMillis();
                            }
                        }
                        params.getItem();
                        try {
                            // Attaching the equalizer may throw. The failure is ignored so that
                            // preparation still continues.
                            EqualizerController.getInstance().attachPlayer(mp, false);
                        } catch (Exception e) {
                        }
                        int duration = mp.getDuration();
                        String mediaType = params.getMediaType();
                        // MediaPlayer reports milliseconds. Music keeps that value, while an
                        // episode stores seconds, so 185000 ms becomes 185.
                        params.setDurationMs(duration);
                        if ("MUSIC".equals(mediaType)) {
                            ((MusicFile) params.getItem()).setDuration(duration);
                        } else if ("EPISODE".equals(mediaType)) {
                            ((Episode) params.getItem()).setDuration(duration / 1000);
                        }
                        // Succeeds from state 2, which it moves to 3, or from 7 or 4, which it
                        // keeps while marking params prepared. Any other state or a session
                        // mismatch means this item was replaced or stopped meanwhile, so the rest
                        // is skipped.
                        if (!changeState(3, params, null)) {
                            return;
                        }
                        // Every successful path of changeState(3) marks params prepared, so this
                        // reads the player's current speed into playbackRate. Failure to read it
                        // is ignored.
                        if (params.isPrepared()) {
                            try {
                                PlaybackParams pp =
                                        MusicPlayer.this.mediaPlayer.getPlaybackParams();
                                params.playbackRate = pp.getSpeed();
                            } catch (Exception e) {
                            }
                        }
                        params.setFileSize(fileSize);
                        // autoPlay on params is set by changeState(4) and cleared by pause and
                        // stop. Params paused or stopped before preparation end here, prepared but
                        // silent.
                        if (!params.isAutoPlay()) {
                            return;
                        }
                        // When the call asked for autoplay and the current playlist has selected
                        // value 0 with a non-zero loop mode, playback is stopped instead of
                        // started.
                        if (autoPlay) {
                            Playlist currentPlaylist =
                                    PlayManager.getInstance().getCurrentPlaylist();
                            if (currentPlaylist != null
                                    && currentPlaylist.getSelected() == 0
                                    && currentPlaylist.getLoopPlayMode() != 0) {
                                stopPlayback();
                                return;
                            }
                        }

                        // The start action is posted only when the move into playing succeeds,
                        // which requires state 3, 4 or 7, and it uses the stored channel volumes.
                        if (changeState(4, params, null)) {
                            reportPlayStart(params);
                            float leftVolume =
                                    AppSettings.getFloat(
                                            "left_volume", EqualizerController.defaultVolume);
                            float rightVolume =
                                    AppSettings.getFloat(
                                            "right_volume", EqualizerController.defaultVolume);
                            postPlayerAction(
                                    2,
                                    mediaPlayer,
                                    params,
                                    0,
                                    leftVolume,
                                    rightVolume,
                                    autoPlay);
                        }
                    }
                });
        mediaPlayer.setOnBufferingUpdateListener(
                new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // The buffering percent is stored through setErrorCode and forwarded as
                        // event 7, which passes it to the callback's seekTo2.
                        params.setErrorCode(percent);
                        notifyCallback(7, params, null, percent);
                    }
                });
        mediaPlayer.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(final MediaPlayer player, int what, int extra) {
                        // When the network is up, a host ping is queued before the error is
                        // classified.
                        boolean isNetworkAvailable = DeviceUtil.isNetworkAvailable();
                        if (isNetworkAvailable) {
                            HostPinger.enqueue(MusicApplication.getApplication2(), false);
                        }
                        boolean nativeItem = false;
                        int msgId = 0;
                        long fileSize = System.currentTimeMillis() - startTime;
                        if (fileSize > 10000) {
                            Item item = params.getItem();
                            if (item instanceof MusicFile) {
                                nativeItem = ((MusicFile) item).isPlatform();
                            } else if (item instanceof Episode) {
                                nativeItem = true;
                            }
                            if (nativeItem && !errorRecovered) {
                                errorRecovered = true;
                                lastErrorTime = System.currentTimeMillis();
                            }
                        }
                        if (currentItem != null) {
                            currentItem.getPlayTimeModel().setOnError(true);
                        }
                        // Once a crossfade hand-over has happened, errors only release the player
                        // and send no report.
                        if (completed) {
                            stop();
                            return true;
                        }
                        ResultException resultException = null;
                        // The error is classified in order. An online source gives code 4 with the
                        // no-network prompt, a missing local file gives code 1, and a local file
                        // whose extension is outside supportedFormats gives code 7. Everything
                        // else falls through to code 5 with the unknown-error message and marks
                        // params ended.
                        if (isOnlineSource(params)) {
                            resultException =
                                    new ResultException(
                                            4,
                                            MusicApplication.getInstance()
                                                    .getString(R.string.prompt_no_network_play));
                        } else {
                            File file = null;
                            String mediaType = params.getMediaType();
                            if ("MUSIC".equals(mediaType)) {
                                MusicFile musicFile = (MusicFile) params.getItem();
                                file = new File(musicFile.getFilePath());
                            } else if ("EPISODE".equals(mediaType)) {
                                Episode episode = (Episode) params.getItem();
                                file = new File(episode.getFilePath());
                            }

                            if (file == null || !file.exists() || !file.isFile()) {
                                resultException =
                                        new ResultException(
                                                1,
                                                MusicApplication.getApplication2()
                                                        .getString(R.string.no_song));
                            } else {
                                // Example: for "song.FLAC" the dot is at index 4 and the suffix is
                                // "flac", which is supported, so no exception is created here. A
                                // name with no dot, or with only a leading dot, skips the check.
                                int separatorPosition = file.getName().lastIndexOf(".");
                                if (separatorPosition > 0) {
                                    String suffix =
                                            file.getName()
                                                    .substring(separatorPosition + 1)
                                                    .toLowerCase();
                                    if (!supportedFormats.contains(suffix)) {
                                        resultException =
                                                new ResultException(
                                                        7,
                                                        MusicApplication.getApplication2()
                                                                .getString(R.string.unsupport_format));
                                    }
                                }
                            }
                        }
                        if (resultException == null) {
                            params.setEnded(true);
                            msgId = R.string.mediaplayer_happen_unknown_error;
                            resultException =
                                    new ResultException(
                                            5, MusicApplication.getApplication2().getString(msgId));
                        }
                        // errType keeps MediaPlayer's what value. The fail report in
                        // changeState(9) prefers it over the exception code whenever it is
                        // non-zero.
                        resultException.errType = what;
                        // When ApiHosts.env is non-zero, a diagnostic line with what, extra and
                        // the exception's code and text is written to a cache file.
                        if (ApiHosts.env != 0) {
                            CacheFileManager.writeFileAsync(
                                    ItemCache.buildOtherPath("mediaOnError", "error"),
                                    "what = "
                                            + what
                                            + "--extra = "
                                            + extra
                                            + "--exception:"
                                            + resultException.getCode()
                                            + "---"
                                            + resultException.getDesc());
                        }
                        // changeState(9) fails only when params no longer matches currentItem.
                        // Otherwise the player moves on to the stopped state. Returning true tells
                        // MediaPlayer the error is handled, so it does not also call the
                        // completion listener.
                        if (!changeState(9, params, resultException)) {
                            return true;
                        }
                        changeState(8, params, null);
                        return true;
                    }
                });
    }

    /**
     * Fills params with where and how to play the item. For source tag p this is a URL, proxied
     * for non-episodes when a proxy exists. Otherwise it is a local path, taken from the local
     * media cache record when one exists, and ResultException code 1 is thrown when the file is
     * missing or invalid. Subscription details and the playlist's source event fields are then
     * copied into params for analytics.
     */
    private void resolvePlayUrl(final PlayerParams params) throws ResultException {
        Item item = params.getItem();
        File file = null;
        String filePath = null;
        String uiPath = null;
        String sourceTag = PlaySourceUtils.getPlayType(item);
        String sourceKey = PlaySourceUtils.getPlayQuality(sourceTag, item);
        FileDescriptor fileDescriptor = null;
        if ("p".equals(sourceTag)) {
            String url = PlaySourceUtils.getSourcePath(item, sourceKey);
            if (!"EPISODE".equals(item.getBeanType())) {
                // A non-null proxy URL replaces the direct one. Episodes always stream from the
                // source path.
                String proxyUrl = MediaCacheManager.getProxyUrl(url);
                if (proxyUrl != null) {
                    url = proxyUrl;
                }
            }
            filePath = url;
        } else {
            if ("MUSIC".equals(item.getBeanType())) {
                MusicFile musicFile = (MusicFile) item;
                // The cached record's URI and file path are used instead of the item's own
                // whenever the cache has an entry for this music id.
                MusicFile dbMusic =
                        LocalMediaCacheManager.getInstance().getMusic(musicFile.getMusicID());
                if (dbMusic != null) {
                    uiPath = dbMusic.getUriStr();
                    file = new File(dbMusic.getFilePath());
                } else {
                    uiPath = musicFile.getUriStr();
                    file = new File(musicFile.getFilePath());
                }
            } else if ("EPISODE".equals(item.getBeanType())) {
                Episode episode = (Episode) item;
                Episode dbEpisode =
                        LocalMediaCacheManager.getInstance().getEpisode(episode.getEpisodeID());
                if (dbEpisode != null) {
                    file = new File(dbEpisode.getFilePath());
                } else {
                    file = new File(episode.getFilePath());
                }
            }
            // A bean type other than MUSIC or EPISODE leaves file null, and the method returns
            // without setting any source on params.
            if (file == null) {
                return;
            }
            filePath = file.getPath();
            // The file must exist, be a regular file and pass BpcFileUtils validation. Otherwise
            // code 1 is thrown, which startPlayback turns into the error state.
            if (file.exists() && file.isFile() && BpcFileUtils.isValidFile(file)) {
                Byte fType = BpcFileUtils.getFileType(file);
                // encrypted local files are played through a decrypting descriptor
                if (fType != null && fType.byteValue() == 48) {
                    fileDescriptor =
                            BpcFileUtils.openFileDescriptor(file, BpcFileUtils.getFileKey(item));
                }
            } else {
                throw new ResultException(
                        1, MusicApplication.getApplication2().getString(R.string.no_song));
            }
        }

        // A null descriptor makes setupPlayer fall back to the path or URL stored as the data
        // source.
        params.setFileDescriptor(fileDescriptor);
        params.setDataSource(filePath);
        params.setContentType(uiPath);
        if ("MUSIC".equals(item.getBeanType())) {
            MusicFile musicFile = (MusicFile) item;
            params.setSourceTag(sourceTag);
            params.setProxyUrl(musicFile.getRefrenceCol());
        } else {
            params.setSourceTag(sourceTag);
        }
        // Subscription fields are written only when a manager exists. Without one they keep
        // whatever params already held.
        SubscriptionManager subscriptionManager =
                UserSessionManager.getInstance().getSubscriptionManager();
        if (subscriptionManager != null) {
            params.setBitrate(subscriptionManager.getCurSubType());
            params.setChannelCount(subscriptionManager.getCurSubIsTrial());
            params.setLooping(UserSessionManager.getInstance().hasSubscriptionState());
        }
        params.setSourceKey(sourceKey);
        // Source event fields are copied one to one into params. reportPlay later reads streamUrl
        // and title for search history, and sourceUrl for the artistdetail check.
        Playlist playlist = getPlaylist();
        if (playlist != null) {
            SourceEvtData sourceEvtData = playlist.getSourceEvtData();
            if (sourceEvtData != null) {
                params.setTitle(sourceEvtData.getPlaySource());
                params.setStreamUrl(sourceEvtData.getKeyword());
                params.setCoverUrl(sourceEvtData.getPlayPage());
                params.setArtistName(sourceEvtData.getPlayModule1());
                params.setAlbumName(sourceEvtData.getPlayModule2());
                params.setSourceUrl(sourceEvtData.getPlayContainer());
                params.setLocalPath(sourceEvtData.getPlayContainerCategory());
            }
        }
    }

    /**
     * Resolves the source, refreshes the item's permission data, then posts action 1 to build or
     * reset the player and moves to state 2. Any failure during resolution ends in state 9: a
     * ResultException is passed on as thrown, and anything else becomes code 5 with params marked
     * ended.
     */
    private void startPlayback(final PlayerParams params, Item item, boolean autoPlay) {
        try {
            resolvePlayUrl(params);
        } catch (Exception e) {
            if (e instanceof ResultException) {
                changeState(9, params, (ResultException) e);
            } else {
                params.setEnded(true);
                int msgId = R.string.mediaplayer_happen_unknown_error;
                ResultException re =
                        new ResultException(5, MusicApplication.getApplication2().getString(msgId));
                changeState(9, params, re);
            }
            return;
        }

        String beanType = item.getBeanType();
        if ("MUSIC".equals(beanType)) {
            PermissionSync.refreshMusicPermission((MusicFile) item);
        } else if ("EPISODE".equals(beanType)) {
            PermissionSync.checkEpisodePermission((Episode) item);
        }

        float leftVolume =
                AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
        float rightVolume =
                AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
        // changeState(2) succeeds only from state 1, which changeState(1) set when these params
        // were created. The prepared listener later needs state 2 to reach state 3.
        postPlayerAction(1, mediaPlayer, params, 0, leftVolume, rightVolume, autoPlay);
        changeState(2, params, null);
    }

    /**
     * Returns true only when force is false, a player exists and state is not 8, 9 or 10.
     * playItemAsync uses the result to decide whether the same item can simply resume. Example:
     * force false in state 7 gives true, and in state 8 gives false.
     */
    private synchronized boolean canStart(boolean force) {
        if (!force && mediaPlayer != null) {
            if (state != 8 && state != 9 && state != 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * For an audio ad, treats the tick count kept in retryCount as seconds played and compares it
     * with the duration in seconds, setting each milestone flag once. Example: a 20-second ad at
     * tick 10 gives 0.5, so flags 9, 11 and 12 are set, and checkAdProgress then handles flag 10.
     */
    private void updateAdProgress() {
        if (currentItem != null && "AUDIO_AD".equals(currentItem.getMediaType())) {
            int currentProgress = currentItem.getRetryCount();
            int adDuration = currentItem.getDurationMs() / 1000;
            // A duration under one second rounds to 0, and the method returns before any ratio is
            // computed.
            if (adDuration <= 0) {
                return;
            }
            if (currentProgress >= 2 && !currentItem.isFeatureFlag(9)) {
                currentItem.setFeatureFlag(9, true);
            }
            if ((float) currentProgress / adDuration >= 0.25
                    && !currentItem.isFeatureFlag(11)) {
                currentItem.setFeatureFlag(11, true);
            }
            if ((float) currentProgress / adDuration >= 0.5
                    && !currentItem.isFeatureFlag(12)) {
                currentItem.setFeatureFlag(12, true);
            }
            if ((float) currentProgress / adDuration >= 0.75
                    && !currentItem.isFeatureFlag(13)) {
                currentItem.setFeatureFlag(13, true);
            }
            checkAdProgress(10, currentProgress, adDuration);
        }
    }

    /**
     * Skipped for ads. Resets the tick counter so progress milestones count from this start, then
     * sends SONG_PLAYSTART, or BPCSONG_PLAYSTART for third-party music, and notifies the external
     * tracker with the source tag and key.
     */
    private void reportPlayStart(PlayerParams params) {
        String mediaType = params.getMediaType();
        if ("AUDIO_AD".equals(mediaType)) {
            return;
        }
        params.setRetryCount(0);
        params.getPlayTimeModel().setPlayStart(true);
        String playEventAction = "SONG_PLAYSTART";
        if ("MUSIC".equals(mediaType)) {
            MusicFile musicFile = (MusicFile) params.getItem();
            if (musicFile != null && musicFile.isThirdPartMusic()) {
                playEventAction = "BPCSONG_PLAYSTART";
            }
        }
        EvlEventFactory.sendPlayEvent(playEventAction, params);

        ExternalEventTracker.reportPlayMedia(
                params.getSourceTag(), params.getSourceKey(), mediaType);
    }

    /**
     * Also resets the tick count and marks play start, but sends TRIGGER_SONG_PLAY from
     * setupPlayer, before preparation, rather than after the player starts.
     */
    private void reportTriggerPlay(PlayerParams params) {
        if ("AUDIO_AD".equals(params.getMediaType())) {
            return;
        }
        params.setRetryCount(0);
        params.getPlayTimeModel().setPlayStart(true);
        String playEventAction = "TRIGGER_SONG_PLAY";
        EvlEventFactory.sendPlayEvent(playEventAction, params);
    }

    /**
     * Ads never produce a fail event. map carries the errorCode, errorMessage and errorDomain
     * entries built by the caller.
     */
    private void reportPlayFail(final PlayerParams params, final HashMap map) {
        if ("AUDIO_AD".equals(params.getMediaType())) {
            return;
        }
        String playEventAction = "SONG_PLAY_FAIL";
        EvlEventFactory.sendPlayEvent(playEventAction, params, map);
    }

    /**
     * Called by the progress thread at the 30th tick. It sets flag 1 first so it runs once per
     * params, then sends SONG_PLAY or BPCSONG_PLAY, increments the local play count and adds
     * search history from the copied source fields. The play-30s mark goes onto currentItem's
     * model rather than params'.
     */
    private void reportPlay(PlayerParams params) {
        String mediaType = params.getMediaType();
        if ("AUDIO_AD".equals(mediaType)) {
            return;
        }
        params.setFeatureFlag(1, true);
        currentItem.getPlayTimeModel().setPlay30s(true);
        String fileId = "";
        if (params.getItem() != null) {
            fileId = params.getItem().getItemID();
        }
        String playEventAction = "SONG_PLAY";
        if ("MUSIC".equals(mediaType)) {
            MusicFile musicFile = (MusicFile) params.getItem();
            if (musicFile != null && musicFile.isThirdPartMusic()) {
                playEventAction = "BPCSONG_PLAY";
            }
        }
        EvlEventFactory.sendPlayEvent(playEventAction, params);
        LocalMediaCacheManager.getInstance().updatePlayCount(fileId, mediaType);
        if ("MUSIC".equals(mediaType)) {
            ExternalEventTracker.reportPlay(params.getSourceTag(), params.isLooping());
            if (params.getSourceUrl() != null
                    && params.getSourceUrl().contains("artistdetail")) {
                ExternalEventTracker.reportArtistDetailPlay();
            }
        }
        HistorySearchByPlayCache.addSearchHistory(params.getStreamUrl(), params.getTitle());
    }

    private void finishAd() {
        if (pendingItem != null
                && currentItem != null
                && "AUDIO_AD".equals(pendingItem.getBeanType())) {
            currentItem.getDurationMs();
        }
    }

    // events: 0 start, 1 resume, 2 pause, 3 stop, 4 error, 5 prepared, 6 completed,
    // 7 buffering, 8 progress
    private void notifyCallback(
            final int state, final PlayerParams params, final ResultException e, final int extra) {
        // The callback runs when the observable is subscribed on the main thread. A missing
        // callback, no current item, or a session id that differs from params drops the event, so
        // late events for a replaced item never reach the controller. Event 4 needs a non-null
        // exception.
        Observable.create(
                        new ObservableOnSubscribe() {
                            @Override
                            public void subscribe(ObservableEmitter emitter) {

                                if (callback == null
                                        || currentItem == null
                                        || !currentItem
                                                .getSessionId()
                                                .equals(params.getSessionId())) {
                                    emitter.onComplete();
                                    return;
                                }

                                // Event numbers map to callback methods: 2 calls stop2, 3 calls
                                // play, 5 passes the params' prepared flag to setRepeat, 7 passes
                                // the buffering percent to seekTo2 and 8 passes a position to
                                // onProgress.
                                switch (state) {
                                    case 0:
                                        callback.onStart();
                                        break;

                                    case 1:
                                        callback.onResume();
                                        break;

                                    case 2:
                                        callback.stop2();
                                        break;

                                    case 3:
                                        callback.play();
                                        break;

                                    case 4:
                                        callback.onError(e.getCode(), e.getDesc());
                                        break;

                                    case 5:
                                        callback.setRepeat(params.isPrepared());
                                        break;

                                    case 6:
                                        callback.onCompleted();
                                        break;

                                    case 7:
                                        callback.seekTo2(extra);
                                        break;

                                    case 8:
                                        callback.onProgress(extra);
                                        break;

                                    default:
                                        break;
                                }
                                emitter.onComplete();
                            }
                        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    // actions: 1 init, 2 data source set, 3 prepared, 4 start, 5 seek, 6 volume, 7 pause,
    // 8 stop, 9 error, 10 released
    private synchronized boolean changeState(
            int actionType, PlayerParams params, ResultException e) {

        // Action 1 skips the session check. It always succeeds, installs params as currentItem,
        // resets state to 1 and sends start event 0. Every other action requires params to carry
        // the current session id, and returns false when the move is not allowed from the present
        // state; callers use that result to skip the matching player action.
        if (actionType == 1) {
            state = 1;
            currentItem = params;
            params.setPaused(true);
            notifyCallback(0, params, null, 0);
            return true;
        }

        if (currentItem == null
                || params == null
                || params.getItem() == null
                || !params.getSessionId().equals(currentItem.getSessionId())) {
            return false;
        }

        switch (actionType) {
            case 2:
                {
                    // Allowed moves: 1 to 2 when the source is set, 2 to 3 on prepare, 3, 4 or 7
                    // to 4 on start, 2 or 4 to 7 on pause, and 2, 3, 4, 7 or 9 to 8 on stop.
                    if (state == 1) {
                        state = 2;
                        return true;
                    }
                    break;
                }

            case 3:
                {
                    if (state == 2) {
                        state = 3;
                        params.setPrepared(true);
                        notifyCallback(5, params, null, 0);
                        return true;
                    } else if (state == 7) {
                        params.setPrepared(true);
                        return true;
                    } else if (state == 4) {
                        params.setPrepared(true);
                        notifyCallback(5, params, null, 0);
                        return true;
                    }
                    break;
                }

            case 4:
                {
                    if (state == 7 || state == 3 || state == 4) {
                        state = 4;
                        params.setPaused(true);
                        params.setAutoPlay(true);
                        notifyCallback(1, params, null, 0);
                        return true;
                    } else if (state == 2) {
                        params.setPaused(true);
                        notifyCallback(1, params, null, 0);
                        return false;
                    }
                    break;
                }

            case 5:
                {
                    // Seek, and volume below, only validate the present state and never change it.
                    if (state == 7 || state == 3 || state == 4) {
                        return true;
                    }
                    break;
                }

            case 6:
                {
                    if (state == 4) {
                        return true;
                    }
                    break;
                }

            case 7:
                {
                    if (state == 4 || state == 2) {
                        state = 7;
                        params.setPaused(false);
                        params.setAutoPlay(false);
                        notifyCallback(2, params, null, 0);
                        return true;
                    }
                    break;
                }

            case 8:
                {
                    if (state == 2
                            || state == 3
                            || state == 7
                            || state == 4
                            || state == 9) {
                        state = 8;
                        params.setPaused(false);
                        params.setAutoPlay(false);
                        notifyCallback(3, params, null, 0);
                        return true;
                    }
                    break;
                }

            case 9:
                {
                    // Error is accepted from any state once the session matches, and event 4 goes
                    // out before any report is built.
                    state = 9;
                    notifyCallback(4, params, e, 0);
                    if (e != null) {
                        Item item = params.getItem();
                        // Only Music and Episode items produce a fail report, and codes 9, 8 and
                        // 11 are excluded. checkPermission raises 9 and 8.
                        if (!(item instanceof Music) && !(item instanceof Episode)) {
                            return true;
                        }
                        if (e.getCode() != 9 && e.getCode() != 8 && e.getCode() != 11) {
                            HashMap playFailParams = new HashMap<String, String>();
                            if (e.errType == 0) {
                                playFailParams.put("errorCode", "" + e.getCode());
                            } else {
                                playFailParams.put("errorCode", "" + e.errType);
                            }
                            playFailParams.put("errorMessage", e.getDesc());
                            playFailParams.put("errorDomain", "MediaPlayerError");
                            // An empty source tag is recomputed from the item so the fail report
                            // carries one.
                            if (TextUtils.isEmpty(params.getSourceTag())) {
                                params.setSourceTag(PlaySourceUtils.getPlayType(params.getItem()));
                            }
                            reportPlayFail(params, playFailParams);
                        }
                    }
                    return true;
                }

            case 10:
                {
                    // Release is unconditional. Because state is then 10, a later action 1 builds
                    // a new MediaPlayer instead of resetting the old one.
                    state = 10;
                    return true;
                }

            default:
                break;
        }

        return false;
    }

    /**
     * For episodes whose source tag is op, marks the episode finished once it nears the end:
     * within 30000 ms when the episode is longer than 30 seconds, otherwise within 1000 ms.
     * Example: duration 600000 at position 575000 leaves 25000, so flag 7 is set and the episode
     * is marked finished, and later ticks return early on flag 7.
     */
    private void checkPlayOver(final PlayerParams params, int currentProgress) {
        if (params == null
                || params.isFeatureFlag(7)
                || !"op".equals(params.getSourceTag())) {
            return;
        }
        String mediaType = params.getMediaType();
        if (!"EPISODE".equals(mediaType)) {
            return;
        }
        int totalProgress = params.getDurationMs();
        boolean isPlayOver = false;
        if (totalProgress > 30000) {
            isPlayOver = (totalProgress - currentProgress) < 30000;
        } else {
            isPlayOver = (totalProgress - currentProgress) < 1000;
        }

        if (!isPlayOver) {
            return;
        }

        params.setFeatureFlag(7, true);
        if ("EPISODE".equals(mediaType)) {
            String fileId = "";
            if (params.getItem() != null) {
                fileId = params.getItem().getItemID();
            }
            LocalMediaCacheManager.getInstance().markEpisodeFinished(fileId);
        }
    }

    private boolean checkPermission(
            PlayerParams params, PlayerParams oldPlayerParams, Item item, boolean isSameMusic) {
        Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
        int pageType = 3;
        if (playlist != null && Playlist.isLibraryList(playlist.getPlayListType())) {
            pageType = 1;
        }
        int errorCode = PlayChecker.getItemResult(item, pageType);
        if (errorCode != 0) {
            HashMap data = new HashMap();
            data.put("errorMessage", "" + errorCode);
            data.put("errorDomain", "BPAudioPermissionFail");
            if (item instanceof Music) {
                data.put("errorCode", "" + ((Music) item).getPermission());
            } else if (item instanceof Episode) {
                data.put("errorCode", "" + ((Episode) item).getPermission());
            }
            if (item instanceof Music || item instanceof Episode) {
                SourceEvtData sourceEvtData = null;
                if (playlist != null) {
                    sourceEvtData = playlist.getSourceEvtData();
                }
                if (sourceEvtData == null) {
                    sourceEvtData = new SourceEvtData();
                }
                EvlTracker.getInstance().trackSongPlay(item, sourceEvtData, data);
            }
        }

        if (errorCode == -2) {
            PermissionSync.showSubscribeForItem(item, -99);
            if (isSameMusic) {
                return true;
            }
            // changeState(9) fails for stale params, in which case nothing more is done.
            if (changeState(9, params, new ResultException(9, null))) {
                changeState(8, params, null);
                // The old params are null on a first play, and then no stop action is posted. The
                // stop action carries the current mediaPlayer, which dispatchAction accepts only
                // if that player is still unchanged.
                if (mediaPlayer != null && oldPlayerParams != null) {
                    float leftVolume =
                            AppSettings.getFloat(
                                    "left_volume", EqualizerController.defaultVolume);
                    float rightVolume =
                            AppSettings.getFloat(
                                    "right_volume", EqualizerController.defaultVolume);
                    postPlayerAction(
                            4,
                            mediaPlayer,
                            oldPlayerParams,
                            0,
                            leftVolume,
                            rightVolume,
                            false);
                }
            }
            return true;
        } else if (errorCode == -1) {
            int msgId = R.string.song_egional_copyright_issues;
            ToastUtil.showToastByResId(msgId);
            if (isSameMusic) {
                return true;
            }
            // The message text comes from the top activity's resources when an activity exists,
            // otherwise from the application's.
            Context context = ActivityStack.getInstance().getTopActivity();
            ResultException resultException = null;

            String msg = null;
            if (context != null) {
                msg = context.getResources().getString(msgId);
            } else {
                msg = MusicApplication.getInstance().getResources().getString(msgId);
            }
            resultException = new ResultException(8, msg);

            if (changeState(9, params, resultException)) {
                changeState(8, params, null);
                if (mediaPlayer != null && oldPlayerParams != null) {
                    float leftVolume =
                            AppSettings.getFloat(
                                    "left_volume", EqualizerController.defaultVolume);
                    float rightVolume =
                            AppSettings.getFloat(
                                    "right_volume", EqualizerController.defaultVolume);
                    postPlayerAction(
                            4,
                            mediaPlayer,
                            oldPlayerParams,
                            0,
                            leftVolume,
                            rightVolume,
                            false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Polling loop that blocks on lock while nothing plays. While playing, it publishes the
     * position about once a second, counts ticks in retryCount and fires the milestone reports.
     */
    class ProgressThread extends Thread {
        private void updateProgress() {
            // Fields are copied into locals so the checks and calls below work on one player and
            // one params even if the play thread swaps the fields meanwhile.
            PlayerParams params = currentItem;
            MediaPlayer mp = mediaPlayer;
            // Waits until a start, stop or release action calls notifyAll. The same checks run
            // again afterwards because a stop or release wake-up leaves nothing playing.
            if (mp == null || params == null || !params.isPrepared() || !mp.isPlaying()) {

                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.getMessage();
                    }
                }
            }

            if (mp == null || params == null || !params.isPrepared() || !mp.isPlaying()) {
                return;
            }
            final int position;
            try {
                position = mp.getCurrentPosition();
            } catch (Exception e1) {
                e1.getMessage();
                return;
            }
            params.setSeekPosition(position);
            Observable.create(
                            new ObservableOnSubscribe() {
                                @Override
                                public void subscribe(ObservableEmitter emitter) {
                                    try {
                                        if (callback != null) {
                                            callback.onProgress(position);
                                        }
                                    } catch (Exception e1) {
                                        e1.getMessage();
                                    }
                                }
                            })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            // At tick 3 the playing.status.5s.action event is posted once (flag -1), at tick 30
            // reportPlay runs once (flag 1), and at ticks 10000, 15000 and 20000 a progress
            // snapshot is written once each. Because this is an else-if chain, one tick fires at
            // most one branch. Example: at tick 30 the first branch is skipped because flag -1 is
            // already set.
            params.setRetryCount(params.getRetryCount() + 1);
            if (params.getRetryCount() >= 3 && !params.isFeatureFlag(-1)) {
                params.setFeatureFlag(-1, true);
                LiveEventBus.get("playing.status.5s.action").post(params.getItem());
            } else if (params.getRetryCount() >= 30 && !params.isFeatureFlag(1)) {
                reportPlay(params);
            } else if (params.getRetryCount() >= 10000 && !params.isFeatureFlag(4)) {
                params.setFeatureFlag(4, true);
                reportProgress(params);
            } else if (params.getRetryCount() >= 15000 && !params.isFeatureFlag(5)) {
                params.setFeatureFlag(5, true);
                reportProgress(params);
            } else if (params.getRetryCount() >= 20000 && !params.isFeatureFlag(6)) {
                params.setFeatureFlag(6, true);
                reportProgress(params);
            }

            updateAdProgress();
            checkPlayOver(params, position);
            String mediaType = currentItem.getMediaType();
            // near the end with crossfade on, hand over to the next track early
            if (!"AUDIO_AD".equals(mediaType)
                    && position > 20000
                    && CrossfadeUtils.isCrossfadeOpened()
                    && position
                            >= (params.getDurationMs() - CrossfadeUtils.getCrossfadeProgress())
                    && !isCompleted()) {
                // completed is set before the callback is detached, so the completion and error
                // listeners tear down this player instead of reporting. The null callback also
                // ends the run loop and makes notifyCallback drop events. tmp.skipToNext then asks
                // the controller to begin the next track.
                completed = true;
                PlaybackController tmp = callback;
                callback = null;
                tmp.skipToNext();
                return;
            }
        }

        @Override
        public void run() {
            // Sleeps one second between polls. Exceptions in a poll are swallowed so the loop
            // continues until stop sets stopped or callback becomes null.
            while (!stopped && callback != null) {
                try {
                    updateProgress();
                } catch (Exception e) {
                    e.getMessage();
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Queues dispatchAction on the play thread and captures the player passed in now. For action
     * 9, leftVolume carries the playback speed rather than a volume.
     */
    private void postPlayerAction(
            final int actionType,
            final MediaPlayer mediaPlayer,
            final PlayerParams params,
            final int data,
            final float leftVolume,
            final float rightVolume,
            final boolean autoPlay) {
        ThreadDispatcher.getInstance()
                .postToPlayThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                dispatchAction(
                                        actionType,
                                        mediaPlayer,
                                        params,
                                        data,
                                        leftVolume,
                                        rightVolume,
                                        autoPlay);
                            }
                        });
    }

    // actions: 1 init, 2 start, 3 pause, 4 stop, 5 release, 6 seek, 7 volume, 8 completed, 9 speed
    private void dispatchAction(
            int actionType,
            MediaPlayer mediaPlayer,
            PlayerParams params,
            int data,
            float leftVolume,
            float rightVolume,
            boolean autoPlay) {
        // Every queued action carries the player captured when it was posted. If that player has
        // since been replaced, or cleared for anything but a release, the action is dropped. Case 1
        // still runs when both are null, and that is how the first MediaPlayer is created.
        if (mediaPlayer != this.mediaPlayer && (actionType != 5 || this.mediaPlayer != null)) {
            return;
        }

        switch (actionType) {
            case 1:
                try {
                    // With no player, or in the released state 10, a new MediaPlayer is built.
                    // Otherwise reset is tried, and a player that cannot reset is released and
                    // replaced. Each new player is also stored in this.mediaPlayer so later
                    // actions compare equal.
                    if (mediaPlayer == null || state == 10) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        this.mediaPlayer = mediaPlayer;
                    } else {
                        try {
                            mediaPlayer.reset();
                        } catch (Exception e) {
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                            this.mediaPlayer = mediaPlayer;
                        }
                    }
                    setupPlayer(params, mediaPlayer, autoPlay);
                    // prepareAsync returns at once, and the prepared or error listener installed
                    // above continues the flow.
                    mediaPlayer.prepareAsync();
                    MediaSessionManager.getInstance()
                            .updateMetadataAndState(PlaybackState.STATE_BUFFERING, 0);
                } catch (Exception ex) {
                    ex.getMessage();
                    params.setEnded(true);
                    ResultException re =
                            new ResultException(
                                    5,
                                    MusicApplication.getApplication2()
                                            .getString(R.string.mediaplayer_happen_unknown_error));
                    // Setup failures become error code 5 and, if the session still matches, a
                    // stop.
                    if (changeState(9, params, re)) {
                        changeState(8, params, null);
                    }
                }
                break;
            case 2:
                try {
                    // A start for unprepared params is dropped.
                    if (!params.isPrepared()) {
                        return;
                    }
                    // Waking the lock lets the progress thread resume polling.
                    synchronized (lock) {
                        try {
                            lock.notifyAll();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    if (mediaPlayer.isPlaying()) {
                        return;
                    }
                    // With fade-in on, the first start mutes the player. volumeMuted is never
                    // cleared in this class, so the muting happens once per MusicPlayer.
                    if (volumeFadeIn == true
                            && volumeMuted == false
                            && params.isPrepared()) {
                        volumeMuted = true;
                        mediaPlayer.setVolume(0, 0);
                    }
                    mediaPlayer.start();
                    // The data-saver tip is shown at most once: only for streamed items with tag
                    // p, while the first-tip flag is unset, with data saver on (its default) and
                    // the device on mobile data. The first-tip flag is stored right after the tip
                    // is shown.
                    if (!MmkvStore.getInstance().getBoolean("palmmusic", "preferences_key_data_saver_first", false)&&TextUtils.equals("p",PlaySourceUtils.getPlayType(params.getItem()))) {
                        if(MmkvStore.getInstance().getBoolean("palmmusic", "preferences_key_data_saver", true)){
                            if(DeviceUtil.isMobileNetwork()){
                                ToastUtil.showToastByResId(R.string.data_saver_firsttip);
                                MmkvStore.getInstance().putBoolean("palmmusic","preferences_key_data_saver_first",true);
                            }
                        }
                    }
                    if (params.isPrepared()) {
                        MediaSessionManager.getInstance()
                                .updateMetadataAndState(
                                        PlaybackState.STATE_PLAYING, mediaPlayer.getCurrentPosition());
                    } else {
                        MediaSessionManager.getInstance()
                                .updateMetadataAndState(PlaybackState.STATE_PLAYING, 0);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case 3:
                try {
                    if (!params.isPrepared()) {
                        return;
                    }
                    mediaPlayer.pause();
                    MediaSessionManager.getInstance()
                            .updateMetadataAndState(
                                    PlaybackState.STATE_PAUSED, mediaPlayer.getCurrentPosition());
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case 4:
                try {
                    params.setSeekPosition(0);
                    // Stop goes ahead for prepared params or params marked ended by an error. The
                    // seek position is reset in either case.
                    if (!params.isPrepared() && !params.isEnded()) {
                        return;
                    }
                    synchronized (lock) {
                        try {
                            lock.notifyAll();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    mediaPlayer.stop();
                    MediaSessionManager.getInstance()
                            .updateMetadataAndState(PlaybackState.STATE_STOPPED, 0);
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case 5:
                try {
                    params.setSeekPosition(0);
                    synchronized (lock) {
                        try {
                            lock.notifyAll();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                    // Fields are cleared before release, so actions queued afterwards that still
                    // hold this player fail the guard and are dropped.
                    this.mediaPlayer = null;
                    this.currentItem = null;
                    mediaPlayer.release();
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case 6:
                try {
                    // Seek reports STATE_PLAYING to the media session with the target position,
                    // whether or not the player is actually playing.
                    mediaPlayer.seekTo(data);
                    MediaSessionManager.getInstance()
                            .updateMetadataAndState(PlaybackState.STATE_PLAYING, data);
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case 7:
                try {
                    mediaPlayer.setVolume(leftVolume, rightVolume);
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case 8:
                try {
                    // On completion of the last playlist entry with loop mode 1, the stop event is
                    // reported and pendingItem cleared. Whenever a callback exists, the next track
                    // is then handed to the cache manager.
                    if (currentItem != null && callback != null) {
                        Playlist playlist = callback.getPlaylist();
                        if (playlist.getSelectedIndex() == playlist.size() - 1
                                && 1 == playlist.getLoopPlayMode()) {
                            reportPlayStop(true);
                            pendingItem = null;
                        }
                    }
                    if (callback != null) {
                        MediaCacheManager.cacheNextTrack(params, callback.getPlaylist());
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case 9:
                try {
                    // Speed changes need prepared or ended params. The speed, for example 1.5f, is
                    // applied to the live player and stored in currentItem.playbackRate, which
                    // getSpeed returns.
                    if (!(params.isPrepared() || params.isEnded())) {
                        return;
                    }
                    if (this.mediaPlayer != null) {
                        PlaybackParams pp = this.mediaPlayer.getPlaybackParams();
                        pp.setSpeed(leftVolume);
                        this.mediaPlayer.setPlaybackParams(pp);
                        if (currentItem != null) {
                            currentItem.playbackRate = leftVolume;
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes a JSON snapshot of the play-time model to the crash log. Duration and position come
     * from the player, or are -1 each when no player exists, and the tick count serves as the play
     * time.
     */
    public void reportProgress(PlayerParams params) {
        if ("AUDIO_AD".equals(params.getMediaType())) {
            return;
        }
        if (mediaPlayer == null) {
            params.getPlayTimeModel().setDuration(-1);
            params.getPlayTimeModel().setCurrentPosition(-1);
        } else {
            params.getPlayTimeModel().setDuration(mediaPlayer.getDuration());
            params.getPlayTimeModel().setCurrentPosition(mediaPlayer.getCurrentPosition());
        }
        params.getPlayTimeModel().setPlayTime(params.getRetryCount());
        StorageUtil.writeCrashLog(new Gson().toJson(params.getPlayTimeModel()));
    }

    /**
     * Sets flag index once. For index 10 the threshold is 30 ticks for ads of 30 seconds or more,
     * and the full duration otherwise. Example: a 15-second ad sets it at tick 15, and a 45-second
     * ad at tick 30.
     */
    synchronized void checkAdProgress(int index, int currentProgress, int totalProgress) {
        if (currentItem.isFeatureFlag(index)) {
            return;
        }
        if (index == 10
                && (totalProgress >= 30
                        ? currentProgress >= 30
                        : currentProgress >= totalProgress)) {
            currentItem.setFeatureFlag(index, true);
        }
    }

    public PlayerParams getCurrentItem() {
        return currentItem;
    }

    /**
     * Returns the last position in ms stored by the progress thread, seekTo or a stop or release
     * action, and 0 when no item is loaded.
     */
    public int getCurrentProgress() {
        if (this.currentItem == null) {
            return 0;
        }
        return this.currentItem.getSeekPosition();
    }

    /**
     * Defaults to normal speed 1.0 when no item is loaded.
     */
    public float getSpeed() {
        if (this.currentItem == null) {
            return 1.0f;
        }
        return currentItem.playbackRate;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public boolean isVolumeFadeIn() {
        return this.volumeFadeIn;
    }

    /**
     * Prefers the callback's playlist. Without a callback it falls back to PlayManager's fallback
     * engine, and returns null when neither is available.
     */
    private Playlist getPlaylist() {
        Playlist playlist = null;
        if (this.callback != null) {
            PlayManager.getInstance().getFallbackEngine().getPlaylist();
            playlist = this.callback.getPlaylist();
        } else {
            PlaybackControl available = PlayManager.getInstance().getFallbackEngine();
            if (available != null) {
                playlist = available.getPlaylist();
            }
        }

        return playlist;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    /**
     * Reports a stop for the outgoing item when force is true and saves an outgoing episode's
     * position, then hands the new item to playItem.
     */
    public void play(final Item item, boolean force, final boolean autoPlay) {
        reportPlayStop(force);
        if(this.currentItem != null&&this.currentItem.getItem() instanceof  Episode){
            // The position is saved in seconds, so a seek position of 125400 ms is saved as 125.
            PodcastProgressSaver.savePodcastProgress((Episode) this.currentItem.getItem(),this.currentItem.getSeekPosition()/1000);
        }
        Playlist playlist = getPlaylist();
        boolean diffPlaylist =
                playlist == null || playlist.getSourceEvtData() == null ? true : false;
        if (!volumeFadeIn && currentItem == null || force == false || !diffPlaylist) {
            playItem(item, force, autoPlay);
        } else {
            playItem(item, true, autoPlay);
        }
    }

    /**
     * Final teardown: posts the release action with the current player, then clears the item,
     * callback and player. With this.mediaPlayer null, the guard in dispatchAction lets that
     * release through and drops every other action. Since stopped is never reset, progress polling
     * does not restart on this instance.
     */
    public void stop() {
        final PlayerParams params = this.currentItem;
        if (params == null) {
            return;
        }
        this.stopped = true;
        float leftVolume =
                AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
        float rightVolume =
                AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
        postPlayerAction(
                5,
                mediaPlayer,
                params,
                0,
                leftVolume,
                rightVolume,
                false);
        this.currentItem = null;
        this.callback = null;
        this.mediaPlayer = null;
        try {
            if (progressDisposable != null) {
                if (!progressDisposable.isDisposed()) {
                    progressDisposable.dispose();
                }
                progressDisposable = null;
            }
        } catch (Exception e) {
        }
    }

    public void unbind() {
        CrossfadeUtils.fadeInCrossfade(currentItem, this);
    }

    public void bind(PlayerParams params, MusicPlayer musicPlayer) {
        CrossfadeUtils.fadeOutCrossfade(params, musicPlayer);
    }

    /**
     * True when the current params' paused flag is set. changeState sets that flag on init and
     * start, and clears it on pause and stop.
     */
    public boolean isCurrentReady() {
        if (currentItem == null) {
            return false;
        }
        return currentItem.isPaused();
    }

    /**
     * Falls back to currentItem when params is null, and returns false when there is still none.
     * Ads count as online with tag p or no tag, music only with tag p and when not third-party,
     * and anything else with tag p. The error listener uses the result to choose the no-network
     * message.
     */
    public boolean isOnlineSource(PlayerParams params) {
        if (params == null) {
            params = currentItem;
        }
        if (params == null) {
            return false;
        }
        String sourceTag = params.getSourceTag();
        String mediaType = params.getMediaType();
        if ("AUDIO_AD".equals(mediaType)) {
            if (TextUtils.isEmpty(sourceTag) || "p".equals(sourceTag)) {
                return true;
            } else {
                return false;
            }
        } else if ("MUSIC".equals(mediaType)) {
            MusicFile musicFile = (MusicFile) params.getItem();
            if ("p".equals(sourceTag) && !musicFile.isThirdPartMusic()) {
                return true;
            } else {
                return false;
            }
        } else {
            if ("p".equals(sourceTag)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void notifyResume() {
        CrossfadeUtils.fadeOutOnPause(currentItem, this);
    }

    /**
     * The pause action is posted only when changeState allows the move from playing or source-set
     * state into paused.
     */
    public void pause() {
        final PlayerParams params = currentItem;
        if (params == null) {
            return;
        }
        if (changeState(7, params, null)) {
            float leftVolume =
                    AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
            float rightVolume =
                    AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
            postPlayerAction(3, mediaPlayer, params, 0, leftVolume, rightVolume, false);
        }
    }

    /**
     * Makes sure playItemAsync starts on the main thread by posting it there when called from any
     * other thread.
     */
    private void playItem(final Item item, final boolean force, final boolean autoPlay) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MusicApplication.getHandler()
                    .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    playItemAsync(item, force, autoPlay);
                                }
                            });
        } else {
            playItemAsync(item, force, autoPlay);
        }
    }

    /**
     * Records pendingItem, then on the play thread either resumes the same item or builds new
     * params. Resuming requires the identical item object and canStart returning true; it rechecks
     * permission and, if allowed, moves to playing and posts start. Otherwise new params take over
     * through changeState(1), permission is checked against the new item with the previous params
     * kept for rollback, and startPlayback resolves and prepares the item.
     */
    private void playItemAsync(final Item item, final boolean force, final boolean autoPlay) {
        pendingItem = item;

        ThreadDispatcher.getInstance()
                .postToPlayThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                PlayerParams newPlayerParams = null;
                                PlayerParams oldPlayerParams = null;
                                boolean isSameMusic = canStart(force);
                                if (currentItem != null) {
                                    Item oldItem = currentItem.getItem();
                                    // The comparison is by identity, so an equal but distinct Item
                                    // object counts as a new item and restarts from scratch.
                                    boolean desEquals = oldItem == item;
                                    if (desEquals && isSameMusic) {
                                        if (checkPermission(
                                                currentItem, oldPlayerParams, item, true)) {
                                            return;
                                        }
                                        newPlayerParams = currentItem;
                                        if (changeState(4, newPlayerParams, null)) {
                                            float leftVolume =
                                                    AppSettings.getFloat(
                                                            "left_volume",
                                                            EqualizerController.defaultVolume);
                                            float rightVolume =
                                                    AppSettings.getFloat(
                                                            "right_volume",
                                                            EqualizerController.defaultVolume);
                                            postPlayerAction(
                                                    2,
                                                    mediaPlayer,
                                                    newPlayerParams,
                                                    0,
                                                    leftVolume,
                                                    rightVolume,
                                                    autoPlay);
                                        }
                                        return;
                                    }
                                }
                                oldPlayerParams = currentItem;
                                newPlayerParams = new PlayerParams(item);
                                if (!changeState(1, newPlayerParams, null)) {
                                    return;
                                }
                                // currentItem is the new params here, because changeState(1) has
                                // just installed them.
                                if (checkPermission(
                                        currentItem, oldPlayerParams, item, false)) {
                                    return;
                                }
                                startPlayback(newPlayerParams, item, autoPlay);
                            }
                        });
    }

    /**
     * Works only from prepared, playing or paused states. The position is stored at once so
     * getCurrentProgress reflects it, the seek is posted, and then a move to playing posts start,
     * so seeking while paused also resumes. Seeking to 0 resets fileSize and sends play start
     * again, which also zeroes the tick counter.
     */
    public void seekTo(final int position) {
        final PlayerParams params = currentItem;
        if (params == null) {
            return;
        }
        params.getPlayTimeModel().setSeekTime(true);
        if (!changeState(5, params, null)) {
            return;
        }
        seeking = true;
        params.setSeekPosition(position);
        if (position == 0) {
            params.setFileSize(0);
            reportPlayStart(params);
        }
        float leftVolume =
                AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
        float rightVolume =
                AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
        postPlayerAction(
                6,
                this.mediaPlayer,
                params,
                position,
                leftVolume,
                rightVolume,
                false);
        if (changeState(4, params, null)) {
            postPlayerAction(
                    2,
                    this.mediaPlayer,
                    params,
                    0,
                    leftVolume,
                    rightVolume,
                    false);
        }
    }

    /**
     * stop disposes and clears this disposable.
     */
    public void setProgressDisposable(Disposable progressDisposable) {
        this.progressDisposable = progressDisposable;
    }

    public void setVolumeFadeIn(boolean volumeFadeIn) {
        this.volumeFadeIn = volumeFadeIn;
    }

    public void setStopEventEnabled(boolean stopEventEnabled) {
        this.stopEventEnabled = stopEventEnabled;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Sends SONG_PLAYSTOP, or BPCSONG_PLAYSTOP for third-party music judged from pendingItem,
     * carrying currentItem's data. It does so only when unSkipPlaying is true and both pendingItem
     * and currentItem exist, and ad items are skipped.
     */
    public void reportPlayStop(boolean unSkipPlaying) {
        if (!stopEventEnabled) {
            // skip this one stop event and re-enable for the next
            stopEventEnabled = true;
            return;
        }
        if (pendingItem != null && currentItem != null && unSkipPlaying) {
            String mediaType = pendingItem != null ? pendingItem.getBeanType() : null;
            if ("AUDIO_AD".equals(mediaType)) {
                return;
            }
            String playEventAction = "SONG_PLAYSTOP";
            if ("MUSIC".equals(mediaType)) {
                MusicFile musicFile = (MusicFile) pendingItem;
                if (musicFile != null && musicFile.isThirdPartMusic()) {
                    playEventAction = "BPCSONG_PLAYSTOP";
                }
            }
            currentItem.getPlayTimeModel().setPlayStop(true);
            EvlEventFactory.sendPlayEvent(playEventAction, currentItem);
        }
    }

    /**
     * Volume is applied only while playing (state 4) and only for params of the current session.
     */
    public void setVolume(PlayerParams params, float leftVolume, float rightVolume) {
        if (changeState(6, params, null)) {
            postPlayerAction(7, mediaPlayer, params, 0, leftVolume, rightVolume, false);
        }
    }

    /**
     * Stops without releasing: moves to state 8 and posts action 4, which leaves the player to be
     * reset and reused by a later action 1.
     */
    public void stopPlayback() {
        final PlayerParams params = currentItem;
        if (params == null) {
            return;
        }
        if (changeState(8, params, null)) {
            float leftVolume =
                    AppSettings.getFloat("left_volume", EqualizerController.defaultVolume);
            float rightVolume =
                    AppSettings.getFloat("right_volume", EqualizerController.defaultVolume);
            postPlayerAction(
                    4,
                    this.mediaPlayer,
                    params,
                    0,
                    leftVolume,
                    rightVolume,
                    false);
        }
    }
}
