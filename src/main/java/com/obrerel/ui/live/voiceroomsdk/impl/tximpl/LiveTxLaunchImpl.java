/*
 * Runs a voice room on top of the shared TRTC karaoke room instance and the IM group manager,
 * turning LiveRoomView calls into seat, invitation, chat, background music and group key/value
 * operations. The usual order is login through showInviteDialog, then kickUser to enter the room.
 * A successful entry runs fetchGroupAttributes to pull the attribute snapshot, and startLive
 * registers a listener for later changes. Snapshots and change events all go to handleKvInfo,
 * which skips repeated values for several keys, forwards the rest to the delegate, and rebuilds
 * userInfoMap from TXRoomInfo to decorate seats. Outgoing chat goes through sendMessage, which
 * attaches extra badge data, encodes the message, sends it, and echoes it to the local message bus
 * when the send succeeds. The delegate is held weakly, so most paths check it for null and return
 * quietly once it is gone.
 */
package com.obrerel.ui.live.voiceroomsdk.impl.tximpl;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.LiveMessageBus;
import com.obrerel.ui.live.manager.LiveTxMusicManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LantaRenDurationTracker;
import com.obrerel.ui.live.manager.mix.config.MusicMode;
import com.obrerel.ui.live.model.LiveRoomInfoKvBean;
import com.obrerel.ui.live.model.UiMemberModel;
import com.obrerel.ui.live.model.UiRoomModel;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveTxUserSigBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.model.queue.LiveRoomMusicInfoBean;
import com.obrerel.ui.live.model.tx_sdk.LiveSdkConfigLocalBean;
import com.obrerel.ui.live.play.AudioRouteType;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFollowMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLevelUpMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveTxAndRyCommonMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.TxRoomInfo;
import com.obrerel.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomManager;
import com.tencent.liteav.tuikaraoke.model.impl.room.impl.TXRoomService;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import app.sheet.BaseLiveFragment;
import app.live.listener.AudioRouteListener;
import app.live.listener.ObjectStringListener;
import app.live.player.LivePlayerManager;
import app.live.player.PlaybackCallback;
import app.live.room.LiveRoomCallback;
import app.live.room.RoomListener;
import roomhandler.BaseLiveRoomHandler;
import roomevent.RoomUserActionListener;
import app.live.state.LiveRoomState;
import app.liveroom.BooleanCallback;
import app.liveroom.LiveRoomView;
import app.live.LiveMessageCodec;
import app.live.LiveTxManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基于腾讯 TRTC Karaoke SDK 与 IM SDK 的语音房间实现
 */
public class LiveTxLaunchImpl extends BaseLiveRoomHandler implements LiveRoomView {

    // 腾讯 TRTC Karaoke 房间实例
    private TRTCKaraokeRoom karaokeRoom;
    /**
     * Weak reference to the LantaRenDelegate, read through getDelegate. Once it is cleared,
     * getDelegate, getRoomFragment and getRoomModel return null, and callers skip their work.
     */
    private final WeakReference delegateRef;
    private final CompositeDisposable disposables;
    /**
     * Chooses the host path in toggleCamera (seat mute instead of local mute). It also gates
     * enterRoomWithPass and updateSeat, and it stops dispatchMessage from echoing the host's own
     * entry message.
     */
    private final boolean isHost;
    private final HashMap roomExtras;
    /**
     * When true, kickUser reports the join without calling enterRoom, and onEnterRoomResult
     * restores cached messages instead of sending an entry message.
     */
    private final boolean restoreFromMinimized;

    /**
     * Created by startLive and removed by leaveRoom and release. Removal uses whichever instance
     * the field holds at that moment.
     */
    private V2TIMGroupListener groupListener;
    /**
     * Set through setGiftListener. The music methods report PREPARING, PAUSED or STARTED to it
     * when it is non-null.
     */
    private PlaybackCallback playStatusListener;

    /**
     * leaveRoom disposes this when it is still active and then sets it to null, so a repeated
     * leaveRoom skips the dispose.
     */
    private Disposable subscription;
    /**
     * Keyed by user id and replaced as a whole from TXRoomInfo JSON. updateSeatList and
     * updateUserInfoMap read it to copy avatar, name and avatar border onto seats.
     */
    private final Map<String, TxRoomInfo.userInfo> userInfoMap = new HashMap<>();

    // 缓存上一次收到的 KV 属性值
    private String lastHotAndUserSort;
    private String lastRoomHostRank;
    private String lastRoomDayRank;
    private String lastGroupPk;
    private String lastVideoRoomBannedInfo;
    private String lastGameRoomGameInfo;
    private String lastTxRoomInfo;
    private String lastRoomInfo;

    /**
     * Id of the last track started by showNotice, with 0 meaning none. It is used to stop the
     * previous track before a new one starts, and to stop playback when a start fails.
     */
    private int currentMusicId;

    /**
     * IM group id targeted by every group attribute read, write and delete. It filters the group
     * listener and keys the events posted to LiveMessageBus.
     */
    private final String roomId;
    /**
     * Room bean that supplies the host user id, media type, server time, sdkConf and the
     * invisible-entry flag. showInviteDialog and onRoomEntered allow it to be null.
     */
    private final LantaRenBean.LantaRen lantaRen;
    private final List pendingItems = new ArrayList<>();
    /**
     * Id returned by sendInvitation for this user's own seat request. setSeatListener cancels the
     * request with it, so it is null until a request has been sent.
     */
    private String invitationId;
    /**
     * Cleared by setSeatLayout while an enterSeat call is pending and set again in
     * onEnterSeatCallback. This drops repeat taps. If the callback never arrives, later enterSeat
     * requests are dropped too.
     */
    private boolean canEnterSeat = true;

    /**
     * Takes the karaoke room singleton for this context. showInviteDialog may later destroy it and
     * replace karaokeRoom with a new shared instance when the SDK configuration changes.
     */
    public LiveTxLaunchImpl(
            final Context context,
            WeakReference<LantaRenDelegate> delegate,
            String roomId,
            LantaRenBean.LantaRen lantaRen,
            boolean isHost,
            CompositeDisposable parentDisposable,
            HashMap roomOptions,
            boolean restoreFromMinimized) {
        karaokeRoom = TRTCKaraokeRoom.sharedInstance(context);
        this.delegateRef = delegate;
        this.roomId = roomId;
        this.lantaRen = lantaRen;
        this.isHost = isHost;
        this.disposables = parentDisposable;
        this.roomExtras = roomOptions;
        this.restoreFromMinimized = restoreFromMinimized;
    }

    /**
     * 退出腾讯 SDK 房间，结果通过回调通知
     */
    @Override
    public void setRoomCallback(RoomListener callback) {
        // Exits the SDK room, whatever listener type the name suggests. onExitRoomCallback stops
        // the duration tracker and records a leave event whether the exit succeeds or fails.
        karaokeRoom.exitRoom((code, msg) -> onExitRoomCallback(callback, code, msg));
    }

    /**
     * 移除群组监听器并取消订阅
     */
    @Override
    public void leaveRoom() {
        // The attribute listener is removed first, so no further changes reach handleKvInfo. The
        // null check on the subscription makes a second call harmless.
        V2TIMManager.getInstance().removeGroupListener(groupListener);

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * 以 key/value 的形式更新群组属性
     */
    @Override
    public void enterRoomWithTag(String entity, String roomId, String tag, boolean preJoin, boolean invite, String mode, RoomListener handler) {
        // The roomId parameter shadows the field and is used here as the attribute key, with tag
        // as its value. The write still targets the group this.roomId through
        // updateGroupAttributes, which reports onSendKvInfo or onSendKvInfoFailed to handler.
        HashMap attributes = new HashMap<String, String>();
        attributes.put(roomId, tag);
        updateGroupAttributes(attributes, handler);
    }

    @Override
    public void muteSeat(int position, String config) {
        // Forwards to delegate.onRoomError with type 1, the position and the config string. It
        // does nothing when the delegate is gone.
        LantaRenDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onRoomError(1, position, config);
        }
    }

    /**
     * 发送公告修改消息
     */
    @Override
    public void performRoomAction(String roomId, String messageContent, RoomListener callback) {
        // Wraps the content in a type 100 common message whose name is the roomId argument.
        // dispatchMessage skips LiveTxAndRyCommonMessage, so a successful send is not echoed
        // locally.
        LiveTxAndRyCommonMessage joinMessage = new LiveTxAndRyCommonMessage();
        joinMessage.setContent(messageContent);
        joinMessage.setName(roomId);
        joinMessage.setMessageType(100);

        // Only the two send results are translated: onSendMessage becomes callback.onPublishBoard
        // and onSendMessageFailed becomes callback.onPublishBoardFailed. The other overrides defer
        // to the interface defaults. callback must be non-null because both paths call it
        // directly.
        sendMessage(joinMessage, new RoomListener() {
            @Override
            public void onExitRoomFailed(int errorCode) {
                RoomListener.super.onExitRoomFailed(errorCode);
            }

            @Override
            public void onSendMessage() {
                new StringBuilder()
                        .append("onCallback: 修改公告成功... event = ")
                        .append(roomId)
                        .append(" content = ")
                        .append(messageContent);

                callback.onPublishBoard();
            }

            @Override
            public void onPublishBoard() {
                RoomListener.super.onPublishBoard();
            }

            @Override
            public void onJoinRoomFailed(int errorCode, String message) {
                RoomListener.super.onJoinRoomFailed(errorCode, message);
            }

            @Override
            public void onSendKvInfo() {
                RoomListener.super.onSendKvInfo();
            }

            @Override
            public void onEnterSeatFailed(int errorCode) {
                RoomListener.super.onEnterSeatFailed(errorCode);
            }

            @Override
            public void onImConnectFailed(int errorCode, String message) {
                RoomListener.super.onImConnectFailed(errorCode, message);
            }

            @Override
            public void onSendMessageFailed(int errorCode) {
                new StringBuilder()
                        .append("modifyPublishBoard: 修改公告失败... event = ")
                        .append(roomId)
                        .append(" content = ")
                        .append(messageContent);

                callback.onPublishBoardFailed(errorCode);
            }

            @Override
            public void onSendKvInfoFailed(int errorCode) {
                RoomListener.super.onSendKvInfoFailed(errorCode);
            }

            @Override
            public void onImConnect() {
                RoomListener.super.onImConnect();
            }

            @Override
            public void onEnterSeat() {
                RoomListener.super.onEnterSeat();
            }

            @Override
            public void onExitRoom() {
                RoomListener.super.onExitRoom();
            }

            @Override
            public void onPublishBoardFailed(int errorCode) {
                RoomListener.super.onPublishBoardFailed(errorCode);
            }

            @Override
            public void onLeaveSeat() {
                RoomListener.super.onLeaveSeat();
            }

            @Override
            public void onJoinRoom() {
                RoomListener.super.onJoinRoom();
            }

            @Override
            public void onLeaveSeatFailed(int errorCode) {
                RoomListener.super.onLeaveSeatFailed(errorCode);
            }
        });
    }

