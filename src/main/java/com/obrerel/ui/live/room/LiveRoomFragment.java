/*
 * Runs the screen of one live room. onInitView creates the LantaRenDelegate, then initViews finds
 * every view, wires the listeners and registers the LiveEventBus observers; it runs at once, or
 * for a creating host only after the start-prepare view reports success through onStartSucceeded.
 * The delegate joins the room and calls back into the public methods here, such as onRoomJoined,
 * onSeatListChanged, showGift and addMessage, which update seats, messages and banners. Gifts pass
 * from the public gift banner into a GiftPlayQueue, then through handleMysteryGift and
 * playGiftAnim to an effect or static view, and onGiftAnimEnd either flies them to the mic seats
 * or frees the queue. A CountdownHandler runs the start countdown, room refreshes and video room
 * creation, and releaseRoomResources and onDestroy tear everything down.
 */
package com.obrerel.ui.live.room;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.lorderio.LordeRioEditListener;
import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.LiveEdgeTransparentView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.ShowPublicScreenGiftView;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloud;
import app.live.animation.GiftDownloader;
import app.live.animation.GiftPlayQueue;
import java.lang.ref.WeakReference;
import app.live.listener.LevelAnimationListener;
import app.live.listener.LiveActivityListener;
import app.sheet.BaseLiveFragment;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.model.live.LiveEnterRoomPreLoadBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.InviteDialog;
import com.obrerel.ui.live.dialog.ViewerCloseDialog;
import com.obrerel.ui.live.game.LiveLantaRenGameWebView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCRoomView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCSeatView;
import com.obrerel.ui.live.manager.LiveGiftClickManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.GridLayoutUtils;
import com.obrerel.ui.live.util.LiveRechargeUtil;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.obrerel.ui.live.widget.LevelUpAnimaView;
import com.obrerel.ui.live.widget.LiveActivityLauncherView;
import com.obrerel.ui.live.widget.LiveBuoyOperationView;
import com.obrerel.ui.live.widget.LiveHostLevelFloatView;
import com.obrerel.ui.live.widget.LiveHostWishFloatView;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.obrerel.ui.live.widget.LivePkAnimationView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveRoomMessageParentView;
import com.obrerel.ui.live.widget.LiveRoomRootConstraintLayout;
import com.obrerel.ui.live.widget.LiveUpdateMedalInfoView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.gift.LiveGiftToMicView;
import com.obrerel.ui.live.widget.gift.LiveLuckyGiftScreenParentView;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.obrerel.util.DeviceUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.belnelin.drarelia.R;
import app.live.animation.EntryRoomEffectPlayer;
import app.live.animation.GiftManager;
import app.live.animation.LiveHeadPlayer;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import androidx.lifecycle.Observer;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.LiveUpdateDressInfo;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.ui.live.adapter.LiveRankTopAdapter;
import com.obrerel.ui.live.dialog.LiveRechargeSuccessDialog;
import com.obrerel.ui.live.dialog.UserInfoCardDialog;
import com.obrerel.ui.live.manager.EntryRoomEffectManager;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.manager.LiveRechargeSoundPlayer;
import com.obrerel.ui.live.model.HotAndUserSortBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.LivePkEvent;
import com.obrerel.ui.live.model.RoomAutoSkipParams;
import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.obrerel.ui.live.room.fragment.LiveAudienceListDialog;
import com.obrerel.ui.live.util.PkUtils;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveWelcomeHighPotentialUserBean;
import com.obrerel.util.CommonUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import java.util.List;
import app.image.ImageLoader;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import livedialog.LiveNetworkDialog;
import skin.SkinHelper;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.lorderio.AudienceFansClubDialog;
import app.lorderio.FansClubDialog;
import app.live.player.LivePlayerManager;
import app.sheet.BaseBottomSheetDialog;
import clicks.ViewClicks;
import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.lib.util.ImageUrlUtils;
import androidx.palette.graphics.Palette;
import com.obrerel.ui.live.dialog.UserHighPotentialDialog;
import com.obrerel.ui.live.dialog.LiveSettingDialog;
import com.obrerel.ui.live.fortune.FortuneBoxDialogs;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.model.RoomRankKvBean;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.queue.LiveAddSongsActivity;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import android.view.ViewGroup;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.widget.timePicker.ScreenMetrics;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.room.fragment.HostFansClubDetailDialog;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LuckyGiftUtils;
import com.obrerel.ui.live.util.SharedPrefsUtils;
import com.obrerel.util.ToastUtil;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import app.anim.LiveSendGiftDialog;
import app.core.ActivityStack;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.ArrayList;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import app.liveroom.LiveRoomView;
import app.live.animation.WishListManager;
import livedialog.SydaToDialog;
import app.live.room.RoomListener;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.ui.live.dialog.LiveGameHallDialog;
import com.obrerel.ui.live.dialog.LiveVideoToolsDialog;
import com.obrerel.ui.live.lifecycle.RoomLifecycle;
import com.obrerel.ui.live.manager.LiveBeautyManager;
import com.obrerel.ui.live.manager.LiveGiftQueue;
import com.obrerel.ui.live.manager.LiveRechargeManager;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveResourceDetailBean;
import com.obrerel.ui.live.model.queue.LiveRoomMusicInfoBean;
import com.obrerel.ui.live.provide.UIStack;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.util.LiveRechargeWebViewUtil;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.MentionedInfo;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import androidx.fragment.app.FragmentActivity;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.AnnouncementEditDialog;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.dialog.LiveMoreOptionDialog;
import com.obrerel.ui.live.dialog.LiveRoomPasswordDialog;
import com.obrerel.ui.live.dialog.MysteryGiftRecordDialog;
import com.obrerel.ui.live.growth.LiveWebViewGrowthDialog;
import com.obrerel.ui.live.manager.LiveShareHelper;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.manager.RoomDayRankQueue;
import com.obrerel.ui.live.model.LiveHostWishResponseBean;
import com.obrerel.ui.live.model.LivePkKvInfoBean;
import com.obrerel.ui.live.model.LivePkProgressBean;
import com.obrerel.ui.live.model.RoomDayRankKvBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.obrerel.ui.live.room.end.LiveEndActivity;
import com.obrerel.ui.live.widget.input.BpForegroundColorSpan;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import java.io.Serializable;
import java.util.Map;
import app.live.listener.ObjectStringListener;
import app.share.ShareDialogs;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.ui.live.base.AbsRoomActivity;
import com.obrerel.ui.live.manager.LantaRenDurationTracker;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.util.LiveRoomConstants;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import analytics.ItemHolder;
import app.lantaren.RoomUpdateRunnable;
import android.text.format.DateUtils;
import android.widget.EditText;
import com.obrerel.biz.fcm.MessageIdLoader;
import com.obrerel.biz.fcm.MessageIdsCallback;
import com.obrerel.model.LiveWearInfo;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.obrerel.ui.live.model.bean.FirstRechargeProductReward;
import com.obrerel.ui.live.fortune.FirstRechargeRewardDialog;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.util.LoginGuideDialog;
import com.obrerel.util.PostRateLimiter;
import java.text.MessageFormat;
import java.util.concurrent.ScheduledExecutorService;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Lint's CheckResult warning is silenced for the whole class because several Rx streams here, such
 * as the title bar click streams and the fortune box clicks, are subscribed without keeping the
 * returned Disposable.
 */
