/*
 * Process-wide singleton holding live-room playback state (current Music, queue index, room id,
 * ids, urls, volume, status) and driving one BasicMediaPlayer through PlayerControl. Player events
 * arrive in an anonymous PlayerListener that copies them into fields and forwards status changes
 * to the StatusListener. loadMusic fetches music info on an io thread and reports the result on
 * the main thread to the MusicReadyListener and to a per-call callback. reset releases the player,
 * clears queue state and abandons audio focus.
 */
package app.player2;

import app.audio.AudioFocusManager;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.Music;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

public class LivePlaybackManager {
    private Music currentMusic;
    private MusicReadyListener musicListener;
    private StatusListener statusListener;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static LivePlaybackManager instance;
    private PlayStatus status;
    private int queueIndex;
    private String pendingId;
    private String roomId;
    private float volume;
    private boolean musicLoaded;
    private String playingId, sourceUrl, playingUrl;
    private int position;
    private boolean autoPlay;
    private int duration;
    /**
     * Thirty seconds in milliseconds, compared against the player's reported position.
     */
    private final Integer threshold = 30 * 1000;
    /**
     * Set once playback passes the threshold and cleared only when the playing id changes to a
     * different id.
     */
    private boolean limitReached = false;
    private boolean playable;
    private boolean looping;
    private final PlayerControl player;

    private LivePlaybackManager() {
        status = PlayStatus.IDLE;
        autoPlay = true;
        volume = 1f;
        looping = false;

        // The player is created once here and its listener is registered straight away, so every
        // later player event updates this manager's fields.
        player = new BasicMediaPlayer();
        initPlayerListener();
    }

    private void initPlayerListener() {
        player.setListener(new PlayerListener() {
            @Override
            public void onVolumeChanged(float vol) {
                // Kept as a 0 to 1 fraction; getVolume scales it back to a percentage.
                volume = vol;
                new StringBuilder().append("onPlayerVolume: 音乐音量：").append(vol);
            }

            @Override
            public void onStateChanged(PlayStatus playStatus) {
                status = playStatus;
                if (statusListener != null) {
                    statusListener.onStatusChanged(status);
                }
                new StringBuilder().append("onStateChanged: 播放状态：").append(playStatus);
            }

            @Override
            public void onPlayingIdChanged(String id) {
                // Clears the limit only when there was a previous id and the new one differs; the
                // first id ever reported leaves it untouched.
                if (playingId != null && !playingId.equals(id)) {
                    limitReached = false;
                }
                // The outgoing id moves into pendingId, overwriting what loadMusic stored; for
                // example, going from "a" to "b" leaves pendingId "a", playingId "b" and
                // limitReached false.
                pendingId = playingId;
                playingId = id;
                new StringBuilder().append("onPlayingMusicId: 音乐ID：").append(id);
            }

            @Override
            public void onDurationChanged(int total) {
                duration = total;
                new StringBuilder().append("onTotalDuration: 总的时长：").append(total);
            }

            @Override
            public void onPositionChanged(int current) {
                position = current;
                // A position of 30000 sets the flag, 29999 does not; once set it stays until the
                // id changes.
                if (!limitReached && position >= threshold) {
                    limitReached = true;
                }
            }

            @Override
            public void onPlayingUrlChanged(String url) {
                playingUrl = url;
                new StringBuilder().append("onPlayingMusicUrl: 音乐地址：").append(url);
            }
        });
    }

    public static LivePlaybackManager getInstance() {
        if (instance == null) {
            synchronized (LivePlaybackManager.class) {
                if (instance == null) {
                    instance = new LivePlaybackManager();
                }
            }
        }
        return instance;
    }

