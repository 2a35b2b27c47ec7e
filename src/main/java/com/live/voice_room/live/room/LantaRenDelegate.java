/*
 * Runs one voice-room screen for a host or a viewer. requestRoomDetail loads the room, picks a
 * LiveAction by sdkType and starts entry. IM connect then leads through the Bluetooth and
 * record-audio permission requests to either resuming a room this client already holds or joining
 * it fresh. Pushes from the LantaRenModel streams, RoomMessageBus and the RoomEventListener
 * callbacks become RoomView calls and updates to shared state such as lantaRen, seatStatus,
 * blackList, inviteUsers and giftCounts. Methods that use lantaRen or liveAction directly need the
 * room detail to have loaded. One-off requests are kept in requestDisposables and stream
 * subscriptions in listenerDisposables.
 */
package com.live.voice_room.live.room;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import account.AccountManager;
import account.LoginParams;

import action.ActionCallback;
import action.AudioRouteListener;
import action.InviteContext;
import action.LiveAction;
import action.PermissionCallback;
import action.ResultCallback;
import action.RoomContext;
import action.RoomEventListener;
import action.SeatContext;

import adapter.SeatListAdapter;

import api.ApiService;

import resource.ResourceProvider;

import bus.RoomMessageBus;

import cache.RoomMessageCache;

import callback.GiftCountCallback;
import callback.RoomStepCallback;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import java.util.Objects;
import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.InviteSetBean;
import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.drarelia.common.entity.LiveMedalListBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.common.entity.VoiceSeatInfo;
import com.drarelia.common.recharge.manager.LiveRechargeManager;
import com.obrerel.model.User;
import com.drarelia.inter.AudioRouteType;
import com.drarelia.lifecycle.RoomLifecycle;
import com.drarelia.lifecycle.LantaRenLifecycle;
import com.drarelia.model.TextMessageExtraBean;
import com.drarelia.model.UiRoomModel;
import com.drarelia.model.UiSeatModel;
import com.drarelia.model.LantaRenModel;
import com.drarelia.model.message.LiveChatroomEnter;
import com.drarelia.model.message.LiveChatroomFanLevelUp;
import com.drarelia.model.message.LiveChatroomGift;
import com.drarelia.model.message.LiveChatroomLocationMessage;
import com.drarelia.model.message.LiveMessage;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.model.net.BaseBean;
import com.live.voice_room.live.manager.mix.config.MusicMode;
import com.live.voice_room.live.model.EntryRoomEffectModel;
import com.live.voice_room.live.model.LordeRioUserUpgradeMessage;
import com.live.voice_room.live.model.HotAndUserSortBean;
import com.live.voice_room.live.model.NotificationMessageDto;
import com.live.voice_room.live.model.RoomDayRankKvBean;
import com.live.voice_room.live.model.RoomRankKvBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.live.voice_room.live.model.bean.InviteStatusBean;
import com.live.voice_room.live.model.bean.LiveGuideJoinFansClubBean;
import com.live.voice_room.live.model.bean.LiveLevelUpgradeBean;
import com.live.voice_room.live.model.bean.LiveResourceDetailBean;
import com.live.voice_room.live.model.bean.LiveSendGiftContinuousClickBean;
import com.live.voice_room.live.model.queue.LiveRoomMusicInfoBean;
import com.live.voice_room.live.provide.RoomOwnerType;
import com.live.voice_room.live.room.end.LiveEndActivity;
import com.live.voice_room.live.widget.RoomTitleBar;

import confirm.ConfirmDialog;

import dispatch.EntryEffectManager;
import dispatch.RankKvDispatcher;
import dispatch.RoomKvManager;
import dispatch.ServerTimeManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import exit.RoomExitCallback;

import factory.LiveActionFactory;

import focus.FanGuideManager;
import focus.FocusGuideManager;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import music.MusicCallback;
import music.MusicManager;

import api.ApiObserver;
import com.drarelia.base.utils.ImageUrlHelper;

import observer.RoomObserver;

import permission.PermissionHost;

import player.PlayerManager;

import io.reactivex.Observable;

import roomcache.RoomCache;

import roomui.RoomView;

import seat.RoomStateObserver;
import seat.SeatManager;

import seatdialog.RequestSeatDialog;
import seatdialog.SeatDialog;

import com.drarelia.base.utils.SpUtils;

import support.ErrorDialog;
import support.RoomReportHelper;
import support.TempFileCleaner;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;

import user.UserManager;
import user.UserSessionManager;

import com.obrerel.ui.live.util.JsonUtils;
import util.LoginJumper;
import util.RoomEventTypes;
import com.drarelia.base.utils.ToastUtils;