    @Override
    public void setVideoView(TXCloudVideoView videoView) {
        // Guards against a null room, which can only occur if karaokeRoom is replaced with null
        // elsewhere.
        if (karaokeRoom != null) {
            karaokeRoom.setVideoView(videoView);
        }
    }

    /**
     * 用缓存的 TXRoomInfo 用户信息补全麦位成员信息
     *
     * @param uiSeatModels 麦位列表
     */
    @Override
    public void updateSeatList(List uiSeatModels) {
        // changed becomes true for any non-null seat whenever userInfoMap has entries, even
        // without a match. For example, with the cache holding only user A and seats [A, B], A
        // gets A's portrait and name, B keeps a member with no cached data, and one refresh
        // follows.
        boolean changed = false;

        for (int i = 0; i < uiSeatModels.size(); i++) {
            UiSeatModel uiSeatModel = (UiSeatModel) uiSeatModels.get(i);

            if (ObjectUtils.isNotNull(uiSeatModel)) {
                UiMemberModel memberModel = uiSeatModel.getMember();
                String userId = uiSeatModel.getUserId();

                // A seat without a member gets a fresh UiMemberModel, so every non-null seat ends
                // up with a member object once the cache is non-empty.
                if (ObjectUtils.isNull(memberModel)) {
                    memberModel = new UiMemberModel();
                }

                if (ObjectUtils.isMapNotEmpty(userInfoMap)) {
                    TxRoomInfo.userInfo userInfoCache = userInfoMap.get(userId);

                    if (userInfoCache != null) {
                        memberModel.setPortrait(userInfoCache.getUserAvatar());
                        memberModel.setUserName(userInfoCache.getUserName());
                        uiSeatModel.setAvatarBorder(userInfoCache.getAvatarBorder());
                    }

                    uiSeatModel.setMember(memberModel);
                    changed = true;
                }
            }
        }

        if (changed) {
            refreshSeatList();
        }
    }

    @Override
    public void sendChatMessage(String roomId, LiveMessage message, RoomListener listener) {
        // The roomId argument is not used; the message always goes to the karaoke room currently
        // entered.
        sendMessage(message, listener);
    }

    @Override
    public void setUserActionListener(RoomUserActionListener customListener) {
        super.setUserActionListener(customListener);
    }

    /**
     * 将指定用户踢下麦，用户不在麦上时直接回调失败
     */
    @Override
    public void queryUserInfo(String userId, ObjectStringListener callback) {
        // Despite its name, this method kicks the user off their seat. findSeatIndex returns -1
        // when the user is not seated, and the callback then gets FALSE with an empty message
        // without any SDK call.
        int seatIndex = TxLantaRenManager.getInstance()
                .findSeatIndex(userId);

        if (seatIndex != -1) {
            karaokeRoom.kickSeat(
                    seatIndex,
                    (code, message) -> onKickSeatCallback(userId, callback, code, message)
            );
        } else {
            callback.onResult(Boolean.FALSE, "");
        }
    }

    /**
     * On success, kicking the current user also clears the manager's mic-muted flag before TRUE is
     * reported. On failure, the callback gets FALSE with the SDK message.
     */
    private static void onKickSeatCallback(String userId, ObjectStringListener callback, int code, String message) {
        if (code == 0) {
            if (userId.equals(LiveUserInfoManager.getCurrentUserId())) {
                TxLantaRenManager.getInstance().setMicMuted(false);
            }
            callback.onResult(Boolean.TRUE, message);
        } else {
            new StringBuilder().append("onCallback: 强制下麦失败... code = ").append(code).append(" msg = ").append(message);
            callback.onResult(Boolean.FALSE, message);
        }
    }

    /**
     * 注册群组监听器，监听当前房间的群组属性变化
     */
    @Override
    public void startLive() {
        // IM group listeners are global to V2TIMManager, so events for other groups are dropped by
        // comparing groupId with roomId. The flags false, false, false mean every key is handled,
        // musicInfo is ignored and notification is delivered.
        groupListener = new V2TIMGroupListener() {
            @Override
            public void onGroupAttributeChanged(
                    String groupId,
                    Map groupAttributeMap) {
                if (!TextUtils.equals(groupId, roomId)) {
                    return;
                }
                handleKvInfo(groupAttributeMap, false, false, false);
            }
        };

        V2TIMManager.getInstance()
                .addGroupListener(groupListener);
    }

    /**
     * 申请麦克风权限后向主播发送上麦申请
     */
    @Override
    public void changeSeatState(int id, RoomListener handler) {
        // Needs both a live delegate and its fragment before asking for RECORD_AUDIO. The
        // permission result is handed to requestSeatAfterPermission as a Boolean.
        LantaRenDelegate delegate = getDelegate();
        if (delegate == null) return;

        BaseLiveFragment fragment = getRoomFragment();
        if (fragment == null) return;

        fragment.requestPermission(
                new String[]{Manifest.permission.RECORD_AUDIO},
                granted -> requestSeatAfterPermission(delegate, handler, (Boolean) granted));
    }

    /**
     * Once permission is granted, the delegate's apply status decides the outcome. Status 0 fails
     * with 1 and status 2 fails with 2. Any other status sends a live_tx_seat_invite_apply
     * invitation to the room host. A denial only logs a warning, and handler gets no callback.
     */
    private void requestSeatAfterPermission(LantaRenDelegate delegate, RoomListener handler, Boolean granted) {
        if (granted) {
            int applyStatus = delegate.getApplyStatus();
            if (delegate.getApplyStatus() == 0) {
                handler.onEnterSeatFailed(1);
            } else if (applyStatus == 2) {
                handler.onEnterSeatFailed(2);
            } else {
                String hostUserId = lantaRen.getHostUserInfo().getUserId();
                // The returned id is kept so setSeatListener can later cancel this request.
                invitationId = karaokeRoom.sendInvitation("live_tx_seat_invite_apply", hostUserId,
                        "观众申请上麦邀请", (code, message) -> onRequestSeatCallback(handler, code, message));
            }
        } else {
            LogUtil.warn("live_tag", "请打开麦克风权限");
        }
    }

    /**
     * Code 0 from sendInvitation is reported as onEnterSeat. Any other code is passed unchanged to
     * onEnterSeatFailed.
     */
    private void onRequestSeatCallback(RoomListener handler, int code, String message) {
        if (code == 0) {
            new StringBuilder()
                    .append("requestEnterSeat: 观众申请上麦成功... 申请 ID = ")
                    .append(invitationId);
            handler.onEnterSeat();
        } else {
            new StringBuilder()
                    .append("requestEnterSeat: 观众申请上麦失败... 申请 ID = ")
                    .append(invitationId).append(" code = ").append(code).append(" msg = ").append(message);
            handler.onEnterSeatFailed(code);
        }
    }

    /**
     * Success reports TRUE with a fixed text. Failure reports FALSE with the SDK message appended.
     */
    private static void onCancelSeatCallback(ObjectStringListener callback, int code, String message) {
        if (code == 0) {
            callback.onResult(Boolean.TRUE, "取消申请上麦成功...");
        } else {
            callback.onResult(Boolean.FALSE, "取消申请上麦失败... +  msg = " + message);
            new StringBuilder().append("onCallback: 取消申请上麦失败... code = ").append(code).append(" msg = ").append(message);
        }
    }

    /**
     * 断开委托并移除群组监听器
     */
    @Override
    public void release() {
        // Detaches the SDK delegate and stops attribute events. It does not exit the room or
        // dispose the subscription; setRoomCallback and leaveRoom do those.
        karaokeRoom.setDelegate(null);
        V2TIMManager.getInstance()
                .removeGroupListener(groupListener);
    }

