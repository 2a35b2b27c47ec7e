/*
 * Runs one live room for the room fragment: it loads the room details, creates the room launch
 * object, joins or resumes the room, and then routes room messages, key-value updates, seat
 * changes and signalling events to the fragment and to shared room state. init or enterRoom fetch
 * the details. onRoomDetailLoaded stores roomInfo and roomOwnerType, builds liveLaunch, subscribes
 * to the room streams and calls connectRoom or showLiveEnd. onImConnected then runs the microphone
 * check that leads to a resumed or fresh join, and onJoinRoomSuccess starts the follow-up
 * requests. Room stream subscriptions go into roomEventDisposables and network subscriptions into
 * disposables, and release clears both. Methods that call liveLaunch or roomInfo directly need
 * onRoomDetailLoaded to have run first.
 */
package com.obrerel.ui.live.room;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LordeRioDetail;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.obrerel.model.live.LiveEnterRoomPreLoadBean;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.ReportDialog;
import com.obrerel.ui.live.dialog.LiveWebViewBuoyOperationDialog;
import com.obrerel.ui.live.lifecycle.RoomLifecycle;
import com.obrerel.ui.live.lifecycle.RoomLifecycleDispatcher;
import com.obrerel.ui.live.manager.EntryRoomEffectManager;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.manager.LiveMessageBus;
import com.obrerel.ui.live.manager.LantaRenDurationTracker;
import app.live.player.LivePlayerManager;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import io.reactivex.Observable;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.manager.LiveTxMusicManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.manager.RoomDayRankQueue;
import com.obrerel.ui.live.manager.RoomFailReporter;
import com.obrerel.ui.live.model.EntryRoomEffectModel;
import com.obrerel.ui.live.model.LordeRioUserUpgradeMessage;
import com.obrerel.ui.live.model.HotAndUserSortBean;
import com.obrerel.ui.live.model.LiveGamePermissionBean;
import com.obrerel.ui.live.model.LiveGroupMsgUserTags;
import com.obrerel.ui.live.model.LiveHostWishResponseBean;
import com.obrerel.ui.live.model.LiveMysteryGiftResultMsg;
import com.obrerel.ui.live.model.LivePkKvInfoBean;
import com.obrerel.ui.live.model.LivePkNotificationBean;
import com.obrerel.ui.live.model.LivePkProgressBean;
import com.obrerel.ui.live.model.LiveRoomHostTaskMessageBean;
import com.obrerel.ui.live.model.LiveSaveRoomSettingBean;
import com.obrerel.ui.live.model.LiveSendGiftUserInfoBean;
import com.obrerel.ui.live.model.LiveVideoBanInfo;
import com.obrerel.ui.live.model.LiveVideoRoomUpdateBean;
import com.obrerel.ui.live.model.NotificationMessageDto;
import com.obrerel.ui.live.model.RoomAutoSkipParams;
import com.obrerel.ui.live.model.RoomDayRankKvBean;
import com.obrerel.ui.live.model.RoomRankKvBean;
import com.obrerel.ui.live.model.UiRoomModel;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.drarelia.common.entity.InviteSetBean;
import com.obrerel.ui.live.model.bean.InviteStatusBean;
import com.obrerel.ui.live.model.bean.LiveCommonRoomRollBean;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveGuideJoinFansClubBean;
import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean;
import com.obrerel.ui.live.model.bean.LiveLuckyResultBean;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.model.bean.LiveResourceDetailBean;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.model.queue.LiveRoomMusicInfoBean;
import com.obrerel.ui.live.play.AudioRouteType;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.room.end.LiveEndActivity;
import com.obrerel.ui.live.room.fragment.RequestSeatDialog;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveLogUtil;
import com.obrerel.ui.live.util.LiveRoomEvents;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.util.JsonQueryMatcher;
import com.obrerel.ui.live.util.RoomTipDialog;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.LiveTxLaunchImpl;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFanLevelUp;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLevelUpMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxBaseMessage;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.util.LogUploader;
import com.obrerel.util.LoginGuideDialog;
import com.obrerel.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomDef;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import app.image.ImageLoader;
import app.liveroom.LiveRoomView;
import com.obrerel.common.base.ResultCallback;
import app.live.animation.GiftDownloader;
import app.live.animation.WishListManager;
import liveroom.LantaRenLauncher;
import app.live.LiveMessageCodec;
import app.live.listener.ObjectStringListener;
import app.live.listener.AudioRouteListener;
import app.player2.LivePlaybackManager;
import app.live.room.LiveRoomCallback;
import app.live.room.RoomListener;
import app.live.room.RoomUserListener;
import app.live.room.SeatListChangeListener;
import app.live.state.LiveRoomState;
import app.live.room2.PermissionCallback;
import app.prefs.AppSettings;
import live.stats.RoomStatsReporter;
import app.lorderio.EmptySeatSettingDialog;
import roomevent.RoomUserActionListener;
import analytics.LiveEventTracker;
import app.lantaren.GiftCountListener;
import app.lantaren.LantaRenListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as the room's user, title-bar and user-action listener and observes the fragment's
 * lifecycle; the constructor registers it with that lifecycle.
 */
public class LantaRenDelegate implements RoomUserListener, RoomTitleBar.RoomMessageListener, DefaultLifecycleObserver, RoomUserActionListener {