public class LantaRenDelegate implements RoomContext, SeatContext, InviteContext, RoomTitleBar.RoomTitleBarListener, DefaultLifecycleObserver, RoomEventListener, PermissionHost {
    /**
     * Marks that the interactive-user report was sent for this join. joinRoom clears it and
     * sendLiveMessage reports only while it is false. reportInteractiveUsers sets it before its
     * request, so even a failed report goes out only once per join.
     */
    public boolean interactiveStarted;
    /**
     * Built anew each time showRequestSeatDialogFromList runs. onInviteRemoved and the
     * invite-status callback touch it only when it is non-null, and the latter refreshes it only
     * while it is visible.
     */
    public RequestSeatDialog requestSeatDialog;
    /**
     * Reused for each IM connect report: it is cleared, then filled with the stored IM token only,
     * so no key carries over from an earlier attempt.
     */
    public HashMap<String, String> imConnectStats;
    /**
     * Receives audio route changes forwarded by registerAudioRouteListener. It stays null until
     * setMusicCallback is called, and until then a route change is only stored in audioRouteType.
     */
    public MusicCallback musicCallback;
    public AudioRouteType audioRouteType;
    /**
     * Raw comma-separated black-list string from onBlackListUpdate. isInBlackList splits it on
     * every call, while blackList holds the same split made once.
     */
    public String blackListValue;
    /**
     * Last fan-club guide response. showFanPopup reads its pop condition, and getGuideJoinBean
     * exposes it.
     */
    public LiveGuideJoinFansClubBean guideJoinBean;
    /**
     * Set just before liveAction.enterRoom. onIMConnected and onIMConnectFailed subtract it to
     * time the IM connection.
     */
    public long connectStartTime;
    /**
     * Set in joinRoom. onJoinRoomSuccess and onJoinRoomFailed subtract it to track how long
     * joining took.
     */
    public long joinStartTime;
    /**
     * Set from outside through setUserClosedBeforeJoin. While it is true, joinRoom returns at
     * once, and onJoinRoomSuccess stops before any setup, with viewers quitting the room.
     */
    public boolean userClosedBeforeJoin;
    /**
     * Per-room daily cap for the fan guide, copied from the pop condition. At its default of 0,
     * canShowFanGuide returns false because 0 < 0 fails.
     */
    public int maxPopCount;
    /**
     * Daily cap on the fan guide across all rooms; canShowFanGuide checks it before the per-room
     * cap.
     */
    public int totalMaxPopCount;
    /**
     * Minimum gift price for the gift guide in onSendGiftSuccess. At 0, before the pop condition
     * loads, any non-negative price passes.
     */
    public int sentBcoin;
    /**
     * Passed to view.showGiftGuide, and added to the watch value in showFanPopup.
     */
    public int popTime;
    /**
     * Start time of the room-detail request; both its success and failure handlers read it to
     * track the request's duration.
     */
    public long roomDetailStartTime;
    /**
     * Chosen by LiveActionFactory from sdkType when the room detail arrives, and null before that.
     * Most seat, message and music methods call it without a null check; sendLiveAction and
     * sendLiveMessage check it and only log when it is missing.
     */
    public LiveAction liveAction;
    public int giftDisplayType;
    /**
     * Created lazily in createRoom and registered with the room lifecycle. requestRoomDetail binds
     * it to the room and liveAction, and handleMessage notifies it after every message.
     */
    public RoomObserver roomObserver;
    public String roomSessionId;
    /**
     * Chooses between the createAndJoinRoom and joinRoom tracking names. In onJoinRoomSuccess it
     * also decides whether the view's room disposable is added to requestDisposables.
     */
    public boolean isCreateRoom;
    /**
     * Created on the first 7001 room-detail error and reused for later ones.
     */
    public ErrorDialog dialog;
    /**
     * Black list split once, for isUserBlacklisted. It is null when the last update was empty,
     * which isUserBlacklisted treats as nobody blocked.
     */
    public String[] blackList;
    public boolean isMusicModel;
    /**
     * SDK type from the room detail. It picks the LiveAction; the value 2 also caches every
     * incoming message and registers liveAction as a room state observer.
     */
    public int sdkType;
    /**
     * Room detail from the server, null until requestRoomDetail succeeds. The invite and
     * live-status code change it in place, while the simple getters guard it with null checks.
     */
    public LantaRenBean.LantaRen lantaRen;
    /**
     * VOICE_OWNER when the room detail says the user hosts the room, otherwise VOICE_VIEWER. It is
     * still null before the detail loads, so isHost returns false then.
     */
    public RoomOwnerType ownerType;
    /**
     * One SeatDialog is reused for all seat menus. The host flag passed when it is first created
     * stays for later calls from either menu.
     */
    public SeatDialog seatDialog;
    /**
     * True when the message cache already holds this room id and a user is signed in. In that case
     * onRoomEntered resumes instead of joining, the welcome messages are skipped and cached
     * messages are restored.
     */
    public boolean alreadyInRoom;
    /**
     * Set in createRoom; onEnterRoomFinish measures the whole entry from this point.
     */
    public long createStartTime;
    /**
     * Map from user id to gift count, replaced wholesale by each updateGiftCount call and exposed
     * by getGiftCounts. It is null until the first update.
     */
    public HashMap<String, Integer> giftCounts;
    public long joinRoomTime;
    /**
     * True once joining or resuming has completed; read through isJoined.
     */
    public boolean joinedRoom;
    /**
     * Limits view.onFirstEnterRoom to the first onEnterRoomFinish of this delegate.
     */
    public boolean enterRoomNotified;
    // 0: on a seat, 1: idle, 2: applying for a seat
    public int seatStatus = 1;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * delegate. It is used for the 500 ms music-info retry.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Online users keyed by user id. Adding a user whose id is already present replaces the old
     * entry.
     */
    public final HashMap<String, RoomOnlineUserBean.UserBean> onlineUsers = new HashMap<>();
    /**
     * Room-level lifecycle that this delegate drives with ON_CREATE, ON_IM_CONNECT, ON_JOIN_ROOM
     * and ON_RESUME_ROOM. getLifecycle returns it, so onEnter registrations go here rather than to
     * the Android lifecycle.
     */
    public final LantaRenLifecycle roomLifecycle = new LantaRenLifecycle(this);
    /**
     * One-off network and room subscriptions, exposed through getDisposables.
     */
    public final CompositeDisposable requestDisposables = new CompositeDisposable();
    /**
     * Subscriptions to the room model streams and the chat bus. initRoomListeners clears it before
     * subscribing again, so a second call does not double every handler.
     */
    public final CompositeDisposable listenerDisposables = new CompositeDisposable();
    /**
     * Receivers of the latest gift batch, or users added by addPendingUser, each held once.
     * addHostToPendingUsers adds the host only while the list is empty.
     */
    public final List<String> pendingUsers = new ArrayList<>();
    /**
     * Registered with observeForever, so it outlives the view until unregisterLiveEventObservers
     * removes it. Login and logout both just ask the view to refresh its login state.
     */
    public final Observer<LoginParams> loginObserver = new Observer<LoginParams>() {
        @Override
        public void onChanged(LoginParams params) {
            LogUtils.iTag("live_tag", "LantaRenDelegate \u767b\u5f55\u6210\u529f ");
            LantaRenDelegate.this.view.onLoginStateChanged();
        }
    };
    public final Observer<String> logoutObserver = new Observer<String>() {
        @Override
        public void onChanged(String value) {
            LogUtils.iTag("live_tag", "LantaRenDelegate \u767b\u51fa\u6210\u529f ");
            LantaRenDelegate.this.view.onLoginStateChanged();
        }
    };
    /**
     * Shows the unstable-network toast on any connect event, whatever its value, but only while
     * the view exists and is visible to the user.
     */
    public final Observer<Boolean> connectObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean connected) {
            if (Objects.nonNull(LantaRenDelegate.this.view) && LantaRenDelegate.this.view.isVisibleToUser) {
                LantaRenDelegate.this.view.showToast(R.string.Live_room_host_network_unstable);
            }
        }
    };
    /**
     * Assigned in the constructor. Quitting the fan club only triggers a medal refresh; the level
     * argument is not used.
     */
    public final Observer<Integer> quitFanObserver;
    /**
     * Tied to the view's lifecycle when registered. It updates the view and refreshes medals only
     * while the hosting activity is alive.
     */
    public final Observer<LordeRioDetail> joinLordeRioObserver;
    /**
     * Highest fan-club level acted on so far, starting at 0. handleLordeRioUpgrade compares
     * incoming levels with it; level updates that come from the room detail do not change it.
     */
    public Integer lordeRioLevel;
    /**
     * Callback for music-info KV writes. An error retries after 500 ms with whatever MusicManager
     * holds at that moment, and this repeats until one write succeeds.
     */
    public ActionCallback.Adapter sendMusicCallback;
    public boolean serverTimeStarted;
    /**
     * Filled in place by refreshMedalList. The list reference handed out by getMedalList after
     * loading therefore sees later refreshes.
     */
    public final List<LiveMedalListBean> medalList;
    /**
     * True only after a successful medal fetch. Until then, getMedalList falls back to the saved
     * copy and starts another fetch.
     */
    public boolean medalLoaded;
    public final RoomView view;
    public LantaRenModel roomModel;

    public LantaRenDelegate(RoomView liveRoomView) {
        quitFanObserver = integer -> onQuitLordeRio(integer);
        joinLordeRioObserver = new Observer<LordeRioDetail>() {
            @Override
            public void onChanged(LordeRioDetail detail) {
                if (LantaRenDelegate.this.view != null
                        && ActivityUtils.isActivityAlive(LantaRenDelegate.this.view.getActivity())) {
                    LantaRenDelegate.this.view.updateLordeRio(detail);
                    refreshMedalList();
                }
            }
        };
        lordeRioLevel = 0;
        sendMusicCallback = new ActionCallback.Adapter() {
            @Override
            public void onError(int errCode) {
                Log.d("VoiceDbg",
                        "onError: \u4e3b\u64ad\u7aef\u97f3\u4e50KV\u4fe1\u606f\u8bbe\u7f6e\u5931\u8d25,\u8fdb\u884c\u91cd\u65b0\u8bbe\u7f6e...");
                // The retry is posted to mainHandler, so it runs on the delegate's creating thread
                // and reads the latest music info, not the payload that failed.
                mainHandler.postDelayed(() -> retry(), 500L);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                Log.d("VoiceDbg", "onSuccess: \u4e3b\u64ad\u7aef\u97f3\u4e50KV\u4fe1\u606f\u8bbe\u7f6e\u6210\u529f...");
            }

            private void retry() {
                sendMusicInfo(MusicManager.getInstance().getMusicInfo());
            }
        };
        serverTimeStarted = false;
        medalList = new ArrayList<>();
        medalLoaded = false;
        // view is assigned here, after the observers are built. This works because their bodies
        // read it only when an event arrives later.
        view = liveRoomView;
        liveRoomView.getLifecycle().addObserver(this);
        // The model gets this delegate and the same Android lifecycle; the seat, room-info and
        // request streams later come from it.
        roomModel = new LantaRenModel(this, liveRoomView.getLifecycle());
    }

    /**
     * Final step of the permission chain on Android 12 and later. A granted microphone is reported
     * to the view and entry continues in onRoomEntered; a refusal closes the room.
     */
    private void onRecordPermissionResult(Boolean granted) {
        if (granted) {
            view.onMicGranted();
            onRoomEntered();
        } else {
            LogUtils.iTag("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650\u6743\u9650");
            view.closeRoom();
        }
    }

    /**
     * Audio is prepared only if Bluetooth connect was granted, but the microphone request follows
     * either way, so a refusal here does not stop entry.
     */
    private void onBluetoothPermissionResult(Boolean granted) {
        if (granted) {
            liveAction.prepareAudio();
        }
        requestPermissionsForAudio(result -> onRecordPermissionResult(result));
    }

    /**
     * Same outcome as onRecordPermissionResult, reached from the pre-Android 12 path, where audio
     * was prepared without asking for Bluetooth.
     */
    private void onRecordPermissionResultLegacy(Boolean granted) {
        if (granted) {
            view.onMicGranted();
            onRoomEntered();
        } else {
            LogUtils.iTag("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650\u6743\u9650");
            view.closeRoom();
        }
    }

    /**
     * Catches everything from handleMessage, so one bad message is logged and dropped. An
     * exception escaping an RxJava onNext consumer would end the chat subscription.
     */
    private void onMessageReceived(LiveMessage message) throws Exception {
        try {
            handleMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.dTag("live_tag", "\u5904\u7406\u6d88\u606f\u65f6\u53d1\u751f\u5f02\u5e38 msg:" + ex.getMessage());
            TempFileCleaner.log("\u5904\u7406\u6d88\u606f\u65f6\u53d1\u751f\u5f02\u5e38 msg:" + ex.getMessage());
        }
    }

    /**
     * Error and completion end the chat subscription; only initRoomListeners subscribes again.
     */
    public static void onMessageError(Throwable throwable) throws Exception {
        if (throwable != null) {
            String message = throwable.getMessage();
            LogUtils.dTag("live_tag", "\u63a5\u6536\u6d88\u606f\u9519\u8bef msg:" + message);
            TempFileCleaner.log("\u63a5\u6536\u6d88\u606f\u9519\u8bef msg:" + message);
        }
    }

    public static void onMessageComplete() throws Exception {
        LogUtils.dTag("live_tag", "\u63a5\u6536\u6d88\u606f\u5b8c\u6210");
        TempFileCleaner.log("\u63a5\u6536\u6d88\u606f\u5b8c\u6210");
    }

    /**
     * Same guard as onMessageReceived, applied to room events, so one failing event does not end
     * the room-event stream.
     */
    private void onRoomEventReceived(Pair pair) throws Exception {
        try {
            handleRoomEvent(pair);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.dTag("live_tag", "\u5904\u7406\u623f\u95f4\u4e8b\u4ef6\u53d1\u751f\u5f02\u5e38" + ex.getMessage());
        }
    }

    /**
     * Hands the new room info to liveAction, then resends the model's current seat list so the
     * action holds both.
     */
    private void onRoomInfoChanged(UiRoomModel model) throws Exception {
        try {
            Log.i("live_tag", model.toString());
            liveAction.updateRoomInfo(model);
            refreshSeatInfoList(roomModel.getUiSeatModels());
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.dTag("live_tag",
                    "\u5904\u7406\u623f\u95f4\u4fe1\u606f\u53d8\u5316\u53d1\u751f\u5f02\u5e38" + ex.getMessage());
        }
    }

    /**
     * The changed seat passed in is ignored; the whole seat list from the model is redrawn.
     */
    private void onSeatInfoChanged(UiSeatModel model) throws Exception {
        try {
            view.refreshSeatList(roomModel.getUiSeatModels());
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.dTag("live_tag", "\u5904\u7406\u9ea6\u4f4d\u4fe1\u606f\u53d1\u751f\u5f02\u5e38" + ex.getMessage());
        }
    }

    /**
     * Owner info is set on every seat before liveAction and the view receive the list. The user's
     * seat status is then derived from the same list, and every seat-list change ends with a
     * gift-count request.
     */
    private void onSeatListChanged(List list) throws Exception {
        try {
            setRoomOwnerInfo(list);
            refreshSeatInfoList(list);
            view.refreshSeatList(list);
            refreshCurrentStatus(list);
            requestGiftCount();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.dTag("live_tag", "\u5904\u7406\u9ea6\u4f4d\u5217\u8868\u53d1\u751f\u5f02\u5e38" + ex.getMessage());
        }
    }

    /**
     * The request-seat badge shows the size of the pending request list; with no view, the update
     * is skipped.
     */
    private void onRequestSeatChanged(List list) throws Exception {
        try {
            RoomView roomView = view;
            if (roomView != null) {
                roomView.setRequestSeatCount(list.size());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.dTag("live_tag", "\u5904\u7406\u8bf7\u6c42\u4e0a\u9ea6\u53d1\u751f\u5f02\u5e38" + ex.getMessage());
        }
    }

    /**
     * Replaces the invite map of lantaRen with the parsed JSON, so lantaRen must already be
     * loaded.
     */
    @Override
    public void updateInviteUsers(String json) {
        HashMap inviteUsers = JsonUtils.fromJsonByType(json, new TypeToken<HashMap<String, Integer>>() {}.getType());
        lantaRen.setInviteUsers(inviteUsers);
    }

    /**
     * Picks the host or the viewer message by isHost and shows it with the error code. Before the
     * room detail loads, the viewer message is the one shown.
     */
    public void showCreateRoomFailed(int errorCode) {
        if (isHost()) {
            view.showErrorToast(R.string.Live_host_create_room_failed, errorCode);
        } else {
            view.showErrorToast(R.string.Live_audience_create_room_failed, errorCode);
        }
    }

    /**
     * Returns the empty string until the room detail has loaded, so calls made earlier pass an
     * empty id.
     */
    @Override
    public String getRoomId() {
        LantaRenBean.LantaRen room = lantaRen;
        if (room != null) {
            return room.getRoomId();
        }
        return "";
    }

    /**
     * Narrows the room's long live number to int.
     */
    public int getRoomLiveNumber() {
        LantaRenBean.LantaRen room = lantaRen;
        if (room != null) {
            return (int) room.getRoomLiveNumber();
        }
        return 0;
    }

    /**
     * The flag is set before the request is made, so a failed report is not retried during this
     * join.
     */
    public final void reportInteractiveUsers() {
        interactiveStarted = true;
        ApiService.getInstance().interactiveRoomUsers(getRoomId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void onException(ResultException e) {
                if (Objects.nonNull(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                    LogUtils.dTag(e.getMessage());
                }
            }

            @Override
            public void onDone(BaseResponse<Boolean> response) {
                LogUtils.dTag("live_tag",
                        "\u6253\u70b9\u4e0a\u62a5\u6210\u529f(\u516c\u5c4f\u6d88\u606f\u4e92\u52a8\u6570\u91cf)..interactiveRoomUsers roomId:"
                        + getRoomId());
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }
        });
    }

    public void showMorePanel() {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.showMorePanel();
        }
    }

    public void setMicEnabled(boolean enabled) {
        RoomView roomView = view;
        if (roomView == null) {
            return;
        }
        if (enabled) {
            roomView.enableMicButton();
        } else {
            roomView.disableMicButton();
        }
    }

    /**
     * Skips the request when the room has a fan club and the user has already joined it. Otherwise
     * the reply stores the guide data, copies its pop limits into the counters and then asks
     * showFanPopup to schedule the popup.
     */
    public final void loadFanPopJoinInfo() {
        LantaRenBean.LantaRen room = lantaRen;
        if (room != null && room.getLordeRioDetails() != null && lantaRen.getLordeRioDetails().isHaveLordeRioFlag()
                && lantaRen.getLordeRioDetails().isJoinLordeRioFlag()) {
            return;
        }
        ApiService.getInstance().getFanPopJoinInfo(getHostUserId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveGuideJoinFansClubBean>>() {
            @Override
            public void onDone(BaseResponse<LiveGuideJoinFansClubBean> result) {
                if (result != null && result.isSuccess()) {
                    guideJoinBean = result.data;
                    LiveGuideJoinFansClubBean.PopCondition popCondition = guideJoinBean.getPopCondition();
                    if (popCondition != null) {
                        maxPopCount = popCondition.getMaxPopCount();
                        totalMaxPopCount = popCondition.getTotalMaxPopCount();
                        sentBcoin = popCondition.getSentBcoin();
                        popTime = popCondition.getPopTime();
                    }
                    // Called even when the pop condition is missing; showFanPopup checks it again
                    // and shows nothing in that case.
                    showFanPopup();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                requestDisposables.add(disposable);
            }

            @Override
            public void onException(ResultException exception) {}
        });
    }

    /**
     * Shows the muted toast and returns true when the signed-in user's id is in the black-list
     * string. When no user is signed in, the result is false.
     */
    public boolean checkUserMuted() {
        if (UserManager.getCurrentUser() != null && isInBlackList(UserManager.getCurrentUserId())) {
            ToastUtils.showShort(R.string.live_user_muted_click_tips);
            return true;
        }
        return false;
    }

    /**
     * Acts only when the upgrade belongs to the signed-in user: it shows the level-up, refreshes
     * medals and tells the room, using the "upgrade" source. Anything else, including JSON that
     * does not parse, is ignored.
     */
    @Override
    public void onFanLevelUpgrade(String json) {
        LiveLevelUpgradeBean levelUpgradeBean = JsonUtils.fromJson(json, LiveLevelUpgradeBean.class);
        if (levelUpgradeBean != null && !TextUtils.isEmpty(levelUpgradeBean.getUserId())
                && TextUtils.equals(levelUpgradeBean.getUserId(), UserManager.getCurrentUserId())) {
            RoomView roomView = view;
            if (roomView != null) {
                roomView.showLevelUp(levelUpgradeBean.getLevel(), levelUpgradeBean.isHost());
            }
            refreshMedalList();
            liveAction.sendFanUpgrade(getRoomId(), "upgrade");
        }
    }

    /**
     * Called from createRoom. It stores the room detail and sets ownerType, creates liveAction,
     * wires the listeners and starts the room. A room whose status is not live closes at once and
     * opens the end page; otherwise enterRoom is called with a RoomStepCallback built with 2.
     */
    public void requestRoomDetail(String roomId) {
        roomDetailStartTime = System.currentTimeMillis();
        LogUtils.iTag("live_tag", "\u8bf7\u6c42roomDetail\u63a5\u53e3 roomId:" + roomId);
        ApiService.getInstance().roomDetail(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LantaRenBean>() {
            @Override
            public void onDone(LantaRenBean bean) {
                long time = System.currentTimeMillis() - roomDetailStartTime;
                LogUtils.iTag("live_tag", "\u8bf7\u6c42roomDetail\u63a5\u53e3\u6210\u529f \u603b\u8017\u65f6time:" + time);
                LantaRenBean.LantaRen data = bean.getData();
                String backgroundUrl = data.getBackgroundUrl();
                Log.d("VoiceDbg", "onDone: \u76f4\u64ad\u95f4\u80cc\u666f\u56fe... backgroundUrl = " + backgroundUrl);
                if (ObjectUtils.isNotEmpty(backgroundUrl)) {
                    if (Objects.nonNull(view)) {
                        view.setBackgroundImage(ImageUrlHelper.getInstance().getImageUrl(backgroundUrl));
                    }
                } else {
                    Log.d("VoiceDbg", "onDone: room background image url is empty, load default background image ...");
                }
                // The background colour is set whichever way the URL check went.
                view.setBackgroundColor(data.getBgc());
                sdkType = data.getSdkType();
                Log.d("VoiceDbg", "onDone: mSdkType = " + sdkType);
                // The message cache learns the SDK type before anything is joined.
                RoomMessageCache.getInstance().setSdkType(sdkType);
                Log.i("live_tag", "room/detail == " + time);
                LiveEventTracker.getInstance().trackDuration("room/detail_success", time, 0);
                lantaRen = data;
                // ownerType has to be set here, because isHost is read below for the music attach
                // and again in every later step.
                ownerType = lantaRen.isRoomHostFlag() ? RoomOwnerType.VOICE_OWNER : RoomOwnerType.VOICE_VIEWER;
                setGiftDisplayType(data.getGiftDisplayType());
                UserSessionManager.getInstance().setRoom(lantaRen);
                view.setRoomInfo(lantaRen);
                // Decided from the message cache before the welcome messages go out, so
                // re-entering the same room skips them.
                alreadyInRoom = isCurrentHostLogin(roomId);
                Log.e("VoiceDbg",
                        "onDone: \u5f53\u524d\u662f\u5426\u5728\u76f4\u64ad\u95f4 = " + alreadyInRoom);
                // liveAction exists only from this point on; every call to it below depends on
                // this order.
                liveAction = LiveActionFactory.create(sdkType, LantaRenDelegate.this);
                // Only SDK type 2 registers the action on the room lifecycle, and only when the
                // chosen action also observes room state.
                if (sdkType == 2 && liveAction instanceof RoomStateObserver) {
                    getLifecycle().onEnter((RoomStateObserver) liveAction);
                }
                // roomObserver is created in createRoom, so this step relies on createRoom having
                // run first.
                roomObserver.bind(lantaRen, liveAction);
                RoomCache.getInstance().saveRoom(data);
                roomModel.currentUIRoomInfo.setLantaRen(data);
                // Only the host attaches music playback to the room.
                if (isHost()) {
                    MusicManager.getInstance().attach(roomId, sdkType, liveAction);
                }
                // The room gives the guide delays in seconds, and they are stored as milliseconds;
                // for example, 30 becomes 30000.
                RoomEventTypes.followGuideTimeMs = lantaRen.getFollowGuideTime() * 1000L;
                RoomEventTypes.shardGuideTimeMs = lantaRen.getShardGuideTime() * 1000L;
                // The model and chat listeners are subscribed before startRoom runs and before the
                // welcome messages are sent.
                initRoomListeners(roomId);
                liveAction.startRoom();
                sendWelcomeMessages();
                isMusicModel = data.isMusicModel();
                LordeRioDetail lordeRioDetails = lantaRen.getLordeRioDetails();
                if (Objects.nonNull(lordeRioDetails)) {
                    updateFanMedalLevel(lordeRioDetails.getLevel());
                }
                Integer liveStatus = lantaRen.getLiveStatus();
                LogUtils.iTag("live_tag", "\u5f53\u524d\u76f4\u64ad\u95f4\u7684\u72b6\u6001 liveStatus\uff1a" + liveStatus);
                // A live status of 1 is the only one that continues. Any other status closes the
                // room and opens the end page. getLiveStatus must not return null here.
                if (liveStatus.intValue() != 1) {
                    closeRoomActivity();
                    if (view.getActivity() != null) {
                        LiveEndActivity.startLiveEnd(view.getActivity(), ownerType, lantaRen, getEnterSource());
                    }
                    view.closeRoom();
                } else {
                    // The IM connection is timed from this point.
                    connectStartTime = System.currentTimeMillis();
                    liveAction.enterRoom(new RoomStepCallback(LantaRenDelegate.this, 2), roomId);
                }
            }

            @Override
            public void onException(ResultException e) {
                long time = System.currentTimeMillis() - roomDetailStartTime;
                LogUtils.iTag("live_tag", "\u8bf7\u6c42roomDetail\u63a5\u53e3\u5931\u8d25 \u603b\u8017\u65f6time:" + time);
                HashMap<String, String> properties = new HashMap<>();
                properties.put("error_msg", Objects.nonNull(e) ? e.getDesc() : "");
                LiveEventTracker.getInstance().trackDurationWithParams("room/detail_fail", time,
                        Objects.nonNull(e) ? e.getCode() : 0, properties);
                LogUtils.iTag("live_tag", "\u623f\u95f4\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                if (Objects.nonNull(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                    LogUtils.dTag(e.getMessage());
                }
                // Codes -1 and 2, a null error or an empty message get the generic failure toast
                // and a close. Code 7001 shows the error dialog and leaves the room screen open.
                // Any other code toasts the server message and closes.
                if (Objects.nonNull(e) && e.getCode() != -1 && e.getCode() != 2 && ObjectUtils.isNotEmpty(e.getMessage())) {
                    if (e.getCode() == 7001) {
                        if (Objects.isNull(dialog)) {
                            dialog = new ErrorDialog(view.getActivity());
                        }
                        dialog.show(e.getMessage());
                    } else {
                        ToastUtils.showShort(e.getMessage());
                        view.closeRoom();
                    }
                } else {
                    showCreateRoomFailed(Objects.nonNull(e) ? e.getCode() : 0);
                    view.closeRoom();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requestDisposables.add(d);
            }
        });
    }

    public void updateOnlineCount(int count) {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.updateOnlineCount(count);
        }
    }

    /**
     * Builds a new dialog each time, fed the current request list, the room's invite settings and
     * the live request stream; lantaRen must be loaded.
     */
    public void showRequestSeatDialogFromList() {
        requestSeatDialog = new RequestSeatDialog(roomModel.getRequestSeats(), this);
        requestSeatDialog.setInviteSet(lantaRen.getInviteSetBean());
        requestSeatDialog.setRequestObservable(roomModel.obRequestSeatListChange());
        requestSeatDialog.setListener(this);
        requestSeatDialog.show(view.getChildFragmentManager());
    }

    /**
     * Only a follow is broadcast to the room, but both a follow and an unfollow are reported to
     * the server and shown on the button.
     */
    @Override
    public void onFollowChanged(boolean followed, LiveMessage message) {
        if (followed) {
            sendLiveAction(message);
        }
        reportRoomFollowed(followed);
        view.setFollowButton(followed, true);
    }

    /**
     * Returns null, not an empty stream, when there is no model.
     */
    public Observable<UiSeatModel> observeSeatInfo() {
        LantaRenModel model = roomModel;
        if (model == null) {
            return null;
        }
        return model.obSeatInfoChange();
    }

    /**
     * Passes false as the second argument, where handleMessage passes true for gifts that arrive
     * as messages.
     */
    public final void showGiftAnimation(LiveChatroomGift gift) {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.showGift(gift, false);
        }
    }

    public View getSeatContainerView() {
        RoomView roomView = view;
        if (roomView != null) {
            return roomView.getSeatContainerView();
        }
        return null;
    }

    public void showNotice(String notice) {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.showNotice(notice);
        }
    }

    /**
     * Reads the count from the view and returns 0 without one; getViewerCount reads MusicManager
     * instead.
     */
    public int getViewerCountFromView() {
        RoomView roomView = view;
        if (roomView != null) {
            return roomView.getViewerCount();
        }
        return 0;
    }

    /**
     * Tracks the failure with its duration, code and stored token, then leaves through exitRoom
     * with host_create_room_fail, which toasts and closes for host and viewer alike.
     */
    public void onIMConnectFailed(int code) {
        long time = System.currentTimeMillis() - connectStartTime;
        LogUtils.iTag("live_tag", "IM \u8fde\u63a5\u5931\u8d25...\u8017\u65f6\uff1a" + time);
        if (imConnectStats == null) {
            imConnectStats = new HashMap<>();
        }
        imConnectStats.clear();
        imConnectStats.put("token", SpUtils.getString("im_token_entity", ""));
        LiveEventTracker.getInstance().trackDurationWithParams("connect_fail", time, code, imConnectStats);
        exitRoom(code, "host_create_room_fail");
    }

    /**
     * Shown only while the fragment is attached and its activity is not finishing. Confirming
     * calls leaveSeat; declining does nothing.
     */
    public final void showLeaveSeatDialog() {
        if (view.isAdded() && Objects.nonNull(view.getActivity()) && !view.getActivity().isFinishing()) {
            new ConfirmDialog(view.getActivity()).setStyle(1)
                    .setContent(view.getActivity().getResources().getString(R.string.Live_room_connet_leaveask_discribe))
                    .setNegativeButton(view.getActivity().getResources().getString(R.string.Live_room_connet_leaveask_no),
                            () -> onLeaveSeatDeclined())
                    .setPositiveButton(view.getActivity().getResources().getString(R.string.Live_room_connet_leaveask_yes),
                            () -> leaveSeat()).show();
        }
    }

    /**
     * Until a fetch succeeds, each call starts refreshMedalList and returns the copy saved for
     * this host and user. Its key joins host id, user id and "live_medal_list" with no separator;
     * for example, host 100 and user 7 give "1007live_medal_list". A copy that is empty or does
     * not parse falls back to the in-memory list.
     */
    @Override
    public List<LiveMedalListBean> getMedalList() {
        if (!medalLoaded) {
            refreshMedalList();
            String userId = AccountManager.getInstance().getUserId();
            String cached = SpUtils.getString(getHostUserId() + userId + "live_medal_list", "");
            if (ObjectUtils.isNotEmpty(cached)) {
                TextMessageExtraBean bean = null;
                try {
                    bean = JsonUtils.fromJson(cached, TextMessageExtraBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    return bean.getMedalList();
                }
            }
        }
        return medalList;
    }

    /**
     * Returns a new empty list when there is no view.
     */
    public List<UiSeatModel> getSeatModels() {
        RoomView roomView = view;
        if (roomView == null) {
            return new ArrayList<>();
        }
        return roomView.getSeatModels();
    }

    /**
     * Tracks the connection time with the stored token and announces ON_IM_CONNECT. It then starts
     * the permission chain that ends in onRoomEntered or in closing the room.
     */
    public void onIMConnected() {
        long time = System.currentTimeMillis() - connectStartTime;
        LogUtils.iTag("live_tag", "IM \u8fde\u63a5\u6210\u529f...\u8017\u65f6\uff1a" + time);
        Log.i("live_tag", "onIMConnected == " + time);
        if (imConnectStats == null) {
            imConnectStats = new HashMap<>();
        }
        imConnectStats.clear();
        imConnectStats.put("token", SpUtils.getString("im_token_entity", ""));
        LiveEventTracker.getInstance().trackDurationWithParams("connect", time, 0, imConnectStats);
        roomLifecycle.dispatchEvent(RoomLifecycle.Event.ON_IM_CONNECT);
        requestBluetoothPermission();
    }

    public final void updateTopFans(String rankValue) {
        if (Objects.nonNull(view)) {
            view.updateTopFans(rankValue);
        }
    }

    /**
     * Only JSON that parses into a rank bean reaches the view.
     */
    @Override
    public void onRankUpdate(String rankValue) {
        LogUtils.iTag("live_tag", "onKVUpdate(rankValue): " + rankValue);
        RoomRankKvBean roomRankKvBean = JsonUtils.fromJson(rankValue, RoomRankKvBean.class);
        if (Objects.nonNull(roomRankKvBean)) {
            updateRoomRank(roomRankKvBean);
        }
    }

    /**
     * Reacts only to type 1 notifications for the current user whose level is strictly above the
     * cached lordeRioLevel, which starts at 0. Updating lordeRioLevel last keeps a repeated
     * notification for the same level from firing twice.
     */
    public final void handleLordeRioUpgrade(NotificationMessageDto<LordeRioUserUpgradeMessage> baseExtra) {
        Integer type = baseExtra.getType();
        LordeRioUserUpgradeMessage messageData = baseExtra.getData();
        int typeValue = type;
        if (typeValue == 1 && messageData != null) {
            Integer level = messageData.getLevel();
            Long uid = messageData.getUserId();
            Integer notifyAllFlag = messageData.getNotifyAllFlag();
            if (TextUtils.equals(UserManager.getCurrentUserId(), String.valueOf(uid)) && level != null
                    && lordeRioLevel != null && level.intValue() > lordeRioLevel.intValue()) {
                // The upgrade is posted on the event bus first, before the room message and the
                // medal updates.
                LiveEventBus.get("event_fans_club_level_upgrade").post(messageData);
                liveAction.sendFanUpgrade(getRoomId(), "notification");
                updateFanMedalLevel(level);
                refreshMedalList();
                // A flag of 1 broadcasts the level-up to the room through liveAction; any other
                // value posts it only on the local message bus.
                sendFanLevelUpMessage(messageData, notifyAllFlag.intValue() == 1);
                lordeRioLevel = level;
            }
        }
    }

    /**
     * Shows the failure and tracks it under the create or the join name. The host then closes with
     * reason "1", while a viewer quits the room.
     */
    public void onJoinRoomFailed(int errCode) {
        showCreateRoomFailed(errCode);
        long errorTime = System.currentTimeMillis() - joinStartTime;
        LogUtils.iTag("live_tag",
                isHost() ? "\u4e3b\u64ad"
                : "\u89c2\u4f17\u5f00\u59cb\u52a0\u5165\u76f4\u64ad\u95f4 \u5931\u8d25 \u8017\u65f6\uff1a" + errorTime);
        if (isCreateRoomFlag()) {
            LiveEventTracker.getInstance().trackDuration("createAndJoinRoom_fail", errorTime, errCode);
        } else {
            LiveEventTracker.getInstance().trackDuration("joinRoom_fail", errorTime, errCode);
        }
        if (isHost()) {
            view.closeWithReason("1", "host_create_room_fail");
        } else {
            quitRoom();
        }
    }

    /**
     * Runs for viewers only, and once per delegate, since nothing here resets the flag.
     */
    public final void startServerTimeSync() {
        if (!isHost() && !serverTimeStarted) {
            ServerTimeManager.getInstance().start();
            serverTimeStarted = true;
        }
    }

    /**
     * First step of entry: it creates and registers roomObserver and dispatches ON_CREATE before
     * requesting the room detail. That request binds the observer and continues the entry.
     */
    public void createRoom(String roomId, boolean createRoomFlag) {
        if (Objects.isNull(roomObserver)) {
            roomObserver = new RoomObserver();
        }
        getLifecycle().onEnter(roomObserver);
        roomLifecycle.dispatchEvent(RoomLifecycle.Event.ON_CREATE);
        isCreateRoom = createRoomFlag;
        createStartTime = System.currentTimeMillis();
        requestRoomDetail(roomId);
    }

    /**
     * Runs after the SDK join. If the user closed first, a viewer quits and setup stops. Otherwise
     * it claims focus, tracks timing, restores cached messages or loads the default room, and
     * subscribes viewers to KV updates. It then finishes entry and starts medal, recharge,
     * fan-popup and resource loading.
     */
    public void onJoinRoomSuccess() {
        PlayerManager.getInstance().setPlaying(false);
        RoomMessageCache.getInstance().reset();
        LogUtils.dTag("live_tag", "onJoinRoomSuccess isUserCloseBeforeJoinRoomSuccess :" + userClosedBeforeJoin);
        if (userClosedBeforeJoin) {
            if (!isHost()) {
                quitRoom();
            }
            return;
        }
        joinedRoom = true;
        if (isHost()) {
            FocusGuideManager.getInstance().requestFocus();
            Log.d("VoiceDbg",
                    "refreshRoomInfoAfterJoin: \u8fdb\u5165\u623f\u95f4-\u4e3b\u64ad-\u8fdb\u884c\u4e86\u7126\u70b9\u7533\u8bf7...");
        } else {
            FanGuideManager.getInstance().requestFocus();
            Log.d("VoiceDbg",
                    "refreshRoomInfoAfterJoin: \u8fdb\u5165\u623f\u95f4-\u89c2\u4f17-\u8fdb\u884c\u7126\u70b9\u7533\u8bf7...");
        }
        long joinDuration = System.currentTimeMillis() - joinStartTime;
        LogUtils.iTag("live_tag",
                isHost() ? "\u4e3b\u64ad"
                : "\u89c2\u4f17\u5f00\u59cb\u52a0\u5165\u76f4\u64ad\u95f4 \u6210\u529f \u8017\u65f6\uff1a" + joinDuration);
        Log.i("live_tag", "onJoinRoomSuccess == " + joinDuration);
        if (isCreateRoom) {
            LiveEventTracker.getInstance().trackDuration("createAndJoinRoom_success", joinDuration, 0);
        } else {
            LiveEventTracker.getInstance().trackDuration("joinRoom_success", joinDuration, 0);
        }
        RoomMessageCache.getInstance().saveRoom(lantaRen);
        RoomMessageCache.getInstance().saveRoomId(getRoomId());
        registerAudioRouteListener();
        // Later action steps report to a RoomStepCallback built with 1.
        liveAction.setCallback(new RoomStepCallback(this, 1));
        if (alreadyInRoom) {
            List messages = RoomMessageCache.getInstance().getCachedMessages();
            LogUtils.i("VoiceDbg", "\u6700\u5c0f\u5316\u8fdb\u5165\uff0c\u6062\u590d\u6d88\u606f" + JsonUtils.toJson(messages));
            view.restoreMessages(messages, true);
        } else {
            liveAction.loadDefaultRoom();
        }
        // Only viewers subscribe to room KV updates at this point.
        if (!isHost()) {
            RoomKvManager.getInstance().subscribe(lantaRen.getRoomId(), sdkType);
            Log.d("VoiceDbg",
                    "setKVListener: \u8fd9\u8fb9\u53ea\u6709\u89c2\u4f17\u7aef\u624d\u9700\u8981\u8fdb\u884cKV\u6d88\u606f\u7684\u76d1\u542c...");
        }
        onEnterRoomFinish();
        if (isCreateRoom) {
            Disposable roomDisposable = view.getRoomDisposable();
            if (roomDisposable != null) {
                requestDisposables.add(roomDisposable);
            }
        }
        refreshMedalList();
        if (view.getActivity() != null) {
            LiveRechargeManager.getInstance().toRecharge(view.getActivity(), null, null);
        }
        refreshRechargeEntry();
        loadFanPopJoinInfo();
        loadLiveResourceDetail();
    }

    /**
     * The delay passed to the view is watch × 60 + popTime; for example, watch 3 and popTime 10
     * give 190.
     */
    public void showFanPopup() {
        if (view != null) {
            LiveGuideJoinFansClubBean bean = guideJoinBean;
            if (bean != null && bean.getPopCondition() != null) {
                view.showFanPopup(guideJoinBean.getPopCondition().getWatch() * 60
                        + guideJoinBean.getPopCondition().getPopTime());
            }
        }
    }

    /**
     * When the dispatcher is busy, it queues the update. Otherwise the update is posted to the
     * shared main handler. A missing handler or JSON that does not parse only logs.
     */
    @Override
    public void onDayRankUpdate(String dayRankValue) {
        LogUtils.iTag("live_tag", "onKVUpdate(dayRankValue): " + dayRankValue);
        RoomDayRankKvBean roomDayRankKvBean = JsonUtils.fromJson(dayRankValue, RoomDayRankKvBean.class);
        if (Objects.nonNull(roomDayRankKvBean)) {
            if (RankKvDispatcher.getInstance().isBusy()) {
                RankKvDispatcher.getInstance().dispatch(roomDayRankKvBean);
            } else {
                Handler handler = ResourceProvider.getMainHandler();
                if (handler != null) {
                    handler.post(() -> handleDayRank(roomDayRankKvBean));
                } else {
                    Log.e("VoiceDbg", "onRoomDayRankInfoChanged: mainHandler is null...");
                }
            }
        } else {
            Log.e("VoiceDbg", "onRoomDayRankInfoChanged: roomDayRankKvBean is null... Json conversion exception...");
        }
    }

    /**
     * Caches messages for SDK type 2 and shows in the chat list those that liveAction accepts. It
     * then handles gifts, local notices and entries by type, and notifies roomObserver last.
     */
    public final void handleMessage(LiveMessage msg) {
        if (sdkType == 2) {
            RoomMessageCache.getInstance().addMessage(msg);
        }
        RoomOnlineUserBean.UserBean userBean = msg.getUser();
        String nickName = "";
        String uid;
        String portraitUri;
        if (Objects.nonNull(userBean)) {
            nickName = userBean.getNickName();
            uid = userBean.getUserId();
            portraitUri = userBean.getIconMagicUrl();
        } else {
            portraitUri = "";
            uid = "";
        }
        LogUtils.iTag("live_tag", "\u63a5\u6536\u5230\u6d88\u606f" + msg + "userInfo name:" + nickName + "  userId\uff1a" + uid
                + "  portraitUri\uff1a" + portraitUri + " baseExtra:" + msg.getExtra());
        // Whether a message appears in the chat list is up to liveAction; the type checks below
        // run regardless.
        if (liveAction.consumeMessage(msg)) {
            RoomView roomView = view;
            if (roomView != null) {
                roomView.showMessageItem(msg, false);
            }
        }
        if (msg instanceof LiveChatroomGift) {
            if (Objects.nonNull(view)) {
                view.showGift((LiveChatroomGift) msg, true);
            }
            // Each received gift triggers a fresh gift-count request.
            requestGiftCount();
        } else if (msg instanceof LiveChatroomLocationMessage) {
            liveAction.pushMessage(msg);
        } else if (msg instanceof LiveChatroomEnter) {
            LiveChatroomEnter enterModel = (LiveChatroomEnter) msg;
            String entryRoomEffect = enterModel.getEffect();
            // Without a valid entry effect the plain entry banner is shown instead
            boolean normalEnter = false;
            // Falls back to the plain entry banner when the effect JSON is missing, does not
            // parse, or has neither URL.
            if (ObjectUtils.isNotEmpty(entryRoomEffect)) {
                EntryRoomEffectModel entryRoomEffectModel = new EntryRoomEffectModel();
                entryRoomEffectModel.setUserName(enterModel.getUserName());
                entryRoomEffectModel.setUserId(enterModel.getUserId());
                LantaRenBean.LantaRen.EntryRoomEffect parsedEffect = JsonUtils.fromJson(entryRoomEffect,
                        LantaRenBean.LantaRen.EntryRoomEffect.class);
                if (Objects.nonNull(parsedEffect) && (ObjectUtils.isNotEmpty(parsedEffect.getEntryRoomEffectUrl())
                        || ObjectUtils.isNotEmpty(parsedEffect.getEntryRoomEffectUrlV2()))) {
                    // lantaRen must be loaded to tag the effect with the room id.
                    entryRoomEffectModel.setRoomId(lantaRen.getRoomId());
                    entryRoomEffectModel.setEntryRoomEffect(parsedEffect);
                    EntryEffectManager.getInstance().addEffect(entryRoomEffectModel);
                } else {
                    normalEnter = true;
                }
            } else {
                normalEnter = true;
            }
            if (view != null) {
                // Medals for the banner come from the message extra. A missing extra, or one that
                // does not parse, leaves the medal list empty.
                List<LiveMedalListBean> medals = new ArrayList<>();
                if (!TextUtils.isEmpty(msg.getExtra())) {
                    TextMessageExtraBean beanTemp = null;
                    try {
                        beanTemp = JsonUtils.fromJson(msg.getExtra(), TextMessageExtraBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (beanTemp != null) {
                        medals = beanTemp.getMedalList();
                        Log.d("VoiceDbg", "accept: \u62ff\u5230\u52cb\u7ae0\u6269\u5c55\u4fe1\u606f\u4e86...");
                    }
                } else {
                    Log.d("VoiceDbg", "accept: \u52cb\u7ae0\u6269\u5c55\u4fe1\u606f\u662f\u7a7a\u7684...");
                }
                if (normalEnter) {
                    view.showEnterEffect(enterModel, medals, enterModel.getUserId());
                } else {
                    Log.d("VoiceDbg", "accept: \u6709\u7279\u6548\u4e0d\u5c55\u793a\u5165\u573a\u98d8\u5c4f...");
                }
            }
            RoomOnlineUserBean.UserBean user = msg.getUser();
            if (Objects.nonNull(user)) {
                String enterUserId = user.getUserId();
                // Only the signed-in user's own entry is also pushed to liveAction.
                if (ObjectUtils.isNotEmpty(enterUserId) && enterUserId.equals(UserManager.getCurrentUserId())) {
                    liveAction.pushMessage(msg);
                }
            }
        }
        // roomObserver must exist here, which createRoom ensures.
        roomObserver.notifyMessageReceived();
    }

    public void refreshRechargeEntry() {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.refreshRechargeEntry();
        }
    }

    /**
     * liveAction handles the removal first. The host's open request dialog then drops the row, and
     * the invite map, when present, loses the user and is resent whole under "InviteUsers".
     */
    @Override
    public void onInviteRemoved(int index, String userId) {
        liveAction.handleInviteRemoved(index, userId);
        if (isHost() && Objects.nonNull(requestSeatDialog)) {
            requestSeatDialog.removeRequest(index, userId);
        }
        Map<String, Integer> inviteUsers = lantaRen.inviteUsers;
        if (inviteUsers != null) {
            inviteUsers.remove(userId);
            sendRoomInfoUpdate("InviteUsers", JsonUtils.toJson(lantaRen.inviteUsers), false, false, null, null);
        }
    }

    /**
     * Unregisters first, so calls from onEnterRoomFinish and refreshRoomAfterResume never stack
     * duplicate observers. Login and logout are observed forever; the other three follow the
     * view's lifecycle.
     */
    public void registerLiveEventObservers() {
        unregisterLiveEventObservers();
        LiveEventBus.get("live_event_login_in", LoginParams.class).observeForever(loginObserver);
        LiveEventBus.get("live_event_login_out", String.class).observeForever(logoutObserver);
        LiveEventBus.get("live_event_connect", Boolean.class).observe(view, connectObserver);
        LiveEventBus.get("live_event_join_fans_club", LordeRioDetail.class).observe(view, joinLordeRioObserver);
        LiveEventBus.get("live_quit_fan_success", Integer.class).observe(view, quitFanObserver);
    }

    /**
     * pair.first names the event and pair.second carries its arguments. Events that need a user id
     * or a text read the first argument, so the list must not be empty for them.
     */
    public final void handleRoomEvent(Pair<String, ArrayList<String>> pair) {
        String eventType = pair.first;
        if (TextUtils.equals(eventType, RoomEventTypes.EVENT_REQUEST_SEAT_AGREE)) {
            LogUtils.iTag("live_tag", "\u8bf7\u6c42\u9ea6\u4f4d\u88ab\u5141\u8bb8");
            RoomView roomView = view;
            roomView.showTip(roomView.getResources().getString(R.string.Live_room_connet_approve));
            // The status becomes 0 even when no seat is free; in that case only a log records the
            // failure.
            seatStatus = 0;
            // A result of -1 from getFreeIndex means no seat is free.
            int freeIndex = SeatManager.getInstance().getFreeIndex();
            if (freeIndex != -1) {
                liveAction.enterSeat(freeIndex);
            } else {
                Log.d("VoiceDbg", "enterSeat: \u4e0a\u9ea6\u5931\u8d25... \u9ea6\u4f4d\u5df2\u6ee1...");
            }
            view.setSeatState(seatStatus);
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_REQUEST_SEAT_REFUSED)) {
            LogUtils.iTag("live_tag", "\u60a8\u7684\u4e0a\u9ea6\u8bf7\u6c42\u88ab\u62d2\u7edd");
            RoomView roomView = view;
            roomView.showTip(roomView.getResources().getString(R.string.Live_room_connet_deny));
            seatStatus = 1;
            view.setSeatState(1);
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_KICKED_OUT_OF_SEAT)) {
            // Being removed from a seat only shows a tip here. seatStatus may then be reset by
            // refreshCurrentStatus on the next seat-list change.
            LogUtils.iTag("live_tag", "\u60a8\u5df2\u88ab\u62b1\u4e0b\u9ea6\u4f4d");
            RoomView roomView = view;
            roomView.showTip(roomView.getResources().getString(R.string.Live_room_connet_sentback));
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_REQUEST_SEAT_CANCEL)) {
            seatStatus = 1;
            view.setSeatState(1);
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_MANAGER_LIST_CHANGE)) {
            Log.e("live_tag", "accept: EVENT_MANAGER_LIST_CHANGE");
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_ROOM_CLOSE)) {
            // A viewer leaves, then opens the end page from the leave callback. The host reacts
            // only while the room is still marked live.
            if (!isHost()) {
                LogUtils.iTag("live_tag", "\u89c2\u4f17\u7aef\u6536\u5230\u5f53\u524d\u76f4\u64ad\u5df2\u7ed3\u675f...");
                leaveRoom(new RoomExitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.iTag("live_tag",
                                "\u5f53\u524d\u76f4\u64ad\u5df2\u7ed3\u675f\uff0c\u79bb\u5f00\u623f\u95f4\u6210\u529f\uff0c\u8df3\u8f6c\u5230\u5173\u64ad\u9875\u9762...");
                        closeRoomActivity();
                        if (view.getActivity() != null) {
                            LiveEndActivity.startLiveEnd(view.getActivity(), ownerType, lantaRen, getEnterSource());
                        }
                    }
                });
            } else {
                LogUtils.iTag("live_tag",
                        "\u4e3b\u64ad\u7aef\u6536\u5230\u5f53\u524d\u76f4\u64ad\u5df2\u7ed3\u675f...LiveStatus\uff1a"
                        + lantaRen.getLiveStatus());
                if (lantaRen.getLiveStatus().intValue() != 1) {
                    return;
                }
                // Setting the status to 0 makes a repeated close event return early at the check
                // above.
                lantaRen.setLiveStatus(0);
                if (view.isAdded() && view.getActivity() != null) {
                    LiveEndActivity.startLiveEndWithBean(view.getActivity(), ownerType, lantaRen, null, getEnterSource());
                    view.closeRoom();
                }
            }
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_REQUEST_SEAT_RECEIVED)) {
            // Shows a tip for the first argument of the incoming request.
            view.showRequestTip(pair.second.get(0));
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_INVITE_ACCEPTED)) {
            if (pair.second.get(0).equals(UserManager.getCurrentUserId())) {
                LogUtils.iTag("live_tag", "\u7528\u6237\u8fde\u7ebf\u6210\u529f");
            }
        } else if (TextUtils.equals(eventType, RoomEventTypes.EVENT_INVITE_REFUSED)) {
            if (pair.second.get(0).equals(UserManager.getCurrentUserId())) {
                LogUtils.iTag("live_tag", "\u7528\u6237\u62d2\u7edd\u9080\u8bf7");
            }
        } else if (TextUtils.equals(eventType, "host_update_announcement")) {
            String announcement = pair.second.get(0);
            if (!TextUtils.isEmpty(announcement)) {
                LiveChatroomLocationMessage locationMsg = new LiveChatroomLocationMessage();
                locationMsg.setContent(announcement);
                locationMsg.setType(2);
                liveAction.sendLocalMessage(getRoomId(), locationMsg);
            }
        }
    }

    /**
     * Clears old stream subscriptions first, then subscribes to seat list, seat info, room events,
     * seat requests, room info and chat. The chat subscription needs lantaRen, so this runs after
     * the room detail has loaded.
     */
    public void initRoomListeners(String roomId) {
        listenerDisposables.clear();
        LogUtils.iTag("live_tag", "\u6ce8\u518c\u623f\u95f4\u7684\u5404\u79cd\u76d1\u542c...");
        subscribeSeatList();
        subscribeSeatInfo();
        subscribeRoomEvent();
        subscribeRequestSeat();
        subscribeRoomInfo();
        subscribeChatMessages();
    }

    /**
     * Resets pendingUsers to this batch's receivers and plays each gift. The gift guide then shows
     * only for gifts to the host priced at least sentBcoin, and canShowGiftGuide limits it to once
     * per user, room and day.
     */
    public void onSendGiftSuccess(List<LiveChatroomGift> liveGiftMessages) {
        if (liveGiftMessages != null && !liveGiftMessages.isEmpty()) {
            pendingUsers.clear();
            for (LiveChatroomGift liveGiftInfo : liveGiftMessages) {
                showGiftAnimation(liveGiftInfo);
                addPendingUser(false, liveGiftInfo.getReceiveId());
                sendLiveAction(liveGiftInfo);
                LantaRenBean.LantaRen room = lantaRen;
                if (room == null) {
                    Log.e("VoiceDbg", "onSendGiftSuccess: \u76f4\u64ad\u95f4\u4fe1\u606f\u4e3a\u7a7a...");
                    continue;
                }
                RoomOnlineUserBean.UserBean hostUserInfo = room.getHostUserInfo();
                if (hostUserInfo == null) {
                    Log.e("VoiceDbg", "onSendGiftSuccess: \u623f\u4e3b\u4fe1\u606f\u6ca1\u6709\u62ff\u5230...");
                    continue;
                }
                String hostUid = hostUserInfo.getUserId();
                if (!liveGiftInfo.getReceiveId().equals(hostUid)) {
                    Log.e("VoiceDbg", "onSendGiftSuccess: \u9001\u793c\u7684\u5bf9\u8c61\u4e0d\u662f\u4e3b\u64ad...");
                    continue;
                }
                // For example, with sentBcoin 100, a gift priced 99 is skipped and one priced 100
                // qualifies.
                if (liveGiftInfo.getPrice() < sentBcoin) {
                    Log.e("VoiceDbg", "onSendGiftSuccess: \u9001\u793c\u7684\u4ef7\u683c\u592a\u4f4e...");
                    continue;
                }
                if (canShowGiftGuide()) {
                    view.showGiftGuide(popTime);
                    Log.d("VoiceDbg",
                            "onSendGiftSuccess: \u89e6\u53d1\u4e86\u9001\u793c\u5f15\u5bfc\u52a0\u56e2... mPopTime = "
                            + popTime);
                } else {
                    Log.e("VoiceDbg",
                            "onSendGiftSuccess: \u5f53\u524d\u623f\u95f4\u9001\u793c\u5f15\u5bfc\u52a0\u56e2\u6b21\u6570\u5df2\u7ecf\u4f7f\u7528\u5b8c\u6bd5...");
                }
            }
        }
    }

    public void unregisterLiveEventObservers() {
        LiveEventBus.get("live_event_login_in", LoginParams.class).removeObserver(loginObserver);
        LiveEventBus.get("live_event_login_out", String.class).removeObserver(logoutObserver);
        LiveEventBus.get("live_event_connect", Boolean.class).removeObserver(connectObserver);
        LiveEventBus.get("live_event_join_fans_club", LordeRioDetail.class).removeObserver(joinLordeRioObserver);
        LiveEventBus.get("live_quit_fan_success", Integer.class).removeObserver(quitFanObserver);
    }

    /**
     * Matches exact entries in the pre-split array; a null array means nobody is blocked.
     */
    public boolean isUserBlacklisted(String userId) {
        if (Objects.isNull(blackList)) {
            return false;
        }
        String[] blocked = blackList;
        for (String blockedUserId : blocked) {
            if (userId.equals(blockedUserId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips null or empty lists; every seat gets the same room object as its owner info.
     */
    public final void setRoomOwnerInfo(List<UiSeatModel> seatList) {
        if (ObjectUtils.isEmpty(seatList)) {
            return;
        }
        for (int i = 0; i < seatList.size(); i++) {
            seatList.get(i).setRoomOwnerInfo(lantaRen);
        }
    }

    /**
     * Only seats whose user appears in the map get a new count; the others keep their previous
     * count. A map that is empty or does not parse changes nothing.
     */
    public final void updateGiftCount(String giftCountJson) {
        LogUtils.iTag("live_tag", "\u793c\u7269\u6570\u4fe1\u606f\uff1a" + giftCountJson);
        giftCounts = JsonUtils.fromJsonByType(giftCountJson, new TypeToken<HashMap<String, Integer>>() {}.getType());
        if (ObjectUtils.isNotEmpty(giftCounts)) {
            ArrayList<UiSeatModel> uiSeatModels = roomModel.getUiSeatModels();
            if (ObjectUtils.isNotEmpty(uiSeatModels)) {
                for (int i = 0; i < uiSeatModels.size(); i++) {
                    UiSeatModel uiSeatModel = uiSeatModels.get(i);
                    String userId = uiSeatModel.getUserId();
                    if (giftCounts.containsKey(userId)) {
                        Integer count = giftCounts.get(userId);
                        if (Objects.nonNull(count)) {
                            uiSeatModel.setGiftCount(count);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the stored string on each call and compares whole entries; for example, "12,34"
     * contains "34" but not "3". An empty id or an empty list returns false.
     */
    public boolean isInBlackList(String uid) {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(blackListValue)) {
            return Arrays.asList(blackListValue.split(",")).contains(uid);
        }
        return false;
    }

    /**
     * Chooses between resuming, when alreadyInRoom is set, and a fresh join with music set up.
     * Resuming marks the room joined and dispatches ON_RESUME_ROOM before liveAction resumes.
     */
    public final void onRoomEntered() {
        if (alreadyInRoom) {
            LogUtils.iTag("live_tag",
                    "\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u5728\u76f4\u64ad\u95f4\u4e86,\u91cd\u7f6e\u4fe1\u606f");
            joinedRoom = true;
            roomLifecycle.dispatchEvent(RoomLifecycle.Event.ON_RESUME_ROOM);
            liveAction.resumeRoom();
            refreshRoomAfterResume();
        } else {
            joinRoomWithMusic();
        }
    }

    /**
     * Sets every type 50 medal to the new level and saves the list under the key getMedalList
     * reads. Before the first successful fetch, the list edited here is the saved copy returned by
     * getMedalList, not medalList. A negative level or an empty list changes nothing.
     */
    public final void updateFanMedalLevel(int level) {
        if (level < 0) {
            return;
        }
        List<LiveMedalListBean> medals = getMedalList();
        if (medals != null && medals.size() != 0) {
            for (int i = 0; i < medals.size(); i++) {
                LiveMedalListBean medalListBean = medals.get(i);
                if (Objects.nonNull(medalListBean) && medalListBean.getType() == 50) {
                    medalListBean.setLevel(level);
                }
            }
            TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
            textMessageExtraBean.setMedalList(medals);
            String json = JsonUtils.toJson(textMessageExtraBean);
            String userId = AccountManager.getInstance().getUserId();
            SpUtils.putString(getHostUserId() + userId + "live_medal_list", json);
        }
    }

    /**
     * Resume path. Like onJoinRoomSuccess, it resets playback and the message cache and restores
     * cached messages. Unlike it, it registers the event observers directly, reports action errors
     * through showCreateRoomFailed, and starts server time sync.
     */
    public void refreshRoomAfterResume() {
        PlayerManager.getInstance().setPlaying(false);
        RoomMessageCache.getInstance().reset();
        registerLiveEventObservers();
        liveAction.setCallback(new ActionCallback.Adapter() {
            @Override
            public void onError(int errCode) {
                showCreateRoomFailed(errCode);
            }
        });
        if (alreadyInRoom) {
            List messages = RoomMessageCache.getInstance().getCachedMessages();
            LogUtils.i("VoiceDbg", "\u6700\u5c0f\u5316\u8fdb\u5165\uff0c\u6062\u590d\u6d88\u606f" + JsonUtils.toJson(messages));
            view.restoreMessages(messages, true);
        } else {
            liveAction.loadDefaultRoom();
        }
        if (!isHost()) {
            RoomKvManager.getInstance().subscribe(lantaRen.getRoomId(), sdkType);
            Log.d("VoiceDbg",
                    "setKVListener: \u8fd9\u8fb9\u53ea\u6709\u89c2\u4f17\u7aef\u624d\u9700\u8981\u8fdb\u884cKV\u6d88\u606f\u7684\u76d1\u542c...");
        }
        startServerTimeSync();
        loadFanPopJoinInfo();
        loadLiveResourceDetail();
    }

    /**
     * The user counts as seated when any seat's user id equals the signed-in user's. A seated user
     * gets status 0; otherwise a pending application (2) is kept and any other value becomes 1.
     * For example, status 2 with no seat stays 2, and status 0 with no seat becomes 1. Exceptions
     * only log.
     */
    public final synchronized void refreshCurrentStatus(List<UiSeatModel> seatModels) {
        try {
            boolean userInSeat = false;
            for (UiSeatModel seatModel : seatModels) {
                if (!TextUtils.isEmpty(seatModel.getUserId()) && Objects.nonNull(UserManager.getCurrentUser())
                        && !TextUtils.isEmpty(UserManager.getCurrentUserId())
                        && seatModel.getUserId().equals(UserManager.getCurrentUserId())) {
                    userInSeat = true;
                    break;
                }
            }
            if (userInSeat) {
                seatStatus = 0;
                view.setSeatState(0);
            } else if (seatStatus == 2) {
                LogUtils.iTag("live_tag", "\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u5728\u4e0a\u9ea6\u7533\u8bf7\u4e2d");
            } else {
                seatStatus = 1;
            }
            view.setSeatState(seatStatus);
        } catch (Exception ex) {
            Log.e("live_tag", "refreshCurrentStatus: " + ex);
        }
    }

    /**
     * The second argument is true only when the user follows and has not already joined the room's
     * fan club; for example, followed and joined gives (true, false).
     */
    public void updateFollowButton(boolean followStatus) {
        if (view != null) {
            LantaRenBean.LantaRen room = lantaRen;
            boolean joined = room != null && room.getLordeRioDetails() != null
                    && lantaRen.getLordeRioDetails().isHaveLordeRioFlag()
                    && lantaRen.getLordeRioDetails().isJoinLordeRioFlag();
            view.setFollowButton(followStatus, followStatus && !joined);
        }
    }

    /**
     * Matches by user id with TextUtils.equals, so a null id matches any seat with no user id.
     */
    public boolean isUserInSeat(String userId) {
        LantaRenModel model = roomModel;
        if (model != null && model.getUiSeatModels() != null) {
            for (UiSeatModel seatModel : roomModel.getUiSeatModels()) {
                if (seatModel != null && TextUtils.equals(seatModel.getUserId(), userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Announces ON_JOIN_ROOM, tracks the time from createRoom to here and registers the event
     * observers. It notifies the view only the first time, then starts the entry effects.
     */
    public final void onEnterRoomFinish() {
        roomLifecycle.dispatchEvent(RoomLifecycle.Event.ON_JOIN_ROOM);
        joinRoomTime = System.currentTimeMillis();
        long joinTime = joinRoomTime - createStartTime;
        LogUtils.iTag("live_tag",
                " \u52a0\u5165\u623f\u95f4\u6210\u529f\u7edf\u8ba1\u4ececonnect \u5230\u52a0\u5165\u6210\u529f\u7684\u65f6\u95f4...\u8017\u65f6\uff1a"
                + joinTime);
        Log.i("live_tag", "ENTER_ROOM_FINISH == " + joinTime);
        LiveEventTracker.getInstance().trackDuration("enterRoom_finish", joinTime, 0);
        registerLiveEventObservers();
        if (!enterRoomNotified) {
            enterRoomNotified = true;
            view.onFirstEnterRoom();
        }
        EntryEffectManager.getInstance().start();
    }

    /**
     * Does nothing if the user already closed the room. Otherwise it resets the interactive flag,
     * starts viewer time sync, and asks liveAction to prepare and join with a RoomStepCallback
     * built with 3.
     */
    public final void joinRoom(String roomId, String roomName) {
        LogUtils.dTag("live_tag", "joinRoom isUserCloseBeforeJoinRoomSuccess :" + userClosedBeforeJoin);
        if (userClosedBeforeJoin) {
            return;
        }
        interactiveStarted = false;
        startServerTimeSync();
        joinStartTime = System.currentTimeMillis();
        Log.d("VoiceDbg", "joinRoom: roomId = " + roomId);
        liveAction.prepareJoin();
        liveAction.joinRoom(roomId, roomName, new RoomStepCallback(this, 3));
    }

    /**
     * Allows the gift guide once per user, per room, per calendar day, and only for login type 1.
     * The key joins the user key, year, zero-based month, day of month and room id, with "_"
     * between the date parts. The stored count is set to 1 on the first allowed call, so later calls that day
     * return false.
     */
    public boolean canShowGiftGuide() {
        if (AccountManager.getInstance().getLoginType() == 1) {
            String userKey = AccountManager.getInstance().getUserKey();
            Calendar calendar = Calendar.getInstance();
            String curTime = "" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH)
                    + "_" + calendar.get(Calendar.DAY_OF_MONTH);
            String roomKey = userKey + curTime + getRoomId();
            if (SpUtils.getInt(roomKey + "live_fan_guide_gift_times", 0) < 1) {
                SpUtils.putInt(roomKey + "live_fan_guide_gift_times", 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a signed-in user. On success it replaces medalList, saves it under the host-and-user
     * key and sets medalLoaded. Any failure clears medalLoaded, so getMedalList keeps retrying.
     */
    public final void refreshMedalList() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiService.getInstance().requestMedalList(AccountManager.getInstance().getUserId(), getHostUserId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<List<LiveMedalListBean>>>() {
            @Override
            public void onDone(BaseResponse<List<LiveMedalListBean>> result) {
                if (result != null && result.data != null && result.isSuccess()) {
                    medalList.clear();
                    medalList.addAll(result.data);
                    TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
                    textMessageExtraBean.setMedalList(medalList);
                    String json = JsonUtils.toJson(textMessageExtraBean);
                    String userId = AccountManager.getInstance().getUserId();
                    SpUtils.putString(getHostUserId() + userId + "live_medal_list", json);
                    medalLoaded = true;
                } else {
                    medalLoaded = false;
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                requestDisposables.add(disposable);
            }

            @Override
            public void onException(ResultException exception) {
                medalLoaded = false;
            }
        });
    }

    /**
     * Uses two daily counters, one across all rooms and one per room, both keyed by user key and
     * date; each allowed call increments both. For example, with totalMaxPopCount 3 and
     * maxPopCount 1, the first call in a room returns true, a second call in the same room returns
     * false, and a fourth room that day returns false.
     */
    public boolean canShowFanGuide() {
        if (AccountManager.getInstance().getLoginType() == 1) {
            String userKey = AccountManager.getInstance().getUserKey();
            Calendar calendar = Calendar.getInstance();
            String curTime = "" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH)
                    + "_" + calendar.get(Calendar.DAY_OF_MONTH);
            String fanGuideDayStr = userKey + curTime;
            String fanGuideDayRoomStr = userKey + curTime + getRoomId();
            int fanGuide = SpUtils.getInt(fanGuideDayStr + "live_fan_guide_total_times", 0);
            if (fanGuide < totalMaxPopCount) {
                int fanGuideRoom = SpUtils.getInt(fanGuideDayRoomStr + "live_fan_guide_rooms_times", 0);
                if (fanGuideRoom < maxPopCount) {
                    SpUtils.putInt(fanGuideDayStr + "live_fan_guide_total_times", fanGuide + 1);
                    SpUtils.putInt(fanGuideDayRoomStr + "live_fan_guide_rooms_times", fanGuideRoom + 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Viewers only. Blocked users get a ban toast, guests are sent to login, and everyone else
     * applies for the seat. Success sets seatStatus to 2; error 1 asks about leaving the current
     * seat, and error 2 cancels the application.
     */
    public void requestSeat(int index) {
        if (!isHost()) {
            if (Objects.nonNull(UserManager.getCurrentUser())) {
                if (isUserBlacklisted(UserManager.getCurrentUserId())) {
                    if (Objects.nonNull(view) && Objects.nonNull(view.getActivity())) {
                        ToastUtils.showShort(view.getActivity().getResources().getString(R.string.Live_room_connet_ban));
                    }
                    return;
                }
                if (UserManager.isGuest()) {
                    if (Objects.nonNull(view.getActivity())) {
                        LoginJumper.jumpToLogin(view.getActivity());
                    }
                    ToastUtils.showShort(view.getResources().getString(R.string.Live_room_guest_logtoast));
                } else {
                    liveAction.applySeat(index, new ActionCallback.Adapter() {
                        private void onCancelApplyResult(Boolean success, String msg) {
                            if (success) {
                                LogUtils.iTag("live_tag", "\u64a4\u9500\u8fde\u9ea6\u7533\u8bf7\u6210\u529f");
                                // A successful cancel goes through the room event stream, where
                                // handleRoomEvent resets seatStatus to 1.
                                roomModel.sendRoomEvent(new Pair<>(RoomEventTypes.EVENT_REQUEST_SEAT_CANCEL, new ArrayList<>()));
                            } else {
                                LogUtils.iTag("live_tag", "\u64a4\u9500\u8fde\u9ea6\u7533\u8bf7\u5931\u8d25 msg" + msg);
                                if (roomModel.userInSeat()) {
                                    LogUtils.iTag("live_tag", "\u60a8\u5df2\u7ecf\u5728\u9ea6\u4e0a\u4e86");
                                } else {
                                    LogUtils.iTag("live_tag", msg);
                                }
                            }
                        }

                        @Override
                        public void onError(int errCode) {
                            if (errCode == 1) {
                                showLeaveSeatDialog();
                            } else if (errCode == 2) {
                                liveAction.cancelApply((success, msg) -> onCancelApplyResult(success, msg));
                            }
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            seatStatus = 2;
                            view.setSeatState(2);
                            view.showTip(view.getString(R.string.Live_room_connet_apply));
                            LogUtils.iTag("live_tag",
                                    "\u5df2\u7533\u8bf7\u8fde\u7ebf\uff0c\u7b49\u5f85\u623f\u4e3b\u63a5\u53d7");
                        }
                    });
                }
            } else {
                LogUtils.iTag("live_tag",
                        "\u4e0a\u9ea6\u4e4b\u524d\u68c0\u67e5\u7528\u6237\u8eab\u4efd\uff0c\u5f53\u524d\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a...");
            }
        }
    }

    /**
     * Clears the list first when asked, then adds the id only if it is not already present.
     */
    public void addPendingUser(boolean clearBefore, String userId) {
        if (clearBefore) {
            pendingUsers.clear();
        }
        if (!isPendingUser(userId)) {
            pendingUsers.add(userId);
        }
    }

    /**
     * The host marks the room as status 2 and closes with reason room_banned. A viewer leaves and,
     * in the leave callback, marks status 2 before opening the end page.
     */
    @Override
    public void onBanned(String value) {
        LogUtils.iTag("live_tag", "\u5f53\u524d\u76f4\u64ad\u95f4\u88ab\u5c01\u7981...");
        if (isHost()) {
            lantaRen.setLiveStatus(2);
            view.closeWithReason(value, "room_banned");
        } else {
            leaveRoom(new RoomExitCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.iTag("live_tag",
                            "\u5f53\u524d\u76f4\u64ad\u95f4\u88ab\u5c01\u7981\uff0c\u79bb\u5f00\u623f\u95f4\u6210\u529f\uff0c\u8df3\u8f6c\u5230\u5c01\u7981\u9875\u9762...");
                    closeRoomActivity();
                    lantaRen.setLiveStatus(2);
                    if (view.getActivity() != null) {
                        LiveEndActivity.startLiveEnd(view.getActivity(), ownerType, lantaRen, getEnterSource());
                    }
                }
            });
        }
    }

    /**
     * Only the host asks for the microphone; viewers get a granted result at once, without any
     * prompt.
     */
    public final void requestPermissionsForAudio(PermissionCallback<Boolean> callback) {
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        if (isHost()) {
            view.requestPermissions(permissions, callback);
        } else {
            callback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Invites the user through liveAction, marks them with state 1 in the invite map (creating the
     * map if needed), and resends the whole map.
     */
    @Override
    public void onInviteUser(RoomOnlineUserBean.UserBean user) {
        String userId = user.getUserId();
        liveAction.inviteUser(userId);
        LantaRenBean.LantaRen room = lantaRen;
        if (room.inviteUsers == null) {
            room.inviteUsers = new HashMap<>();
        }
        lantaRen.inviteUsers.put(userId, 1);
        sendRoomInfoUpdate("InviteUsers", JsonUtils.toJson(lantaRen.inviteUsers), false, false, null, null);
    }

    /**
     * Android 12 and later ask for Bluetooth connect first and prepare audio only if it is
     * granted; older versions prepare audio at once. Both paths then go through
     * requestPermissionsForAudio.
     */
    public final void requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissions = {"android.permission.BLUETOOTH_CONNECT"};
            view.requestPermissions(permissions, granted -> onBluetoothPermissionResult(granted));
        } else {
            liveAction.prepareAudio();
            requestPermissionsForAudio(granted -> onRecordPermissionResultLegacy(granted));
        }
    }

    /**
     * Builds a fan level-up chat message for the signed-in user, carrying a single type 50 medal
     * from the notification. With notifyAll it is sent to the room; otherwise it is posted only to
     * this room on the local bus.
     */
    public final void sendFanLevelUpMessage(LordeRioUserUpgradeMessage messageData, boolean notifyAll) {
        if (messageData == null) {
            return;
        }
        LiveMessage levelUpMessage = new LiveChatroomFanLevelUp();
        RoomOnlineUserBean.UserBean currentUser = UserManager.getCurrentUser();
        if (Objects.nonNull(currentUser)) {
            levelUpMessage.setUser(currentUser);
        }
        String icon = messageData.getIcon();
        String iconBackground = messageData.getIconBackground();
        Integer level = messageData.getLevel();
        String medalName = messageData.getMedalName();
        TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
        ArrayList<LiveMedalListBean> medals = new ArrayList<>();
        LiveMedalListBean medalInfo = new LiveMedalListBean();
        medalInfo.setLevel(level);
        medalInfo.setIcon(icon);
        medalInfo.setType(50);
        medalInfo.setIconBackground(iconBackground);
        medalInfo.setMedalName(medalName);
        medals.add(medalInfo);
        textMessageExtraBean.setMedalList(medals);
        levelUpMessage.setBaseExtra(JsonUtils.toJson(textMessageExtraBean));
        if (notifyAll) {
            sendLiveAction(levelUpMessage);
        } else {
            RoomMessageBus.subject.onNext(new RoomMessageBus.RoomMessageEvent(getRoomId(), levelUpMessage));
        }
    }

    public void hideLoading() {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.hideLoadingView();
        }
    }

    /**
     * Leaves with no callback, then reports the activity's duration and drops its listener.
     */
    @Override
    public void quitRoom() {
        leaveRoom(null);
        closeRoomActivity();
    }

    /**
     * Sends to the current room without a callback; without liveAction it only logs.
     */
    public void sendLiveAction(LiveMessage msg) {
        LiveAction action = this.liveAction;
        if (action != null) {
            action.sendLive(getRoomId(), msg);
        } else {
            LogUtils.iTag("live_tag", "mLiveActionLaunch \u4e3a null");
        }
    }

    @Override
    public LiveLordeRioBackgroundBean getLordeRioBackground() {
        LantaRenBean.LantaRen room = lantaRen;
        if (room != null) {
            LiveLordeRioBackgroundBean bubbleInfo = room.getBubbleInfo();
            Log.e("VoiceDbg", "getLordeRioBackgroundBean: bubbleInfo = " + bubbleInfo);
            return bubbleInfo;
        }
        Log.d("VoiceDbg", "getLordeRioBackgroundBean: mLantaRen is null ...");
        return null;
    }

    public void showLoading() {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.showLoadingView();
        }
    }

    /**
     * Sends with a callback and, on the first send since the last join, reports interactive users.
     */
    public void sendLiveMessage(LiveMessage msg, ActionCallback callback) {
        LiveAction action = this.liveAction;
        if (action != null) {
            action.sendMessage(getRoomId(), msg, callback);
            if (!interactiveStarted) {
                reportInteractiveUsers();
            }
        } else {
            LogUtils.iTag("live_tag", "mLiveActionLaunch \u4e3a null");
        }
    }

    /**
     * The shared sendMusicCallback retries a failed write.
     */
    public void sendMusicInfo(LiveRoomMusicInfoBean music) {
        sendRoomInfoUpdate("musicInfo", JsonUtils.toJson(music), false, false, null, sendMusicCallback);
        Log.d("VoiceDbg", "sendPlayMusicInfo: \u5df2\u7ecf\u8fdb\u884c\u4e86KV\u6d88\u606f\u7684\u53d1\u9001...");
    }

    public void showMedalInfo(LiveMedalListBean liveMedalInfo, String uid) {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.showMedalDetail(liveMedalInfo, uid);
        }
    }

    /**
     * JSON that does not parse leaves the invite settings unchanged.
     */
    @Override
    public void onInviteSetUpdate(String json) {
        InviteSetBean inviteSet = JsonUtils.fromJson(json, InviteSetBean.class);
        if (Objects.nonNull(inviteSet)) {
            lantaRen.setInviteSetBean(inviteSet);
        }
    }

    /**
     * Acts only when the hosting activity is a LantaRenActivity attached to this view.
     */
    public void closeRoomActivity() {
        if (Objects.nonNull(view) && view.isAdded() && Objects.nonNull(view.requireActivity())
                && view.requireActivity() instanceof LantaRenActivity) {
            ((LantaRenActivity) view.requireActivity()).reportDuration();
            WeakRefStack.getInstance().remove(((LantaRenActivity) view.requireActivity()).listenerRef, true);
        }
    }

    public void setGiftDisplayType(int giftDisplayType) {
        this.giftDisplayType = giftDisplayType;
        RoomView roomView = view;
        if (roomView != null) {
            roomView.setGiftDisplayType(giftDisplayType);
        }
    }

    /**
     * Besides notifying liveAction and reporting 2, it drops the leaving user from the invite map
     * and resends the map.
     */
    @Override
    public void onUserLeave(int index, String userId) {
        liveAction.handleUserLeave(index, userId);
        RoomReportHelper.report(2);
        Map<String, Integer> inviteUsers = lantaRen.inviteUsers;
        if (inviteUsers != null) {
            inviteUsers.remove(userId);
            sendRoomInfoUpdate("InviteUsers", JsonUtils.toJson(lantaRen.inviteUsers), false, false, null, null);
        }
    }

    /**
     * Adds the host only when no gift receiver is recorded, and only if the signed-in user is not
     * the host.
     */
    public void addHostToPendingUsers() {
        if (pendingUsers.isEmpty()) {
            LantaRenBean.LantaRen room = lantaRen;
            if (room != null && room.getHostUserInfo() != null
                    && !TextUtils.equals(lantaRen.getHostUserInfo().getUserId(), UserManager.getCurrentUserId())) {
                pendingUsers.add(lantaRen.getHostUserInfo().getUserId());
            }
        }
    }

    /**
     * Only empty or locked seats open the menu. The dialog gets the seat index and 1 for a locked
     * seat, 0 otherwise.
     */
    public void showSeatMenuForHost(UiSeatModel seat) {
        if (seat.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusEmpty
                || seat.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking) {
            if (this.seatDialog == null) {
                this.seatDialog = new SeatDialog(true);
            }
            int locked = seat.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking ? 1 : 0;
            this.seatDialog.setSeat(seat.getIndex(), locked);
            this.seatDialog.setListener(this);
            this.seatDialog.show(view.getChildFragmentManager());
        }
    }

    /**
     * A seated viewer gets the menu only for an empty seat, so the lock flag here is always 0. A
     * viewer who is not seated applies for the tapped seat instead.
     */
    public void showSeatMenuForViewer(UiSeatModel uiSeatModel) {
        if (roomModel.userInSeat()) {
            if (uiSeatModel.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusEmpty) {
                if (this.seatDialog == null) {
                    this.seatDialog = new SeatDialog(false);
                }
                int locked = uiSeatModel.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking ? 1 : 0;
                this.seatDialog.setSeat(uiSeatModel.getIndex(), locked);
                this.seatDialog.setListener(this);
                this.seatDialog.show(view.getChildFragmentManager());
            }
        } else {
            requestSeat(uiSeatModel.getIndex());
        }
    }

    /**
     * Skipped when resuming a room already held. Otherwise the view's message list is first primed
     * with null, then a local system notice (type 1) is added, followed by the room's announcement
     * (type 2) if it has one.
     */
    public final void sendWelcomeMessages() {
        if (!alreadyInRoom && Objects.nonNull(lantaRen)) {
            view.showMessageItem(null, true);
            LiveChatroomLocationMessage systemNotificationMsg = new LiveChatroomLocationMessage();
            if (Objects.nonNull(view)) {
                systemNotificationMsg.setContent(view.getString(R.string.Live_room_notification_system));
            }
            systemNotificationMsg.setType(1);
            systemNotificationMsg.setUser(UserManager.getCurrentUser());
            LogUtils.iTag("live_tag", "\u53d1\u9001\u7cfb\u7edf\u6d88\u606f");
            liveAction.sendLocalMessage(lantaRen.getRoomId(), systemNotificationMsg);
            if (Objects.nonNull(lantaRen) && ObjectUtils.isNotEmpty(lantaRen.getAnnouncement())) {
                LiveChatroomLocationMessage msg = new LiveChatroomLocationMessage();
                msg.setContent(lantaRen.getAnnouncement());
                msg.setType(2);
                msg.setUser(UserManager.getCurrentUser());
                LogUtils.iTag("live_tag", "\u53d1\u9001\u516c\u544a\u6d88\u606f");
                liveAction.sendLocalMessage(lantaRen.getRoomId(), msg);
            }
        }
    }

    /**
     * State 0, or an extra that does not parse, is ignored. State 2 removes the sender and any
     * other state records it. The whole map is then resent, and on success the request dialog is
     * refreshed if it is visible.
     */
    @Override
    public void onInviteStatusChanged(String sender, String extra) {
        if (ObjectUtils.isNotEmpty(extra)) {
            InviteStatusBean inviteStatusBean = JsonUtils.fromJson(extra, InviteStatusBean.class);
            if (inviteStatusBean != null && inviteStatusBean.inviteState != 0) {
                LantaRenBean.LantaRen room = lantaRen;
                if (room.inviteUsers == null) {
                    room.inviteUsers = new HashMap<>();
                }
                int inviteState = inviteStatusBean.inviteState;
                if (inviteState == 2) {
                    lantaRen.inviteUsers.remove(sender);
                } else {
                    lantaRen.inviteUsers.put(sender, inviteState);
                }
                sendRoomInfoUpdate("InviteUsers", JsonUtils.toJson(lantaRen.inviteUsers), false, false, null,
                        new ActionCallback.Adapter() {
                    @Override
                    public void onSuccess() {
                        if (requestSeatDialog != null && requestSeatDialog.isVisible()) {
                            requestSeatDialog.refresh();
                        }
                    }

                    @Override
                    public void onError(int errCode) {}
                });
            }
        }
    }

    /**
     * The host always toasts the error and closes with reason "1". A viewer skips the toast only
     * for host_close, then closes and unsubscribes from room KV.
     */
    public void exitRoom(int errCode, String desc) {
        if (Objects.nonNull(view)) {
            if (isHost()) {
                showCreateRoomFailed(errCode);
                view.closeWithReason("1", desc);
            } else {
                if (!"host_close".equals(desc)) {
                    showCreateRoomFailed(errCode);
                } else {
                    Log.d("VoiceDbg", "exitRoom: Enter the room to quickly close without error prompts...");
                }
                view.closeRoom();
                RoomKvManager.getInstance().unsubscribe();
            }
        }
    }

    /**
     * Switches the current music between K_SONG and NORMAL mode when there is music info, and
     * notifies listeners in either case.
     */
    public void setKSongMode(boolean kSong) {
        LiveRoomMusicInfoBean musicInfo = MusicManager.getInstance().getMusicInfo();
        if (kSong) {
            if (musicInfo != null) {
                musicInfo.setMusicMode(MusicMode.K_SONG.type);
            }
        } else if (musicInfo != null) {
            musicInfo.setMusicMode(MusicMode.NORMAL.type);
        }
        MusicManager.getInstance().notifyMusicInfoChanged();
    }

    /**
     * Compares the user's membership before and after the update. Becoming listed shows the muted
     * toast through checkUserMuted, leaving the list shows the unban toast, and no change shows
     * nothing.
     */
    @Override
    public void onBlackListUpdate(String blackListStr) {
        boolean existedInBlackList = isInBlackList(UserManager.getCurrentUserId());
        blackListValue = blackListStr;
        if (ObjectUtils.isNotEmpty(blackListStr)) {
            blackList = blackListValue.split(",");
        } else {
            blackList = null;
        }
        LogUtils.iTag("live_tag", "onKVUpdate:  mBlackListValue = " + blackListValue);
        if (!existedInBlackList) {
            checkUserMuted();
        } else if (!isInBlackList(UserManager.getCurrentUserId())) {
            ToastUtils.showShort(R.string.Live_room_connet_unban);
        }
    }

    /**
     * Feeds eight empty seat infos to the model and hands the resulting seat models to the view's
     * adapter.
     */
    public final void buildSeatList() {
        ArrayList<VoiceSeatInfo> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            list.add(new VoiceSeatInfo());
        }
        roomModel.onSeatInfoUpdate(list);
        ArrayList<UiSeatModel> uiSeatModels = roomModel.getUiSeatModels();
        RoomView roomView = view;
        if (roomView != null) {
            SeatListAdapter seatAdapter = roomView.getSeatAdapter();
            if (seatAdapter != null) {
                seatAdapter.setData(uiSeatModels);
            }
        }
    }

    /**
     * Applies the volume through liveAction and also records it in MusicManager.
     */
    public void setMusicVolume(int volume) {
        liveAction.setVolume(volume);
        MusicManager.getInstance().setMusicVolume(volume);
    }

    /**
     * Viewers only: if the seat at index holds the signed-in user, liveAction and the view take
     * the mute state. A mute-all whose seat extra equals the host id also shows the mute toast.
     * index must lie within the seat list.
     */
    @Override
    public void onSeatMute(int index, boolean isMuteAll) {
        if (isHost()) {
            return;
        }
        ArrayList<UiSeatModel> uiSeatModels = roomModel.getUiSeatModels();
        if (ObjectUtils.isNotEmpty(uiSeatModels) && Objects.nonNull(uiSeatModels.get(index))) {
            String userId = uiSeatModels.get(index).getUserId();
            RoomOnlineUserBean.UserBean currentUser = UserManager.getCurrentUser();
            if (Objects.nonNull(currentUser)) {
                String uid = currentUser.getUserId();
                if (ObjectUtils.isNotEmpty(uid) && uid.equals(userId)) {
                    liveAction.setMuteState(isMuteAll);
                    view.setMuteStatus(isMuteAll);
                    String extra = uiSeatModels.get(index).getSeatModel().getExtra();
                    String hostId = getHostUserId();
                    if (isMuteAll && ObjectUtils.isNotEmpty(hostId) && hostId.equals(extra)) {
                        if (!isHost()) {
                            view.showToast(R.string.Live_room_connet_mute);
                        } else {
                            Log.d("VoiceDbg", "onSeatMute: \u4e3b\u64ad\u4e0d\u8fdb\u884ctoast\u63d0\u793a...");
                        }
                    }
                }
            }
        }
    }

    /**
     * Only JSON that parses reaches the view.
     */
    @Override
    public void onHotAndUserSortUpdate(String json) {
        HotAndUserSortBean sortBean = JsonUtils.fromJson(json, HotAndUserSortBean.class);
        if (Objects.nonNull(sortBean)) {
            view.updateHotAndUserSort(sortBean);
        }
    }

    public void resetViewState() {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.resetView();
        }
    }

    /**
     * Null users are ignored.
     */
    @Override
    public void addOnlineUser(RoomOnlineUserBean.UserBean userBean) {
        if (Objects.isNull(userBean)) {
            return;
        }
        onlineUsers.put(userBean.getUserId(), userBean);
    }

    /**
     * Passes the resource detail to the view when the response carries data; failures only log.
     */
    public final void loadLiveResourceDetail() {
        ApiService.getInstance().getLiveResourceDetail().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<LiveResourceDetailBean>>() {
            @Override
            public void onDone(BaseBean<LiveResourceDetailBean> result) {
                if (Objects.nonNull(result) && Objects.nonNull(result.getData())) {
                    LiveResourceDetailBean data = result.getData();
                    if (Objects.nonNull(view)) {
                        view.setResourceDetail(data);
                    } else {
                        view.setResourceDetail(null);
                    }
                }
            }

            @Override
            public void onException(ResultException e) {
                Log.e("VoiceDbg", "onException: " + e.getMessage());
            }
        });
    }

    /**
     * Drops the user from the invite map and resends the map, when the map exists.
     */
    @Override
    public void onInviteCancelled(String userId) {
        Map<String, Integer> inviteUsers = lantaRen.inviteUsers;
        if (inviteUsers != null) {
            inviteUsers.remove(userId);
            sendRoomInfoUpdate("InviteUsers", JsonUtils.toJson(lantaRen.inviteUsers), false, false, null, null);
        }
    }

    /**
     * Parses the notification as a fan-club upgrade and hands it on; parse errors only log.
     */
    @Override
    public void onNotification(String extraJson) {
        try {
            LogUtils.iTag("live_tag", "\u63a5\u6536\u5230\u901a\u77e5\u6d88\u606f notification:" + extraJson);
            NotificationMessageDto baseExtra = JsonUtils.fromJsonByToken(extraJson,
                    new TypeToken<NotificationMessageDto<LordeRioUserUpgradeMessage>>() {});
            if (baseExtra != null) {
                handleLordeRioUpgrade(baseExtra);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.dTag("live_tag", "\u901a\u77e5\u6d88\u606f\u89e3\u6790\u5931\u8d25");
        }
    }

    /**
     * Stores the new bubble info on the room when the room is loaded; getLordeRioBackground then
     * returns it.
     */
    @Override
    public void onLordeRioBackgroundSync(LiveLordeRioBackgroundBean bubbleInfo) {
        LantaRenBean.LantaRen room = lantaRen;
        if (room != null) {
            room.setBubbleInfo(bubbleInfo);
            Log.d("VoiceDbg", "syncLordeRioInfo: bean = " + bubbleInfo);
        } else {
            Log.e("VoiceDbg", "syncLordeRioInfo: mLantaRen is null ...");
        }
    }

    /**
     * Only viewers update top fans, and only for a non-empty value.
     */
    @Override
    public void onTopFansUpdate(String rankValue) {
        LogUtils.iTag("live_tag", "onKVUpdate(topFans): " + rankValue);
        if (ObjectUtils.isNotEmpty(rankValue) && !isHost()) {
            updateTopFans(rankValue);
        }
    }

    public void showGiftContinuousClick(boolean show, LiveSendGiftContinuousClickBean bean) {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.showGiftContinuousClick(show, bean);
        }
    }

    /**
     * Returns the empty string when the room or its host info is missing.
     */
    public String getHostUserId() {
        LantaRenBean.LantaRen room = lantaRen;
        if (room != null && room.getHostUserInfo() != null) {
            return lantaRen.getHostUserInfo().getUserId();
        }
        return "";
    }

    /**
     * Closes the view, runs the callback right away on the same thread, then clears the message
     * cache.
     */
    public void leaveRoom(RoomExitCallback roomExitCallback) {
        view.closeRoom();
        if (roomExitCallback != null) {
            roomExitCallback.onSuccess();
        }
        RoomMessageCache.getInstance().clearRoom(null, false);
    }

    public void showRoomSettings() {
        RoomView roomView = view;
        if (roomView != null) {
            roomView.showRoomSettings();
        }
    }

    /**
     * Returns 0 when there is no view.
     */
    public final int getEnterSource() {
        RoomView roomView = view;
        if (roomView == null) {
            return 0;
        }
        return roomView.getEnterSource();
    }

    /**
     * Gives the player the room's music id (as text) and start time before joining, so lantaRen
     * must be loaded.
     */
    public final void joinRoomWithMusic() {
        PlayerManager.getInstance().setMusic(String.valueOf(lantaRen.getMusicId()), sdkType);
        PlayerManager.getInstance().setStartTime(lantaRen.getTime());
        String roomName = lantaRen.getRoomName();
        joinRoom(getRoomId(), roomName);
    }

    public final void updateDayRank(RoomDayRankKvBean roomDayRankKvBean) {
        RoomView roomView = view;
        if (roomView == null) {
            return;
        }
        roomView.updateDayRank(roomDayRankKvBean);
    }

    private void onQuitLordeRio(Integer level) {
        refreshMedalList();
    }

    private void handleDayRank(RoomDayRankKvBean roomDayRankKvBean) {
        updateDayRank(roomDayRankKvBean);
    }

    /**
     * Error and completion log for the room-event stream. Like the handlers below, it does not
     * subscribe again.
     */
    public static void onRoomEventError(Throwable err) throws Exception {
        LogUtils.dTag("live_tag",
                new StringBuilder().append("\u76d1\u542c\u623f\u95f4\u4e8b\u4ef6\u9519\u8bef: ")
                .append(Objects.nonNull(err) ? err.getMessage() : "").toString());
    }

    public static void onRoomEventComplete() throws Exception {
        LogUtils.dTag("live_tag", "\u623f\u95f4\u4e8b\u4ef6\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    public static void onRoomInfoError(Throwable err) throws Exception {
        Log.e("live_tag",
                new StringBuilder().append("\u623f\u95f4\u4fe1\u606f\u53d8\u5316\u76d1\u542c\u53d1\u751f\u9519\u8bef ")
                .append(Objects.nonNull(err) ? err.getMessage() : "").toString());
    }

    public static void onRoomInfoComplete() throws Exception {
        LogUtils.dTag("live_tag", "\u623f\u95f4\u4fe1\u606f\u53d8\u5316\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    public static void onSeatInfoError(Throwable err) throws Exception {
        LogUtils.dTag("live_tag",
                new StringBuilder().append("\u9ea6\u4f4d\u4fe1\u606f\u76d1\u542c\u53d1\u751f\u5f02\u5e38")
                .append(Objects.nonNull(err) ? err.getMessage() : "").toString());
    }

    public static void onSeatInfoComplete() throws Exception {
        LogUtils.iTag("live_tag", "\u9ea6\u4f4d\u4fe1\u606f\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    public static void onSeatListError(Throwable err) throws Exception {
        LogUtils.dTag("live_tag",
                new StringBuilder().append("\u9ea6\u4f4d\u5217\u8868\u76d1\u542c\u53d1\u751f\u5f02\u5e38: ")
                .append(Objects.nonNull(err) ? err.getMessage() : "").toString());
    }

    public static void onSeatListComplete() throws Exception {
        LogUtils.iTag("live_tag", "\u9ea6\u4f4d\u5217\u8868\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    public static void onRequestSeatError(Throwable err) throws Exception {
        LogUtils.dTag("live_tag",
                new StringBuilder().append("\u8bf7\u6c42\u4e0a\u9ea6\u76d1\u542c\u623f\u95f4\u4e8b\u4ef6\u9519\u8bef: ")
                .append(Objects.nonNull(err) ? err.getMessage() : "").toString());
    }

    public static void onRequestSeatComplete() throws Exception {
        LogUtils.dTag("live_tag", "\u8bf7\u6c42\u4e0a\u9ea6\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    /**
     * Nothing happens when the user declines to leave the seat.
     */
    public static void onLeaveSeatDeclined() throws Exception {}

    public LiveGuideJoinFansClubBean getGuideJoinBean() {
        return guideJoinBean;
    }

    /**
     * Success and failure only log; seatStatus follows from later seat-list changes.
     */
    public final void leaveSeat() {
        liveAction.leaveSeat(new ActionCallback.Adapter() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                LogUtils.iTag("live_tag", "\u4e0b\u9ea6\u6210\u529f");
            }

            @Override
            public void onError(int errCode) {
                LogUtils.iTag("live_tag", "\u4e0b\u9ea6\u5931\u8d25 errCode\uff1a" + errCode);
            }
        });
    }

    @Override
    public int getMusicStatus() {
        return MusicManager.getInstance().getPlayState();
    }

    /**
     * Reads MusicManager, unlike getViewerCountFromView, which reads the view.
     */
    public int getViewerCount() {
        return MusicManager.getInstance().getViewerCount();
    }

    public void sendSeatCommand(String roomId, String command, ActionCallback callback) {
        liveAction.sendSeatCommand(roomId, command, callback);
    }

    /**
     * Returns requestDisposables, not listenerDisposables.
     */
    @Override
    public CompositeDisposable getDisposables() {
        return requestDisposables;
    }

    public void applySeatMute(UiSeatModel uiSeatModel, ResultCallback<Boolean> callback) {
        liveAction.applySeatMute(uiSeatModel, callback);
    }

    public LantaRenLifecycle getRoomLifecycle() {
        return roomLifecycle;
    }

    public void syncRoomState() {
        liveAction.syncRoomState();
    }

    public final void updateRoomRank(RoomRankKvBean rankBean) {
        view.updateRank(rankBean);
    }

    @Override
    public LantaRenModel getRoomModel() {
        return roomModel;
    }

    public RoomOwnerType getOwnerType() {
        return ownerType;
    }

    @Override
    public String getMusicName() {
        return MusicManager.getInstance().getMusicName();
    }

    public void refreshSeatView() {
        buildSeatList();
    }

    @Override
    public boolean isInRoom() {
        return alreadyInRoom;
    }

    @Override
    public void onViewUpdate(String roomTitle) {
        view.updateRoomTitle(roomTitle);
    }

    public void registerAudioRouteListener() {
        liveAction.setAudioRouteListener(new AudioRouteListener() {
            @Override
            public void onAudioRouteChanged(AudioRouteType type) {
                audioRouteType = type;
                if (musicCallback != null) {
                    musicCallback.onAudioRouteChanged(audioRouteType);
                }
            }
        });
    }

    public void openSeat(int index, ResultCallback<Boolean> callback) {
        liveAction.openSeat(index, callback);
    }

    @Override
    public void addKvKey(String key) {
        RoomKvManager.getInstance().addKey(key);
    }

    @Override
    public LantaRenBean.LantaRen getLantaRen() {
        return lantaRen;
    }

    public boolean isCreateRoomFlag() {
        return isCreateRoom;
    }

    public final void refreshSeatInfoList(List<UiSeatModel> seatInfos) {
        liveAction.updateSeatList(seatInfos);
    }

    public boolean isPendingUser(String userId) {
        return pendingUsers.contains(userId);
    }

    public void kickOutUser(String userId) {
        liveAction.kickOutUser(userId);
    }

    public boolean isJoined() {
        return joinedRoom;
    }

    /**
     * True when the message cache still holds this room id and a user is signed in.
     */
    public final boolean isCurrentHostLogin(String roomId) {
        return TextUtils.equals(RoomMessageCache.getInstance().getRoomId(), roomId)
                && Objects.nonNull(UserManager.getCurrentUser());
    }

    public boolean isMusicMode() {
        return isMusicModel;
    }

    /**
     * Needs lantaRen and liveAction, so it must not run before the room detail has loaded.
     */
    public final void requestGiftCount() {
        liveAction.requestGiftCount(lantaRen.getRoomId(), "giftCount", new GiftCountCallback(this, 1));
    }

    public void blockUser(String userId) {
        liveAction.blockUser(userId);
    }

    @Override
    public void seekMusic(int position) {
        MusicManager.getInstance().seekTo(position);
    }

    public void reportRoomFollowed(boolean followed) {
        ApiService.getInstance().roomFollowed(getRoomId(), followed).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                requestDisposables.add(disposable);
            }

            @Override
            public void onDone(BaseResponse<Boolean> result) {}

            @Override
            public void onException(ResultException exception) {}
        });
    }

    public void kickSeat(int index) {
        liveAction.kickSeat(index);
    }

    @Override
    public void onGiftCountUpdate(String giftCountJson) {
        updateGiftCount(giftCountJson);
    }

    /**
     * Passes straight through to liveAction for the current room. Every invite update here sends
     * the full map under "InviteUsers" with both flags false and no description.
     */
    public void sendRoomInfoUpdate(String key, String value, boolean isRecallable, boolean b, String desc,
            ActionCallback.Adapter callback) {
        liveAction.sendRoomInfo(getRoomId(), key, value, isRecallable, b, desc, callback);
    }

    @Override
    public void destroyRoom(String value, String reason) {
        view.closeWithReason(value, reason);
    }

    public void lockSeat(int index, boolean isLock, ResultCallback<Boolean> callback) {
        liveAction.lockSeat(index, isLock, callback);
    }

    @Override
    public HashMap<String, RoomOnlineUserBean.UserBean> getOnlineUsers() {
        return onlineUsers;
    }

    public void setUserMute(User user, ResultCallback<Boolean> callback) {
        liveAction.setUserMute(user.getUid(), callback);
    }

    /**
     * Returns the room lifecycle; the Android lifecycle is taken from the view in the constructor.
     */
    @Override
    public RoomLifecycle getLifecycle() {
        return roomLifecycle;
    }

    @Override
    public void sendSeatInfo(int index) {}

    public void setClientSessionId(String sessionId) {
        this.roomSessionId = sessionId;
    }

    /**
     * False until the room detail has set ownerType.
     */
    @Override
    public boolean isHost() {
        return getOwnerType() == RoomOwnerType.VOICE_OWNER;
    }

    public void unmuteAllSeats(ResultCallback<Boolean> callback) {
        liveAction.muteAllSeats(false, callback);
    }

    public void setSpeakerphoneEnabled(boolean enabled) {
        liveAction.setSpeakerphoneEnabled(enabled);
    }

    public void enterSeat(int index) {
        liveAction.enterSeat(index);
    }

    @Override
    public void removeFromSeat(String userId, ResultCallback<Boolean> callback) {
        liveAction.removeFromSeat(userId, callback);
    }

    public void setMusicCallback(MusicCallback musicCallback) {
        this.musicCallback = musicCallback;
    }

    @Override
    public void requestPermissions(String[] permissions, PermissionCallback<Boolean> callback) {
        view.requestPermissions(permissions, callback);
    }

    @Override
    public void next() {
        MusicManager.getInstance().next();
    }

    /**
     * The Android lifecycle callbacks add nothing beyond the interface defaults.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {}

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * The chat stream is filtered to this room and delivered on the main thread; lantaRen must be
     * loaded.
     */
    public final void subscribeChatMessages() {
        listenerDisposables.add(RoomMessageBus.observe(lantaRen.getRoomId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> onMessageReceived(message), err -> onMessageError(err), () -> onMessageComplete()));
    }

    /**
     * The model streams are subscribed without a scheduler switch, so their handlers run on
     * whatever thread emits.
     */
    public final void subscribeRoomEvent() {
        listenerDisposables.add(roomModel.obRoomEventChange()
                .subscribe(pair -> onRoomEventReceived(pair), err -> onRoomEventError(err), () -> onRoomEventComplete()));
    }

    public AudioRouteType getAudioRouteType() {
        return audioRouteType;
    }

    public final void subscribeRoomInfo() {
        listenerDisposables.add(roomModel.obRoomInfoChange()
                .subscribe(model -> onRoomInfoChanged(model), err -> onRoomInfoError(err), () -> onRoomInfoComplete()));
    }

    public String getRoomSessionId() {
        return roomSessionId;
    }

    public final void subscribeSeatInfo() {
        listenerDisposables.add(roomModel.obSeatInfoChange()
                .subscribe(model -> onSeatInfoChanged(model), err -> onSeatInfoError(err), () -> onSeatInfoComplete()));
    }

    @Override
    public void showTip(String tip) {
        view.showTip(tip);
    }

    public LordeRioDetail getLordeRioDetail() {
        LantaRenBean.LantaRen room = lantaRen;
        return room == null ? null : room.getLordeRioDetails();
    }

    public final void subscribeSeatList() {
        listenerDisposables.add(roomModel.obSeatListChange()
                .subscribe(list -> onSeatListChanged(list), err -> onSeatListError(err), () -> onSeatListComplete()));
    }

    /**
     * For example, room "123" with live number 5 gives "live_123_5"; before the room detail loads
     * it gives "live__".
     */
    public String getLiveRoomKey() {
        return "live_" + getRoomId() + "_"
                + (getLantaRen() == null ? "" : (Object) Long.valueOf(getLantaRen().getRoomLiveNumber()));
    }

    public final void subscribeRequestSeat() {
        listenerDisposables.add(roomModel.obRequestSeatListChange()
                .subscribe(list -> onRequestSeatChanged(list), err -> onRequestSeatError(err), () -> onRequestSeatComplete()));
    }

    public RoomView getRoomView() {
        return view;
    }

    @Override
    public void inviteToSeat(String userId, ResultCallback<Boolean> callback) {
        liveAction.inviteToSeat(userId, callback);
    }

    public void muteSeat(int index) {
        liveAction.muteSeat(index);
    }

    @Override
    public void showMessage(String message) {
        view.showMessage(message);
    }

    public CompositeDisposable getListenerDisposables() {
        return listenerDisposables;
    }

    public void setUserClosedBeforeJoin(boolean closed) {
        userClosedBeforeJoin = closed;
    }

    @Override
    public int getSeatStatus() {
        return seatStatus;
    }

    public LiveAction getLiveAction() {
        return liveAction;
    }

    @Override
    public HashMap<String, Integer> getGiftCounts() {
        return giftCounts;
    }
}
