/*
 * Connects a TRTC karaoke room to the live-room screen. A lazily created singleton receives the
 * room's delegate callbacks and passes them on to the LantaRenModel, which it reaches through a
 * weakly held LantaRenDelegate, to a PlaybackCallback for music playback, and to a network-quality
 * dialog. Each seat snapshot from the SDK is kept twice: once as the raw SeatInfo entries and once
 * as VoiceSeatInfo entries whose mute flag is rebuilt from the local micMuted flag and a per-user
 * mute map, so that later mute events and seat-list refreshes agree. On the host side, seat
 * requests are held in a list plus a map from user to invitation id, and the invitation callbacks
 * keep both up to date. A lost connection schedules a re-entry into the stored room five minutes
 * later; entering, exiting, recovery or destruction cancels it, and setDelegate must run before
 * any callback that calls getRoomModel or getDelegate, because both read delegateRef without a
 * null check.
 */
package com.obrerel.ui.live.voiceroomsdk.impl.tximpl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveRoomDurationTracker;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.ResourceUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveTxAndRyCommonMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxBaseMessage;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomCallback;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomDef;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomDelegate;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomManager;
import com.tencent.trtc.TRTCCloudDef;
import com.belnelin.drarelia.R;

import app.core.ActivityStack;
import app.live.LiveMessageCodec;
import app.live.LiveTxManager;
import app.live.player.LivePlayerManager;
import app.live.player.PlaybackCallback;
import app.live.room.LiveRoomCallback;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import analytics.LiveEventTracker;
import livedialog.LiveNetworkDialog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * There is one instance per process, obtained only through getInstance because the constructor is
 * private.
 */
public class TxLantaRenManager implements TRTCKaraokeRoomDelegate {

    private final String logTag = getClass().getSimpleName();

    /**
     * The field is volatile so that double-checked locking in getInstance never hands another
     * thread a reference to an instance that is not fully constructed.
     */
    private static volatile TxLantaRenManager instance;


    /**
     * The delegate is held weakly so this process-wide singleton does not keep the room screen
     * alive. Once the screen is collected, get() returns null and every model notification below
     * is skipped.
     */
    private WeakReference<LantaRenDelegate> delegateRef;

    /**
     * These are the UI-facing seat entries, rebuilt index for index from trtcSeatInfos in
     * onSeatListChange. Copy-on-write lets readers iterate while a rebuild happens, and the index
     * scans below also lock on this list.
     */
    private final List<VoiceSeatInfo> seatInfos = new CopyOnWriteArrayList<>();
    // TRTC 麦位列表
    private final List<TRTCKaraokeRoomDef.SeatInfo> trtcSeatInfos = new CopyOnWriteArrayList<>();
    // 申请上麦列表
    private final List<String> seatRequests = new CopyOnWriteArrayList<>();
    // 申请者 userId 与邀请ID 的映射
    private final Map<String, String> inviterMap = new HashMap<>();
    /**
     * Holds a mute override per user. onUserMicrophoneMute stores false when a user unmutes and
     * removes the entry when they mute, and onSeatListChange treats a missing entry as muted. So
     * any user not present here is shown muted.
     */
    private final Map<String, Boolean> muteStates = new HashMap<>();
    /**
     * This is the local user's own mic state. onSeatListChange copies it onto the local user's
     * seat and setMicMuted pushes it to the UI seat models.
     */
    private boolean micMuted;
    /**
     * exitRoom or setExitingRoom sets this to true so that onAnchorLeaveSeat treats the local
     * user's next seat-leave as a normal step-down rather than a kick. That callback clears it,
     * and so do the exit result handlers.
     */
    private boolean exitingRoom = false;
    /**
     * Runs the delayed speaking-cooldown resets from onUserVolumeUpdate on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Records, per user, whether the last evaluated volume report was above the threshold of 10.
     * While this is true, onUserVolumeUpdate stops re-evaluating that user until resetSpeaking
     * clears it.
     */
    private final Map<String, Boolean> speakingStates = new HashMap<>();
    /**
     * Marks, per user, that a reset is already scheduled, so each speaking period posts only one
     * delayed resetSpeaking.
     */
    private final Map<String, Boolean> speakingCooldowns = new HashMap<>();
    /**
     * Holds the id of the last seat invitation received from the host while not hosting.
     * onInviteeRejected compares incoming ids against it.
     */
    private String invitationId;
    private PlaybackCallback player;
    private WeakReference<LiveNetworkDialog> qualityListenerRef;
    /**
     * This is a one-shot flag. When it is true, the next onRoomDestroy skips teardown and sets it
     * back to false.
     */
    private boolean keepRoomAlive = false;
    /**
     * Becomes true when a non-host receives the first remote audio frame, and exitRoom clears it.
     */
    private boolean firstAudioReceived = false;

    /**
     * Supplies the room id and media type for re-entry and the host flag used by isRoomHost. While
     * it is null, isRoomHost returns false and reEnterRoom does nothing.
     */
    private LantaRenBean.LantaRen room;

    private TxLantaRenManager() {
    }

    /**
     * Uses double-checked locking: the unsynchronized first null check keeps later calls
     * lock-free, and the second check inside the lock stops two racing threads from each creating
     * an instance.
     */
    public static TxLantaRenManager getInstance() {
        if (instance == null) {
            synchronized (TxLantaRenManager.class) {
                if (instance == null)
                    instance = new TxLantaRenManager();
            }
        }
        return instance;
    }