    /**
     * 进入腾讯 SDK 房间；从最小化恢复时只重新拉取群组属性并注册监听
     */
    @Override
    public void kickUser(String userId, String activity, RoomListener callback) {
        // The userId argument is passed to enterRoom as the room id. When restoring from
        // minimized, the room is assumed to be still joined: the join is reported at once, and
        // attributes are refetched and the listener re-registered without entering again.
        if (restoreFromMinimized) {
            callback.onJoinRoom();
            fetchGroupAttributes();
            startLive();
        } else {
            new StringBuilder()
                    .append("joinRoom: 准备进入房间... roomId = ")
                    .append(userId);

            // The second argument is true only for a room host whose media type is not 1. The
            // media type and the stored quality index come next. The join result goes to
            // onJoinRoomCallback, and the attribute map received on entry goes to the value
            // callback below.
            karaokeRoom.enterRoom(
                    userId,
                    LiveRoomState.getInstance().isInRoomHost() && lantaRen.getMediaType() != 1,
                    lantaRen.getMediaType(),
                    LiveRoomState.getInstance().getQualityIndex(),
                    (code, message) -> onJoinRoomCallback(callback, code, message),
                    new V2TIMValueCallback() {
                        // A plain helper on the anonymous class, not an SDK override. onSuccess
                        // casts its argument to Map and calls it, and errors are ignored.
                        public void handleAttributes(Map groupAttributeMap) {
                            // 进房时只处理 TXRoomInfo
                            handleKvInfo(groupAttributeMap, false, false, true);
                        }

                        @Override
                        public void onSuccess(Object param) {
                            handleAttributes((Map) param);
                        }

                        @Override
                        public void onError(int code, String error) {
                        }
                    });
        }
    }

    @Override
    public void showGiftPanel() {
    }

    /**
     * 下麦
     */
    @Override
    public void setMicState(RoomListener handler) {
        // Marks the manager as exiting before leaving the seat. onLeaveSeatCallback clears the
        // flag only when the leave fails.
        TxLantaRenManager.getInstance().setExitingRoom(true);
        karaokeRoom.leaveSeat((code, message) -> onLeaveSeatCallback(handler, code, message));
    }

    /**
     * 上麦，上一次上麦请求未回调前不会再次发起
     */
    @Override
    public void setSeatLayout(int model) {
        // model is the seat index passed to enterSeat. While a request is pending, further calls
        // return without doing anything.
        if (canEnterSeat) {
            canEnterSeat = false;
            karaokeRoom.enterSeat(model, (code, msg) -> {
                onEnterSeatCallback(model, code, msg);
            });
        }
    }

    /**
     * Asks the room model to emit a seat change. This is a no-op when the delegate or model is
     * gone. updateSeatList, updateUserInfoMap and the groupPk key trigger it.
     */
    public void refreshSeatList() {
        if (getRoomModel() != null) {
            getRoomModel().seatInfoChangeSubjectToOnNext();
        }
    }

    /**
     * The guard is released first, for success and failure alike. On success, an audience member
     * starts with local audio muted, while the host gets capture volume 0 through setTimer and
     * unmuted local audio. Both mark the manager's mic as muted.
     */
    private void onEnterSeatCallback(int position, int code, String msg) {
        canEnterSeat = true;
        if (code == 0) {
            new StringBuilder()
                    .append("onCallback: 上麦成功... position = ").append(position);
            if (!LiveRoomState.getInstance().isRoomHost()) {
                karaokeRoom.muteLocalAudio(true);
            } else {
                setTimer(0);
                karaokeRoom.muteLocalAudio(false);
            }
            TxLantaRenManager.getInstance().setMicMuted(true);
        } else {
            new StringBuilder()
                    .append("onCallback: 上麦失败... position = ")
                    .append(position)
                    .append(" code = ")
                    .append(code)
                    .append(" msg = ")
                    .append(msg);
        }
    }

    /**
     * 切换自己的静音状态
     */
    @Override
    public void toggleCamera(boolean callback, ObjectStringListener currentMuteState) {
        // Finds the current user's seat; with no current user the lookup uses an empty id. The
        // host toggles the seat's server-side mute through muteSeat and gets the result in
        // onMuteSelfCallback. Others only switch local audio, and currentMuteState receives the
        // new muted state directly.
        LantaRenModel roomModel = getRoomModel();
        if (roomModel == null) return;

        String userId = LiveUserInfoManager.getCurrentUser() != null ? LiveUserInfoManager.getCurrentUserId() : "";

        UiSeatModel seatInfoByUserId = roomModel.getSeatInfoByUserId(userId);
        if (ObjectUtils.isNull(seatInfoByUserId)) return;
        boolean muteState = seatInfoByUserId.isMute();
        int seatNumber = seatInfoByUserId.getIndex();
        String currentUserId = seatInfoByUserId.getUserId();
        if (isHost) {
            karaokeRoom.muteSeat(seatNumber, !muteState, (code, message) -> onMuteSelfCallback(muteState, currentMuteState, code, message));
        } else {
            if (muteState) {
                // An audience member may unmute only when the manager reports their mic as on;
                // otherwise a toast explains why nothing changed.
                if (TxLantaRenManager.getInstance().isUserMicOn(currentUserId)) {
                    karaokeRoom.muteLocalAudio(false);
                    if (ObjectUtils.isNotNull(currentMuteState)) {
                        currentMuteState.onResult(Boolean.FALSE, "");
                        TxLantaRenManager.getInstance().setMicMuted(false);
                    }
                } else {
                    ToastUtil.showToastByResId(R.string.Live_room_connet_mute);
                }
            } else {
                karaokeRoom.muteLocalAudio(true);
                if (ObjectUtils.isNotNull(currentMuteState)) {
                    currentMuteState.onResult(Boolean.TRUE, "");
                    TxLantaRenManager.getInstance().setMicMuted(true);
                }
            }
        }
    }

    /**
     * curState is the mute state before the toggle. Unmuting restores capture volume to the
     * player's volume limit and muting sets it to 0, while local audio stays unmuted in both
     * cases. Example: curState false leads to muteSeat(true), capture volume 0 and onResult(true).
     * The failure branch also passes !curState, together with the SDK message.
     */
    private void onMuteSelfCallback(boolean curState, ObjectStringListener callback, int code, String message) {
        if (code == 0) {
            if (curState) {
                setTimer(LivePlayerManager.getInstance().getVolumeLimit());
            } else {
                setTimer(0);
            }
            karaokeRoom.muteLocalAudio(false);
            callback.onResult(!curState, "");
            TxLantaRenManager.getInstance().setMicMuted(!curState);
        } else {
            new StringBuilder()
                    .append("muteSelf: 主播静音自己失败... ").append(!curState);
            callback.onResult(!curState, message);
        }
    }

