/*
 * Keeps a room's live play queue in a local database and in step with the server. Adding a song
 * runs a background database step that checks a 1000-song limit and duplicate IDs. It then uploads
 * the IDs of songs flagged as needing sync and stores the list again with those flags cleared. A
 * refresh reads the local rows and either pushes pending adds and deletes or fetches the server
 * list, which replaces the room's rows. The flags listRequesting, listRequestPending and
 * addInProgress keep network requests from overlapping. Listeners learn of changes through the
 * "notification.live.music.list.change" event, and clear() disposes both subscription groups and
 * resets the flags.
 */
package app.live.data;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.queue.AddMusicFlowBean;
import com.obrerel.ui.live.model.queue.LiveMusicListResponse;
import com.obrerel.ui.live.model.queue.LivePlayMusic;
import com.obrerel.ui.live.queue.cache.LiveDatabase;
import com.obrerel.util.DateFormatUtil;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import app.function.ValueConsumer;
import app.prefs.AppSettings;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class LiveMusicQueueManager {

    /**
     * volatile so a thread that sees a non-null instance also sees a fully built object, which the
     * unlocked first check in getInstance relies on.
     */
    private static volatile LiveMusicQueueManager instance;

    // 同步与拉取请求的订阅
    private final CompositeDisposable syncDisposables = new CompositeDisposable();

    // 异步加载类操作队列
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    // 缓存Live更新Key
    private static final String KEY_LIVE_UPDATE = "update_live_music_";

    //是否刷新播放列表
    private boolean listRequesting;

    // A fetch asked for while one was running: it runs once that one ends.
    private boolean listRequestPending;

    //是否正在添加歌曲
    private boolean addInProgress;

    /**
     * Private so getInstance is the only way to obtain the shared instance.
     */
    private LiveMusicQueueManager() {
    }

    //创建实例
    public static LiveMusicQueueManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LiveMusicQueueManager.class) {
                if (instance == null) {
                    instance = new LiveMusicQueueManager();
                }
            }
        }
        return instance;
    }

    /**
     * 准备添加歌曲
     */
    private static void prepareAddMusic(String roomId, LivePlayMusic music, FlowableEmitter emitter) {
        // 当前歌曲数量
        long maxCount = LiveDatabase.getInstance().getPlayMusicDao().countMusic(roomId, false);
        // The bean carries the room's list from getMusicList(roomId, true) plus either the new row
        // id or a negative marker, and reaches onAddMusicResult on the main thread.
        AddMusicFlowBean bean = new AddMusicFlowBean();
        List<LivePlayMusic> musicList = LiveDatabase.getInstance().getPlayMusicDao().getMusicList(roomId, true);
        bean.setMusicList(musicList);
        // A count of 999 still allows an insert; at 1000 or more nothing is written and the marker
        // -1000 is sent.
        if (maxCount < 1000) {
            //重复的也不添加
            List<LivePlayMusic> repeatList = LiveDatabase.getInstance().getPlayMusicDao().findMusic(roomId, music.getMusicID(), false);
            // A song whose music ID already has rows in this room is not inserted again.
            if (repeatList == null || repeatList.isEmpty()) {
                Long insertId = LiveDatabase.getInstance().getPlayMusicDao().insertMusic(music);
                // The generated row id is set on the same object, so later list updates that
                // include it address that row.
                music.setId(insertId);
                bean.setInsertId(insertId);
            } else {
                // -1001: 歌曲已存在
                bean.setInsertId(-1001L);
            }
        } else {
            // -1000: 已达上限
            bean.setInsertId(-1000L);
        }
        // Only one item is emitted and the Flowable is never completed; the subscription ends when
        // onAddMusicResult clears loadDisposables.
        emitter.onNext(bean);
    }

    /**
     * 添加歌曲完成
     */
    private void onAddMusicResult(AddMusicCallback callback, LivePlayMusic music, String roomId, AddMusicFlowBean bean) {
        if (bean == null) {
            return;
        }
        long rowId = bean.getInsertId();
        // Only the limit marker counts as failure. A duplicate (-1001) takes the success path: the
        // callback receives -1001 and the list is still uploaded.
        if (rowId == -1000) {
            // 限制提示
            ToastUtil.showToastByResId(R.string.Live_Add_song_to_Max);
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            List<LivePlayMusic> musicList = bean.getMusicList();
            if (musicList == null) {
                musicList = new ArrayList<>();
            }
            // The added song is appended so the upload sees it even if the earlier list query did
            // not include it; uploadAddedMusic sends only songs flagged for sync.
            musicList.add(music);
            uploadAddedMusic(musicList, roomId);
            if (callback != null) {
                callback.onSuccess(rowId);
            }
        }
        // Clearing disposes every subscription in loadDisposables, including any local list
        // observation still running.
        loadDisposables.clear();
    }

    /**
     * 添加歌曲失败
     */
    private void onAddMusicError(AddMusicCallback callback, Throwable t) {
        // A database error during the add is reported as a plain failure, with no toast.
        if (callback != null) {
            callback.onFailure();
        }
        loadDisposables.clear();
    }

    /**
     * 本地查询完成
     */
    private void onLocalMusicQueried(String roomId, List<LivePlayMusic> result) {
        // The list is the room's rows re-read after storeMusicList; uploadAddedMusic sends any of
        // them still flagged for sync.
        if (result != null && result.size() > 0) {
            uploadAddedMusic(result, roomId);
        } else {
            // All added songs are on the server: the list is fetched again, as after
            // syncMusicChanges, since a fetch answered before the add reached the server may have
            // replaced the local rows without the new song.
            fetchRoomMusicList();
        }
        loadDisposables.clear();
    }

    /**
     * A failed re-read only ends the load subscriptions; no upload or fetch follows.
     */
    private void onLocalQueryError(Throwable t) {
        loadDisposables.clear();
    }

    /**
     * 存储音乐列表
     */
    private static void storeMusicList(List<LivePlayMusic> list, String roomId, FlowableEmitter emitter) {
        // Each song's sync flag is cleared before the update so the stored rows no longer count as
        // pending adds.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LivePlayMusic music = list.get(i);
                music.setNeedSyncAddStateToService(false);
            }
        }
        LiveDatabase.getInstance().getPlayMusicDao().updateMusicList(list);
        // The re-read list goes to onLocalMusicQueried on the main thread.
        emitter.onNext(LiveDatabase.getInstance().getPlayMusicDao().getMusicList(roomId, true));
    }

    /**
     * No-op result handler used by deleteRoomMusic.
     */
    private static void ignoreResult(Integer i) {
    }

    /**
     * 返回本地查询结果
     */
    private void notifyMusicList(ValueConsumer consumer, List<LivePlayMusic> list) {
        // Clearing loadDisposables right after the first delivery makes the database observation a
        // one-shot read.
        if (consumer != null) {
            consumer.accept(list);
        }
        loadDisposables.clear();
    }

    /**
     * The load subscription is not cleared here; a fresh fetch runs instead.
     */
    private void onListLoadError(Throwable t) {
        // 查询失败时，也更新列表
        fetchRoomMusicList();
    }

    /**
     * 返回本地查询结果
     */
    private void notifyLocalMusicList(ValueConsumer consumer, List<LivePlayMusic> list) {
        // Like notifyMusicList, the observation ends after the first delivered list.
        if (consumer != null) {
            consumer.accept(list);
        }
        loadDisposables.clear();
    }

    /**
     * 保存房间音乐列表
     */
    private static void saveRoomMusic(String roomId, List<LivePlayMusic> list, SingleEmitter emitter) {
        // All of the room's rows are deleted first, so the server list replaces the local one
        // rather than merging with it.
        LiveDatabase.getInstance().getPlayMusicDao().deleteByRoomId(roomId);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LivePlayMusic music = list.get(i);
                // Each server item is tagged with the given room and the logged-in user's ID
                // before insert.
                music.setRoomId(roomId);
                music.setHostUserId(UserSessionManager.getInstance().getUidIfLoggedIn());
            }
            List<Long> ints = LiveDatabase.getInstance().getPlayMusicDao().insertMusicList(list);
            // Emits the inserted row ids, or an empty list when the server list was empty; both go
            // to onSuccess.
            emitter.onSuccess(ints);
        } else {
            emitter.onSuccess(new ArrayList<>());
        }
    }

    /**
     * 同步房间音乐列表：如果后台队列列表为空，则从服务端拉取最新的。如果后台队列列表不为空，则将更新后台
     */
    private void syncRoomMusic(List<LivePlayMusic> list) {
        // The first song's room ID is used for the whole list, so the list is expected to hold one
        // room's songs.
        if (list != null && list.size() > 0) {
            //更新后台
            syncMusicChanges(list, list.get(0).getRoomId());
        } else {
            fetchRoomMusicList();
        }
    }

    /**
     * No-op result handler used by deleteMusic.
     */
    private static void ignoreRoomResult(Integer i) {

    }

    /**
     * 拉取房间音乐列表
     */
    private void fetchRoomMusicList() {
        // A call made while a fetch is running is not dropped: its answer may predate a change
        // (an added song), so one more fetch runs after it. Every exit path below ends in
        // endListRequest, which posts the change event, so listeners refresh even on failure.
        if (listRequesting) {
            // Example: a fetch is running and two more calls arrive; the flag is set once, so
            // exactly one extra fetch runs afterwards.
            listRequestPending = true;
            return;
        }
        listRequesting = true;
        ApiManager.getMainApi().pageSelectMusic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<LiveMusicListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored in syncDisposables so clear() can cancel the request.
                        if (syncDisposables != null) {
                            syncDisposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseBean<LiveMusicListResponse> baseBean) {
                        handleResponse(baseBean);
                    }

                    private void handleResponse(BaseBean<LiveMusicListResponse> baseBean) {
                        try {
                            // A missing, unsuccessful or empty response ends the request without
                            // touching the local rows.
                            if (baseBean == null || !baseBean.isSuccess() || baseBean.data == null) {
                                endListRequest();
                                return;
                            }
                            //记录更新时间
                            markListFetchedToday();
                            baseBean.data.getRoomMusicInfos();
                            // endListRequest is left to the save, so the change event fires only
                            // after the new rows are written.
                            saveRoomMusicAsync(baseBean.data.getRoomMusicInfos(), baseBean.data.getRoomId());
                        } catch (Exception ex) {
                            // Any exception while handling the response still ends the request, so
                            // listRequesting does not stay set.
                            endListRequest();
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Network or result errors end the request the same way.
                        endListRequest();
                    }
                });
    }

    /**
     * Ends a fetch: a fetch asked for meanwhile runs now, else listeners are told the list changed.
     */
    private void endListRequest() {
        // The flag is reset before a pending fetch starts; otherwise that fetch would see it and
        // only mark itself pending again.
        listRequesting = false;
        if (listRequestPending) {
            listRequestPending = false;
            fetchRoomMusicList();
        } else {
            // The event is posted only at the end of a chain of fetches, so listeners get one
            // event per chain.
            LiveEventBus.get("notification.live.music.list.change").post("");
        }
    }

    /**
     * 保存房间音乐列表到缓存
     */
    private void saveRoomMusicAsync(List<LivePlayMusic> list, String roomId) {
        // saveRoomMusic runs on an io thread; the result comes back on the main thread.
        Single.create(emitter -> saveRoomMusic(roomId, list, emitter)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Held in syncDisposables so clear() can stop the save.
                        syncDisposables.add(d);
                    }

                    private void onListReceived(List<Long> list) {
                        endListRequest();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed save still ends the fetch and notifies listeners.
                        endListRequest();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Both success and error end the fetch; the row ids themselves are not
                        // used.
                        onListReceived((List<Long>) o);
                    }
                });
    }

    /**
     * 上传新增后的音乐列表到后台
     */
    private void uploadAddedMusic(List<LivePlayMusic> list, String roomId) {
        // An empty list or room ID sends nothing and leaves addInProgress unchanged.
        if (list == null || list.size() <= 0 || TextUtils.isEmpty(roomId)) {
            return;
        }
        // While one upload is in flight, another call returns at once and sends nothing.
        if (addInProgress) {
            return;
        }
        //计算耗时
        long startTime = System.currentTimeMillis();
        addInProgress = true;
        // 批量添加
        StringBuilder sb = new StringBuilder();
        // Example: songs with IDs 7 and 9 flagged for sync and 8 not gives "7,9"; the delete
        // argument is always "".
        for (int i = 0; i < list.size(); i++) {
            LivePlayMusic music = list.get(i);
            if (music.isNeedSyncAddStateToService()) {
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(",");
                }
                sb.append(music.getMusicID());
            }
        }
        ApiManager.getMainApi().addRemoveMusic(sb.toString(), "", roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (syncDisposables != null) {
                            syncDisposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseBean baseBean) {
                        handleResponse(baseBean);
                    }

                    private void handleResponse(BaseBean baseBean) {
                        // The flag is cleared for any completed response, and the list is stored
                        // whether or not the server reported success.
                        addInProgress = false;
                        //更新本地缓存
                        storeMusicAsync(list, roomId);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // On an error the flag is cleared, but the list is not stored, so its sync
                        // flags stay set for a later sync.
                        addInProgress = false;
                        ToastUtil.showErrorToast(e);
                        //计算耗时
                        long delay = System.currentTimeMillis() - startTime;
                        // The error code is sent only for a ResultException, otherwise 0.
                        LiveEventTracker.getInstance().trackRequestDuration("add_music_fail", delay, ObjectUtils.isResultException(e) ? e.getCode() : 0);
                    }
                });
    }

    /**
     * 异步更新缓存
     *
     * @param list   音乐列表
     * @param roomId 房间id
     */
    private void storeMusicAsync(List<LivePlayMusic> list, String roomId) {
        // One emission from storeMusicList; this subscription sits in syncDisposables, while
        // onLocalMusicQueried clears loadDisposables.
        Disposable disposable = Flowable.create(emitter -> storeMusicList(list, roomId, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onLocalMusicQueried(roomId, (List<LivePlayMusic>) o), t -> onLocalQueryError(t));
        syncDisposables.add(disposable);
    }

    /**
     * 加载本地音乐列表
     *
     * @param roomId   房间id
     * @param consumer 查询回调
     */
    public void loadLocalMusicList(String roomId, ValueConsumer consumer) {
        // An empty room ID means the consumer is never called.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // A query error triggers a server fetch instead of calling the consumer.
        Disposable disposable = LiveDatabase.getInstance().getPlayMusicDao().observeRoomMusic(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> notifyMusicList(consumer, (List<LivePlayMusic>) list), t -> onListLoadError((Throwable) t));
        loadDisposables.add(disposable);
    }

    /**
     * 加载标记后的播放列表
     */
    public void loadMusicListWithFlags(String roomId, ValueConsumer consumer) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // The flag argument false differs from loadLocalMusicList's query; the subscription ends
        // in notifyLocalMusicList.
        Disposable d = LiveDatabase.getInstance().getPlayMusicDao().observeMusicList(roomId, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> notifyLocalMusicList(consumer, (List<LivePlayMusic>) list));
        loadDisposables.add(d);
    }

    /**
     * 获取更新时间缓存
     *
     * @return 播放音乐缓存key
     */
    public String getUpdateKey() {
        // The user ID is appended so each user keeps a separate last-fetch date.
        return KEY_LIVE_UPDATE + UserSessionManager.getInstance().getUidIfLoggedIn();
    }

    /**
     * 判断列表今天是否从后台拉取过
     */
    public boolean isListFetchedToday() {
        // No stored date means no fetch has been recorded, so the answer is false.
        String updateDate = AppSettings.getString(getUpdateKey(), "");
        if (TextUtils.isEmpty(updateDate)) {
            return false;
        }
        String today = DateFormatUtil.formatTime(System.currentTimeMillis());
        // True only when formatTime gives the same string for the stored time and for now.
        return TextUtils.equals(updateDate, today);
    }

    /**
     * 记录列表当天已拉取
     */
    public void markListFetchedToday() {
        // Written with the same formatter that isListFetchedToday compares against.
        AppSettings.putString(getUpdateKey(), DateFormatUtil.formatTime(System.currentTimeMillis()));
    }

    /**
     * 从服务端刷新歌曲列表
     */
    public void refreshMusicList() {
        // Skipped when no user is signed in.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            return;
        }
        // Local rows go to syncRoomMusic: pending changes are pushed, or an empty list leads to a
        // fetch.
        ValueConsumer consumer = list -> syncRoomMusic((List<LivePlayMusic>) list);
        // The signed-in user's ID is used as the room ID, so this refreshes that user's own room.
        loadLocalMusicList(UserSessionManager.getInstance().getUidIfLoggedIn(), consumer);
    }

    /**
     * 移除音乐
     *
     * @param music 移除的音频
     */
    public void deleteMusic(LivePlayMusic music) {
        // The deleted row count is ignored.
        subscribeTask(LiveDatabase.getInstance().getPlayMusicDao().deleteMusic(music), o -> ignoreRoomResult((Integer) o));
    }

    /**
     * 订阅任务
     *
     * @param task     任务
     * @param consumer 结果处理
     */
    public void subscribeTask(Single task, ValueConsumer consumer) {
        // Only a success handler is given, so errors reach RxJava's default error handling.
        syncDisposables.add(task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(consumer::accept));
    }

    /**
     * 添加歌曲
     *
     * @param music    待添加的音乐
     * @param roomId   房间id
     * @param callback 添加结果回调
     */
    public void addMusic(LivePlayMusic music, String roomId, AddMusicCallback callback) {
        // A null song is ignored and the callback is never called.
        if (music == null) {
            return;
        }
        // The limit and duplicate checks and the insert run together on one io thread, away from
        // the main thread.
        Disposable disposable = Flowable.create(emitter -> prepareAddMusic(roomId, music, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flowBean -> onAddMusicResult(callback, music, roomId, (AddMusicFlowBean) flowBean),
                        t -> onAddMusicError(callback, t));
        // Held in loadDisposables, which onAddMusicResult and onAddMusicError clear.
        loadDisposables.add(disposable);
    }

    /**
     * 同步音乐列表变更
     *
     * @param list   添加，移除列表
     * @param roomId 房间id
     */
    public void syncMusicChanges(List<LivePlayMusic> list, String roomId) {
        // An empty list or room ID does nothing and posts no event.
        if (list == null || list.size() <= 0 || TextUtils.isEmpty(roomId)) {
            return;
        }
        //批量添加,移除
        StringBuilder sbAdd = new StringBuilder();
        StringBuilder sbDel = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            LivePlayMusic music = list.get(i);
            // A song marked deleted goes to the delete list even if it is also flagged for add.
            if (music.isHasLocalDelFlag()) {
                if (!TextUtils.isEmpty(sbDel)) {
                    sbDel.append(",");
                }
                sbDel.append(music.getMusicID());
            } else if (music.isNeedSyncAddStateToService()) {
                if (!TextUtils.isEmpty(sbAdd)) {
                    sbAdd.append(",");
                }
                sbAdd.append(music.getMusicID());
            }
        }
        // With nothing pending, the server list is fetched unless a fetch was already recorded for
        // today.
        if (TextUtils.isEmpty(sbAdd) && TextUtils.isEmpty(sbDel)) {
            if (isListFetchedToday()) {
                return;
            }
            fetchRoomMusicList();
            return;
        }
        ApiManager.getMainApi().addRemoveMusic(sbAdd.toString(), sbDel.toString(), roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (syncDisposables != null) {
                            syncDisposables.add(d);
                        }
                    }

                    @Override
                    protected void onDone(BaseBean baseBean) {
                        handleResponse(baseBean);
                    }

                    private void handleResponse(BaseBean baseBean) {
                        // On success the list is fetched again so local rows match the server;
                        // otherwise listeners refresh from local data.
                        if (baseBean != null && baseBean.isSuccess()) {
                            //重新拉取列表
                            fetchRoomMusicList();
                        } else {
                            LiveEventBus.get("notification.live.music.list.change").post("");
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Request errors also post the change event, so listeners are notified on
                        // failure too.
                        LiveEventBus.get("notification.live.music.list.change").post("");
                    }
                });
    }

    /**
     * 删除房间音乐
     */
    public void deleteRoomMusic(String roomId, String musicId) {
        // Removes one song from the given room's local rows only; the server is not called.
        subscribeTask(LiveDatabase.getInstance().getPlayMusicDao().deleteMusicInRoom(roomId, musicId), o -> ignoreResult((Integer) o));
    }

    /**
     * 置空数据
     */
    public void clear() {
        // Disposing both groups cancels running queries, saves and network requests, so their
        // callbacks do not run afterwards.
        if (loadDisposables != null) {
            loadDisposables.clear();
        }
        if (syncDisposables != null) {
            syncDisposables.clear();
        }
        // Both busy flags (and a pending fetch) are reset so that a request abandoned mid-flight
        // does not block later fetches or uploads.
        listRequesting = false;
        // The pending fetch is dropped too, so no fetch starts after clear().
        listRequestPending = false;
        addInProgress = false;
    }

}