    /**
     * Receives the result of exitRoom. The caller gets onSuccess whatever the code, and every code
     * leads to the same teardown: the delegate is detached, the shared room is destroyed, the
     * stored room id is cleared, the manager callback is removed and live_start_over is posted
     * with false. A nonzero code also formats a failure message.
     */
    private void handleExitResult(LiveRoomCallback callback, TRTCKaraokeRoom karaokeRoom, int code, String msg) {
        if (code == 0) {
            if (callback != null) callback.onSuccess();


            karaokeRoom.setDelegate(null);
            TRTCKaraokeRoom.destroySharedInstance();
            LiveTxManager.getInstance().setRoomId("");
            TRTCKaraokeRoomManager.getInstance().removeCallback();
            //通知主窗口停止播放重新初始化
            LiveEventBus.get("live_start_over").post(false);
        } else {
            if (callback != null) callback.onSuccess();
            karaokeRoom.setDelegate(null);
            TRTCKaraokeRoom.destroySharedInstance();
            LiveTxManager.getInstance().setRoomId("");
            TRTCKaraokeRoomManager.getInstance().removeCallback();
            //通知主窗口停止播放重新初始化
            LiveEventBus.get("live_start_over").post(false);
            String logMsg = "onCallback: 退出房间失败... code = " + code + " msg = " + msg;
        }

        // exitingRoom is cleared on both outcomes, so after this point a seat-leave for the local
        // user can again count as a kick.
        exitingRoom = false;
    }

    /**
     * Passes the SDK's code and message straight to the caller and clears exitingRoom, with none
     * of the teardown that handleExitResult performs. The callback must not be null.
     */
    private void notifyExitCallback(TRTCKaraokeRoomCallback.ActionCallback callback, int code, String msg) {
        callback.onCallback(code, msg);
        exitingRoom = false;
    }


    /**
     * This runs five minutes after onConnectionLost. It enters the stored room again using the
     * host flag and quality index currently held by LiveRoomState and the stored media type. If
     * the room bean or its id is empty, it does nothing, and the enter result is only logged.
     */
    private void reEnterRoom() {

        TRTCKaraokeRoom karaokeRoom = TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2());