    /**
     * Deletes the keys from this.roomId without reporting the outcome.
     */
    private void deleteGroupAttributes(List keys) {
        V2TIMManager.getGroupManager().deleteGroupAttributes(this.roomId, keys, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Reports TRUE or FALSE to handler, which may be null.
     */
    private void deleteGroupAttributesWithCallback(List keys, BooleanCallback handler) {
        V2TIMManager.getGroupManager().deleteGroupAttributes(this.roomId, keys, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (handler != null) {
                    handler.onResult(Boolean.TRUE);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (handler != null) {
                    handler.onResult(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * 登录腾讯 IM/RTC：本地缓存的 token 有效时直接登录，否则重新获取配置
     */
    @Override
    public void showInviteDialog(Context context, RoomListener listener, String inviteType) {
        // inviteType is used as the room id, both for LiveTxManager and for fetchTxConfig. The
        // cached tokens are reused only when the cache belongs to the logged-in user, has not
        // expired and matches the current sdkConf. Otherwise fresh tokens are fetched.
        LiveTxManager.getInstance().setRoomId(inviteType);

        LiveSdkConfigLocalBean localConfig = LiveTxManager.getInstance().getCachedSdkConfig();
        int sdkConf = LiveTxManager.getInstance().getCurrentSdkConf();

        // 条件 1：缓存存在且 userId 匹配当前登录用户
        boolean userMatch = localConfig != null && TextUtils.equals(localConfig.getUserId(), UserSessionManager.getInstance().getUidIfLoggedIn());

        // 条件 2：缓存未过期且 sdkConf 未变化
        boolean notExpired = false;
        if (lantaRen != null && localConfig != null) {
            // Both server times are taken as milliseconds, while the expiry is given in seconds.
            // Example: an expiry of 86400 gives 86,400,000 ms, so a token issued 3,600,000 ms
            // earlier still counts as valid.
            long tokenAge = lantaRen.getServerTime() - localConfig.getServerTime();
            long tokenExpiredTimeMs = localConfig.getTokenExpiredTime() * 1000L;
            notExpired = tokenAge < tokenExpiredTimeMs;
            notExpired = notExpired && (lantaRen.getSdkConf() == sdkConf);
        }
        // All seven checks must pass: both tokens present, both app ids positive, user match and
        // not expired. If any fails, the code falls through to the network fetch below.
        if (localConfig != null
                && !TextUtils.isEmpty(localConfig.getTxImToken())
                && !TextUtils.isEmpty(localConfig.getTxRtcToken())
                && localConfig.getTxImSdkAppId() > 0
                && localConfig.getTxRtcSdkAppId() > 0
                && userMatch
                && notExpired) {
            loginRtcRoom((int) localConfig.getTxImSdkAppId(), localConfig.getUserId(), localConfig.getTxImToken(),
                    (int) localConfig.getTxRtcSdkAppId(), localConfig.getTxRtcToken(), listener);
            return;
        }

        // 缓存无效时重新获取配置，房间信息为空时传 -1
        int sdkConfForApi = (lantaRen == null) ? -1 : lantaRen.getSdkConf();
        // sdkConfForApi is the configuration requested. sdkConf, captured before the request, is
        // the one the manager is currently logged in with.
        LiveTxManager.getInstance().fetchTxConfig(inviteType, sdkConfForApi, new LiveTxManager.TxConfigCallback() {

            @Override
            public void onTokensReady(String txImToken, String txRtcToken, String userId, long txImSdkAppId, long txRtcSdkAppId) {
                // Unless the current configuration is -1, a differing request tears the session
                // down before logging in again. Example: current 1, requested 2 leads to exitRoom,
                // then logoutKaraokeRoom, then a rebuilt instance, then login. Equal values, or a
                // current value of -1, log in directly.
                if (sdkConf != -1 && sdkConfForApi != sdkConf) {
                    // SDK 配置发生变化：先退出房间、登出 IM，再重新登录
                    TxLantaRenManager.getInstance().exitRoomWithCallback((code, msg) ->
                            leaveRoomOnConfigChange(context, txImSdkAppId, userId, txImToken, txRtcSdkAppId, txRtcToken, listener, code, msg));
                } else {
                    loginRtcRoom((int) txImSdkAppId, userId, txImToken, (int) txRtcSdkAppId, txRtcToken, listener);
                }
            }

            @Override
            public void onFailed() {
                // A failed fetch is reported as an IM connect failure with code -1.
                listener.onImConnectFailed(-1, "getTxConfig 失败");
            }

            // The exit result is ignored; logout runs next either way.
            private void leaveRoomOnConfigChange(Context context, long imSdkAppId, String userId, String txImToken,
                                                  long rtcSdkAppId, String rtcToken, RoomListener listener, int code, String msg) {
                new StringBuilder().append("leaveRoomOnChangeConfig: exitRoom ").append(msg);
                LiveTxManager.getInstance().logoutKaraokeRoom((logoutCode, logoutMsg) ->
                        txImLogout(context, imSdkAppId, userId, txImToken, rtcSdkAppId, rtcToken, listener, logoutCode, logoutMsg));
            }

            // The steps run in a fixed order: uninit the room service, detach the old delegate,
            // destroy the singleton, drop manager callbacks, then store a new shared instance in
            // karaokeRoom so later calls use it. The new instance has no delegate and no
            // RoomCallback until resetRoom runs again.
            private void txImLogout(Context context, long imSdkAppId, String userId, String txImToken,
                                     long rtcSdkAppId, String rtcToken, RoomListener listener, int code, String msg) {
                new StringBuilder().append("txImLogout: ").append(msg);

                TXRoomService.getInstance().unInit();
                karaokeRoom.setDelegate(null);
                TRTCKaraokeRoom.destroySharedInstance();
                TRTCKaraokeRoomManager.getInstance().removeCallback();
                karaokeRoom = TRTCKaraokeRoom.sharedInstance(context);

                loginRtcRoom((int) imSdkAppId, userId, txImToken, (int) rtcSdkAppId, rtcToken, listener);
            }
        });
    }

    /**
     * The callers narrow the long app ids to int. Both IM and RTC credentials go into one login
     * call, and the result is passed to onImConnectCallback.
     */
    private void loginRtcRoom(int imSdkAppId, String userId, String userSig, int rtcSdkAppId, String rtcUserSig, RoomListener listener) {
        new StringBuilder().append("rtcRoomLogin: ").append(userId);
        karaokeRoom.login(imSdkAppId, userId, userSig, rtcSdkAppId, rtcUserSig, (code, message) -> onImConnectCallback(listener, code, message));
    }

    /**
     * On failure the cached user info is cleared before the listener hears of it. On success only
     * onImConnect is called.
     */
    private static void onImConnectCallback(RoomListener listener, int code, String message) {
        if (code == 0) {
            listener.onImConnect();
            new StringBuilder().append("onSuccess: 腾讯连接IM成功... msg = ").append(message);
        } else {
            LiveUserInfoManager.clearCache();
            listener.onImConnectFailed(code, message);
            new StringBuilder().append("onFailed: 腾讯连接IM失败... msg = ").append(message);
        }
    }

    /**
     * 进房成功后：最小化恢复时还原缓存消息，否则按需发送进场消息
     */
    @Override
    public void onEnterRoomResult(boolean sendEnterMessage, LiveEnterRoomAsyncBean bean) {
        // When restoring from minimized, the messages cached in LiveRoomState are re-added to the
        // fragment (second argument true), and no entry message is sent. Otherwise an entry
        // message is sent only when sendEnterMessage is true.
        if (restoreFromMinimized) {
            List messages = LiveRoomState.getInstance().getMessages();
            LogUtil.debug("Dev", "最小化进入，恢复消息" + JsonUtils.toJson(messages));
            LiveRoomFragment fragment = getRoomFragment();
            if (fragment != null) {
                fragment.addMessages(messages, true);
            }
        } else if (sendEnterMessage) {
            onRoomEntered(bean);
        }
    }

    /**
     * 暂停腾讯背景音乐
     *
     * @param message 音乐 ID
     */
    @Override
    public void showToast(String message) {
        // Despite its name, message is the music id. The listener is told PAUSED before the pause
        // is attempted, so it hears PAUSED even when parsing or the SDK call throws, and the
        // exception is swallowed.
        new StringBuilder().append("pauseMusic: 暂停腾讯音乐...  musicId:").append(message);
        if (ObjectUtils.isNotNull(playStatusListener)) {
            playStatusListener.onStatusChanged(PlayStatus.PAUSED);
        }
        try {
            karaokeRoom.getBgmMusicAudioEffectManager().pausePlayMusic(Integer.parseInt(message));
        } catch (Exception e) {
            new StringBuilder().append("pauseMusic: 暂停腾讯音乐...").append(" exception:").append(e.getMessage());
        }
    }

    /**
     * 等级提升消息返回 false，其余消息返回 true
     */
    @Override
    public boolean isMessageBlocked(LiveMessage message) {
        return !(message instanceof LiveChatroomLevelUpMsg);
    }

    /**
     * 主播对其他麦位禁麦/开麦
     */
    @Override
    public void updateSeat(UiSeatModel tuple, ObjectStringListener muteListener) {
        // Only the host can act, and a null seat returns at once. Unmuting a muted seat needs the
        // manager's isUserMuted to be true for that user, or a toast is shown instead. Muting is
        // issued unconditionally.
        if (ObjectUtils.isNull(tuple)) {
            return;
        }

        if (!isHost) {
            return;
        }

        boolean muteState = tuple.isMute();
        int seatNumber = tuple.getIndex();
        String currentUserId = tuple.getUserId();

        new StringBuilder().append("hostMuteOther: 主播对用户操作").append(" mute = ").append(!muteState);

        if (muteState) {
            if (TxLantaRenManager.getInstance().isUserMuted(currentUserId)) {
                karaokeRoom.muteSeat(seatNumber, false, (code, message) -> onUnmuteSeatCallback(muteListener, code, message));
            } else {
                ToastUtil.showToastByResId(R.string.Live_host_cantunmute);
            }
        } else {
            karaokeRoom.muteSeat(seatNumber, true, (code, message) -> onMuteSeatCallback(muteListener, code, message));
        }
    }

    /**
     * TRUE with the SDK message on code 0, otherwise FALSE with the message.
     */
    private static void onUnmuteSeatCallback(ObjectStringListener muteListener, int code, String message) {
        if (code == 0) {
            muteListener.onResult(Boolean.TRUE, message);
        } else {
            new StringBuilder()
                    .append("onCallback: 主播禁麦/开麦(false)失败... code = ")
                    .append(code)
                    .append(" msg = ")
                    .append(message);
            muteListener.onResult(Boolean.FALSE, message);
        }
    }

    /**
     * Same result shape as onUnmuteSeatCallback, for the mute direction.
     */
    private static void onMuteSeatCallback(ObjectStringListener muteListener, int code, String message) {
        if (code == 0) {
            muteListener.onResult(Boolean.TRUE, message);
        } else {
            new StringBuilder()
                    .append("onCallback: 主播禁麦/开麦(true)失败... code = ")
                    .append(code)
                    .append(" msg = ")
                    .append(message);
            muteListener.onResult(Boolean.FALSE, message);
        }
    }

    /**
     * 删除一个群组属性
     */
    @Override
    public void updateRoomName(String event, String key) {
        // event is not used; key is deleted from the room's group attributes without a result.
        List keys = new ArrayList<>();
        keys.add(key);
        deleteGroupAttributes(keys);
    }

    /**
     * 播放腾讯背景音乐
     */
    @Override
    public void showNotice(String musicId, String url) {
        // startTime measures how long playback takes to report its start in onStart.
        long startTime = System.currentTimeMillis();
        String cachedUrl = ItemCache.getInstance().getCachedUrl(url);
        new StringBuilder().append("playMusic: 腾讯准备播放音乐...musicId:").append(musicId)
                .append(" url:").append(cachedUrl);
        if (ObjectUtils.isNotNull(playStatusListener)) {
            playStatusListener.onStatusChanged(PlayStatus.PREPARING);
        }
        TXAudioEffectManager effectManager = this.karaokeRoom.getBgmMusicAudioEffectManager();
        if (ObjectUtils.isNotNull(effectManager)) {
            // The observer is registered for this music id before startPlayMusic, so start and
            // progress events are not missed. musicId must be a decimal integer string;
            // Integer.parseInt is not wrapped in a try block here.
            effectManager.setMusicObserver(Integer.parseInt(musicId), new TXAudioEffectManager.TXMusicPlayObserver() {
                @Override
                public void onPlayProgress(int id, long curPtsMs, long durationMs) {
                    // 本地进度与 SDK 进度相差超过 2 秒时同步
                    String playingId = LivePlayerManager.getInstance().getPlayingMusicId();
                    // Positions are compared in seconds, using curPtsMs / 1000 against the
                    // player's current position. Example: player at 10 and SDK at 13500 ms gives
                    // 13, a difference of 3 > 2, so the player seeks. A difference of exactly 2
                    // does not seek.
                    if (ObjectUtils.isNotEmpty(playingId) && id == Integer.parseInt(playingId)
                            && Math.abs(LivePlayerManager.getInstance().getCurrentPosition() - curPtsMs / 1000L) > 2L) {
                        LivePlayerManager.getInstance().seekTo((int) curPtsMs);
                    }
                }

                @Override
                public void onStart(int id, int errCode) {
                    long costTime = System.currentTimeMillis() - startTime;
                    // A negative errCode stops the track held in currentMusicId and resets the
                    // player state, then records a music_state failure with the elapsed time.
                    if (errCode < 0) {
                        if (currentMusicId != 0 && ObjectUtils.isNotNull(effectManager)) {
                            effectManager.stopPlayMusic(currentMusicId);
                            LivePlayerManager.getInstance().resetPlayState();
                        }
                        HashMap map = new HashMap<>();
                        map.put("musicId", musicId);
                        map.put("musicName", "");
                        map.put("StreamState", "fail");
                        map.put("localPlayer", "0");
                        LiveEventTracker.getInstance().trackRequest("music_state", costTime, errCode, map);
                        new StringBuilder()
                                .append("onStart: 腾讯音乐播放失败... code = ")
                                .append(errCode);
                    }
                }

                @Override
                public void onComplete(int id, int errCode) {
                }
            });
            TXAudioEffectManager.AudioMusicParam param = new TXAudioEffectManager.AudioMusicParam(Integer.parseInt(musicId),
                    url);
            // publish makes TRTC mix the music into the published audio stream, so remote
            // listeners hear it.
            param.publish = true;
            // Any previous track is stopped before the new one starts. currentMusicId is updated
            // only after startPlayMusic returns.
            int playingMusicId = currentMusicId;
            if (playingMusicId != 0) {
                effectManager.stopPlayMusic(playingMusicId);
            }
            effectManager.startPlayMusic(param);
            currentMusicId = Integer.parseInt(musicId);
        }
    }

    /**
     * 发送默认进场消息，隐身进房时不发送
     */
    @Override
    public void onRoomEntered(LiveEnterRoomAsyncBean bean) {
        // Invisible entry sends nothing. So does a missing current user. The entry effect JSON is
        // attached only when bean is present.
        if (lantaRen != null && lantaRen.isEnterRoomInvisible()) {
            return;
        }
        LiveChatroomEnter enterMessage = new LiveChatroomEnter();
        RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotNull(currentUser)) {
            enterMessage.setUserId(currentUser.getUserId());
            enterMessage.setUserName(currentUser.getNickName());
            enterMessage.setPortrait(currentUser.getIconMagicUrl());
            enterMessage.setUser(currentUser);
            if (bean != null) {
                enterMessage.setEffect(JsonUtils.toJson(bean.getEntryRoomEffect()));
            }
            // Neither result is forwarded. A successful send is echoed to the local bus only for
            // non-hosts, by dispatchMessage.
            sendMessage(enterMessage, new RoomListener() {
                @Override
                public void onSendMessage() {
                }

                @Override
                public void onSendMessageFailed(int errorCode) {
                    new StringBuilder()
                            .append("onFailed: 发送默认进场消息失败... errorCode : ")
                            .append(errorCode);
                }
            });
        }
    }

    @Override
    public void setRoomTitle(String title) {
        // title is not used. This rejects the invitation id held by the manager and ignores the
        // result.
        String invitationId = TxLantaRenManager.getInstance().getInvitationId();
        karaokeRoom.rejectInvitation(invitationId,
                (code, message) -> ignoreCallback(code, message));
    }

    /**
     * 通过消息总线分发位置消息
     */
    @Override
    public void sendLocation(String locationId, LiveChatroomLocationMessage locationMessage) {
        // Posts straight to the local bus; nothing is sent through the SDK.
        LiveMessageBus.LiveMessageEvent event = new LiveMessageBus.LiveMessageEvent(locationId, locationMessage);
        LiveMessageBus.messageSubject.onNext(event);
    }

    /**
     * 重新绑定房间委托并刷新麦位信息
     */
    @Override
    public void clearMessages() {
        // resetRoom runs first, so the SDK delegate is bound before the model receives the
        // manager's current seat list.
        resetRoom();

        LantaRenModel roomModel = getRoomModel();
        if (roomModel != null) {
            roomModel.onSeatInfoUpdate(TxLantaRenManager.getInstance().getSeatInfos());
        }
    }

    /**
     * 设置 SDK 房间委托并注册 Karaoke 回调
     */
    @Override
    public void resetRoom() {
        // TxLantaRenManager stores the delegate and room, and the object it returns becomes the
        // SDK delegate. If the delegate is gone, the SDK delegate stays unchanged, but the
        // RoomCallback is still registered.
        LantaRenDelegate delegate = getDelegate();
        if (delegate != null) {
            karaokeRoom.setDelegate(TxLantaRenManager.getInstance().setDelegate(delegate).setRoom(lantaRen));
        }

        registerKaraokeCallback();
    }

    /**
     * 主播以 key/value 的形式更新群组属性
     */
    @Override
    public void enterRoomWithPass(String entity, String roomId, String pass, boolean preJoin, boolean invite, String mode, RoomListener handler) {
        // Only the host writes. A non-host call returns without notifying handler. As in
        // enterRoomWithTag, the roomId parameter is the attribute key.
        if (isHost) {
            HashMap attributes = new HashMap<String, String>();
            attributes.put(roomId, pass);
            updateGroupAttributes(attributes, handler);
        }
    }

    @Override
    public void applySeatChange(int index, String message) {
        // Same forwarding as muteSeat: type 1, the index and the message.
        LantaRenDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onRoomError(1, index, message);
        }
    }

    /**
     * 切换到指定麦位
     */
    @Override
    public void requestSeat(int taskModel, ObjectStringListener config) {
        // taskModel counts from zero, while SDK seat indexes here count from one. Example:
        // taskModel 0 targets seat 1. The move is attempted only when the manager reports the
        // target seat as empty; otherwise FALSE is returned at once.
        int newSeatIndex = taskModel + 1;
        new StringBuilder().append("switchSeat: 切换麦位 position = ").append(newSeatIndex);
        if (TxLantaRenManager.getInstance().isSeatEmpty(newSeatIndex)) {
            karaokeRoom.moveSeat(newSeatIndex, (code, message) -> onSwitchSeatCallback(config, code, message));
        } else {
            new StringBuilder().append("switchSeat: 目标麦位不可用... position = ").append(newSeatIndex);
            config.onResult(Boolean.FALSE, "");
        }
    }

    private static void onSwitchSeatCallback(ObjectStringListener config, int code, String message) {
        if (code == 0) {
            config.onResult(Boolean.TRUE, message);
        } else {
            new StringBuilder()
                    .append("onCallback: 切换麦位失败... code = ")
                    .append(code)
                    .append(" msg = ")
                    .append(message);
            config.onResult(Boolean.FALSE, message);
        }
    }

    @Override
    public void setSeatCount(int seatCount) {
    }

    /**
     * 锁定/解锁麦位
     */
    @Override
    public void lockSeat(int index, boolean lock, ObjectStringListener config) {
        // lock true closes the seat and false opens it, and the result goes to onLockSeatCallback.
        karaokeRoom.closeSeat(index, lock,
                (code, message) -> onLockSeatCallback(config, lock, code, message));
    }

    /**
     * config may be null, in which case results are dropped. Success text follows the lock value.
     */
    private static void onLockSeatCallback(ObjectStringListener config, boolean lock, int code, String message) {
        if (code == 0) {
            if (ObjectUtils.isNotNull(config)) {
                new StringBuilder()
                        .append("onCallback: 麦位锁定/解锁(")
                        .append(lock)
                        .append(")成功...");
                config.onResult(Boolean.TRUE, lock ? "座位已关闭" : "座位已开启");
            } else {
                new StringBuilder()
                        .append("onCallback: 麦位锁定/解锁(")
                        .append(lock)
                        .append(")成功... 回调对象是空的...");
            }
        } else {
            new StringBuilder()
                    .append("onCallback: 麦位锁定/解锁(")
                    .append(lock)
                    .append(")失败... code = ")
                    .append(code)
                    .append(" msg = ")
                    .append(message);
            if (ObjectUtils.isNotNull(config)) {
                config.onResult(Boolean.FALSE, message);
            }
        }
    }

    /**
     * 设置耳返开关
     */
    @Override
    public void setMuteAll(boolean enabled) {
        // Turns the ear monitor (hearing one's own voice) on or off.
        karaokeRoom.setVoiceEarMonitorEnable(enabled);
    }

    @Override
    public TRTCCloud getTrtcCloud() {
        // Exposes the room's TRTCCloud, or null when there is no room.
        return karaokeRoom != null ? karaokeRoom.getTRTCCould() : null;
    }

    @Override
    public void onMessageReceived(LiveMessage message) {
    }

    /**
     * Sink for SDK results that need no handling.
     */
    private static void ignoreCallback(int code, String message) {
    }

    /**
     * Null when the delegate is gone or holds no fragment.
     */
    private LiveRoomFragment getRoomFragment() {
        LantaRenDelegate delegate = getDelegate();
        if (delegate == null) {
            return null;
        }
        return delegate.getFragment();
    }

    /**
     * The weak reference is raw, so this casts. It returns null after the referent has been
     * cleared.
     */
    private LantaRenDelegate getDelegate() {
        return (LantaRenDelegate) delegateRef.get();
    }

    /**
     * Null when the delegate is gone or holds no model.
     */
    private LantaRenModel getRoomModel() {
        LantaRenDelegate delegate = getDelegate();
        if (delegate == null) return null;
        return delegate.getLantaRenModel();
    }

    /**
     * 注册 Karaoke 房间回调，负责生成 userSig
     */
    private void registerKaraokeCallback() {
        // The SDK asks for a userSig through onGenUserSig, and it is fetched from the API on the
        // io scheduler and delivered on the main thread. Every failure reports code 200001: an
        // empty body, an empty sig, or an HTTP exception whose own code and message go into the
        // text.
        TRTCKaraokeRoomManager.getInstance().addCallback(new TRTCKaraokeRoomManager.RoomCallback() {
            @Override
            public void onGenUserSig(String userId, TRTCKaraokeRoomManager.GenUserSigCallback callback) {
                ApiManager.getMainApi()
                        .getTxUserSid(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseResponse>() {
                            @Override
                            protected void onDone(BaseResponse response) {
                                // The data is cast to LiveTxUserSigBean; an empty sig counts as an
                                // error, not a success.
                                if (response != null && response.getData() != null) {
                                    String userSig = ((LiveTxUserSigBean) response.getData()).getUserSig();
                                    new StringBuilder().append("onDone: userSig 获取成功... userSig = ").append(userSig);
                                    if (ObjectUtils.isNotEmpty(userSig)) {
                                        callback.onSuccess(userSig);
                                    } else {
                                        callback.onError(200001, "userSig is empty...");
                                    }
                                } else {
                                    callback.onError(200001, "userSig response is empty...");
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (e != null) {
                                    int code = e.getCode();
                                    String msg = e.getMessage();
                                    callback.onError(200001, " code = " + code + " message = " + msg);
                                } else {
                                    callback.onError(200001, "api http error ...");
                                }
                            }
                        });
            }

            // Room create and destroy notifications are received but the callback is not
            // completed.
            @Override
            public void onRoomCreate(String roomId, TRTCKaraokeRoomManager.ActionCallback callback) {
                new StringBuilder().append("onRoomCreate: 房间创建了... roomId = ").append(roomId);
            }

            @Override
            public void onRoomDestroy(String roomId, TRTCKaraokeRoomManager.ActionCallback callback) {
                new StringBuilder().append("onRoomDestroy: 房间销毁了... roomId = ").append(roomId);
            }
        });
    }

    /**
     * On success the listener is told first, then the attribute snapshot is requested, then the
     * change listener is registered, then onInitDone runs. Failure forwards the SDK code and
     * message.
     */
    private void onJoinRoomCallback(RoomListener roomListener, int code, String message) {
        if (code == 0) {
            roomListener.onJoinRoom();
            fetchGroupAttributes();
            startLive();
            onInitDone();
            new StringBuilder().append("onCallback: 腾讯SDK加入房间成功... msg = ").append(message);
        } else {
            roomListener.onJoinRoomFailed(code, message);
            new StringBuilder().append("onCallback: 腾讯SDK加入房间失败... msg = ").append(message);
        }
    }

    /**
     * The duration tracker stops and a leave_room_origin event is recorded whether the exit
     * succeeded or not.
     */
    private static void onExitRoomCallback(RoomListener roomListener, int code, String message) {
        LantaRenDurationTracker.getInstance().stop();
        if (code == 0) {
            roomListener.onExitRoom();
        } else {
            roomListener.onExitRoomFailed(code);
            new StringBuilder().append("onCallback: 退出房间失败... code = ").append(code).append(" msg = ").append(message);
        }

        HashMap map = new HashMap();
        map.put("leave_room_origin", "leaveRoomPreJoinRoom");
        LiveEventTracker.getInstance().trackRequestName("leave_room_origin", map);
    }

    /**
     * Only failure clears the exiting flag set by setMicState.
     */
    private static void onLeaveSeatCallback(RoomListener roomListener, int code, String message) {
        if (code == 0) {
            roomListener.onLeaveSeat();
        } else {
            TxLantaRenManager.getInstance().setExitingRoom(false);
            roomListener.onLeaveSeatFailed(code);
        }
    }

    private void onInitDone() {
    }

    /**
     * 拉取当前房间的全部群组属性
     */
    private void fetchGroupAttributes() {
        // An empty key list asks the IM SDK for all attributes. The flags true, true, false let
        // musicInfo through for non-hosts and skip notification on this path. Errors are ignored.
        ArrayList<String> keys = new ArrayList<>();
        V2TIMManager.getGroupManager().getGroupAttributes(roomId, keys, new V2TIMValueCallback() {
            public void handleAttributes(Map groupAttributeMap) {
                handleKvInfo(groupAttributeMap, true, true, false);
            }

            @Override
            public void onSuccess(Object param) {
                handleAttributes((Map) param);
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    /**
     * 更新群组属性，失败时上报埋点
     */
    private void updateGroupAttributes(HashMap groupAttributes, RoomListener roomListener) {
        // startTime measures the round trip reported in the kv_update_fail event.
        long startTime = System.currentTimeMillis();
        V2TIMManager.getGroupManager().setGroupAttributes(roomId, groupAttributes, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (ObjectUtils.isNotNull(roomListener)) {
                    roomListener.onSendKvInfo();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (ObjectUtils.isNotNull(roomListener)) {
                    roomListener.onSendKvInfoFailed(code);
                }
                String requestParam = "";
                // 取最后一个 key 作为请求来源
                Iterator iterator = groupAttributes.keySet().iterator();
                // Keeps overwriting, so the last key in HashMap iteration order wins. The callers
                // here pass single-entry maps, so it is simply that key.
                while (iterator.hasNext()) {
                    requestParam = (String) iterator.next();
                }
                long endTime = System.currentTimeMillis();
                HashMap map = new HashMap();
                map.put("error_msg", desc);
                map.put("RequestSource", requestParam);

                LiveEventTracker.getInstance().trackRequest("kv_update_fail", endTime - startTime, code, map);
            }
        });
    }

    /**
     * 附加粉丝团与勋章信息后编码并发送房间文本消息
     */
    private void sendMessage(LiveMessage message, RoomListener config) {
        // A null message, or one that encodes to empty content, fails with -1 without any SDK
        // call. config may be null throughout.
        if (ObjectUtils.isNotNull(message)) {
            TextMessageExtraBean extraInfo = new TextMessageExtraBean();
            LantaRenDelegate delegate = getDelegate();
            if (delegate != null) {
                extraInfo.setLordeRioLevelRight(delegate.getLordeRioBackground());
                extraInfo.setMedalList(delegate.getMedalList());
            }
            // The extra is set before encoding so it travels inside the sent content. Without a
            // delegate it is an empty bean.
            message.setBaseExtra(JsonUtils.toJson(extraInfo));

            String content = LiveMessageCodec.getInstance().encodeMessage(message);
            if (ObjectUtils.isNotEmpty(content)) {
                karaokeRoom.sendRoomTextMsg(content, (code, desc) -> onSendMessageCallback(config, message, code, desc));
            } else {
                if (ObjectUtils.isNotNull(config)) {
                    config.onSendMessageFailed(-1);
                }
            }
        } else {
            if (ObjectUtils.isNotNull(config)) {
                config.onSendMessageFailed(-1);
            }
        }
    }

    /**
     * The local echo through dispatchMessage happens only after the SDK confirms the send.
     */
    private void onSendMessageCallback(RoomListener config, LiveMessage message, int code, String desc) {
        if (code == 0) {
            if (ObjectUtils.isNotNull(config)) {
                config.onSendMessage();
            }
            dispatchMessage(message);
        } else {
            if (ObjectUtils.isNotNull(config)) {
                config.onSendMessageFailed(code);
            }
        }
    }

    /**
     * 将发送成功的消息投递到本地消息总线
     */
    private void dispatchMessage(LiveMessage message) {
        // Entry messages are echoed only for non-hosts. Follow messages first copy their own user
        // into userInfoSelf. Common type messages are not echoed, and all other types are posted
        // as they are.
        if (ObjectUtils.isNotNull(message)) {
            if (message instanceof LiveChatroomEnter) {
                if (!isHost) {
                    LiveMessageBus.messageSubject.onNext(new LiveMessageBus.LiveMessageEvent(roomId, message));
                }
            } else if (message instanceof LiveChatroomFollowMsg) {
                LiveChatroomFollowMsg followMsg = (LiveChatroomFollowMsg) message;
                followMsg.setUserInfoSelf(message.getUser());
                LiveMessageBus.messageSubject.onNext(new LiveMessageBus.LiveMessageEvent(roomId, followMsg));
            } else if (!(message instanceof LiveTxAndRyCommonMessage)) {
                LiveMessageBus.messageSubject.onNext(new LiveMessageBus.LiveMessageEvent(roomId, message));
            }
        }
    }

    /**
     * Empty or unparseable JSON leaves the previous cache untouched. Otherwise the cache is
     * replaced, and for each cached user every seat is visited: seats matching the user id get
     * avatar, name and border. Work grows as users times seats, followed by one refresh.
     */
    private void updateUserInfoMap(String json) {
        Type type = new TypeToken<HashMap<String, TxRoomInfo.userInfo>>() {
        }.getType();
        HashMap<String, TxRoomInfo.userInfo> tempMap = JsonUtils.fromJsonByType(json, type);
        if (ObjectUtils.isMapNotEmpty(tempMap) && ObjectUtils.isMapNotEmpty(tempMap)) {
            userInfoMap.clear();
            userInfoMap.putAll(tempMap);
            LantaRenModel roomModel = getRoomModel();
            if (roomModel != null) {
                ArrayList<UiSeatModel> seats = roomModel.getUiSeatModels();
                for (Map.Entry<String, TxRoomInfo.userInfo> entry : userInfoMap.entrySet()) {
                    String userId = entry.getKey();
                    TxRoomInfo.userInfo roomInfo = entry.getValue();
                    for (UiSeatModel seat : seats) {
                        String id = seat.getUserId();
                        UiMemberModel member = seat.getMember();
                        if (ObjectUtils.isNull(member)) {
                            member = new UiMemberModel();
                        }
                        if (userId.equals(id)) {
                            member.setPortrait(roomInfo.getUserAvatar());
                            member.setUserName(roomInfo.getUserName());
                            seat.setAvatarBorder(roomInfo.getAvatarBorder());
                        }
                        // setMember runs for every seat on every pass, so seats without a member
                        // get an empty one.
                        seat.setMember(member);
                    }
                }
                refreshSeatList();
            }
        }
    }

    /**
     * 处理群组属性（KV）变化
     *
     * @param groupAttributes 群组属性，可能为 null
     * @param stopPlaying     为 true 时只处理 TXRoomInfo
     */
    private void handleKvInfo(Map groupAttributes, boolean playByPause, boolean randomTwist, boolean stopPlaying) {
        // playByPause lets musicInfo through for non-hosts. randomTwist skips notification.
        // stopPlaying limits handling to TXRoomInfo. Without a delegate nothing is processed, and
        // entries are cast to String pairs.
        LantaRenDelegate delegate = getDelegate();
        if (delegate == null) return;
        if (ObjectUtils.isMapNotEmpty(groupAttributes)) {
            for (Map.Entry<String, String> entry : ((Map<String, String>) groupAttributes).entrySet()) {
                String name = entry.getKey();
                String key = entry.getValue();

                if (stopPlaying) {
                    if (!TextUtils.equals(name, "TXRoomInfo")) {
                        continue;
                    }
                }
                // Entries with an empty key or value are skipped, so a cleared attribute is not
                // delivered to the delegate.
                if (ObjectUtils.isNotEmpty(name) && ObjectUtils.isNotEmpty(key)) {
                    switch (name) {
                        case "videoRoomBannedInfo":
                            // Repeated values are not forwarded again; the same applies to
                            // roomDayRank, roomHostRank and hotAndUserSort.
                            if (ObjectUtils.isNotEmpty(key) && !key.equals(lastVideoRoomBannedInfo)) {
                                delegate.onVideoBanned(key);
                                lastVideoRoomBannedInfo = key;
                            }
                            break;

                        case "banUsers":
                            delegate.onBlackListChanged(key);
                            break;

                        case "topFans":
                            delegate.onTopFansChanged(key);
                            break;

                        case "inviteSetting":
                            delegate.onInviteSettingChanged(key);
                            break;

                        case "Live_Moderators":
                            if (!TextUtils.isEmpty(key)) {
                                // Comma-separated ids become a fixed-size list. Example: "12,34"
                                // becomes ["12", "34"].
                                String[] kvsArray = key.split(",");
                                List idList = Arrays.asList(kvsArray);
                                delegate.setDayRankList(idList);
                            }
                            new StringBuilder().append("updateKvInfo: ").append(key);
                            break;

                        case "giftCount":
                            delegate.onGiftCountChanged(key);
                            break;

                        case "upgrade":
                            delegate.onUpgradeLevelChanged(key);
                            break;

                        case "bannedRoom":
                            new StringBuilder().append("updateKvInfo: 收到房间被BAN的KV属性... value = ").append(key);
                            // Only the value "2" reaches the delegate.
                            if (ObjectUtils.isNotEmpty(key) && "2".equals(key)) {
                                delegate.onBannedInfoChanged(key);
                            }
                            break;

                        case "roomInfo":
                            // mediaType is forwarded only when the JSON changes and parses.
                            // lastRoomInfo is updated even when parsing fails, so the same value
                            // is not parsed twice.
                            if (!TextUtils.equals(lastRoomInfo, key)) {
                                LiveRoomInfoKvBean roomInfoKvBean = JsonUtils.fromJson(key, LiveRoomInfoKvBean.class);
                                if (roomInfoKvBean != null) {
                                    delegate.onMediaTypeChanged(roomInfoKvBean.getMediaType());
                                }
                            }
                            lastRoomInfo = key;
                            break;

                        case "roomRank":
                            delegate.onRankChanged(key);
                            break;

                        case "roomDayRank":
                            new StringBuilder().append("updateKvInfo: receiver roomDayRank kv... value = ").append(key);
                            if (ObjectUtils.isNotEmpty(key) && !key.equals(lastRoomDayRank)) {
                                delegate.onDayRankChanged(key, 0);
                                lastRoomDayRank = key;
                            }
                            break;

                        case "roomHostRank":
                            new StringBuilder().append("updateKvInfo: receiver roomHostRank kv... value = ").append(key);
                            if (ObjectUtils.isNotEmpty(key) && !key.equals(lastRoomHostRank)) {
                                delegate.onDayRankChanged(key, 3);
                                lastRoomHostRank = key;
                            }
                            break;

                        case "hotAndUserSort":
                            new StringBuilder().append("updateKvInfo: receiver hotAndUserSort kv... value = ").append(key);
                            if (ObjectUtils.isNotEmpty(key) && !key.equals(lastHotAndUserSort)) {
                                delegate.onHotAndUserSortChanged(key);
                                lastHotAndUserSort = key;
                            }
                            break;

                        case "InviteUsers":
                            delegate.onInviteUsersChanged(key);
                            break;

                        case "musicInfo":
                            // The host's own musicInfo changes are ignored, and audience members
                            // apply it only from the fetched snapshot.
                            if (!delegate.isHost() && playByPause) {
                                LiveTxMusicManager.getInstance().updateMusicInfo(key);
                            }
                            break;

                        case "TXRoomInfo":
                            // The cached value is stored before parsing, so an identical value is
                            // not parsed again even if the first parse failed.
                            if (!TextUtils.equals(lastTxRoomInfo, key)) {
                                lastTxRoomInfo = key;
                                updateUserInfoMap(key);
                            }
                            break;

                        case "gameRoomGameInfo":
                            if (!TextUtils.equals(lastGameRoomGameInfo, key)) {
                                // Forwarded to onNoticeChanged only when the value differs from
                                // the last one.
                                delegate.onNoticeChanged(key);
                            }
                            lastGameRoomGameInfo = key;
                            break;

                        case "groupPk":
                            new StringBuilder().append("updateKvInfo: 收到房间pk相关的KV属性... value = ").append(key);
                            // The delegate hears every PK value, but the seat list refreshes only
                            // when the value changes.
                            delegate.onPkInfoChanged(key);
                            if (!TextUtils.equals(lastGroupPk, key)) {
                                lastGroupPk = key;
                                refreshSeatList();
                            }
                            break;

                        case "notification":
                            // Skipped on the fetch path, so a stored notification is delivered
                            // only through the change listener or the enterRoom snapshot.
                            if (randomTwist) break;
                            delegate.onNotification(key);
                            break;

                        case "lordeRioLevelRight":
                            new StringBuilder().append("updateKvInfo: 收到粉丝团气泡KV属性... value = ").append(key);
                            if (ObjectUtils.isNotEmpty(key)) {
                                try {
                                    LiveLordeRioBackgroundBean lordeRioBackgroundBean = JsonUtils.fromJson(key, LiveLordeRioBackgroundBean.class);
                                    // Applied only when the bean's user id, as a string, equals
                                    // the current user's id. JSON errors are swallowed.
                                    if (lordeRioBackgroundBean != null && ObjectUtils.isNotEmpty(LiveUserInfoManager.getCurrentUserId()) && LiveUserInfoManager.getCurrentUserId().equals(String.valueOf(lordeRioBackgroundBean.getUserId()))) {
                                        delegate.syncLordeRioInfo(lordeRioBackgroundBean);
                                    }
                                } catch (Exception e) {
                                    // 解析失败时忽略
                                }
                            }
                            break;

                        default:
                            // Keys not listed above are ignored.
                            new StringBuilder().append("onGroupAttributeChanged: 没有定义的 KV Key... key = ").append(name);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 音频路由固定为耳机
     */
    @Override
    public void setOnlineListener(AudioRouteListener routeListener) {
        // Reports HEADSET immediately, whatever device is connected.
        routeListener.onAudioRouteSelected(AudioRouteType.HEADSET);
    }

    /**
     * 发送上麦/下麦请求消息
     */
    @Override
    public void inviteUser(String event, String content, RoomListener handler) {
        // Same type 100 message as performRoomAction, but both send results go to handler as
        // onSendMessage and onSendMessageFailed, so handler must be non-null.
        LiveTxAndRyCommonMessage localMessage = new LiveTxAndRyCommonMessage();
        localMessage.setContent(content);
        localMessage.setName(event);
        localMessage.setMessageType(100);
        sendMessage(localMessage, new RoomListener() {
            @Override
            public void onLeaveSeat() {
                RoomListener.super.onLeaveSeat();
            }

            @Override
            public void onSendMessageFailed(int errorCode) {
                new StringBuilder()
                        .append("modifyPublishBoard: 发送上麦/下麦请求失败... event = ")
                        .append(event)
                        .append(" content = ")
                        .append(content);

                handler.onSendMessageFailed(errorCode);
            }

            @Override
            public void onSendMessage() {
                new StringBuilder()
                        .append("onCallback:发送上麦/下麦请求成功... event = ")
                        .append(event)
                        .append(" content = ")
                        .append(content);

                handler.onSendMessage();
            }

            @Override
            public void onEnterSeatFailed(int errorCode) {
                RoomListener.super.onEnterSeatFailed(errorCode);
            }

            @Override
            public void onImConnect() {
                RoomListener.super.onImConnect();
            }

            @Override
            public void onExitRoom() {
                RoomListener.super.onExitRoom();
            }

            @Override
            public void onJoinRoom() {
                RoomListener.super.onJoinRoom();
            }

            @Override
            public void onEnterSeat() {
                RoomListener.super.onEnterSeat();
            }

            @Override
            public void onLeaveSeatFailed(int errorCode) {
                RoomListener.super.onLeaveSeatFailed(errorCode);
            }

            @Override
            public void onSendKvInfoFailed(int errorCode) {
                RoomListener.super.onSendKvInfoFailed(errorCode);
            }

            @Override
            public void onSendKvInfo() {
                RoomListener.super.onSendKvInfo();
            }

            @Override
            public void onExitRoomFailed(int errorCode) {
                RoomListener.super.onExitRoomFailed(errorCode);
            }

            @Override
            public void onImConnectFailed(int errorCode, String errorMessage) {
                RoomListener.super.onImConnectFailed(errorCode, errorMessage);
            }

            @Override
            public void onJoinRoomFailed(int errorCode, String errorMessage) {
                RoomListener.super.onJoinRoomFailed(errorCode, errorMessage);
            }

            @Override
            public void onPublishBoard() {
                RoomListener.super.onPublishBoard();
            }

            @Override
            public void onPublishBoardFailed(int errorCode) {
                RoomListener.super.onPublishBoardFailed(errorCode);
            }
        });
    }

    /**
     * 删除一个群组属性，结果通过回调通知
     */
    @Override
    public void requestBooleanResult(String event, String content, BooleanCallback callback) {
        // event is not used; content is the key deleted, and callback gets TRUE or FALSE.
        List<String> keys = new ArrayList<>();
        keys.add(content);
        deleteGroupAttributesWithCallback(keys, callback);
    }

    /**
     * 拒绝用户的上麦申请
     */
    @Override
    public void loadAvatar(String userId, ObjectStringListener tuple) {
        // Looks up the user's pending invitation id in the manager's inviter map and rejects it. A
        // user with no entry passes null to the SDK.
        karaokeRoom.rejectInvitation(
                TxLantaRenManager.getInstance()
                        .getInviterMap()
                        .get(userId),
                (code, message) -> onRejectSeatCallback(tuple, userId, code, message));
    }

    /**
     * On success the user's request status is set to 2 in the manager, and the model receives the
     * updated request list.
     */
    private void onRejectSeatCallback(ObjectStringListener tuple, String userId, int code, String message) {
        if (code == 0) {
            tuple.onResult(Boolean.TRUE, message);
            LantaRenModel roomModel = getRoomModel();
            if (roomModel != null) {
                roomModel.onRequestSeatListChanged(TxLantaRenManager.getInstance().updateSeatRequests(userId, 2));
            }
        } else {
            new StringBuilder()
                    .append("rejectEnterSeat: 拒绝上麦申请失败... code = ")
                    .append(code)
                    .append(" msg = ")
                    .append(message);

            tuple.onResult(Boolean.FALSE, message);
        }
    }

    /**
     * 同意用户的上麦申请
     */
    @Override
    public void loadSeatInfo(String inviteType, ObjectStringListener handler) {
        // inviteType is the user id used to look up the pending invitation to accept.
        karaokeRoom.acceptInvitation(
                TxLantaRenManager.getInstance()
                        .getInviterMap()
                        .get(inviteType),
                (code, message) -> onAcceptSeatCallback(handler, inviteType, code, message));
    }

    /**
     * Mirrors onRejectSeatCallback, and it also records status 2 for the user.
     */
    private void onAcceptSeatCallback(ObjectStringListener handler, String userId, int code, String message) {
        if (code == 0) {
            handler.onResult(Boolean.TRUE, message);
            LantaRenModel roomModel = getRoomModel();
            if (roomModel != null) {
                roomModel.onRequestSeatListChanged(TxLantaRenManager.getInstance().updateSeatRequests(userId, 2));
            }
        } else {
            new StringBuilder().append("onCallback: 同意上麦申请失败... code = ").append(code).append(" msg = ").append(message);
            handler.onResult(Boolean.FALSE, message);
        }
    }

    /**
     * 接受主播的上麦邀请
     */
    @Override
    public void removeUser(String userId) {
        // userId is not used. The invitation accepted is the one stored in the manager.
        String invitationId = TxLantaRenManager.getInstance().getInvitationId();
        karaokeRoom.acceptInvitation(invitationId, (code, message) -> onAcceptInviteCallback(code, message));
    }

    /**
     * A failed accept has no effect beyond this branch.
     */
    private static void onAcceptInviteCallback(int code, String message) {
        if (code != 0) {
            new StringBuilder().append("onCallback: 同意接收主播邀请上麦失败... code = ").append(code).append(" msg = ").append(message);
        }
    }

    /**
     * 重新拉取群组属性
     */
    @Override
    public void setAdminState(String userId, String event, ObjectStringListener config) {
        // All arguments are ignored; this only re-pulls the attribute snapshot with the fetch-path
        // flags.
        fetchGroupAttributes();
    }

    @Override
    public void refreshRoom() {
    }

    /**
     * 向用户发送上麦邀请
     */
    @Override
    public void showError(String userId) {
        // Sends a live_tx_seat_invite invitation with empty content. Its id is not kept, and
        // failures have no further effect.
        karaokeRoom.sendInvitation("live_tx_seat_invite", userId, "",
                (code, message) -> onSendInviteCallback(code, message));
    }

    private static void onSendInviteCallback(int code, String message) {
        if (code != 0) {
            new StringBuilder()
                    .append("onCallback: 发送邀请上麦失败... code = ")
                    .append(code)
                    .append(" msg = ")
                    .append(message);
        }
    }

    /**
     * 设置播放状态监听器
     */
    @Override
    public void setGiftListener(PlaybackCallback player) {
        // The same listener goes to the manager too, so both report play state to one place.
        this.playStatusListener = player;
        TxLantaRenManager.getInstance().setPlayer(player);
    }

    /**
     * 离开房间
     */
    @Override
    public void showBanner(LiveRoomCallback callback, String info) {
        // Passes false and info to LiveRoomState.leaveRoom, which does the actual leaving.
        LiveRoomState.getInstance().leaveRoom(callback, false, info);
    }

    /**
     * 切换 K 歌模式与普通模式
     *
     * @param isLoading true 为 K 歌模式，false 为普通模式
     */
    @Override
    public void setLoading(boolean isLoading) {
        // Without current music info only the refresh runs.
        LiveRoomMusicInfoBean currentMusicInfo = LivePlayerManager.getInstance().getMusicInfo();

        if (isLoading) {
            if (currentMusicInfo != null) {
                currentMusicInfo.setMusicMode(MusicMode.K_SONG.type);
            }
        } else {
            if (currentMusicInfo != null) {
                currentMusicInfo.setMusicMode(MusicMode.NORMAL.type);
            }
        }
        LivePlayerManager.getInstance().refreshMusicInfo();
    }

    @Override
    public void setPlaying(boolean isPlaying) {
    }

    /**
     * 设置背景音乐音量
     *
     * @param anInt 音量
     */
    @Override
    public void setRoomStatus(int anInt) {
        // The SDK volume call and the kv_tx_music_volume event are inside a try block. The player
        // volume is set afterwards even when the SDK call throws.
        new StringBuilder().append("setMusicVolume: 设置腾讯音乐音量... volume = ").append(anInt);
        try {
            karaokeRoom.getBgmMusicAudioEffectManager().setAllMusicVolume(anInt);
            HashMap map = new HashMap();
            map.put("musicVolume", String.valueOf(anInt));
            LiveEventTracker.getInstance().trackRequest("kv_tx_music_volume", 0L, 0, map);
        } catch (Exception e) {
            new StringBuilder().append("setMusicVolume: 设置腾讯音乐音量...").append(" exception:").append(e.getMessage());
        }
        LivePlayerManager.getInstance().setVolume(anInt);
    }

    @Override
    public void bindRoomModel(UiRoomModel uiRoomModel) {
    }

    /**
     * 设置音频采集音量
     */
    @Override
    public void setTimer(int param) {
        // The name aside, this sets the capture volume. 0 silences the host's microphone in the
        // seat and mute paths.
        karaokeRoom.setAudioCaptureVolume(param);
    }

    @Override
    public void appendMessage(String userId, LiveMessage message) {
        // userId is not used; the message is sent without a listener.
        sendMessage(message, null);
    }

    @Override
    public int getOnlineCount() {
        // Returns the TX volume percent held by the player manager, not a user count.
        return LivePlayerManager.getInstance().getTxVolumePercent();
    }

    @Override
    public void closeRoom() {
    }

    @Override
    public void setUserListener(RoomListener roomListener) {
        // Reports onEnterSeat immediately without any SDK call.
        roomListener.onEnterSeat();
    }

    /**
     * 恢复播放腾讯背景音乐
     *
     * @param id 音乐 ID
     */
    @Override
    public void setBackground(String id) {
        // STARTED is reported before the resume attempt; parse or SDK exceptions are swallowed.
        if (ObjectUtils.isNotNull(playStatusListener)) {
            playStatusListener.onStatusChanged(PlayStatus.STARTED);
        }
        try {
            karaokeRoom.getBgmMusicAudioEffectManager().resumePlayMusic(Integer.parseInt(id));
        } catch (Exception e) {
            new StringBuilder().append("resumeMusic: 腾讯音乐恢复播放...").append(" exception:").append(e.getMessage());
        }
    }

    /**
     * 取消自己的上麦申请
     */
    @Override
    public void setSeatListener(ObjectStringListener listener) {
        // Cancels with the id stored by requestSeatAfterPermission, which is null when no request
        // was sent.
        karaokeRoom.cancelInvitation(invitationId, (code, message) -> onCancelSeatCallback(listener, code, message));
    }

}
