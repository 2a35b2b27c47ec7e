/*
 * Lazily created singleton that wraps one MusicPlayer and mirrors its callbacks into fields:
 * status, music ID, position, duration, volume, playlist and index. It also sends song play,
 * play-start and play-stop analytics events. When status, ID, duration or type-1 volume change, it
 * copies status, ID, position and stream volume into one shared LiveRoomMusicInfoBean and offers
 * that to a bounded queue. A single background thread, started in the constructor, hands queued
 * items to the MusicInfoListener. play() must run first to set the player type, source ID and
 * weakly held LiveRoomView, because type 2 mutes the local player and listens to the view as well.
 */
package app.live.player;

import android.text.TextUtils;

import app.core.ActivityStack;
import app.analytics2.EvlTracker;
import app.audio.AudioFocusHelper;
import app.live.state.LiveRoomState;
import app.liveroom.LiveRoomView;

import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.biz.sub.VIPGuideDialogFragment;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.Music;
import com.obrerel.ui.live.model.queue.LiveRoomMusicInfoBean;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LivePlayerManager {
    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * value also sees the fully constructed object.
     */
    private static volatile LivePlayerManager instance;

    //私有构造函数
    private LivePlayerManager() {
        // Field initializers, including player and musicInfoQueue, run before this body even
        // though they are declared below, so both are ready here; the listener is registered
        // before the dispatch thread starts.
        initPlayerListener();
        startMusicInfoThread();
    }

    // 单例模式
    public static LivePlayerManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building a manager and
        // starting a second dispatch thread.
        if (instance == null) {
            synchronized (LivePlayerManager.class) {
                if (instance == null) {
                    instance = new LivePlayerManager();
                }
            }
        }
        return instance;
    }

    // 播放主体
    private final MusicPlayer player = new LivePlayer();

    // 播放进度达到该值时上报播放事件
    private final Integer completionThreshold = 30;
    // 播放状态枚举
    private PlayStatus playStatus = PlayStatus.IDLE;
    // 播放状态记录
    private boolean completed = true;
    // 当前播放的音量
    private float volume = 1.0f;
    // 同步到推流结构体的音量
    private float savedTxVolume = 0.6f;
    /**
     * Only stored and read back through setVolumeLimit and getVolumeLimit; resetVolume restores
     * 100. No code here applies it to playback.
     */
    private int volumeLimit = 100;

    // 播放模式
    private int repeatMode = 1;
    // 是否随机播放
    private boolean shuffle = false;
    // 播放进度
    private int position;
    // 播放总时长
    private int totalDuration;
    // 播放歌单
    private final List playlist = new CopyOnWriteArrayList<>();
    // 待推送的直播音乐信息队列
    private final ArrayBlockingQueue musicInfoQueue = new ArrayBlockingQueue<>(100);
    // 播放下标
    private int playIndex;
    // 是否发送过播放上报
    private boolean playReported = false;
    // 播放音乐ID
    private String playingMusicId;
    // 播放音乐Url
    private String playingMusicUrl;
    // 推流结构体数据
    private final LiveRoomMusicInfoBean musicInfo = new LiveRoomMusicInfoBean();
    // 播放器
    private WeakReference playerRef;
    // 音乐ID回调
    private MusicIdListener musicIdListener;
    // 播放状态回调
    private PlayStatusListener statusListener;
    // 更新二级结构体回调
    private MusicInfoListener musicInfoListener;
    // 线程池
    private ExecutorService executor;
    // 播放器类型
    private int playerType;
    // 直播id
    private String sourceId;

    /**
     * 初始化播放器监听
     */
    private void initPlayerListener() {
        // This is the only listener registered on the wrapped player. Each method copies the
        // reported value into a field, and some also queue stream info or send analytics.
        PlaybackCallback callback = new PlaybackCallback() {
            @Override
            public void onVolumeChanged(float volume) {
                // Stored as a 0–1 fraction, which getVolumePercent scales. The stream info is
                // re-queued only for player type 1, and the volume it carries is savedTxVolume,
                // not this value.
                LivePlayerManager.this.volume = volume;
                if (playerType == 1) {
                    syncLivePlayMusicInfo();
                }
                new StringBuilder().append("onPlayerVolume: 音乐音量：").append(volume);
            }

            @Override
            public void onStatusChanged(PlayStatus status) {
                applyPlayStatus(status);
            }

            @Override
            public void onMusicIdChanged(String musicId) {
                // The field is set before the listener is notified and before the sync, so both
                // see the new ID.
                playingMusicId = musicId;
                if (null != musicIdListener) {
                    musicIdListener.onMusicIdChanged(playingMusicId);
                }
                syncLivePlayMusicInfo();
                new StringBuilder().append("onPlayingMusicId: 音乐ID：").append(musicId);
            }

            @Override
            public void onDurationChanged(int duration) {
                // Duration itself is not part of musicInfo; the sync republishes the current
                // status, ID, position and stream volume.
                totalDuration = duration;
                new StringBuilder().append("onTotalDuration: 总的时长：").append(duration);
                syncLivePlayMusicInfo();
            }

            @Override
            public void onPositionChanged(int currentPosition) {
                // The play report fires once per track. With a threshold of 30, positions 10, 29
                // and 30 send SONG_PLAY at 30 only; later positions are skipped until
                // onIndexChanged clears playReported.
                position = currentPosition;
                // 当前未上报 && 当前时间 >= 上报的基准时间
                if (!playReported && currentPosition >= completionThreshold) {
                    reportCurrentSong();
                    playReported = true;
                }
                new StringBuilder().append("onPositionChanged: 播放进度：").append(currentPosition);
            }

            @Override
            public void onUrlChanged(String url) {
                playingMusicUrl = url;
                new StringBuilder().append("onPlayingMusicUrl: 音乐地址：").append(playingMusicUrl);
            }

            @Override
            public void onCopyrightError(int errorCode, Music music) {
                if (errorCode == -2) {
                    // No second guide is opened while one is showing, or while UWNCWebActivity is
                    // on top. The dismiss lambda clears the flag, so the next error can show the
                    // dialog again.
                    if (vipGuideShown
                            || ActivityStack.getInstance().getTopActivity() instanceof UWNCWebActivity) {
                        return;
                    }
                    SubscribePageUtil.TrackPoint trackPoint = new SubscribePageUtil.TrackPoint();
                    trackPoint.setItemID(music.getItemID());
                    trackPoint.setItemType("MUSIC");
                    PermissionSync.showVipGuideDialog(
                            R.string.subsintplay,
                            "SUBSINTPLAYGUIDE",
                            (VIPGuideDialogFragment.DismissListener) () -> vipGuideShown = false,
                            trackPoint);
                    // Set right after the show request, so further -2 or -7 errors are dropped
                    // until the dialog is dismissed.
                    vipGuideShown = true;
                } else if (errorCode == -1) {
                    ToastUtils2.showToastByResId(R.string.song_egional_copyright_issues);
                } else if (errorCode == -4) {
                    DialogUtils2.showLoginDialog(ActivityStack.getInstance().getTopActivity());
                } else if (errorCode == -3) {
                    DialogUtils2.showLoginDialog(ActivityStack.getInstance().getTopActivity());
                } else if (errorCode == -7) {
                    // Same guard and dialog as for -2.
                    if (vipGuideShown
                            || ActivityStack.getInstance().getTopActivity() instanceof UWNCWebActivity) {
                        return;
                    }
                    SubscribePageUtil.TrackPoint trackPoint = new SubscribePageUtil.TrackPoint();
                    trackPoint.setItemID(music.getItemID());
                    trackPoint.setItemType("MUSIC");
                    PermissionSync.showVipGuideDialog(
                            R.string.subsintplay,
                            "SUBSINTPLAYGUIDE",
                            (VIPGuideDialogFragment.DismissListener) () -> vipGuideShown = false,
                            trackPoint);
                    vipGuideShown = true;
                }
            }

            // The contents are cleared and refilled rather than the reference replaced, because
            // playlist is final and handed out by getPlaylist. Callers holding it therefore see
            // the new songs, though another thread may briefly see it empty between the two calls.
            @Override
            public void onPlaylistChanged(List newPlaylist) {
                // 清空原有列表
                playlist.clear();
                // 添加新列表
                playlist.addAll(newPlaylist);
            }

            @Override
            public void onIndexChanged(int index) {
                // Clearing playReported lets the new track earn its own SONG_PLAY report. The stop
                // event is sent while playIndex still points at the outgoing song; replaying the
                // same index sends no stop event.
                playReported = false;
                if (playIndex != index) {
                    sendPlayStopEvent();
                }
                playIndex = index;
                new StringBuilder().append("onPlayIndex: 播放下标：").append(playIndex);
            }

            @Override
            public void onPlaylistEnded() {
                completed = true;
            }
        };
        // Registers the callback so the player's reports update this manager.
        player.addListener(callback);
    }

    /**
     * 启动推流音乐信息分发线程
     */
    private void startMusicInfoThread() {
        // The constructor runs once for the singleton, so one executor and one endless dispatch
        // loop exist.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(this::runMusicInfoLoop);
    }

    /**
     * 为播放视图挂载播放回调
     */
    private void attachTxListener() {
        // Only player type 2 gets a second listener, on the live-room view. playerRef is always
        // set by play before this is called.
        if (playerType == 2) {
            LiveRoomView view = (LiveRoomView) playerRef.get();
            // If ObjectUtils reports the weakly held view as absent, no listener is attached.
            if (!ObjectUtils.isNotNull(view)) {
                return;
            }
            view.setGiftListener(new PlaybackCallback() {
                @Override
                public void onVolumeChanged(float volume) {
                }

                @Override
                public void onStatusChanged(PlayStatus status) {
                    // Type is checked again because the view's callback can still fire after a
                    // later play() switched to another type.
                    if (playerType == 2) {
                        applyPlayStatus(status);
                    }
                }

                @Override
                public void onMusicIdChanged(String musicId) {
                }

                @Override
                public void onDurationChanged(int duration) {
                }

                @Override
                public void onPositionChanged(int currentPosition) {
                    new StringBuilder().append("initTXListener position: ").append(currentPosition);
                    // Positions reported by the view are pushed into the wrapped player with
                    // seekTo, keeping local playback in step with the view.
                    seekTo(currentPosition);
                }

                @Override
                public void onUrlChanged(String url) {
                }

                @Override
                public void onCopyrightError(int code, Music music) {
                    if (null != statusListener) {
                        statusListener.onPlayInterrupted(code, music);
                    }
                }

                @Override
                public void onPlaylistChanged(List playlist) {
                }

                @Override
                public void onIndexChanged(int index) {
                }

                @Override
                public void onPlaylistEnded() {
                }
            });
        }
    }

    /**
     * 循环取出队列中的音乐信息并回调
     */
    private void runMusicInfoLoop() {
        // Each pass sleeps 350 ms and then blocks on take, so queued items are delivered at most
        // about one per 350 ms. For example, five waiting items take roughly 1.75 s to drain.
        while (true) {
            try {
                Thread.sleep(350);
                int musicInfoQueueSize = musicInfoQueue.size();
                new StringBuilder().append("initMusicKvInfoQueue: 队列内部的消息个数 = ").append(musicInfoQueueSize);
                // take waits while the queue is empty, so the thread sits idle until the next
                // sync. Every item is the same musicInfo object, so the listener reads its fields
                // as they are at delivery.
                LiveRoomMusicInfoBean data = (LiveRoomMusicInfoBean) musicInfoQueue.take();
                // Copied to a local so the null check and the call use the same listener even if
                // setMusicInfoListener runs concurrently.
                MusicInfoListener listener = musicInfoListener;
                if (null != listener) {
                    listener.onMusicInfoUpdated(data);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 播放状态回调
     *
     * @param status 播放状态
     */
    private void applyPlayStatus(PlayStatus status) {
        // The status is stored before notifying, so a listener calling getPlayStatus sees the new
        // value. It is called from both callbacks and from resetPlayState.
        playStatus = status;
        if (null != statusListener) {
            statusListener.onPlayStatusChanged(playStatus);
        }
        // STARTED and PAUSED queue stream info; every STARTED also sends a play-start event,
        // including a resume after pause. IDLE and other states do neither.
        if (playStatus == PlayStatus.STARTED || playStatus == PlayStatus.PAUSED) {
            syncLivePlayMusicInfo();
        }
        if (playStatus == PlayStatus.STARTED) {
            sendPlayStartEvent();
        }
        new StringBuilder().append("onStateChanged: 播放状态：").append(status);
    }

    /**
     * 构建播放来源
     */
    private String buildPlaySource() {
        // For example, room code "A1" and live number 7 give "Drarelia_A1_7".
        return "Drarelia_" + LiveRoomState.getInstance().getRoomCode() + "_"
                + LiveRoomState.getInstance().getLiveNumber();
    }

    /**
     * 上报当前歌曲（播放模式/播放源）
     */
    private void reportCurrentSong() {
        // Returns without reporting when playIndex is past the end of playlist, for example after
        // release has cleared it.
        if (playIndex >= playlist.size()) return;
        EvtData evtData = new EvtData();
        evtData.setNetworkState();//网络状态获取
        evtData.setPlaySource(buildPlaySource());
        // 上报播放歌曲数据
        evtData.setItemType("MUSIC");
        // playlist is a raw List, so each element is cast; an element that is not a Music throws
        // ClassCastException here.
        Music music = (Music) playlist.get(playIndex);
        evtData.setItemID(music.getItemID());
        evtData.setRcmdEngine(music.getRcmdEngine());
        evtData.setRcmdEngineVersion(music.getRcmdEngineVersion());
        evtData.setPlayType("p");
        // buildExtJson also normalises and stores the shared SourceSet, so every report updates
        // it.
        evtData.setExtJson(buildExtJson());
        EvlEvent evlEvent = EvlEventFactory.itemPlayEvent("SONG_PLAY", evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * 播放开始上报
     */
    private void sendPlayStartEvent() {
        // Same end-of-list guard as reportCurrentSong.
        if (playIndex >= playlist.size()) return;
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        // 上报播放歌曲数据
        evtData.setItemType("MUSIC");
        Music music = (Music) playlist.get(playIndex);
        evtData.setItemID(music.getItemID());
        evtData.setPlaySource(buildPlaySource());
        evtData.setRcmdEngine(music.getRcmdEngine());
        evtData.setRcmdEngineVersion(music.getRcmdEngineVersion());
        evtData.setPlayType("p");
        evtData.setExtJson(buildExtJson());
        // This later call wins, so the start event carries "drarelia" and not the room source.
        evtData.setPlaySource("drarelia");
        EvlEvent evlEvent = EvlEventFactory.itemPlayStartEvent("SONG_PLAYSTART", evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * 播放停止上报
     */
    private void sendPlayStopEvent() {
        // The try covers the whole report, so any exception while building or sending it is
        // dropped and onIndexChanged goes on to update playIndex.
        try {
            if (playIndex >= playlist.size()) return;
            EvtData evtData = new EvtData();
            evtData.setNetworkState();
            // 上报播放歌曲数据
            evtData.setItemType("MUSIC");
            Music music = (Music) playlist.get(playIndex);
            evtData.setItemID(music.getItemID());
            evtData.setPlaySource(buildPlaySource());
            evtData.setRcmdEngine(music.getRcmdEngine());
            evtData.setRcmdEngineVersion(music.getRcmdEngineVersion());
            evtData.setPlayType("p");
            evtData.setExtJson(buildExtJson());
            // Replaces the room source set at the line above with the stop source from
            // SourceSetSingleton.
            evtData.setPlaySource(SourceSetSingleton.getInstance().getPlayStopPlaySource());
            EvlEvent evlEvent = EvlEventFactory.itemPlayStopEvent("SONG_PLAYSTOP", evtData);
            EvlTracker.getInstance().dispatchEvent(evlEvent);
        } catch (Exception e) {
        }
    }

    /**
     * 将播放状态、音乐ID、播放进度和音量放入推流队列
     */
    private void syncLivePlayMusicInfo() {
        // musicInfo is overwritten in place each time rather than a new bean being built.
        new StringBuilder().append("syncLivePlayMusicInfo: mPlayStatus = ").append(playStatus);
        // Only STARTED counts as playing, so PAUSED and every other state send false. The volume
        // is savedTxVolume as a percent; the default 0.6 gives 60.
        musicInfo.setPlay(playStatus == PlayStatus.STARTED);
        musicInfo.setMusicId(playingMusicId);
        musicInfo.setCurrentTime(position);
        musicInfo.setVolume(getTxVolumePercent());
        // An interrupt while offering is caught and the update is not queued.
        try {
            // offer returns without waiting; once 100 items are waiting, this update is skipped.
            // The queued items are this same object, so the listener still reads the latest fields.
            musicInfoQueue.offer(musicInfo, 0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Fills in missing source fields, saves them back to the singleton and returns them as JSON.
     * For example, empty page, module1 "x" and empty module2 give play_page "drarelia",
     * play_module1 "x", play_module2 "drarelia".
     */
    private String buildExtJson() {
        // The SourceSet is edited in place before being stored back.
        SourceSet sourceSet = SourceSetSingleton.getInstance().getTempSourceSetOnCreate();
        // An empty page and an empty module1 both default to "drarelia".
        if (TextUtils.isEmpty(sourceSet.getPlayPage())) {
            sourceSet.setPlayPage("drarelia");
        }
        if (TextUtils.isEmpty(sourceSet.getPlayModule1())) {
            sourceSet.setPlayModule1("drarelia");
        }
        // If module1 is "drarelia", module2 is blanked and so left out of the params below.
        if (TextUtils.equals(sourceSet.getPlayModule1(), "drarelia")) {
            sourceSet.setPlayModule2("");
        } else if (!TextUtils.isEmpty(sourceSet.getPlayModule1()) &&
                TextUtils.isEmpty(sourceSet.getPlayModule2())) {
            sourceSet.setPlayModule2("drarelia");
        }
        SourceSetSingleton.getInstance().setSourceSet(sourceSet);
        HashMap<String, String> params = new HashMap<>();
        params.put("play_page", sourceSet.getPlayPage());
        params.put("play_module1", sourceSet.getPlayModule1());
        if (!TextUtils.isEmpty(sourceSet.getPlayModule2())) {
            params.put("play_module2", sourceSet.getPlayModule2());
        }
        // The container is always "songs_direct", and play_mode is read from SourceSetSingleton.
        // HashMap gives no fixed key order in the JSON.
        params.put("play_container", "songs_direct");
        params.put("play_mode", SourceSetSingleton.getInstance().getPlayMode());
        return JsonUtils.toJson(params);
    }

    // getter

    /**
     * boomlive推流结构体数据
     */
    public LiveRoomMusicInfoBean getMusicInfo() {
        // Returns the live shared bean, the same object that is queued, so later syncs change what
        // the caller holds.
        return musicInfo;
    }

    /**
     * 列表数据
     */
    public List getPlaylist() {
        // Returns the live list rather than a copy; its contents are replaced whenever the player
        // reports a new playlist.
        return playlist;
    }

    /**
     * 播放状态
     */
    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    /**
     * 播放音量
     *
     * @return 0~100
     */
    public int getVolumePercent() {
        // The fraction is truncated toward zero: 0.75 gives 75, and 0.999 gives 99.
        return (int) (volume * 100);
    }

    /**
     * 获取当前播放的音乐 ID
     *
     * @return 当前播放的歌曲 ID
     */
    public String getPlayingMusicId() {
        return playingMusicId;
    }

    /**
     * 获取音量限制
     *
     * @return 音量限制
     */
    public int getVolumeLimit() {
        return volumeLimit;
    }

    /**
     * 推流音量百分比
     */
    public int getTxVolumePercent() {
        // The fraction is truncated toward zero; the default 0.6 gives 60.
        return (int) (savedTxVolume * 100);
    }

    // 播放

    /**
     * 是否正在显示VIP引导弹窗
     */
    private boolean vipGuideShown;

    /**
     * 当前是否处于播放状态
     *
     * @return true 表示正在播放
     */
    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * 切换到下一首
     */
    public void playNext() {
        player.next();
    }

    /**
     * 主动暂停
     */
    public void pause() {
        player.pause();
    }

    /**
     * 切换到上一首
     */
    public void playPrevious() {
        player.previous();
    }

    /**
     * A track that failed to start leaves the player idle.
     */
    public void resetPlayState() {
        // Goes through applyPlayStatus so the status listener is told; IDLE queues no stream info
        // and sends no start event.
        applyPlayStatus(PlayStatus.IDLE);
    }

    /**
     * 释放播放
     * 设置等都回归默认
     */
    public void release() {
        // The player is released first and audio focus is given up last. playStatus is set
        // directly, so statusListener is not notified. playIndex, position, the listeners, the
        // volumes and the dispatch thread are left as they are.
        player.release();
        repeatMode = 1;
        shuffle = false;
        playlist.clear();
        playStatus = PlayStatus.IDLE;
        // 放弃播放器Audio焦点
        AudioFocusHelper.getInstance().abandonFocus();
    }

    /**
     * 设置播放进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Passes the value to the player's setStartPosition; seekTo below uses the player's seekTo
        // instead.
        player.setStartPosition(progress);
    }

    /**
     * 恢复音量默认值
     */
    public void resetVolume() {
        // Restores only the stream volume (60%) and the limit; the local player's volume and the
        // volume field are unchanged.
        savedTxVolume = 0.6f;
        volumeLimit = 100;
    }

    /**
     * 设置播放到指定进度
     *
     * @param progress 进度
     */
    public void seekTo(int progress) {
        // Also driven by the type-2 view's position callback.
        player.seekTo(progress);
    }

    /**
     * 返回当前播放的歌曲在歌单的下标
     */
    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        // The player is not told. The next onIndexChanged compares against this value, so setting
        // it to the incoming index suppresses that stop event.
        this.playIndex = playIndex;
    }

    // 设置

    /**
     * 回调设置
     *
     * @param musicInfoListener 获取到推流二级结构体的
     */
    public void setMusicInfoListener(MusicInfoListener musicInfoListener) {
        // Only one listener is held, and a new one replaces the old. Passing null stops delivery,
        // while the dispatch thread keeps draining the queue.
        if (this.musicInfoListener != null) {
            this.musicInfoListener = null;
        }
        this.musicInfoListener = musicInfoListener;
    }

    /**
     * 回调设置
     *
     * @param statusListener 获取到状态的
     */
    public void setStatusListener(PlayStatusListener statusListener) {
        // This single listener gets status changes from both callbacks and interruptions from the
        // view.
        if (this.statusListener != null) {
            this.statusListener = null;
        }
        this.statusListener = statusListener;
    }

    /**
     * 回调设置
     *
     * @param musicIdListener 获取音乐ID回调
     */
    public void setMusicIdListener(MusicIdListener musicIdListener) {
        // Notified by onMusicIdChanged before the stream info is queued.
        if (this.musicIdListener != null) {
            this.musicIdListener = null;
        }
        this.musicIdListener = musicIdListener;
    }

    /**
     * 设置播放列表
     *
     * @param playlist 播放列表
     */
    public void setPlaylist(List playlist) {
        // Only the player receives the list; the manager's own playlist is filled when the player
        // calls onPlaylistChanged.
        player.setPlaylist(playlist);
    }

    /**
     * 设置播放音量
     *
     * @param volume 0~100
     */
    public void setVolume(int volume) {
        // For type 2, the local player is muted and the level is kept for the stream:
        // setVolume(80) gives player volume 0 and savedTxVolume 0.8. Otherwise setVolume(80) calls
        // player.setVolume(0.8) and leaves savedTxVolume alone. The volume field changes only when
        // the player reports onVolumeChanged.
        if (playerType == 2) {
            player.setVolume(0);
            savedTxVolume = volume / 100f;
        } else {
            float playerVol = volume / 100f;
            player.setVolume(playerVol);// 歌曲播放器音量
        }
    }

    /**
     * 设置随机播放
     */
    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    /**
     * 播放指定下标的歌曲
     *
     * @param index        播放目标下标
     * @param clearHistory 传给播放器的标记
     */
    public void playAt(int index, boolean clearHistory) {
        player.playAt(index, clearHistory);
    }

    /**
     * 设置播放来源与播放器类型
     *
     * @param sourceId 来源ID
     * @param type     播放器类型
     * @param view     播放控制引用
     */
    public void play(String sourceId, int type, LiveRoomView view) {
        // Order matters here: playerType must be set before setVolume so the muting branch runs,
        // and playerRef must be set before load and attachTxListener use it.
        this.sourceId = sourceId;
        this.playerType = type;
        // 保存播放视图的弱引用
        this.playerRef = new WeakReference<>(view);
        if (playerType == 2) {
            // setVolume(0) in type 2 also writes 0 to savedTxVolume, so the old value is restored
            // afterwards. For example, 0.6 becomes 0.0 and is then set back to 0.6, muting the
            // local player while keeping the stream volume.
            float saved = savedTxVolume;
            setVolume(0);// 先静音，保留原推流音量
            savedTxVolume = saved;
        }
        player.load(type, playerRef);
        // The view listener is attached after load, with the same weak reference passed to the
        // player.
        attachTxListener();
    }

    /**
     * 设置音量限制
     *
     * @param volumeLimit 0~100
     */
    public void setVolumeLimit(int volumeLimit) {
        // The value is stored as given.
        this.volumeLimit = volumeLimit;
    }

    /**
     * 继续播放
     */
    public void resume() {
        // A paused track continues through start. Otherwise a nonzero index replays that track
        // through playAt, and index 0 calls start.
        if (playStatus != PlayStatus.PAUSED && playIndex != 0) {
            player.playAt(playIndex, false);
        } else {
            // Index 0 always resumes through start, even when the player is not paused.
            player.start();
        }
    }

    /**
     * 主动同步推流音乐信息
     */
    public void refreshMusicInfo() {
        // Queues the current state right away, without waiting for a player event to trigger a
        // sync.
        syncLivePlayMusicInfo();
    }

    /**
     * 获取当前播放进度
     */
    public int getCurrentPosition() {
        // The value last reported through onPositionChanged; the player itself is not queried.
        return position;
    }
}