    // 加载音乐信息
    public void loadMusic(String musicId, MusicLoadCallback callback) {
        // Recorded before the request, so getPendingId returns the requested id while the load is
        // in flight.
        pendingId = musicId;
        // Work runs on the io scheduler and the observer runs on the main thread, so listeners and
        // the callback are always called on the main thread.
        ApiManager.getApi().getMusicInfo(musicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onDone(JsonObject t) {
                        handleMusicInfo(t);
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        // A network or result error counts as a failed load: the listener gets
                        // null and the callback gets false.
                        musicLoaded = false;
                        if (musicListener != null) {
                            musicListener.onMusicReady(null); // 通知加载失败
                        }
                        callback.onMusicLoaded(musicLoaded);
                    }

                    private void handleMusicInfo(JsonObject jsonObject) {
                        if (jsonObject != null) {
                            // A response carrying desc returns early and is reported as a failed
                            // load to the listener and the callback.
                            if (jsonObject.get("desc") != null) {
                                musicLoaded = false;
                                if (musicListener != null) {
                                    musicListener.onMusicReady(null); // 通知加载失败
                                }
                                callback.onMusicLoaded(musicLoaded);
                                return;
                            }
                            // The whole JSON object is mapped onto Music with Gson; currentMusic
                            // is replaced only on this path.
                            currentMusic = new Gson().fromJson(jsonObject.toString(), Music.class);
                            musicLoaded = true;
                            if (musicLoaded) {
                                if (musicListener != null) {
                                    musicListener.onMusicReady(currentMusic); // 通知加载完成
                                }
                            } else {
                                if (musicListener != null) {
                                    musicListener.onMusicReady(null); // 重置已加载的音乐
                                }
                            }
                        } else {
                            musicLoaded = false;
                            ToastUtil.showToastByResId(R.string.Live_room_queue_nocopyright);
                            if (musicListener != null) {
                                musicListener.onMusicReady(null); // 通知加载失败
                            }
                        }
                        // callback must be non-null; each path that reaches here, or the early
                        // return above, calls it exactly once.
                        callback.onMusicLoaded(musicLoaded);
                    }
                });
    }

    public interface MusicLoadCallback {
        void onMusicLoaded(boolean success);
    }

    public boolean isMusicLoaded() {
        return musicLoaded; // 返回音乐加载状态
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void pause() {
        player.pause();
    }

    public void reset() {
        // release reports a null id, which moves the old playingId into pendingId; clearing
        // pendingId afterwards undoes that.
        player.release();
        pendingId = null;
        currentMusic = null;
        looping = false;
        // Set directly without notifying statusListener; the release above has already reported
        // IDLE through onStateChanged.
        status = PlayStatus.IDLE;

        // Gives up audio focus only after the player is released.
        AudioFocusManager.getInstance().abandonFocus();
    }

    public void setMusicListener(MusicReadyListener listener) {
        if (musicListener != null) {
            musicListener = null;
        }
        musicListener = listener; // 设置监听器
    }

    public void setStatusListener(StatusListener listener) {
        if (statusListener != null) {
            statusListener = null;
        }
        statusListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setQueueIndex(int index) {
        queueIndex = index;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Takes a percentage: 50 becomes 0.5; 150 becomes 1.5, which the player ignores.
     */
    public void setVolume(int volume) {
        player.setVolume((float) volume / 100);
    }

    /**
     * Sets playingId directly, bypassing onPlayingIdChanged, so limitReached and pendingId stay
     * unchanged; mute is passed as the audio mode, where 2 keeps the player silent. Nothing is
     * started here.
     */
    public void playMusic(String musicId, int mute) {
        playingId = musicId;
        player.setAudioMode(mute);
    }

    public void setSourceUrl(String url) {
        sourceUrl = url;
    }

    public void start() {
        player.start();
    }

    /**
     * Changes only the recorded status and notifies the status listener; the player itself is not
     * touched.
     */
    public void setPlayStatus(PlayStatus state) {
        status = state;
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    public Music getMusic() {
        return currentMusic;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPendingId() {
        return pendingId;
    }

    public PlayStatus getPlayStatus() {
        return status;
    }

    public int getVolume() {
        // Truncates rather than rounds: 0.335 gives 33.
        return (int) (volume * 100);
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
