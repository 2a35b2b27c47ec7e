/*
 * Turns lists of playable items into a loaded playback queue and routes playback commands to the
 * player that the service registers, as one lazily created singleton. The public play methods run
 * permission checks through PlayChecker; on success loadQueue fills the player's Playlist, records
 * source tracking data, caches the playlist and hands it to PlayQueueManager, while failure codes
 * lead to login dialogs, toasts, subscription pages and analytics events. The nested ServicePlayer
 * wraps the registered player with null checks and, while no player or queue exists, plays
 * downloaded music or sends intents to the player service. State shared across calls is the player
 * set through setPlayer, the queueType flag that loadQueue consumes and resets, and
 * lastActionTime, which debounces next.
 */
package com.obrerel.biz.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.afmobi.boomplayer.service.PlayerService;
import app.core.ActivityStack;
import app.image.ImageLoader;
import app.analytics2.EvlTracker;
import app.prefs.AppSettings;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.download.utils.PermissionSync;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.ArtistInfo;
import com.obrerel.model.Col;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.util.MediaUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PlayManager {

    /**
     * Player registered through setPlayer; null until then, and most methods here return early,
     * return defaults or fall back to the service while it is null.
     */
    private PlaybackControl player;
    /**
     * ServicePlayer created in the constructor; callers reach it through getFallbackEngine so that
     * commands still work while player is null.
     */
    private PlaybackControl fallbackEngine;
    /**
     * Listener stored by ServicePlayer.setListener and handed out by getRemoteEngine.
     */
    private PlaybackListener remoteEngine;
    /**
     * Time in milliseconds of the last setMute call or forwarded next; next ignores calls that
     * arrive less than 400 ms after it.
     */
    private long lastActionTime = 0;
    /**
     * Package-private so other classes in this package can set it before a play call; playFromList
     * also reads it to check only the selected item.
     */
    int queueType = -1;// 队列类型：为 0 时按队列清空列表且不切换播放队列，加载后重置为 -1
    int playCount = 0;
    int skipCount = 0;

    /**
     * Puts the action, with no extras, into an intent and passes it to
     * MusicApplication.startPlayerService, so the service receives it as a start command.
     */
    private void sendBroadcastAction(String action) {
        Intent _Intent = new Intent();
        _Intent.setAction(action);
        MusicApplication.getInstance().startPlayerService(_Intent);
    }

    /*
     * 加载播放列表
     *
     * @param List<Item> items 播放列表
     *
     * @param startPosition 播放项在列表中的索引
     *
     * @param trackListType 列表类型
     *
     * @param sourceEvtData 资源点
     */
    private void loadQueue(List<Item> items, int startPosition, int trackListType,
                           Item item, SourceEvtData sourceEvtData) {
        // -1 is accepted as a start position because checkAndLoad passes it when the current
        // playlist is in shuffle mode; only values below -1 or past the end are rejected.
        if (items == null || items.isEmpty()) {
            return;
        }

        if (startPosition < -1 || startPosition >= items.size()) {
            return;
        }

        // Without a registered player there is no Playlist to fill, so the load is dropped
        // silently even though checkAndLoad has already set the result to 0.
        if (player == null) {
            return;
        }

        // 2. 准备变量
        Playlist mPlaylist = player.getPlaylist();
        // Set below to whether the previous playlist's displayed queue source equals the new one,
        // then passed to PlayQueueManager.changeQueue.
        boolean playfmChanged = false;
        // Stays 0 when the player has no playlist, so the later items.get(topIndex) still reads
        // the first item.
        int topIndex = 0;

        if (sourceEvtData == null) {
            // A missing source is replaced here so the getters below and the SourceSet copy never
            // work on null.
            sourceEvtData = new SourceEvtData();
        }

        // 3. 处理播放列表
        if (mPlaylist != null) {
            SourceEvtData sEvtDta = mPlaylist.getSourceEvtData();
            // TextUtils.equals counts two null sources as equal, so a previous playlist without a
            // displayed source matches a new one without it.
            playfmChanged = sEvtDta != null && TextUtils.equals(sEvtDta.getQueueDisplayedSource(), sourceEvtData.getQueueDisplayedSource());
            // Mode 0 clears by queue, tells addTracksList to add by queue and, further down, skips
            // changeQueue.
            if (queueType == 0) {
                mPlaylist.clearListByQueue();
            } else {
                mPlaylist.clearList();
            }

            // 处理大列表
            if (items.size() > 2000) {
                // subList is a view over the caller's list; e.g. 2500 items with start 2300 become
                // 2000 items starting at 1999, which is a different track from the one asked for.
                items = items.subList(0, 2000);
                if (startPosition >= 2000) {
                    startPosition = 1999;
                }
            }

            // 设置播放列表类型和添加歌曲
            mPlaylist.setPlayListType(trackListType);
            // The returned index is both the one selected here and the one used later to read
            // recommendation engine fields from items.
            topIndex = mPlaylist.addTracksList(items, startPosition, queueType == 0);
            mPlaylist.select(topIndex);
            mPlaylist.setPlayFm(false);

            // This one play source gets fixed page and module names, so it never takes the
            // fallback lookup below.
            if (TextUtils.equals(sourceEvtData.getPlaySource(), "TECNO_HIBOARD")) {
                sourceEvtData.setPlayPage("external_turnup_player");
                sourceEvtData.setPlayModule1("external_control");
            }

            // When no page is given, the values come from SourceSetSingleton's temporary set; if
            // that set lacks a page but has a first module, MainActivity.setDefaultPlayPage2 is
            // called first.
            if (TextUtils.isEmpty(sourceEvtData.getPlayPage())) {
                SourceSet sourceSet = SourceSetSingleton.getInstance().getTempSourceSetOnCreate();
                if (sourceSet == null || TextUtils.isEmpty(sourceSet.getPlayPage())) {
                    MainActivity activity = ActivityStack.getInstance().getMainActivity();
                    if (activity != null && sourceSet != null && !TextUtils.isEmpty(sourceSet.getPlayModule1())) {
                        activity.setDefaultPlayPage2();
                    }
                }

                // Read again so any change made by setDefaultPlayPage2 is picked up before
                // copying.
                sourceSet = SourceSetSingleton.getInstance().getTempSourceSetOnCreate();
                if (sourceSet != null) {
                    sourceEvtData.setPlayPage(sourceSet.getPlayPage());
                    sourceEvtData.setPlayModule1(sourceSet.getPlayModule1());
                    sourceEvtData.setPlayModule2(sourceSet.getPlayModule2());
                }
            }

            // Stored on the playlist so the next load can compare its displayed source when
            // computing playfmChanged.
            mPlaylist.setSourceEvtData(sourceEvtData);
        }

        // 确保topIndex是有效的
        if (topIndex < 0) {
            // A negative index from addTracksList would make items.get below throw, so it is
            // clamped to the first item.
            topIndex = 0;
        }

        // 4. 设置播放器状态
        player.setVolume(trackListType);

        // 5. 处理Col对象
        Col col = null;
        if (item instanceof Col) {
            col = (Col) item;
            // Only a Col with a non-empty ID marks the playlist; the Col is kept for the
            // played-history entry below.
            if (col != null && !TextUtils.isEmpty(col.getColID())) {
                if (mPlaylist != null) {
                    mPlaylist.setColID(col.getColID());
                }
            }
        }

        // 6. 保存播放列表
        if (ItemCache.getInstance().getOtherCache() != null) {
            ItemCache.getInstance().getOtherCache().savePlaylist(player.getPlaylist());
        }

        // 7. 保存SourceSet

        SourceSet set = new SourceSet();
        set.setPlayPage(sourceEvtData.getPlayPage());
        set.setPlayModule1(sourceEvtData.getPlayModule1());
        set.setPlayModule2(sourceEvtData.getPlayModule2());
        set.setPlayStopPlaySource(SourceSetSingleton.getInstance().getPlayStopPlaySource());
        SourceSetSingleton.getInstance().save(set);

        // A named Col takes the recommendation engine and version of the starting track before
        // being added to played history.
        if (col != null && !TextUtils.isEmpty(col.getName())) {
            Item music = items.get(topIndex);
            if (music != null) {
                col.setRcmdEngine(music.getRcmdEngine());
                col.setRcmdEngineVersion(music.getRcmdEngineVersion());
            }
            ItemCache.getInstance().getSectionCache().addPlayedItem(col);
        } else {
            // For a show, the cached detail is preferred when present, so the history entry keeps
            // its cached fields while taking the starting track's engine values.
            if (item instanceof ShowDTO) {
                Item music = items.get(topIndex);

                ShowDTO show = (ShowDTO) item;
                ShowDTO localShow = ItemCache.getInstance().getShowDetail(show.getShowID());
                if (localShow != null) {
                    show = localShow;
                }
                show.setRcmdEngine(music.getRcmdEngine());
                show.setRcmdEngineVersion(music.getRcmdEngineVersion());

                ItemCache.getInstance().getSectionCache().addPlayedItem(show);
            }
        }

        // 8. 更新播放器状态
        fallbackEngine.setShuffle(true);


        // Queue mode 0 keeps the current play queue, so only other modes switch PlayQueueManager
        // to this playlist.
        if (queueType != 0 && mPlaylist != null) {
            PlayQueueManager.getInstance().changeQueue(mPlaylist, playfmChanged, queueType);
        }

        // Reset so the mode affects a single load; the early returns at the top leave it
        // unchanged.
        queueType = -1;
    }

    private PlayCheckerTempBean checkAndLoad(List<Item> items, int listType, Item source, SourceEvtData sourceEvtData, SubscribePageUtil.TrackPoint point) {
        // Shuffle mode starts at -1 so loadQueue and addTracksList get no fixed start; otherwise
        // playback starts at the first item.
        int selectIndex;
        if (getCurrentPlaylist() != null && getCurrentPlaylist().isShufflePlayMode()) {
            selectIndex = -1;
        } else {
            selectIndex = 0;
        }
        // The first item drives the VIP guide text and the analytics event; it stays null for an
        // empty list.
        int size = items.size();
        Item item = null;
        if (size > 0) {
            item = items.get(0);
        }

        // PlayChecker receives 1 for library lists and 3 for every other list type.
        int playListType = 3;
        if (Playlist.isLibraryList(listType)) {
            playListType = 1;
        }
        PlayCheckerTempBean checkerTempBean = PlayChecker.filterPlayable(items, playListType, 0);

        int result = checkerTempBean.getResult();
        // -7 shows the VIP guide and loads nothing; the text is the single-track one when the list
        // has exactly one item.
        if (-7 == result) {
            int resourceId = size == 1 ? R.string.subsintplay : R.string.submultplay;
            // When the caller passed no track point, one is built from the first item so the guide
            // still has an ID and type.
            if (point == null) {
                point = new SubscribePageUtil.TrackPoint();
                if (!items.isEmpty()) {
                    Item m = items.get(0);
                    if (m != null) {
                        point.setItemID(m.getItemID());
                        point.setItemType(m.getBeanType());
                    }
                }
            }
            PermissionSync.showVipGuide(resourceId, "SUBMULTPLAYGUIDE", point);
        } else {
            // With a non-empty list every result except -7 and -2 becomes 0 and the queue is
            // loaded, so the -5, -4 and -3 branches run only for an empty list.
            if (items.size() > 0 && result != -2) {
                checkerTempBean.setResult(0);
                loadQueue(items, selectIndex, listType, source, sourceEvtData);
            } else if (result == -5) {
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (!ImageLoader.isContextInvalid(topActivity)) {
                    ToastUtils2.showToastByResId(R.string.library_scan_bps_permission_not_sync);
                }
            } else if (result == -4 || result == -3) {
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (!ImageLoader.isContextInvalid(topActivity)) {
                    DialogUtils2.showLoginDialog(topActivity);
                }
            }
        }

        // After that override only -7, -2 or an empty list's result reach here; the event is sent
        // only when the first item is a Music or an Episode, with its permission as the error
        // code.
        if (result != 0) {
            boolean albums = item instanceof Music;
            String permission = albums ? "" + ((Music) item).getPermission() :
                    item instanceof Episode ? "" + ((Episode) item).getPermission() : "";
            if (albums || item instanceof Episode) {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("errorCode", permission);
                paramsMap.put("errorMessage", "" + result);
                paramsMap.put("errorDomain", "BPAudioPermissionFail");
                SourceEvtData data = sourceEvtData == null ? new SourceEvtData() : sourceEvtData;
                EvlTracker.getInstance().trackSongPlay(item, data, paramsMap);
            }
        }
        return checkerTempBean;
    }

    /**
     * The holder's static field is created on first getInstance through class initialisation,
     * which the JVM runs once, so no locking is needed.
     */
    private static abstract class PlayManagerHolder {
        private static final PlayManager INSTANCE = new PlayManager();

        static PlayManager get() {
            return INSTANCE;
        }
    }

    public static PlayManager getInstance() {
        return PlayManagerHolder.get();
    }

    /**
     * Only the fallback exists after construction; player stays null until the service calls
     * setPlayer.
     */
    private PlayManager() {
        fallbackEngine = new ServicePlayer();
    }

    /**
     * PlaybackControl handed out as the fallback engine; every method reads the outer player
     * through PlayManager.this, so it follows whatever setPlayer last stored.
     */
    private class ServicePlayer implements PlaybackControl {

        /**
         * With no or an empty playlist, downloaded music is played and the callback later gets 1
         * when nothing could play or the playWithParam result; otherwise it gets -1 at once.
         * Callers act only on non-zero, e.g. a successful downloaded start (0) ends the command
         * there.
         */
        private void checkPlaylistThen(PlayParamBean.PlayCallback callback) {
            Playlist myPlaylist = PlayManager.getInstance().getCurrentPlaylist();
            if (myPlaylist == null || myPlaylist.size() == 0) {
                playDownloadedList(callback);
            } else {
                PlayCheckerTempBean checkerTempBean = new PlayCheckerTempBean();
                checkerTempBean.setResult(-1);
                callback.playCallBack(checkerTempBean);
            }
        }

        @Override
        public Playlist getPlaylist() {
            // Returns null while no player is registered, which playMusic treats like an empty
            // playlist.
            if (PlayManager.this.player == null) {
                return null;
            }
            return PlayManager.this.player.getPlaylist();
        }

        @Override
        public void start() {
            if (PlayManager.this.player == null) {
                return;
            }

            PlayManager.this.player.start();
        }

        @Override
        public void reset() {
            if (PlayManager.this.player != null) {
                PlayManager.this.player.reset();
            }
        }

        @Override
        public void release() {
            PlayManager.this.player.release();
        }

        @Override
        public void setMute(boolean mute) {
            // Stamped before the check, so a next within 400 ms after a mute call is ignored.
            PlayManager.this.lastActionTime = System.currentTimeMillis();

            checkPlaylistThen(new PlayParamBean.PlayCallback() {
                @Override
                public void playCallBack(PlayCheckerTempBean checkerTempBean) {
                    // Acts only when the downloaded list did not start playback; without a player
                    // it passes an encrypted action to the service instead.
                    if (checkerTempBean.getResult() != 0) {
                        if (PlayManager.this.player != null) {
                            PlayManager.this.player.setMute(mute);
                        } else {
                            sendBroadcastAction(EncryptUtil.encrypt("prev"));
                        }
                    }
                }
            });
        }

        @Override
        public void setListener(PlaybackListener listener) {
            // A non-null listener makes the service bind it through an encrypted action; a null
            // one is posted on the event bus only when a player is registered.
            PlayManager.this.remoteEngine = listener;
            if (PlayManager.this.player != null || PlayManager.this.remoteEngine != null) {
                if (PlayManager.this.remoteEngine == null) {
                    LiveEventBus.get("play_service_set_remote_engine").post(null);
                } else {
                    sendBroadcastAction(EncryptUtil.encrypt("bind_listener"));
                }
            }
        }

        @Override
        public int getPosition() {
            // Position and duration fall back to 0 without a player.
            if (PlayManager.this.player != null) {
                return PlayManager.this.player.getPosition();
            }
            return 0;
        }

        @Override
        public int getDuration() {
            if (PlayManager.this.player != null) {
                return PlayManager.this.player.getDuration();
            }
            return 0;
        }

        @Override
        public void setShuffle(final boolean shuffle) {
            checkPlaylistThen(new PlayParamBean.PlayCallback() {
                @Override
                public void playCallBack(PlayCheckerTempBean checkerTempBean) {
                    if (checkerTempBean.getResult() != 0) {
                        if (PlayManager.this.player != null) {
                            PlayManager.this.player.setShuffle(shuffle);
                        } else {
                            sendBroadcastAction(EncryptUtil.encrypt("play"));
                        }
                    }
                }
            });
        }

        @Override
        public boolean isPlaying() {
            // Reports false whenever no player is registered.
            if (PlayManager.this.fallbackEngine != null && PlayManager.this.player != null) {
                return PlayManager.this.player.isPlaying();
            }
            return false;
        }

        @Override
        public void setVolume(int listType) {
            if (PlayManager.this.player == null) {
                return;
            }
            PlayManager.this.player.setVolume(listType);
        }

        @Override
        public float getVolume() {
            if (PlayManager.this.player == null) {
                // 1f is returned as the default volume while no player is registered.
                return 1f;
            }
            return PlayManager.this.player.getVolume();
        }

        @Override
        public boolean isPrepared() {
            return PlayManager.this.player != null && PlayManager.this.player.isPrepared();
        }

        @Override
        public int getQueueIndex() {
            // 0 is returned as the queue index while no player is registered.
            if (PlayManager.this.player == null) {
                return 0;
            }
            return PlayManager.this.player.getQueueIndex();
        }

        @Override
        public void next() {
            long currTime = System.currentTimeMillis();
            long timeLong = currTime - PlayManager.this.lastActionTime;
            // E.g. last action at 1000 and a call at 1300 gives 300 ms and is dropped; at 1500 it
            // proceeds. A clock set backwards gives a non-positive gap, which is not blocked.
            if (timeLong > 0 && timeLong < 400) {
                return;
            }

            checkPlaylistThen(new PlayParamBean.PlayCallback() {
                @Override
                public void playCallBack(PlayCheckerTempBean checkerTempBean) {
                    if (checkerTempBean.getResult() != 0) {
                        // Stamped only when the command actually goes on, so dropped calls do not
                        // extend the 400 ms window.
                        PlayManager.this.lastActionTime = System.currentTimeMillis();
                        if (PlayManager.this.player != null) {
                            PlayManager.this.player.next();
                        } else {
                            sendBroadcastAction(EncryptUtil.encrypt("next"));
                        }
                    }
                }
            });

        }

        @Override
        public void pause() {
            if (PlayManager.this.player != null) {
                PlayManager.this.player.pause();
            }
        }

        @Override
        public void seekTo(int point) {
            if (PlayManager.this.player != null) {
                PlayManager.this.player.seekTo(point);
            } else {
                // Without a player the seek is sent to PlayerService as an explicit intent with
                // action "seek" and the target in the "seek_point" extra.
                Intent _Intent = new Intent(MusicApplication.getInstance(), PlayerService.class);
                _Intent.setAction("seek");
                _Intent.putExtra("seek_point", point);
                MusicApplication.getInstance().startPlayerService(_Intent);
            }
        }

        @Override
        public void stop() {
            if (PlayManager.this.player != null) {
                PlayManager.this.player.stop();
            }
        }
    }

    public void playDownloadedList(PlayParamBean.PlayCallback callback) {
        // Reads all downloaded music on the io scheduler and emits it only when the list is
        // non-empty and a player exists; otherwise the stream completes without a value.
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) {
                List all = LocalMediaCacheManager.getInstance().getAllMusic();
                if (all != null && all.size() != 0 && PlayManager.this.player != null) {
                    emitter.onNext(all);
                } else {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List all) {
                        // Plays from the first track as a library list (type 1), with no advert.
                        PlayParamBean param = new PlayParamBean();
                        param.setSelected(0);
                        // -1 matches none of the success handlers in playFromList, so no play
                        // screen opens for this background start.
                        param.setOkResultHandler(-1);
                        param.setTrackListType(1);
                        // Handler 1 makes a -2 result open the subscription page.
                        param.setOnlyForPremiumHanlder(1);
                        param.setTriggerAd(false);
                        if (callback != null) {
                            param.setCallBack(new PlayParamBean.PlayCallback() {
                                @Override
                                public void playCallBack(PlayCheckerTempBean checkerTempBean) {
                                    callback.playCallBack(checkerTempBean);
                                }
                            });
                        }
                        // The bottom play source is set just before playWithParam so this start is
                        // tracked under it.
                        SourceSetSingleton.getInstance().setBottomPlaySource();
                        PlayManager.this.playWithParam(all, param);
                    }

                    // An error from the cache read reaches no callback, so a checkPlaylistThen
                    // caller gets no reply in that case.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            PlayCheckerTempBean checkerTempBean = new PlayCheckerTempBean();
                            // 1 tells the caller that nothing was started.
                            checkerTempBean.setResult(1);
                            callback.playCallBack(checkerTempBean);
                        }
                    }
                });

    }

    /**
     * position indexes the current queue followed by the auto-play list; e.g. queue size 5,
     * position 7 and isAutoIndex true give position 6 and auto index 1.
     */
    public void removeQueueItem(int position, boolean isAutoIndex) {
        if (player == null) {
            return;
        }
        try {
            boolean isSelect = true;
            int currQueueSize = PlayQueueManager.getInstance().getCurrentQueueSize();
            boolean clearAuto = false;

            // 1. 调整自动索引
            if (position >= currQueueSize) {
                if (isAutoIndex) {
                    position--;
                }
                // A decrement can drop below the queue size, e.g. position 5 with queue size 5
                // gives -1, so the auto index is clamped to 0.
                int autoPosition = position - currQueueSize;
                if (autoPosition < 0) {
                    autoPosition = 0;
                }
                // 2. 处理自动播放列表
                Playlist autoList = PlayQueueManager.getInstance().getAutoPlayList();
                if (autoList != null && !autoList.isEmpty() && autoPosition < autoList.size()) {
                    autoList.removeItem(autoPosition);
                    // Each changed list is saved through PlaylistCacheHelper under its own key.
                    PlaylistCacheHelper.saveQueue(autoList, "auto_play");
                }
            } else {
                // 3. 处理当前队列
                Playlist queueList = PlayQueueManager.getInstance().getCurrentQueueList();
                if (queueList != null && !queueList.isEmpty() && position < queueList.size()) {
                    queueList.removeItem(position);
                    PlaylistCacheHelper.saveQueue(queueList, "current_queue");

                    // 5. 处理空队列情况
                    if (queueList.isEmpty()) {
                        Playlist autoList = PlayQueueManager.getInstance().getAutoPlayList();
                        if (autoList != null && !autoList.isEmpty()) {
                            autoList.clear();
                            PlaylistCacheHelper.saveQueue(autoList, "auto_play");
                            clearAuto = true;
                        }
                    }
                }
            }

            // 6. 更新播放器播放列表
            Playlist mPlaylist = player.getPlaylist();
            if (mPlaylist == null) {
                return;
            }

            if (clearAuto) {
                // A copy is passed so the removal does not walk the same list it is emptying;
                // isSelect stays true, so playback is told the selection changed.
                mPlaylist.removeItemList(new ArrayList<Item>(mPlaylist.getItemList()));
            } else {
                // The selected track is compared by ID before and after removal; a null on either
                // side counts as a change.
                Item beforeItem = mPlaylist.getSelectedTrack();
                // A failed removal ends the call before saving or touching playback, even if a
                // queue list was already changed above.
                if (!mPlaylist.removeItem(position)) {
                    return;
                }

                Item afterItem = mPlaylist.getSelectedTrack();

                // 7. 检查当前选中项是否改变
                if (beforeItem != null && afterItem != null && beforeItem.getItemID().equals(afterItem.getItemID())) {
                    isSelect = false;
                } else {
                    isSelect = true;
                }
            }
            // Saved only when getOtherCache is non-null.
            if (ItemCache.getInstance().getOtherCache() != null) {
                ItemCache.getInstance().getOtherCache().savePlaylist(mPlaylist);
            }
            // 8. 控制播放
            MediaUtils.controlPlayback(isSelect, false);

        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * synchronized so concurrent calls on the singleton remove and save one after another.
     */
    public synchronized void removeItems(List<Item> delItems) {
        if (player == null) {
            return;
        }

        Playlist oldPlaylist = player.getPlaylist();
        if (oldPlaylist == null || delItems == null) {
            return;
        }

        Item oldItem = oldPlaylist.getSelectedTrack();
        // An empty returned list means nothing was removed, so the queues, cache and playback are
        // left alone.
        List<String> result = oldPlaylist.removeItemList(delItems);

        if (result.isEmpty()) {
            return;
        }

        Item afterItem = oldPlaylist.getSelectedTrack();

        boolean isSelect;
        // isSelect is true when the selected track changed or either side is null, and tells
        // controlPlayback whether the current track must change.
        if (oldItem == null || afterItem == null) {
            isSelect = true;
        } else {
            isSelect = !oldItem.getItemID().equals(afterItem.getItemID());
        }

        // The same items are removed from the current queue and the auto-play list so they stay
        // consistent with the player's playlist.
        Playlist queueList = PlayQueueManager.getInstance().getCurrentQueueList();
        if (queueList != null) {
            queueList.removeItemList(new ArrayList<>(delItems));
            PlaylistCacheHelper.saveQueue(queueList, "current_queue");
        }

        Playlist autoList = PlayQueueManager.getInstance().getAutoPlayList();
        if (autoList != null && autoList.getItemList() != null) {
            autoList.getItemList().removeAll(new ArrayList<>(delItems));
            PlaylistCacheHelper.saveQueue(autoList, "auto_play");
        }

        // 5. 保存播放列表
        ItemCache.getInstance().getOtherCache().savePlaylist(oldPlaylist);

        // 6. 控制播放
        MediaUtils.controlPlayback(isSelect, true);

    }

    public PlaybackListener getRemoteEngine() {
        return remoteEngine;
    }

    /** The player that the service set, or null while the service has not started yet. */
    public PlaybackControl getPlaybackControl() {
        return player;
    }

    public PlaybackControl getFallbackEngine() {
        // Recreated on demand if the field was ever cleared, so callers always get a non-null
        // engine.
        if (fallbackEngine == null) {
            fallbackEngine = new ServicePlayer();
        }
        return fallbackEngine;
    }

    public Playlist getCurrentPlaylist() {
        // Null while no player is registered.
        if (player == null) {
            return null;
        }
        return player.getPlaylist();
    }

    public void setPlayer(PlaybackControl player) {
        // The service registers its player here; a null argument puts the manager back into
        // fallback behaviour.
        this.player = player;
    }


    public void reset() {

    }

    /*
     * 递交播放
     *
     * @param items 播放列表
     *
     * @param trackListType 列表类型
     *
     * @param listItem 列表Item
     *
     * @param sourceEvtData 资源点
     */
    public PlayCheckerTempBean playList(List<? extends Item> tracks, int trackListType, Item listItem, SourceEvtData sourceEvtData) {
        // The copy turns the wildcard list into a List<Item> for checkAndLoad, so later truncation
        // works on the copy and not on the caller's list.
        PlayCheckerTempBean checkerTempBean;

        if (tracks != null && !tracks.isEmpty()) {
            List<Item> items = new ArrayList<>(tracks);
            checkerTempBean = checkAndLoad(items, trackListType, listItem, sourceEvtData, null);
            if (checkerTempBean.getResult() == -2) {
                // For -2, a list whose VIP tracks are only episodes opens the subscription page
                // with code 15; otherwise the free-mode popup shows the VIP music count.
                if (checkerTempBean.getVipMusicCount() == 0 && checkerTempBean.getVipEpisodeCount() > 0) {
                    NavigationUtils.openSubscribePage(ActivityStack.getInstance().getTopActivity(),
                            15, trackListType);
                } else {
                    PermissionSync.showFreeModePopup(checkerTempBean.getVipMusicCount(), null);
                }
            }
        } else {
            // A null or empty list returns 1 without any check or UI.
            checkerTempBean = new PlayCheckerTempBean();
            checkerTempBean.setResult(1);
        }

        return checkerTempBean;
    }


    /*
     * 递交播放
     *
     * @param items 播放列表
     *
     * @param trackListType 列表类型
     *
     * @param listItem 列表Item
     *
     * @param sourceEvtData 资源点
     *
     * @return PlayCheckerTempBean 检查结果
     */
    public PlayCheckerTempBean playListWithTrack(List<? extends Item> items, int trackListType, Item listItem, SourceEvtData sourceEvtData) {
        // items must not be null, since checkAndLoad reads its size; the cast is unchecked.
        PlayCheckerTempBean checkerTempBean;
        // The list item becomes the track point, so a -7 guide refers to the list rather than its
        // first track.
        SubscribePageUtil.TrackPoint trackPoint = new SubscribePageUtil.TrackPoint();
        if (listItem != null) {
            trackPoint.setItemType(listItem.getBeanType());
            trackPoint.setItemID(listItem.getItemID());
        }
        checkerTempBean = checkAndLoad((List<Item>) items, trackListType, listItem, sourceEvtData, trackPoint);
        if (checkerTempBean.getResult() == -2) {
            PermissionSync.showFreeModePopup(checkerTempBean.getVipMusicCount(), listItem);
        }
        // The list item is attached to every result, whatever the code.
        checkerTempBean.setItem(listItem);
        return checkerTempBean;
    }

    public PlayCheckerTempBean playWithParam(List<? extends Item> items, PlayParamBean param) {
        PlayCheckerTempBean result = null;
        int selected = param.getSelected();
        Item listItem = param.getItem();
        int trackListType = param.getTrackListType();
        // Plays only with a registered player and 0 <= selected < size; e.g. 3 items with selected
        // 3 return result 1 and play nothing.
        if (items != null && items.size() != 0 && player != null && selected < items.size() && selected >= 0) {
            Item item = items.get(selected);
            List<Item> list = null;
            if (item != null) {
                MusicFile mFile = null;
                if (item instanceof MusicFile) {
                    mFile = (MusicFile) item;
                }
                // A selected MusicFile records the list item's ID as its reference collection
                // before checking.
                if (listItem != null && mFile != null) {
                    mFile.setRefrenceCol(listItem.getItemID());
                }
                list = new ArrayList(items);
                int playListType = 3;
                if (Playlist.isLibraryList(trackListType)) {
                    playListType = 1;
                }
                result = playFromList(list, param, item.getItemID(), item, playListType);
            }
        }
        if (result == null) {
            result = new PlayCheckerTempBean();
            result.setResult(1);
        }
        return result;
    }

    /**
     * Checks the selection with PlayChecker.checkPlayAt, loads the queue on 0 and maps each
     * failure code to its UI; the callback gets the result whatever the outcome.
     */
    private PlayCheckerTempBean playFromList(List<Item> list, PlayParamBean param, String playId, Item item, int playListType) {
        // 从列表中选择的歌曲，单首播放
        Item itemMusic = null;
        PlayCheckerTempBean result;
        // In queue mode 0 only the selected item is checked, as a one-item list at index 0, while
        // the full list is still loaded below.
        if (queueType == 0 && list != null && param.getSelected() < list.size()) {
            List<Item> itemList = new ArrayList<>();
            itemMusic = list.get(param.getSelected());
            itemList.add(itemMusic);
            result = PlayChecker.checkPlayAt(
                    playId, itemList, playListType, 0);
        } else {
            result = PlayChecker.checkPlayAt(
                    playId, list, playListType, param.getSelected());
        }

        int item_result = result.getResult();

        // A negative index from the checker is clamped to 0 before it is used to read from the
        // list.
        if (result.getIndex() < 0) {
            result.setIndex(0);
        }
        result.setSourceEvtData(param.getSourceEvtData());
        // Failures are tracked with the item at the checker's index, or with the selected item in
        // queue mode 0; the permission code is empty for types other than Music and Episode.
        if (item_result != 0 && list != null && list.size() > result.getIndex()) {
            if (itemMusic == null) {
                itemMusic = list.get(result.getIndex());
            }
            String permission = itemMusic instanceof Music ? "" + ((Music) itemMusic).getPermission() :
                    itemMusic instanceof Episode ? "" + ((Episode) itemMusic).getPermission() : "";
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("errorCode", permission);
            paramsMap.put("errorMessage", "" + item_result);
            paramsMap.put("errorDomain", "BPAudioPermissionFail");
            SourceEvtData data = param.getSourceEvtData();
            if (data == null) {
                data = new SourceEvtData();
            }
            EvlTracker.getInstance().trackSongPlay(itemMusic, data, paramsMap);
        }
        if (item_result == 0) {
            SourceEvtData data = param.getSourceEvtData();
            if (data == null) {
                data = new SourceEvtData();
            }

            // Queue mode 0 starts at the caller's selection, since its check used index 0 of a
            // one-item list; otherwise the checker's index is used.
            int selectIndex = queueType == 0 ? param.getSelected() : result.getIndex();
            loadQueue(list, selectIndex, param.getTrackListType(), param.getItem(), data);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            Item item0 = param.getItem();
            // Only a Col that is not an ArtistInfo is attached to the result for the play screen.
            if (item0 instanceof Col && !(item0 instanceof ArtistInfo)) {
                result.setItem(item0);
            }
            // Handler 0 opens the play screen with mode -1, 1 with mode 202, and 2 posts true on
            // the play-or-pause event; any other value, such as -1, shows nothing.
            if (param.getOkResultHandler() == 0) {
                openPlayScreen(activity, result);
            } else if (param.getOkResultHandler() == 1) {
                openPlayScreenDefault(activity, result);
            } else if (param.getOkResultHandler() == 2) {
                LiveEventBus.get("notification_broadcast_action_ad_music_play_or_pause").post(true);
            }

        } else if (item_result == -4
                || item_result == -3) {
            // 弹登录
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (!ImageLoader.isContextInvalid(activity)) {
                DialogUtils2.showLoginDialog(activity);
            }
        } else if (item_result == -5) {
            if (!ImageLoader.isContextInvalid(ActivityStack.getInstance()
                    .getTopActivity()))
                ToastUtils2.showToastByResId(R.string.library_scan_bps_permission_not_sync);
        } else if (item_result == -2) {
            if (param.getOnlyForPremiumHanlder() == 0) {
                ActivityStack.getInstance().getTopActivity();
            } else if (param.getOnlyForPremiumHanlder() == 1) {
                SubscribePageUtil.TrackPoint point = new SubscribePageUtil.TrackPoint();
                if (item != null) {
                    point.setItemType(item.getBeanType());
                    point.setItemID(item.getItemID());
                }
                if (item instanceof Music) {
                    // A Music item uses page type 1 when the list holds exactly one track and 2
                    // otherwise.
                    if (list != null ? list.size() == 1 : false) {
                        NavigationUtils.openSubscribePageDefault(ActivityStack.getInstance().getTopActivity(), 1, point);
                    } else {
                        NavigationUtils.openSubscribePageDefault(ActivityStack.getInstance().getTopActivity(), 2, point);
                    }
                } else {
                    // param.getItem() must be a ShowDTO when isListenShow is true; its type and ID
                    // replace the track point's and the model is set to "listenShow".
                    if (param.isListenShow()) {
                        ShowDTO dto = (ShowDTO) param.getItem();
                        point.setItemType(dto.getBeanType());
                        point.setItemID(dto.getItemID());
                        point.setModel("listenShow");
                    }
                    NavigationUtils.openSubscribePage(ActivityStack.getInstance().getTopActivity(), 15, param.getTrackListType(), point);
                }
            } else {
                ToastUtils2.showToastByResId(R.string.song_egional_copyright_issues);
            }

        } else if (item_result == -7) {
            SubscribePageUtil.TrackPoint point = new SubscribePageUtil.TrackPoint();
            if (item != null) {
                point.setItemType(item.getBeanType());
                point.setItemID(item.getItemID());
            }
            // For -7, handler 0 shows the single-track VIP guide and handler 1 opens the
            // subscription page with type 1.
            if (param.getOnlyForPremiumHanlder() == 0) {
                PermissionSync.showVipGuide(R.string.subsintplay, "SUBSINTPLAYGUIDE", point);
            } else if (param.getOnlyForPremiumHanlder() == 1) {
                NavigationUtils.openSubscribePageDefault(ActivityStack.getInstance().getTopActivity(), 1, point);
            }
        } else if (item_result == -1) {
            ToastUtils2.showToastByResId(R.string.song_egional_copyright_issues);
        }
        if (param.getCallBack() != null) {
            param.getCallBack().playCallBack(result);
        }
        return result;
    }

    /**
     * With no queue, the music is played as a one-item list that opens the play screen; with a
     * queue, it is either recognised as the current track or inserted right after it.
     */
    public PlayCheckerTempBean playMusic(Music music, SourceEvtData sourceEvtData, boolean... shuffle) {
        PlayCheckerTempBean result = null;
        PlayManager manager = PlayManager.getInstance();
        PlaybackControl control = manager.getFallbackEngine();
        Playlist playlist = control.getPlaylist();
        // An empty or missing playlist, including the null returned while no player exists, starts
        // a new one-item list.
        if (playlist == null || playlist.getItemList() == null || playlist.getItemList().size() <= 0) {
            List<Item> musicList = Collections.singletonList(MusicFile.newMusicFile(music));
            PlayParamBean param = new PlayParamBean();
            param.setSelected(0);
            param.setSourceEvtData(sourceEvtData);
            param.setTrackListType(0);
            param.setOkResultHandler(0);
            param.setOnlyForPremiumHanlder(0);
            param.setTriggerAd(false);
            result = PlayManager.getInstance().playWithParam(musicList, param);
        } else {
            List<Item> itemList = playlist.getItemList();
            Item selectItem = playlist.getSelectedTrack();
            boolean isEquals = false;
            boolean isNewList = true;
            // Both sides must be MusicFile to match; an externally played single file is matched
            // by path and keeps isNewList false, others by ID.
            if (music instanceof MusicFile && selectItem instanceof MusicFile) {
                MusicFile musicFile = (MusicFile) music;
                if (musicFile.isExternPlaySingleMusic()) {
                    isNewList = false;
                    MusicFile selectItemMusicFile = (MusicFile) selectItem;
                    isEquals = TextUtils.equals(musicFile.getExternPath(), selectItemMusicFile.getExternPath());
                } else {
                    isEquals = TextUtils.equals(selectItem.getItemID(), music.getMusicID());
                }
            }
            // The current track is not reloaded: shuffle is set from isNewList through the
            // fallback engine, the screen opens and playback is toggled through the event bus.
            if (isEquals) {
                PlayManager.getInstance().getFallbackEngine().setShuffle(isNewList);
                result = new PlayCheckerTempBean();
                result.setSourceEvtData(sourceEvtData);

                if (selectItem instanceof MusicFile) {
                    MusicFile musicFile = (MusicFile) selectItem;
                    musicFile.setSourceEvtData(sourceEvtData);
                }

                result.setResult(0);
                result.setIndex(playlist.getSelected());
                openPlayScreen(ActivityStack.getInstance().getTopActivity(), result);
                LiveEventBus.get("notification_broadcast_action_ad_music_play_or_pause").post(true);

            } else {
                MusicFile toMusicFile = MusicFile.newMusicFile(music);
                // Checked as a non-library item (type 3); -2 is still inserted but opens no play
                // screen.
                int item_result = PlayChecker.getItemResult(toMusicFile, 3);
                result = new PlayCheckerTempBean();
                result.setResult(item_result);
                result.setSourceEvtData(sourceEvtData);
                toMusicFile.setSourceEvtData(sourceEvtData);
                if (item_result == 0 || item_result == -2) {
                    // A library playlist becomes type 0 once a track from outside the library is
                    // added.
                    if (Playlist.isLibraryList(playlist.getPlayListType())) {
                        playlist.setPlayListType(0);
                    }
                    // E.g. 5 items with selection 2 insert at index 3; with selection 4 the size
                    // equals 5, so the track is appended at index 5.
                    if (itemList.size() <= playlist.getSelected() + 1) {
                        itemList.add(toMusicFile);
                    } else {
                        itemList.add(playlist.getSelected() + 1, toMusicFile);
                    }
                    ArrayList<Item> item = new ArrayList<>();
                    item.add(toMusicFile);
                    // The queue manager receives the same insertion relative to the selection.
                    PlayQueueManager.getInstance().addToQueue(playlist.getSelected(), item);
                    // The copy is needed because itemList is cleared before its contents go back
                    // through addPlayListAddAll.
                    List<Item> tempList = new ArrayList<>(itemList);
                    itemList.clear();
                    playlist.addPlayListAddAll(tempList);
                    // Selection moves to the inserted track at selected + 1.
                    playlist.select(playlist.getSelected() + 1);
                    if (fallbackEngine != null) {
                        fallbackEngine.setShuffle(true);
                    }
                    if (ItemCache.getInstance().getOtherCache() != null) {
                        ItemCache.getInstance().getOtherCache().savePlaylist(playlist);
                    }

                    if (item_result != -2) {
                        result.setIndex(playlist.getSelected());
                        openPlayScreen(ActivityStack.getInstance().getTopActivity(), result);
                        LiveEventBus.get("notification_broadcast_action_ad_music_play_or_pause").post(true);
                    }
                } else if (item_result == -4
                        || item_result == -3) {
                    DialogUtils2.showLoginDialog(ActivityStack.getInstance().getTopActivity());
                } else if (item_result == -1) {
                    ToastUtils2.showToastByResId(R.string.song_egional_copyright_issues);
                } else if (item_result == -7) {
                    SubscribePageUtil.TrackPoint point = new SubscribePageUtil.TrackPoint();
                    point.setItemID(music.getItemID());
                    point.setItemType("MUSIC");
                    PermissionSync.showVipGuide(R.string.subsintplay, "SUBSINTPLAYGUIDE", point);
                }
            }
        }
        return result;
    }

    /*
     * 打开播放页面
     *
     * @param activity 活动页面
     *
     * @param param 参数包
     */

    public static void openPlayScreen(Activity activity, PlayCheckerTempBean param, int... extras) {
        // Passes mode -1, while openPlayScreenDefault passes 202.
        openPlayScreenWith(activity, param, -1, extras);
    }

    public static void openPlayScreenDefault(Activity activity, PlayCheckerTempBean param) {
        openPlayScreenWith(activity, param, 202);
    }

    private static void openPlayScreenWith(Activity activity, PlayCheckerTempBean param, int mode, int... extras) {
        // The screen is handled only for a valid activity and when the preference is true, which
        // is its default when never set.
        boolean isDisable = AppSettings.getBoolean("preferences_key_close_play_screen_opened", true);
        if (!ImageLoader.isContextInvalid(activity) && isDisable) {
            Bundle bd = new Bundle();
            if (param != null) {
                bd.putSerializable("SOURCE_EVTDATA_KEY", param.getSourceEvtData());
            }
            // The slide-in transition is applied only below Android 14 (API 34).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activity.overridePendingTransition(R.anim.slide_in_to_bottom, R.anim.activity_fade_out);
            }
        }
    }

    public void removeAutoPlayList() {
        // Does nothing while no player, and so no current playlist, exists.
        Playlist currentPlaylist = getCurrentPlaylist();
        if (currentPlaylist != null) {
            currentPlaylist.removeAutoPlayList();
        }
    }


}
