/*
 * Plays a list of Music items for a live room through one Android MediaPlayer, fetching each
 * track's source before it can play. Control calls such as playAt, next, previous and start first
 * pass checkOnMic and cancel any pending info request. They then move currentIndex and call
 * loadMusic, which asks the API for the track's info on an io thread and handles the reply on the
 * main thread. A usable, permitted source goes to prepareMusic; anything else falls through to
 * next(). The prepared listener runs startPlayback, completion moves on via next, and changes are
 * pushed to the single PlaybackCallback while a scheduled executor reports progress; load must run
 * before start, pause or prepareMusic, which read listenerRef.
 */
package app.live.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.obrerel.biz.media.PlayChecker;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import app.audio.AudioFocusHelper;
import app.live.state.LiveRoomState;
import app.liveroom.LiveRoomView;

import analytics.LiveEventTracker;


import playback.DefaultPlaybackCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LivePlayer implements MusicPlayer {
    private final String tag = LivePlayer.class.getSimpleName();
    public final int progressInterval = 2000; // 进度回调间隔时间（毫秒）
    /**
     * Holds Music items, cast on each read; replaced as a whole by setPlaylist and emptied by
     * release, so after release a new list has to be set before anything can play.
     */
    private final List playlist = new CopyOnWriteArrayList<>();
    /**
     * Index of the selected track; the control methods wrap it to 0 when it would run past the
     * end, and handleMusicInfo may re-point it to wherever the fetched track now sits.
     */
    private int currentIndex = 0;
    /**
     * Stored in whole seconds, since updateProgress divides the player's millisecond position by
     * 1000.
     */
    private int currentPosition = 0;
    private int duration;
    private PlaybackCallback callback = new DefaultPlaybackCallback(); // 确保调用为null的方法不崩溃
    private float volume = 1.0f;
    /**
     * Changed through setStatus, which also notifies the callback; release sets it directly and
     * then notifies.
     */
    private PlayStatus status = PlayStatus.IDLE;
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private ScheduledExecutorService progressExecutor; // 进度回调执行器
    private Runnable progressTask;
    /**
     * The in-flight getMusicInfo subscription; disposing it before each new navigation keeps a
     * late reply for an earlier track from reaching prepareMusic.
     */
    private Disposable requestDisposable;
    /**
     * Counts next() loads since the last track that passed the permission check. With 3 tracks
     * that all fail, one next() call loads 3 times (skipCount 1, 2, 3) and the fourth internal
     * call finds 3 < 3 false, resets to 0 and fires onPlaylistEnded.
     */
    private int skipCount = 0;

    /**
     * Set when prepareMusic begins, so the tracking reports in startPlayback and onPlayerError
     * carry the milliseconds spent getting the track ready.
     */
    private long startTime;
    /**
     * Reused for every tracking report and cleared before each one.
     */
    private final HashMap statsParams = new HashMap<>();

    /**
     * Set by load; 2 makes initMediaPlayer start the player muted, and 1 picks getVolumePercent
     * over getTxVolumePercent in prepareMusic.
     */
    private int sourceType;

    /**
     * Weak so the room view can be collected; get() may return null, which every use checks with
     * isNotNull before calling the view.
     */
    private WeakReference listenerRef;

    /**
     * 设置播放器音频源
     */
    @Override
    public void load(int source, WeakReference listener) {
        // Only stores the values; a player that already exists keeps its volume, so sourceType
        // affects the starting volume only when initMediaPlayer next builds a player.
        sourceType = source;
        listenerRef = listener;
    }

    public LivePlayer() {
        // Runs before load can be called, so this first player is built with sourceType 0 and
        // therefore volume 1.0.
        initMediaPlayer();
    }

    // ================= 播放列表管理 =================//

    /**
     * 设置播放列表
     */
    @Override
    public void setPlaylist(List newPlaylist) {
        // An empty list is ignored. A non-empty one replaces the old list without resetting
        // currentIndex, so the index may now point at a different track.
        if (newPlaylist.size() > 0) {
            playlist.clear();
            playlist.addAll(newPlaylist);
            callback.onPlaylistChanged(playlist);
        }
    }

    /**
     * 移除指定位置音乐
     */
    @Override
    public void removeAt(int position) {
        // Positions at or past the end are ignored, but the empty-list reset below still runs.
        if (position < playlist.size()) {
            // Removing the current track keeps the index, so the following track slides into
            // place. With 3 tracks and index 2, removing 2 leaves size 2, and the index wraps to
            // 0.
            if (position == currentIndex) {
                playlist.remove(position);
                callback.onPlaylistChanged(playlist);
                if (currentIndex >= playlist.size()) {
                    currentIndex = 0;
                }
                callback.onIndexChanged(currentIndex);
                // Only a track that was playing is replaced by loading the one now at
                // currentIndex; otherwise the manager's release is called.
                if (status == PlayStatus.STARTED) {
                    if (!playlist.isEmpty()) {
                        loadMusic(((Music) playlist.get(currentIndex)).getMusicID(),false);
                    } else {
                        LivePlayerManager.getInstance().pause();
                        LivePlayerManager.getInstance().release();
                    }
                } else {
                    LivePlayerManager.getInstance().release();
                }
            } else {
                // Removing an earlier entry shifts later ones down, so the index drops by one to
                // keep the same track. With index 3, removing position 1 gives index 2.
                if (currentIndex > position && currentIndex > 0) {
                    currentIndex = currentIndex - 1;
                    callback.onIndexChanged(currentIndex);
                }
                playlist.remove(position);
                callback.onPlaylistChanged(playlist);
            }
        }
        // Whenever the list ends up empty, the player is torn down and listeners get null IDs,
        // index and position 0, and IDLE.
        if (playlist.isEmpty()) {
            pause();
            release();
            callback.onMusicIdChanged(null);
            callback.onUrlChanged(null);
            callback.onIndexChanged(0);
            callback.onPositionChanged(0);
            callback.onStatusChanged(PlayStatus.IDLE);
        }
    }

    // ================= 播放控制 =================//

    /**
     * 播放指定位置的音乐
     */
    @Override
    public void playAt(int position, boolean isNeedPlay) {
        if (!checkOnMic()) return;
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Choosing the selected index toggles pause and resume instead of reloading it.
        if (currentIndex == position) {
            if (status == PlayStatus.STARTED) {
                pause();
            } else {
                start();
            }
        } else {
            currentIndex = position;
            // A position past the end wraps to the first track.
            if (currentIndex >= playlist.size()) {
                currentIndex = 0;
            }
            if (!playlist.isEmpty() && playlist.size() > currentIndex) {
                Music nowMusic = (Music) playlist.get(currentIndex);
                loadMusic(nowMusic.getMusicID(),isNeedPlay);
            }
        }

    }

    /**
     * 恢复播放
     */
    @Override
    public void start() {
        if (!checkOnMic()) return;
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                // With no URL yet, for example after release cleared it, the track at currentIndex
                // is loaded instead of starting a player that has no data source.
                if (currentUrl == null || currentUrl.isEmpty()) {
                    if (currentIndex >= 0 && currentIndex < playlist.size()) {
                        loadMusic(((Music) playlist.get(currentIndex)).getMusicID(),false);
                    }
                } else {
                    mediaPlayer.start();
                    // listenerRef must have been set through load before this point.
                    // start, pause and prepareMusic all dereference it.
                    LiveRoomView liveRoom = (LiveRoomView) listenerRef.get();
                    if (ObjectUtils.isNotNull(liveRoom)) {
                        liveRoom.setBackground(((Music) playlist.get(currentIndex)).getMusicID());
                    }

                    setStatus(PlayStatus.STARTED);
                }
            }
        } else {
            // After release the player is gone, so a new one is built. playAt then sees the same
            // index and calls start again, which loads the current track because release cleared
            // currentUrl.
            initMediaPlayer();
            playAt(currentIndex, false);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // MediaPlayer.pause is called only while playing, but the status becomes PAUSED and the
        // view is told in every case.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        LiveRoomView liveRoom = (LiveRoomView) listenerRef.get();
        if (ObjectUtils.isNotNull(liveRoom)) {
            liveRoom.showToast(currentMusicId());
        }
        setStatus(PlayStatus.PAUSED);
    }

    /**
     * 下一首
     */
    @Override
    public void next() {
        if (!checkOnMic()) return;
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (ObjectUtils.isNotEmpty(playlist)) {
            // Advances with wrap-around: on the last track the index returns to 0.
            if (currentIndex < playlist.size() - 1) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }
            callback.onIndexChanged(currentIndex);
            // 连续跳过的次数达到列表长度时停止
            if (skipCount < playlist.size()) {
                skipCount = skipCount + 1;
                Music nowMusic = (Music) playlist.get(currentIndex);
                loadMusic(nowMusic.getMusicID(),false);
            } else {
                skipCount = 0;
                callback.onPlaylistEnded();
            }
        }
    }

    /**
     * 上一首
     */
    @Override
    public void previous() {
        if (!checkOnMic()) return;
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Steps back with wrap-around to the last track. An empty list gives index 0, and the size
        // check below then skips loading.
        if (currentIndex > 0) {
            this.currentIndex--;
        } else {
            currentIndex = Math.max(0, playlist.size() - 1);
        }
        callback.onIndexChanged(currentIndex);
        if (currentIndex != -1 && currentIndex < playlist.size()) {
            Music nowMusic = (Music) playlist.get(currentIndex);
            loadMusic(nowMusic.getMusicID(),false);
        }
    }

    /**
     * 停止播放并释放资源
     */
    @Override
    public void release() {
        // Listeners are detached before stop so that no prepared, completion or error event can
        // run startPlayback or next on a player being torn down.
        if (mediaPlayer != null) {
            // The executor is shut down and dropped; the next initMediaPlayer creates a fresh one
            // and restarts the timer.
            progressExecutor.shutdown();
            progressExecutor = null;
            progressTask = null;
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();

            // 重置状态
            playlist.clear();
            currentIndex = 0;
            currentPosition = 0;
            duration = 0;
            volume = 1.0f;
            skipCount = 0;
            status = PlayStatus.IDLE;
            // 通知回调
            callback.onStatusChanged(status);
            progressTask = null;
            currentUrl = null;
            mediaPlayer = null;
        }
    }

    // ================= 播放进度控制 =================//

    /**
     * 跳转到指定位置（毫秒）
     */
    /** Moves a playing track to the given position (ms); a stopped one starts from its beginning. */
    @Override
    public void setStartPosition(int startPositionMs) {
        seekTo(startPositionMs);
    }

    @Override
    public void seekTo(int positionMillis) {
        // Seeks only while playing; a paused or unprepared player ignores the call, and the mic
        // check is made only in the playing case.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (!checkOnMic()) return;
            mediaPlayer.seekTo(positionMillis);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 设置音量（0-1）
     */
    @Override
    public void setVolume(float volume) {
        // Builds a player first if release dropped it. Values above 1.0 are ignored and leave the
        // stored volume unchanged.
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        if (mediaPlayer != null && volume <= 1.0f) {
            this.volume = volume;
            mediaPlayer.setVolume(volume, volume);
            callback.onVolumeChanged(volume);
        }
    }

    // ================= 回调管理 =================//

    @Override
    public void addListener(PlaybackCallback cb) {
        // Replaces the callback rather than adding one, so only the most recent listener is
        // notified.
        this.callback = cb;
    }

    // ================= 生命周期管理 =================//

    private void setStatus(PlayStatus newStatus) {
        this.status = newStatus;
        callback.onStatusChanged(status);
    }

    // ================= 私有方法 =================//

    private void loadMusic(String musicId, boolean isNeedPlay) {
        // Reports PREPARING and the selected track's ID before the request starts, so the UI
        // updates while the info is still loading.
        setStatus(PlayStatus.PREPARING);
        callback.onMusicIdChanged(((Music) playlist.get(currentIndex)).getMusicID());
        // The request runs on an io thread, and every handler below runs on the main thread.
        ApiManager.getApi().getMusicInfo(musicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    protected void handleMusicInfo(JsonObject musicInfo) {
                        if (musicInfo != null) {
                            // A reply with a "desc" field counts as a refusal: its text is shown
                            // and the next track is tried.
                            JsonElement desc = musicInfo.get("desc");
                            if (desc != null) {
                                ToastUtil.showToast(desc.getAsString());
                                next();
                            } else {
                                Gson gson = new Gson();
                                Music musicData = gson.fromJson(musicInfo.toString(), Music.class);
                                // The reply is matched back into the list by music ID rather than
                                // trusting currentIndex, since the list may have changed while the
                                // request ran; no match moves on to the next track.
                                int correctIndex = -1;
                                List isMusic = playlist;
                                for (int i = 0; i < isMusic.size(); i++) {
                                    if (TextUtils.equals(((Music) isMusic.get(i)).getMusicID(), musicData.getMusicID())) {
                                        correctIndex = i;
                                        break;
                                    }
                                }
                                if (correctIndex != -1) {
                                    currentIndex = correctIndex;
                                    callback.onIndexChanged(currentIndex);
                                    ((Music) playlist.get(correctIndex)).setCpID(musicData.getCpID());
                                    ((Music) playlist.get(correctIndex)).setMdSourceID(musicData.getMdSourceID());
                                    ((Music) playlist.get(correctIndex)).setPermission(musicData.getPermission());

                                    // The refreshed mdSourceID is the URL handed to prepareMusic.
                                    String musicUrl = ((Music) playlist.get(correctIndex)).getMdSourceID();
                                    if (musicUrl != null && !musicUrl.isEmpty()) {
                                        MusicFile musicFile = MusicFile.newMusicFile((Music) playlist.get(correctIndex));
                                        // A zero result lets the track play and resets skipCount.
                                        // Any other result first moves on, then reports the
                                        // refused track, which correctIndex still points to even
                                        // though next() has changed currentIndex.
                                        int error = PlayChecker.getItemResult(musicFile, 2);
                                        if (error == 0) {
                                            skipCount = 0;
                                            prepareMusic(musicUrl, musicId);
                                        } else {
                                            next();
                                            callback.onCopyrightError(error, (Music) playlist.get(correctIndex));
                                        }
                                    } else {
                                        next();
                                        ToastUtil.showToastWithCount(R.string.Live_room_queue_nocopyright, 180001);
                                    }
                                } else {
                                    next();
                                }
                            }
                        } else {
                            next();
                            ToastUtil.showToastWithCount(R.string.Live_room_queue_nocopyright, 180002);
                        }
                    }

                    @Override
                    protected void onDone(Object result) {
                        // The observer's result is expected to be the JSON object of the track's
                        // info.
                        handleMusicInfo((JsonObject) result);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // A failed request skips to the next track and shows the error's text.
                        next();
                        ToastUtil.showToast(e.getDesc());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Any earlier subscription is disposed so only the newest request can
                        // still deliver a reply.
                        if (requestDisposable != null && !requestDisposable.isDisposed()) {
                            requestDisposable.dispose();
                        }
                        requestDisposable = d;
                    }
                });
    }

    private boolean checkOnMic() {
        // Playing needs LiveRoomState to report special mode. Otherwise a playing track is paused,
        // a toast is shown and the caller stops.
        boolean isOnMic = LiveRoomState.getInstance().isHostInSpecialMode();
        if (!isOnMic) {
            if (status == PlayStatus.STARTED) {
                pause();
            }
            ToastUtil.showToastByResId(R.string.live_need_on_mic_to_play_music);
            return false;
        }
        return true;
    }

    // ================= 播放器获取与操作 =================//

    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {
        // Builds a player only when none exists, choosing its start volume from sourceType.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (sourceType == 2) {
                // mediaPlayer is already assigned here, so setVolume uses it instead of calling
                // initMediaPlayer again.
                setVolume(0.0f);
            } else {
                setVolume(1.0f);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener((mp) -> onPrepared(mp));
            mediaPlayer.setOnCompletionListener((mp) -> onCompletion(mp));
            // Each new player also gets the progress timer and the error listener.
            this.startProgressTimer();
            this.bindErrorListener();
        }
    }

    public void prepareMusic(String musicUrl, String musicId) {
        // handleMusicInfo checks the URL before calling, but other callers get an exception for an
        // empty one.
        if (TextUtils.isEmpty(musicUrl)) {
            throw new IllegalArgumentException("Playback address cannot be empty...");
        } else {
            startTime = System.currentTimeMillis();
            new StringBuilder()
                    .append("setDataSource: \u672c\u5730\u64ad\u653e\u5668\u5f00\u59cb\u8bbe\u7f6e\u97f3\u4e50\u8d44\u6e90... musicId = ")
                    .append(musicId).append(" musicUrl = ").append(musicUrl);
            PlayStatus preparingStatus = PlayStatus.PREPARING;

            // 更新UI状态
            setStatus(preparingStatus);
            callback.onMusicIdChanged(((Music) playlist.get(currentIndex)).getMusicID());
            currentUrl = musicUrl;
            // 初始化播放器
            initMediaPlayer();
            try {
                // reset returns the player to the Idle state, the only state in which MediaPlayer
                // accepts setDataSource, so a player that held an earlier track can be reused.
                mediaPlayer.reset();
                String useUrl = ItemCache.getInstance().getApiUrl(currentUrl);

                // The source actually set is whatever ItemCache maps currentUrl to, while
                // listeners still receive currentUrl.
                mediaPlayer.setDataSource(useUrl);
                setStatus(PlayStatus.INITIALIZED);
                // Preparation is asynchronous: status passes through INITIALIZED back to
                // PREPARING, and the prepared listener later calls startPlayback.
                mediaPlayer.prepareAsync();
                setStatus(preparingStatus);
                // 通知URL改变
                callback.onUrlChanged(currentUrl);
                callback.onIndexChanged(currentIndex);
                callback.onVolumeChanged(volume);
                // 更新前端数据
                LiveRoomView liveRoom = (LiveRoomView) listenerRef.get();
                if (ObjectUtils.isNotNull(liveRoom)) {
                    liveRoom.showNotice(((Music) playlist.get(currentIndex)).getMusicID(), useUrl);
                    if (sourceType == 1) {
                        liveRoom.setRoomStatus(LivePlayerManager.getInstance().getVolumePercent());
                    } else {
                        liveRoom.setRoomStatus(LivePlayerManager.getInstance().getTxVolumePercent());
                    }

                }
            } catch (Exception e) {
                // Any failure while setting the source is reported as an unknown error, then the
                // next track is tried.
                onPlayerError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                next();
            }
        }
    }

    // 调用时创建一个绑定了当前实例的Lambda
    private void bindErrorListener() {
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
    }

    // error 处理
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        // Code -38 skips the toast and tracking report, but every code still ends in ERROR.
        if (what != -38) {
            ToastUtil.showToastByResId(R.string.Live_host_music_failplay);
            statsParams.clear();
            // Elapsed milliseconds since prepareMusic began; this local hides the duration field.
            long duration = Math.abs(System.currentTimeMillis() - startTime);
            statsParams.put("musicId", LivePlayerManager.getInstance().getPlayingMusicId());
            statsParams.put("musicName", "");
            statsParams.put("StreamState", "fail");
            statsParams.put("localPlayer", "1");
            LiveEventTracker.getInstance().trackRequest("music_state", duration, what, statsParams);
        }
        setStatus(PlayStatus.ERROR);
        new StringBuilder().append("OnError - Error code: ").append(what).append(" Extra code: ").append(extra);
        // Returning false makes MediaPlayer call its completion listener afterwards, so a
        // listener-reported error ends in onCompletion and then next.
        return false;
    }

    // 开始播放
    public void startPlayback() {
        // 更新音频信息
        duration = mediaPlayer.getDuration();
        callback.onDurationChanged(duration);
        callback.onPositionChanged(0);

        setStatus(PlayStatus.PREPARED);
        statsParams.clear();
        // The track starts only if audio focus is granted; otherwise the player stays paused and
        // the view is told.
        if (AudioFocusHelper.getInstance().requestFocus()) {
            mediaPlayer.start();
            setStatus(PlayStatus.STARTED);
            statsParams.put("StreamState", "play");
        } else {
            mediaPlayer.pause();
            LiveRoomView liveRoom = (LiveRoomView) listenerRef.get();
            if (ObjectUtils.isNotNull(liveRoom)) {
                liveRoom.showToast(currentMusicId());
            }
            setStatus(PlayStatus.PAUSED);
            statsParams.put("StreamState", "paused");
        }
        long duration = Math.abs(System.currentTimeMillis() - startTime);
        statsParams.put("musicId", LivePlayerManager.getInstance().getPlayingMusicId());
        statsParams.put("musicName", "");
        statsParams.put("localPlayer", "1");
        // The tracking report uses error code 0 and the stream state chosen above.
        LiveEventTracker.getInstance().trackRequest("music_state", duration, 0, statsParams);
    }

    // 开始播放
    private void onPrepared(MediaPlayer mp) {
        startPlayback();
    }

    // 结束处理
    private void onCompletion(MediaPlayer mp) {
        // A finished track advances to the next one. That next() raises skipCount, which a
        // successful permission check then resets, so normal playback never reaches
        // onPlaylistEnded.
        setStatus(PlayStatus.COMPLETED);
        next();
    }

    // ================= 定时器管理 =================//

    /**
     * 启动进度定时器
     */
    private void startProgressTimer() {
        // Fires once at once and then every progressInterval ms on a background thread, so
        // onPositionChanged arrives off the main thread.
        if (progressExecutor == null) {
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (progressTask == null) {
            progressTask = () -> updateProgress();
        }
        progressExecutor.scheduleAtFixedRate(
                progressTask,
                0,
                progressInterval,
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * 更新播放进度并通过回调通知
     */
    private void updateProgress() {
        // A local copy is used because release can set mediaPlayer to null on the main thread
        // while this runs. Exceptions from a player already released are swallowed.
        MediaPlayer player = mediaPlayer;
        try {
            if (player != null && player.isPlaying()) {
                // Converts to whole seconds, so a position of 125400 ms is reported as 125.
                int position = player.getCurrentPosition() / 1000;
                currentPosition = position;
                callback.onPositionChanged(position);
            }
        } catch (Exception e) {
            // 静默处理异常
        }
    }

    /**
     * Returns an empty string when the index is past the end or the entry is null.
     */
    private String currentMusicId() {
        String nowMusicId = "";
        if (playlist.size() > currentIndex) {
            Music nowMusic = (Music) playlist.get(currentIndex);
            if (nowMusic != null) {
                nowMusicId = nowMusic.getMusicID();
            }
        }
        return nowMusicId;
    }

}