@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment implements LiveMessageAdapter.RoomActionListener, RoomBottomView.RoomBottomListener, LordeRioEditListener, LiveLantaRenPKView.LantaRenListener, LiveStaticGiftAnimView.GiftAnimListener, SeatAdapter2.SeatClickListener, LiveGoToStartParentView.LiveStartSuccessCallback {

    /**
     * Created in onInitView and also published as LantaRenDelegate.instance until onDestroy. Many
     * methods dereference it without a null check, so nothing that touches the room may run before
     * onInitView.
     */
    private LantaRenDelegate roomDelegate;
    /**
     * Created lazily by initGiftQueue when the first gift arrives. setPlayingOnMain(true) marks
     * the main effect slot busy; setPlayingOnMain(false) is called whenever a gift finishes,
     * fails, is skipped or cannot be played.
     */
    private GiftPlayQueue giftQueue;
    private ShowPublicScreenGiftView publicGiftView;
    /**
     * Delay in milliseconds used whenever the refreshStep message is posted or reposted, both by
     * the first recharge callbacks and by scheduleDialogCheck.
     */
    private int delayMillis;
    /**
     * Banner for room entries; whether it is visible, together with the gift banner's height,
     * decides whether the edge of the message area fades.
     */
    private ShowPublicEnterView publicEnterView;
    private ConstraintLayout rootLayout;
    /**
     * Fades the edge of the message list. Its draw size is the combined height of the gift and
     * entry banners, set by updateDrawSize.
     */
    private LiveEdgeTransparentView edgeTransparentView;
    /**
     * Taken from enterParams.isRedBoxForm(). When set and currentSong is not empty, onRoomJoined
     * sends a called-in chat message mentioning that name on the first init.
     */
    private boolean isCreateRoom2;
    /**
     * Posted to the fragment's root view at the end of initViews and removed again in
     * releaseRoomResources.
     */
    private Runnable pendingTask;
    /**
     * Fetched from the delegate by initTrtcCloud, which keeps the first instance it gets. Mirror,
     * encoding and camera methods do nothing while it is null.
     */
    private TRTCCloud trtcCloud;
    /**
     * Device manager of trtcCloud, used for camera switching; switchCameraFacing does nothing
     * until initTrtcCloud has filled it.
     */
    private TXDeviceManager deviceManager;

    /**
     * Room id from the ROOM_ID argument; onStartSucceeded writes a new id into the arguments
     * before initViews reads it, and setRoomId can replace it. It filters PK events, keys this
     * fragment in the host activity and goes into share data, password entry and the
     * latest-message query.
     */
    private String roomId;
    /**
     * KEY_IS_CREATE argument. When true, initViews restores the last saved room background, and
     * joinRoom passes the flag to the delegate's init.
     */
    private boolean isCreateRoom;
    private RoomTitleBar titleBar;
    private View gradientView;
    ImageView closeButton;
    private ImageView bgImage;
    ImageView bottomBgImage;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private ConstraintLayout constraintContainer;
    private View topBgView;
    private LiveLuckyGiftScreenParentView luckyGiftView;
    private RecyclerView rankRecyclerView;
    private RoomBottomView bottomView;
    private SeatAdapter2 seatAdapter;
    private FrameLayout giftFrame;
    private ImageView giftImageView;
    private ViewStub inflateStub;
    private TextView giftCountView;
    private View emptyView;
    private ViewerCloseDialog inviteDialog;
    private LiveHostLevelFloatView hostLevelFloatView;
    private InviteDialog bottomDialog;
    /**
     * COME_FROM argument. showSendGiftDialog passes it to the gift dialog and resets it to 0 after
     * the first dialog opened from the recharge-complete source, so only that first dialog carries
     * it; onRoomJoined uses the same source to open the gift dialog on first init.
     */
    private int comeFrom;
    private LiveBottomInputText inputText;
    private Animation timeCountAnimation;
    private LiveHostWishFloatView hostWishFloatView;
    private TextView headerText;
    /**
     * Extras of KEY_ENTER_LIVE_ROOM_PARAMS, read in onInitView. isCreate() selects the
     * start-prepare flow, and initViews takes the entry gift effect, sender name and red box flag
     * from it.
     */
    private EnterLiveRoomOtherParams enterParams;
    private LiveUpdateMedalInfoView medalInfoView;
    private LiveLantaRenPKView pkView;
    private LivePkAnimationView pkAnimView;
    private AnimView heatAnimView;
    private LiveLantaRenGameWebView gameWebView;
    private LiveStaticGiftAnimView staticGiftAnimView;
    private LiveLeaderCCRoomView leaderCCRoomView;
    LevelUpAnimaView levelUpView;
    /** Receives ready level-up animations from the shared queue; set by initFragment. */
    LevelAnimationListener mLevelPlayAnimationListener;
    private LiveGiftToMicView giftToMicView;
    ImageView backgroundImage;
    LottieAnimationView fortuneAnimView;
    private LiveLeaderCCSeatView leaderCCSeatView;
    View backgroundView;
    private LiveRoomMessageParentView messageParentView;
    private Group videoGroup;
    /**
     * Read from the KEY_HOST_JOIN_ROOM_AGAIN intent extra in initViews.
     */
    private boolean hostJoinAgain;
    private View containerView;
    /**
     * Created in initViews around headerText. It handles message code 0 (countdown tick), 1 (room
     * state refresh) and 2 (video room creation), and also receives the refreshStep code from the
     * first recharge paths.
     */
    private CountdownHandler handler;
    private View errorView;
    private AnimView animView;
    private AnimView effectAnimView;
    private LiveRankListScrollView rankListView;
    LiveMessageAdapter.MentionListener dialogAdapter;
    private View anchorView;
    private Group firstGuideGroup;
    /**
     * The delegate's seat model, captured once in initViews; raiseHand and onSeatListChanged read
     * it, so both rely on initViews having run.
     */
    private LantaRenModel roomModel;
    /**
     * Holds the sender user name from enterParams; onRoomJoined puts it after @ in the called-in
     * message.
     */
    private String currentSong;
    private LinearLayout actionLayout;
    private LiveBuoyOperationView buoyView;
    Dialog loadingDialog;
    private LiveActivityLauncherView activityLauncher;
    ValueCallback2 valueCallback;
    private LiveRoomRootConstraintLayout rootLayout2;
    private String liveBgUrl;
    /**
     * live_end_visit_type intent extra, passed on to the live end screen when a video room closes.
     */
    private int counter = 0;
    /**
     * Entry gift effect handed over in enterParams. initViews submits it once as a gift and then
     * sets it to null.
     */
    private String giftPath = "";
    private TXCloudVideoView videoView;
    private View bottomGradientView;
    private LiveAudienceListDialog audienceListDialog;
    /**
     * True while the soft keyboard is up, or while the emoji panel replaces it. While true, the
     * edge fade is never switched on by the banner listeners.
     */
    private boolean active = false;
    private AnimView giftAnimView;
    /**
     * Message code posted to the CountdownHandler for the first recharge reminder check;
     * scheduleDialogCheck removes and reposts the same code.
     */
    private int refreshStep;
    private LiveRankTopAdapter rankTopAdapter;
    private LiveGoToStartParentView goToStartView;
    /**
     * Holds the RGB colour of the single Palette swatch sampled from the room background. 0 means
     * no colour has been extracted, and hideLantaRenView only restores the input colour when it is
     * not 0.
     */
    public int activeSeatIndex;
    private Disposable disposable;
    private ViewerCloseDialog leaveRoomDialog;
    private Animation animation;
    ImageView fortuneCloseImage;
    View fortuneBoxView;
    /**
     * Read by scheduleDialogCheck: while false, the first recharge reminder is postponed.
     */
    public boolean isPageVisible;
    LiveMessageAdapter.MentionListener mentionListener;
    private FansClubDialog lordeRioDialog;
    private Disposable disposable2;
    private AudienceFansClubDialog audienceLordeRioDialog;
    private boolean isMinimize;
    /**
     * Set by showFortuneBox and passed to FortuneBoxDialogs; a reported count of 0 hides the
     * fortune box entrance.
     */
    ValueCallback2 fortuneBoxCallback;
    /**
     * Created once and reused, so showGiftScreen always posts the same hide action.
     */
    private Runnable hideGiftScreenRunnable;
    private View messageContainer;
    private ConstraintLayout topRankLayout;
    private LiveRankListScrollView rankListScrollView;
    private View overlayView;
    /**
     * Subscription of the last top-host request; loadTopHostList disposes a running one before
     * starting the next, so only the latest response fills the list.
     */
    private Disposable topHostDisposable;
    private HostFansClubDetailDialog fansClubDialog;
    private boolean isStartingService;
    /**
     * Callback handed to every LiveSendGiftDialog this fragment opens.
     */
    ValueCallback2 baseDialog;
    /**
     * One-shot callback for the video tools dialog; set in openTools, cleared on its first value
     * and in onDestroy.
     */
    ValueCallback2 baseDialog2;
    /**
     * Countdown state stepped by nextSeatIndex. It starts at 4, so the first tick shows 3.
     */
    private int maxSeats = 4;

    /**
     * Same key string that newInstance uses for the room id argument.
     */
    private static final String KEY_ROOM_ID = "ROOM_ID";
    /**
     * Size suffix appended to the theme picture URL for share previews; prepareGiftScreen uses the
     * same suffix for the gift image.
     */
    private static final String SHARE_NOTE_SIZE_LIMIT = "_200_200.";
    private static final String PERMISSION_RECODE_AUDIO = android.Manifest.permission.RECORD_AUDIO;
    /**
     * Event key for the music playing flag; a viewer also passes it as the leave reason when
     * playback stops.
     */
    public static final String LIVE_BP_PLAYING = "live_bp_playing";
    /**
     * RoomUpdateRunnable posted on the application handler by schedulePendingTask; reused across
     * calls and removed on teardown.
     */
    private Runnable pendingRunnable;
    private Runnable bannerRunnable;
    private Runnable autoHideRunnable;
    /**
     * Colours set by applyGradientColors.
     */
    private int gradientStartColor;
    private int gradientEndColor;
    /**
     * Global layout listener added by showGuideViews; kept so releaseRoomResources can remove it
     * if the guide never got positioned.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Posted on the application handler by startTimeout and scheduleDelayedRunnable, but only when
     * already set; removed on teardown.
     */
    private Runnable delayedRunnable;
    private boolean stateFlag;
    Handler uiHandler;
    private View rootView;
    private LiveRoomPasswordDialog dialogFragment;
    /**
     * True between onVisible and onInvisible.
     */
    public boolean dialogCheckEnabled;
    private Animation roomAnimation;
    private AnimView enterAnimView;

    private UserInfoCardDialog followDialog;
    private LiveActivityListener activityListener;
    private Runnable refreshRunnable;

    Handler messageHandler;

    /**
     * Shut down in onDestroy when set.
     */
    private ScheduledExecutorService executor;
    /**
     * Subscription of the unread message count load; subscribeFcmCount replaces it and onDestroy
     * disposes it.
     */
    private Disposable fcmDisposable;
    /**
     * Shared with the activity launcher view in initViews and cleared in onDestroy, so the
     * launcher's subscriptions end with the fragment.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ViewStub viewStub;
    /**
     * Last password dialog shown; isPasswordDialogShowing checks it so a second one is not opened
     * over the first.
     */
    private LiveRoomPasswordDialog passwordDialog;

    /**
     * Listener for FirstRechargeManager.fetchLiveActivities. It keeps only a weak reference so a
     * pending request does not hold the fragment, and every callback returns early once the
     * fragment is gone, detached or not added.
     */
    private static class RoomEventCallback implements LiveActivityListener {
        private final WeakReference<LiveRoomFragment> activityRef;

        public RoomEventCallback(LiveRoomFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean firstRechargeBean) {
            if (activityRef.get() == null || activityRef.get().isDetached() || !activityRef.get().isAdded()) {
                return;
            }
            if (firstRechargeBean != null) {
                // When first recharge data exists, posts the refreshStep message to the
                // CountdownHandler after delayMillis; a null bean posts nothing.
                getHandler(activityRef.get()).sendEmptyMessageDelayed(getWelcomeDelay(activityRef.get()), getDelayMillis(activityRef.get()));
            }
        }

        @Override
        public void onActivityClicked(LiveActivityBean bean) {
            if (activityRef.get() == null || activityRef.get().isDetached() || !activityRef.get().isAdded()) {
                return;
            }
            // Hands the activity bean to onActivityListLoaded, which fills the buoy list.
            dispatchActivityEntry(activityRef.get(), bean);
        }
    }

    // Plays the gift when a cached effect or a static effect is available; otherwise marks the queue as idle.
    private void playGiftEffect(LiveChatroomGift gift) {
        // Called by the fly-to-mic listener after a gift reaches the seats. Example: a non-merged
        // gift of count 3 leaves playGiftAnim with remainPlayCount 2, then 1, then 0, so the
        // effect replays until the count is used up, and the next check frees the queue.
        if (gift != null) {
            String androidEffect = GiftDownloader.getInstance().findCachedFile(gift.getGiftAndroidEffect());
            // An effect gift needs both the cached file and isPlayGiftEffect; a static effect
            // alone is enough. In both cases remainPlayCount must still be positive.
            if (((!TextUtils.isEmpty(androidEffect) && gift.isPlayGiftEffect()) || !TextUtils.isEmpty(gift.getStaticEffect()))
                    && gift.getRemainPlayCount() > 0) {
                handleMysteryGift(gift, androidEffect);
            } else {
                if (giftQueue != null) {
                    giftQueue.setPlayingOnMain(false);
                }
            }
        } else {
            if (giftQueue != null) {
                giftQueue.setPlayingOnMain(false);
            }
        }
    }

    /**
     * Runs pendingTask on the UI thread after the view's current pass, and only once the fragment
     * has a view; releaseRoomResources removes it again.
     */
    private void postPendingTask() {
        if (getView() != null) {
            getView().post(pendingTask);
        }
    }

    void initTrtcCloud() {
        // Caches the delegate's TRTC instance and its device manager the first time one is
        // available; later calls keep that first instance.
        if (roomDelegate != null && trtcCloud == null) {
            trtcCloud = roomDelegate.getTrtcCloud();
            if (trtcCloud != null) {
                deviceManager = trtcCloud.getDeviceManager();
            }
        }
    }

    private void resetLordeRioFlag(Integer code) {
        // Handler for the quit-fans-club event; the event's count is not read. Clearing the join
        // flag and refreshing the title bar means the next fans club click opens FansClubDialog
        // instead of the member dialog.
        LantaRenBean.LantaRen lantaRen = roomDelegate.getRoomInfo();
        if (lantaRen != null) {
            LordeRioDetail lordeRioDetails = lantaRen.getLordeRioDetails();
            if (lordeRioDetails != null) {
                lordeRioDetails.setJoinLordeRioFlag(false);
                showLordeRioDetail(lordeRioDetails);
            }
        }
    }

    private void updateDrawSize() {
        if (publicGiftView != null && publicEnterView != null && edgeTransparentView != null) {
            // Example: a 120 px gift banner and an 80 px entry banner give a fade region of 200
            // px.
            int totalHeight = publicGiftView.getHeight() + publicEnterView.getHeight();
            edgeTransparentView.setDrawSize(totalHeight);
        }
    }

    /**
     * Static accessors like this one let the anonymous listeners and nested classes reach private
     * fields through a fragment instance.
     */
    static ConstraintLayout getTopRankLayout(LiveRoomFragment fragment) {
        return fragment.topRankLayout;
    }

    static void setTopHostDisposable(LiveRoomFragment fragment, Disposable disposable) {
        fragment.topHostDisposable = disposable;
    }

    static Disposable getLatestDisposable(LiveRoomFragment fragment) {
        return fragment.disposable2;
    }

    static void setLatestDisposable(LiveRoomFragment fragment, Disposable disposable) {
        fragment.disposable2 = disposable;
    }

    /** Shows the seat-request state on the bottom bar: 0 on a seat, 1 not applied, 2 waiting. */
    public void updateApplyStatus(int status) {
        if (bottomView != null) {
            bottomView.setConnectStatus(status);
        }
    }

    /** Closes the room screen by finishing the host activity. */
    public void finishRoom() {
        // Does nothing when no host activity is attached or it is already finishing.
        FragmentActivity activity = getHostActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Where the user came into the room from (the COME_FROM argument). */
    public int getEnterSource() {
        return comeFrom;
    }

    static int getDelayMillis(LiveRoomFragment fragment) {
        return fragment.delayMillis;
    }

    private void initViews() {
        // Builds the room UI. It runs from onInitView for normal entry or from onStartSucceeded
        // after a host finishes the start-prepare screen, and needs roomDelegate to exist already.
        // Intent extras and arguments are read first because the seat grid and background choices
        // below depend on roomId, isCreateRoom and enterParams.
        if (ObjectUtils.isNotNull(getHostActivity())) {
            if (getHostActivity() instanceof LantaRenActivity) {
                ((LantaRenActivity) getHostActivity()).registerVisitListener();
            }
            hostJoinAgain = getHostActivity().getIntent().getBooleanExtra("KEY_HOST_JOIN_ROOM_AGAIN", false);
            counter = getHostActivity().getIntent().getIntExtra("live_end_visit_type", 0);

            // Entry gift effect: giftPath wins, otherwise the Android effect URL. The sender name
            // and red box flag feed the called-in message in onRoomJoined.
            if (ObjectUtils.isNotNull(enterParams)){
                giftPath = enterParams.getGiftPath();
                if (TextUtils.isEmpty(giftPath)){
                    giftPath = enterParams.getAndroidEffectUrl();
                }
                currentSong = enterParams.getSenderUserName();
                isCreateRoom2 = enterParams.isRedBoxForm();
            }
        }

        // Arguments are read after enterParams so the preload check further down sees the final
        // roomId.
        if (ObjectUtils.isNotNull(getArguments())) {
            roomId = getArguments().getString("ROOM_ID");
            isCreateRoom = getArguments().getBoolean("KEY_IS_CREATE");
            comeFrom = getArguments().getInt("COME_FROM");

        }


        // These views were found in onInitView and hidden in the create flow; making them visible
        // here reveals the room once initViews runs.
        rootLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        rootLayout2 = (LiveRoomRootConstraintLayout) findView(R.id.root_view);

        errorView = findView(R.id.fl_seat_list);

        contentLayout = (FrameLayout) findView(R.id.fl_message);

        bgImage = (ImageView) findView(R.id.image_bg);

        // The room background resource depends on LiveRoomState.isLiveAreaEnabled().
        Drawable drawable =
                getResources()
                        .getDrawable(
                                LiveRoomState.isLiveAreaEnabled()
                                        ? R.drawable.bg_live_room_host
                                        : R.drawable.bg_live_room);
        // Unless DeviceUtil.alwaysFalse() returns true the background goes on bgImage; otherwise
        // it is set as the window background.
        if (!(DeviceUtil.alwaysFalse())) {
            bgImage.setImageDrawable(drawable);
        } else {
            getHostActivity().getWindow().setBackgroundDrawable(drawable);
        }

        rankListView = (LiveRankListScrollView) findView(R.id.liveRankListScrollView);

        anchorView = findView(R.id.guide_status_bar_bg);
        firstGuideGroup = (Group) findView(R.id.g_guide_first);


        gradientView = findView(R.id.top_view);

        activityLauncher = (LiveActivityLauncherView) findView(R.id.live_activity_launcher_view);
        // The launcher adds its subscriptions to compositeDisposable, which onDestroy clears.
        activityLauncher.setBaseCompositeDisposable(compositeDisposable);

        giftFrame = (FrameLayout) findView(R.id.fl_mystery_gift);
        giftImageView = (ImageView) findView(R.id.iv_mystery_gift);
        giftCountView = (TextView) findView(R.id.tv_mystery_gift);

        headerText = (TextView) findView(R.id.tv_time);
        heatAnimView = (AnimView) findView(R.id.animView);
        heatAnimView.setScaleType(ScaleType.CENTER_CROP);
        staticGiftAnimView = (LiveStaticGiftAnimView) findView(R.id.ls_static_anim);
        staticGiftAnimView.setListener(this);
        // Observing the lifecycle lets the static gift view follow this fragment's lifecycle
        // events.
        getLifecycle().addObserver(staticGiftAnimView);
        levelUpView = (LevelUpAnimaView) findView(R.id.level_anim_view);


        backgroundImage = (ImageView) findView(R.id.iv_fortune_box_close);
        fortuneAnimView = (LottieAnimationView) findView(R.id.iv_fortune_box_entrance);
        backgroundView = findView(R.id.ll_fortune_box);
        // The fortune box stays hidden until a type 2 gift makes showGift call showFortuneBox.
        backgroundView.setVisibility(View.GONE);

        LevelUpFragmentHelperKt.initFragment(this);


        animView = (AnimView) findView(R.id.enter_animView);

        LiveMedalListView medalListView = (LiveMedalListView) findView(R.id.liveMedalListView);

        ConstraintLayout userNameLayout = (ConstraintLayout) findView(R.id.layout_name);
        ConstraintLayout userNameLayoutAlt = (ConstraintLayout) findView(R.id.layout_come);

        ConstraintLayout effectNameLayout = (ConstraintLayout) findView(R.id.layout_fan_name);
        ConstraintLayout effectNameLayoutAlt = (ConstraintLayout) findView(R.id.layout_fan_come);

        // The entry effect and head players are singletons; handing them this layout's views makes
        // entry and head effects play inside this room.
        EntryRoomEffectPlayer.getInstance().setAnimView(animView);
        EntryRoomEffectPlayer.getInstance().setMedalListView(medalListView);
        EntryRoomEffectPlayer.getInstance().setUserNameLayout(userNameLayout);
        EntryRoomEffectPlayer.getInstance().setUserNameLayoutAlt(userNameLayoutAlt);
        EntryRoomEffectPlayer.getInstance().setEffectNameLayout(effectNameLayout);
        EntryRoomEffectPlayer.getInstance().setEffectNameLayoutAlt(effectNameLayoutAlt);
        animView.setScaleType(ScaleType.CENTER_CROP);
        effectAnimView = (AnimView) findView(R.id.heat_animView);
        effectAnimView.setScaleType(ScaleType.CENTER_CROP);

        ImageView headView = (ImageView) findView(R.id.image_head);
        View headBgView = findView(R.id.heat_animView_bg);
        LiveHeadPlayer.getInstance().setHeadView(headBgView);
        LiveHeadPlayer.getInstance().setAnimView(effectAnimView);
        LiveHeadPlayer.getInstance().setHeadImageView(headView);

        constraintContainer = (ConstraintLayout) findView(R.id.cl_room_top);
        rootLayout2.setRankRootView(constraintContainer);

        topBgView = findView(R.id.image_top_bg);
        rankRecyclerView = (RecyclerView) findView(R.id.recyclerview_rank);

        // The handler keeps the countdown text view only weakly.
        handler = new CountdownHandler(headerText);
        timeCountAnimation = AnimationUtils.loadAnimation(getHostActivity(), R.anim.live_time_count);

        // Applies the chat bubble background already cached by an earlier fetchUserWears.
        if (LiveUserInfoManager.getInstance().getLordeRioBackground() != null) {
            roomDelegate.syncLordeRioInfo(LiveUserInfoManager.getInstance().getLordeRioBackground());
        }

        roomModel = roomDelegate.getLantaRenModel();
        rankListView.setHost(roomDelegate);
        LiveRoomFragment fragment = this;
        // Posted so the title bar has been measured before its height sets the rank list and game
        // margins.
        rankListView.post(() -> fragment.adjustTitleMargins());

        rootLayout = (ConstraintLayout) findView(R.id.cl_voice_room_view);

        // A creating host sees the last room background saved under live_last_create_room_bg at
        // once; loadBackground also samples the input bar colour from it.
        if (isCreateRoom) {
            liveBgUrl = AppSettings.getString("live_last_create_room_bg", liveBgUrl);
            if (ObjectUtils.isNotEmpty(liveBgUrl)) {
                loadBackground(ItemCache.getInstance().getApiUrl(liveBgUrl));
            }
        }

        inflateStub = (ViewStub) findView(R.id.loading_progressbar_stub);

        // Pushes the room content below the status bar by the status bar's height.
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
        rootLayout.setLayoutParams(params);

        titleBar = (RoomTitleBar) findView(R.id.room_title_bar);

        bottomBgImage = (ImageView) findView(R.id.iv_close_room);
        titleBar.bindDelegate(roomDelegate);
        // Title bar actions: the avatar list, online count and creator name open the audience
        // list, share opens the share dialog once joined, the room name opens the host's user
        // card, and the rank strip loads the top hosts.
        titleBar.avatarListClicks().subscribe(obj -> fragment.onAudienceEntryClick(obj));
        titleBar.setOnRankClickListener( new RoomTitleBar.RankClickListener(){
            @Override
            public void onRankClicked() {
                doLoadTopHostList(LiveRoomFragment.this);
            }
        });
        titleBar.fansAddClicks().subscribe(obj -> fragment.onSkipJoinFansClick(obj));
        titleBar.fansEntranceClicks().subscribe(obj -> fragment.onLordeRioClick());
        titleBar.onlineClicks().subscribe(obj -> fragment.onSeatsChanged(obj));
        closeButton.setOnClickListener(v -> fragment.onCloseRoomClick(v));
        titleBar.shareClicks().subscribe(obj -> fragment.onCheckSeat(obj));
        titleBar.roomNameClicks().subscribe(obj -> fragment.onStreamIdChanged(obj));
        titleBar.creatorNameClicks().subscribe(obj -> fragment.onSeatsChanged(obj));

        recyclerView = (RecyclerView) findView(R.id.rv_seat_list);

        // Preload data only counts when isAvailable confirms it belongs to this roomId.
        LiveEnterRoomPreLoadBean islocalPreload = LiveRoomState.getInstance().getPreLoadBean();

        // Rooms with fewer than ten seats fall back to eight.
        int seatSize = 10;
        RecyclerView.LayoutManager layoutManager;
        // Seat count source, in order: room info already known to the delegate, the entry params
        // seatType, matching preload data, and finally 10. Example: room info with 9 seats builds
        // the grid for 9 but gives the adapter a seatSize of 8; 15 seats keeps 15.
        if (roomDelegate.getRoomInfo() != null) {
            layoutManager =
                    GridLayoutUtils.createGiftGridLayoutManager(
                            getHostActivity(), recyclerView, roomDelegate.getRoomInfo().seatSize);
            seatSize =
                    roomDelegate.getRoomInfo().seatSize >= 10 ? roomDelegate.getRoomInfo().seatSize : 8;
        } else {
            EnterLiveRoomOtherParams enterParams =
                    (EnterLiveRoomOtherParams)
                            getHostActivity().getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
            if (enterParams != null) {
                layoutManager =
                        GridLayoutUtils.createGiftGridLayoutManager(getHostActivity(), recyclerView, enterParams.seatType);
                seatSize = enterParams.seatType >= 10 ? enterParams.seatType : 8;
            } else {
                if (islocalPreload != null && islocalPreload.isAvailable(roomId)) {
                    layoutManager =
                            GridLayoutUtils.createGiftGridLayoutManager(
                                    getHostActivity(), recyclerView, islocalPreload.getSeatSize());
                    seatSize =
                            islocalPreload.getSeatSize() >= 10 ? islocalPreload.getSeatSize() : 8;
                } else {
                    // Without any source the grid is built for 10 seats and seatSize keeps its
                    // default of 10.
                    layoutManager = GridLayoutUtils.createGiftGridLayoutManager(getHostActivity(), recyclerView, 10);
                }
            }
        }

        recyclerView.setLayoutManager(layoutManager);
        // Stable ids let the grid keep item views across seat refreshes.
        seatAdapter = new SeatAdapter2(getHostActivity(), this);
        seatAdapter.seatSize = seatSize;
        seatAdapter.setHasStableIds(true);
        // Preload data also sets how gifts show on seats before the room info arrives.
        if (islocalPreload != null && islocalPreload.isAvailable(roomId)) {
            seatAdapter.setDisplayType(islocalPreload.getGiftDisplayType());
        }
        recyclerView.setAdapter(seatAdapter);

        inputText = (LiveBottomInputText) findView(R.id.bottomInput);
        bottomView = inputText.getRoomBottomView();
        // The music button opens the song queue dialog.
        bottomView.setOnSelectMusicClickListener(() -> fragment.showRoomDialog());

        // Registers all LiveEventBus observers with this fragment as owner, before any of the
        // views below start posting.
        registerEventObservers();

        // Done on the input sends the message; the check-status hook lets the delegate decide
        // whether the user is muted.
        inputText.setOnDoneListener(this::sendInputMessage);
        inputText.setOnCheckStatusListener(() -> fragment.roomDelegate.checkUserMuted());

        publicGiftView = (ShowPublicScreenGiftView) findView(R.id.view_show_gift);

        // The lucky gift screen sits inside the public gift banner and is paused or resumed by
        // updateLuckyGiftScreen.
        luckyGiftView =
                (LiveLuckyGiftScreenParentView) publicGiftView.findViewById(R.id.view_lucky_gift_screen);
        publicEnterView = (ShowPublicEnterView) findView(R.id.showPublicEnterView);


        publicGiftView.setOnGiftShowListener(
                new ShowPublicScreenGiftView.GiftShowListener() {
                    @Override
                    public void onGiftShow(LiveChatroomGift gift) {
                        // Each banner gift first fades the message edge, unless the keyboard is
                        // open.
                        doRefreshRoomInfo(LiveRoomFragment.this);
                        // For the current user's own gift whose effect file is not cached yet,
                        // showRoomMenu makes the loading view visible.
                        if (!TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                                && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUserInfoId())) {
                            String effectUrl = gift.getGiftAndroidEffect();
                            if (!TextUtils.isEmpty(effectUrl)) {
                                String fileName = GiftDownloader.getInstance().findCachedFile(effectUrl);
                                if (TextUtils.isEmpty(fileName)) {
                                    LiveRoomFragment.this.showRoomMenu();
                                } else {
                                    String c = LiveRoomFragment.this.tag;
                                }
                            } else {
                                String c = LiveRoomFragment.this.tag;
                            }
                        }

                        // The queue may not exist yet because it is only created for the first
                        // gift.
                        if (getGiftQueue(LiveRoomFragment.this) == null) {
                            initGiftQueue();
                        }
                        getGiftQueue(LiveRoomFragment.this).submitGift(gift);
                        // The PK view also receives every banner gift through onGiftSent.
                        if (getPkView(LiveRoomFragment.this) != null) {
                            getPkView(LiveRoomFragment.this).onGiftSent(gift);
                        }
                    }

                    @Override
                    public void onBusyCountChanged(int busyCount) {
                    }
                });

        // Any banner height change re-evaluates the fade.
        publicGiftView.setOnSizeChangedListener(
                height -> fragment.updateTransparency());

        publicEnterView.setOnEnterShowListener(
                new ShowPublicEnterView.EnterShowListener() {
                    @Override
                    public void onShown(LiveChatroomEnter liveChatroomEnter) {
                        // A shown entry banner fades the edge, unless the keyboard is open.
                        if (!isActive(LiveRoomFragment.this)) {
                            refreshRoomInfo();
                        }
                    }

                    @Override
                    public void onHidden() {
                        // When the entry banner hides, the fade stays only while the gift banner
                        // is still tall enough; the edge is redrawn either way.
                        if (getPublicGiftView(LiveRoomFragment.this) != null
                                && !getPublicGiftView(LiveRoomFragment.this).hasEnoughHeight()) {
                            getEdgeTransparentView(LiveRoomFragment.this).setTransparent(false);
                        }
                        getEdgeTransparentView(LiveRoomFragment.this).refreshEdge();
                    }
                });
        medalInfoView = (LiveUpdateMedalInfoView) findView(R.id.view_level_upgrade);

        medalInfoView.setOnCheckClickListener(
                checked -> fragment.showGrowthPage());

        // Picking a user elsewhere inserts an @mention with their nickname and id into the input.
        dialogAdapter = user -> fragment.inputText.addMention(user.getNickName(), user.getUserId());

        messageParentView = (LiveRoomMessageParentView) findView(R.id.lv_message_parent_view);
        // The message view gets the delegate, the mention listener and this fragment as its room
        // action listener.
        messageParentView.setDelegateAndListeners(roomDelegate, dialogAdapter, LiveRoomFragment.this);
        getLifecycle().addObserver(messageParentView);

        GiftManager.getInstance().loadGifts(null);

        actionLayout = (LinearLayout) findView(R.id.ll_right_operation);

        buoyView = (LiveBuoyOperationView) findView(R.id.view_buoy_operation);
        getLifecycle().addObserver(buoyView);

        // Adding music re-opens the song queue dialog.
        LiveEventBus.get("live_add_music", Boolean.class).observe(this, added -> fragment.onInviteClicked(added));

        // Music info changes are sent to the room by the delegate; onDestroy removes this listener
        // from the player manager singleton.
        LivePlayerManager.getInstance().setMusicInfoListener(info -> fragment.onMusicInfoChanged(info));
        // A false playing flag makes the host send a music_control room event and a viewer leave
        // the room.
        LiveEventBus.get(LIVE_BP_PLAYING, Boolean.class).observe(this, playing -> fragment.onMusicPlayingChanged(playing));

        LiveGiftClickManager.getInstance().createView(getHostActivity(), roomDelegate);

        edgeTransparentView = (LiveEdgeTransparentView) findView(R.id.letv_transparent);

        // Schedules pendingTask now that the room views exist.
        postPendingTask();

        hostLevelFloatView = (LiveHostLevelFloatView) findView(R.id.lh_host_level);
        hostLevelFloatView.setOnClickListener(
                v -> fragment.showGrowthPage());

        hostWishFloatView = (LiveHostWishFloatView) findView(R.id.lf_host_wish_view);
        getLifecycle().addObserver(hostWishFloatView);

        pkView = (LiveLantaRenPKView) findView(R.id.pk_view);
        // The PK view keeps a back reference to this fragment and reports through
        // LantaRenListener.
        pkView.room = LiveRoomFragment.this;
        pkView.setOnLantaRenListener(LiveRoomFragment.this);
        getLifecycle().addObserver(pkView);

        pkAnimView = (LivePkAnimationView) findView(R.id.pk_start_anim);
        pkAnimView.setNotNeedRTL(true);
        gameWebView = (LiveLantaRenGameWebView) findView(R.id.wb_lantaren_game);
        getLifecycle().addObserver(gameWebView);

        leaderCCRoomView = (LiveLeaderCCRoomView) findView(R.id.game_leader_cc);
        leaderCCSeatView = (LiveLeaderCCSeatView) findView(R.id.leader_cc_seat_list);
        leaderCCSeatView.setBackgroundColor(
                getResources().getColor(R.color.transparent));
        getLifecycle().addObserver(leaderCCSeatView);
        getLifecycle().addObserver(leaderCCRoomView);


        ConstraintLayout.LayoutParams roomViewParams =
                (ConstraintLayout.LayoutParams) leaderCCRoomView.getLayoutParams();
        // Places the leader game view 61 dp from the top of its constraint.
        roomViewParams.topMargin = DisplayUtils.dpToPx(61.0F);
        leaderCCRoomView.setLayoutParams(roomViewParams);

        // Posted so the room layout height is known when adjustSeatHeight runs.
        messageParentView.post(() -> fragment.adjustSeatHeight(fragment.rootLayout));

        giftToMicView = (LiveGiftToMicView) findView(R.id.view_gift_to_mic);
        getLifecycle().addObserver(giftToMicView);
        // Flying gifts need the normal seat grid, the PK seats and the leader game seats to find
        // their targets.
        giftToMicView.bindViews(recyclerView, pkView, leaderCCSeatView);

        // When a gift reaches the seats, playGiftEffect decides whether to replay it or free the
        // queue.
        giftToMicView.setOnGiftFlyToMicListener(
                gift -> fragment.playGiftEffect(gift));

        containerView = findView(R.id.v_video_space);
        videoGroup = (Group) findView(R.id.video_group);
        // Recharges still pending are retried each time the room is built.
        LiveRechargeUtil.retryPendingRecharges();
        KeyboardUtils.registerSoftInputChangedListener(
                getHostActivity(),
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // Height 0 with the emoji panel showing counts as still open: the transition flag
                        // stays true and adjustForKeyboard is skipped for this event.
                        if (height == 0 && LiveRoomFragment.this.isEmojiLayoutVisible()) {
                            setActive(fragment, true);
                            if (getEdgeTransparentView(fragment) != null) {
                                getEdgeTransparentView(fragment).setTransparent(false);
                                getEdgeTransparentView(fragment).refreshEdge();
                            }
                            return;
                        }
                        // Any positive keyboard height marks the keyboard as open; 0 marks it
                        // closed.
                        setActive(fragment, height > 0);
                        if (getEdgeTransparentView(fragment) != null) {
                            if (isActive(fragment)) {
                                getEdgeTransparentView(fragment).setTransparent(false);
                                getEdgeTransparentView(fragment).refreshEdge();
                            } else if ((getPublicGiftView(fragment) != null
                                            && getPublicGiftView(fragment).hasEnoughHeight())
                                    || (getPublicEnterView(fragment) != null
                                            && getPublicEnterView(fragment).isEnterVisible())) {
                                // With the keyboard closed, the edge fades when the gift banner is
                                // tall enough or the entry banner is showing, sized to both
                                // banners.
                                getEdgeTransparentView(fragment).setTransparent(true);
                                fragment.updateDrawSize();
                            } else {
                                getEdgeTransparentView(fragment).setTransparent(false);
                                getEdgeTransparentView(fragment).refreshEdge();
                            }
                        }
                        // Moves the message area up by the keyboard height; 0 returns it to place.
                        fragment.adjustForKeyboard(height);
                    }
                });

        // Leaving the fans club resets the join flag so the next click shows the join dialog.
        LiveEventBus.get("live_quit_fan_success", Integer.class)
                .observe(
                        this,
                        count -> {
                            fragment.resetLordeRioFlag(count);
                        });

        // The delegate learns the seat count chosen above.
        roomDelegate.onSeatCountChanged(seatSize);

        // The network indicator opens the network quality dialog.
        findView(R.id.tv_network).setOnClickListener(v -> fragment.showRoomDialog(v));

        // Play the gift effect handed over when entering the room.
        if (ObjectUtils.isNotEmpty(giftPath)) {
            if (giftQueue == null) {
                initGiftQueue();
            }
            // A synthetic gift carrying only the effect, the current user and a count of 1, so it
            // plays once.
            LiveChatroomGift gift = new LiveChatroomGift();
            gift.setGiftAndroidEffect(giftPath);
            gift.setUserId(LiveUserInfoManager.getCurrentUserId());
            gift.setGiftCount(1);
            giftQueue.submitGift(gift);
            // Cleared so a later initViews does not replay the entry effect.
            giftPath = null;
        }

        // Must run after constraintContainer and rankRecyclerView are found above.
        initRankList();
        // Loads the unread message count for the more button.
        subscribeFcmCount();
    }

    // 调整标题栏和游戏栏的间距
    private void adjustTitleMargins() {
        // Places the rank list under the title bar, overlapping it by 6 dp, and the game web view
        // 50 dp (84 minus 34) further down. Example at density 3 with a 150 px title bar: rank
        // list top margin 150 - 18 = 132 px, game view 132 + 252 - 102 = 282 px.
        if (titleBar != null) {
            int[] location = new int[2];
            titleBar.getLocationOnScreen(location);
            int titleBarHeight = titleBar.getHeight();
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) rankListView.getLayoutParams();
            params.topMargin = titleBarHeight - CommonUtils.dpToPx(6.0F);
            rankListView.setLayoutParams(params);
            if (gameWebView != null) {
                ConstraintLayout.LayoutParams gameParams =
                        (ConstraintLayout.LayoutParams)
                                gameWebView.getLayoutParams();
                gameParams.topMargin =
                        params.topMargin + DisplayUtils.dpToPx(84.0F) - DisplayUtils.dpToPx(34.0F);
                gameWebView.setLayoutParams(gameParams);
            }
        }
    }

    static int getWelcomeDelay(LiveRoomFragment fragment) {
        // Returns refreshStep, the message code for the first recharge check.
        return fragment.refreshStep;
    }

    private void showRoomDialog(View view) {
        // A new network dialog is built on every click.
        LiveNetworkDialog bottomSheetDialog = new LiveNetworkDialog();
        bottomSheetDialog.showDialog(getChildFragmentManager());
    }

    static FrameLayout getGiftFrame(LiveRoomFragment fragment) {
        return fragment.giftFrame;
    }

    private void onSeatsChanged(Object obj) {
        // Opens the audience list for the avatar list, online count and creator name clicks.
        showAudienceList();
    }

    public static void dispatchMicPermissionResult(
            LiveRoomFragment fragment, int position, Boolean granted) {
        // Static bridge used by permission callbacks to reach the private handler; a granted mic
        // lets the user enter that seat.
        fragment.onSeatMicPermissionResult(position, granted);
    }

    static Group getFirstGuideGroup(LiveRoomFragment fragment) {
        return fragment.firstGuideGroup;
    }

    private void onSkipJoinFansClick(Object obj) {
        // Tracks the click before opening the fans club dialog.
        LiveEventTracker.getInstance()
                .trackEvent(
                        21126,
                        EventParamsBuilder.create().setModule("top").build("button_skipJoinFans_click", 3));
        showLordeRioDialog();
    }

    static View getAnchorView(LiveRoomFragment fragment) {
        return fragment.anchorView;
    }

    private void onMoreActionsClick(Object obj) {
        // Opens the more options dialog.
        openMore();
    }

    private void setInflatedViewVisible(boolean focused) {
        // With headerText present, the loading view is shown on the next UI pass through
        // setGuideVisible; otherwise it is inflated and shown now. A ViewStub inflates only once,
        // so emptyView caches the result; visibility 0 is VISIBLE and 4 is INVISIBLE.
        if (ObjectUtils.isNotNull(headerText)) {
            this.headerText.post(() -> setGuideVisible(focused));
        } else {
            if (this.emptyView == null) {
                this.emptyView = this.inflateStub.inflate();
                SkinHelper.getInstance().applySkin(this.emptyView);
            }
            this.emptyView.setVisibility(focused ? 0 : 4);
        }
    }

    static Disposable getDisposable(LiveRoomFragment fragment) {
        return fragment.disposable;
    }

    private void registerEventObservers() {
        // Every observer is bound to this fragment as lifecycle owner, so LiveEventBus stops
        // delivering once the fragment is destroyed. Keys are plain strings shared with the
        // posting code, so a renamed key silently ends that path.
        LiveEventBus.get("login.broadcast.action.refresh.live", LocalLoginParams.class)
                .observe(this, params -> onLoginRefresh(params));
        LiveEventBus.get("live_im_on_kicked_offline", String.class)
                .observe(this, str -> onKickedOffline(str));
        LiveEventBus.get("live_back_home_user_close_time", String.class)
                .observe(this, str -> onBackHomeClose(str));
        LiveEventBus.get("live_user_leave_room", String.class)
                .observe(this, str -> onUserLeaveRoom(str));
        // Keys posted with a boolean value are observed with the primitive class.
        Class<Boolean> booleanType = boolean.class;
        LiveEventBus.get("notification.live.task.red.point", booleanType)
                .observe(this, isShow -> onTaskRedPoint(isShow));
        LiveEventBus.get("notification.live.show.input.soft", String.class)
                .observe(this, str -> onShowInputSoft(str));
        LiveEventBus.get("notification.live.show.gift.box", String.class)
                .observe(this, str -> onShowGiftBox(str));
        LiveEventBus.get("notification.live.recharge.success", LiveRechargeSuccessBean.class)
                .observe(this, bean -> onRechargeSuccess(bean));
        LiveEventBus.get("notification.live.recharge.userwear_update", LiveLordeRioBackgroundBean.class)
                .observe(this, bean -> onUserWearUpdate(bean));
        LiveEventBus.get("live_event_join_fans_club", LordeRioDetail.class)
                .observe(this, detail -> onJoinFansClub(detail));
        LiveEventBus.get("live_event_from_other_room_join", String.class)
                .observe(this, str -> onResetRoom(str));
        // Both new-message keys reload the unread count.
        Observer<String> messageObserver =
                new Observer<String>() {
                    @Override
                    public void onChanged(String str) {
                        subscribeFcmCount();
                    }
                };
        LiveEventBus.get("notification_broadcast_action_to_message_new", String.class)
                .observe(this, messageObserver);
        LiveEventBus.get("notification_broadcast_action_to_message_new_live", String.class)
                .observe(
                        this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String str) {
                                subscribeFcmCount();
                            }
                        });
        LiveEventBus.get("live_event_send_welcome_msg", LiveWelcomeHighPotentialUserBean.class)
                .observe(this, bean -> onWelcomeHighPotentialUser(bean));
        LiveEventBus.get(
                        "live_event_show_high_potential_tag_dialog", LiveWelcomeHighPotentialUserBean.class)
                .observe(this, bean -> showHighPotentialUserDialog(bean));
        LiveEventBus.get("live_event_show_user_info_card_dialog", String.class)
                .observe(this, str -> onShowUserCard(str));
        // Auto-skip events are honoured only once the guide has been completed, as handleAutoSkip
        // checks.
        LiveEventBus.get("live_event_room_auto_skip_event", RoomAutoSkipParams.class)
                .observe(this, this::handleAutoSkip);
        // Mystery gift image: the loading key fills the hidden frame and the show key reveals it;
        // both are posted from handleMysteryGift and showMysteryStaticImage.
        LiveEventBus.get("live_event_loading_mystery_static_img", LiveChatroomGift.class)
                .observe(this, gift -> prepareGiftScreen(gift));
        LiveEventBus.get("live_event_show_mystery_static_img", LiveChatroomGift.class)
                .observe(this, gift -> showGiftScreen(gift));
        LiveEventBus.get("live_event_start_or_end_pk", LivePkEvent.class)
                .observe(this, event -> onPkEvent(event));
        LiveEventBus.get("live_event_load_voice_room_game", LiveGameListItemBean.class)
                .observe(this, bean -> onLantaRenGameChanged(bean));
        LiveEventBus.get("live_event_load_leader_cc_game", LiveGameListItemBean.class)
                .observe(this, bean -> onLeaderCCGameChanged(bean));
        // Carries a View visibility value, as posted by onLeaderCCGameChanged.
        LiveEventBus.get("LIVE_EVENT_show_or_hide_right_operation", int.class)
                .observe(this, integer -> onVideoLayoutVisibility(integer));
        LiveEventBus.get("live_event_change_game_icon", LiveGameListItemBean.class)
                .observe(this, bean -> onBottomGameChanged(bean));
        LiveEventBus.get("live_change_leader_cc_game", LiveGameListItemBean.class)
                .observe(this, bean -> updateLeaderCCGame(bean));
        LiveEventBus.get("live_event_stop_voice_room_game", String.class)
                .observe(this, str -> stopGameWeb(str));
        // Password entry re-enters the room with the password; cancel leaves it.
        LiveEventBus.get("live_input_password_to_room_detail", String.class)
                .observe(this, str -> submitRoomPassword(str));
        LiveEventBus.get("live_input_room_password_cancel", String.class)
                .observe(this, str -> cancelRoomPassword(str));
        LiveEventBus.get("notification_change_user_info_by_h5", LiveUpdateDressInfo.class)
                .observe(this, info -> onDressUpdated(info));
        // A second observer on the password-cancel key, so a cancel also records a host_close room
        // close and releases the player.
        LiveEventBus.get("live_input_room_password_cancel", String.class)
                .observe(this, str -> onHostClose(str));
        // The payload becomes the back flag of the leave dialog.
        LiveEventBus.get("live_host_leave_room", booleanType)
                .observe(this, isLeave -> showLeaveRoomDialog((boolean) isLeave));
        LiveEventBus.get("live_refresh_cashier_status", String.class)
                .observe(this, str -> refreshBottomMore(str));
        // The send-gift dialog state decides whether the lucky gift screen runs.
        LiveEventBus.get("live_send_gift_dialog_change", String.class)
                .observe(this, str -> updateLuckyGiftScreen(str));
        LiveEventBus.get("live_received_lucky_gift_message", LiveChatroomGift.class)
                .observe(this, gift -> showLuckyGift(gift));
    }

    private void onSeatMicPermissionResult(int position, Boolean granted) {
        // Result of the mic permission asked before taking a seat, from the viewer's empty-seat
        // tap or raiseHand. Granted enters the given seat; a denial is only logged.
        if (granted) {
            roomDelegate.enterSeat(position);
        } else {
            LogUtil.e("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650");
        }
    }

    private void onAudienceEntryClick(Object obj) {
        showAudienceList();
    }

    private void setLocalMirror(boolean mirror) {
        // Applies the mirror to both the encoded stream and the local preview, then records it in
        // LiveRoomState; nothing happens before initTrtcCloud has run.
        if (trtcCloud != null) {
            trtcCloud.setVideoEncoderMirror(mirror);
            TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
            params.mirrorType = mirror ? 1 : 2;
            this.trtcCloud.setLocalRenderParams(params);
            LiveRoomState.getInstance().setMirrored(mirror);
        }
    }

    static ConstraintLayout getRootLayout(LiveRoomFragment fragment) {
        return fragment.rootLayout;
    }

    private static void onLoginRefresh(LocalLoginParams localLoginParams) {
        // Static: a login refresh only restarts the gift task timer.
        GiftTaskManager.getInstance().startTimer();
    }

    private void onCloseRoomClick(View view) {
        // Joined users get the leave dialog, preceded by the PK leave confirmation when PkUtils
        // reports a PK in progress. Before joining, the close is marked as user-initiated and
        // reported as a failed join with reason host_close; onBackPressed follows the same steps.
        LiveEventTracker.getInstance().trackButtonClick(21007);
        if (this.roomDelegate.isJoined()) {
            if (PkUtils.isDelegateReady(LiveUserInfoManager.getCurrentUserId(), roomDelegate)) {
                PkUtils.showLeavePkDialog(getHostActivity(), () -> showLeaveRoomDialog());
            } else {
                showLeaveRoomDialog();
            }
        } else {
            this.roomDelegate.setUserCloseBeforeJoin(true);
            this.roomDelegate.onJoinRoomFailed(0, "host_close");
        }
    }

    static LiveEdgeTransparentView getEdgeTransparentView(LiveRoomFragment fragment) {
        return fragment.edgeTransparentView;
    }

    private void showSendGiftGuide(String str) {
        // The guide only runs when the per-user setting is not 0; with the default 0 the method
        // returns.
        if (AppSettings.getInt(
                        "is_show_live_send_gift_guide" + LiveUserInfoManager.getCurrentUserId(), 0)
                == 0) {
            return;
        }
        showSendGiftDialog("", str);
    }

    private void onKickedOffline(String str) {
        // Each leave path passes its event key as the leave reason.
        if (roomDelegate != null) {
            roomDelegate.leaveRoomAndFinish("live_im_on_kicked_offline");
        }
    }

    private void onCheckSeat(Object obj) {
        // Sharing is only possible after joining.
        if (this.roomDelegate.isJoined()) {
            showShareDialog();
        }
    }

    static CountdownHandler getHandler(LiveRoomFragment fragment) {
        return fragment.handler;
    }

    private void onActivityListLoaded(LiveActivityBean bean) {
        // A null bean leaves the buoy list as it is.
        if (bean != null) {
            updateBuoyList(bean.getResourceActivityList());
        }
    }

    private void onBackHomeClose(String str) {
        if (roomDelegate != null) {
            roomDelegate.leaveRoomAndFinish("live_back_home_user_close_time");
        }
    }

    private void onStreamIdChanged(Object obj) {
        // Opens the host's user card.
        showUserCard(LiveRoomState.getInstance().getHostUserId());
    }

    static ImageView getBgImage(LiveRoomFragment fragment) {
        return fragment.bgImage;
    }

    private void onUserLeaveRoom(String str) {
        if (roomDelegate != null) {
            roomDelegate.leaveRoomAndFinish("live_user_leave_room");
        }
    }

    private void onTakeSeatMicPermissionResult(int position, Boolean granted) {
        // Result of the permission asked when the host taps an empty seat while not seated; same
        // outcome as onSeatMicPermissionResult.
        if (granted) {
            roomDelegate.enterSeat(position);
        } else {
            LogUtil.e("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650");
        }
    }

    static boolean isActive(LiveRoomFragment fragment) {
        return fragment.active;
    }

    private void onTaskRedPoint(Boolean isShow) {
        // The bottom bar's task red point follows the event.
        if (this.bottomView != null) {
            this.bottomView.setTaskRedPoint(isShow);
        }
    }

    private void onEmptySeatMicPermissionResult(int position, Boolean granted) {
        // Result of the permission asked in free invite mode for an empty seat; granted enters
        // that seat.
        if (granted) {
            roomDelegate.enterSeat(position);
        } else {
            LogUtil.e("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650");
        }
    }

    static GiftPlayQueue getGiftQueue(LiveRoomFragment fragment) {
        return fragment.giftQueue;
    }

    private void onShowInputSoft(String str) {
        // Posts a hide of the bottom input to the next UI pass.
        resetBottomView();
    }

    private void onUpMicPermissionResult(int position, Boolean granted) {
        // Result of the permission asked by requestRecordPermission for the first available seat.
        if (granted) {
            roomDelegate.enterSeat(position);
        } else {
            LogUtil.e("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650");
        }
    }

    static int getCounter(LiveRoomFragment fragment) {
        return fragment.counter;
    }

    private void onShowGiftBox(String str) {
        // Opens the gift dialog with no preselected receiver.
        openGift("");
    }

    private void onHotUserSort(HotAndUserSortBean initBean) {
        this.titleBar.updateHotInfo(initBean);
    }

    public static void dispatchTakeSeatMicPermissionResult(
            LiveRoomFragment fragment, int position, Boolean granted) {
        fragment.onTakeSeatMicPermissionResult(position, granted);
    }

    static LiveRankTopAdapter getRankTopAdapter(LiveRoomFragment fragment) {
        return fragment.rankTopAdapter;
    }

    // 将各浮层视图按屏幕宽度移出可视区域，并停止正在播放的动画
    private void moveViewsOffScreen() {
        // Clear-screen, skipped when the context is invalid or the fragment is not attached.
        // Panels move one screen width to the left, while the level-up, effect, gift and entry
        // animation views move twice as far; resetViewPositions scrolls all of them back to 0.
        if (!ImageLoader.isContextInvalid(getContext()) && isAdded() && !isDetached()) {
            int screenWidth = ScreenSizeUtils.getScreenWidth();
            int offset = -screenWidth;
            this.actionLayout.scrollTo(offset, 0);
            this.hostWishFloatView.scrollTo(offset, 0);
            this.contentLayout.scrollTo(offset, 0);
            this.medalInfoView.scrollTo(offset, 0);
            int doubleOffset = offset * 2;
            this.levelUpView.scrollTo(doubleOffset, 0);
            this.rankListView.scrollTo(offset, 0);
            // GONE, not INVISIBLE, so the rank list also stops taking layout space.
            this.rankListView.setVisibility(View.GONE);
            this.effectAnimView.scrollTo(doubleOffset, 0);
            this.publicEnterView.hide();
            // Pending entry effects are dropped so none play while the screen is clear.
            EntryRoomEffectManager.getInstance().clearPending();
            this.giftAnimView.stopPlay();
            this.giftAnimView.scrollTo(doubleOffset, 0);
            this.publicGiftView.hide();
            this.animView.stopPlay();
            this.animView.scrollTo(doubleOffset, 0);
            this.giftFrame.scrollTo(offset, 0);
            this.giftToMicView.scrollTo(offset, 0);
            this.staticGiftAnimView.scrollTo(offset, 0);
        }
    }

    private void onRechargeSuccess(LiveRechargeSuccessBean bean) {
        // A null bean shows nothing. Otherwise the sound, the success dialog with the new balance,
        // the first recharge remind flag and the game's balance follow, the last only while
        // attached.
        if (bean != null) {
            if (ImageLoader.isContextInvalid(getHostActivity())) {
                return;
            }
            LiveRechargeSoundPlayer.getInstance().play();
            LiveRechargeSuccessDialog.showRechargeSuccess(
                    bean.getBcionBalance(), bean.getRechargeAmount(), getChildFragmentManager());
            FirstRechargeManager.getInstance().setRemindShown(true);
            if (isAdded() && !isDetached() && this.gameWebView != null) {
                this.gameWebView.updateBalance(bean);
            }
        }
    }

    private void applySeatColor(Palette seatInfoResp) {
        // applyBlurBackground asks for one colour, so the first swatch is the only one; its RGB is
        // stored in activeSeatIndex and, outside audio-media rooms, colours the input bar. An
        // empty swatch list keeps the previous colour.
        if (seatInfoResp != null) {
            List list = seatInfoResp.getSwatches();
            if (list != null && list.size() != 0) {
                this.activeSeatIndex = ((Palette.Swatch) list.get(0)).getRgb();
                if (!LiveRoomState.getInstance().isAudioMedia()) {
                    this.inputText.setInputBgColor(this.activeSeatIndex);
                }
            }
        }
    }

    private void applyVideoEncoding(boolean codec) {
        // The quality flag is stored before TRTC is checked. Hosts re-encode: standard quality
        // sets 20 fps at 1500 kbps with a small stream of 15 fps at 900 kbps; otherwise one 15 fps
        // 900 kbps stream with the small stream off. Viewers restart the host's remote view with
        // the stored quality index.
        LiveRoomState.getInstance().setStandardQuality(codec);
        if (trtcCloud != null) {
            if (LiveRoomState.getInstance().isRoomHost()) {
                if (codec) {
                    TRTCCloudDef.TRTCVideoEncParam param1 = new TRTCCloudDef.TRTCVideoEncParam();
                    param1.videoFps = 20;
                    param1.videoResolutionMode = 1;
                    param1.videoResolution = 112;
                    param1.videoBitrate = 1500;
                    trtcCloud.setVideoEncoderParam(param1);
                    // 小流
                    TRTCCloudDef.TRTCVideoEncParam param2 = new TRTCCloudDef.TRTCVideoEncParam();
                    param2.videoFps = 15;
                    param2.videoResolutionMode = 1;
                    param2.videoResolution = 62;
                    param2.videoBitrate = 900;
                    trtcCloud.enableEncSmallVideoStream(true, param2);
                } else {
                    TRTCCloudDef.TRTCVideoEncParam param1 = new TRTCCloudDef.TRTCVideoEncParam();
                    param1.videoFps = 15;
                    param1.videoResolutionMode = 1;
                    param1.videoResolution = 62;
                    param1.videoBitrate = 900;
                    trtcCloud.setVideoEncoderParam(param1);
                    // 小流
                    trtcCloud.enableEncSmallVideoStream(false, param1);
                }
            } else {
                trtcCloud.startRemoteView(
                        LiveRoomState.getInstance().getHostUserId(),
                        LiveRoomState.getInstance().getQualityIndex(),
                        videoView);
            }
        }
    }

    static LiveLantaRenPKView getPkView(LiveRoomFragment fragment) {
        return fragment.pkView;
    }

    private void onUserWearUpdate(LiveLordeRioBackgroundBean bean) {
        // Applies a new chat bubble background to the delegate while the activity is valid.
        if (bean != null) {
            if (ImageLoader.isContextInvalid(getHostActivity())) {
                return;
            }
            if (roomDelegate != null) {
                this.roomDelegate.syncLordeRioInfo(bean);
            }
        }
    }

    private void setGuideVisible(boolean focused) {
        // Inflates the loading stub the first time and applies the skin; later calls only toggle
        // between VISIBLE (0) and INVISIBLE (4).
        if (this.emptyView == null) {
            this.emptyView = this.inflateStub.inflate();
            SkinHelper.getInstance().applySkin(this.emptyView);
        }
        this.emptyView.setVisibility(focused ? 0 : 4);
    }

    static RoomBottomView getBottomView(LiveRoomFragment fragment) {
        return fragment.bottomView;
    }

    void onJoinFansClub(LordeRioDetail detail) {
        // Marks the user as a member, so the next fans club click opens the member dialog.
        if (roomDelegate != null
                && roomDelegate.getRoomInfo() != null
                && roomDelegate.getRoomInfo().getLordeRioDetails() != null) {
            roomDelegate.getRoomInfo().getLordeRioDetails().setJoinLordeRioFlag(true);
        }
    }

    private void showPasswordDialog(int type, String userId) {
        // Only type 1 opens a user card. The @mention hook, dialogAdapter, is attached only when
        // the audience list is not showing.
        if (type == 1) {
            UserInfoCardDialog liveRoomDelegate =
                    UserInfoCardDialog.newInstance(0, userId);
            if (audienceListDialog == null || !audienceListDialog.isVisible()) {
                liveRoomDelegate.setOnAtClickListener(dialogAdapter);
            }
            liveRoomDelegate.showDialog(getChildFragmentManager());
        }
    }

    static RecyclerView getRecyclerView(LiveRoomFragment fragment) {
        return fragment.recyclerView;
    }

    private void onResetRoom(String value) {
        // Joining from another room runs the full teardown, which also finishes the activity.
        resetRoomView();
    }

    private void showSeatDialog(int type, String aid) {
        // Same as showPasswordDialog(int, String) but attaches mentionListener.
        if (type == 1) {
            UserInfoCardDialog dialog = UserInfoCardDialog.newInstance(0, aid);
            Fragment fragment = audienceListDialog;
            if (fragment == null || !fragment.isVisible()) {
                dialog.setOnAtClickListener(mentionListener);
            }
            dialog.showDialog(getChildFragmentManager());
        }
    }

    static ShowPublicEnterView getPublicEnterView(LiveRoomFragment fragment) {
        return fragment.publicEnterView;
    }

    private void onWelcomeHighPotentialUser(LiveWelcomeHighPotentialUserBean bean) {
        // Sends the welcome @mention to a high-potential user; null beans are ignored.
        if (bean != null) {
            sendInviteMessage(bean.getAfid(), bean.getUsername());
        }
    }

    private void onFortuneBoxClick(Object o) {
        // Tracks the buoy click, then lets FortuneBoxDialogs show the box; the callback can hide
        // the entrance when no box is left.
        LiveEventTracker.getInstance().trackBuoyClick(EventParamsBuilder.create()
                .put("room_id", String.valueOf(roomDelegate.getRoomInfo().getRoomId()))
                .put("room_number", String.valueOf(roomDelegate.getRoomInfo().getRoomNumber()))
                .put("resource_id", String.valueOf(100001))
                .put("resource_type", "operate")
                .put("rank", String.valueOf(1))
                .setSource("boxClaim")
                .build("resource_buoy_click", 3));
        FortuneBoxDialogs.checkAndShow(getChildFragmentManager(), roomDelegate, fortuneBoxCallback);
    }

    private void showLordeRioDialog() {
        // Nothing happens without room info or fans club details, or when the host has no fans
        // club.
        LantaRenBean.LantaRen roomInfo = roomDelegate.getRoomInfo();
        if (Objects.isNull(roomInfo)) {
            return;
        }
        //存在粉丝团
        LordeRioDetail lordeRioDetails = roomInfo.getLordeRioDetails();
        if (Objects.isNull(lordeRioDetails)) {
            return;
        }
        boolean haveLordeRioFlag = lordeRioDetails.isHaveLordeRioFlag();
        //是否加入了粉丝团
        boolean joinLordeRioFlag = lordeRioDetails.isJoinLordeRioFlag();
        //没有粉丝团 无响应
        if (!haveLordeRioFlag) {
            LogUtil.d("live_tag", "该主播没有粉丝团，点击跳转无响应");
            return;
        }
        // Members get the audience dialog, created once with the room info of that moment and then
        // reused.
        if (joinLordeRioFlag) {
            if (audienceLordeRioDialog == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("VOICE_ROOM_INFO", roomInfo);
                audienceLordeRioDialog = AudienceFansClubDialog.newInstance(bundle);
                audienceLordeRioDialog.setFansLevelListener((type, aid) -> {
                    showPasswordDialog(type, aid);
                });
            }
            audienceLordeRioDialog.showDialog(getChildFragmentManager());
            return;
        }
        // Non-members get FansClubDialog, also created once; its level listener is reset on every
        // show.
        if (lordeRioDialog == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("VOICE_ROOM_INFO", roomInfo);
            lordeRioDialog = FansClubDialog.newInstance(bundle);
        }
        lordeRioDialog.setFansLevelListener((type, aid) -> {
            showSeatDialog(type, aid);
        });
        lordeRioDialog.showDialog(getChildFragmentManager());

    }

    static LantaRenDelegate getRoomDelegate(LiveRoomFragment fragment) {
        return fragment.roomDelegate;
    }

    private void showHighPotentialUserDialog(LiveWelcomeHighPotentialUserBean bean) {
        // Shown in the parent fragment manager, unlike most dialogs here.
        if (bean != null) {
            UserHighPotentialDialog.newInstance(bean.getAfid()).showDialog(getParentFragmentManager());
        }
    }

    private void showInviteDialog(int type, String aid) {
        // Only type 1 opens a user card, with mentionListener attached unless the audience list is
        // showing.
        if (type == 1) {
            UserInfoCardDialog dialog = UserInfoCardDialog.newInstance(0, aid);
            Fragment fragment = audienceListDialog;
            if (fragment == null || !fragment.isVisible()) {
                dialog.setOnAtClickListener(mentionListener);
            }
            dialog.showDialog(getChildFragmentManager());
        }
    }

    private void updateBuoyList(List list) {
        // Buoy data is shown under the roomPageRight2 source.
        LiveBuoyOperationView view = this.buoyView;
        if (view != null) {
            view.setData(this, list, true, "roomPageRight2", roomDelegate);
        }
    }

    static TextView getHeaderText(LiveRoomFragment fragment) {
        return fragment.headerText;
    }

    private void onShowUserCard(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            showUserCard(uid);
        }
    }

    private void openAddSongs() {
        // Opens the song picker for this room.
        LiveAddSongsActivity.launch(requireContext(), roomId);
    }

    private void showLeaveRoomDialog() {
        showLeaveRoomDialog(false);
    }

    static LiveUpdateMedalInfoView getMedalInfoView(LiveRoomFragment fragment) {
        return fragment.medalInfoView;
    }

    // Loads the gift image while the gift frame stays hidden until the gift is shown
    private void prepareGiftScreen(LiveChatroomGift gift) {
        // The frame stays INVISIBLE while the image loads, and the old image is cleared first so
        // it never flashes. Example: a count of 3 shows x3 followed by two spaces.
        if (giftFrame != null && gift != null && !TextUtils.isEmpty(gift.getGiftScreen())) {
            giftFrame.setVisibility(View.INVISIBLE);
            giftImageView.setImageResource(0);
            String url = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSize(gift.getGiftScreen(), "_200_200."));
            ImageLoader.load(giftImageView, url, 0);
            giftCountView.setText(String.valueOf("x" + gift.getGiftCount() + "  "));
        }
    }

    private void showSettingDialog(LiveSettingDialog dialog) {
        dialog.showDialog(getChildFragmentManager());
    }

    private void showLeaveRoomDialog(boolean back) {
        // Does nothing without an activity or delegate. The message warns audio-media hosts about
        // the video room and game players about the running game; otherwise it stays empty.
        if (getHostActivity() == null || roomDelegate == null) {
            return;
        }
        String gameStopMsg = "";
        if (LiveRoomState.getInstance().isAudioMedia() && LiveRoomState.getInstance().isRoomHost()) {
            gameStopMsg = getString(com.belnelin.drarelia.R.string.live_leader_cc_video_host_leave_room);
        } else if (LiveRoomState.getInstance().isGameRoleActive()) {
            gameStopMsg = getString(LiveRoomState.getInstance().isRoomHost() ? com.belnelin.drarelia.R.string.live_leader_cc_game_host_leave_room : com.belnelin.drarelia.R.string.live_leader_cc_game_viewer_leave_room);
        }
        // Any old dialog is dismissed and replaced, so the new one captures the current back flag
        // and game message.
        if (leaveRoomDialog != null) {
            if (leaveRoomDialog.isShowing()) {
                leaveRoomDialog.dismiss();
            }
            leaveRoomDialog = null;
        }
        if (leaveRoomDialog == null) {
            leaveRoomDialog = new ViewerCloseDialog(getHostActivity(), LiveRoomState.getInstance().isGameRoleActive(), gameStopMsg, new ViewerCloseDialog.ViewerCloseListener() {
                @Override
                public void onExit() {
                    // Owner path: with audio media the room close is requested; otherwise the
                    // room is closed (end page), the player released, and only a back-triggered exit posts
                    // live_goto_start_video. Viewers stop remote video before leaving.
                    if (getRoomDelegate(LiveRoomFragment.this).getRoomOwnerType() == RoomOwnerType.VOICE_OWNER) {
                        if (LiveRoomState.getInstance().isAudioMedia()) {
                            closeVideoRoom();
                        } else {
                            trackRoomClose("1", "host_close");
                            getRoomDelegate(LiveRoomFragment.this).closeLive();
                            LivePlayerManager.getInstance().release();
                            if (back) {
                                LiveEventBus.get("live_goto_start_video").post("");
                            }
                        }
                    } else if (getRoomDelegate(LiveRoomFragment.this) != null) {
                        getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                        getRoomDelegate(LiveRoomFragment.this).leaveRoomAndFinish("ViewerCloseDialog_onExit");
                    }
                }

                @Override
                public void onMinimize() {
                    // Minimize: the entry effect and sender in the saved intent are cleared so
                    // reopening does not replay them, remote video stops, the intent is kept in
                    // LiveRoomState for reopening, the main screen opens and this room is torn
                    // down.
                    if (ObjectUtils.isNotEmpty(requireActivity())) {
                        EnterLiveRoomOtherParams params = (EnterLiveRoomOtherParams) requireActivity().getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
                        if (params != null && ObjectUtils.isNotEmpty(params)) {
                            params.setAndroidEffectUrl(null);
                            params.setGiftPath(null);
                            params.setSenderUserName(null);
                            requireActivity().getIntent().putExtra("KEY_ENTER_LIVE_ROOM_PARAMS", params);
                        }
                        getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                        LiveRoomState.getInstance().setLaunchIntent(requireActivity().getIntent());
                        PolicyLinkHelper.startMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
                        resetRoomView();
                    }
                }
            });
        }

        // The dialog is built even when detached but shown only while attached and the activity is
        // valid; show failures are swallowed.
        if (!isAdded() || isDetached()) {
            return;
        }

        if (!ImageLoader.isContextInvalid(getHostActivity()))
            try {
                leaveRoomDialog.show();
            } catch (Exception ignore) {
            }
    }

    static ShowPublicScreenGiftView getPublicGiftView(LiveRoomFragment fragment) {
        return fragment.publicGiftView;
    }

    private void showGiftScreen(LiveChatroomGift gift) {
        // Reveals the mystery gift frame; when the gift asks for a delayed hide, it hides again
        // 1.5 s later.
        View view = giftFrame;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (gift.isNeedHideMysteryImageDelay()) {
                if (hideGiftScreenRunnable == null) {
                    hideGiftScreenRunnable = () -> giftFrame.setVisibility(View.INVISIBLE);
                }
                giftFrame.postDelayed(hideGiftScreenRunnable, 1500L);
            }
        }
    }

    private void updateRankInfo(RoomRankKvBean bean) {
        titleBar.onRankKvUpdate(bean);
    }

    static void setRequestDisposable(LiveRoomFragment roomFragment, Disposable disposable) {
        roomFragment.disposable = disposable;
    }

    private void onPkEvent(LivePkEvent event) {
        // Only PK events for this room count. During PK the level float and the seat grid give way
        // to the PK view; when PK ends both come back.
        if (event != null && TextUtils.equals(roomId, event.getRoomId())) {
            if (event.getIsOnPk() == 1) {
                LiveHostLevelFloatView view = hostLevelFloatView;
                if (view != null) {
                    view.hide();
                }
                View listView = recyclerView;
                if (listView != null) {
                    listView.setVisibility(View.INVISIBLE);
                }
            } else {
                LiveHostLevelFloatView view = hostLevelFloatView;
                if (view != null) {
                    view.show();
                }
                View listView = recyclerView;
                if (listView != null) {
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    void updateRoomNotice(String notice) {
        // The announcement dialog reads the notice from the room info.
        if (roomDelegate != null && roomDelegate.getRoomInfo() != null) {
            roomDelegate.getRoomInfo().setAnnouncement(notice);
        }
    }

    static void setDisposable2(LiveRoomFragment roomFragment, Disposable disposable) {
        roomFragment.disposable2 = disposable;
    }

    private void onLantaRenGameChanged(LiveGameListItemBean bean) {
        // Game events are applied only while attached and the web view exists.
        if (isAdded() && !isDetached()) {
            LiveLantaRenGameWebView view = gameWebView;
            if (view != null) {
                view.showGame(bean);
            }
        }
    }

    // Shows the first recharge reminder only while the page is visible and nothing covers it; otherwise retries later
    private void scheduleDialogCheck() {
        // The page counts as covered by a bottom sheet tagged BaseBottomSheetDialog.TAG, the
        // announcement editor that showModifyPublishDialog opens under modify_publish, the share
        // dialog kept in loadingDialog, or an expanded input. The refreshStep message is removed
        // before reposting so one retry is pending at most; any exception drops the check.
        try {
            FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
            String dialogTag = BaseBottomSheetDialog.TAG;
            Fragment bottomSheet = fragmentManager.findFragmentByTag(dialogTag);
            Fragment publishFragment = baseActivity.getSupportFragmentManager().findFragmentByTag("modify_publish");
            boolean dialogShowing = false;
            if (baseActivity.getSupportFragmentManager().findFragmentByTag(dialogTag) != null) {
                dialogShowing = true;
            } else if (publishFragment != null) {
                dialogShowing = true;
            } else if (bottomSheet != null) {
                dialogShowing = true;
            }
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                dialogShowing = true;
            }
            if (inputText.isInputExpanded()) {
                dialogShowing = true;
            }
            if (!isPageVisible || dialogShowing) {
                handler.removeMessages(refreshStep);
                handler.sendEmptyMessageDelayed(refreshStep, delayMillis);
            } else {
                FirstRechargeManager.getInstance().showFirstRechargeRemind();
            }
        } catch (Exception e) {
        }

    }

    static void setActive(LiveRoomFragment fragment, boolean active) {
        fragment.active = active;
    }

    private void onLeaderCCGameChanged(LiveGameListItemBean bean) {
        // Binds the leader game without the second flag that onLeaderCCGameChanged(String) sets.
        if (isAdded() && !isDetached()) {
            LiveLeaderCCRoomView view = leaderCCRoomView;
            if (view != null) {
                view.bindGame(bean, false);
            }
        }
    }

    static void dispatchActivityEntry(LiveRoomFragment fragment, LiveActivityBean bean) {
        fragment.onActivityListLoaded(bean);
    }

    private void onVideoLayoutVisibility(Integer visibility) {
        // Visibility 0 (VISIBLE) anchors the message area under the video barrier; any other
        // value, as posted when a leader game starts, anchors it under the leader game view.
        if (isAdded() && !isDetached()) {
            View layout = this.actionLayout;
            if (layout != null) {
                layout.setVisibility(visibility);
            }
            View view = contentLayout;
            if (view != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                if (visibility.intValue() == 0) {
                    layoutParams.topToBottom = com.belnelin.drarelia.R.id.barrier_video;
                } else {
                    layoutParams.topToBottom = com.belnelin.drarelia.R.id.game_leader_cc;
                }
                contentLayout.setLayoutParams(layoutParams);
            }
        }
    }

    private void onSeatItemClick(UiSeatModel model, int position) {
        // Viewer path of onSeatClicked, with position as the tapped seat. Tapping a used seat
        // opens that user's card and tracks my seat, the target seat and its user.
        VoiceSeatInfo.SeatStatus seatStatus = model.getSeatStatus();
        VoiceSeatInfo.SeatStatus emptyStatus = VoiceSeatInfo.SeatStatus.SeatStatusEmpty;
        if (seatStatus != emptyStatus && model.getSeatStatus() != VoiceSeatInfo.SeatStatus.SeatStatusLocking) {
            if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                showUserCard(model.getUserId());
                LiveRoomInfoManager roomInfoManager = LiveRoomInfoManager.getInstance();
                int mySeatId = roomInfoManager.getCurrentUserSeatIndex();
                int toSeatId = roomInfoManager.getSeatIndexOfSeat(model.getSeatModel());
                String toAfid = roomInfoManager.getSeatUserId(model.getSeatModel());
                HashMap<String, String> params = new HashMap<>();
                params.put("seat_id", "" + mySeatId);
                params.put("to_afid", toAfid);
                params.put("to_seat_id", "" + toSeatId);
                LiveEventTracker.getInstance().trackButtonClickWithParams(21003, params);
            }
        } else {
            // Only a user not yet on a seat who taps an empty seat needs the mic permission first.
            // The result is handled asynchronously by onSeatMicPermissionResult. Locked seats, or
            // users already seated, call takeSeat directly.
            if (model.getSeatStatus() == emptyStatus && !roomDelegate.isUserInSeat(LiveUserInfoManager.getCurrentUserId())) {
                requestPermission(new String[]{"android.permission.RECORD_AUDIO"},
                        granted -> dispatchMicPermissionResult(this, position, (Boolean) granted));
            } else {
                roomDelegate.onSeatClickByUser(model);
            }
            // Empty seat taps are tracked whether or not the permission was needed.
            if (model.getSeatStatus() == emptyStatus) {
                LiveEventTracker.getInstance().trackButtonClick(21009);
            }
        }
    }

    private void showFortuneBox(long time, String resourceId) {
        // Tracks an impression, shows the entrance and installs the fortune box callback that
        // hides it once no box is left.
        LiveEventTracker.getInstance().trackBuoyImpress(EventParamsBuilder.create()
                .put("room_id", String.valueOf(roomDelegate.getRoomInfo().getRoomId()))
                .put("room_number", String.valueOf(roomDelegate.getRoomInfo().getRoomNumber()))
                .put("resource_id", resourceId)
                .put("resource_type", "operate")
                .put("rank", String.valueOf(1))
                .setSource("boxClaim")
                .build("resource_buoy_impress", 3));
        fortuneBoxView.setVisibility(View.VISIBLE);
        fortuneBoxCallback = new ValueCallback2() {
            @Override
            public void onValue(Object value) {
                try {
                    // a count of 0 means no box is left to claim
                    if (value != null && Integer.parseInt(value.toString()) == 0) {
                        fortuneBoxView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    String tag = LiveRoomFragment.this.tag;
                }
            }
        };
        fortuneCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fortuneBoxView.setVisibility(View.GONE);
            }
        });
        // With looping enabled the Lottie entrance repeats forever (-1); otherwise it plays once.
        if (CommonUtils.isAnimationLoopEnabled()) {
            fortuneAnimView.setRepeatCount(-1);
        } else {
            fortuneAnimView.setRepeatCount(0);
        }
        // A running animation is paused before the new composition is set.
        if (fortuneAnimView.isAnimating()) {
            fortuneAnimView.pauseAnimation();
        }
        fortuneAnimView.setAnimation(com.belnelin.drarelia.R.raw.fortune_box_entrance);
        fortuneAnimView.playAnimation();
        // Clicks are throttled to one per second, so a double tap opens one dialog.
        ViewClicks.clicks(fortuneAnimView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> onFortuneBoxClick(o));
    }

    static int getRefreshInterval(LiveRoomFragment fragment) {
        // Each call steps the countdown in nextSeatIndex, so it must run once per tick.
        return fragment.nextSeatIndex();
    }

    private void onBottomGameChanged(LiveGameListItemBean bean) {
        if (isAdded() && !isDetached()) {
            RoomBottomView view = bottomView;
            if (view != null) {
                view.setGameMinimizeIcon(bean);
            }
        }
    }

    /**
     * Same behaviour as RoomEventCallback: a weakly held fragment and an early return once it is
     * detached or not added.
     */
    private static class LiveActivityCallback implements LiveActivityListener {
        private final WeakReference<LiveRoomFragment> activityRef;

        public LiveActivityCallback(LiveRoomFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean data) {
            LiveRoomFragment fragment = activityRef.get();
            if (fragment == null || fragment.isDetached() || !fragment.isAdded()) {
                // Fragment 已销毁或分离，忽略回调
                return;
            }
            if (data != null) {
                // 延迟发送消息
                LiveRoomFragment.getHandler(fragment).sendEmptyMessageDelayed(
                        LiveRoomFragment.getWelcomeDelay(fragment),
                        LiveRoomFragment.getDelayMillis(fragment)
                );
            }
        }

        @Override
        public void onActivityClicked(LiveActivityBean activityBean) {
            LiveRoomFragment fragment = activityRef.get();
            if (fragment == null || fragment.isDetached() || !fragment.isAdded()) {
                return;
            }
            LiveRoomFragment.dispatchActivityEntry(fragment, activityBean);
        }
    }

    private void handleSeatClick(UiSeatModel model, int position) {
        // Owner path of onSeatClicked, where position is the tapped seat index. Locked seats only
        // show a toast.
        if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking) {
            LogUtil.d("live_tag", "\u8be5\u5ea7\u4f4d\u5df2\u9501\u5b9a");
            showToast(getResources().getString(com.belnelin.drarelia.R.string.Live_room_connet_taplock));
        } else {
            VoiceSeatInfo.SeatStatus seatStatus = model.getSeatStatus();
            VoiceSeatInfo.SeatStatus emptyStatus = VoiceSeatInfo.SeatStatus.SeatStatusEmpty;
            if (seatStatus == emptyStatus) {
                // Taking an empty seat needs a login and an unmuted user; seat 0 is blocked while
                // the leader game is showing.
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
                    return;
                }
                if (roomDelegate.checkUserMuted()) {
                    return;
                }
                if (position == 0) {
                    LiveLeaderCCRoomView view = leaderCCRoomView;
                    if (view != null && view.isGameShowing()) {
                        return;
                    }
                }
                int mySeatIndex = LiveRoomInfoManager.getInstance().getCurrentUserSeatIndex();
                // A host not yet on a seat asks for the mic first; a seated host moves through
                // onSeatClickByHost.
                if (LiveRoomState.getInstance().isRoomHost()) {
                    if (!roomDelegate.isUserInSeat(LiveUserInfoManager.getCurrentUserId())) {
                        requestPermission(new String[]{"android.permission.RECORD_AUDIO"},
                                granted -> dispatchTakeSeatMicPermissionResult(this, position, (Boolean) granted));
                    } else {
                        roomDelegate.onSeatClickByHost(model);
                    }
                } else if (roomDelegate.getRoomInfo() != null && roomDelegate.getRoomInfo().getInviteSetBean() != null
                        && roomDelegate.getRoomInfo().getInviteSetBean().isFree && mySeatIndex == 0) {
                    // In free invite mode with mySeatIndex 0, the mic is asked for when the model
                    // has an available index and the tapped seat is really empty; otherwise the
                    // delegate handles the tap.
                    LantaRenModel roomModel = roomDelegate.getLantaRenModel();
                    int availableIndex = roomModel != null ? roomModel.getAvailableIndex() : -1;
                    VoiceSeatInfo seatInfo = model.getSeatModel();
                    if (ObjectUtils.isNotNull(seatInfo) && availableIndex > -1 && emptyStatus == seatInfo.getStatus()) {
                        requestPermission(new String[]{"android.permission.RECORD_AUDIO"},
                                granted -> onEmptySeatMicPermissionResult(position, (Boolean) granted));
                    } else {
                        roomDelegate.onSeatClickByUser(model);
                    }
                } else {
                    roomDelegate.onSeatClickByUser(model);
                }
                HashMap<String, String> map = new HashMap<>();
                // Tracking differs: mySeatIndex 0 sends a make-click event with both seats, other
                // indexes a simple event.
                if (mySeatIndex == 0) {
                    map.put("seat_id", "" + mySeatIndex);
                    map.put("to_seat_id", "" + position);
                    LiveEventTracker.getInstance().trackEvent(21008,
                            EventParamsBuilder.create().setItem("plus").setParams(map).build("button_make_click", 3));
                } else {
                    map.put("seat_id", "" + mySeatIndex);
                    map.put("to_seat_id", "" + position);
                    LiveEventTracker.getInstance().trackSimpleEvent(21009);
                }
            } else if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                // The current user's own seat opens their own card; any other used seat opens that
                // user's card.
                if (!TextUtils.isEmpty(model.getUserId())
                        && model.getUserId().equals(LiveUserInfoManager.getCurrentUser() != null
                        ? LiveUserInfoManager.getCurrentUser().getUserId() : "")) {
                    if (LiveUserInfoManager.getCurrentUser() != null) {
                        showUserCard(LiveUserInfoManager.getCurrentUser().getUserId());
                    }
                } else {
                    showUserCard(model.getUserId());
                }
                LiveRoomInfoManager roomInfoManager = LiveRoomInfoManager.getInstance();
                int mySeatIndex = roomInfoManager.getCurrentUserSeatIndex();
                int toSeatIndex = roomInfoManager.getSeatIndexOfSeat(model.getSeatModel());
                String toAfid = roomInfoManager.getSeatUserId(model.getSeatModel());
                HashMap<String, String> map = new HashMap<>();
                map.put("seat_id", "" + mySeatIndex);
                map.put("to_afid", toAfid);
                map.put("to_seat_id", "" + toSeatIndex);
                LiveEventTracker.getInstance().trackEvent(21003, map);
            }
        }
    }

    private void showSendGiftDialog(String receiverId, String source) {
        // Height handed to the gift dialog: game mode uses 269 + 45 dp; otherwise the message area
        // height + 45 dp, or half the screen + 100 dp while the leader game view is open. Example:
        // a 2400 px screen at density 3 gives 1200 + 300 = 1500 px.
        int titleHeight = titleBar.getMeasuredHeight();
        int dialogHeight;
        if (LiveRoomState.getInstance().isGameMode()) {
            dialogHeight = DisplayUtils.dpToPx(269.0F) + CommonUtils.dpToPx(45.0F);
        } else {
            dialogHeight = contentLayout.getMeasuredHeight() + CommonUtils.dpToPx(45.0F);
            LiveLeaderCCRoomView view = leaderCCRoomView;
            if (view != null && !view.isMinimized()) {
                dialogHeight = CommonUtils.getScreenHeight() / 2 + CommonUtils.dpToPx(100.0F);
            }
        }
        LiveSendGiftDialog.newInstance(receiverId, dialogHeight, titleHeight, baseDialog, comeFrom, source)
                .showDialog(getChildFragmentManager());
        // The recharge-complete source is consumed by the first dialog.
        if (comeFrom == EnterLiveRoomOtherParams.from_liveRecharge_complete_dialog) {
            comeFrom = 0;
        }
    }

    static void doLoadTopHostList(LiveRoomFragment fragment) {
        fragment.loadTopHostList();
    }

    private void updateLeaderCCGame(LiveGameListItemBean gameBean) {
        if (isAdded() && !isDetached()) {
            LiveLeaderCCRoomView view = leaderCCRoomView;
            if (view != null) {
                view.bindGame(gameBean, false);
            }
        }
    }

    static void doHandleGiftEffect(LiveRoomFragment fragment, LiveChatroomGift gift, String path) {
        fragment.handleMysteryGift(gift, path);
    }

    private void stopGameWeb(String reason) {
        if (isAdded() && !isDetached()) {
            LiveLantaRenGameWebView view = gameWebView;
            if (view != null && view.hasGameLoaded()) {
                gameWebView.closeGame();
            }
        }
    }

    private void onGiftAnimEnd(LiveChatroomGift gift) {
        // Gifts with receivers fly to their mic seats, except type 2; all others free the queue at
        // once.
        if (giftToMicView != null && gift != null && !TextUtils.isEmpty(gift.getBelongIds()) && gift.type != 2) {
            giftToMicView.playGift(gift);
        } else {
            GiftPlayQueue queue = this.giftQueue;
            if (queue != null) {
                queue.setPlayingOnMain(false);
            }
        }
    }

    private void openHostFansClub() {
        LogUtil.d("live_tag",
                "\u4e3b\u64ad\u70b9\u51fb\u8fdb\u5165\u4e3b\u64ad\u7c89\u4e1d\u56e2\u8be6\u60c5\u9875\u9762");
        // The host fans club dialog is created once with the room info of that moment.
        if (fansClubDialog == null) {
            Bundle bundle = new Bundle();
            LantaRenBean.LantaRen room = roomDelegate.getRoomInfo();
            if (room != null) {
                bundle.putSerializable("VOICE_ROOM_INFO", room);
            }
            fansClubDialog = HostFansClubDetailDialog.newInstance(bundle);
            fansClubDialog.setCallback((type, value) -> showSeatDialog(type, value));
        }
        fansClubDialog.showDialog(getChildFragmentManager());
    }

    static void doRefreshRoomInfo(LiveRoomFragment fragment) {
        fragment.refreshRoomInfo();
    }

    /**
     * Steps the seat index down by one and wraps it back to 4 once it leaves the range 0..4.
     */
    private int nextSeatIndex() {
        // Example from the start value 4: calls return 3, 2, 1, 0, then -1 falls outside the range
        // and resets to 4.
        int index = maxSeats - 1;
        maxSeats = index;
        if (index < 0 || index > 4) {
            maxSeats = 4;
        }
        return maxSeats;
    }

    private void submitRoomPassword(String password) {
        // Retries entering this room with the typed password.
        LantaRenDelegate delegate = roomDelegate;
        if (delegate != null) {
            delegate.enterRoom(roomId, password);
        }
    }

    static void doUpdateRoomHeader(LiveRoomFragment fragment) {
        fragment.applyGradientColors();
    }

    private void cancelRoomPassword(String value) {
        LantaRenDelegate delegate = roomDelegate;
        if (delegate != null) {
            delegate.leaveRoomAndFinish("live_input_room_password_cancel");
        }
    }

    static void doInitRoomListeners(LiveRoomFragment fragment) {
        fragment.registerEventObservers();
    }

    private void onDressUpdated(LiveUpdateDressInfo info) {
        LantaRenDelegate delegate = roomDelegate;
        if (delegate != null) {
            delegate.refreshUserInfo();
        }
        if (seatAdapter != null) {
            seatAdapter.notifyDataSetChanged();
        }
    }

    static void doGiftAnimEnd(LiveRoomFragment fragment, LiveChatroomGift gift) {
        fragment.onGiftAnimEnd(gift);
    }

    public static Fragment newInstance(String groupId, boolean isFirst, int comeFrom) {
        // Arguments read back by initViews: room id, entry source and create flag.
        Bundle bundle = new Bundle();
        bundle.putString("ROOM_ID", groupId);
        bundle.putInt("COME_FROM", comeFrom);
        bundle.putBoolean("KEY_IS_CREATE", isFirst);
        Fragment fragment = new LiveRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onHostClose(String value) {
        // Triggered by the password-cancel key: tracks a host close and releases the player.
        trackRoomClose("1", "host_close");
        LivePlayerManager.getInstance().release();
    }

    private void playGiftAnim(LiveChatroomGift gift, String path) {
        // Null gifts only free the queue.
        if (gift != null) {
            // Without receivers the gift targets its receive id, stored as a one-element JSON list
            // so the fly-to-mic step has a target.
            if (TextUtils.isEmpty(gift.getBelongIds())) {
                List<String> list = new ArrayList<>();
                list.add(gift.getReceiveId());
                gift.setBelongIds(JsonUtils.toJson(list));
            }
            // Merged effects play once for the whole count and zero the remaining count;
            // shouldnotPlay skips them and frees the queue. Otherwise each play uses one: a count
            // of 3 with nothing remaining leaves 2.
            if (gift.getMergeEffect() == 1) {
                if (gift.getShouldnotPlay() == 1) {
                    GiftPlayQueue queue = this.giftQueue;
                    if (queue != null) {
                        queue.setPlayingOnMain(false);
                    }
                    return;
                }
                if (!TextUtils.isEmpty(gift.getBelongIds())) {
                    giftToMicView.preloadGiftIcon(gift.getGiftIcon());
                }
                giftAnimView.setLoop(1);
                gift.setRemainPlayCount(0);
            } else {
                if (!TextUtils.isEmpty(gift.getBelongIds())) {
                    giftToMicView.preloadGiftIcon(gift.getGiftIcon());
                }
                giftAnimView.setLoop(1);
                gift.setRemainPlayCount((gift.getRemainPlayCount() > 0 ? gift.getRemainPlayCount() : gift.getGiftCount()) - 1);
            }
            // Effect gifts play the file once, muted when room audio is muted; start marks the
            // slot busy, and completion or failure both go to onGiftAnimEnd. Gifts without an
            // effect use the static view, which reports back through onGiftShown and onGiftHidden.
            if (gift.isPlayGiftEffect()) {
                giftAnimView.setMute(LiveRoomState.getInstance().isAudioMuted());
                giftAnimView.startPlay(new File(path));
                giftAnimView.setAnimListener(new IAnimListener() {
                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        new StringBuilder().append("onFailed: \u64ad\u653e\u5931\u8d25...errorType = ").append(errorType)
                                .append("---errorMsg = ").append(errorMsg);
                        LiveRoomFragment.doGiftAnimEnd(LiveRoomFragment.this, gift);
                    }

                    @Override
                    public void onVideoComplete() {
                        LiveRoomFragment.doGiftAnimEnd(LiveRoomFragment.this, gift);
                    }

                    @Override
                    public void onVideoStart() {
                        if (LiveRoomFragment.getGiftQueue(LiveRoomFragment.this) != null) {
                            LiveRoomFragment.getGiftQueue(LiveRoomFragment.this).setPlayingOnMain(true);
                        }
                    }

                    @Override
                    public boolean onVideoConfigReady(AnimConfig config) {
                        return true;
                    }

                    @Override
                    public void onVideoDestroy() {
                    }

                    @Override
                    public void onVideoRender(int frameIndex, AnimConfig config) {
                    }
                });
            } else {
                LiveStaticGiftAnimView view = staticGiftAnimView;
                if (view != null) {
                    view.showGift(gift);
                } else {
                    GiftPlayQueue queue = this.giftQueue;
                    if (queue != null) {
                        queue.setPlayingOnMain(false);
                    }
                }
            }
        } else {
            GiftPlayQueue queue = this.giftQueue;
            if (queue != null) {
                queue.setPlayingOnMain(false);
            }
        }
    }

    static void doShowMysteryGift(LiveRoomFragment fragment, LiveChatroomGift gift) {
        fragment.showMysteryStaticImage(gift);
    }

    static void doPlayGiftAnim(LiveRoomFragment fragment, LiveChatroomGift gift, String path) {
        fragment.playGiftAnim(gift, path);
    }

    private void refreshBottomMore(String value) {
        RoomBottomView view = bottomView;
        if (view != null) {
            view.refreshMoreIcon();
        }
    }

    private void showGuide(Group guideGroup, View guideRoot) {
        // Second guide step, anchored to the message list item at layout position 1. The top sits
        // 23 dp above the item less the status bar, and the line is 30 dp in from the item's start
        // edge, mirrored in RTL. If the item cannot be located, the guide is hidden and marked
        // done so it is not offered again.
        if (ObjectUtils.isNotNull(messageParentView.getCurRecyclerView())) {
            RecyclerView.ViewHolder holder = messageParentView.getCurRecyclerView().findViewHolderForLayoutPosition(1);
            if (ObjectUtils.isNotNull(holder)) {
                View itemView = holder.itemView;
                if (ObjectUtils.isNotNull(itemView)) {
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    if (location[0] != 0) {
                        int itemY = location[1];
                        if (itemY != 0) {
                            int topMargin = itemY - DisplayUtils.dpToPx(23.0F) - StatusBarUtils.getStatusBarHeight(requireContext());
                            View guideLine = findView(com.belnelin.drarelia.R.id.v_guide_second_line);
                            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
                            if (CommonUtils.isRtl(getContext())) {
                                layoutParams.setMargins(0, topMargin,
                                        ScreenSizeUtils.getScreenWidth() - location[0] - itemView.getWidth() + DisplayUtils.dpToPx(30.0F),
                                        0);
                            } else {
                                layoutParams.setMargins(location[0] + DisplayUtils.dpToPx(30.0F), topMargin, 0, 0);
                            }
                            guideLine.setLayoutParams(layoutParams);
                            guideGroup.setVisibility(View.VISIBLE);
                            int[] referencedIds = guideGroup.getReferencedIds();
                            for (int index = 0; index < referencedIds.length; index++) {
                                findView(referencedIds[index]).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Any tap on the second step closes the guide for good.
                                        guideGroup.setVisibility(View.GONE);
                                        guideRoot.setVisibility(View.GONE);
                                        SharedPrefsUtils.putDefaultBoolean("live_guide", true);
                                    }
                                });
                            }
                            return;
                        }
                    }
                    guideRoot.setVisibility(View.GONE);
                    SharedPrefsUtils.putDefaultBoolean("live_guide", true);
                } else {
                    guideRoot.setVisibility(View.GONE);
                    SharedPrefsUtils.putDefaultBoolean("live_guide", true);
                }
            } else {
                guideRoot.setVisibility(View.GONE);
                SharedPrefsUtils.putDefaultBoolean("live_guide", true);
            }
        }
    }

    static void doUpdateSeatView(LiveRoomFragment fragment, int index) {
        fragment.refreshSeatItem(index);
    }

    private void loadTopHostList() {
        // Disposes an unfinished earlier request; the new subscription is stored in onSubscribe.
        // An empty list or an error hides the top strip.
        Disposable disposable = this.topHostDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.topHostDisposable.dispose();
        }
        ApiManager.getLiveService().getLiveRoomTopHostList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseBean>() {
            @Override
            protected void onDone(BaseBean bean) {
                List data = (List) bean.getData();
                if (ObjectUtils.isNotEmpty(data)) {
                    LiveRoomFragment.getTopRankLayout(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                    LiveRoomFragment.getRankTopAdapter(LiveRoomFragment.this).setList(data);
                } else {
                    LiveRoomFragment.getTopRankLayout(LiveRoomFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            protected void onException(ResultException e) {
                LiveRoomFragment.getTopRankLayout(LiveRoomFragment.this).setVisibility(View.GONE);
                new StringBuilder().append("onException: get live room top list failed... code:").append(e.getCode())
                        .append(" msg:").append(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                LiveRoomFragment.setTopHostDisposable(LiveRoomFragment.this, d);
            }
        });
    }

    private void updateLuckyGiftScreen(String value) {
        // The lucky gift screen runs only while LiveRoomState reports pending gifts.
        if (LiveRoomState.getInstance().hasPendingGifts()) {
            LiveLuckyGiftScreenParentView view = luckyGiftView;
            if (view != null) {
                view.resume();
            }
        } else {
            LiveLuckyGiftScreenParentView view = luckyGiftView;
            if (view != null) {
                view.suspend();
            }
        }
    }

    static void doSetMicOpened(LiveRoomFragment fragment, boolean opened) {
        fragment.updateVolumeStatus(opened);
    }

    private void showLuckyGift(LiveChatroomGift gift) {
        LuckyGiftUtils.showLuckyGiftIfFan(gift, luckyGiftView);
    }

    private void queryLatestCount(long since) {
        // Asks for the count of messages since the last read time; a positive result goes on the
        // more button. Each result disposes the stored subscription, and UI changes are skipped
        // once the top activity is gone.
        ApiManager.getLiveService().latest(since, roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseBean>() {
            @Override
            protected void onDone(BaseBean bean) {
                LiveRoomFragment.getLatestDisposable(LiveRoomFragment.this).dispose();
                if (ActivityStack.getInstance().getTopActivity() != null
                        && !ActivityStack.getInstance().getTopActivity().isDestroyed()) {
                    Object data = bean.data;
                    if (data != null && ((Integer) data).intValue() > 0) {
                        LiveRoomFragment.getBottomView(LiveRoomFragment.this).setMoreStatus((Integer) data);
                    }
                }
            }

            @Override
            protected void onException(ResultException e) {
                LiveRoomFragment.getLatestDisposable(LiveRoomFragment.this).dispose();
                if (ActivityStack.getInstance().getTopActivity() != null
                        && !ActivityStack.getInstance().getTopActivity().isDestroyed()) {
                    ToastUtil.show(e.getDesc());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                LiveRoomFragment.setLatestDisposable(LiveRoomFragment.this, d);
            }
        });
    }

    static void doUpdateTopBar(LiveRoomFragment fragment) {
        fragment.updateDrawSize();
    }

    private void adjustSeatHeight(ConstraintLayout layout) {
        // Caps the message area: limit = (layout height + status bar) / 3 + 60 dp. If the message
        // area is taller, the container below gets what is left. Example at density 3, layout 2200
        // px, status bar 100 px: total 2300, limit 766 + 180 = 946; with the container top at 600,
        // 2300 - 100 - 946 - 600 - 60 = 594 applies only if larger than the current height.
        if (messageContainer != null && getHostActivity() != null) {
            int statusBarHeight = ScreenMetrics.getStatusBarHeight(getHostActivity());
            int totalHeight = layout.getHeight() + statusBarHeight;
            int limitHeight = totalHeight / 3 + DisplayUtils.dpToPx(60.0F);
            if (contentLayout.getHeight() > limitHeight) {
                int newHeight = totalHeight - statusBarHeight - limitHeight - messageContainer.getTop() - DisplayUtils.dpToPx(20.0F);
                if (newHeight > messageContainer.getHeight()) {
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) messageContainer.getLayoutParams();
                    layoutParams.height = newHeight;
                    messageContainer.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * The gift is flagged for a delayed hide before the show event, and the event is posted even
     * for a null gift. The hide event is posted on the main thread after the delay, without
     * blocking.
     */
    private void showMysteryStaticImage(LiveChatroomGift gift) {
        if (gift != null) {
            gift.setNeedHideMysteryImageDelay(true);
        }
        LiveEventBus.get("live_event_show_mystery_static_img").post(gift);
        // Keeps the image visible for 1.5 s before hiding it again
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> LiveEventBus.get("live_event_hide_mystery_static_img").post(gift), 1500L);
    }

    static void doUpdateBottomBar(LiveRoomFragment fragment) {
        fragment.refreshBottomView();
    }

    private void onRecordAudioPermission(int position, Boolean granted) {
        // Granted applies for the given seat; a denial is only logged.
        if (granted) {
            roomDelegate.applySeat(position);
        } else {
            LogUtil.d("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650");
        }
    }

    static void doUpdateSeatArea(LiveRoomFragment fragment) {
        fragment.adjustSeatHeight(fragment.rootLayout);
    }

    private ShareLiveData createShareData() {
        // Returns null without room info; showShareDialog then opens nothing.
        LantaRenBean.LantaRen roomInfo = roomDelegate.getRoomInfo();
        if (roomInfo == null) {
            return null;
        }
        ShareLiveData shareLiveData = new ShareLiveData();
        shareLiveData.setShareUserId(LiveUserInfoManager.getCurrentUserId());
        shareLiveData.setHostId(roomDelegate.getHostUserId());
        shareLiveData.setHostName(roomInfo.getHostName());

        shareLiveData.setRoomId(roomId);
        shareLiveData.setRoomName(roomInfo.getRoomName());
        shareLiveData.setThemePictureUrl(roomInfo.getThemePictureUrl(), SHARE_NOTE_SIZE_LIMIT);
        shareLiveData.setShareNoteUrl(roomInfo.getThemePictureUrl());

        String hostCover = "";
        if (roomInfo.getHostUserInfo() != null) {
            hostCover = roomInfo.getHostUserInfo().getIconMagicUrl();
        }
        shareLiveData.setHostCover(hostCover);
        shareLiveData.setDesc("");
        shareLiveData.setLiveShareType(1);
        return shareLiveData;
    }

    private void handleMysteryGift(LiveChatroomGift chatroomGift, String levelUrl) {
        // Only the current user's own mystery gift, not yet opened, gets the opening animation;
        // everything else plays directly. The flag is set first, so a replay of the same gift
        // skips the opening.
        if (chatroomGift == null
                || !chatroomGift.isFromMystery()
                || chatroomGift.isPlayOpenMysteryAnim()
                || TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                || !TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), chatroomGift.getUserInfoId())) {
            playGiftAnim(chatroomGift, levelUrl);
            return;
        }
        chatroomGift.setPlayOpenMysteryAnim(true);
        // Look up the cached effect file of the gift inside the mystery box
        String effectFilePath = null;
        GiftBean giftBean;
        // The inner gift's effect comes from the mystery gift JSON; missing or unparsable info
        // leaves no file.
        if (!TextUtils.isEmpty(chatroomGift.getMysteryGiftsInfo())) {
            giftBean = JsonUtils.fromJson(chatroomGift.getMysteryGiftsInfo(), GiftBean.class);
            if (giftBean != null) {
                effectFilePath =
                        GiftDownloader.getInstance().findCachedFile(giftBean.getAndroidEffectUrl());
            }
        }
        // The revealed gift's image is loaded into the still hidden frame.
        LiveEventBus.get("live_event_loading_mystery_static_img").post(chatroomGift);

        // Play the mystery box opening animation when the effect file is available
        if (!TextUtils.isEmpty(effectFilePath)) {
            // Plays once and follows the room's current mute state. GiftAnimListener gets the
            // same gift and levelUrl so it can continue the chain when playback ends.
            giftAnimView.setLoop(1);
            giftAnimView.setMute(LiveRoomState.getInstance().isAudioMuted());
            File videoFile = new File(effectFilePath);
            giftAnimView.startPlay(videoFile);
            giftAnimView.setAnimListener(new GiftAnimListener(this, chatroomGift, levelUrl));
        } else {
            // Without the opener file the revealed image shows briefly and the gift plays at once.
            showMysteryStaticImage(chatroomGift);
            playGiftAnim(chatroomGift, levelUrl);
        }
    }

    private void showRoomDialog() {
        // Song queue dialog: closing it opens the song picker, and dismissing it opens the room
        // settings dialog built below.
        SydaToDialog queueDialog = SydaToDialog.newInstance(this.roomId, roomDelegate.getHostUserId());
        queueDialog.showDialog(getChildFragmentManager());
        queueDialog.setCloseCallback(() -> openAddSongs());

        LiveSettingDialog settingDialog = new LiveSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ROOM_ID, roomDelegate.getRoomId());
        settingDialog.setArguments(bundle);
        queueDialog.setDismissCallback(() -> showSettingDialog(settingDialog));
    }

    static void dispatchToolSwitch(LiveRoomFragment fragment, boolean enabled) {
        // Tool 0: enabled turns local video on, disabled mutes it.
        fragment.roomDelegate.muteLocalVideo(!enabled);
    }

    private void onInviteClicked(Boolean confirm) {
        showRoomDialog();
    }

    private void releaseRoomResources() {
        // Teardown shared by resetRoomView and closeRoom; it ends by finishing the activity. The
        // steps run in order inside one try, so an exception skips the rest silently.
        try {
            if (getView() != null && pendingTask != null) {
                getView().removeCallbacks(pendingTask);
                pendingTask = null;
            }
            // Hosts stop local media before the lifecycle finish event and leaving the room.
            if (roomDelegate.isHost()) roomDelegate.stopLocalMedia();

            if (ObjectUtils.isNotNull(roomDelegate))
                roomDelegate.getRoomLifecycle().dispatch(RoomLifecycle.Event.ON_FINISH);

            if (ObjectUtils.isNotNull(roomDelegate)) {
                LiveRoomView liveLaunch = roomDelegate.getLiveLaunch();
                if (ObjectUtils.isNotNull(liveLaunch)) {
                    liveLaunch.leaveRoom();
                }
            }
            // Callbacks on the application handler are removed one by one and then all at once;
            // removeCallbacksAndMessages(null) clears every pending item on that handler.
            Handler handler = MusicApplication.getHandler();
            if (ObjectUtils.isNotNull(pendingRunnable) && ObjectUtils.isNotNull(handler))
                handler.removeCallbacks(pendingRunnable);
            if (autoHideRunnable != null) {
                handler.removeCallbacks(autoHideRunnable);
                autoHideRunnable = null;
            }

            if (delayedRunnable != null) {
                handler.removeCallbacks(delayedRunnable);
                delayedRunnable = null;
            }

            if (ObjectUtils.isNotNull(recyclerView) && ObjectUtils.isNotNull(layoutListener))
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            GiftTaskManager.getInstance().stopTimer();
            if (publicGiftView != null) {
                publicGiftView.reset();
            }
            LiveGiftClickManager.getInstance().destroy();

            if (publicEnterView != null) {
                publicEnterView.release();
            }
            LiveGiftQueue.getInstance().clear();

            if (luckyGiftView != null) {
                luckyGiftView.release();
            }
            LiveRechargeManager.getInstance().release();
            LiveRechargeWebViewUtil.getInstance().reset();

            // requireActivity throws if the fragment is not attached, and the cast expects a
            // LantaRenActivity host. Either failure ends the teardown through the catch.
            UIStack.getInstance().remove((LantaRenActivity) requireActivity());
            CompositeDisposable disposable = roomDelegate.getDisposables();
            if (disposable != null) {
                LogUtil.log("live_tag", "销毁房间其他监听...");
                disposable.dispose();
            }

            CompositeDisposable eventDisposable = roomDelegate.getRoomEventDisposables();
            if (eventDisposable != null) {
                LogUtil.log("live_tag", "销毁房间的事件监听...");
                eventDisposable.dispose();
            }
            GiftManager.getInstance().reset();
            WishListManager.getInstance().dispose();
            // Collapses the input and returns the message area before the activity finishes.
            hideInputAndMessages();

            Activity activity = getHostActivity();
            if (activity != null) {
                KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
                activity.finish();
            }
            if (messageParentView != null) {
                messageParentView.refreshAdapters();
            }
            if (disposable2 != null) {
                disposable2.dispose();
                disposable2 = null;
            }

            FirstRechargeManager.getInstance().reset();
            if (giftFrame != null) {
                if (bannerRunnable != null) {
                    giftFrame.removeCallbacks(bannerRunnable);
                    bannerRunnable = null;
                }
            }
            // Global room state is reset for the next room.
            LiveRoomState.getInstance().setAudienceCount(0L);
            LiveBeautyManager.getInstance().reset();
        } catch (Exception e) {

        }
    }

    static void dispatchVideoMirror(LiveRoomFragment fragment, boolean enabled) {
        fragment.setLocalMirror(enabled);
    }

    private void onMusicPlayingChanged(Boolean playing) {
        // Only a stop matters: the host tells the room, a viewer leaves.
        if (!playing) {
            if (roomDelegate != null) {
                if (roomDelegate.isHost()) {
                    roomDelegate.sendRoomEvent("1", "music_control");
                } else {
                    roomDelegate.leaveRoomAndFinish(LIVE_BP_PLAYING);
                }
            }
        }
    }

    public static void dispatchSpeakPermissionResult(LiveRoomFragment fragment, int seatIndex, Boolean granted) {
        fragment.onUpMicPermissionResult(seatIndex, granted);
    }

    static void dispatchVideoQuality(LiveRoomFragment fragment, boolean enabled) {
        fragment.applyVideoEncoding(enabled);
    }

    private void onMusicInfoChanged(LiveRoomMusicInfoBean musicInfo) {
        roomDelegate.sendMusicInfo(musicInfo);
    }

    public SeatAdapter2 getSeatAdapter() {
        return seatAdapter;
    }

    /**
      * Displays a toast built from a string resource formatted with one integer argument.
      *
      * @param resId The ID of the string resource containing an integer placeholder.
      * @param value The value substituted into the string resource.
      */
    public void showFormattedToast(int resId, int value) {
        // Uses the application context so it works even when detached; nothing shows without
        // resources.
        Context context = MusicApplication.getInstance();
        if (context == null || context.getResources() == null) {
            return;
        }
        String message = context.getResources().getString(resId, value);
        showToast(message);
    }

    @Override
    public void openGameList() {
        // The game hall opens only when neither game view had been minimized.
        boolean openHall = true;
        // Restore a minimized game instead of opening the game hall
        if (gameWebView != null && gameWebView.isGameMinimized()) {
            gameWebView.restoreGame();
            openHall = false;
        }
        if (leaderCCRoomView != null && leaderCCRoomView.isMinimized()) {
            leaderCCRoomView.restoreRoom();
            openHall = false;
        }
        if (openHall) {

            LiveGameHallDialog.newInstance(new LiveGameEvtParams().setEvtSource("room"))
                    .showDialog(getChildFragmentManager());
        }
    }

    @Override
    public void onInviteClick() {
        showShareDialog();
    }

    /**
      * Sends an invitation message.
      *
      * <p>Scenario: message to invite high-potential users
      *
      * @param userId user id
      * @param userName user name
      */
    public void sendInviteMessage(String userId, String userName) {
        // An empty id or name sends nothing. The content is @name plus the invite text, and the
        // mention entry 0##id##name starts with position 0, where the @ begins.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("@").append(userName).append(" ");
        builder.append(
                this.getString(com.belnelin.drarelia.R.string.live_room_invite_high_potential_user));
        RoomListener roomListener =
                new RoomListener() {

                    @Override
                    public void onEnterSeat() {
                        // Report user interaction events
                        InteractiveReportUtils.reportFirstInteractive(1);
                        InteractiveReportUtils.reportDailyUser();
                    }
                };

        // Create MentionedInfo
        MentionedInfo mentionedInfo = new MentionedInfo();
        mentionedInfo.setType(MentionedInfo.MentionedType.PART);
        // Build LiveChatroomTextMessage
        LiveChatroomTextMessage mentionMessage = new LiveChatroomTextMessage();
        // Build mentionedUserIdList (user ID + user name information)
        ArrayList<String> mentionedUserIdList = new ArrayList<>();
        mentionedUserIdList.add("0##" + userId + "##" + userName);
        mentionedInfo.setMentionedUserIdList(mentionedUserIdList);
        mentionMessage.setMentionedInfo(mentionedInfo);
        // Send text message
        mentionMessage.setContent(builder.toString());
        roomDelegate.sendChatMessage(mentionMessage, roomListener);
    }

    public void postRoomNotice(String text) {
        // The notice is applied on the next UI pass of the title bar.
        titleBar.post(() -> updateRoomNotice(text));
    }

    public void updateSeatOrder(int seatOrder) {
        // Hosts see the seat request count; moderators see it in their own slot; others see
        // nothing.
        if (roomDelegate.isHost()) {
            bottomView.setSeatOrderNumber(seatOrder);
            return;
        }
        if (roomDelegate.getRoomInfo() != null && roomDelegate.getRoomInfo().isModerator())
            bottomView.setModeratorSeatOrderNumber(seatOrder);
    }

    @Override
    public void onGiftHidden(LiveChatroomGift gift) {
        onGiftAnimEnd(gift);
    }

    public void requestRecordPermission() {
        // Asks for the mic only when the model has an available seat (index above -1), then enters
        // that seat if granted.
        int seatIndex = roomDelegate.getLantaRenModel().getAvailableIndex();
        if (seatIndex > -1) {
            requestPermission(
                    new String[] {PERMISSION_RECODE_AUDIO},
                    result -> dispatchSpeakPermissionResult(this, seatIndex, (Boolean) result));
        }
    }

    public void showResourceBuoy(LiveResourceDetailBean data) {
        // Null data hides the launcher; otherwise an impression is tracked and the launcher shows
        // the resource.
        if (ObjectUtils.isNotNull(data)) {
            if (roomDelegate != null && roomDelegate.getRoomInfo() != null) {
                LiveEventTracker.getInstance()
                        .trackBuoyImpress(
                                EventParamsBuilder.create()
                                        .put("room_id", String.valueOf(roomDelegate.getRoomInfo().getRoomId()))
                                        .put("room_number", String.valueOf(roomDelegate.getRoomInfo().getRoomNumber()))
                                        .put("resource_id", String.valueOf(100001))
                                        .put("resource_type", "operate")
                                        .put("resource_link", data.getLink())
                                        .put("rank", String.valueOf(1))
                                        .setSource("roomPageRight1")
                                        .build("resource_buoy_impress", 3));
            }
            activityLauncher.setVisibility(View.VISIBLE);
            activityLauncher.setData(data, getHostActivity(), roomDelegate, getParentFragmentManager());
        } else {
            activityLauncher.setVisibility(View.GONE);
        }
    }

    public void updateSeatStatus(final int seatIndex, final boolean isOnline) {
        // Does nothing once the fragment has no activity.
        if (getHostActivity() == null) {
            return;
        }
        // Ensure operation on the main thread
        getHostActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (getMedalInfoView(LiveRoomFragment.this) != null) {
                                    getMedalInfoView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                                    getMedalInfoView(LiveRoomFragment.this).setData(seatIndex, isOnline);
                                }
                            }
                        });
    }

    @Override
    public void openTools() {
        BaseActivity context = (BaseActivity) getAttachedActivity();
        // One-shot callback, cleared on its first value. The value is ignored if the fragment is not
        // added, the activity is invalid or the value is not a ToolItem. Views that clear-screen
        // moved off screen come back before every tool action.
        baseDialog2 = new ValueCallback2() {
            @Override
            public void onValue(Object value) {
                baseDialog2 = null;
                if (!isAdded()
                        || ImageLoader.isContextInvalid(getHostActivity())
                        || !(value instanceof LiveVideoToolsDialog.ToolItem)) {
                    return;
                }
                LiveVideoToolsDialog.ToolItem item = (LiveVideoToolsDialog.ToolItem) value;

                resetViewPositions();
                int method = item.type;
                // Types: 0 video on or off, 1 camera facing, 2 mirror, 3 quality, where option 1
                // selects standard quality.
                switch (method) {
                    case 0:
                        dispatchToolSwitch(LiveRoomFragment.this, item.checked);
                        break;
                    // camera flip
                    case 1:
                        LiveRoomFragment.this.switchCameraFacing(item.checked);
                        break;
                    case 2:
                        dispatchVideoMirror(LiveRoomFragment.this, item.checked);
                        break;
                    case 3:
                        dispatchVideoQuality(LiveRoomFragment.this, item.selectedIndex == 1);
                        break;
                    default:
                        break;
                }
            }
        };
        LiveVideoToolsDialog.show(context, baseDialog2);
    }

    public void applyGradientColors() {
        // Both gradient stops get the start colour, so each strip renders as one flat colour; the
        // backgrounds must be GradientDrawables.
        gradientStartColor = Color.parseColor("#132930");
        gradientEndColor = Color.parseColor("#172227");
        GradientDrawable drawable = (GradientDrawable) gradientView.getBackground();
        drawable.setColors(new int[] {gradientStartColor, gradientStartColor});
        if (gradientStartColor != 0) gradientView.setBackground(drawable);
        if (bottomGradientView != null) {
            GradientDrawable bgDrawable = (GradientDrawable) bottomGradientView.getBackground();
            bgDrawable.setColors(new int[] {gradientStartColor, gradientStartColor});
            if (gradientStartColor != 0) bottomGradientView.setBackground(bgDrawable);
        }
    }

    public void applyBlurBackground(Drawable drawable) {
        try {
            // Only bitmap drawables are sampled; Palette generates asynchronously and calls
            // applySeatColor, and failures are swallowed.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                if (bd != null) {
                    Palette.Builder builder =
                            new Palette.Builder(bd.getBitmap());
                    builder.maximumColorCount(1);
                    builder.generate(result -> applySeatColor(result));
                }
            }
        } catch (Exception e) {
        }
    }

    public void showUserCard(String intimacyEnter) {
        // Empty ids, a missing delegate or a missing seat model show nothing; seated or not, the
        // same user card opens.
        if (ObjectUtils.isEmpty(intimacyEnter)) {
            return;
        }
        if (roomDelegate == null) {
            return;
        }
        if (roomDelegate.getLantaRenModel() == null) {
            return;
        }
        UiSeatModel userInfo = roomDelegate.getLantaRenModel().getSeatInfoByUserId(intimacyEnter);
        if (userInfo != null) {
            showInviteDialog(1, intimacyEnter);
        } else {
            showInviteDialog(1, intimacyEnter);
        }
    }

    public void startBlinkAnimation() {
        // Reset first so the blink restarts on every countdown tick.
        timeCountAnimation.reset();
        headerText.startAnimation(timeCountAnimation);
    }

    @Override
    public void openSeatOrder() {
        // The delegate shows the seat request list.
        roomDelegate.showRequestSeatDialog();
    }

    @Override
    public void onLordeRioNameChanged(String lordeRioName) {
        showUserCard(lordeRioName);
    }

    public void scheduleCheck() {
        // Starts the countdown: the first tick runs 1 s later.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
      * Switches between the front and the rear camera.
      *
      * @param front If true, it indicates switching to the front camera, otherwise it indicates the
      *     rear camera
      */
    protected void switchCameraFacing(boolean front) {
        if (deviceManager != null) {
            deviceManager.switchCamera(front);
            // When the rear camera is switched, the mirror image should not be applied
            if (!front) {
                trtcCloud.setVideoEncoderMirror(false);
                TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
                trtcCloud.setLocalRenderParams(params);
            }
            LiveRoomState.getInstance().setCameraFlipped(front);
        }
    }

    public void startTimeout(int timeout) {
        // Non-positive timeouts default to 3 minutes; 30 becomes 30000 ms. Only an already set
        // delayedRunnable is posted.
        long delayMillis = (timeout <= 0) ? 3 * 60 * 1000 : timeout * 1000;

        if (delayedRunnable != null) {
            MusicApplication.getHandler().postDelayed(delayedRunnable, delayMillis);
        }
    }

    @Override
    public void openGift(String userId2) {
        // No source is passed for gifts opened this way.
        showSendGiftDialog(userId2, "");
    }

    public boolean isEmojiLayoutVisible() {
        return inputText != null
                && inputText.getLayoutEmoji() != null
                && inputText.getLayoutEmoji().getVisibility() == View.VISIBLE;
    }

    public void setGameStatus2(int status) {
        if (bottomView != null) {
            bottomView.setGameStatus(status);
        }
    }

    /**
     * 延迟执行任务（主播不执行）
     *
     * @param delaySeconds 延迟秒数
     */
    public void scheduleDelayedRunnable(final int delaySeconds) {
        // Example: 5 seconds posts the runnable after 5000 ms; hosts and an unset runnable post
        // nothing.
        if (roomDelegate != null && roomDelegate.isHost()) {
            return;
        }
        if (delayedRunnable != null) {
            MusicApplication.getHandler().postDelayed(delayedRunnable, delaySeconds * 1000L);
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void setHostLevelData(Serializable data) {
        // Hosts of audio-media rooms never get level float data; only medal or live end data are
        // applied.
        if (LiveRoomState.getInstance().isAudioMedia()) {
            if (LiveRoomState.getInstance().isRoomHost()) {
                return;
            }
        }
        if (hostLevelFloatView != null) {
            if (data instanceof LantaRenBean.LantaRen.EntryRoomEffect.Medal) {
                hostLevelFloatView.setData((LantaRenBean.LantaRen.EntryRoomEffect.Medal) data);
            } else if (data instanceof LiveEndBean) {
                hostLevelFloatView.setData((LiveEndBean) data);
            }
        }
    }

    public void scheduleAutoHide() {
        // Posts the auto-hide action 10 s later when it has been set.
        if (autoHideRunnable != null) {
            MusicApplication.getHandler().postDelayed(autoHideRunnable, 10000L);
        }
    }

    public boolean isPkInProgress() {
        return pkView != null && pkView.isPkActive();
    }

    public void setHostWishData(LiveHostWishResponseBean wishData) {
        if (hostWishFloatView != null) {
            hostWishFloatView.setData(this, wishData);
        }
    }

    public void showGoToStartPosition() {
        // Needs enterParams, which the create flow has already checked before calling this.
        if (goToStartView != null) {
            goToStartView.attachActivity(getAttachedActivity(), roomDelegate, enterParams.getDefaultStartLivePosition()
            );
        }
    }

    /**
     * 每日排行榜数据
     */
    public void setDayRankData(RoomDayRankKvBean rankData) {
        // The queue is told whether the viewer is the host before the list gets the data.
        if (isDetached()) return;
        RoomDayRankQueue.getInstance().setDataLoading(roomDelegate.isHost());
        rankListView.setData(rankData, roomDelegate.isHost());
    }

    public boolean isPasswordDialogShowing() {
        // True only while the password dialog has been created and is showing.
        return passwordDialog != null && passwordDialog.getDialog() != null && passwordDialog.getDialog().isShowing();
    }

    public void scheduleHandlerCheck() {
        // Message code 2 makes the handler create the video room 5 s later.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 5000L);
        }
    }

    public void updateRedPoint(boolean show) {
        // The flag is stored in LiveRoomState and shown on the bottom bar and the level float.
        LiveRoomState.getInstance().setNotified(show);
        if (bottomView != null) {
            bottomView.setHostTaskRedPoint(show);
        }
        if (hostLevelFloatView != null) {
            hostLevelFloatView.setRedPointStatus(show);
        }
    }

    @Override
    public void onSeatClick(UiSeatModel seat, int clickType) {
        onSeatClicked(seat, clickType);
    }

    /**
     * 创建房间后的分享
     */
    public Disposable createShareSubscription() {
        // Needs a BaseActivity host. The share type comes from KEY_CREATE_ROOM_SHARE_TYPE, set by
        // onStartSucceeded; -1 means no share was chosen and returns null.
        if (!(getAttachedActivity() instanceof BaseActivity)) {
            return null;
        }
        int shareType = getAttachedActivity().getIntent().getIntExtra("KEY_CREATE_ROOM_SHARE_TYPE", -1);
        if (shareType != -1) {
            InteractiveReportUtils.reportFirstInteractive(3);
            return new LiveShareHelper().share(getAttachedActivity(), shareType, createShareData(), ((BaseActivity) getAttachedActivity()).getHelper());
        }
        return null;
    }

    public void setPkKvData2(LivePkKvInfoBean data) {
        if (pkView != null) {
            pkView.setPkKvData(data, roomId);
        }
    }

    public void setPkProgress2(LivePkProgressBean progressBean) {
        if (pkView != null) {
            pkView.setPkProgress(progressBean);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        dialogCheckEnabled = false;
    }

    public void handleStatusText(String text) {
    }

    @Override
    public void onVisible() {
        super.onVisible();
        dialogCheckEnabled = true;
    }

    public void applyMicState(int mode) {
        // The mode goes both to the delegate and to the bottom bar's connect status.
        roomDelegate.onRoomModeChanged(mode);
        bottomView.setConnectStatus(mode);
    }

    public void setRoomData(LantaRenBean.LantaRen roomInfo) {
        new StringBuilder().append("setRoomData: ").append(roomDelegate.getRoomInfo().isModerator());
        // Both bars take the owner type and the delegate so they can show host, moderator or
        // viewer controls.
        bottomView.setData(roomDelegate.getRoomOwnerType(), this, roomDelegate);
        titleBar.setData(roomDelegate.getRoomOwnerType(), roomInfo, roomDelegate);
    }

    public void showLantaRenView() {
        // Video mode, only while attached: the video space shows and seat height is recomputed
        // after layout, viewers also bind the host's video, clear-screen positions are restored
        // and the input gets the dark video colour. Errors are swallowed.
        try {
            if (!isAdded() || isDetached()) {
                return;
            }
            if (containerView != null) {
                containerView.setVisibility(View.VISIBLE);
                // 调整座位高度
                ConstraintLayout seatsContainer = (ConstraintLayout) findView(R.id.cl_voice_room_view);
                if (seatsContainer != null) {
                    containerView.post(() -> adjustSeatHeight(seatsContainer));
                }
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (hostLevelFloatView != null) {
                hostLevelFloatView.hide();
            }

            if (roomDelegate != null && !roomDelegate.isHost()) {
                if (videoGroup != null) {
                    videoGroup.setVisibility(View.VISIBLE);
                }
                roomDelegate.updateVideoView(getVideoView(), true);
            }
            if (bottomView != null) {
                bottomView.switchToVideoMode();
            }
            if (LiveRoomState.getInstance().isClearScreenActive()) {
                resetViewPositions();
            }
            inputText.setInputBgColor(this.getResources().getColor(R.color.color_121212));
        } catch (Exception e) {
        }
    }

    public void setRoomTitle(String name) {
        if (titleBar != null) {
            titleBar.setRoomName(name);
        }
    }

    @Override
    public void bindMuteState(ObjectStringListener listener) {
        // Toggles the user's own microphone; the listener gets the new mute state.
        LiveRoomView launch = roomDelegate.getLiveLaunch();
        if (launch != null) {
            launch.toggleCamera(false, listener);
        }
    }

    public void hideLantaRenView() {
        // Voice mode: video views hide, the level float returns for hosts, host media or viewer
        // remote video stops, and the input gets the sampled background colour when one exists.
        try {
            if (!isAdded() || isDetached()) {
                return;
            }
            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
            if (hostLevelFloatView != null && roomDelegate != null && roomDelegate.isHost()) {
                hostLevelFloatView.show();
            }

            if (videoGroup != null) {
                videoGroup.setVisibility(View.GONE);
            }
            if (roomDelegate != null) {
                if (roomDelegate.isHost()) {
                    roomDelegate.stopLocalMedia();
                } else {
                    roomDelegate.stopRemoteVideo();
                }
            }
            if (bottomView != null) {
                bottomView.switchToVoiceMode();
            }
            resetViewPositions();
            if (activeSeatIndex != 0) {
                inputText.setInputBgColor(activeSeatIndex);
            }
        } catch (Exception e) {
        }
    }

    public void loadBackground(String url) {
        // Glide ties the load to this fragment; a failed load leaves the background as it is.
        Glide.with(this)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        showBackground(resource, transition);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }

                    private void showBackground(Drawable resource, Transition<? super Drawable> transition) {
                        // Either the window or bgImage takes the image, then its colour is sampled
                        // for the input bar.
                        if (DeviceUtil.useWindowBackground()) {
                            LiveRoomFragment.this.getAttachedActivity().getWindow().setBackgroundDrawable(resource);
                        } else if (getBgImage(LiveRoomFragment.this) != null) {
                            getBgImage(LiveRoomFragment.this).setImageDrawable(resource);
                        }
                        LiveRoomFragment.this.applyBlurBackground(resource);
                    }
                });
    }

    public void clearMessageView() {
        if (messageParentView != null) {
            messageParentView.refreshAdapters();
        }
    }

    public void setSendGiftMode2(boolean isSendGiftMode, LiveSendGiftContinuousClickBean bean) {
        // 更新座位适配和 PK 视图的送礼模式
        if (seatAdapter != null) {
            seatAdapter.setSendGiftMode(isSendGiftMode);
            seatAdapter.notifyDataSetChanged();
            if (pkView != null) {
                pkView.setSendGiftMode(isSendGiftMode);
            }
        }

        // Entering gift mode dims the screen with the first guide group, leaving
        // v_guide_first_three transparent as the highlighted area.
        if (isSendGiftMode) {
            LiveGiftClickManager.getInstance().resume();
            anchorView.setVisibility(View.VISIBLE);
            firstGuideGroup.setVisibility(View.VISIBLE);

            int[] referencedIds = firstGuideGroup.getReferencedIds();
            for (int referencedId : referencedIds) {
                if (referencedId == R.id.v_guide_first_three) {
                    findView(referencedId).setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    findView(referencedId).setBackgroundColor(getResources().getColor(R.color.color_4D000000));
                }
            }

        } else {
            // Leaving gift mode: a lucky gift attaches the click manager to the room layout, other
            // gifts show the continuous-click button for that gift.
            if (bean != null && bean.isLuckyGift()) {
                // bean 为幸运礼物
                LiveGiftClickManager.getInstance().attachTo(rootLayout, 0);
            } else {
                LiveGiftClickManager.getInstance().showGift(rootLayout, bean, 0);
            }

            anchorView.setVisibility(View.GONE);
            firstGuideGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji panel first, then the host's start-prepare view, then asks to
        // leave; before joining it closes directly, like the close button.
        if (isEmojiLayoutVisible()) {
            hideInputAndMessages();
        } else if (goToStartView != null && goToStartView.isPrepareShowing() && LiveRoomState.getInstance().isRoomHost()) {
            goToStartView.hideViews();
        } else if (roomDelegate.isJoined()) {
            if (PkUtils.isDelegateReady(LiveUserInfoManager.getCurrentUserId(), roomDelegate)) {
                PkUtils.showLeavePkDialog(getAttachedActivity(), this::showLeaveRoomDialog);
            } else {
                showLeaveRoomDialog();
            }
        } else {
            roomDelegate.setUserCloseBeforeJoin(true);
            roomDelegate.onJoinRoomFailed(0, "host_close");
        }
    }

    public void showModifyPublishDialog() {
        if (roomDelegate != null && !TextUtils.isEmpty(roomDelegate.getRoomId())) {
            // canEdit is 0 for the host or a moderator and 1 otherwise; the modify_publish tag
            // also makes scheduleDialogCheck postpone the recharge reminder.
            int canEdit = (roomDelegate.isHost() || roomDelegate.getRoomInfo().isModerator()) ? 0 : 1;
            AnnouncementEditDialog.newInstance(roomDelegate.getRoomId(), canEdit).show(getChildFragmentManager(), "modify_publish");
        }
    }

    public void setFollowStatus(boolean isFollow, boolean animate) {
        if (titleBar != null) {
            titleBar.setFollow(isFollow, animate);
        }
    }

    @Override
    public void joinRoom() {
        if (roomDelegate != null) {
            roomDelegate.init(roomId, isCreateRoom);
        }
    }

    public void showGrowthPage() {
        // Needs an authenticated user; otherwise the login dialog opens.
        if (roomDelegate == null) {
            return;
        }
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(getAttachedActivity(), 0);
            return;
        }

        FragmentActivity activity = getAttachedActivity();
        LiveWebViewGrowthDialog.showGrowthDialog(activity, roomDelegate,
                roomDelegate.isHost(), UserSessionManager.getInstance().getUidIfLoggedIn());
    }

    public void updateVolumeStatus(boolean state) {
        bottomView.setVolumeStatus(state);
    }

    public void onMedalClicked(LiveMedalListBean bean, String position) {
        if (roomDelegate == null || bean == null) return;

        // 检查用户是否已登录，未登录时显示登录弹窗
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(getAttachedActivity(), 0);
            return;
        }

        // Medal types: 2 opens the viewer growth page, 1 the host growth page, 50 the fans club;
        // other medals follow a redirect URL or show their toast.
        if (bean.getMedalType() == 2) {
            LiveWebViewGrowthDialog.showGrowthDialog(getAttachedActivity(), roomDelegate, false, position);
            return;
        } else if (bean.getMedalType() == 1) {
            LiveWebViewGrowthDialog.showGrowthDialog(getAttachedActivity(), roomDelegate, true, position);
            return;
        } else if (bean.getMedalType() == 50) {
            onLordeRioClick();
            return;
        }
        if (!TextUtils.isEmpty(bean.getFullScreenRedirectUrl())) {
            String appendParams;
            // Noble medals get the evt_source=badge parameters from the preload manager in front
            // of the URL.
            if (bean.isNobleMedal()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("evt_source", "badge");
                appendParams = LiveWebViewPreloadManager.getInstance().appendParams(map);
                appendParams += bean.getFullScreenRedirectUrl();
            } else {
                appendParams = bean.getCompleteFullScreenRedirectUrl();
            }
            final Intent intent = new Intent(getContext(), UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", appendParams);
            intent.putExtra("live_user_id", LiveUserInfoManager.getCurrentUserId());
            startActivity(intent);
        } else if (!TextUtils.isEmpty(bean.getMedalToast())) {
            ToastUtil.showToast(bean.getMedalToast());
        }
    }

    public void showShareDialog() {
        if (roomDelegate == null) return;
        if (!(getAttachedActivity() instanceof BaseActivity)) {
            return;
        }

        BaseActivity activity = (BaseActivity) getAttachedActivity();
        // The share dialog is kept in loadingDialog, which scheduleDialogCheck treats as covering
        // the page; nothing opens without room info.
        ShareLiveData shareLiveData = createShareData();
        if (shareLiveData != null) {

            loadingDialog = ShareDialogs.showLiveEndShare(activity, activity.getHelper(),
                    shareLiveData, null, null);
        }
    }

    public void sendTextMessage(String s, RoomListener roomListener) {
        LiveChatroomTextMessage textMessage = new LiveChatroomTextMessage();
        textMessage.setContent(s);
        textMessage.setUser(LiveUserInfoManager.getCurrentUser());
        // Mentions are rebuilt from the colour spans in the input, each as start##name##id.
        // Example: @Ann hi with one span at 0 gives 0##Ann##id. The mention info is cleared after
        // sending in every case.
        if (inputText.getMentionedInfo() != null) {
            Spanned text = inputText.getEditInput().getText();
            int start = 0;
            int end = s.length();
            BpForegroundColorSpan[] colorSpans = text.getSpans(start, end, BpForegroundColorSpan.class);
            if (colorSpans != null) {
                ArrayList<String> userIdList = new ArrayList<>();
                for (BpForegroundColorSpan colorSpan : colorSpans) {
                    // 格式：起始位置##名称##ID
                    String esplit = inputText.getEditInput().getText().getSpanStart(colorSpan) + "##" + colorSpan.getName() + "##" + colorSpan.getId();
                    userIdList.add(esplit);
                }
                inputText.getMentionedInfo().setMentionedUserIdList(userIdList);
                textMessage.setMentionedInfo(inputText.getMentionedInfo());
            }

        }
        roomDelegate.sendChatMessage(textMessage, roomListener);
        inputText.setMentionedInfo(null);
        hideInputAndMessages();
    }

    @Override
    public void openMore() {
        new LiveMoreOptionDialog()
                .showDialog(getChildFragmentManager());
    }

    public void showSettingsDialog() {
        new GiftTaskDialog(roomDelegate)
                .showDialog(getChildFragmentManager());
        GiftTaskManager.getInstance().setTaskRedPoint(false);
    }

    @Override
    public void onStartCancelled() {
        // Cancelling the start removes the prepare view from the root layout.
        if (goToStartView != null && rootLayout2 != null) {
            rootLayout2.removeView(goToStartView);
        }
    }

    public void hideInputAndMessages() {
        // Returns the message area to place and collapses the input.
        if (messageParentView != null) {
            adjustForKeyboard(0);
        }
        if (inputText != null) {
            inputText.collapseInput();
        }
    }

    @Override
    public void onSeatClicked(UiSeatModel seat, int clickType) {
        // Owners go to handleSeatClick, viewers to onSeatItemClick; clickType arrives there as the
        // seat position.
        if (roomDelegate == null) {
            return;
        }
        if (roomDelegate.getRoomOwnerType() == null) {
            return;
        }
        switch (roomDelegate.getRoomOwnerType()) {
            case VOICE_OWNER:
                handleSeatClick(seat, clickType);
                break;
            case VOICE_VIEWER:
                onSeatItemClick(seat, clickType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewDetailClick() {
        // 打开神秘礼物记录弹窗
        MysteryGiftRecordDialog.newInstance()
                .showDialog(getParentFragmentManager());
    }

    public void closeVideoRoom() {
        // Shows the loading view while closing. Success and failure both stop media, open the live
        // end screen and finish; only success tracks the close and releases the player, and
        // failure shows the error.
        setInflatedViewVisible(true);
        ApiManager.getLiveService().closeVideoRoom().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onDone(BaseResponse response) {
                // On success, local and remote media are stopped, the close is tracked, the player
                // is released, the end screen is launched and this page is closed.
                LiveRoomFragment.this.setInflatedViewVisible(false);
                if (getRoomDelegate(LiveRoomFragment.this) != null) {
                    getRoomDelegate(LiveRoomFragment.this).stopLocalMedia();
                    getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                }
                LiveRoomFragment.this.trackRoomClose("1", "host_close");
                LivePlayerManager.getInstance().release();
                LiveEndActivity.startVideoRoomLiveEnd(LiveRoomFragment.this.getAttachedActivity(), getRoomDelegate(LiveRoomFragment.this).getRoomOwnerType(),
                        getRoomDelegate(LiveRoomFragment.this).getRoomInfo(), null, getCounter(LiveRoomFragment.this));
                LiveRoomFragment.this.finishRoom();
            }

            @Override
            protected void onException(ResultException e) {
                LiveRoomFragment.this.setInflatedViewVisible(false);
                if (getRoomDelegate(LiveRoomFragment.this) != null) {
                    getRoomDelegate(LiveRoomFragment.this).stopLocalMedia();
                    getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                }
                ToastUtil.showToast(e.getDesc());
                LiveEndActivity.startVideoRoomLiveEnd(LiveRoomFragment.this.getAttachedActivity(), getRoomDelegate(LiveRoomFragment.this).getRoomOwnerType(),
                        getRoomDelegate(LiveRoomFragment.this).getRoomInfo(), null, getCounter(LiveRoomFragment.this));
                LiveRoomFragment.this.finishRoom();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public void registerToActivity() {
        ((AbsRoomActivity)requireActivity()).putRoomFragment(roomId, this);
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public void onInitView() {
        // Created before any view setup because initViews and the title bar read it.
        roomDelegate = new LantaRenDelegate(this);
        LantaRenDelegate.instance = roomDelegate;

        if (ObjectUtils.isNotNull(getHostActivity())) {
            enterParams = (EnterLiveRoomOtherParams) getHostActivity().getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
        }
        rootLayout = (ConstraintLayout) findView(R.id.cl_voice_room_view);
        closeButton = (ImageView) findView(R.id.iv_close_room);
        // Create flow: the start-prepare view covers the room, which stays hidden, and initViews
        // waits for onStartSucceeded.
        if (enterParams != null && enterParams.isCreate()) {
            goToStartView = (LiveGoToStartParentView) findView(R.id.live_start_prepare);
            getLifecycle().addObserver(goToStartView);
            goToStartView.setVisibility(View.VISIBLE);
            goToStartView.setOnLiveStartSuccessCallback(this);
            showGoToStartPosition();
            rootLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            // With room window backgrounds the prepare view's own image is hidden and the window
            // shows the room background.
            if (DeviceUtil.useRoomWindowBackground()) {
                ImageView ivBg = goToStartView.findViewById(R.id.iv_bg);
                if (ivBg != null) ivBg.setVisibility(View.GONE);
                getHostActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_live_room));
            }
        } else {
            initViews();
        }
    }

    public void hideRoomGuide() {
        setInflatedViewVisible(false);
    }


    // MARK: - Init

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_voice_room;
    }


    public void resetRoomView() {
        releaseRoomResources();
    }

    /**
     * Called after the room is joined. On the first init records the join time,
     * reports the entry and announces the called-in user; then loads live activities.
     */
    public void onRoomJoined(LantaRenBean.LantaRen room, long lastReadMsgTime, boolean isRoomInit) {
        // Returns when the activity is invalid or the fragment is not added.
        if (ImageLoader.isContextInvalid(baseActivity)) return;
        if (!isAdded()) return;
        // First init only: records the join time, reports the entry, opens the gift dialog for the
        // recharge-complete source and sends the called-in message unless the user is muted.
        if (isRoomInit) {
            LiveRoomState.getInstance().setJoinTime(System.currentTimeMillis());

            if (baseActivity instanceof LantaRenActivity) {
                ((LantaRenActivity) baseActivity).reportRoomEntry(room);
            }
            if (comeFrom == EnterLiveRoomOtherParams.from_liveRecharge_complete_dialog) {
                openGift("");
            }

            if (isCreateRoom2 && !TextUtils.isEmpty(currentSong)) {
                String message = "@" + currentSong + " " + getString(R.string.been_called_in);
                if (roomDelegate != null && !roomDelegate.checkUserMuted()) {
                    LiveChatroomTextMessage textMessage = new LiveChatroomTextMessage();
                    textMessage.setContent(message);
                    TextMessageExtraBean extraBean = new TextMessageExtraBean();
                    extraBean.setMedalList(roomDelegate.getMedalList());
                    RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
                    if (ObjectUtils.isNotNull(currentUser)) {
                        textMessage.setUser(currentUser);
                    }
                    String jsonStr = JsonUtils.toJson(extraBean);
                    textMessage.setBaseExtra(jsonStr);
                    roomDelegate.sendChatMessage(textMessage, null);
                }
            }
        }

        // Every join refetches live activities, the unread count since lastReadMsgTime and the
        // user's wears.
        activityListener = new RoomEventCallback(this);
        FirstRechargeManager.getInstance().fetchLiveActivities(roomId, activityListener);
        queryLatestCount(lastReadMsgTime);

        fetchUserWears();
    }

    // ── Callbacks ──────────────────────────────────────────────────────────

    /**
     * Posts the text to the message handler as message 1.
     *
     * @param message the text to post
     */
    public void postMessageToHandler(String message) {
        Message msg = Message.obtain();
        msg.obj = message;
        // The countdown handler treats what code 1 as a room refresh.
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Refresh single seat UI.
     */
    public void refreshSeatItem(int seatNo) {
        // Indexes outside the list are skipped; PK seat lists refresh either way.
        if (seatAdapter != null && seatAdapter.getSeats().size() > seatNo) {
            seatAdapter.notifyItemChanged(seatNo);
        }

        if(pkView != null){
            pkView.refreshAdapters();
        }
    }

    /**
     * Schedules the delegate's update task after a delay, unless the current user is the host.
     */
    public void schedulePendingTask() {
        // Viewers only. The runnable is reused and removed before reposting, so repeated calls
        // leave one pending update after LiveRoomConstants.mediumDelayMs.
        if(roomDelegate == null) return;
        if (roomDelegate.isHost()) {
            return;
        }
        if (ObjectUtils.isNull(pendingRunnable)) {
            pendingRunnable = new RoomUpdateRunnable(roomDelegate, 1);
        }
        Handler handler = MusicApplication.getHandler();
        if (handler != null) {
            handler.removeCallbacks(pendingRunnable);
            handler.postDelayed(pendingRunnable, LiveRoomConstants.mediumDelayMs);
        }
    }

    /**
     * Show blocked tip and exit room after 3 seconds.
     */
    public void showBlockedTipAndExit() {
        if (rootLayout2 == null) return;
        // The leave is posted on the root view 3 s later and needs the delegate then.
        ToastUtil.showToast(getResources().getString(R.string.block_tip));
        rootLayout2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getRoomDelegate(LiveRoomFragment.this) != null){
                    getRoomDelegate(LiveRoomFragment.this).leaveRoomAndFinish("exitRoomByBlock");
                }
            }
        }, 3000L);
    }

    @Override
    public void raiseHand() {
        // Needs a login and an unmuted user. In free invite mode with applyStatus 0 and a free
        // seat, the mic is asked for and that seat entered; otherwise a seat request goes out with
        // index -1.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
            return;
        }
        if (roomDelegate.checkUserMuted()) {
            return;
        }
        int applyStatus = roomDelegate.getApplyStatus();
        if (roomDelegate.getRoomInfo() != null && roomDelegate.getRoomInfo().getInviteSetBean() != null
                && roomDelegate.getRoomInfo().getInviteSetBean().isFree && applyStatus == 0) {
            // Free invite mode with an open seat: ask for the microphone first
            int availableIndex = roomModel.getAvailableIndex();
            if (availableIndex > -1) {
                requestPermission(new String[]{"android.permission.RECORD_AUDIO"},
                        granted -> dispatchMicPermissionResult(this, availableIndex, (Boolean) granted));
                return;
            }
        }
        roomDelegate.applySeat(-1);
    }

    public void followHost() {
        // Guests get a toast and the login dialog; a host already followed leaves the button as it
        // is.
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            ToastUtil.showToastById(R.string.Live_room_guest_logtoast);
            DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 0);
            return;
        }
        FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
        if (followingCache != null) {
            if (roomDelegate != null && followingCache.isFollowing(roomDelegate.getHostUserId())) {
                return;
            }
        }
        if (titleBar != null) {
            titleBar.onFollowButtonClicked();
        }
    }

    /**
     * Triggered when the host destroys the room.
     * Release resources and clean up.
     *
     * @param destroyType  reason for destruction
     * @param requestFrom  where the destroy request came from
     */
    public void closeRoom(String destroyType, String requestFrom) {
        // The loading view shows only on the main thread. The room is kept alive unless creating
        // it failed, duration tracking stops and teardown runs.
        if (isMainThread()) {
            showRoomMenu();
        }
        LiveEventTracker.getInstance().trackRequestSource("room/destroy", 0L, 0, requestFrom);
        LogUtil.debug("live_tag", "主播销毁直播间...");
        LogUtil.info("live_tag", "destroyRoom  destroyType:" + destroyType + " requestFrom:" + requestFrom + "  roomId:" + roomId);
        if (!"host_create_room_fail".equals(requestFrom)) {
            TxLantaRenManager.getInstance().setKeepRoomAlive(true);
        }
        LantaRenDurationTracker.getInstance().stop();
        resetRoomView();
    }

    public void showFollowDialog() {
        // Returns when the host is already followed, the cache is missing or the activity is
        // finishing.
        if (!ObjectUtils.isNotNull(roomDelegate)) {
            return;
        }
        FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
        String uid = String.valueOf(roomDelegate.getRoomInfo().getHostUserInfo().getUserId());
        if (ObjectUtils.isNull(followingCache) || followingCache.isFollowing(uid)) {
            return;
        }
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (followDialog == null) {
            followDialog = UserInfoCardDialog.newInstance(1, "");
        }
        followDialog.showDialog(getChildFragmentManager());
    }

    /**
     * Called once the host's room is created: stores the new room id
     * and share type, then initializes the room views.
     */
    @Override
    public void onStartSucceeded(String roomId, LantaRenBean.LantaRen room, int shareType) {
        // Writes the new room id into the arguments so initViews reads it, and replaces the first
        // KEY_ROOM_IDS entry along with the share type.
        if (ObjectUtils.isNotNull(getArguments())) {
            getArguments().putString(KEY_ROOM_ID, roomId);
            if (getHostActivity() instanceof LantaRenActivity &&
                    getHostActivity().getIntent() != null) {
                ArrayList<String> list = getHostActivity().getIntent().getStringArrayListExtra("KEY_ROOM_IDS");
                if (list != null && !list.isEmpty()) {
                    list.set(0, roomId);
                    getHostActivity().getIntent().putStringArrayListExtra("KEY_ROOM_IDS", list);
                }
                getHostActivity().getIntent().putExtra("KEY_CREATE_ROOM_SHARE_TYPE", shareType);
            }
        }
        // Order: views first, then the countdown for media type 0, then the room info, and joining
        // last.
        initViews();
        if (room != null && room.getMediaType() == 0) {
            scheduleCheck();
        }
        if (roomDelegate != null) {
            roomDelegate.setRoomInfo(room);
        }
        joinRoom();
    }

    @Override
    public void onLordeRioClick() {
        // Hosts open the host fans club detail, others the join or member dialog.
        if (roomDelegate.isHost()) {
            openHostFansClub();
        } else {
            showLordeRioDialog();
        }
    }

    public void showLordeRioDetail(LordeRioDetail data) {
        if (data != null) {
            titleBar.setLordeRioDetail(data);
        }
    }


    // ── Seat guide ─────────────────────────────────────────────────────────

    public void showGuideViews() {
        // First guide step, shown once and not in audio-media rooms. The layout listener waits
        // until seat 0's portrait has a non-zero position, removes itself and centres the guide
        // line on the portrait. Example: portrait at x 90 px, 120 px wide, gives a start margin of
        // 90 + 60 = 150 px.
        Group firstGuideDescGroup = (Group) findView(R.id.g_guide_first_desc);
        Group secondGuideGroup = (Group) findView(R.id.g_guide_second);
        //首次进入房间
        if (!SharedPrefsUtils.getDefaultBoolean("live_guide") && !LiveRoomState.getInstance().isAudioMedia()) {
            //获取seat位置
            if (ObjectUtils.isNotNull(recyclerView)) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RecyclerView seatList = getRecyclerView(LiveRoomFragment.this);
                        RecyclerView.ViewHolder holder = seatList.findViewHolderForLayoutPosition(0);
                        if (ObjectUtils.isNotNull(holder)) {
                            View imgPortrait = holder.itemView.findViewById(R.id.iv_user_portrait);
                            View openDevider = findView(R.id.v_guide_first_line);
                            if (ObjectUtils.isNotNull(imgPortrait)) {
                                int[] location = new int[2];
                                //获取seatview在屏幕中的区域
                                imgPortrait.getLocationOnScreen(location);
                                if (location[0] != 0 && location[1] != 0) {
                                    int height = location[1] - DisplayUtils.dpToPx(23.0F)
                                            - StatusBarUtils.getStatusBarHeight(requireContext());
                                    //位置已确定，删除监听
                                    getRecyclerView(LiveRoomFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    //调整第一步配置
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) openDevider.getLayoutParams();
                                    if (CommonUtils.isActivityRtl()) {
                                        params.setMargins(0, height, ScreenSizeUtils.getScreenWidth() - (imgPortrait.getWidth() >> 1) - location[0], 0);
                                    } else {
                                        params.setMargins(location[0] + (imgPortrait.getWidth() >> 1), height, 0, 0);
                                    }
                                    openDevider.setLayoutParams(params);

                                    //显示第一组引导
                                    getFirstGuideGroup(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                                    firstGuideDescGroup.setVisibility(View.VISIBLE);
                                    getAnchorView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                                    // Tapping any part of the first step moves on to the second
                                    // step, anchored at the message list.
                                    int[] ids = getFirstGuideGroup(LiveRoomFragment.this).getReferencedIds();
                                    for (int j = 0; j < ids.length; j++) {
                                        findView(ids[j]).setOnClickListener(view -> {
                                            //显示第二组引导
                                            getFirstGuideGroup(LiveRoomFragment.this).setVisibility(View.GONE);
                                            firstGuideDescGroup.setVisibility(View.GONE);
                                            showGuide(secondGuideGroup, getAnchorView(LiveRoomFragment.this));
                                        });
                                    }
                                    //第一组说明的点击同样进入第二组引导
                                    int[] guideIds = firstGuideDescGroup.getReferencedIds();
                                    for (int i = 0; i < guideIds.length; i++) {
                                        findView(guideIds[i]).setOnClickListener(view -> {
                                            getFirstGuideGroup(LiveRoomFragment.this).setVisibility(View.GONE);
                                            firstGuideDescGroup.setVisibility(View.GONE);
                                            showGuide(secondGuideGroup, getAnchorView(LiveRoomFragment.this));
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Guide already seen or audio media: all guide views stay hidden.
            firstGuideGroup.setVisibility(View.GONE);
            firstGuideDescGroup.setVisibility(View.GONE);
            secondGuideGroup.setVisibility(View.GONE);
            anchorView.setVisibility(View.GONE);
        }
    }


    /**
     * Update seat grid adapter and notify the seat views.
     *
     * @param newList latest seat list
     */
    public void onSeatListChanged(List<UiSeatModel> newList) {
        // A size change rebuilds the grid for the new count. Example: 8 seats becoming 10 swaps
        // the layout manager before refreshData.
        if(LiveRoomState.getInstance().getRoom()!=null) {
            LiveRoomState.getInstance().getRoom().seatSize = newList.size();
        }
        if(newList.size() != seatAdapter.getItemCount()){
            GridLayoutManager gridLayoutManager = GridLayoutUtils.createGiftGridLayoutManager(getHostActivity(), recyclerView, newList.size());
            recyclerView.setLayoutManager(gridLayoutManager);
            seatAdapter.seatSize = newList.size();
        }
        seatAdapter.refreshData(newList);
        if(pkView != null){
            pkView.updateSeatLists(newList);
        }
        if(leaderCCRoomView != null){
            leaderCCRoomView.updateSeats(newList, this);
        }
        if(leaderCCSeatView != null && leaderCCSeatView.getVisibility() == View.VISIBLE){
            leaderCCSeatView.bindSeats(newList, this);
        }
        // Other screens get the new list through notification.live.seat.list.change.
        ItemHolder data = new ItemHolder();
        data.items = newList;
        LiveEventBus.get("notification.live.seat.list.change").post(data);
        // The current user's seat mute state drives the bottom volume icon.
        UiSeatModel seat = roomModel.getSeatInfoByUserId(LiveUserInfoManager.getCurrentUserId());
        if (ObjectUtils.isNotNull(seat)) {
            VoiceSeatInfo seatInfo = seat.getSeatModel();
            if (ObjectUtils.isNotNull(seatInfo)) {
                boolean isUnmuted = !seatInfo.isMute();
                updateVolumeStatus(isUnmuted);
            }
        }
        // First seat list after entering: guides 500 ms later, and the time since entry finished
        // is tracked once.
        if (!LiveRoomState.getInstance().isRoomSelected() && roomDelegate.enterRoomFinishTime > 0L) {
            LiveRoomState.getInstance().setRoomSelected(true);
            Handler handler = MusicApplication.getHandler();
            if (ObjectUtils.isNotNull(handler)) {
                handler.postDelayed(this::showGuideViews, 500L);
            }
            long duration = System.currentTimeMillis() - roomDelegate.enterRoomFinishTime;
            LogUtil.info("live_tag", "加入房间成功到第一次麦位回调耗时：" + duration);
            LiveEventTracker.getInstance().trackRequestDuration("seat_list_first_change", duration, 0);
        }
    }

    public void showPublicEnter(LiveChatroomEnter msg, List bitmaps, String event) {
        if (publicEnterView != null) {
            publicEnterView.showEnter(msg, bitmaps, event);
        }
    }

    public void onLeaderCCGameChanged(String extString) {
        // An empty string or a game without id ends game mode. A game hides the right operation
        // column, shows the leader seats and hides the grid and floats; ending restores them,
        // keeping the grid hidden during PK.
        LiveGameListItemBean game;
        if (!TextUtils.isEmpty(extString)) {
            game = JsonUtils.fromJson(extString, LiveGameListItemBean.class);
        } else {
            game = null;
        }
        if (game != null && !TextUtils.isEmpty(game.getGameId())) {
            LiveRoomState.getInstance().setGameMode(true, game);
            LiveEventBus.get("LIVE_EVENT_show_or_hide_right_operation").post(View.GONE);
            if(leaderCCSeatView != null) {
                leaderCCSeatView.setVisibility(View.VISIBLE);
                if (seatAdapter != null && seatAdapter.getSeats() != null && !seatAdapter.getSeats().isEmpty()) {
                    leaderCCSeatView.bindSeats(seatAdapter.getSeats(), this);
                    if (leaderCCRoomView != null) {
                        leaderCCRoomView.updateSeats(seatAdapter.getSeats(), this);
                    }
                }
            }
            if(recyclerView != null){
                recyclerView.setVisibility(View.GONE);
            }
            hostWishFloatView.setOnLeaderCCGameFlag(true);
            if(hostLevelFloatView != null){
                hostLevelFloatView.hide();
            }
        } else {
            LiveRoomState.getInstance().setGameMode(false, game);
            LiveEventBus.get("LIVE_EVENT_show_or_hide_right_operation").post(View.VISIBLE);
            if(leaderCCSeatView != null){
                leaderCCSeatView.setVisibility(View.GONE);
            }
            if(!(pkView != null && pkView.isPkActive())){
                if(recyclerView != null){
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            if(hostWishFloatView != null){
                hostWishFloatView.setOnLeaderCCGameFlag(false);
            }
            if(hostLevelFloatView != null){
                hostLevelFloatView.show();
            }
        }
        if (leaderCCRoomView != null) {
            leaderCCRoomView.bindGame(game, true);
        }
    }

    public void handleAutoSkip(RoomAutoSkipParams params) {
        // Ignored until the guide is done; only gift_box_package opens the gift guide.
        if(!SharedPrefsUtils.getDefaultBoolean("live_guide")) {
            return;
        }
        if ((params == null) || TextUtils.isEmpty(params.getEventKey())) {
            return;
        }
        switch (params.getEventKey()) {
            case "gift_box_package":
                showSendGiftGuide("gift_box_package");
                break;
            default:
                break;
        }
    }

    public void resetBottomView() {
        // Posted so the hide runs after the current pass.
        if (bottomView != null) {
            bottomView.post(new Runnable() {
                @Override
                public void run() {
                    getBottomView(LiveRoomFragment.this).hideInput();
                }
            });
        }
    }

    public EnterLiveRoomOtherParams getEnterParams() {
        return enterParams;
    }

    public void sendInputMessage(EditText text) {
        // Blacklisted users cannot send. Tourists get two messages: the count is read before
        // sending and raised in onSendMessage, so after 0 and 1 the third attempt shows the signup
        // prompt. Rate-limited and blank texts are dropped. Every path resets and hides the input.
        LiveEventTracker.getInstance().trackEvent(21006, EventParamsBuilder.create().setAction("open").build("button_sentMsg_click", 3));
        RoomOnlineUserBean.UserBean bean = LiveUserInfoManager.getCurrentUser();
        if (!ObjectUtils.isNull(bean) && !ObjectUtils.isEmpty(bean.getUserId())) {
            String userId = bean.getUserId();
            if (roomDelegate.isInBlackList(userId)) {
                ToastUtil.showToast(getResources().getString(com.belnelin.drarelia.R.string.Live_room_connet_ban));
                inputText.reset();
                inputText.hideKeyboardIfShown();
                return;
            }
            boolean isTourist = bean.isTouristStatus();
            int sentCount = AppSettings.getInt("already_send_message_num", 0);
            // Tourist accounts may only send two messages
            if (isTourist && sentCount >= 2) {
                if (ObjectUtils.isNotNull(getHostActivity())) {
                    LoginGuideDialog.showSignupDialog(getHostActivity(), 0);
                }
                ToastUtil.showToast(getResources().getString(com.belnelin.drarelia.R.string.Live_room_guest_chattoast));
                inputText.reset();
                inputText.hideKeyboardIfShown();
                return;
            }
            String content = text.getText().toString();
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(CommonUtils.trimBlank(content))) {
                if (!PostRateLimiter.getInstance().checkPostAllowed(content)) {
                    inputText.reset();
                    inputText.hideKeyboardIfShown();
                    return;
                }
                PostRateLimiter.getInstance().recordPost(content);
                LogUtil.d("live_tag", "input..." + content);
                sendTextMessage(content, new RoomListener() {
                    @Override
                    public void onSendMessage() {
                        if (isTourist) {
                            AppSettings.putInt("already_send_message_num", sentCount + 1);
                        }
                        InteractiveReportUtils.reportFirstInteractive(1);
                        InteractiveReportUtils.reportDailyUser();
                    }
                });
                inputText.reset();
                inputText.hideKeyboardIfShown();
                return;
            }
            LogUtil.d("live_tag", "\u8bf7\u8f93\u5165\u5185\u5bb9...");
            inputText.reset();
            inputText.hideKeyboardIfShown();
            return;
        }
        LogUtil.d("live_tag",
                "\u53d1\u8a00\u5931\u8d25...\u68c0\u6d4b\u5230\u5f53\u524d\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a");
        inputText.reset();
        inputText.hideKeyboardIfShown();
    }

    @Override
    public void onDestroy() {
        // Releases listeners, queues and subscriptions; handler messages are cleared so no tick
        // runs after destroy.
        super.onDestroy();
        LivePlayerManager.getInstance().setMusicInfoListener(null);
        LantaRenDelegate.instance = null;
        if (giftQueue != null) {
            giftQueue.clear();
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        clearMessageView();
        FortuneBoxDialogs.dismissCurrent();
        if (titleBar != null) {
            titleBar.release();
        }
        if (roomDelegate != null) {
            roomDelegate.release();
        }

        if (activityLauncher != null) {
            activityLauncher.release();
        }

        if (seatAdapter != null) {
            seatAdapter.clear();
        }

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        if (fcmDisposable != null) {
            fcmDisposable.dispose();
            fcmDisposable = null;
        }
        compositeDisposable.clear();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        inviteDialog = null;
        baseDialog2 = null;

        RoomDayRankQueue.getInstance().clear();
        RoomDayRankQueue.getInstance().setDataLoaded(false);

        FirstRechargeManager.getInstance().reset();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes room state on resume, except in the create flow.
        if (enterParams == null || !enterParams.isCreate()) {
            refreshRoomState();
        }
    }

    @Override
    public void onRoomExit() {
        ((AbsRoomActivity) requireActivity()).removeRoomFragment(roomId);
    }

    @Override
    public void onLayoutSwitch() {
        onLordeRioClick();
    }

    @Override
    public void onEditCancelled() {
        if (ObjectUtils.isNotNull(audienceListDialog)) {
            audienceListDialog.dismiss();
        }
        openGift("");
    }

    public void requestFirstRechargeReward(LiveEnterRoomAsyncBean bean) {
        // Shows at most once per day: lastShownTime is loaded from the per-user setting while
        // still 0, and a value from today ends the call. A successful show stores the new time.
        if (bean == null) return;
        int userActivityRecordId = bean.getUserActivityRecordId();
        if (userActivityRecordId <= 0) return;
        String userID = LiveUserInfoManager.getCurrentUserId();
        String sp_show_time = "FIRST_RECHARGE_REWARD_" + userID;
        if (FirstRechargeRewardDialog.lastShownTime == 0L) {
            FirstRechargeRewardDialog.lastShownTime = AppSettings.getLong(sp_show_time, 0L);
        }
        //今天是否已经显示过
        if (DateUtils.isToday(FirstRechargeRewardDialog.lastShownTime)) {
            return;
        }

        ApiManager.getMainApi().getFirstRechargeRewardDetail(userActivityRecordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<FirstRechargeProductReward>>() {
                    @Override
                    protected void onDone(BaseResponse<FirstRechargeProductReward> ret) {
                        if (!ImageLoader.isContextInvalid(LiveRoomFragment.this.getHostActivity()) && LiveRoomFragment.this.isAdded()
                                && ret != null && ret.isSuccess()) {
                            FirstRechargeRewardDialog.show4(LiveRoomFragment.this.getChildFragmentManager(), ret.getData());
                            long last_show_time = System.currentTimeMillis();
                            AppSettings.putLong(sp_show_time, last_show_time);
                            FirstRechargeRewardDialog.lastShownTime = last_show_time;
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        String tag = LiveRoomFragment.this.tag;
                        new StringBuilder().append("onException:code ").append(e.getCode()).append(",desc")
                                .append(e.getDesc());
                    }
                });
    }

    public void refreshBottomView() {
        // The bottom bar refreshes its moderator icon.
        bottomView.refreshModeratorIcon();
    }

    public List getSeats() {
        // An empty list before the adapter exists.
        if (seatAdapter == null) {
            return new ArrayList();
        }
        return seatAdapter.getSeats();
    }

    public void updateAdapter(int displayType) {
        if (seatAdapter != null)
            seatAdapter.setDisplayType(displayType);
    }

    @Override
    public void onGiftShown() {
        if (giftQueue != null) {
            giftQueue.setPlayingOnMain(true);
        }
    }

    @Override
    public void onUserClick(String userId) {
        showInviteDialog(1, userId);
    }


    public void showGift(LiveChatroomGift message, boolean showFreeGift) {
        // Type 2 gifts open the fortune box when it is not showing. With showFreeGift, the current
        // user's own gifts are not shown again.
        if (message == null) {
            return;
        }

        if (message.type == 2 && roomDelegate != null && backgroundView != null && backgroundView.getVisibility() != View.VISIBLE) {
            showFortuneBox(roomDelegate.getRoomLiveNumber(), String.valueOf(message.getFortuneBoxId()));
        }

        if (showFreeGift && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), message.getUser().getUserId())) {
            return;
        }

        message.setAddToBigAnimalDeque(false);
        publicGiftView.showGift(message);
    }


    public void addMessage(LiveMessage message, boolean isFromHistory) {
        messageParentView.addMessage(message, isFromHistory);
    }

    public int getCounter() {
        return counter;
    }

    public void playPkStartAnim() {
        if (pkView != null) {
            if (pkAnimView != null) {
                // Plays the PK start animation at 322 by 128.
                pkAnimView.setImageSize(322, 128);
                pkAnimView.playAnimation(pkView.getPkStartAnimUrl(), com.belnelin.drarelia.R.drawable.icon_live_pk_anim_pk_start, 1, 3);
            }
        }
    }

    public void postHotUserSort(HotAndUserSortBean bean) {
        titleBar.post(() -> onHotUserSort(bean));
    }


    public void applyPreLoadData(LiveEnterRoomPreLoadBean preloadBean) {
        // Media type 1 switches to video mode, anything else to voice mode.
        if (preloadBean.getMediaType() == 1) {
            showLantaRenView();
        } else {
            hideLantaRenView();
        }

        if (titleBar != null) {
            titleBar.setRoomName(TextUtils.isEmpty(preloadBean.getRoomName()) ? "" : preloadBean.getRoomName());
            titleBar.setCreatorName(TextUtils.isEmpty(preloadBean.getHostName()) ? "" : preloadBean.getHostName());
        }
        loadBackground(ItemCache.getInstance().getApiUrl(preloadBean.getBackgroundUrl()));
    }

    public void postRoomRank(RoomRankKvBean bean) {
        titleBar.post(() -> updateRankInfo(bean));
    }

    public void addMessages(List messageList, boolean isFromHistory) {
        messageParentView.addMessages(messageList, isFromHistory);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public void updateLeaderCC(int status, int mediaType, String userId) {
        if (leaderCCRoomView != null) {
            leaderCCRoomView.onUserStateChanged(status, mediaType, userId);
        }
    }

    public void showSeatDialog(String userName) {
        // The invite dialog is created once and gets fresh room info on every show.
        if (!isAdded() || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (bottomDialog == null) {
            bottomDialog = new InviteDialog(getHostActivity(), new InviteMicCallback(this));
        }
        bottomDialog.setRoom(roomDelegate.getRoomInfo());
        bottomDialog.show();
    }


    public void showRoomMenu() {
        setInflatedViewVisible(true);
    }

    public View getFirstSeatView() {
        // During PK the first seat view comes from the PK seats; it may be null.
        if (pkView != null && pkView.isPkActive()) {
            return pkView.getRvSeatFirstChild();
        }
        if (recyclerView != null) {
            return recyclerView.getChildAt(0);
        }
        return null;
    }

    public void subscribeFcmCount() {
        // Replaces any running count load. Counts are summed: [2, 3] gives 5, stored as guideCount
        // and shown on the more button.
        if (fcmDisposable != null && !fcmDisposable.isDisposed()) {
            fcmDisposable.dispose();
            fcmDisposable = null;
        }
        fcmDisposable = MessageIdLoader.loadMessageCounts(new MessageIdsCallback() {
            @Override
            public void onIdsLoaded(List ids) {
                int curCount = 0;
                if (ids != null && ids.size() > 0) {
                    for (Integer count : (List<Integer>) ids) {
                        curCount += count;
                    }
                }
                getRoomDelegate(LiveRoomFragment.this).guideCount = curCount;
                getBottomView(LiveRoomFragment.this).setMoreStatus(curCount);
            }

        });
    }

    public int getSeatListTop() {
        // Screen y of the seat grid, or 0 without it.
        if (recyclerView == null) {
            return 0;
        }
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        return location[1];
    }

    public TXCloudVideoView getVideoView() {
        if (videoView == null) {
            videoView = (TXCloudVideoView) findView(com.belnelin.drarelia.R.id.tx_room_video_view);
        }
        return videoView;
    }

    public void resumeVideoRoom() {
        // Host-side return to video: binds the room video view and loads the mute image.
        if (goToStartView == null) {
            return;
        }
        goToStartView.getPreviewVideoView();
        getVideoView();
        if (videoGroup != null) {
            videoGroup.setVisibility(View.VISIBLE);
        }

        roomDelegate.updateVideoView(videoView, false);
        roomDelegate.loadVideoMuteImage();
    }

    public void fetchUserWears() {
        ApiManager.getMainApi()
                .getUserWears()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<LiveWearInfo>>() {
                            @Override
                            protected void onDone(BaseResponse<LiveWearInfo> ret) {
                                // Results after the fragment has left are ignored.
                                if (ImageLoader.isContextInvalid(LiveRoomFragment.this.getHostActivity()) || !LiveRoomFragment.this.isAdded()) {
                                    return;
                                }
                                if (ret.getData() != null) {
                                    // 获取API返回的数据
                                    LiveLordeRioBackgroundBean bubbleInfo = ret.getData().getBubbleInfo();
                                    if (getRoomDelegate(LiveRoomFragment.this) != null) {
                                        LiveUserInfoManager.getInstance().setLordeRioBackground(bubbleInfo);
                                        getRoomDelegate(LiveRoomFragment.this).syncLordeRioInfo(bubbleInfo);
                                    }
                                    // 更新头饰
                                    LiveWearInfo.AvatarBorder avatarBorder = ret.getData().getAvatarBorder();
                                    if (avatarBorder != null) {
                                        LiveUserInfoManager.getInstance().setAvatarBorder(avatarBorder.getJsonUrl());
                                        String tag = LiveRoomFragment.this.tag;
                                        new StringBuilder().append("onDone:更新了头饰 ").append(avatarBorder.getJsonUrl());
                                    } else {
                                        // Without an avatar border the stored border becomes an
                                        // empty URL.
                                        LiveUserInfoManager.getInstance().setAvatarBorder("");
                                    }
                                }
                                InteractiveReportUtils.lastTimestamp = System.currentTimeMillis();
                            }

                            @Override
                            protected void onException(ResultException e) {
                                String tag = LiveRoomFragment.this.tag;
                                new StringBuilder().append("onException:code ").append(e.getCode()).append(",desc")
                                        .append(e.getDesc());
                            }
                        });
    }

    public void updatePkStatus(String pkUid) {
        if (pkView != null) {
            pkView.requestPkDetail(pkUid);
        }
    }

    public void showPasswordDialog() {
        // A new dialog each time, unless one is showing.
        if (isPasswordDialogShowing()) {
            return;
        }
        passwordDialog = LiveRoomPasswordDialog.newInstance();
        passwordDialog.show(getChildFragmentManager(), "live_input_room_password_dialog_tag");
    }

    /**
     * The gift queue hands each gift with its effect file to the mystery-gift check, which plays
     * it; a gift that ends without playing frees the queue for the next one.
     */
    private void initGiftQueue() {
        giftQueue = new GiftPlayQueue();
        giftQueue.setListener(new GiftPlayQueue.GiftPlayListener() {
            @Override
            public void playGift(LiveChatroomGift gift, String path) {
                doHandleGiftEffect(LiveRoomFragment.this, gift, path);
            }

            @Override
            public void onFinished() {
                if (getGiftQueue(LiveRoomFragment.this) != null) {
                    getGiftQueue(LiveRoomFragment.this).setPlayingOnMain(false);
                }
            }
        });
    }

    /** The top-host strip: a horizontal list that loadTopHostList fills. */
    private void initRankList() {
        topRankLayout = constraintContainer;
        rankTopAdapter = new LiveRankTopAdapter(new ArrayList<>());
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        rankRecyclerView.setAdapter(rankTopAdapter);
    }

    private void showAudienceList() {
        if (audienceListDialog == null) {
            audienceListDialog = new LiveAudienceListDialog();
            audienceListDialog.setRoomInfo(this);
        }
        audienceListDialog.showDialog(getChildFragmentManager());
    }

    /**
     * Fades the edge of the message area while a gift or entry banner needs the room; with the
     * keyboard open the edge stays as it is.
     */
    private void updateTransparency() {
        if (edgeTransparentView == null || active) {
            return;
        }
        boolean fade = (publicGiftView != null && publicGiftView.hasEnoughHeight())
                || (publicEnterView != null && publicEnterView.isEnterVisible());
        edgeTransparentView.setTransparent(fade);
        updateDrawSize();
    }

    /** A shown gift or entry banner fades the edge of the message area, unless the keyboard is open. */
    private void refreshRoomInfo() {
        if (edgeTransparentView != null && !active) {
            edgeTransparentView.setTransparent(true);
            updateDrawSize();
        }
    }

    /** Lifts the message area above the soft keyboard; a height of 0 puts it back. */
    private void adjustForKeyboard(int keyboardHeight) {
        if (contentLayout != null) {
            contentLayout.setTranslationY(keyboardHeight > 0 ? -keyboardHeight : 0);
        }
        if (keyboardHeight > 0 && messageParentView != null) {
            messageParentView.scrollCurrentToBottom();
        }
    }

    /** Brings back the views that clear-screen mode moved off screen. */
    private void resetViewPositions() {
        if (!isAdded() || isDetached()) {
            return;
        }
        View[] views = {actionLayout, hostWishFloatView, contentLayout, medalInfoView, levelUpView, rankListView,
                effectAnimView, giftAnimView, animView, giftFrame, giftToMicView, staticGiftAnimView};
        for (View view : views) {
            if (view != null) {
                view.scrollTo(0, 0);
            }
        }
        if (rankListView != null) {
            rankListView.setVisibility(View.VISIBLE);
        }
    }

    /** Reports why and how the room was closed, with the room id. */
    private void trackRoomClose(String type, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("reason", reason);
        params.put("room_id", roomId);
        LiveEventTracker.getInstance().trackEvent("livestream_situation", params);
    }

    /** Reloads the room's secondary data (notice, effects, guides) while the room is joined. */
    private void refreshRoomState() {
        if (roomDelegate != null && roomDelegate.isJoined()) {
            roomDelegate.requestRoomDetailAsync();
        }
    }

    /** The top fans' avatars shown beside the online count. */
    public void updateTopFans(String values) {
        if (titleBar != null) {
            titleBar.setUserHeadSort(values);
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public LantaRenDelegate getLantaRenDelegate() {
        return roomDelegate;
    }


    /**
     * Handler bound to the looper of the thread that creates it in initViews; as an inner class it
     * reaches the fragment's private state. onDestroy clears its messages.
     */
    private class CountdownHandler extends Handler {

        private final WeakReference countdownView;

        public CountdownHandler(TextView countdownView) {
            this.countdownView = new WeakReference<>(countdownView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    View countdownView = (TextView) this.countdownView.get();
                    if (ObjectUtils.isNotNull(countdownView) && msg.what == 0) {
                        // Each tick steps the counter: 3, 2 and 1 are shown with a blink, and 0
                        // hides the text and stops ticking.
                        int refreshInterval = getRefreshInterval(LiveRoomFragment.this);
                        if (refreshInterval == 0) {
                            countdownView.setVisibility(View.GONE);
                            getHandler(LiveRoomFragment.this).removeMessages(0);
                        } else {
                            String text = MessageFormat.format("{0}", refreshInterval);
                            getHeaderText(LiveRoomFragment.this).setText(text);
                            getHeaderText(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                            getHandler(LiveRoomFragment.this).sendEmptyMessageDelayed(0, 1000);
                            startBlinkAnimation();
                        }
                    }
                    break;
                case 1:
                    // Code 1 refreshes the room while joined.
                    LiveRoomFragment.this.refreshRoomState();
                    break;
                case 2:
                    // Code 2 lets the delegate create the video room.
                    LantaRenDelegate roomDelegate = getRoomDelegate(LiveRoomFragment.this);
                    if (roomDelegate != null) {
                        roomDelegate.createVideoRoom();
                    }
                    break;
            }
        }
    }
}