    /**
     * Static handle to the delegate of the room that last joined; onJoinRoomSuccess assigns this
     * delegate to it.
     */
    public static LantaRenDelegate instance;
    /**
     * Created by showRequestSeatDialog. onInviteStatusChanged refreshes it after the invite map is
     * written back, and kickUserFromSeat updates it for the host.
     */
    public RequestSeatDialog requestSeatDialog;
    /**
     * One map reused by both IM connect results: it is cleared and refilled before each tracking
     * call, and release nulls it.
     */
    private HashMap trackParams;
    /**
     * Outside listener that initAudioRoute forwards each selected route to; release drops it.
     */
    private AudioRouteListener audioRouteListener;
    /** 音频路由 */
    private AudioRouteType audioRouteType;
    /**
     * Raw comma-separated blacklist as last received. isInBlackList splits this string on every
     * call, while isInBlackListArray reads the split copy in blackListArray.
     */
    private String blackListValue;
    /**
     * Only set through setDayRankList and read back through getDayRankList.
     */
    private List dayRankList;
    /**
     * Fan-club join guide data from requestFanPopJoinInfo; scheduleLordeRioGuide computes its
     * delay from the pop condition inside it.
     */
    private LiveGuideJoinFansClubBean guideJoinFansClubBean;
    /**
     * User tags used to decide whether a targeted room event applies to this user.
     * requestUserBaseConf loads it from the settings cache first and then from the server; null
     * makes getUserTagMap return null.
     */
    private LiveGroupMsgUserTags groupMsgUserTags;
    /** connect 开始时间 */
    private long connectStartTime;
    /** join 开始时间 */
    private long joinStartTime;
    /** 加入房间成功之前用户是否已关闭 */
    private boolean userCloseBeforeJoin;
    /** 最大弹窗次数 */
    private int maxPopCount;
    /** 弹窗总次数上限 */
    private int totalMaxPopCount;
    /** 引导行为  bc */
    private int sentBcoin;
    /** 引导弹窗延迟 */
    private int popTime;
    public int guideCount;
    /**
     * Created in init and registered on the room lifecycle. onRoomDetailLoaded binds it to the
     * room and launch, and handleLiveMessage counts each message through it.
     */
    private RoomStatsReporter statsReporter;
    /**
     * Start of the room detail request; both the success path in onRoomDetailLoaded and the
     * failure path measure their duration from it.
     */
    private long roomDetailStartTime;
    /** 是否开播 */
    private boolean isCreateRoom;
    /**
     * Created in onRoomDetailLoaded by LantaRenLauncher.create and null until then; most room
     * actions in this class go through it.
     */
    private LiveRoomView liveLaunch;
    /**
     * Created lazily and reused for room detail error 7001.
     */
    private RoomTipDialog tipDialog;
    /**
     * Last value given to setGiftDisplayType, which also pushes it to the fragment's adapter.
     */
    private int giftDisplayType;
    /** 待处理的信令 */
    private String pendingTag;
    /**
     * Split copy of blackListValue, or null when the value is empty; isInBlackListArray returns
     * false while it is null.
     */
    private String[] blackListArray;
    /** 音频产品类型 */
    private int roomType;
    /**
     * Set by updateVideoView whenever the host attaches a view. After a join, and in connectRoom,
     * it decides whether the host's camera view is restored.
     */
    private boolean hostCameraOpened;
    /** 音频房间信息 */
    private LantaRenBean.LantaRen roomInfo;
    /**
     * Result of requestRoomDetailAsync, null until that request succeeds. onJoinRoomSuccess tells
     * the launch whether it has arrived yet, and sendWelcomeMessages and checkUploadLog read from
     * it.
     */
    private LiveEnterRoomAsyncBean enterRoomAsyncBean;
    /**
     * Null until onRoomDetailLoaded; isHost is false while it is null.
     */
    private RoomOwnerType roomOwnerType;
    /**
     * Built on the first seat click that needs it, with the host or user flag of that click, and
     * then reused by both click paths.
     */
    private EmptySeatSettingDialog seatInviteDialog;
    /** 当前用户是否已在直播间 */
    private boolean inRoom;
    /**
     * Set by init and enterRoom; onEnterRoomFinished reports the time from here to a finished
     * join.
     */
    private long enterStartTime;
    /** 礼物计数 */
    private HashMap giftCountMap;
    /**
     * Set when a fresh join finishes.
     */
    public long enterRoomFinishTime;
    /**
     * Online count from the latest hot and user sort update.
     */
    public int onlineCount;
    /** 是否已加入房间 */
    private boolean joined;
    /**
     * Flipped to true by the first successful async detail response. From then on, the welcome
     * messages, the push of async data to the launch and the pending fragment task are not
     * repeated for this delegate.
     */
    private boolean guideStarted;
    /**
     * Reset by each joinRoom; the first chat message sent afterwards triggers one interactive-user
     * report.
     */
    private boolean interactiveReported;
    /**
     * Listeners that receive the full seat list on every seat list or seat info change.
     * addSeatListListener does not check for duplicates.
     */
    private ArrayList seatListListeners = new ArrayList<>();
    /** 麦位状态：0 在麦上，1 可申请，2 申请中 */
    public int applyStatus = 1;
    /**
     * Bound to the looper of the thread that constructs the delegate; it is used only to retry
     * music info writes. release removes its callbacks and nulls it, which also stops those
     * retries.
     */
    private Handler handler = new Handler();
    /** userInfo */
    private HashMap userMap = new HashMap<>();
    /**
     * Room-level lifecycle that receives the ON_CREATE, ON_IM_CONNECT, ON_JOIN_ROOM and
     * ON_RESUME_ROOM events dispatched in this class.
     */
    private RoomLifecycleDispatcher lifecycle = new RoomLifecycleDispatcher(this);
    /**
     * Holds the network request subscriptions; release clears it, which disposes any pending
     * requests.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the subscriptions to the room model and message streams. registerRoomObservers clears
     * it before subscribing again, so re-registering does not double the handlers.
     */
    private final CompositeDisposable roomEventDisposables = new CompositeDisposable();
    /**
     * User ids chosen as gift receivers; after a successful send it is rebuilt from the gifts'
     * receivers.
     */
    private List selectedUserIds = new ArrayList<>();
    /**-------------------登录-------------------*/
    private final Observer<LocalLoginParams> loginObserver = new Observer<LocalLoginParams>() {
        @Override
        public void onChanged(LocalLoginParams localLoginParams) {
            LogUtil.info("live_tag", "LantaRenDelegate \u767b\u5f55\u6210\u529f ");
            fragment.fetchUserWears();
        }
    };
    /**-------------------登出-------------------*/
    private final Observer<String> logoutObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            LiveEventBus.get("live_event_stop_voice_room_game").post("");
            LiveEventBus.get("live_event_stop_dialog_game").post("");
            LogUtil.info("live_tag", "LantaRenDelegate \u767b\u51fa\u6210\u529f ");
            leaveRoomAndFinish("logOutObserver");
        }
    };
    /**
     * The Boolean is not read: any post on the connect event shows the unstable-network toast
     * while the fragment's dialogCheckEnabled flag is set.
     */
    private final Observer<Boolean> networkObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean connected) {
            if (ObjectUtils.isNotNull(fragment) && fragment.dialogCheckEnabled) {
                fragment.showToast(com.belnelin.drarelia.R.string.Live_room_host_network_unstable);
            }
        }
    };
    /**-------------------lorderio-------------------*/
    private final Observer<LordeRioDetail> lordeRioObserver = new Observer<LordeRioDetail>() {
        @Override
        public void onChanged(LordeRioDetail lordeRioDetail) {
            if (fragment != null && com.blankj.utilcode.util.ActivityUtils.isActivityAlive(fragment.getHostActivity())) {
                fragment.onJoinFansClub(lordeRioDetail);
                requestMedalList();
            }
        }
    };
    /**-------------------勋章等级-------------------*/
    private final Observer<String> medalObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            requestMedalList();
        }
    };
    /**-------------------退群-------------------*/
    private final Observer<Integer> quitFanObserver;
    /**
     * Highest fan-club level seen for the current user, starting at 0. handleLordeRioNotify acts
     * only on a higher level and then stores it.
     */
    private Integer fanLevel;
    /**
     * Listener for music info writes. On failure it resends after 500 ms, reading the player's
     * current music info again rather than reusing the failed payload.
     */
    RoomListener musicInfoListener;
    /**
     * Makes sure startGiftTask starts the gift task timer at most once per delegate.
     */
    boolean giftTaskStarted;
    /**
     * In-memory medal list filled by requestMedalList. Until a load succeeds, getMedalList prefers
     * the copy stored in the settings.
     */
    private final List medalList;
    /**
     * True only after a successful medal request; a failed request sets it back to false so the
     * next getMedalList tries again.
     */
    private boolean medalLoaded;
    /**
     * Stops overlapping medal requests; each response, success or failure, clears it.
     */
    private boolean medalRequesting;
    /**
     * Assumed non-null: the constructor calls into it, and many methods use it without a check.
     */
    private final LiveRoomFragment fragment;
    /**
     * Room model that owns the seat, request-seat, room-info and room-event streams this delegate
     * subscribes to.
     */
    public LantaRenModel lantaRenModel;

    /**
     * The fields are set before the delegate is added as an observer of the fragment lifecycle.
     * The model is created last and is tied to that same lifecycle.
     */
    public LantaRenDelegate(LiveRoomFragment fragment) {
        quitFanObserver = integer -> onQuitLordeRio(integer);
        fanLevel = 0;
        musicInfoListener = new RoomListener() {
            private void resendMusicInfo() {
                sendMusicInfo(LivePlayerManager.getInstance().getMusicInfo());
            }

            @Override
            public void onSendKvInfo() {
            }

            @Override
            public void onSendKvInfoFailed(int errCode) {
                // The interface default runs first, then the resend is posted unless release has
                // already nulled the handler.
                RoomListener.super.onSendKvInfoFailed(errCode);
                if (handler != null) {
                    handler.postDelayed(() -> resendMusicInfo(), 500L);
                }
            }
        };
        giftTaskStarted = false;
        medalList = new ArrayList<>();
        medalLoaded = false;
        medalRequesting = false;
        this.fragment = fragment;
        fragment.getLifecycle().addObserver(this);
        lantaRenModel = new LantaRenModel(this, fragment.getLifecycle());
    }

    /**
     * Closes the video room only when the media is not audio and the update names the current
     * room.
     */
    private void onVideoRoomClosed(LiveVideoRoomUpdateBean bean) {
        if (!LiveRoomState.getInstance().isAudioMedia() && !LiveRoomState.getInstance().isAudioMedia() && bean != null
                && bean.isCurRoom()) {
            if (fragment != null) {
                fragment.closeVideoRoom();
            }
        }
    }

    /**
     * Parses a JSON object of userId to gift count and copies changed counts onto the matching
     * seats. The seat-change stream is emitted once, only if some count changed. Example: map
     * {"7":3} with seat user "7" at count 1 sets 3 and emits once; if the count is already 3,
     * nothing is emitted.
     */
    private void updateGiftCounts(String value) {
        LogUtil.info("live_tag", "\u793c\u7269\u6570\u4fe1\u606f\uff1a" + value);
        giftCountMap = JsonUtils.fromJsonType(value, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        if (ObjectUtils.isNotEmptyMap(giftCountMap)) {
            boolean refreshGift = false;
            ArrayList<UiSeatModel> uiSeatModels = lantaRenModel.getUiSeatModels();
            if (ObjectUtils.isNotEmptyList(uiSeatModels)) {
                for (int i = 0; i < uiSeatModels.size(); i++) {
                    UiSeatModel seatInfo = uiSeatModels.get(i);
                    String userId = seatInfo.getUserId();
                    if (giftCountMap.containsKey(userId)) {
                        Integer count = (Integer) giftCountMap.get(userId);
                        // Null counts are skipped, and equal counts are not written, so unchanged
                        // data does not refresh the seat views.
                        if (ObjectUtils.isNotNull(count) && count.intValue() != seatInfo.getGiftCount()) {
                            seatInfo.setGiftCount(count);
                            refreshGift = true;
                        }
                    }
                }
            }
            if (refreshGift && lantaRenModel != null) {
                lantaRenModel.seatInfoChangeSubjectToOnNext();
            }
        }
    }

    /**
     * Builds a fan-club level-up message that carries one medal entry made from the upgrade data.
     */
    private void sendFanLevelUpMessage(LordeRioUserUpgradeMessage data, boolean toLiveRoom) {
        if (data == null) {
            return;
        }
        LiveMessage message = new LiveChatroomFanLevelUp();
        RoomOnlineUserBean.UserBean localUser = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotNull(localUser)) {
            // Without a current user the message goes out with no sender set.
            message.setUser(localUser);
        }
        String icon = data.getIcon();
        String iconBackground = data.getIconBackground();
        Integer level = data.getLevel();
        String medalName = data.getMedalName();

        TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
        ArrayList<LiveMedalListBean> medalList = new ArrayList<>();
        LiveMedalListBean medalListBean = new LiveMedalListBean();
        medalListBean.setLevel(level);
        medalListBean.setIcon(icon);
        medalListBean.setType(50); // 粉丝团
        medalListBean.setIconBackground(iconBackground);
        medalListBean.setMedalName(medalName);
        medalList.add(medalListBean);
        textMessageExtraBean.setMedalList(medalList);

        message.setBaseExtra(JsonUtils.toJson(textMessageExtraBean));
        // true sends it into the room through the launch; false only posts it on the local
        // LiveMessageBus for this room id, so other members do not receive it.
        if (toLiveRoom) {
            sendLiveMessage(message);
        } else {
            LiveMessageBus.messageSubject.onNext(new LiveMessageBus.LiveMessageEvent(getRoomId(), message));
        }
    }

    /**
     * Updates the level of every type-50 medal in the current medal list and stores the list under
     * the host-plus-user medal key that getMedalList and requestMedalList also use. Negative
     * levels and empty lists are ignored. When medals are already loaded, this edits the in-memory
     * list itself.
     */
    private void saveMedalLevel(int medalLevel) {
        if (medalLevel < 0) {
            return;
        }
        // getMedalList may start a medal request and, before loading finishes, returns the copy
        // from the settings.
        List sourceList = getMedalList();
        if (sourceList != null && sourceList.size() != 0) {
            for (int i = 0; i < sourceList.size(); i++) {
                LiveMedalListBean medal = (LiveMedalListBean) sourceList.get(i);
                if (ObjectUtils.isNotNull(medal) && medal.getType() == 50) {
                    medal.setLevel(medalLevel);
                }
            }
            TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
            textMessageExtraBean.setMedalList(sourceList);
            String resultMedal = JsonUtils.toJson(textMessageExtraBean);
            String userId = UserSessionManager.getInstance().getSessionUid();
            AppSettings.putString(getHostUserId() + userId + "live_medal_list", resultMedal);
        }
    }

    private void saveSeatList(List list) {
        // Hands the seat list to the launch; liveLaunch must already exist.
        liveLaunch.updateSeatList(list);
    }

    /**
     * Replaces the seat model with size empty seats, then refreshes the adapter with the model's
     * resulting UI seats. A size of 0 leaves an empty seat list.
     */
    private void initSeats(int size) {
        ArrayList<VoiceSeatInfo> seatInfos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            seatInfos.add(new VoiceSeatInfo());
        }
        lantaRenModel.onSeatInfoUpdate(seatInfos);
        ArrayList<UiSeatModel> uiSeatModels = lantaRenModel.getUiSeatModels();
        if (fragment != null) {
            SeatAdapter2 adapter = fragment.getSeatAdapter();
            if (adapter != null) {
                adapter.refreshData(uiSeatModels);
            }
        }
    }

    /**
     * True only when the shared room state already holds this room id and a current user exists;
     * onRoomDetailLoaded uses it to choose between resuming and joining fresh.
     */
    private boolean isCurrentLiveRoom(String roomId) {
        return TextUtils.equals(LiveRoomState.getInstance().getRoomId(), roomId)
                && ObjectUtils.isNotNull(LiveUserInfoManager.getCurrentUser());
    }

    /**
     * Fetches the resource buoy data and passes it to the fragment; errors leave the buoy
     * unchanged.
     */
    private void requestResourceDetail() {
        ApiManager.getMainApi().getLiveResourceDetail().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseBean>() {
            @Override
            protected void onDone(BaseBean bean) {
                if (ObjectUtils.isNotNull(bean) && ObjectUtils.isNotNull(bean.getData())) {
                    LiveResourceDetailBean data = (LiveResourceDetailBean) bean.getData();
                    if (ObjectUtils.isNotNull(fragment)) {
                        fragment.showResourceBuoy(data);
                    } else {
                        fragment.showResourceBuoy(null);
                    }
                }
            }

            @Override
            protected void onException(ResultException e) {
                new StringBuilder().append("onException: ").append(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                disposables.add(disposable);
            }
        });
    }

    /**
     * Starts a fresh join unless the user closed the page before the join succeeded.
     */
    private void joinRoom(String roomId, String roomName) {
        LogUtil.debug("live_tag", "joinRoom isUserCloseBeforeJoinRoomSuccess :" + userCloseBeforeJoin);
        if (userCloseBeforeJoin) {
            return;
        }
        // Reset for each join so the first chat message after it reports interactive users again.
        interactiveReported = false;
        startGiftTask();
        // onJoinRoomSuccess and onJoinRoomFailed measure the join duration from this point.
        joinStartTime = System.currentTimeMillis();
        new StringBuilder().append("joinRoom: roomId = ").append(roomId);
        // The room is reset on the launch before the join call, and the join call gets a new
        // listener bound to this delegate.
        liveLaunch.resetRoom();
        liveLaunch.kickUser(roomId, roomName, new LantaRenListener(this));
    }

    /** IM SDK 收到的房间消息 */
    private void handleLiveMessage(LiveMessage liveMessage) {
        // Once room details load, roomType is 2, so messages are also kept in shared state for
        // restoring a resumed room.
        if (roomType == 2) {
            LiveRoomState.getInstance().addMessage(liveMessage);
        }
        // Sender fields default to empty strings when the message has no user; they are only used
        // for logging.
        String userName;
        String userId;
        String portraitUri;
        RoomOnlineUserBean.UserBean userBean = liveMessage.getUser();
        if (ObjectUtils.isNotNull(userBean)) {
            userName = userBean.getNickName();
            userId = userBean.getUserId();
            portraitUri = userBean.getIconMagicUrl();
        } else {
            userName = "";
            portraitUri = "";
            userId = "";
        }
        LogUtil.info("live_tag",
                "\u63a5\u6536\u5230\u6d88\u606f" + liveMessage + "userInfo name:" + userName + "  userId\uff1a" + userId
                + "  portraitUri\uff1a" + portraitUri + " baseExtra:" + liveMessage.getExtra());
        // 房间消息
        if (liveLaunch.isMessageBlocked(liveMessage)) {
            // The fragment adds the message to its list only when the launch's check returns true.
            if (fragment != null) {
                fragment.addMessage(liveMessage, false);
            }
        }

        // 礼物
        if (liveMessage instanceof LiveChatroomGift) {
            if (ObjectUtils.isNotNull(fragment)) {
                fragment.showGift((LiveChatroomGift) liveMessage, true);
            }
            // Each received gift triggers a fresh gift-count request, so seat counts follow the
            // gifts.
            requestGiftCount();
        } else if (liveMessage instanceof LiveChatroomLocationMessage) {
            // 公告
            LiveChatroomLocationMessage locationMessage = (LiveChatroomLocationMessage) liveMessage;
            // Type 2 location messages carry the announcement, which is copied onto roomInfo.
            if (locationMessage.getType() == 2 && roomInfo != null) {
                roomInfo.setAnnouncement(locationMessage.getContent());
            }
            liveLaunch.onMessageReceived(liveMessage);
        } else if (liveMessage instanceof LiveChatroomEnter) {
            // 进入房间
            LiveChatroomEnter enter = (LiveChatroomEnter) liveMessage;
            // Cleared when an entry effect is queued, so a user with an entry effect gets the
            // effect instead of the public enter line.
            boolean isPlay = true;
            String effect = enter.getEffect();
            // The effect JSON is parsed twice. The first model (effect type 0) is queued when
            // either URL is set; the second (effect type 1) only when the first URL is set.
            // Example: only V2 set gives one effect, the first URL set gives two.
            if (ObjectUtils.isNotEmpty(effect)) {
                EntryRoomEffectModel effectModel = new EntryRoomEffectModel();
                effectModel.setUserName(enter.getUserName());
                effectModel.setUserId(enter.getUserId());
                LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect = JsonUtils
                        .fromJson(effect, LantaRenBean.LantaRen.EntryRoomEffect.class);
                if (ObjectUtils.isNotNull(entryRoomEffect) && (ObjectUtils.isNotEmpty(entryRoomEffect.getEntryRoomEffectUrl())
                        || ObjectUtils.isNotEmpty(entryRoomEffect.getEntryRoomEffectUrlV2()))) {
                    isPlay = false;
                    // roomInfo must be set here; its room id tags the queued effect.
                    effectModel.setRoomId(roomInfo.getRoomId());
                    effectModel.setEntryRoomEffect(entryRoomEffect);
                    effectModel.setEffectType(0);
                    EntryRoomEffectManager.getInstance().enqueueEffect(effectModel);
                }

                EntryRoomEffectModel medalModel = new EntryRoomEffectModel();
                medalModel.setUserName(enter.getUserName());
                medalModel.setUserId(enter.getUserId());
                LantaRenBean.LantaRen.EntryRoomEffect medalEntryRoomEffect = JsonUtils
                        .fromJson(effect, LantaRenBean.LantaRen.EntryRoomEffect.class);
                if (ObjectUtils.isNotNull(medalEntryRoomEffect)
                        && ObjectUtils.isNotEmpty(medalEntryRoomEffect.getEntryRoomEffectUrl())) {
                    medalModel.setRoomId(roomInfo.getRoomId());
                    medalModel.setEntryRoomEffect(medalEntryRoomEffect);
                    medalModel.setEffectType(1);
                    EntryRoomEffectManager.getInstance().enqueueEffect(medalModel);
                }
            }
            if (fragment != null) {
                List<LiveMedalListBean> medalList = new ArrayList<>();
                // Medal list from the message extra; a parse failure or empty extra leaves the
                // empty list.
                if (!TextUtils.isEmpty(liveMessage.getExtra())) {
                    TextMessageExtraBean textMessageExtraBean = null;
                    try {
                        textMessageExtraBean = JsonUtils.fromJson(liveMessage.getExtra(),
                                TextMessageExtraBean.class);
                    } catch (Exception ignored) {
                    }
                    if (textMessageExtraBean != null) {
                        medalList = textMessageExtraBean.getMedalList();
                    }
                }
                if (isPlay) {
                    fragment.showPublicEnter(enter, medalList, enter.getUserId());
                }
            }
            RoomOnlineUserBean.UserBean userInfo = liveMessage.getUser();
            if (ObjectUtils.isNotNull(userInfo)) {
                String messageUserId = userInfo.getUserId();
                // The current user's own enter message is also handed to the launch.
                if (ObjectUtils.isNotEmpty(messageUserId) && messageUserId.equals(LiveUserInfoManager.getCurrentUserId())) {
                    liveLaunch.onMessageReceived(liveMessage);
                }
            }
        } else if (liveMessage instanceof LiveChatroomLevelUpMsg) {
            // 用户升级
            handleLevelUpMessage(liveMessage);
        }
        // Counted for every message, whatever branch ran above.
        if (statsReporter != null) {
            statsReporter.reportMessageCount();
        }
    }

    /** 发送系统消息和公告消息 */
    private void sendWelcomeMessages() {
        if (!inRoom && ObjectUtils.isNotNull(enterRoomAsyncBean) && ObjectUtils.isNotNull(roomInfo)) {
            // Called with null and true before the two notices are appended.
            fragment.addMessage(null, true);
            LiveChatroomLocationMessage systemMsg = new LiveChatroomLocationMessage();
            if (ObjectUtils.isNotNull(fragment)) {
                systemMsg.setContent(enterRoomAsyncBean.getSysAnnouncement());
            }
            // Type 1 marks the system notice and type 2 the announcement, matching how
            // handleLiveMessage reads type 2.
            systemMsg.setType(1);
            systemMsg.setUser(LiveUserInfoManager.getCurrentUser());
            LogUtil.info("live_tag", "\u53d1\u9001\u7cfb\u7edf\u6d88\u606f");
            liveLaunch.appendMessage(roomInfo.getRoomId(), systemMsg);
            if (ObjectUtils.isNotEmpty(enterRoomAsyncBean.getAnnouncement())) {
                LiveChatroomLocationMessage announcementMsg = new LiveChatroomLocationMessage();
                announcementMsg.setContent(enterRoomAsyncBean.getAnnouncement());
                announcementMsg.setType(2);
                announcementMsg.setUser(LiveUserInfoManager.getCurrentUser());
                LogUtil.info("live_tag", "\u53d1\u9001\u516c\u544a\u6d88\u606f");
                liveLaunch.appendMessage(roomInfo.getRoomId(), announcementMsg);
            }
        }
    }

    /**
     * Continuation of prepareMic: a granted permission sets up TRTC before resuming or joining,
     * and a denied one shows a toast and closes the room.
     */
    private void onMicPermissionResult(Boolean granted) {
        if (granted) {
            fragment.initTrtcCloud();
            resumeOrJoinRoom();
        } else {
            LogUtil.info("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650\u6743\u9650");
            ToastUtil.showShort(com.belnelin.drarelia.R.string.live_permission_notice);
            fragment.finishRoom();
        }
    }

    /**
     * Copies the auto-skip event key from the enter params when they exist; otherwise the params
     * are posted with no key.
     */
    private RoomAutoSkipParams buildAutoSkipParams() {
        RoomAutoSkipParams params = new RoomAutoSkipParams();
        if (fragment != null && fragment.getEnterParams() != null) {
            params.setEventKey(fragment.getEnterParams().getAutoSkipEventKey());
        }
        return params;
    }

    /**
     * The value is not read; quitting the fan club just refetches the medals.
     */
    private void onQuitLordeRio(Integer value) {
        requestMedalList();
    }

    /**
     * Runs on the main handler from onDayRankChanged.
     */
    private void handleDayRank(RoomDayRankKvBean bean) {
        showDayRank(bean);
    }

    /**
     * roomInfo must be set. Messages are handled on the main thread, and onRoomMessage catches
     * handler exceptions so one bad message does not end the subscription.
     */
    private void observeRoomMessages() {
        roomEventDisposables.add(LiveMessageBus.observeMessages(roomInfo.getRoomId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> onRoomMessage(message),
                        throwable -> onMessageError(throwable), () -> onMessageComplete()));
    }

    /**
     * Only a confirmed upgrade updates the seat level display, announces the level-up and
     * refreshes medals.
     */
    private void onLevelUpgradeChecked(LiveLevelUpgradeBean bean, Boolean upgraded) {
        if (upgraded) {
            if (fragment != null) {
                fragment.updateSeatStatus(bean.getLevel(), bean.isHost());
            }
            sendLevelUpMessage(bean);
            requestMedalList();
        }
    }

    /**
     * No observeOn is applied here, so events are handled on whatever thread the model emits them
     * on.
     */
    private void observeRoomEvents() {
        roomEventDisposables.add(lantaRenModel.obRoomEventChange()
                .subscribe(pair -> onRoomEvent((Pair) pair), throwable -> onRoomEventError(throwable),
                        () -> onRoomEventComplete()));
    }

    private static void onMessageComplete() {
        LogUtil.debug("live_tag", "\u63a5\u6536\u6d88\u606f\u5b8c\u6210");
        LiveLogUtil.record("\u63a5\u6536\u6d88\u606f\u5b8c\u6210");
    }

    /** 处理房间事件信令 */
    private void handleRoomEvent(Pair pair) {
        String first = (String) pair.first;
        LogUtil.debug("room_dev", "first = " + first);
        if (TextUtils.equals(first, LiveRoomEvents.SEAT_REQUEST_ACCEPTED)) {
            LogUtil.info("live_tag", "\u8bf7\u6c42\u9ea6\u4f4d\u88ab\u5141\u8bb8");
            fragment.showToast(fragment.getResources().getString(com.belnelin.drarelia.R.string.Live_room_connet_approve));
            applyStatus = 0;
            // -1 means there is no empty seat, so no seat is taken even though the status already
            // says the user is on the mic.
            int seatIndex = TxLantaRenManager.getInstance().findEmptySeatIndex();
            if (seatIndex != -1) {
                liveLaunch.setSeatLayout(seatIndex);
            }
            fragment.updateApplyStatus(applyStatus);
        } else if (TextUtils.equals(first, LiveRoomEvents.SEAT_REQUEST_REJECTED)) {
            LogUtil.info("live_tag", "\u60a8\u7684\u4e0a\u9ea6\u8bf7\u6c42\u88ab\u62d2\u7edd");
            fragment.showToast(fragment.getResources().getString(com.belnelin.drarelia.R.string.Live_room_connet_deny));
            applyStatus = 1;
            fragment.updateApplyStatus(1);
        } else if (TextUtils.equals(first, LiveRoomEvents.SEAT_KICKED)) {
            LogUtil.info("live_tag", "\u60a8\u5df2\u88ab\u62b1\u4e0b\u9ea6\u4f4d");
            fragment.showToast(fragment.getResources().getString(com.belnelin.drarelia.R.string.Live_room_connet_sentback));
        } else if (TextUtils.equals(first, LiveRoomEvents.SEAT_REQUEST_RESET)) {
            applyStatus = 1;
            fragment.updateApplyStatus(1);
        } else if (!TextUtils.equals(first, LiveRoomEvents.SKIPPED_EVENT)) {
            if (TextUtils.equals(first, LiveRoomEvents.ROOM_LIVE_END)) {
                // A viewer leaves the room first; the release, end page and finish run only in the
                // leave callback's onSuccess.
                if (!isHost()) {
                    LogUtil.info("live_tag", "\u89c2\u4f17\u7aef\u6536\u5230\u5f53\u524d\u76f4\u64ad\u5df2\u7ed3\u675f...");
                    leaveRoom(new LiveRoomCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.info("live_tag",
                                    "\u5f53\u524d\u76f4\u64ad\u5df2\u7ed3\u675f\uff0c\u79bb\u5f00\u623f\u95f4\u6210\u529f\uff0c\u8df3\u8f6c\u5230\u5173\u64ad\u9875\u9762...");
                            liveLaunch.release();
                            finishStayTrack();
                            if (fragment.getHostActivity() != null) {
                                LiveEndActivity.startLiveEndActivity(fragment.getHostActivity(), roomOwnerType, roomInfo, getEnterSource());
                            }
                            fragment.finishRoom();
                        }
                    }, LiveRoomEvents.ROOM_LIVE_END);
                } else {
                    LogUtil.info("live_tag",
                            "\u4e3b\u64ad\u7aef\u6536\u5230\u5f53\u524d\u76f4\u64ad\u5df2\u7ed3\u675f...LiveStatus\uff1a"
                            + roomInfo.getLiveStatus());
                    // The host acts only while liveStatus is 1 and sets it to 0 before closing. A
                    // repeated end event therefore returns at this check.
                    if (roomInfo.getLiveStatus() != 1) {
                        return;
                    }
                    roomInfo.setLiveStatus(0);
                    closeLive();
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.ROOM_USER_EVENT)) {
                // Passes the raw content string on to the fragment.
                fragment.postMessageToHandler((String) ((ArrayList) pair.second).get(0));
            } else if (TextUtils.equals(first, LiveRoomEvents.SEAT_CONNECT_SUCCESS)) {
                if (((String) ((ArrayList) pair.second).get(0)).equals(LiveUserInfoManager.getCurrentUserId())) {
                    LogUtil.info("live_tag", "\u7528\u6237\u8fde\u7ebf\u6210\u529f");
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.SEAT_INVITE_REJECTED)) {
                if (((String) ((ArrayList) pair.second).get(0)).equals(LiveUserInfoManager.getCurrentUserId())) {
                    LogUtil.info("live_tag", "\u7528\u6237\u62d2\u7edd\u9080\u8bf7");
                }
            } else if (TextUtils.equals(first, "host_update_announcement")) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LiveChatroomLocationMessage message = new LiveChatroomLocationMessage();
                    message.setContent(content);
                    message.setType(2);
                    liveLaunch.appendMessage(getRoomId(), message);
                }
            } else if (TextUtils.equals(first, "live_user_seat_request")) {
                // Content is a userId-to-state JSON map. Moderators and hosts copy each state into
                // the seat request list, and the current user's entry resets their own apply
                // status to 1.
                Map map = JsonUtils.fromJsonType((String) ((ArrayList) pair.second).get(0),
                        new TypeToken<HashMap<String, Integer>>() {
                        }.getType());
                if (map != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        if (getRoomInfo().isModerator() || isHost()) {
                            TxLantaRenManager.getInstance()
                                    .setSeatRequestState((String) entry.getKey(), (String) entry.getKey(), (Integer) entry.getValue());
                        }
                        if (TextUtils.equals((CharSequence) entry.getKey(), LiveUserInfoManager.getCurrentUserId())) {
                            if (fragment != null) {
                                fragment.updateApplyStatus(1);
                            }
                        }
                    }
                }
            } else if (TextUtils.equals(first, "live_user_seat_request_accept")) {
                // Only the user named in the content is asked for the record permission.
                if (TextUtils.equals((String) ((ArrayList) pair.second).get(0), UserSessionManager.getInstance().getUid())) {
                    if (fragment != null) {
                        fragment.requestRecordPermission();
                    }
                }
            } else if (TextUtils.equals(first, "live_user_seat_invited")) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (getRoomInfo().isModerator() || isHost()) {
                    // Content maps userId to a time. The received time is not used: each listed
                    // user is stored with this device's current time.
                    Map map = JsonUtils.fromJsonType(content, new TypeToken<HashMap<String, Long>>() {
                    }.getType());
                    if (map != null) {
                        LantaRenBean.LantaRen room = getRoomInfo();
                        Map<String, Long> inviteUserEffectiveTime = room.getInviteUserEffectiveTime();
                        if (inviteUserEffectiveTime == null) {
                            inviteUserEffectiveTime = new HashMap<>();
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            inviteUserEffectiveTime.put((String) entry.getKey(), System.currentTimeMillis());
                        }
                        room.setInviteUserEffectiveTime(inviteUserEffectiveTime);
                    }
                }
            } else if (TextUtils.equals(first, "live_user_moderator_change")) {
                // An entry for the current user sets moderator to true when its value is 1 and
                // false otherwise, then refreshes the bottom bar.
                Map map = JsonUtils.fromJsonType((String) ((ArrayList) pair.second).get(0),
                        new TypeToken<HashMap<String, Integer>>() {
                        }.getType());
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (TextUtils.equals((CharSequence) entry.getKey(), UserSessionManager.getInstance().getUid())
                            && getRoomInfo() != null) {
                        getRoomInfo().setModerator(((Integer) entry.getValue()).intValue() == 1);
                        if (fragment != null) {
                            fragment.refreshBottomView();
                        }
                    }
                }
            } else if (TextUtils.equals(first, "live_user_block_change")) {
                Map map = JsonUtils.fromJsonType((String) ((ArrayList) pair.second).get(0),
                        new TypeToken<HashMap<String, Integer>>() {
                        }.getType());
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // Any entry for the current user, whatever its value, shows the blocked tip
                    // and exits.
                    if (TextUtils.equals((CharSequence) entry.getKey(), UserSessionManager.getInstance().getUid())) {
                        if (fragment != null) {
                            fragment.showBlockedTipAndExit();
                        }
                    }
                }
            } else if (TextUtils.equals(first, "potential_user_tags")) {
                // Only moderators and hosts see these tags, posted as a type 4 location message.
                if (LiveRoomState.getInstance().isModerator() || isHost()) {
                    String content = (String) ((ArrayList) pair.second).get(0);
                    if (!TextUtils.isEmpty(content)) {
                        LiveChatroomLocationMessage message = new LiveChatroomLocationMessage();
                        message.setContent(content);
                        message.setType(4);
                        liveLaunch.appendMessage(getRoomId(), message);
                    }
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.LIVE_END_DATA)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                // Only the host applies live-end data, and only while the fragment is attached.
                if (isHost() && !TextUtils.isEmpty(content)) {
                    LiveEndBean bean = JsonUtils.fromJson(content, LiveEndBean.class);
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        fragment.setHostLevelData(bean);
                    }
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.HOST_WISH)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LiveHostWishResponseBean bean = JsonUtils.fromJson(content,
                            LiveHostWishResponseBean.class);
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        fragment.setHostWishData(bean);
                    }
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.ROOM_BACKGROUND)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        // The content is resolved to a full URL for display. The host keeps the
                        // raw value under the same key that onRoomDetailLoaded compares against.
                        String url = ItemCache.getInstance().getFullUrl(content);
                        fragment.loadBackground(url);
                        if (isHost()) {
                            AppSettings.putString("live_last_create_room_bg", content);
                        }
                    }
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.PK_PROGRESS)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LivePkProgressBean bean = JsonUtils.fromJson(content, LivePkProgressBean.class);
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        fragment.setPkProgress2(bean);
                    }
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.PK_END_NOTIFY)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LivePkNotificationBean bean = JsonUtils.fromJson(content,
                            LivePkNotificationBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getToastText())) {
                        ToastUtil.showText(bean.getToastText());
                    }
                }
                // The PK status is refreshed even when the content is empty.
                if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.updatePkStatus(getRoomId());
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.PK_TOAST_NOTIFY)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LivePkNotificationBean bean = JsonUtils.fromJson(content,
                            LivePkNotificationBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getToastText())) {
                        ToastUtil.showText(bean.getToastText());
                    }
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.PK_TIP_NOTIFY)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LivePkNotificationBean bean = JsonUtils.fromJson(content,
                            LivePkNotificationBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getToastText())) {
                        ToastUtil.showText(bean.getToastText());
                    }
                }
            } else if (TextUtils.equals(first, LiveRoomEvents.ROOM_SETTING_SAVED)) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LiveSaveRoomSettingBean bean = JsonUtils.fromJson(content,
                            LiveSaveRoomSettingBean.class);
                    // Applies only to this room and only while the fragment is attached; theme,
                    // gift display type and title are updated together.
                    if (bean != null && roomInfo != null && TextUtils.equals(bean.getRoomId(), roomInfo.getRoomId())) {
                        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                            roomInfo.setThemePictureUrl(bean.getThemePictureUrl());
                            roomInfo.setGiftDisplayType(bean.getGiftDisplayType());
                            fragment.updateAdapter(bean.getGiftDisplayType());
                            roomInfo.setRoomName(bean.getName());
                            fragment.setRoomTitle(bean.getName());
                        }
                    }
                }
            } else if (TextUtils.equals(first, "roomLuckyGiftBanner_new")) {
                // Each banner branch first checks the targeting params at index 1; a banner not
                // meant for this user ends handling here.
                if (!shouldReceiveEvent((ArrayList) pair.second)) {
                    return;
                }
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    onDayRankChanged(content, 4);
                }
            } else if (TextUtils.equals(first, "live_room_vip_banner_notify_new")) {
                if (!shouldReceiveEvent((ArrayList) pair.second)) {
                    return;
                }
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    onDayRankChanged(content, 6);
                }
            } else if (TextUtils.equals(first, "gift_banner_float_screen")) {
                if (!shouldReceiveEvent((ArrayList) pair.second)) {
                    return;
                }
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    // Banner type 4 is passed on as data type 2 and any other banner type as 1.
                    LiveCommonRoomRollBean bean = JsonUtils.fromJson(content, RoomDayRankKvBean.class);
                    if (bean != null) {
                        if (bean.getType() == 4) {
                            onDayRankChanged(content, 2);
                        } else {
                            onDayRankChanged(content, 1);
                        }
                    }
                }
            } else if (TextUtils.equals(first, "room_roll_notification")) {
                if (!shouldReceiveEvent((ArrayList) pair.second)) {
                    return;
                }
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    onDayRankChanged(content, 0);
                }
            } else if (TextUtils.equals(first, "live_room_game_banner_notify_new")) {
                if (!shouldReceiveEvent((ArrayList) pair.second)) {
                    return;
                }
                // Game banners show only when the game permission loaded by fetchGamePermissions
                // is 1.
                if (AppConfig.gamePermission == 1) {
                    String content = (String) ((ArrayList) pair.second).get(0);
                    if (!TextUtils.isEmpty(content)) {
                        onDayRankChanged(content, 5);
                    }
                }
            } else if (TextUtils.equals(first, "live_room_subsidy_banner_notify_new")) {
                if (!shouldReceiveEvent((ArrayList) pair.second)) {
                    return;
                }
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    onDayRankChanged(content, 7);
                }
            } else if (TextUtils.equals(first, "live_room_video_room_close")) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    onVideoRoomClosed(JsonUtils.fromJson(content, LiveVideoRoomUpdateBean.class));
                }
            } else if (TextUtils.equals(first, "live_room_video_room_create")) {
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LiveVideoRoomUpdateBean bean = JsonUtils.fromJson(content,
                            LiveVideoRoomUpdateBean.class);
                    // A new room number for the current room is written to both the shared room
                    // and roomInfo, then roomInfo is handed to the info manager again.
                    if (bean != null && TextUtils.equals(LiveRoomState.getInstance().getRoomId(), bean.getRoomId())) {
                        if (LiveRoomState.getInstance().getRoom() != null) {
                            LiveRoomState.getInstance().getRoom().setRoomNumber(bean.getRoomNumber());
                        }
                        if (roomInfo != null) {
                            roomInfo.setRoomNumber(bean.getRoomNumber());
                        }
                        LiveRoomInfoManager roomInfoManager = LiveRoomInfoManager.getInstance();
                        if (roomInfoManager != null) {
                            roomInfoManager.setRoom(roomInfo);
                        }
                    }
                }
            } else if (TextUtils.equals(first, "roomLuckyGiftWinningMsg_new")) {
                if (!shouldReceiveEvent((ArrayList) pair.second)) {
                    return;
                }
                String content = (String) ((ArrayList) pair.second).get(0);
                if (!TextUtils.isEmpty(content)) {
                    LiveTxBaseMessage txMessage = JsonUtils.fromJson(content, LiveTxBaseMessage.class);
                    // Decoded through the message codec. Only a gift not sent by the current user,
                    // or any gift when no user id is known, is posted with fan flag 3.
                    LiveMessage message = LiveMessageCodec.getInstance().decodeMessage(txMessage, content);
                    if (message instanceof LiveChatroomGift) {
                        LiveChatroomGift gift = (LiveChatroomGift) message;
                        if (TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                                || !TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUserInfoId())) {
                            gift.setFanFlag(3);
                            LiveEventBus.get("live_received_lucky_gift_message").post(gift);
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribes to room info changes without observeOn, like the other model streams.
     */
    private void observeRoomInfo() {
        roomEventDisposables.add(lantaRenModel.obRoomInfoChange()
                .subscribe(model -> onRoomInfoChanged(model),
                        throwable -> onRoomInfoError(throwable), () -> onRoomInfoComplete()));
    }

    /**
     * Catching here keeps the message subscription alive after a failure; the failure is only
     * logged.
     */
    private void onRoomMessage(LiveMessage message) {
        try {
            handleLiveMessage(message);
        } catch (Exception e) {
            LogUtil.debug("live_tag", "\u5904\u7406\u6d88\u606f\u65f6\u53d1\u751f\u5f02\u5e38 msg:" + e.getMessage());
            LiveLogUtil.record("\u5904\u7406\u6d88\u606f\u65f6\u53d1\u751f\u5f02\u5e38 msg:" + e.getMessage());
        }
    }

    /**
     * Subscribes to single-seat changes; each one republishes the full seat list.
     */
    private void observeSeatInfo() {
        roomEventDisposables.add(lantaRenModel.obSeatInfoChange()
                .subscribe(model -> onSeatInfoChanged(model),
                        throwable -> onSeatInfoError(throwable), () -> onSeatInfoComplete()));
    }

    private static void onMessageError(Throwable throwable) {
        if (throwable != null) {
            String message = throwable.getMessage();
            LogUtil.debug("live_tag", "\u63a5\u6536\u6d88\u606f\u9519\u8bef msg:" + message);
            LiveLogUtil.record("\u63a5\u6536\u6d88\u606f\u9519\u8bef msg:" + message);
        }
    }

    /**
     * Seat list changes drive the largest update path, onSeatListChanged.
     */
    private void observeSeatList() {
        roomEventDisposables.add(lantaRenModel.obSeatListChange()
                .subscribe(list -> onSeatListChanged((List) list), throwable -> onSeatListError(throwable),
                        () -> onSeatListComplete()));
    }

    /**
     * Same catch-and-log wrapper as onRoomMessage, for the room event stream.
     */
    private void onRoomEvent(Pair pair) {
        try {
            handleRoomEvent(pair);
        } catch (Exception e) {
            LogUtil.debug("live_tag", "\u5904\u7406\u623f\u95f4\u4e8b\u4ef6\u53d1\u751f\u5f02\u5e38" + e.getMessage());
        }
    }

    /**
     * Copies the level-up fields into an upgrade bean and posts it to the fragment through the
     * level-up helper.
     */
    private void handleLevelUpMessage(LiveMessage message) {
        if (message instanceof LiveChatroomLevelUpMsg) {
            LiveLevelUpgradeBean bean = new LiveLevelUpgradeBean();
            LiveChatroomLevelUpMsg msg = (LiveChatroomLevelUpMsg) message;
            bean.setLevel(msg.getLevel());
            bean.setHost(msg.isHost());
            bean.setUserId(msg.getUserId());
            bean.setUserName(msg.getUserName());
            bean.setEffectUrl(msg.getEffectUrl());
            LevelUpFragmentHelperKt.postLevelUp(fragment, bean);
        }
    }

    /**
     * Subscribes to the pending seat request list; only its size reaches the fragment.
     */
    private void observeRequestSeatList() {
        roomEventDisposables.add(lantaRenModel.obRequestSeatListChange()
                .subscribe(list -> onRequestSeatListChanged((List) list),
                        throwable -> onRequestSeatListError(throwable), () -> onRequestSeatListComplete()));
    }

    private static void onRoomEventError(Throwable throwable) {
        LogUtil.debug("live_tag",
                new StringBuilder().append("\u76d1\u542c\u623f\u95f4\u4e8b\u4ef6\u9519\u8bef: ")
                .append(ObjectUtils.isNotNull(throwable) ? throwable.getMessage() : "").toString());
    }

    private static void onRoomEventComplete() {
        LogUtil.debug("live_tag", "\u623f\u95f4\u4e8b\u4ef6\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    /**
     * Binds the new room model to the launch, then pushes the model's current UI seats to it;
     * failures are logged.
     */
    private void onRoomInfoChanged(UiRoomModel model) {
        try {
            model.toString();
            liveLaunch.bindRoomModel(model);
            saveSeatList(lantaRenModel.getUiSeatModels());
        } catch (Exception e) {
            LogUtil.debug("live_tag",
                    "\u5904\u7406\u623f\u95f4\u4fe1\u606f\u53d8\u5316\u53d1\u751f\u5f02\u5e38" + e.getMessage());
        }
    }

    private static void onRoomInfoError(Throwable throwable) {
        new StringBuilder().append("\u623f\u95f4\u4fe1\u606f\u53d8\u5316\u76d1\u542c\u53d1\u751f\u9519\u8bef ")
                .append(ObjectUtils.isNotNull(throwable) ? throwable.getMessage() : "");
    }

    private static void onRoomInfoComplete() {
        LogUtil.debug("live_tag", "\u623f\u95f4\u4fe1\u606f\u53d8\u5316\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    /**
     * The changed seat passed in is not read; the whole seat list from the model is sent to the
     * fragment and every listener.
     */
    private void onSeatInfoChanged(UiSeatModel model) {
        try {
            fragment.onSeatListChanged(lantaRenModel.getUiSeatModels());
            for (SeatListChangeListener listener : (ArrayList<SeatListChangeListener>) seatListListeners) {
                listener.onSeatListChange(lantaRenModel.getUiSeatModels());
            }
        } catch (Exception e) {
            LogUtil.debug("live_tag", "\u5904\u7406\u9ea6\u4f4d\u4fe1\u606f\u53d1\u751f\u5f02\u5e38" + e.getMessage());
        }
    }

    private static void onSeatInfoError(Throwable throwable) {
        LogUtil.debug("live_tag",
                new StringBuilder().append("\u9ea6\u4f4d\u4fe1\u606f\u76d1\u542c\u53d1\u751f\u5f02\u5e38")
                .append(ObjectUtils.isNotNull(throwable) ? throwable.getMessage() : "").toString());
    }

    private static void onSeatInfoComplete() {
        LogUtil.info("live_tag", "\u9ea6\u4f4d\u4fe1\u606f\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    /**
     * Hands the banner data to the fragment; nothing happens without a fragment.
     */
    private void showDayRank(RoomDayRankKvBean bean) {
        if (fragment == null) {
            return;
        }
        fragment.setDayRankData(bean);
    }

    /**
     * Order: set the room owner on each seat, push the list to the launch, the fragment and the
     * listeners, recompute the apply status, then request gift counts. An exception skips the
     * remaining steps.
     */
    private void onSeatListChanged(List list) {
        try {
            bindRoomOwner(list);
            saveSeatList(list);
            fragment.onSeatListChanged(list);
            for (SeatListChangeListener listener : (ArrayList<SeatListChangeListener>) seatListListeners) {
                listener.onSeatListChange(list);
            }
            refreshApplyStatus(list);
            requestGiftCount();
        } catch (Exception e) {
            LogUtil.debug("live_tag", "\u5904\u7406\u9ea6\u4f4d\u5217\u8868\u53d1\u751f\u5f02\u5e38" + e.getMessage());
        }
    }

    /**
     * Shows preloaded room data before the detail request returns, but only when the preload is
     * valid for this room id and the fragment is attached.
     */
    private void loadPreloadBean(String roomId) {
        LiveEnterRoomPreLoadBean preloadBean = LiveRoomState.getInstance().getPreLoadBean();
        if (preloadBean != null && preloadBean.isAvailable(roomId)) {
            if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                fragment.applyPreLoadData(preloadBean);
            }
        }
    }

    private static void onSeatListError(Throwable throwable) {
        LogUtil.debug("live_tag",
                new StringBuilder().append("\u9ea6\u4f4d\u5217\u8868\u76d1\u542c\u53d1\u751f\u5f02\u5e38: ")
                .append(ObjectUtils.isNotNull(throwable) ? throwable.getMessage() : "").toString());
    }

    /**
     * Gives every seat a reference to roomInfo; an empty list is left as is.
     */
    private void bindRoomOwner(List list) {
        if (ObjectUtils.isEmptyList(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ((UiSeatModel) list.get(i)).setRoomOwnerInfo(roomInfo);
        }
    }

    /**
     * Viewers who are not yet fan-club members fetch the join guide conditions; hosts and members
     * skip the request.
     */
    private void requestFanPopJoinInfo() {
        if (isHost()) {
            return;
        }
        if (roomInfo != null && roomInfo.getLordeRioDetails() != null && roomInfo.getLordeRioDetails().isHaveLordeRioFlag()
                && roomInfo.getLordeRioDetails().isJoinLordeRioFlag()) {
            return;
        }
        ApiManager.getMainApi().getFanPopJoinInfo(getHostUserId()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                if (result != null && result.isSuccess()) {
                    // The pop limits are copied into fields that shouldShowRandomGuide and
                    // onSendGiftSuccess read later; without a pop condition those fields keep
                    // their previous values.
                    guideJoinFansClubBean = (LiveGuideJoinFansClubBean) result.data;
                    LiveGuideJoinFansClubBean.PopCondition popCondition = guideJoinFansClubBean.getPopCondition();
                    if (popCondition != null) {
                        maxPopCount = popCondition.getMaxPopCount();
                        totalMaxPopCount = popCondition.getTotalMaxPopCount();
                        sentBcoin = popCondition.getSentBcoin();
                        popTime = popCondition.getPopTime();
                    }
                    scheduleLordeRioGuide();
                }
            }

            @Override
            protected void onException(ResultException e) {
            }
        });
    }

    private static void onSeatListComplete() {
        LogUtil.info("live_tag", "\u9ea6\u4f4d\u5217\u8868\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    /** 请求上麦的数量 */
    private void onRequestSeatListChanged(List list) {
        try {
            if (fragment != null) {
                fragment.updateSeatOrder(list.size());
            }
        } catch (Exception e) {
            LogUtil.debug("live_tag", "\u5904\u7406\u8bf7\u6c42\u4e0a\u9ea6\u53d1\u751f\u5f02\u5e38" + e.getMessage());
        }
    }

    /**
     * Resumes a room the user is still in, without joining it again, or starts a fresh join.
     */
    private void resumeOrJoinRoom() {
        if (inRoom) {
            LogUtil.info("live_tag",
                    "\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u5728\u76f4\u64ad\u95f4\u4e86,\u91cd\u7f6e\u4fe1\u606f");
            // A resumed room counts as joined at once, since no join callback will come.
            joined = true;
            if (lifecycle != null) {
                lifecycle.dispatch(RoomLifecycle.Event.ON_RESUME_ROOM);
            }
            // Messages are cleared and the room refreshed before reconnectRoom reattaches
            // listeners.
            liveLaunch.clearMessages();
            liveLaunch.refreshRoom();
            reconnectRoom();
        } else {
            joinRoomFlow();
        }
    }

    private static void onRequestSeatListError(Throwable throwable) {
        LogUtil.debug("live_tag",
                new StringBuilder().append("\u8bf7\u6c42\u4e0a\u9ea6\u76d1\u542c\u623f\u95f4\u4e8b\u4ef6\u9519\u8bef: ")
                .append(ObjectUtils.isNotNull(throwable) ? throwable.getMessage() : "").toString());
    }

    private void updateRoomRank(RoomRankKvBean rankKvBean) {
        fragment.postRoomRank(rankKvBean);
    }

    private static void onRequestSeatListComplete() {
        LogUtil.debug("live_tag", "\u8bf7\u6c42\u4e0a\u9ea6\u76d1\u542c\u8c03\u7528\u4e86onComplete");
    }

    /**
     * Used as the cancel action of the leave-seat dialog.
     */
    private static void noOp() {
    }

    /** 根据麦位列表刷新当前用户的上麦状态 */
    private synchronized void refreshApplyStatus(List seatInfos) {
        try {
            boolean isOnMic = false;
            for (Object item : seatInfos) {
                UiSeatModel seatInfo = (UiSeatModel) item;
                if (!TextUtils.isEmpty(seatInfo.getUserId()) && ObjectUtils.isNotNull(LiveUserInfoManager.getCurrentUser())
                        && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                        && seatInfo.getUserId().equals(LiveUserInfoManager.getCurrentUserId())) {
                    isOnMic = true;
                    break;
                }
            }
            // Example: seats hold A and B and the current user is C. A status of 2 stays 2, while
            // a status of 0 becomes 1 because the user has left the mic. If C is seated, the
            // status becomes 0.
            if (isOnMic) {
                applyStatus = 0;
                fragment.updateApplyStatus(0);
            } else if (applyStatus == 2) {
                LogUtil.info("live_tag", "\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u5728\u4e0a\u9ea6\u7533\u8bf7\u4e2d");
            } else {
                applyStatus = 1;
            }
            fragment.updateApplyStatus(applyStatus);
        } catch (Exception e) {
            new StringBuilder().append("refreshCurrentStatus: ").append(e);
        }
    }

    private void showSentGift(LiveChatroomGift gift) {
        if (fragment != null) {
            fragment.showGift(gift, false);
        }
    }

    /**
     * Only a host creating the room is asked for RECORD_AUDIO; everyone else continues at once as
     * if it were granted.
     */
    private void checkMicPermission(PermissionCallback callback) {
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        if (isHost() && isCreateRoom) {
            fragment.requestPermission(permissions, callback);
        } else {
            callback.onResult(Boolean.TRUE);
        }
    }

    /**
     * Asks the launch for the giftCount key of this room; the answer arrives through
     * GiftCountListener and needs roomInfo set.
     */
    private void requestGiftCount() {
        liveLaunch.setAdminState(roomInfo.getRoomId(), "giftCount", new GiftCountListener(this, 1));
    }

    /**
     * Opens the leave-seat confirmation only while the fragment is added and its activity is not
     * finishing; confirming calls leaveSeat.
     */
    private void showLeaveSeatDialog() {
        if (fragment.isAdded() && ObjectUtils.isNotNull(fragment.getHostActivity())
                && !fragment.getHostActivity().isFinishing()) {
            new ReportDialog(fragment.getHostActivity()).setReportType(1)
                    .setTitle(fragment.getHostActivity().getResources()
                            .getString(com.belnelin.drarelia.R.string.Live_room_connet_leaveask_discribe))
                    .setCancelButton(fragment.getHostActivity().getResources()
                            .getString(com.belnelin.drarelia.R.string.Live_room_connet_leaveask_no), () -> noOp())
                    .setReportButton(fragment.getHostActivity().getResources()
                            .getString(com.belnelin.drarelia.R.string.Live_room_connet_leaveask_yes), () -> leaveSeat())
                    .show();
        }
    }

    /**
     * Uploads a day's logs only when the async data asks for it and gives a non-empty date, that
     * day has not been uploaded yet, and log files exist for it.
     */
    private void checkUploadLog() {
        if (enterRoomAsyncBean != null && enterRoomAsyncBean.isUploadLog() != null && enterRoomAsyncBean.isUploadLog()
                && !enterRoomAsyncBean.getUploadDate().isEmpty()
                && !LogUploader.getInstance().isDayUploaded(enterRoomAsyncBean.getUploadDate())) {
            List files = LogUploader.getInstance().findLogFiles(enterRoomAsyncBean.getUploadDate());
            if (files != null && !files.isEmpty()) {
                LogUploader.getInstance().uploadDayLogs(enterRoomAsyncBean.getUploadDate());
            }
        }
    }

    /**
     * Playback is reset and the room name captured before any join.
     */
    private void joinRoomFlow() {
        LivePlaybackManager.getInstance().reset();
        String roomName = roomInfo.getRoomName();
        // While shared state still reports a room, the join waits for the launch to report an
        // exit, whether or not that exit succeeds.
        if (LiveRoomState.getInstance().isInRoom()) {
            liveLaunch.setRoomCallback(new RoomListener() {
                @Override
                public void onExitRoomFailed(int errCode) {
                    RoomListener.super.onExitRoomFailed(errCode);
                    joinRoom(getRoomId(), roomName);
                }

                @Override
                public void onExitRoom() {
                    RoomListener.super.onExitRoom();
                    joinRoom(getRoomId(), roomName);
                }
            });
        } else {
            joinRoom(getRoomId(), roomName);
        }
    }

    /**
     * Final step of a fresh join, called from onJoinRoomSuccess; reconnectRoom covers the resume
     * path instead.
     */
    private void onEnterRoomFinished() {
        if (lifecycle != null) {
            lifecycle.dispatch(RoomLifecycle.Event.ON_JOIN_ROOM);
        }
        enterRoomFinishTime = System.currentTimeMillis();
        // Time from init or enterRoom to a finished join.
        long consume = enterRoomFinishTime - enterStartTime;
        LogUtil.info("live_tag",
                " \u52a0\u5165\u623f\u95f4\u6210\u529f\u7edf\u8ba1\u4ececonnect \u5230\u52a0\u5165\u6210\u529f\u7684\u65f6\u95f4...\u8017\u65f6\uff1a"
                + consume);
        new StringBuilder().append("ENTER_ROOM_FINISH == ").append(consume);
        LiveEventTracker.getInstance().trackDuration("enterRoom_finish", consume, 0);
        // Event-bus observers are registered only once the room is joined.
        registerObservers();
        EntryRoomEffectManager.getInstance().start();
        if (getRoomInfo() != null) {
            // true marks a first join; reconnectRoom passes false.
            fragment.onRoomJoined(roomInfo, getRoomInfo().getRoomLiveNumber(), true);
        }
    }

    private void setTopFans(String values) {
        if (ObjectUtils.isNotNull(fragment)) {
            fragment.updateTopFans(values);
        }
    }

    /**
     * The launch's live start runs before the permission check; the result then continues in
     * onMicPermissionResult.
     */
    private void prepareMic() {
        liveLaunch.startLive();
        checkMicPermission(granted -> onMicPermissionResult((Boolean) granted));
    }

    private void leaveSeat() {
        // Only the outcome is logged; the seat list updates arrive through the model streams.
        liveLaunch.setMicState(new RoomListener() {
            @Override
            public void onLeaveSeat() {
                LogUtil.info("live_tag", "\u4e0b\u9ea6\u6210\u529f");
            }

            @Override
            public void onLeaveSeatFailed(int errCode) {
                LogUtil.info("live_tag", "\u4e0b\u9ea6\u5931\u8d25 errCode\uff1a" + errCode);
            }
        });
    }

    /**
     * Runs for viewers only, and only once per delegate.
     */
    private void startGiftTask() {
        if (!isHost() && !giftTaskStarted) {
            GiftTaskManager.getInstance().startTimer();
            giftTaskStarted = true;
        }
    }

    private void reportInteractiveUsers() {
        // Set before the request, so one report is made per join even if the request fails.
        interactiveReported = true;
        ApiManager.getMainApi().interactiveRoomUsers(getRoomId()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onException(ResultException e) {
                if (ObjectUtils.isNotNull(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                    LogUtil.print(e.getMessage());
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                LogUtil.debug("live_tag",
                        "\u6253\u70b9\u4e0a\u62a5\u6210\u529f(\u516c\u5c4f\u6d88\u606f\u4e92\u52a8\u6570\u91cf)..interactiveRoomUsers roomId:"
                        + getRoomId());
            }
        });
    }

    /**
     * Stores the game permission and fission flag in the global config, broadcasts the permission
     * and updates the fragment.
     */
    private void fetchGamePermissions() {
        ApiManager.getMainApi().getGamePermissions().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                if (result != null && result.isSuccess() && result.getData() != null) {
                    AppConfig.gamePermission = ((LiveGamePermissionBean) result.getData()).getPermission();
                    AppConfig.showFissionBtn = ((LiveGamePermissionBean) result.getData()).showFissionBtn;
                    LiveEventBus.get("live_show_game_icon").post(AppConfig.gamePermission);
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        fragment.setGameStatus2(((LiveGamePermissionBean) result.getData()).getPermission());
                    }
                }
            }

            @Override
            protected void onException(ResultException e) {
            }
        });
    }

    /** 粉丝团等级升级通知 */
    private void handleLordeRioNotify(NotificationMessageDto msg) {
        Integer type = msg.getType();
        LordeRioUserUpgradeMessage data = (LordeRioUserUpgradeMessage) msg.getData();
        // Acts only on type 1 notices for the current user whose level is above fanLevel. Example:
        // fanLevel 2 and a level-3 notice runs the steps and stores 3; another level-3 notice is
        // then ignored.
        if (type == 1 && data != null) {
            Integer level = data.getLevel();
            Long userId = data.getUserId();
            Integer notifyAllFlag = data.getNotifyAllFlag();
            if (TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), String.valueOf(userId)) && level != null
                    && fanLevel != null && level.intValue() > fanLevel.intValue()) {
                LiveEventBus.get("event_fans_club_level_upgrade").post(data);
                liveLaunch.updateRoomName(getRoomId(), "notification");
                saveMedalLevel(level);
                requestMedalList();
                // A notifyAllFlag of 1 sends the message to the room; any other value only shows
                // it locally.
                sendFanLevelUpMessage(data, notifyAllFlag.intValue() == 1);
                fanLevel = level;
            }
        }
    }

    /**
     * Loads the host's wish list and passes it to the fragment on success.
     */
    private void fetchHostWish() {
        WishListManager.getInstance().loadWishList(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                if (result != null && result.isSuccess() && fragment != null) {
                    fragment.setHostWishData((LiveHostWishResponseBean) result.data);
                }
            }

            @Override
            protected void onException(ResultException e) {
            }
        });
    }

    /**
     * Keeps the last selected route for getAudioRouteType before forwarding it.
     */
    public void initAudioRoute() {
        liveLaunch.setOnlineListener(new AudioRouteListener() {
            @Override
            public void onAudioRouteSelected(AudioRouteType type) {
                audioRouteType = type;
                if (audioRouteListener != null) {
                    audioRouteListener.onAudioRouteSelected(audioRouteType);
                }
            }
        });
    }

    /**
     * Status 2 marks the room as banned, and isLiveEnded reports true from then on.
     */
    public void onBannedInfoChanged(String reason) {
        LogUtil.info("live_tag", "\u5f53\u524d\u76f4\u64ad\u95f4\u88ab\u5c01\u7981...");
        // The host closes the room at once with the ban reason. A viewer first leaves and does the
        // cleanup in the leave callback.
        if (isHost()) {
            roomInfo.setLiveStatus(2);
            fragment.closeRoom(reason, "room_banned");
        } else {
            leaveRoom(new LiveRoomCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.info("live_tag",
                            "\u5f53\u524d\u76f4\u64ad\u95f4\u88ab\u5c01\u7981\uff0c\u79bb\u5f00\u623f\u95f4\u6210\u529f\uff0c\u8df3\u8f6c\u5230\u5c01\u7981\u9875\u9762...");
                    finishStayTrack();
                    roomInfo.setLiveStatus(2);
                    liveLaunch.release();
                    if (fragment.getHostActivity() != null) {
                        LiveEndActivity.startLiveEndActivity(fragment.getHostActivity(), roomOwnerType, roomInfo, getEnterSource());
                    }
                    fragment.finishRoom();
                }
            }, "onBannedInfoChanged");
        }
    }

    public void setAudioEffect(int value) {
        if (liveLaunch == null) {
            return;
        }
        liveLaunch.setTimer(value);
    }

    /**
     * Builds one gift message for one receiver, with the sender taken from the current user.
     */
    public LiveChatroomGift buildGiftMessage(GiftBean bean, String belongIds, int count, LiveSendGiftUserInfoBean receiver,
            String extra, GiftBean mysteryGift, boolean fromMystery) {
        LiveChatroomGift gift = new LiveChatroomGift();
        gift.setGiftIcon(bean.getIcon());
        gift.setGiftCount(count);
        // Unit price is the discount price when above 0, else the regular price, times count.
        // Example: price 10, discount 8, count 3 gives 24.
        gift.setPrice((bean.getDiscountBcoin() > 0 ? bean.getDiscountBcoin() : bean.getBcoin()) * count);
        gift.setComboGiftCount(count);
        gift.setGiftId(bean.getGiftId());
        gift.setGiftName(bean.getName());
        gift.setReceiveId(receiver.getUserId());
        gift.setGiftAndroidEffect(bean.getAndroidEffectUrl());
        gift.setGiftiOSEffect(bean.getIosEffectUrl());
        gift.setGiftScreen(bean.getIconScreen());
        gift.setFanFlag(bean.getFanFlag());
        gift.setGiftEffectPriority(bean.getGiftEffectPriority());
        gift.setOtherField(bean);
        LiveLuckyResultBean luckyGiftDrawResult = bean.luckyGiftDrawResult;
        // The first draw result whose user id matches the receiver supplies the won coins and the
        // display time.
        if (luckyGiftDrawResult != null) {
            for (LiveLuckyResultBean.Result result : luckyGiftDrawResult.results) {
                if (TextUtils.equals(receiver.getUserId(), "" + result.userId)) {
                    gift.luckyCoin = result.winningBCoins;
                    gift.setDisplayTime(bean.luckyGiftDrawResult.displayTime);
                    break;
                }
            }
        }
        gift.setMergeEffect(bean.getMergeEffect());
        if (mysteryGift != null) {
            gift.setMysteryGiftsInfo(JsonUtils.toJson(mysteryGift));
        }
        gift.setFromMystery(fromMystery);
        // For merged effects, the first entry of belongIds must be this receiver's id. The comma list is then
        // sent as a JSON array, for example "7,8" becomes ["7","8"]. Otherwise the gift is marked
        // not to play.
        if (bean.getMergeEffect() == 1) {
            if (!TextUtils.isEmpty(belongIds) && (belongIds + ",").startsWith(receiver.getUserId() + ",")) {
                gift.setBelongIds(JsonUtils.toJson(belongIds.split(",")));
            } else {
                gift.setShouldnotPlay(1);
            }
        }
        // extra must not be null; an empty string leaves the base extra unset.
        if (!extra.isEmpty()) {
            gift.setBaseExtra(extra);
        }
        RoomOnlineUserBean.UserBean user = gift.getUser();
        RoomOnlineUserBean.UserBean localUser = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotNull(localUser)) {
            // An existing sender object gets the local name, id and avatar; otherwise the local
            // user object itself becomes the sender.
            if (ObjectUtils.isNotNull(user)) {
                user.setNickName(localUser.getNickName());
                user.setUserId(localUser.getUserId());
                user.setIconMagicUrl(localUser.getIconMagicUrl());
            } else {
                user = localUser;
            }
            gift.setUser(user);
        }
        gift.setReceiveName(receiver.getUserName());
        return gift;
    }

    /**
     * Removes first, so calling it again does not add the observers twice. Login and logout stay
     * active beyond the fragment lifecycle; the rest follow the fragment.
     */
    public void registerObservers() {
        unregisterObservers();
        LiveEventBus.get("live_event_login_in", LocalLoginParams.class).observeForever(loginObserver);
        LiveEventBus.get("live_event_login_out", String.class).observeForever(logoutObserver);
        LiveEventBus.get("live_event_connect", Boolean.class).observe(fragment, networkObserver);
        LiveEventBus.get("live_event_join_fans_club", LordeRioDetail.class).observe(fragment, lordeRioObserver);
        LiveEventBus.get("live_quit_fan_success", Integer.class).observe(fragment, quitFanObserver);
        LiveEventBus.get("live_update_medal_list", String.class).observe(fragment, medalObserver);
    }

    /**
     * Membership is checked before and after the new value is stored. Example: not listed before
     * and listed now shows the muted toast through checkUserMuted; listed before and not now shows
     * the unban toast.
     */
    public void onBlackListChanged(String value) {
        boolean wasInBlackList = isInBlackList(LiveUserInfoManager.getCurrentUserId());
        blackListValue = value;
        if (ObjectUtils.isNotEmpty(value)) {
            blackListArray = blackListValue.split(",");
        } else {
            blackListArray = null;
        }
        LogUtil.info("live_tag", "onKVUpdate:  mBlackListValue = " + blackListValue);
        if (!wasInBlackList) {
            checkUserMuted();
        } else if (!isInBlackList(LiveUserInfoManager.getCurrentUserId())) {
            ToastUtil.showShort(com.belnelin.drarelia.R.string.Live_room_connet_unban);
        }
    }

    /**
     * Builds the gift messages for one send. Returns null for empty receivers, a null gift or a
     * count of 0 or less; the medal extra is serialized once and shared by all messages.
     */
    public List buildGiftMessages(List receivers, String belongIds, GiftBean bean, int count, Map mysteryResults) {
        if (receivers != null && receivers.size() > 0 && bean != null && count > 0) {
            TextMessageExtraBean extraBean = new TextMessageExtraBean();
            extraBean.setMedalList(getMedalList());
            String extra = "";
            try {
                extra = JsonUtils.toJson(extraBean);
            } catch (Exception ignored) {
            }
            List gifts = new ArrayList<>();
            for (int i = 0; i < receivers.size(); i++) {
                LiveSendGiftUserInfoBean receiver = (LiveSendGiftUserInfoBean) receivers.get(i);
                // For mystery gifts (tab type 2), each draw result for a receiver becomes its own
                // message using the drawn gift and number, with the original gift attached.
                // Receivers without results get no message.
                if (bean.getTabType() == 2) {
                    if (mysteryResults != null && mysteryResults.containsKey(receiver.getUserId())) {
                        List results = (List) mysteryResults.get(receiver.getUserId());
                        if (results != null && results.size() > 0) {
                            for (int j = 0; j < results.size(); j++) {
                                LiveMysteryGiftResultMsg msg = (LiveMysteryGiftResultMsg) results.get(j);
                                if (msg != null && msg.getGift() != null) {
                                    gifts.add(buildGiftMessage(msg.getGift(), belongIds, msg.getNumber(), receiver, extra,
                                            bean, true));
                                }
                            }
                        }
                    }
                } else {
                    gifts.add(buildGiftMessage(bean, belongIds, count, receiver, extra, null, false));
                }
            }
            return gifts;
        }
        return null;
    }

    /**
     * Clears the old room subscriptions, then subscribes to seat list, seat info, room events,
     * seat requests, room info and messages.
     */
    public void registerRoomObservers(String roomId) {
        roomEventDisposables.clear();
        LogUtil.warn("live_tag", "\u6ce8\u518c\u623f\u95f4\u7684\u5404\u79cd\u76d1\u542c...");
        observeSeatList();
        observeSeatInfo();
        observeRoomEvents();
        observeRequestSeatList();
        observeRoomInfo();
        observeRoomMessages();
    }

    public void onSeatCountChanged(int size) {
        initSeats(size);
    }

    /**
     * Writes a room key through the launch's tag path; does nothing before the launch exists.
     */
    public void setRoomKv(String key, String value, boolean syncCenter, boolean ignore, String seat, RoomListener callback) {
        if (liveLaunch == null) {
            return;
        }
        liveLaunch.enterRoomWithTag(getRoomId(), key, value, syncCenter, ignore, seat, callback);
    }

    /**
     * Stops the stay-duration tracker only when the fragment is added and hosted by
     * LantaRenActivity.
     */
    public void finishStayTrack() {
        if (ObjectUtils.isNotNull(fragment) && fragment.isAdded() && ObjectUtils.isNotNull(fragment.requireActivity())
                && fragment.requireActivity() instanceof LantaRenActivity) {
            LantaRenDurationTracker.getInstance().stop();
        }
    }

    /**
     * Exact match against the cached split array; returns false while no blacklist is stored.
     */
    public boolean isInBlackListArray(String uid) {
        if (ObjectUtils.isNull(blackListArray)) {
            return false;
        }
        for (String s : blackListArray) {
            if (uid.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /** 切换公告栏 */
    public void onNoticeChanged(String values) {
        if (fragment != null) {
            fragment.updateRoomNotice(values);
        }
    }

    /**
     * Same arguments as setRoomKv, but routed through the launch's pass path.
     */
    public void updateRoomKv(String key, String value, boolean syncCenter, boolean ignore, String seat, RoomListener callback) {
        if (liveLaunch == null) {
            return;
        }
        liveLaunch.enterRoomWithPass(getRoomId(), key, value, syncCenter, ignore, seat, callback);
    }

    /**
     * Stops the host's remote video, then calls updateVideoView with no view, which for a host
     * also clears the local view.
     */
    public void stopRemoteVideo() {
        if (getTrtcCloud() != null) {
            getTrtcCloud().stopRemoteView(LiveRoomState.getInstance().getHostUserId(),
                    LiveRoomState.getInstance().getQualityIndex());
        }
        updateVideoView(null, true);
    }

    public void enterSeat(int index) {
        liveLaunch.setSeatLayout(index);
    }

    /**
     * Compares whole entries of the raw comma-separated value, so uid "12" does not match
     * "312,45". Empty uid or value gives false.
     */
    public boolean isInBlackList(String uid) {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(blackListValue)) {
            return Arrays.asList(blackListValue.split(",")).contains(uid);
        }
        return false;
    }

    /**
     * Feeds the gift count JSON to updateGiftCounts.
     */
    public void onGiftCountChanged(String values) {
        updateGiftCounts(values);
    }

    /**
     * Appends the message to this room through the launch, or only logs when no launch exists.
     */
    public void sendLiveMessage(LiveMessage liveMessage) {
        if (liveLaunch != null) {
            liveLaunch.appendMessage(getRoomId(), liveMessage);
        } else {
            LogUtil.info("live_tag", "mLiveActionLaunch \u4e3a null");
        }
    }

    /**
     * Only empty or locked seats open the seat dialog, with locked set to 1 for a locked seat;
     * clicks on used seats do nothing.
     */
    public void onSeatClickByHost(UiSeatModel model) {
        if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusEmpty
                || model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking) {
            if (seatInviteDialog == null) {
                seatInviteDialog = new EmptySeatSettingDialog(true);
            }
            int locked = model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking ? 1 : 0;
            seatInviteDialog.setSeatInfo(model.getIndex(), locked);
            seatInviteDialog.setRoomDelegate(this);
            seatInviteDialog.showDialog(fragment.getChildFragmentManager());
        }
    }

    public boolean isCreateRoom() {
        return isCreateRoom;
    }

    /**
     * Stores the online count and passes the bean to the fragment. The hot-value effect is
     * downloaded only for the host, when the flag is 1 and a URL is given.
     */
    public void onHotAndUserSortChanged(String value) {
        HotAndUserSortBean bean = JsonUtils.fromJson(value, HotAndUserSortBean.class);
        if (ObjectUtils.isNotNull(bean)) {
            onlineCount = bean.getOnlineCounts();
            fragment.postHotUserSort(bean);
            int isShowHotEffect = bean.getIsShowHotEffect();
            if (isShowHotEffect == 1 && isHost()) {
                String effectUrl = bean.getEffectUrl();
                if (ObjectUtils.isNotEmpty(effectUrl)) {
                    GiftDownloader.getInstance().download(effectUrl, true, null, null);
                    new StringBuilder().append("onHotAndUserSortInfoChanged: isShowHotEffect = ")
                            .append(isShowHotEffect);
                    new StringBuilder()
                            .append("onHotAndUserSortInfoChanged: \u51c6\u5907\u53bb\u4e0b\u8f7d\u70ed\u5ea6\u503c\u7279\u6548\u6587\u4ef6... URL = ")
                            .append(effectUrl);
                }
            } else {
                new StringBuilder().append("onHotAndUserSortInfoChanged: isShowHotEffect = ").append(isShowHotEffect);
            }
        }
    }

    /**
     * Sends through the launch with the caller's callback; the first send per join also reports
     * interactive users.
     */
    public void sendChatMessage(LiveMessage message, RoomListener callback) {
        if (liveLaunch != null) {
            liveLaunch.sendChatMessage(getRoomId(), message, callback);
            if (!interactiveReported) {
                reportInteractiveUsers();
            }
        } else {
            LogUtil.info("live_tag", "mLiveActionLaunch \u4e3a null");
        }
    }

    /**
     * A seated user who clicks an empty seat gets the seat dialog, and locked is 0 there since the
     * seat is empty. A user not seated applies for the clicked seat.
     */
    public void onSeatClickByUser(UiSeatModel model) {
        if (lantaRenModel.userInSeat()) {
            if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusEmpty) {
                if (seatInviteDialog == null) {
                    seatInviteDialog = new EmptySeatSettingDialog(false);
                }
                int locked = model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking ? 1 : 0;
                seatInviteDialog.setSeatInfo(model.getIndex(), locked);
                seatInviteDialog.setRoomDelegate(this);
                seatInviteDialog.showDialog(fragment.getChildFragmentManager());
            }
        } else {
            applySeat(model.getIndex());
        }
    }

    public boolean isSelectedUser(String userId) {
        return selectedUserIds.contains(userId);
    }

    /**
     * connectStartTime is set in connectRoom, so this measures the IM connect attempt. The failure
     * is tracked and reported, then handled as a create failure for either role.
     */
    public void onImConnectFailed(int code, String msg) {
        long connectConsume = System.currentTimeMillis() - connectStartTime;
        LogUtil.info("live_tag", "IM \u8fde\u63a5\u5931\u8d25...\u8017\u65f6\uff1a" + connectConsume);
        if (trackParams == null) {
            trackParams = new HashMap<>();
        }
        trackParams.clear();
        // The stored token value goes into the tracking params as is.
        trackParams.put("token", AppSettings.getString("live_tx_config_entity", ""));
        if (!TextUtils.isEmpty(msg)) {
            trackParams.put("error_msg", msg);
        }
        LiveEventTracker.getInstance().trackDurationWithParams("connect_fail", connectConsume, code, trackParams);
        RoomFailReporter.reportRoomFail(roomInfo != null ? roomInfo.getRoomId() : "", code, msg);
        handleRoomError(code, "host_create_room_fail");
    }

    /**
     * Writes the music info under the musicInfo key; failures are retried through
     * musicInfoListener.
     */
    public void sendMusicInfo(LiveRoomMusicInfoBean bean) {
        setRoomKv("musicInfo", JsonUtils.toJson(bean), false, false, null, musicInfoListener);
    }

    /**
     * A host sees the failure toast and the room closes with the error type. A viewer sees the
     * toast unless the type is host_close, then the room finishes and the music group listener is
     * dropped.
     */
    void handleRoomError(int code, String errorType) {
        if (ObjectUtils.isNotNull(fragment)) {
            if (isHost()) {
                showCreateFailed(code);
                fragment.closeRoom("1", errorType);
            } else {
                if (!"host_close".equals(errorType)) {
                    showCreateFailed(code);
                }
                fragment.finishRoom();
                LiveTxMusicManager.getInstance().unregisterGroupListener();
            }
        }
    }

    public boolean isHost() {
        return getRoomOwnerType() == RoomOwnerType.VOICE_OWNER;
    }

    /**
     * prepareMic starts the permission check that leads to the join, while the async detail
     * request runs alongside it.
     */
    public void onImConnected() {
        long connectConsume = System.currentTimeMillis() - connectStartTime;
        LogUtil.info("live_tag", "IM \u8fde\u63a5\u6210\u529f...\u8017\u65f6\uff1a" + connectConsume);
        new StringBuilder().append("onIMConnected == ").append(connectConsume);
        if (trackParams == null) {
            trackParams = new HashMap<>();
        }
        trackParams.clear();
        trackParams.put("token", AppSettings.getString("live_tx_config_entity", ""));
        LiveEventTracker.getInstance().trackDurationWithParams("connect", connectConsume, 0, trackParams);
        if (lifecycle != null) {
            lifecycle.dispatch(RoomLifecycle.Event.ON_IM_CONNECT);
        }
        prepareMic();
        requestRoomDetailAsync();
    }

    /**
     * Announces a level-up to the room; the sender is set only when a current user exists.
     */
    public void sendLevelUpMessage(LiveLevelUpgradeBean bean) {
        LiveChatroomLevelUpMsg msg = new LiveChatroomLevelUpMsg();
        RoomOnlineUserBean.UserBean localUser = LiveUserInfoManager.getCurrentUser();
        if (ObjectUtils.isNotEmpty(localUser)) {
            msg.setUser(localUser);
        }
        msg.setLevel(bean.getLevel());
        msg.setEffectUrl(bean.getEffectUrl());
        msg.setHost(bean.isHost());
        msg.setUserId(bean.getUserId());
        msg.setUserName(bean.getUserName());
        sendLiveMessage(msg);
    }

    /**
     * Stops local audio and preview when a TRTC instance exists.
     */
    public void stopLocalMedia() {
        TRTCCloud trtcCloud = getTrtcCloud();
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
        }
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Applies one user's invite state: 0 is ignored, 2 removes the user, and any other value is
     * stored. The whole invite map is then written back under InviteUsers, and a visible request
     * dialog is refreshed once the write succeeds.
     */
    public void onInviteStatusChanged(String userId, String value) {
        if (ObjectUtils.isNotEmpty(value)) {
            InviteStatusBean bean = JsonUtils.fromJson(value, InviteStatusBean.class);
            if (bean != null && bean.inviteState != 0) {
                if (roomInfo.inviteUsers == null) {
                    roomInfo.inviteUsers = new HashMap<>();
                }
                int inviteState = bean.inviteState;
                if (inviteState == 2) {
                    roomInfo.inviteUsers.remove(userId);
                } else {
                    roomInfo.inviteUsers.put(userId, inviteState);
                }
                setRoomKv("InviteUsers", JsonUtils.toJson(roomInfo.inviteUsers), false, false, null, new RoomListener() {
                    @Override
                    public void onSendKvInfo() {
                        if (requestSeatDialog != null && requestSeatDialog.isVisible()) {
                            requestSeatDialog.refreshInvites();
                        }
                    }
                });
            }
        }
    }

    /** 保存待处理的信令 */
    public void setPendingTag(String tag) {
        this.pendingTag = tag;
    }

    /**
     * Outside audio media, everyone but the host counts as muted whatever the user id. In audio
     * media the user's seat mute flag decides, and a user with no seat counts as muted.
     */
    public boolean isUserMuted(String userId) {
        if (!LiveRoomState.getInstance().isAudioMedia()) {
            return !isHost();
        }
        if (lantaRenModel != null && lantaRenModel.getUiSeatModels() != null) {
            for (int i = 0; i < lantaRenModel.getUiSeatModels().size(); i++) {
                UiSeatModel seatInfo = lantaRenModel.getUiSeatModels().get(i);
                if (seatInfo != null && TextUtils.equals(seatInfo.getUserId(), userId)) {
                    return seatInfo.isMute();
                }
            }
        }
        return true;
    }

    /**
     * Replaces the whole invite map with the parsed value.
     */
    public void onInviteUsersChanged(String value) {
        HashMap inviteUsers = JsonUtils.fromJsonType(value, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        roomInfo.setInviteUsers(inviteUsers);
    }

    public void setAudioEnabled(boolean enabled) {
        liveLaunch.setMuteAll(enabled);
    }

    /**
     * Finishes the page and leaves the room in shared state.
     */
    public void finishAfterRoomDetail() {
        if (fragment != null) {
            fragment.finishRoom();
        }
        LiveRoomState.getInstance().leaveRoom(null, false, "LantaRenDelegate_finishAfterRoomDetail");
    }

    /**
     * Only liveStatus 2 counts as ended, and the result is false without a fragment.
     */
    public boolean isLiveEnded() {
        if (fragment != null) {
            return roomInfo != null && Integer.valueOf(2).equals(roomInfo.getLiveStatus());
        }
        return false;
    }

    /** 加入房间失败 */
    public void onJoinRoomFailed(int code, String msg) {
        showCreateFailed(code);
        long joinConsume = System.currentTimeMillis() - joinStartTime;
        LogUtil.info("live_tag",
                isHost() ? "\u4e3b\u64ad"
                : "\u89c2\u4f17\u5f00\u59cb\u52a0\u5165\u76f4\u64ad\u95f4 \u5931\u8d25 \u8017\u65f6\uff1a" + joinConsume);
        HashMap params = new HashMap<>();
        if (!TextUtils.isEmpty(msg)) {
            params.put("error_msg", msg);
        }
        if (isCreateRoom()) {
            LiveEventTracker.getInstance().trackDurationWithParams("createAndJoinRoom_fail", joinConsume, code, params);
        } else {
            LiveEventTracker.getInstance().trackDurationWithParams("joinRoom_fail", joinConsume, code, params);
        }
        RoomFailReporter.reportRoomFail(roomInfo == null ? "" : roomInfo.getRoomId(), code, msg);
        // An error message containing -10001 clears the cached user info.
        if (!TextUtils.isEmpty(msg) && msg.contains("-10001")) {
            LiveUserInfoManager.clearCache();
        }
        // The host closes the room; a viewer leaves and returns to the main page.
        if (isHost()) {
            fragment.closeRoom("1", "host_create_room_fail");
        } else {
            leaveRoomAndFinish("onJoinRoomFailed");
        }
        // 非法房间
        if (code == 6014) {
            LiveUserInfoManager.clearCache();
        }
    }

    public void setGiftDisplayType(int type) {
        giftDisplayType = type;
        if (fragment != null) {
            fragment.updateAdapter(type);
        }
    }

    public void openSeatPanel() {
        if (fragment != null) {
            fragment.openSeatOrder();
        }
    }

    /**
     * Playback is paused and room selection cleared before anything else.
     */
    public void onJoinRoomSuccess() {
        LivePlaybackManager.getInstance().pause();
        LiveRoomState.getInstance().setRoomSelected(false);
        LogUtil.debug("live_tag", "onJoinRoomSuccess isUserCloseBeforeJoinRoomSuccess :" + userCloseBeforeJoin);
        // If the user closed the page during the join, a viewer leaves at once. The host just
        // returns, and joined stays false.
        if (userCloseBeforeJoin) {
            if (!isHost()) {
                leaveRoomAndFinish("onJoinRoomSuccess");
            }
            return;
        }
        joined = true;
        LiveRoomInfoManager.getInstance().setRoom(roomInfo);
        // Host and audience alike: the time spent in the room is counted from the join.
        LantaRenDurationTracker.getInstance().start(roomInfo);
        long joinConsume = System.currentTimeMillis() - joinStartTime;
        LogUtil.info("live_tag",
                isHost() ? "\u4e3b\u64ad"
                : "\u89c2\u4f17\u5f00\u59cb\u52a0\u5165\u76f4\u64ad\u95f4 \u6210\u529f \u8017\u65f6\uff1a" + joinConsume);
        new StringBuilder().append("onJoinRoomSuccess == ").append(joinConsume);
        if (isCreateRoom) {
            LiveEventTracker.getInstance().trackDuration("createAndJoinRoom_success", joinConsume, 0);
        } else {
            LiveEventTracker.getInstance().trackDuration("joinRoom_success", joinConsume, 0);
        }
        // Shared state takes the room and in-room flag only after a successful join.
        LiveRoomState.getInstance().setRoom(roomInfo);
        LiveRoomState.getInstance().setInRoom(true);
        instance = this;
        LiveRoomState.getInstance().setRoomCode(getRoomId());
        initAudioRoute();
        liveLaunch.setUserListener(new LantaRenListener(this));
        // The first argument tells the launch whether the async detail data has already arrived.
        liveLaunch.onEnterRoomResult(enterRoomAsyncBean != null, enterRoomAsyncBean);
        if (!isHost()) {
            LiveTxMusicManager.getInstance().registerGroupListener(roomInfo.getRoomId(), roomType);
        }
        onEnterRoomFinished();
        // Extra setup when the host is creating the room: share subscription, operation buoy, and
        // the camera view if the host opened it before joining.
        if (isCreateRoom) {
            Disposable disposable = fragment.createShareSubscription();
            if (disposable != null) {
                disposables.add(disposable);
            }
            if (!TextUtils.isEmpty(LiveWebViewPreloadManager.getInstance().getBuoyUrl())) {
                LiveWebViewBuoyOperationDialog.showInFragment(fragment, LiveWebViewPreloadManager.getInstance().getBuoyUrl());
            }
            if (hostCameraOpened) {
                restoreCameraView();
            }
        }
        if (!medalLoaded) {
            requestMedalList();
        }
        if (fragment.getHostActivity() != null) {
            LiveWebViewPreloadManager.getInstance().preloadHostAndUserPages();
        }
        // After the join, timers and follow-up requests start; the video room is created only for
        // a host in non-audio media.
        startGuideTimer();
        requestFanPopJoinInfo();
        requestResourceDetail();
        fetchHostWish();
        fetchGamePermissions();
        LiveEventBus.get("live_event_room_auto_skip_event").post(buildAutoSkipParams());
        if (isHost() && !LiveRoomState.getInstance().isAudioMedia()) {
            createVideoRoom();
        }
        if (isHost()) {
            requestHostTaskStatus();
        }
        requestUserBaseConf();
    }

    /**
     * Preselects the host as gift receiver when nothing is selected and the host is not the
     * current user.
     */
    public void addHostToSelected() {
        if (selectedUserIds.isEmpty()) {
            if (roomInfo != null && roomInfo.getHostUserInfo() != null
                    && !TextUtils.equals(roomInfo.getHostUserInfo().getUserId(), LiveUserInfoManager.getCurrentUserId())) {
                selectedUserIds.add(roomInfo.getHostUserInfo().getUserId());
            }
        }
    }

    /**
     * True when any seat holds the given user id.
     */
    public boolean isUserInSeat(String userId) {
        if (lantaRenModel != null && lantaRenModel.getUiSeatModels() != null) {
            for (UiSeatModel seatInfo : lantaRenModel.getUiSeatModels()) {
                if (seatInfo != null && TextUtils.equals(seatInfo.getUserId(), userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Acts only while shared state reports audio media at call time. A different type is stored,
     * the view shown for type 1 and hidden otherwise, and the change tracked.
     */
    public void onMediaTypeChanged(int mediaType) {
        if (!LiveRoomState.getInstance().isAudioMedia()) {
            return;
        }
        if (mediaType != LiveRoomState.getInstance().getMediaType()) {
            LiveRoomState.getInstance().setMediaType(mediaType);
            if (fragment != null) {
                if (mediaType == 1) {
                    fragment.showLantaRenView();
                } else {
                    fragment.hideLantaRenView();
                }
            }
            HashMap params = new HashMap<>();
            params.put("media_type", String.valueOf(mediaType));
            LiveEventTracker.getInstance().trackEvent("kv_media_change", params);
        }
    }

    public void setAudioRouteListener(AudioRouteListener listener) {
        this.audioRouteListener = listener;
    }

    public AudioRouteType getAudioRouteType() {
        return audioRouteType;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    /** 送礼引导每天每个房间只弹一次 */
    public boolean shouldShowGiftGuide() {
        // Only account type 1 qualifies. The key is uid, then year_month_day using Calendar's
        // zero-based month, then room id. The first call of the day stores 1 and returns true;
        // later calls that day in that room return false.
        if (TextUtils.equals("1", UserSessionManager.getInstance().getAccountType())) {
            String uid = UserSessionManager.getInstance().getUid();
            Calendar calendar = Calendar.getInstance();
            String todayStr = "" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.DATE);
            String keyGiftGuideCountTimes = uid + todayStr + getRoomId();
            if (AppSettings.getInt(keyGiftGuideCountTimes + "live_fan_guide_gift_times", 0) < 1) {
                AppSettings.putInt(keyGiftGuideCountTimes + "live_fan_guide_gift_times", 1);
                return true;
            }
        }
        return false;
    }

    public void onRoomModeChanged(int mode) {
    }

    public void setDayRankList(List list) {
        this.dayRankList = list;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    /** 随机引导不超过每日总次数和单房间次数上限 */
    public boolean shouldShowRandomGuide() {
        // Same day key as the gift guide, with two counters: one per day and one per day and room.
        // Both must be under their limits, then both are increased. Example: a room limit of 2 and
        // a daily limit of 5 make the third call in one room false. With the limits still 0 it
        // always returns false.
        if (TextUtils.equals("1", UserSessionManager.getInstance().getAccountType())) {
            String uid = UserSessionManager.getInstance().getUid();
            Calendar calendar = Calendar.getInstance();
            String todayStr = "" + calendar.get(Calendar.YEAR) + "_" + calendar.get(Calendar.MONTH) + "_" + calendar.get(Calendar.DATE);
            String keyRandomGuideCountTimes = uid + todayStr;
            String keyRandomGuideRoomsTimes = uid + todayStr + getRoomId();
            int totalTimes = AppSettings.getInt(keyRandomGuideCountTimes + "live_fan_guide_total_times", 0);
            if (totalTimes < totalMaxPopCount) {
                int roomsTimes = AppSettings.getInt(keyRandomGuideRoomsTimes + "live_fan_guide_rooms_times", 0);
                if (roomsTimes < maxPopCount) {
                    AppSettings.putInt(keyRandomGuideCountTimes + "live_fan_guide_total_times", totalTimes + 1);
                    AppSettings.putInt(keyRandomGuideRoomsTimes + "live_fan_guide_rooms_times", roomsTimes + 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the value to the fragment as the PK status.
     */
    public void onPkMessage(String value) {
        fragment.updatePkStatus(value);
    }

    public void setMuteAll(boolean mute) {
        liveLaunch.setMuteAll(mute);
    }

    public String getPendingTag() {
        return pendingTag;
    }

    /**
     * Parses the value as a notification carrying fan-club upgrade data; parse or handling errors
     * are logged and dropped.
     */
    public void onNotification(String value) {
        try {
            LogUtil.info("live_tag", "\u63a5\u6536\u5230\u901a\u77e5\u6d88\u606f notification:" + value);
            NotificationMessageDto dto = (NotificationMessageDto) JsonUtils.fromJsonToken(value,
                    new TypeToken<NotificationMessageDto<LordeRioUserUpgradeMessage>>() {
                    });
            if (dto != null) {
                handleLordeRioNotify(dto);
            }
        } catch (Exception e) {
            LogUtil.debug("live_tag", "\u901a\u77e5\u6d88\u606f\u89e3\u6790\u5931\u8d25");
        }
    }

    /**
     * Asks the launch for the seat at index with no listener.
     */
    public void switchSeat(int index) {
        liveLaunch.requestSeat(index, null);
    }

    /**
     * Empty values are ignored; otherwise the parsed PK data goes to the fragment.
     */
    public void onPkInfoChanged(String value) {
        if (ObjectUtils.isNotEmpty(value)) {
            LivePkKvInfoBean bean = JsonUtils.fromJson(value, LivePkKvInfoBean.class);
            fragment.setPkKvData2(bean);
        }
    }

    /**
     * Only the host's local video is muted or unmuted; viewers do nothing.
     */
    public void muteLocalVideo(boolean isHidden) {
        if (isHost()) {
            TRTCCloud trtcCloud = getTrtcCloud();
            if (trtcCloud != null) {
                trtcCloud.muteLocalVideo(0, isHidden);
            }
        }
    }

    public LiveLordeRioBackgroundBean getLordeRioBackground() {
        LantaRenBean.LantaRen room = roomInfo;
        if (room != null) {
            LiveLordeRioBackgroundBean bubbleInfo = room.getBubbleInfo();
            new StringBuilder().append("getLordeRioBackgroundBean: bubbleInfo = ").append(bubbleInfo);
            return bubbleInfo;
        }
        return null;
    }

    /**
     * A medal change refetches medals and the user's wears; a host task change refreshes the red
     * point.
     */
    public void onUserKvChanged(String key, String value, TRTCKaraokeRoomDef.UserInfo userInfo) {
        if (TextUtils.equals(LiveRoomEvents.Kv.MEDAL_CHANGED, key)) {
            requestMedalList();
            if (fragment != null) {
                fragment.fetchUserWears();
            }
        } else if (TextUtils.equals(LiveRoomEvents.Kv.HOST_TASK_CHANGED, key)) {
            requestHostTaskStatus();
        }
    }

    /**
     * Null until room details load.
     */
    public LordeRioDetail getLordeRioDetail() {
        return roomInfo == null ? null : roomInfo.getLordeRioDetails();
    }

    /**
     * 直播间Banner
     *
     * @param values
     * @param type   1-礼物广播2-日冲榜3-个人厅弹窗4-排行榜5-主动订阅6-vip进入7-补贴
     */
    public void onDayRankChanged(String values, int type) {
        LogUtil.info("live_tag", "onKVUpdate(dayRankValue): " + values);
        RoomDayRankKvBean roomDayRankKvBean = JsonUtils.fromJson(values, RoomDayRankKvBean.class);
        if (ObjectUtils.isNotNull(roomDayRankKvBean)) {
            roomDayRankKvBean.setDataType(type);
            // Serializes banners: while one is being shown, new ones are queued; otherwise loading
            // is marked and the bean is shown on the main handler.
            if (RoomDayRankQueue.getInstance().isDataLoading()) {
                RoomDayRankQueue.getInstance().enqueue(roomDayRankKvBean);
            } else {
                RoomDayRankQueue.getInstance().setDataLoading(true);
                Handler mainHandler = MusicApplication.getMainHandler();
                if (mainHandler != null) {
                    mainHandler.post(() -> handleDayRank(roomDayRankKvBean));
                }
            }
        }
    }

    /**
     * Example: room "abc" with live number 12 gives "live_abc_12"; with no room it gives "live__".
     */
    public String getLiveSessionId() {
        return "live_" + getRoomId() + "_" + (getRoomInfo() == null ? "" : getRoomInfo().getRoomLiveNumber());
    }

    /**
     * Can be null before the first update or after release.
     */
    public HashMap getGiftCountMap() {
        return giftCountMap;
    }

    /**
     * Parsed rank data goes to the fragment; unparseable values are ignored.
     */
    public void onRankChanged(String value) {
        LogUtil.info("live_tag", "onKVUpdate(rankValue): " + value);
        RoomRankKvBean bean = JsonUtils.fromJson(value, RoomRankKvBean.class);
        if (ObjectUtils.isNotNull(bean)) {
            updateRoomRank(bean);
        }
    }

    public LiveRoomFragment getFragment() {
        return fragment;
    }

    /**
     * Needs roomInfo set; unparseable values are ignored.
     */
    public void onInviteSettingChanged(String value) {
        InviteSetBean bean = JsonUtils.fromJson(value, InviteSetBean.class);
        if (ObjectUtils.isNotNull(bean)) {
            roomInfo.setInviteSetBean(bean);
        }
    }

    /** 主播的 userId */
    public String getHostUserId() {
        if (roomInfo != null && roomInfo.getHostUserInfo() != null) {
            return roomInfo.getHostUserInfo().getUserId();
        }
        return "";
    }

    /**
     * Host only: fetches whether the host task red point should show.
     */
    public void requestHostTaskStatus() {
        if (!isHost()) {
            return;
        }
        ApiManager.getMainApi().getHourlySalaryTaskAcquireStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                if (result != null && result.getData() != null && fragment != null) {
                    fragment.updateRedPoint(((LiveRoomHostTaskMessageBean) result.getData()).isShowHostTaskRedPoint());
                }
            }

            @Override
            protected void onException(ResultException e) {
            }
        });
    }

    /**
     * Acts only when the seat at index holds the current user: the mute flag goes to the launch
     * and the fragment's volume state. A viewer also gets a toast when muted and the seat extra
     * equals the host id.
     */
    public void onSeatMuteChanged(int index, boolean mute) {
        ArrayList<UiSeatModel> uiSeatModels = lantaRenModel.getUiSeatModels();
        if (ObjectUtils.isNotEmptyList(uiSeatModels) && ObjectUtils.isNotNull(uiSeatModels.get(index))) {
            String seatUserId = uiSeatModels.get(index).getUserId();
            RoomOnlineUserBean.UserBean localUser = LiveUserInfoManager.getCurrentUser();
            if (ObjectUtils.isNotNull(localUser)) {
                String localUserId = localUser.getUserId();
                if (ObjectUtils.isNotEmpty(localUserId) && localUserId.equals(seatUserId)) {
                    liveLaunch.toggleCamera(mute, null);
                    fragment.updateVolumeStatus(mute);
                    String extra = uiSeatModels.get(index).getSeatModel().getExtra();
                    String hostUserId = getHostUserId();
                    if (mute && ObjectUtils.isNotEmpty(hostUserId) && hostUserId.equals(extra) && !isHost()) {
                        fragment.showToast(com.belnelin.drarelia.R.string.Live_room_connet_mute);
                    }
                }
            }
        }
    }

    /**
     * Passes the continuous-click state to the fragment.
     */
    public void onGiftContinuousClick(boolean clicking, LiveSendGiftContinuousClickBean bean) {
        if (fragment != null) {
            fragment.setSendGiftMode2(clicking, bean);
        }
    }

    public CompositeDisposable getRoomEventDisposables() {
        return roomEventDisposables;
    }

    /**
     * Rebuilds the selection from the sent gifts' receivers and shows each sent gift.
     */
    public void onSendGiftSuccess(List valueList) {
        if (valueList != null && !valueList.isEmpty()) {
            if (selectedUserIds != null) {
                selectedUserIds.clear();
            }
            for (LiveChatroomGift liveChatroomGift : (List<LiveChatroomGift>) valueList) {
                showSentGift(liveChatroomGift);
                updateSelectedUsers(false, liveChatroomGift.getReceiveId());
                if (roomInfo != null) {
                    RoomOnlineUserBean.UserBean hostUserInfo = roomInfo.getHostUserInfo();
                    if (hostUserInfo != null) {
                        String hostUserId = hostUserInfo.getUserId();
                        // shouldShowGiftGuide comes last, so the daily counter is used only when
                        // the gift goes to the host and costs at least sentBcoin. Example:
                        // sentBcoin 100 and a 120 gift to the host starts the timeout with popTime
                        // on the first such gift that day.
                        if (TextUtils.equals(liveChatroomGift.getReceiveId(), hostUserId)
                                && liveChatroomGift.getPrice() >= sentBcoin && shouldShowGiftGuide()) {
                            fragment.startTimeout(popTime);
                            new StringBuilder()
                                    .append("onSendGiftSuccess: \u89e6\u53d1\u4e86\u9001\u793c\u5f15\u5bfc\u52a0\u56e2... mPopTime = ")
                                    .append(popTime);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the volume to the launch's room status call; does nothing before the launch exists.
     */
    public void setMusicVolume(int volume) {
        if (liveLaunch == null) {
            return;
        }
        liveLaunch.setRoomStatus(volume);
    }

    @Override
    public void sendText(String content) {
        fragment.sendTextMessage(content, null);
    }

    public LiveRoomView getLiveLaunch() {
        return liveLaunch;
    }

    /**
     * Viewers only; empty values are ignored.
     */
    public void onTopFansChanged(String values) {
        LogUtil.info("live_tag", "onKVUpdate(topFans): " + values);
        if (ObjectUtils.isNotEmpty(values) && !isHost()) {
            setTopFans(values);
        }
    }

    /**
     * joinRoom and onJoinRoomSuccess read this to stop or undo a join.
     */
    public void setUserCloseBeforeJoin(boolean value) {
        userCloseBeforeJoin = value;
    }

    /**
     * Handles the invite action: the user is stored with invite state 1, the map is written back
     * under InviteUsers, and a seat-invited event is sent with the user id and the current time.
     */
    @Override
    public void onUserEntered(RoomOnlineUserBean.UserBean user) {
        String userId = user.getUserId();
        liveLaunch.showError(userId);
        if (roomInfo.inviteUsers == null) {
            roomInfo.inviteUsers = new HashMap<>();
        }
        roomInfo.inviteUsers.put(userId, 1);
        setRoomKv("InviteUsers", JsonUtils.toJson(roomInfo.inviteUsers), false, false, null, null);
        Map map = new HashMap<>();
        map.put(userId, System.currentTimeMillis());
        sendRoomEvent("live_user_seat_invited", new Gson().toJson(map));
    }

    /** 加入房间的来源 */
    public int getEnterSource() {
        if (fragment == null) {
            return 0;
        }
        return fragment.getEnterSource();
    }

    /**
     * Only an update about the current user asks the launch whether the upgrade applies, and the
     * answer goes to onLevelUpgradeChecked.
     */
    public void onUpgradeLevelChanged(String value) {
        new StringBuilder().append("onUpgradeLevelInfoChanged\uff1a").append(value);
        LiveLevelUpgradeBean bean = JsonUtils.fromJson(value, LiveLevelUpgradeBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.getUserId())
                && TextUtils.equals(bean.getUserId(), LiveUserInfoManager.getCurrentUserId())) {
            liveLaunch.requestBooleanResult(getRoomId(), "upgrade", upgraded -> onLevelUpgradeChecked(bean, upgraded));
        }
    }

    /**
     * Loads the mute image as a bitmap through Glide. The fragment state is checked again when the
     * bitmap arrives, since the load finishes later.
     */
    public void loadVideoMuteImage() {
        if (fragment != null && !ImageLoader.isContextInvalid(fragment.getHostActivity()) && fragment.isAdded()
                && !fragment.isDetached()) {
            Glide.with(fragment.getHostActivity()).asBitmap()
                    .load(Integer.valueOf(com.belnelin.drarelia.R.drawable.bg_live_video_mute_image))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (fragment != null && !ImageLoader.isContextInvalid(fragment.getHostActivity())
                                    && fragment.isAdded() && !fragment.isDetached()) {
                                TRTCCloud trtcCloud = getTrtcCloud();
                                if (trtcCloud != null) {
                                    // 设置显示默认图片
                                    trtcCloud.setVideoMuteImage(bitmap, 5);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void followUser(String userId, ObjectStringListener listener) {
        liveLaunch.loadSeatInfo(userId, listener);
    }

    public LiveGuideJoinFansClubBean getGuideJoinFansClubBean() {
        return guideJoinFansClubBean;
    }

    /**
     * Only shows the failure toast for the code.
     */
    public void onRoomError(int code, int type, String msg) {
        if (fragment != null) {
            showCreateFailed(code);
        }
    }

    /**
     * Needs the launch and its TRTC instance. A host always updates the local view and marks the
     * camera as opened; a viewer updates the host's remote view only when isAllCase is true.
     */
    public void updateVideoView(TXCloudVideoView videoView, boolean isAllCase) {
        if (liveLaunch != null && liveLaunch.getTrtcCloud() != null) {
            liveLaunch.setVideoView(videoView);
            if (isHost()) {
                hostCameraOpened = true;
                liveLaunch.getTrtcCloud().updateLocalView(videoView);
            } else if (isAllCase) {
                liveLaunch.getTrtcCloud().updateRemoteView(LiveRoomState.getInstance().getHostUserId(),
                        LiveRoomState.getInstance().getQualityIndex(), videoView);
            }
        }
    }

    @Override
    public void unfollowUser(String userId, ObjectStringListener listener) {
        liveLaunch.loadAvatar(userId, listener);
    }

    /**
     * The live number is narrowed to int; 0 without a room.
     */
    public int getRoomLiveNumber() {
        if (roomInfo != null) {
            return (int) roomInfo.getRoomLiveNumber();
        }
        return 0;
    }

    /** 观众上麦 */
    public void pickUserToSeat(int index, String userId) {
        liveLaunch.applySeatChange(index, userId);
        if (TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId())) {
            InteractiveReportUtils.reportFirstInteractive(2);
        }
        Map<String, Integer> inviteUsers = roomInfo.inviteUsers;
        if (inviteUsers != null) {
            inviteUsers.remove(userId);
            setRoomKv("InviteUsers", JsonUtils.toJson(roomInfo.inviteUsers), false, false, null, null);
        }
    }

    /**
     * Lets init reuse a room passed in beforehand instead of requesting it again.
     */
    public void setRoomInfo(LantaRenBean.LantaRen room) {
        roomInfo = room;
    }

    /**
     * Null users are ignored; others are cached by user id.
     */
    @Override
    public void onUserExited(RoomOnlineUserBean.UserBean user) {
        if (ObjectUtils.isNull(user)) {
            return;
        }
        if (userMap != null) {
            userMap.put(user.getUserId(), user);
        }
    }

    /** 获取勋章列表 */
    public List getMedalList() {
        if (!medalLoaded) {
            requestMedalList();
            String userId = UserSessionManager.getInstance().getSessionUid();
            String medalListStr = AppSettings.getString(getHostUserId() + userId + "live_medal_list", "");
            if (ObjectUtils.isNotEmpty(medalListStr)) {
                TextMessageExtraBean textMessageExtraBean = null;
                try {
                    textMessageExtraBean = JsonUtils.fromJson(medalListStr,
                            TextMessageExtraBean.class);
                } catch (Exception ignored) {
                }
                if (textMessageExtraBean != null) {
                    return textMessageExtraBean.getMedalList();
                }
            }
        }
        return medalList;
    }

    /** 观众下麦 */
    public void kickUserFromSeat(int index, String userId) {
        liveLaunch.muteSeat(index, userId);
        if (isHost() && ObjectUtils.isNotNull(requestSeatDialog)) {
            requestSeatDialog.updateSeatInfo(index, userId);
        }
        Map<String, Integer> inviteUsers = roomInfo.inviteUsers;
        if (inviteUsers != null) {
            inviteUsers.remove(userId);
            setRoomKv("InviteUsers", JsonUtils.toJson(roomInfo.inviteUsers), false, false, null, null);
        }
    }

    public void showVideoRoom() {
        if (fragment != null) {
            fragment.resumeVideoRoom();
        }
    }

    /**
     * A false flag sends no message. The flag is also passed on as the follow state for the room
     * and the fragment.
     */
    @Override
    public void sendMessage(boolean isIMMessage, LiveMessage message) {
        if (isIMMessage) {
            sendLiveMessage(message);
        }
        followRoom(isIMMessage);
        fragment.setFollowStatus(isIMMessage, true);
    }

    public List getDayRankList() {
        return dayRankList;
    }

    /**
     * In video media, a ban that names the host marks roomInfo as video-banned, keeps the popup
     * data and closes the live.
     */
    public void onVideoBanned(String value) {
        if (!TextUtils.isEmpty(value) && LiveRoomState.getInstance().getMediaType() == 1) {
            LiveVideoBanInfo info = JsonUtils.fromJson(value, LiveVideoBanInfo.class);
            if (isHost() && info != null && !TextUtils.isEmpty(info.getUserId())
                    && TextUtils.equals(info.getUserId(), LiveUserInfoManager.getCurrentUserId())) {
                if (roomInfo != null) {
                    roomInfo.setRoomVideoBanned(true);
                    roomInfo.setBannedPopUpData(info);
                }
                closeLive();
            }
        }
    }

    /**
     * Seat count from the model, 0 when there is none.
     */
    public int getMaxSeatCount() {
        return lantaRenModel != null && lantaRenModel.getUiSeatModels() != null ? lantaRenModel.getUiSeatModels().size() : 0;
    }

    /**
     * Host and viewer get different failure texts with the code formatted in.
     */
    public void showCreateFailed(int code) {
        if (isHost()) {
            fragment.showFormattedToast(com.belnelin.drarelia.R.string.Live_host_create_room_failed, code);
        } else {
            fragment.showFormattedToast(com.belnelin.drarelia.R.string.Live_audience_create_room_failed, code);
        }
    }

    @Override
    public RoomLifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Counts the seats in use.
     */
    public int getUsingSeatCount() {
        int count = 0;
        for (UiSeatModel seatInfo : lantaRenModel.getUiSeatModels()) {
            if (seatInfo.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                count++;
            }
        }
        return count;
    }

    public void openGiftPanel() {
        if (fragment != null) {
            fragment.openGift("");
        }
    }

    /**
     * Restarts the enter timer, then requests details with the given password.
     */
    public void enterRoom(String roomId, String password) {
        enterStartTime = System.currentTimeMillis();
        requestRoomDetail(roomId, password);
    }

    /**
     * true shows the room menu and false hides the room guide.
     */
    public void setLoadingVisible(boolean isShow) {
        if (fragment == null) {
            return;
        }
        if (isShow) {
            fragment.showRoomMenu();
        } else {
            fragment.hideRoomGuide();
        }
    }

    public RoomLifecycleDispatcher getRoomLifecycle() {
        return lifecycle;
    }

    /**
     * Shows the muted toast and returns true when the current user is on the blacklist.
     */
    public boolean checkUserMuted() {
        if (LiveUserInfoManager.getCurrentUser() != null && isInBlackList(LiveUserInfoManager.getCurrentUserId())) {
            // 当前用户属于已被禁言用户
            ToastUtil.showShort(com.belnelin.drarelia.R.string.live_user_muted_click_tips);
            return true;
        }
        return false;
    }

    /** 房间id */
    public String getRoomId() {
        if (roomInfo != null) {
            return roomInfo.getRoomId();
        }
        return "";
    }

    /**
     * Resume path: listeners and background requests are set up again, but unlike
     * onJoinRoomSuccess there is no shared-state room update or join tracking. roomInfo must be
     * set.
     */
    public void reconnectRoom() {
        LivePlaybackManager.getInstance().pause();
        LiveRoomState.getInstance().setRoomSelected(false);
        registerObservers();
        // The replacement listener only shows a toast when a join fails.
        liveLaunch.setUserListener(new RoomListener() {
            @Override
            public void onJoinRoomFailed(int errCode, String extra) {
                showCreateFailed(errCode);
            }
        });
        // false is passed whether or not the async data has arrived.
        liveLaunch.onEnterRoomResult(false, enterRoomAsyncBean);
        if (!isHost()) {
            LiveTxMusicManager.getInstance().registerGroupListener(roomInfo.getRoomId(), roomType);
        }
        startGiftTask();
        requestFanPopJoinInfo();
        requestResourceDetail();
        fetchHostWish();
        fetchGamePermissions();
        EntryRoomEffectManager.getInstance().start();
        if (fragment != null) {
            fragment.onRoomJoined(roomInfo, getRoomInfo().getRoomLiveNumber(), false);
        }
        if (isHost()) {
            requestHostTaskStatus();
        }
        requestUserBaseConf();
    }

    public void addSeatListListener(SeatListChangeListener listener) {
        seatListListeners.add(listener);
    }

    /**
     * Records the join time in shared state and applies any preload before the request.
     */
    public void requestRoomDetail(String roomId, String password) {
        roomDetailStartTime = System.currentTimeMillis();
        LiveRoomState.getInstance().setJoinTime(roomDetailStartTime);
        LogUtil.info("live_tag", "\u8bf7\u6c42roomDetail\u63a5\u53e3 roomId:" + roomId);
        loadPreloadBean(roomId);
        // The cache key uses 0 when shared state is already in this room and 1 otherwise; the
        // media type comes from the enter params, or 0 without them.
        ApiManager.getMainApi()
                .roomDetailOnRoom(roomId, password,
                        LiveRoomUtils.buildCacheKey(roomId, LiveRoomState.getInstance().isInRoom()
                                && TextUtils.equals(roomId, LiveRoomState.getInstance().getRoomId()) ? 0 : 1), 1,
                        fragment.getEnterParams() != null ? fragment.getEnterParams().getMediaType() : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<LantaRenBean>() {
            @Override
            protected void onDone(LantaRenBean bean) {
                if (bean != null) {
                    onRoomDetailLoaded(roomId, bean.getData());
                }
            }

            @Override
            protected void onException(ResultException e) {
                long consume = System.currentTimeMillis() - roomDetailStartTime;
                LogUtil.info("live_tag", "\u8bf7\u6c42roomDetail\u63a5\u53e3\u5931\u8d25 \u603b\u8017\u65f6time:" + consume);
                HashMap params = new HashMap<>();
                params.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");
                params.put("origin_error_code", ObjectUtils.isNotNull(e) ? "" + e.getHttpCode() : "");
                params.put("origin_error_msg", ObjectUtils.isNotNull(e) ? e.getOriginDesc() : "");
                params.put("request_url", ObjectUtils.isNotNull(e) ? e.getRequestUrl() : "");
                LiveEventTracker.getInstance().trackDurationWithParams("room/detail_fail", consume,
                        ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);
                LogUtil.info("live_tag", "\u623f\u95f4\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
                if (ObjectUtils.isNotNull(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                    LogUtil.print(e.getMessage());
                }
                // Codes -1 and 2, or an empty message, take the generic path below: failure toast,
                // finish and leave.
                if (ObjectUtils.isNotNull(e) && e.getCode() != -1 && e.getCode() != 2 && ObjectUtils.isNotEmpty(e.getMessage())) {
                    // 7001 shows a tip dialog and keeps the page. 8028 asks for a password, or
                    // reports the result to a password dialog already showing. Any other code
                    // shows its message and leaves.
                    if (e.getCode() == 7001) {
                        if (ObjectUtils.isNull(tipDialog)) {
                            tipDialog = new RoomTipDialog(fragment.getHostActivity());
                        }
                        tipDialog.show(e.getMessage());
                    } else if (e.getCode() == 8028) {
                        if (fragment.isPasswordDialogShowing()) {
                            LiveEventBus.get("live_check_room_password_result").post(e.getCode());
                        } else {
                            fragment.showPasswordDialog();
                        }
                    } else {
                        ToastUtil.showText(e.getMessage());
                        fragment.finishRoom();
                        LiveRoomState.getInstance().leaveRoom(null, false, "LantaRenDelegate_getRoomInfo_1");
                    }
                } else {
                    showCreateFailed(ObjectUtils.isNotNull(e) ? e.getCode() : 0);
                    fragment.finishRoom();
                    LiveRoomState.getInstance().leaveRoom(null, false, "LantaRenDelegate_getRoomInfo_2");
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                disposables.add(disposable);
            }
        });
    }

    /**
     * Passes the value to the launch's background call; does nothing before the launch exists.
     */
    public void playEffect(String value) {
        if (liveLaunch == null) {
            return;
        }
        liveLaunch.setBackground(value);
    }

    /**
     * A new dialog is built on each call from the pending requests, invite settings and the
     * request stream; roomInfo must be set.
     */
    public void showRequestSeatDialog() {
        requestSeatDialog = new RequestSeatDialog(lantaRenModel.getRequestSeats(), this);
        requestSeatDialog.setInviteSet(roomInfo.getInviteSetBean());
        requestSeatDialog.setSeatCallback(lantaRenModel.obRequestSeatListChange());
        requestSeatDialog.setSeatRequest(this);
        requestSeatDialog.showDialog(fragment.getChildFragmentManager());
    }

    /**
     * Optionally clears first, then adds a non-empty id that is not already selected.
     */
    public void updateSelectedUsers(boolean clear, String userId) {
        if (selectedUserIds != null && clear) {
            selectedUserIds.clear();
        }
        if (selectedUserIds != null && !TextUtils.isEmpty(userId) && !isSelectedUser(userId)) {
            selectedUserIds.add(userId);
        }
    }

    public RoomOwnerType getRoomOwnerType() {
        return roomOwnerType;
    }

    /**
     * Asks for camera and record audio together.
     */
    public void requestVideoPermissions(PermissionCallback permissionCallback) {
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        fragment.requestPermission(permissions, permissionCallback);
    }

    public View getRootView() {
        if (fragment != null) {
            return fragment.getView();
        }
        return null;
    }

    /**
     * Leaves the room. On success it finishes the page, stops tracking, releases the launch,
     * resets playback, posts live_start_over false and opens the main activity from the top
     * activity.
     */
    public void leaveRoomAndFinish(String tag) {
        leaveRoom(new LiveRoomCallback() {
            @Override
            public void onSuccess() {
                fragment.finishRoom();
                finishStayTrack();
                if (liveLaunch != null) {
                    liveLaunch.release();
                }
                LivePlaybackManager.getInstance().reset();
                LiveEventBus.get("live_start_over").post(Boolean.FALSE);
                PolicyLinkHelper.startMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
            }
        }, tag);
    }

    /**
     * The second flag is true only when following and the user is not already a fan-club member.
     */
    public void onFollowResult(boolean followed) {
        if (fragment != null) {
            boolean joinedLordeRio = roomInfo != null && roomInfo.getLordeRioDetails() != null
                    && roomInfo.getLordeRioDetails().isHaveLordeRioFlag() && roomInfo.getLordeRioDetails().isJoinLordeRioFlag();
            fragment.setFollowStatus(followed, followed && !joinedLordeRio);
        }
    }

    public void openUserProfile(String userId) {
        if (fragment != null) {
            fragment.showUserCard(userId);
        }
    }

    public int getBottomOffset() {
        if (fragment != null) {
            return fragment.getSeatListTop();
        }
        return 0;
    }

    /**
     * With roomType 2 the leave goes through the launch; before room details load, roomType is 0
     * and shared state handles it.
     */
    public void leaveRoom(LiveRoomCallback callback, String tag) {
        if (roomType == 2) {
            liveLaunch.showBanner(callback, tag);
        } else {
            LiveRoomState.getInstance().leaveRoom(callback, false, tag);
        }
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * -1 when the user is not seated.
     */
    public int getSeatIndex(String targetUserId) {
        if (lantaRenModel != null && lantaRenModel.getUiSeatModels() != null) {
            for (int i = 0; i < lantaRenModel.getUiSeatModels().size(); i++) {
                UiSeatModel seatInfo = lantaRenModel.getUiSeatModels().get(i);
                if (seatInfo != null && TextUtils.equals(seatInfo.getUserId(), targetUserId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Passes the value to the launch's toast call; does nothing before the launch exists.
     */
    public void stopAutoSeat(String value) {
        if (liveLaunch == null) {
            return;
        }
        liveLaunch.showToast(value);
    }

    /** 判断信令是否需要当前用户接收，解析异常时默认接收 */
    public boolean shouldReceiveEvent(ArrayList value) {
        try {
            // With no params at index 1 the event is received. Otherwise the params are a bool
            // query matched against the user tag map. Example: a list holding only the content
            // returns true.
            if (value != null && value.size() > 1) {
                String params = (String) value.get(1);
                if (!TextUtils.isEmpty(params)) {
                    return JsonQueryMatcher.matchesBoolQuery(JsonUtils.fromJson(params, JsonObject.class), getUserTagMap());
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Null when the user is not seated.
     */
    public UiSeatModel getSeatModel(String targetUserId) {
        if (lantaRenModel != null && lantaRenModel.getUiSeatModels() != null) {
            for (int i = 0; i < lantaRenModel.getUiSeatModels().size(); i++) {
                UiSeatModel seatInfo = lantaRenModel.getUiSeatModels().get(i);
                if (seatInfo != null && TextUtils.equals(seatInfo.getUserId(), targetUserId)) {
                    return seatInfo;
                }
            }
        }
        return null;
    }

    public void removeSeatListListener(SeatListChangeListener listener) {
        seatListListeners.remove(listener);
    }

    /**
     * Entry point once room details are known, from the network or from init's cached room. The
     * null-room case closes the host activity only while the fragment is added. roomInfo and
     * roomOwnerType are assigned before anything calls isHost(), getRoomId() or LantaRenLauncher.
     * Until then isHost() is false and getRoomId() returns "".
     */
    public void onRoomDetailLoaded(String roomId, LantaRenBean.LantaRen room) {
        if (room == null) {
            if (fragment.isAdded()) {
                fragment.requireActivity().finish();
            }
            return;
        }
        long consume = System.currentTimeMillis() - roomDetailStartTime;
        // A host entering with a new background stores it as the last used one.
        String backgroundUrl = room.getBackgroundUrl();
        if (ObjectUtils.isNotEmpty(backgroundUrl) && ObjectUtils.isNotNull(fragment)) {
            fragment.loadBackground(ItemCache.getInstance().getFullUrl(backgroundUrl));
            if (room.isRoomHostFlag()
                    && !TextUtils.equals(backgroundUrl, AppSettings.getString("live_last_create_room_bg", ""))) {
                AppSettings.putString("live_last_create_room_bg", backgroundUrl);
            }
        }
        fragment.hideRoomGuide();
        // roomType is fixed to 2 here, which selects the launch and the leave path used for the
        // whole room.
        roomType = 2;
        HashMap params = new HashMap<>();
        params.put("media_type", String.valueOf(room.getMediaType()));
        LiveEventTracker.getInstance().trackDurationWithParams("room/detail_success", consume, 0, params);
        roomInfo = room;
        roomOwnerType = room.isRoomHostFlag() ? RoomOwnerType.VOICE_OWNER : RoomOwnerType.VOICE_VIEWER;
        // Must be computed before liveLaunch is created, because the factory receives it, and
        // before LiveRoomState takes this room, which would make every room the current one. It
        // also later decides between resume and fresh join, and gates the welcome messages and
        // async data.
        inRoom = isCurrentLiveRoom(roomId);
        // Another room than the one kept (minimized): its stored messages are not this room's to restore.
        if (!inRoom) {
            LiveRoomState.getInstance().getMessages().clear();
        }
        LiveRoomState.getInstance().setRoom(roomInfo);
        LiveRoomState.getInstance().setMediaType(roomInfo.getMediaType());
        LiveRoomState.getInstance().setDelegate(this);
        setGiftDisplayType(room.getGiftDisplayType());
        LiveRoomInfoManager.getInstance().setRoom(roomInfo);
        fragment.setRoomData(roomInfo);
        fragment.setRoomId(roomId);
        new StringBuilder().append("onDone: \u5f53\u524d\u662f\u5426\u5728\u76f4\u64ad\u95f4 = ").append(inRoom);
        // The launch gets the room, host role, shared disposables, user cache and inRoom, so
        // roomInfo and roomOwnerType must already be set.
        liveLaunch = LantaRenLauncher.create(roomType, this, getRoomId(), getRoomInfo(), isHost(), disposables, userMap,
                inRoom);
        // The launch follows the room lifecycle when it is the TX implementation.
        if (roomType == 2 && liveLaunch instanceof LiveTxLaunchImpl) {
            getLifecycle().addObserver((LiveTxLaunchImpl) liveLaunch);
        }
        if (statsReporter != null) {
            statsReporter.bindRoom(roomInfo, liveLaunch);
        }
        lantaRenModel.currentUIRoomInfo.setLantaRen(room);
        // Only the host starts the player for this room.
        if (isHost()) {
            LivePlayerManager.getInstance().play(roomId, roomType, liveLaunch);
        }
        // Room streams are subscribed before the launch is reset, so no update from the reset is
        // missed.
        registerRoomObservers(roomId);
        liveLaunch.resetRoom();
        LordeRioDetail lordeRioDetails = roomInfo.getLordeRioDetails();
        if (ObjectUtils.isNotNull(lordeRioDetails)) {
            saveMedalLevel(lordeRioDetails.getLevel());
        }
        // Connects unless liveStatus is 0 or 2 or a video-banned room is in video media. Example:
        // status 1, banned, media 1 shows the end page; status 1, banned, media 0 connects.
        if (roomInfo.getLiveStatus() != 0 && roomInfo.getLiveStatus() != 2
                && (!roomInfo.isRoomVideoBanned() || roomInfo.getMediaType() != 1)) {
            connectRoom();
        } else {
            showLiveEnd(roomOwnerType, roomInfo);
        }
    }

    /**
     * Drops observers and all subscriptions, stops the handler, and clears caches so late
     * callbacks find nothing to update.
     */
    public void release() {
        unregisterObservers();
        disposables.clear();
        roomEventDisposables.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (giftCountMap != null) {
            giftCountMap.clear();
            giftCountMap = null;
        }
        if (userMap != null) {
            userMap.clear();
            userMap = null;
        }
        if (trackParams != null) {
            trackParams.clear();
            trackParams = null;
        }
        if (selectedUserIds != null) {
            selectedUserIds.clear();
            selectedUserIds = null;
        }
        if (lifecycle != null) {
            if (statsReporter != null) {
                lifecycle.removeObserver(statsReporter);
                lifecycle = null;
                statsReporter = null;
            }
        }
        // The dialog is dismissed and unlinked from this delegate.
        if (seatInviteDialog != null) {
            seatInviteDialog.dismiss();
            seatInviteDialog.setRoomDelegate(null);
        }
        audioRouteListener = null;
    }

    /**
     * An empty list without a fragment; otherwise the fragment's seats.
     */
    public List getOnlineUsers() {
        if (fragment == null) {
            return new ArrayList<>();
        }
        return fragment.getSeats();
    }

    /**
     * Sends the event through sendEvent; the callback only builds text from the outcome.
     */
    public void sendRoomEvent(String event, String content) {
        sendEvent(event, content, new RoomListener() {
            @Override
            public void onSendMessage() {
                new StringBuilder()
                        .append("onSendMessageSuccess:\u7ba1\u7406\u5458\u6743\u9650\u76f8\u5173--\u8bf7\u6c42\u6210\u529f... event = ")
                        .append(event).append(" content = ").append(content);
            }

            @Override
            public void onSendMessageFailed(int errCode) {
                new StringBuilder()
                        .append("onSendMessageFailed: \u7ba1\u7406\u5458\u6743\u9650\u76f8\u5173--\u8bf7\u6c42\u5931\u8d25... event = ")
                        .append(event).append(" content = ").append(content);
            }
        });
    }

    /** 观看一段时间后弹出加入粉丝团引导 */
    public void scheduleLordeRioGuide() {
        if (fragment != null) {
            LiveGuideJoinFansClubBean bean = guideJoinFansClubBean;
            if (bean != null && bean.getPopCondition() != null) {
                // Delay is watch times 60 plus popTime. Example: watch 5 and popTime 10 give 310.
                fragment.scheduleDelayedRunnable(guideJoinFansClubBean.getPopCondition().getWatch() * 60
                        + guideJoinFansClubBean.getPopCondition().getPopTime());
            }
        }
    }

    /** 结束直播/退出直播 */
    public void exitRoom() {
        if (fragment != null) {
            fragment.onRoomExit();
        }
    }

    /**
     * Null before the launch exists.
     */
    public TRTCCloud getTrtcCloud() {
        if (liveLaunch != null) {
            return liveLaunch.getTrtcCloud();
        }
        return null;
    }

    /**
     * Sends through the launch's inviteUser call; liveLaunch must exist.
     */
    public void sendEvent(String key, String content, RoomListener callback) {
        liveLaunch.inviteUser(key, content, callback);
    }

    public void requestMedalList() {
        // 游客模式不请求勋章接口
        if (!UserSessionManager.getInstance().isLogin()) {
            return;
        }
        // 正在请求中
        if (medalRequesting) {
            return;
        }
        medalRequesting = true;
        // A success replaces the list, stores it under the host-plus-user medal key and marks it
        // loaded; any other result leaves loaded false so a later getMedalList retries.
        ApiManager.getMainApi().requestMedalList(UserSessionManager.getInstance().getSessionUid(), getHostUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onException(ResultException e) {
                medalRequesting = false;
                medalLoaded = false;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                medalRequesting = false;
                if (result != null && result.data != null && result.isSuccess()) {
                    medalList.clear();
                    medalList.addAll((Collection) result.data);
                    TextMessageExtraBean textMessageExtraBean = new TextMessageExtraBean();
                    textMessageExtraBean.setMedalList(medalList);
                    String resultMedal = JsonUtils.toJson(textMessageExtraBean);
                    String userId = UserSessionManager.getInstance().getSessionUid();
                    AppSettings.putString(getHostUserId() + userId + "live_medal_list", resultMedal);
                    medalLoaded = true;
                } else {
                    medalLoaded = false;
                }
            }
        });
    }

    /**
     * Asks the fragment to schedule its auto hide.
     */
    public void startGuideTimer() {
        if (fragment != null) {
            fragment.scheduleAutoHide();
        }
    }

    /**
     * Locks or unlocks the seat through the launch, with the result passed to callback.
     */
    public void setSeatLock(int index, boolean lock, ResultCallback callback) {
        liveLaunch.lockSeat(index, lock, toListener(callback));
    }

    /** 判断信令是否需要当前用户收到的依据 */
    public Map getUserTagMap() {
        LiveGroupMsgUserTags tags = groupMsgUserTags;
        if (tags != null) {
            return tags.toTagMap();
        }
        return null;
    }

    /**
     * Same as setRoomKv with no sync, ignore or seat, but without the null check on the launch.
     */
    public void setKv(String key, String value, RoomListener callback) {
        liveLaunch.enterRoomWithTag(getRoomId(), key, value, false, false, null, callback);
    }

    /**
     * Fetches the async room data after the IM connects. It runs alongside the join, so the data
     * may arrive before or after joined is set.
     */
    public void requestRoomDetailAsync() {
        if (roomInfo == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        ApiManager.getMainApi().roomDetailAsync(roomInfo.getRoomId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onException(ResultException e) {
                long consume = System.currentTimeMillis() - startTime;
                HashMap params = new HashMap<>();
                params.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");
                params.put("origin_error_code", ObjectUtils.isNotNull(e) ? "" + e.getHttpCode() : "");
                params.put("origin_error_msg", ObjectUtils.isNotNull(e) ? e.getOriginDesc() : "");
                params.put("request_url", ObjectUtils.isNotNull(e) ? e.getRequestUrl() : "");
                LiveEventTracker.getInstance().trackDurationWithParams("room/detail_async_fail", consume,
                        ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                if (fragment != null && fragment.isAdded() && !fragment.isDetached() && result != null
                        && result.isSuccess() && result.getData() != null) {
                    enterRoomAsyncBean = (LiveEnterRoomAsyncBean) result.getData();
                    long consume = System.currentTimeMillis() - startTime;
                    HashMap params = new HashMap<>();
                    LiveEventTracker.getInstance().trackDurationWithParams("room/detail_async_success", consume, 0, params);
                    // The launch receives the async data here only for a fresh join that has
                    // already completed, once per delegate (the page asks again on each return,
                    // guideStarted is set below). For a resumed room (inRoom true) it is not pushed again.
                    if (!inRoom && !guideStarted && joined && liveLaunch != null) {
                        liveLaunch.onRoomEntered(enterRoomAsyncBean);
                    }
                    // For a host, the first entry effect model of type 1 becomes the fragment's
                    // host level data.
                    if (roomInfo != null && roomInfo.isRoomHostFlag() && enterRoomAsyncBean.getEntryRoomEffect() != null
                            && enterRoomAsyncBean.getEntryRoomEffect().getModels() != null
                            && !enterRoomAsyncBean.getEntryRoomEffect().getModels().isEmpty() && fragment.isAdded()) {
                        for (int i = 0; i < enterRoomAsyncBean.getEntryRoomEffect().getModels().size(); i++) {
                            if (enterRoomAsyncBean.getEntryRoomEffect()
                                    .getModels().get(i).getType() == 1) {
                                fragment.setHostLevelData(
                                        (Serializable) enterRoomAsyncBean.getEntryRoomEffect().getModels().get(i));
                                break;
                            }
                        }
                    }
                    checkUploadLog();
                    if (enterRoomAsyncBean.getSensitiveSourceUpdate() == 1) {
                        LiveEventBus.get("live_event_notification_change_user_info").post("");
                    }
                    if (roomInfo != null) {
                        roomInfo.setAnnouncement(enterRoomAsyncBean.getAnnouncement());
                    }
                    // Runs after the announcement is copied into roomInfo. sendWelcomeMessages
                    // reads it from enterRoomAsyncBean and only acts on a fresh join, once per delegate.
                    if (!guideStarted) {
                        sendWelcomeMessages();
                    }
                    if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                        fragment.requestFirstRechargeReward(enterRoomAsyncBean);
                    }
                    // The guide times are given in seconds and stored in milliseconds. Example: 30
                    // becomes 30000.
                    LiveRoomEvents.followGuideTime = enterRoomAsyncBean.getFollowGuideTime() * 1000L;
                    LiveRoomEvents.shareGuideTime = enterRoomAsyncBean.getShardGuideTime() * 1000L;
                    if (!guideStarted) {
                        guideStarted = true;
                        fragment.schedulePendingTask();
                    }
                    // Gift preloading can be turned off through the global config.
                    if (!AppConfig.asyncDataDisabled) {
                        GiftDownloader.getInstance().schedulePreload(enterRoomAsyncBean);
                    }
                }
            }
        });
    }

    /**
     * Writes the seat mode through the pass path with sync set; the callback is not passed on.
     */
    public void updateSeatMode(int mode, ResultCallback callback) {
        updateRoomKv("seatMode", String.valueOf(mode), true, false, null, null);
    }

    /**
     * Refreshes the bottom bar, and for a host also the task red point.
     */
    public void refreshToolbar() {
        if (fragment != null) {
            fragment.refreshBottomView();
        }
        if (isHost()) {
            requestHostTaskStatus();
        }
    }

    public LantaRenBean.LantaRen getRoomInfo() {
        return roomInfo;
    }

    /**
     * Updates the seat through the launch, with the result passed to callback.
     */
    public void muteSeat(UiSeatModel seatInfo, ResultCallback callback) {
        liveLaunch.updateSeat(seatInfo, toListener(callback));
    }

    /**
     * Viewers only. Blacklisted users get a toast, tourists get the signup dialog and a toast, and
     * anyone else applies for the seat through the launch.
     */
    public void applySeat(int index) {
        if (!isHost()) {
            if (ObjectUtils.isNotNull(LiveUserInfoManager.getCurrentUser())) {
                if (isInBlackListArray(LiveUserInfoManager.getCurrentUserId())) {
                    if (ObjectUtils.isNotNull(fragment) && ObjectUtils.isNotNull(fragment.getHostActivity())) {
                        ToastUtil.showText(fragment.getHostActivity().getResources()
                                .getString(com.belnelin.drarelia.R.string.Live_room_connet_ban));
                    }
                    return;
                }
                if (LiveUserInfoManager.isCurrentUserTourist()) {
                    if (ObjectUtils.isNotNull(fragment.getHostActivity())) {
                        LoginGuideDialog.showSignupDialog(fragment.getHostActivity(), 0);
                    }
                    ToastUtil.showText(fragment.getResources().getString(com.belnelin.drarelia.R.string.Live_room_guest_logtoast));
                } else {
                    liveLaunch.changeSeatState(index, new SeatApplyCallback(this));
                }
            } else {
                LogUtil.info("live_tag",
                        "\u4e0a\u9ea6\u4e4b\u524d\u68c0\u67e5\u7528\u6237\u8eab\u4efd\uff0c\u5f53\u524d\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a...");
            }
        }
    }

    /**
     * Stores the bubble data on roomInfo when one exists.
     */
    public void syncLordeRioInfo(LiveLordeRioBackgroundBean bean) {
        LantaRenBean.LantaRen room = roomInfo;
        if (room != null) {
            room.setBubbleInfo(bean);
            new StringBuilder().append("syncLordeRioInfo: bean = ").append(bean);
        }
    }

    /**
     * Passes the user to the launch's queryUserInfo with the callback adapted.
     */
    public void kickUser(String userId, ResultCallback callback) {
        liveLaunch.queryUserInfo(userId, toListener(callback));
    }

    public LantaRenModel getLantaRenModel() {
        return lantaRenModel;
    }

    /**
     * Asks the fragment for the opposite of the current flip state.
     */
    public void switchCamera() {
        fragment.switchCameraFacing(!LiveRoomState.getInstance().isCameraFlipped());
    }

    public void requestUserBaseConf() {
        // Cached tags are read first so targeted events can be matched before the response. A bad
        // cache sets the tags to null.
        String cachedTags = AppSettings.getString("live_group_msg_user_tags", "");
        try {
            if (!TextUtils.isEmpty(cachedTags)) {
                groupMsgUserTags = JsonUtils.fromJson(cachedTags, LiveGroupMsgUserTags.class);
            }
        } catch (Exception e) {
            groupMsgUserTags = null;
        }
        ApiManager.getMainApi().getUserBaseConf().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                // A response replaces the tags even when its data is null, and the cache then
                // stores "".
                if (result != null) {
                    groupMsgUserTags = (LiveGroupMsgUserTags) result.data;
                    String json = JsonUtils.toJson(result.data);
                    AppSettings.putString("live_group_msg_user_tags", result.data == null ? "" : json);
                    HashMap params = new HashMap<>();
                    params.put("api_request_json", json);
                    LiveEventTracker.getInstance().trackEvent("live_setUserTag", params);
                }
            }

            @Override
            protected void onException(ResultException e) {
            }
        });
    }

    /**
     * Creates the video room. A failure schedules the fragment's handler check, and both outcomes
     * are tracked with the serialized result.
     */
    public void createVideoRoom() {
        ApiManager.getMainApi().createVideoRoom().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onException(ResultException e) {
                if (fragment != null) {
                    fragment.scheduleHandlerCheck();
                }
                HashMap params = new HashMap<>();
                params.put("api_request_json", JsonUtils.toJson(e));
                LiveEventTracker.getInstance().trackEvent("room/createVideoRoom", params);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
                HashMap params = new HashMap<>();
                params.put("api_request_json", JsonUtils.toJson(result));
                LiveEventTracker.getInstance().trackEvent("room/createVideoRoom", params);
            }
        });
    }

    public void showMedalDetail(LiveMedalListBean bean, String userId) {
        if (fragment != null) {
            fragment.onMedalClicked(bean, userId);
        }
    }

    /**
     * Rebuilds the seats only while a fragment exists.
     */
    public void onSeatNumChanged(int count) {
        if (fragment != null) {
            onSeatCountChanged(count);
        }
    }

    /** 连接房间 IM */
    public void connectRoom() {
        if (roomInfo != null && fragment != null) {
            // In video media, a viewer (or a host whose enter params are not media type 1) who is
            // still in this room reattaches the host's remote view. A host who opened the camera
            // while creating the room gets the local view back.
            if (!LiveRoomState.getInstance().isAudioMedia()) {
                if ((!isHost() || fragment.getEnterParams() != null && fragment.getEnterParams().getMediaType() != 1)
                        && inRoom && getTrtcCloud() != null) {
                    getTrtcCloud().startRemoteView(LiveRoomState.getInstance().getHostUserId(),
                            LiveRoomState.getInstance().getQualityIndex(), fragment.getVideoView());
                }
                if (isHost() && hostCameraOpened && fragment.getEnterParams() != null
                        && fragment.getEnterParams().isCreate()) {
                    updateVideoView(fragment.getVideoView(), false);
                }
                fragment.showLantaRenView();
            } else {
                fragment.hideLantaRenView();
            }
            // Posts 0 as the password result before connecting.
            LiveEventBus.get("live_check_room_password_result").post(0);
            // onImConnected and onImConnectFailed measure the connect time from here.
            connectStartTime = System.currentTimeMillis();
            liveLaunch.showInviteDialog(fragment.getContext(), new LantaRenListener(this), roomInfo.getRoomId());
        }
    }

    /**
     * Refetches wears only while the fragment is attached.
     */
    public void refreshUserInfo() {
        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
            fragment.fetchUserWears();
        }
    }

    /** 关播 */
    public void closeLive() {
        if (fragment.isAdded() && fragment.getHostActivity() != null) {
            LiveEndActivity.startLiveEndActivityWithBean(fragment.getHostActivity(), roomOwnerType, roomInfo, null, getEnterSource());
            fragment.closeRoom("1", "host_close");
            liveLaunch.release();
            finishStayTrack();
        }
    }

    /**
     * Null when there is no model.
     */
    public Observable<UiSeatModel> observeSeatInfoChange() {
        if (lantaRenModel == null) {
            return null;
        }
        return lantaRenModel.obSeatInfoChange();
    }

    public void restoreCameraView() {
        if (fragment != null) {
            updateVideoView(fragment.getVideoView(), true);
        }
    }

    /**
     * Stops tracking, opens the end page when an activity exists, asks room lists to refresh and
     * finishes the page.
     */
    public void showLiveEnd(RoomOwnerType ownerType, LantaRenBean.LantaRen room) {
        finishStayTrack();
        if (fragment.getHostActivity() != null) {
            LiveEndActivity.startLiveEndActivity(fragment.getHostActivity(), ownerType, room, getEnterSource());
        }
        LiveEventBus.get("event_refresh_room_list").post("");
        // 返回首页
        fragment.finishRoom();
    }

    /** The room SDK answers with a result and a message; callback receives the result. */
    private static ObjectStringListener toListener(ResultCallback callback) {
        // A null callback gives a null listener, and the message part of the answer is dropped.
        return callback == null ? null : (result, message) -> callback.onResult(result);
    }

    /**
     * Calls the launch's toggleCamera with false, with the result passed to callback.
     */
    public void switchMic(ResultCallback callback) {
        liveLaunch.toggleCamera(false, toListener(callback));
    }

    /**
     * hasCache also sets isCreateRoom. When a room was set beforehand, details load without a
     * request; otherwise, including hasCache with no room, details are requested with an empty
     * password. Exceptions are swallowed.
     */
    public void init(String roomId, boolean hasCache) {
        try {
            if (ObjectUtils.isNull(statsReporter)) {
                statsReporter = new RoomStatsReporter();
            }
            if (getLifecycle() != null) {
                getLifecycle().addObserver(statsReporter);
            }
            if (lifecycle != null) {
                lifecycle.dispatch(RoomLifecycle.Event.ON_CREATE);
            }
            isCreateRoom = hasCache;
            enterStartTime = System.currentTimeMillis();
            if (hasCache && roomInfo != null) {
                onRoomDetailLoaded(roomId, roomInfo);
                return;
            }
            requestRoomDetail(roomId, "");
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the user from the invite map and writes the map back; does nothing when there is no
     * map.
     */
    public void removeInviteUser(String userId) {
        Map<String, Integer> inviteUsers = roomInfo.inviteUsers;
        if (inviteUsers != null) {
            inviteUsers.remove(userId);
            setRoomKv("InviteUsers", JsonUtils.toJson(roomInfo.inviteUsers), false, false, null, null);
        }
    }

    /**
     * Sends the follow state for this room; the response is not read.
     */
    public void followRoom(boolean follow) {
        ApiManager.getMainApi().roomFollowed(getRoomId(), follow).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                disposables.add(disposable);
            }

            @Override
            protected void onDone(BaseResponse result) {
            }

            @Override
            protected void onException(ResultException e) {
            }
        });
    }

    /**
     * Removes every observer that registerObservers adds; removing one that is not registered has
     * no effect.
     */
    public void unregisterObservers() {
        LiveEventBus.get("live_event_login_in", LocalLoginParams.class).removeObserver(loginObserver);
        LiveEventBus.get("live_event_login_out", String.class).removeObserver(logoutObserver);
        LiveEventBus.get("live_event_connect", Boolean.class).removeObserver(networkObserver);
        LiveEventBus.get("live_event_join_fans_club", LordeRioDetail.class).removeObserver(lordeRioObserver);
        LiveEventBus.get("live_quit_fan_success", Integer.class).removeObserver(quitFanObserver);
        LiveEventBus.get("live_update_medal_list", String.class).removeObserver(medalObserver);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
    }
}