        if (ObjectUtils.isNotEmpty(room)) {

            String roomId = room.getRoomId();
            if (ObjectUtils.isNotEmpty(roomId))
                karaokeRoom.enterRoom(roomId, LiveRoomState.getInstance().isInRoomHost(), room.getMediaType(),
                        LiveRoomState.getInstance().getQualityIndex(), (code, msg) -> {

                            logReEnterResult(code, msg);


                        }, null);
        }


    }

    private static void logReEnterResult(int code, String msg) {
        if (code != 0) {
            String logMsg = "mReEnterRoomRunnable->enterRoom->success: code = " + code + "; msg = " + msg;
        }
    }

    /**
     * The runnable is held in a field so that every removeCallbacks call passes the very object
     * that postDelayed queued, which lets a cancel match the pending re-entry.
     */
    private final Runnable reEnterRunnable = this::reEnterRoom;

    /**
     * Clears both speaking flags, so the next volume report for this user goes through the
     * fresh-reading path in onUserVolumeUpdate.
     */
    private void resetSpeaking(String userId) {
        speakingStates.put(userId, false);
        speakingCooldowns.put(userId, false);
    }

    public void setKeepRoomAlive(boolean keepAlive) {
        keepRoomAlive = keepAlive;
    }

    /**
     * Replaces any previous delegate and returns this so calls can be chained with setRoom.
     */
    public TxLantaRenManager setDelegate(LantaRenDelegate delegate) {
        delegateRef = new WeakReference<>(delegate);
        return this;
    }

    public void setExitingRoom(boolean exiting) {
        this.exitingRoom = exiting;
    }

    public void setQualityListener(WeakReference<LiveNetworkDialog> qualityListenerRef) {
        this.qualityListenerRef = qualityListenerRef;
    }

    public void setPlayer(PlaybackCallback player) {
        this.player = player;
    }

    public TxLantaRenManager setRoom(LantaRenBean.LantaRen room) {
        this.room = room;
        return this;
    }


    /**
     * Stores the flag and then finds the seat in the UI models that belongs to the current user,
     * sets its mute and emits it on the seat's subject so observers redraw. If there is no model,
     * no seat list, or no current user id, only the field changes.
     */
    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
        LantaRenModel roomModel = getRoomModel();
        if (roomModel != null) {
            ArrayList<UiSeatModel> uiSeatModels = roomModel.getUiSeatModels();
            if (uiSeatModels != null) {
                for (int i = 0; i < uiSeatModels.size(); i++) {
                    UiSeatModel uiSeatModel = uiSeatModels.get(i);
                    if (ObjectUtils.isNotNull(uiSeatModel)) {
                        VoiceSeatInfo seatModel = uiSeatModel.getSeatModel();
                        if (ObjectUtils.isNotNull(seatModel)) {
                            String seatUserId = seatModel.getUserId();

                            if (ObjectUtils.isNotEmpty(LiveUserInfoManager.getCurrentUserId()) && LiveUserInfoManager.getCurrentUserId().equals(seatUserId)) {
                                seatModel.setMute(micMuted);
                                uiSeatModel.getSubject().onNext(uiSeatModel);
                            }

                        }
                    }
                }
            }
        }
    }

    // 更新麦位请求列表
    public List<String> updateSeatRequests(String userId, int option) {
        // Locks the list itself, as the invitation callbacks do. Option 1 adds the user once, with
        // duplicates ignored; option 2 removes the user and their invitation mapping; any other
        // value changes nothing. The shared list itself is returned.
        synchronized (seatRequests) {
            if (option == 1) { // 添加
                if (!seatRequests.contains(userId)) seatRequests.add(userId);
            } else if (option == 2) { // 移除
                seatRequests.remove(userId);
                inviterMap.remove(userId); // 清理
            }
            return seatRequests;
        }
    }

    public LantaRenDelegate getDelegate() {
        // Returns null after the delegate has been collected. setDelegate must have run first,
        // since delegateRef is dereferenced directly.
        return delegateRef.get();
    }

    public boolean isAvailable() {
        return true;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public Map<String, String> getInviterMap() {
        return inviterMap;
    }

    public List<VoiceSeatInfo> getSeatInfos() {
        return seatInfos;
    }

    /**
     * Returns the index of the first seat whose status is Empty, or -1 when none is empty or the
     * list is empty. For example, statuses Using, Empty, Empty give 1.
     */
    public int findEmptySeatIndex() {
        synchronized (seatInfos) {
            int size = seatInfos.size();
            for (int i = 0; i < size; i++) {
                VoiceSeatInfo.SeatStatus status = seatInfos.get(i).getStatus();
                if (VoiceSeatInfo.SeatStatus.SeatStatusEmpty == status) {
                    return i;
                }
            }
            return -1;
        }
    }

    // 查找座位索引（需同步访问）
    public int findSeatIndex(String userId) {
        // Returns the first seat index whose user id equals userId, or -1 if there is none. userId
        // must not be null because equals is called on it; seats with a null user id never match.
        synchronized (seatInfos) {
            int cnt = seatInfos.size();
            int targetIndex = -1;
            for (int i = 0; i < cnt; i++) {
                if (userId.equals(seatInfos.get(i).getUserId())) {
                    targetIndex = i;
                    break;
                }
            }
            return targetIndex;
        }
    }

    /**
     * Returns null whenever the delegate is gone, so every caller checks for null before notifying
     * the model.
     */
    public LantaRenModel getRoomModel() {
        LantaRenDelegate delegate = delegateRef.get();
        if (delegate != null) {
            return delegate.getLantaRenModel();
        }
        return null;
    }

    /**
     * This reads the room bean's host flag. onSeatMute and onUserMicrophoneMute also consult
     * LiveRoomState.isRoomHost(), so the two sources need to agree.
     */
    public boolean isRoomHost() {
        if (room != null) return room.isRoomHostFlag();
        return false;
    }

    /**
     * Starts the duration tracker for the user who took a seat, then tells the model which index
     * that user now occupies.
     */
    @Override
    public void onAnchorEnterSeat(int index, TRTCKaraokeRoomDef.UserInfo user) {
        if (user != null)
            LiveRoomDurationTracker.getInstance().start(user.userId);
        LantaRenModel roomModel = getRoomModel();
        if (roomModel != null && user != null) {
            roomModel.onUserEnterSeat(index, user.userId);
        }
    }

    /**
     * Stops the duration tracker for the leaving user. If the host leaves their own seat while
     * music is playing, the music is paused and a toast is shown.
     */
    @Override
    public void onAnchorLeaveSeat(int index, TRTCKaraokeRoomDef.UserInfo user) {
        if (user != null) {
            LiveRoomDurationTracker.getInstance().stop(user.userId);

            if (TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), user.userId) && isRoomHost()) {
                if (LivePlayerManager.getInstance().isPlaying()) {
                    ToastUtil.showToastByResId(R.string.live_pause_music_off_mic);
                    LivePlayerManager.getInstance().pause();
                }
            }

        }

        LantaRenModel roomModel = getRoomModel();
        if (roomModel != null && user != null) {
            roomModel.onUserLeaveSeat(index, user.userId);
            if (user.userId.equals(LiveUserInfoManager.getCurrentUserId())) {
                // A seat-leave of the local user counts as a kick only when no exit is in progress
                // and the local user is not the host. In every other case it is a normal step-down
                // and exitingRoom is consumed.
                if (exitingRoom || isRoomHost()) {
                    exitingRoom = false; // 正常下麦
                } else {
                    roomModel.onKickSeatReceived(index); // 自己被踢下麦
                }
            }
        }
    }

    @Override
    public void onAudienceEnter(TRTCKaraokeRoomDef.UserInfo user) {
        String log = "onAudienceEnter: 被动...听众进入房间... userInfo = " + user.toString();
    }

    /**
     * On the host side, the departing audience member's pending seat request and invitation
     * mapping are dropped. The second updateSeatRequests call then has nothing left to remove and
     * only supplies the list handed to the model.
     */
    @Override
    public void onAudienceExit(TRTCKaraokeRoomDef.UserInfo user) {
        String log = "onAudienceExit: 被动...听众离开房间... userInfo = " + user.toString();
        // 主播端移除申请列表 userId
        if (isRoomHost()) {
            String userId = user.userId;
            updateSeatRequests(userId, 2);
            LantaRenModel roomModel = getRoomModel();
            if (roomModel != null) {
                roomModel.onRequestSeatListChanged(updateSeatRequests(userId, 2));
            }
        }
    }

    /**
     * This map is shared by both connection callbacks and cleared before each report, so a report
     * never carries stale keys.
     */
    private final HashMap<String, Object> statusParams = new HashMap<>();

    /**
     * Shows the unstable-network toast, reports connection status 0 together with the stored
     * config token, and schedules a re-entry after 1000*60*5 = 300000 ms. Removing the runnable
     * first ensures only one re-entry is pending.
     */
    @Override
    public void onConnectionLost() {
        ToastUtil.showToastByResId(R.string.Live_room_host_network_unstable);

        statusParams.clear();
        statusParams.put("token", AppSettings.getString("live_tx_config_entity", ""));
        LiveEventTracker.getInstance().trackRequest("connectionStatus", 0L, 0, statusParams);


        ResourceUtils.removeCallbacks(reEnterRunnable);
        ResourceUtils.postDelayed(reEnterRunnable, 1000 * 60 * 5);
    }

    /**
     * Reports connection status 1 and cancels the pending re-entry, because the SDK connection
     * came back before the five-minute delay ran out.
     */
    @Override
    public void onConnectionRecovery() {

        statusParams.clear();
        statusParams.put("token", AppSettings.getString("live_tx_config_entity", ""));
        LiveEventTracker.getInstance().trackRequest("connectionStatus", 0L, 1, statusParams);

        ResourceUtils.removeCallbacks(reEnterRunnable);

    }

    @Override
    public void onDebugLog(String message) {
        String log = "onDebugLog: message = " + message;
    }

    /**
     * Any enter result, success or failure, cancels a pending re-entry; the result is then only
     * sorted into log messages.
     */
    @Override
    public void onEnterRoom(long result) {

        ResourceUtils.removeCallbacks(reEnterRunnable);
        if (result > 0) {
            String logMsg = "onEnterRoom: 腾讯加入房间成功... 耗时 Time = " + result;
        } else if (result == 0) {
            String logMsg = "onEnterRoom: 腾讯进房出现问题... result = " + result;
        } else {
            String logMsg = "onEnterRoom: 腾讯进房失败... code = " + result;
        }
    }

    /**
     * For code 10002, a host closes the room with reason "1" and the timeout tag, while anyone
     * else asks the delegate to reconnect. Every code is formatted for logging.
     */
    @Override
    public void onError(int code, String msg) {
        if (code == 10002) {
            ToastUtil.showToastByResId(R.string.Live_room_host_network_unstable);
            LantaRenDelegate delegate = getDelegate();
            if (delegate != null) {
                if (delegate.isHost()) {
                    delegate.getFragment().closeRoom("1", "request_from_tx_im_connect_timeout_close");
                } else {
                    delegate.reconnectRoom();
                }
            }

        }
        String logMsg = "onError: code = " + code + "; message = " + msg;
    }


    /**
     * Any exit reason cancels the pending re-entry; the reason is only sorted into log messages.
     */
    @Override
    public void onExitRoom(int reason) {

        ResourceUtils.removeCallbacks(reEnterRunnable);
        switch (reason) {
            case 0:
                String logMsg2 = "onExitRoom: 腾讯用户主动退出房间... code = " + reason;
                break;
            case 1:
                String logMsg = "onExitRoom: 腾讯用户被服务器踢出房间... code = " + reason;
                break;
            case 2:
                String logMsg3 = "onExitRoom: 腾讯用户房间整体被解散... code = " + reason;
                break;
            default:
                String logMsg4 = "onExitRoom: 腾讯用户退出房间异常值... code = " + reason;
                break;
        }


    }


    /**
     * Only a non-host sets firstAudioReceived here. On the host side the frame is ignored.
     */
    @Override
    public void onFirstAudioFrame(String userId) {
        LantaRenDelegate delegate = delegateRef.get();
        if (delegate != null) {
            if (!delegate.isHost()) {
                firstAudioReceived = true;


            }
        }

    }

    // 收到取消邀请
    @Override
    public void onInvitationCancelled(String invitationId, String inviter) {
        String log1 = "onInvitationCancelled: 收到了取消邀请... 邀请ID = " + invitationId;
        String log2 = "onInvitationCancelled: 收到了取消邀请... inviter = " + inviter;
        synchronized (seatRequests) {
            if (isRoomHost()) {
                seatRequests.remove(inviter);
                LantaRenModel model = getRoomModel();
                if (model != null) model.onRequestSeatListChanged(seatRequests);
            }
        }

    }


    /**
     * On the host, the acceptance is reported with inviteState 2 and the invitee's request is
     * removed. On the audience side, micMuted is set to true before notifying the model, so the
     * next seat-list rebuild shows the new seat muted.
     */
    @Override
    public void onInviteeAccepted(String invitationId, String invitee) {
        String log = "onInviteeAccepted: 被邀请者接受邀请... 邀请ID = " + invitationId + " 被邀请人userId = " + invitee;
        if (isRoomHost()) {
            LantaRenModel model = getRoomModel();
            if (model != null) {
                model.onInvitationReceived(invitationId, invitee, "{\"inviteState\": 2}");
                List<String> list = updateSeatRequests(invitee, 2);
                model.onRequestSeatListChanged(list);
            }
        } else {
            micMuted = true;
            LantaRenModel model = getRoomModel();
            if (model != null) {
                model.onRequestSeatAccepted();
            }
        }

    }

    /**
     * On the host, the rejection is reported with inviteState 3. On the audience side, a null id
     * or the id stored from the host's own invite is ignored, and a moderator also ignores
     * rejections aimed at other users.
     */
    @Override
    public void onInviteeRejected(String invitationId, String inviteeUserId) {
        LantaRenModel model = getRoomModel();
        if (model != null) {
            String log = "onInviteeRejected: 被邀请者拒绝邀请... 邀请ID = " + invitationId + " 被邀请人userId = " + inviteeUserId;
            if (isRoomHost()) {
                model.onInvitationReceived(invitationId, inviteeUserId, "{\"inviteState\": 3}");
            } else {
                if (invitationId != null && !invitationId.equals(this.invitationId)) {
                    if (LiveRoomState.getInstance().isModerator()) {
                        if (!TextUtils.equals(UserSessionManager.getInstance().getUserId(), inviteeUserId)) {
                            return;
                        }
                    }

                    model.onRequestSeatRejected();
                }
            }
        }
    }

    // 收到被踢下线消息
    @Override
    public void onKickedOffline() {
        // 直播间页面已打开时交给页面处理，否则直接离开房间
        if (ActivityStack.getInstance().isActivityOpen(LantaRenActivity.class.getName())) {
            LiveEventBus.get("live_im_on_kicked_offline").post("");
        } else {
            LiveRoomState.getInstance().leaveRoom(null, false, this.getClass().getSimpleName());
        }
    }

    /**
     * Tells the player the playlist ended and then reports COMPLETED, whichever musicId finished.
     */
    @Override
    public void onMusicCompletePlaying(int musicId) {
        String log = "onMusicCompletePlaying: 腾讯音乐播放完成... musicId:" + musicId;
        if (player != null) {
            player.onPlaylistEnded();
            player.onStatusChanged(PlayStatus.COMPLETED);
        }


    }

    @Override
    public void onMusicPrepareToPlay(int musicId) {
        if (player != null) {
            String log = "onMusicPrepareToPlay: 腾讯音乐已经准备好了... musicId:" + musicId;
            player.onStatusChanged(PlayStatus.STARTED);
        }
    }

    /**
     * The progress value is narrowed to int before being passed as the player's position.
     */
    @Override
    public void onMusicProgressUpdate(int musicId, long progress, long total) {
        if (player != null) {
            player.onPositionChanged((int) progress);
        }

    }


    /**
     * Puts the local quality at index 0, so the dialog receives the local entry first and then the
     * remote ones. This requires a modifiable list. Nothing is done when no dialog is set or it
     * has been collected, and exceptions from the dialog are swallowed.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQualityList) {

        if (ObjectUtils.isNotNull(qualityListenerRef)) {
            LiveNetworkDialog participantsDialog = qualityListenerRef.get();
            if (ObjectUtils.isNotNull(participantsDialog)) {
                remoteQualityList.add(0, localQuality);
                try {
                    participantsDialog.setNetworkQualities(remoteQualityList);
                } catch (Exception ignored) {
                }
            }
        }


    }

    /**
     * Holds the request-list lock while handling invitation commands. cmd must not be null, since
     * a switch on a null String throws NullPointerException, and unknown commands are only logged.
     */
    @Override
    public void onReceiveNewInvitation(String invitationId, String inviter, String cmd, String content) {
        synchronized (seatRequests) {

            switch (cmd) {

                case "live_tx_seat_invite_apply":
                    // 收到了观众的申请上麦指令
                    if (isRoomHost()) {
                        // 主播添加到申请列表
                        String log2 = "onReceiveNewInvitation: 收到了观众的申请上麦指令... 邀请ID = " + invitationId + " inviter = " + inviter + " cmd = " + cmd;
                        // The host records the applicant together with their invitation id, and
                        // notifies the model, through flag 1.
                        setSeatRequestState(inviter, invitationId, 1);
                    }
                    break;
                case "live_tx_seat_invite":
                    // 收到了主播的邀请上麦指令
                    if (!isRoomHost()) {
                        // The invitation id is stored so that onInviteeRejected can later tell a
                        // rejection of this invite apart from a rejection of the user's own
                        // request.
                        this.invitationId = invitationId;
                        LantaRenModel model = getRoomModel();
                        if (model != null) {
                            model.onPickSeatReceivedFrom(inviter);
                        }
                        String log3 = "onReceiveNewInvitation: 收到了主播的邀请上麦指令... 邀请ID = " + invitationId + " inviter = " + inviter + " cmd = " + cmd;
                    }
                    break;

                default:
                    String log4 = "onReceiveNewInvitation: 邀请类型没有匹配上... cmd = " + cmd;
                    break;
            }

        }
    }

    @Override
    public void onReceiveAnchorSendChorusMsg(int i) {

    }

    @Override
    public void onTryToReconnect() {

    }

    /**
     * Passes user-targeted custom messages to the delegate while it is still alive.
     */
    @Override
    public void onRecvC2CCustomMessage(String commandId, String userId, TRTCKaraokeRoomDef.UserInfo userInfo) {


        if (delegateRef != null && delegateRef.get() != null)
            delegateRef.get().onUserKvChanged(commandId, userId, userInfo);
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCKaraokeRoomDef.UserInfo userInfo) {
        String log = "onRecvRoomCustomMsg: 被动...收到自定义消息... cmd = " + cmd + "message = " + message + " userInfo = " + userInfo;
    }

    /**
     * The text is parsed as a base message and then decoded by the codec together with the raw
     * text. Common messages go to the model as a room notification with name, content and query,
     * and every other message goes through onMessageReceived. Any parse or decode exception drops
     * the message silently.
     */
    @Override
    public void onRecvRoomTextMsg(String message, TRTCKaraokeRoomDef.UserInfo userInfo) {

        try {
            String log = "onRecvRoomTextMsg: 被动...收到文本消息... message = " + message + " userInfo = " + userInfo;
            if (ObjectUtils.isNotEmpty(message)) {
                LiveTxBaseMessage txBaseMessage = JsonUtils.fromJson(message, LiveTxBaseMessage.class);
                if (ObjectUtils.isNotNull(txBaseMessage)) {
                    LiveMessage liveMessage = LiveMessageCodec.getInstance().decodeMessage(txBaseMessage, message);
                    if (ObjectUtils.isNotNull(liveMessage)) {
                        if (liveMessage instanceof LiveTxAndRyCommonMessage) {
                            LiveTxAndRyCommonMessage common = (LiveTxAndRyCommonMessage) liveMessage;
                            LantaRenModel model = getRoomModel();
                            if (model != null) {
                                model.onRoomNotificationReceived(common.getName(), common.getContent(), common.getQuery());
                            }
                        } else {
                            LantaRenModel model = getRoomModel();
                            if (model != null) {
                                model.onMessageReceived(liveMessage);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Cancels the pending re-entry in every case. When keepRoomAlive is set, this one destroy
     * event skips teardown and the flag is cleared for the next one.
     */
    @Override
    public void onRoomDestroy(String roomId) {

        ResourceUtils.removeCallbacks(reEnterRunnable);
        if (!keepRoomAlive) {
            // Teardown posts live_start_over with false, tells the model the room is gone,
            // destroys the shared room and clears the stored room id.
            LiveEventBus.get("live_start_over").post(false);
            LantaRenModel model = getRoomModel();
            if (model != null) model.onRoomDestroy();
            TRTCKaraokeRoom.destroySharedInstance();
            LiveTxManager.getInstance().setRoomId("");
        } else {
            keepRoomAlive = false;
        }
    }

    @Override
    public void onRoomInfoChange(TRTCKaraokeRoomDef.RoomInfo roomInfo) {
        String log = "onRoomInfoChange: 被动...房间信息改变的通知...roomInfo = " + roomInfo.toString();
    }

    @Override
    public void onSeatClose(int index, boolean isClose) {
        String log = "onSeatClose: 被动...主播封麦... index = " + index + " isClose = " + isClose;
    }

    /**
     * Replaces both seat lists with the new snapshot. VoiceSeatInfo entry i always describes SDK
     * seat i, which lets onSeatMute use the SDK index directly.
     */
    @Override
    public void onSeatListChange(List<TRTCKaraokeRoomDef.SeatInfo> seatInfoList) {

        for (int i = 0; i < seatInfoList.size(); i++) {
            String userId = seatInfoList.get(i).userId;
            String log = "onSeatListChange: userId = " + userId + " ;position = " + i;
        }
        trtcSeatInfos.clear();
        trtcSeatInfos.addAll(seatInfoList);

        int cnt = trtcSeatInfos.size();
        seatInfos.clear();


        for (int i = 0; i < cnt; ++i) {
            TRTCKaraokeRoomDef.SeatInfo trtcSeatInfo = trtcSeatInfos.get(i);
            VoiceSeatInfo info = new VoiceSeatInfo();
            String userId = trtcSeatInfo.userId;
            boolean m = trtcSeatInfo.mute;
            String log2 = "onSeatListChange: " + userId + " : " + i + ": " + trtcSeatInfo.mute;

            // The local user's own seat always takes micMuted. Other seats take their muteStates
            // entry, and when there is none they show as muted. For example, with B=false stored
            // and nothing stored for C, B shows unmuted and C shows muted.
            if (isRoomHost()) {
                boolean isHostUser = ObjectUtils.isNotEmpty(LiveUserInfoManager.getCurrentUserId()) && LiveUserInfoManager.getCurrentUserId().equals(userId);
                if (isHostUser) {
                    info.setMute(micMuted);
                } else {

                    Boolean userMute = muteStates.get(userId);
                    if (ObjectUtils.isNotNull(userMute)) {
                        String log = "onSeatListChange: 这边被替换了... userMute = " + userMute;
                        info.setMute(userMute);
                    } else {
                        info.setMute(true);
                    }

                }
            } else { // 观众端，设置自己的麦克风状态
                boolean isCurrentUser = ObjectUtils.isNotEmpty(LiveUserInfoManager.getCurrentUserId()) && LiveUserInfoManager.getCurrentUserId().equals(userId);
                if (isCurrentUser) {
                    String log = "onSeatListChange: 自己的麦是否静音... i = " + i + " mute = " + micMuted;
                    info.setMute(micMuted);
                } else if (!TextUtils.equals(userId, LiveRoomState.getInstance().getHostUserId())) {

                    Boolean userMute = muteStates.get(userId);
                    if (ObjectUtils.isNotNull(userMute)) {
                        String log = "onSeatListChange: 这边被替换了... userMute = " + userMute;
                        info.setMute(userMute);
                    } else {
                        info.setMute(true);
                    }

                } else {
                    info.setMute(m);
                }
            }

            // SDK status 0, 1 and 2 map to Empty, Using and Locking; any other value is treated as
            // Empty.
            int status = trtcSeatInfo.status;
            switch (status) {
                case 0:
                    info.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusEmpty);
                    break;
                case 1:
                    info.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusUsing);
                    break;
                case 2:
                    info.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusLocking);
                    break;
                default:
                    info.setStatus(VoiceSeatInfo.SeatStatus.SeatStatusEmpty);
                    break;
            }
            info.setUserId(trtcSeatInfo.userId);
            seatInfos.add(info);
        }

        LantaRenModel model = getRoomModel();
        if (model != null) {
            // The model receives the shared list itself rather than a copy.
            model.onSeatInfoUpdate(seatInfos);
        }

    }

    /**
     * The index must lie within the latest seatInfos, and the current user id must not be null,
     * since equals is called on it. Only a mute of the local user's own seat changes audio here.
     */
    @Override
    public void onSeatMute(int index, boolean isMute) {
        String log = "onSeatMute: 被动...主播禁麦...  index = " + index + " isMute = " + isMute;
        String userId = seatInfos.get(index).getUserId();


        if (LiveUserInfoManager.getCurrentUserId().equals(userId)) {
            micMuted = isMute;

            if (LiveRoomState.getInstance().isRoomHost()) {
                // A host keeps local audio running and drops the capture volume to 0, or restores
                // the player's volume limit; an audience member mutes or unmutes local audio
                // outright.
                TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).setAudioCaptureVolume(isMute ? 0 : LivePlayerManager.getInstance().getVolumeLimit());

                if (!isMute)
                    TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).muteLocalAudio(false);
            } else {
                TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).muteLocalAudio(isMute);
            }
            // Pushes the new state to the local user's UI seat. An audience member who was muted
            // also gets a toast below.
            setMicMuted(micMuted);
            LantaRenModel model = getRoomModel();
            if (model != null) {
                model.onSeatMute(index, isMute);
            }

            if (!isRoomHost()) {
                if (isMute) {
                    LantaRenDelegate delegate = getDelegate();
                    if (delegate != null) {
                        delegate.getFragment().showToast(R.string.Live_room_connet_mute);
                    }
                }
            }


        }
    }


    /**
     * commandID is compared with user ids. A true status removes the user's entry, which
     * onSeatListChange reads as muted, and a false status stores false, which reads as unmuted.
     */
    @Override
    public void onUserMicrophoneMute(String commandID, boolean status) {

        boolean isHost = TextUtils.equals(commandID, LiveRoomState.getInstance().getHostUserId());
        // 观众处理主播mute
        if (isHost && !LiveRoomState.getInstance().isRoomHost()) {
            return;
        }
        if (ObjectUtils.isNotEmpty(commandID) && ObjectUtils.isNotNull(status)) {

            if (status) {
                muteStates.remove(commandID);
            } else {
                muteStates.put(commandID, false);
            }

            LantaRenModel roomModel = getRoomModel();
            if (roomModel != null && ObjectUtils.isNotEmptyCollection((roomModel.getUiSeatModels()))) {
                ArrayList<UiSeatModel> uiSeatModels = roomModel.getUiSeatModels();
                //查找禁麦用户
                for (int i = 0; i < uiSeatModels.size(); i++) {
                    UiSeatModel uiSeatModel = uiSeatModels.get(i);
                    if (ObjectUtils.isNotNull(uiSeatModel) && ObjectUtils.isNotNull(uiSeatModel.getSeatModel())) {
                        VoiceSeatInfo seatModel = uiSeatModel.getSeatModel();
                        String seatUserId = seatModel.getUserId();
                        if (commandID.equals(seatUserId)) {

                            if (ObjectUtils.isNotEmpty(LiveUserInfoManager.getCurrentUserId()) && LiveUserInfoManager.getCurrentUserId().equals(seatUserId)) {
                                seatModel.setMute(status);
                                // When the host mutes their own seat, the local audio stream stays
                                // on and only the capture volume is set to 0 (the player's volume
                                // limit on unmute). An audience member instead mutes or unmutes
                                // local audio outright.
                                if (LiveRoomState.getInstance().isRoomHost()) {
                                    TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).muteSeat(i, status, null);
                                    TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).muteLocalAudio(false);
                                    TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).setAudioCaptureVolume(status ? 0 : LivePlayerManager.getInstance().getVolumeLimit());
                                } else {
                                    TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).muteLocalAudio(status);
                                }
                                micMuted = status;
                                setMicMuted(status);
                                // The local user's entry is dropped because the user's own seat
                                // mute is always taken from micMuted when onSeatListChange
                                // rebuilds the seats.
                                muteStates.remove(commandID);

                            } else {
                                seatModel.setMute(status);
                            }

                            uiSeatModel.getSubject().onNext(uiSeatModel);

                        }
                    }
                }
            }
        }
    }

    /**
     * Each element must be a TRTCVolumeInfo. A volume above 10 counts as speaking. For example, a
     * report of 25 marks the user speaking; the next report creates the cooldown entry as false,
     * and the report after that sets it to true and posts a reset 1500 ms later. Until that reset
     * runs, the indicator stays on whatever the volume.
     */
    @Override
    public void onUserVolumeUpdate(List userVolumes, int totalVolume) {
        boolean hasChanged = false;
        for (int i = 0, count_ = userVolumes.size(); i < count_; ++i) {
            TRTCCloudDef.TRTCVolumeInfo volumeInfo = (TRTCCloudDef.TRTCVolumeInfo) userVolumes.get(i);
            String userId = volumeInfo.userId;
            int volume = volumeInfo.volume;
            LantaRenModel roomModel = getRoomModel();
            if (roomModel != null) {
                UiSeatModel uiSeatModel = roomModel.getSeatInfoByUserId(userId);
                if (ObjectUtils.isNotNull(uiSeatModel)) {
                    VoiceSeatInfo seatModel = uiSeatModel.getSeatModel();
                    if (ObjectUtils.isNotNull(seatModel)) {
                        // 优化频繁更新机制 起始
                        Boolean wasSpeaking = speakingStates.get(userId);
                        if (wasSpeaking != null) {
                            if (wasSpeaking) { // 冷却状态
                                Boolean cooldown = speakingCooldowns.get(userId);
                                if (cooldown != null) {
                                    if (!cooldown) {
                                        speakingCooldowns.put(userId, true);
                                        mainHandler.postDelayed(() -> resetSpeaking(userId), 1500); // 延迟1500ms
                                    }
                                } else {
                                    speakingCooldowns.put(userId, false);
                                }
                            } else {
                                // 正常状态下检测状态变化
                                speakingStates.put(userId, volume > 10);
                                if (seatModel.isSpeaking() != volume > 10) {
                                    hasChanged = true;
                                }
                                seatModel.setSpeaking(volume > 10);
                            }
                        } else {
                            speakingStates.put(userId, volume > 10);
                            if (seatModel.isSpeaking() != volume > 10) {
                                hasChanged = true;
                            }
                            seatModel.setSpeaking(volume > 10);
                        }
                        // 优化频繁更新机制 末尾

                    }
                }
            }
        }

        // At most one seat-change notification is sent per batch, and only when at least one
        // speaking flag actually changed.
        if (hasChanged) {
            LantaRenModel roomModel = getRoomModel();
            if (roomModel != null) {
                roomModel.seatInfoChangeSubjectToOnNext();
            }
        }
    }


    // 警告处理
    @Override
    public void onWarning(int errorCode, String errorMsg) {
        String log = "onWarning: code = " + errorCode + "; message = " + errorMsg;
        // For warning 1114 only, a host in an audio-media room sees the unstable-network toast;
        // every other code is just formatted.
        switch (errorCode) {
            case 1114:
                LantaRenDelegate delegate = getDelegate();
                if (delegate != null) {
                    if (delegate.isHost()) {
                        if (delegate.getFragment() != null && LiveRoomState.getInstance().isAudioMedia()) {
                            delegate.getFragment().showToast(R.string.Live_room_host_network_unstable);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    // 辅助方法：判断座位是否空闲
    public boolean isSeatEmpty(int index) {
        // The index must not be negative. An index at or beyond the list size returns false
        // instead of throwing.
        synchronized (seatInfos) {
            int size = seatInfos.size();
            if (index < size) {
                VoiceSeatInfo.SeatStatus status = seatInfos.get(index).getStatus();
                return VoiceSeatInfo.SeatStatus.SeatStatusEmpty == status;
            }
        }

        return false;
    }


    // 判断指定用户是否开麦
    public boolean isUserMicOn(String userId) {
        // This reads the raw SDK flags, so the muteStates and micMuted overrides applied in
        // onSeatListChange do not count here. A user who is not seated returns false.
        int cnt = trtcSeatInfos.size();
        for (int i = 0; i < cnt; ++i) {
            if (userId.equals(trtcSeatInfos.get(i).userId)) {
                return !trtcSeatInfos.get(i).mute;
            }
        }
        return false;
    }

    /**
     * Like isUserMicOn, this returns false for a user who is not seated, so a false result from
     * either method does not by itself mean the user holds a seat.
     */
    public boolean isUserMuted(String userId) {
        int cnt = trtcSeatInfos.size();
        for (int i = 0; i < cnt; ++i) {
            if (userId.equals(trtcSeatInfos.get(i).userId)) {
                return trtcSeatInfos.get(i).mute;
            }
        }
        return false;
    }


    /**
     * exitingRoom is set before the exit so that the resulting seat-leave counts as normal rather
     * than as a kick. The callback is reached through handleExitResult, which also tears down the
     * shared room. If the exit throws, the flag is cleared again.
     */
    public void exitRoom(LiveRoomCallback callback, boolean boolVal) {

        try {
            firstAudioReceived = false;

            exitingRoom = true;

            TRTCKaraokeRoom karaokeRoom = TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2());
            if (ObjectUtils.isNotNull(karaokeRoom)) {
                karaokeRoom.exitRoom((code, msg) -> handleExitResult(callback, karaokeRoom, code, msg));
            }
            ResourceUtils.removeCallbacks(reEnterRunnable);
        } catch (Exception ex) {
            exitingRoom = false;
        }
    }

    /**
     * Exits without handleExitResult's teardown and passes the raw result on. If the exit throws,
     * the caller receives -9999 together with the exception message.
     */
    public void exitRoomWithCallback(TRTCKaraokeRoomCallback.ActionCallback actionCallback) {

        try {
            TRTCKaraokeRoom karaokeRoom = TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2());
            if (ObjectUtils.isNotNull(karaokeRoom)) {

                karaokeRoom.exitRoom((code, msg) -> {
                    notifyExitCallback(actionCallback, code, msg);
                });

            }

            ResourceUtils.removeCallbacks(reEnterRunnable);
        } catch (Exception ex) {

            actionCallback.onCallback(-9999, ex.getMessage());
        }


    }


    /**
     * Flag 0 removes the user and their mapping, and flag 1 adds the user with their invitation id
     * only if they are not already listed; a duplicate keeps its first id. Any other flag returns
     * without notifying the model.
     */
    public void setSeatRequestState(String userId, String invitationId, int flag) {
        switch (flag) {
            case 0:
                if (seatRequests.contains(userId)) {
                    seatRequests.remove(userId);
                }
                if (inviterMap.containsKey(userId)) {
                    inviterMap.remove(userId);
                }
                break;
            case 1:
                if (!seatRequests.contains(userId)) {
                    seatRequests.add(userId);
                    inviterMap.put(userId, invitationId);
                }
                break;
            default:
                return;
        }
        // This method takes no lock of its own. onReceiveNewInvitation calls it while already
        // holding the seatRequests lock.
        LantaRenModel model = getRoomModel();
        if (model != null) {
            model.onRequestSeatListChanged(seatRequests);
        }
    }
}
