package com.obrerel.ui.live.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import app.lorderio.LordeRioEditListener;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.model.live.LiveEnterRoomPreLoadBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.InviteDialog;
import com.obrerel.ui.live.dialog.ViewerCloseDialog;
import com.obrerel.ui.live.game.LiveLantaRenGameWebView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCRoomView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCSeatView;
import com.obrerel.ui.live.manager.LiveGiftClickManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.GridLayoutUtils;
import com.obrerel.ui.live.util.LiveRechargeUtil;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.LevelUpAnimaView;
import com.obrerel.ui.live.widget.LiveActivityLauncherView;
import com.obrerel.ui.live.widget.LiveBuoyOperationView;
import com.obrerel.ui.live.widget.LiveEdgeTransparentView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveHostLevelFloatView;
import com.obrerel.ui.live.widget.LiveHostWishFloatView;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.obrerel.ui.live.widget.LivePkAnimationView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveRoomMessageParentView;
import com.obrerel.ui.live.widget.LiveRoomRootConstraintLayout;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveUpdateMedalInfoView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.LiveGiftToMicView;
import com.obrerel.ui.live.widget.gift.LiveLuckyGiftScreenParentView;
import com.obrerel.ui.live.widget.gift.ShowPublicScreenGiftView;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.obrerel.util.DeviceUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.belnelin.drarelia.R;

import app.live.animation.EntryRoomEffectPlayer;
import app.live.animation.GiftDownloader;
import app.live.animation.GiftManager;
import app.live.animation.GiftPlayQueue;
import app.live.animation.LiveHeadPlayer;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import java.lang.ref.WeakReference;

import app.live.listener.LiveActivityListener;

import app.sheet.BaseLiveFragment;

/**
 * Voice-room screen. It builds the seat grid, title bar, gift and entry effects, PK, game and
 * message panels, and wires them to the room delegate and this fragment's lifecycle.
 */
@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment
    implements LiveMessageAdapter.RoomActionListener,
        RoomBottomView.RoomBottomListener,
        LordeRioEditListener,
        LiveLantaRenPKView.LantaRenListener,
        LiveStaticGiftAnimView.GiftAnimListener,
        SeatAdapter2.SeatClickListener,
        LiveGoToStartParentView.LiveStartSuccessCallback {

  private String roomId;
  private boolean isCreateRoom;
  private RoomTitleBar titleBar;
  private View gradientView;
  ImageView closeButton;
  private ImageView bgImage;
  ImageView bottomBgImage;
  private FrameLayout contentLayout;
  private RecyclerView recyclerView;
  private ConstraintLayout constraintContainer;
  private ShowPublicScreenGiftView publicGiftView;
  private View topBgView;
  private LiveLuckyGiftScreenParentView luckyGiftView;
  private RecyclerView rankRecyclerView;
  private RoomBottomView bottomView;
  private SeatAdapter2 seatAdapter;
  private FrameLayout giftFrame;
  private LantaRenDelegate roomDelegate;
  private ImageView giftImageView;
  private ViewStub inflateStub;
  private TextView giftCountView;
  private View emptyView;
  private ViewerCloseDialog inviteDialog;
  private LiveHostLevelFloatView hostLevelFloatView;
  private InviteDialog bottomDialog;
  private int comeFrom;
  private LiveBottomInputText inputText;
  private Animation timeCountAnimation;
  private LiveHostWishFloatView hostWishFloatView;
  private TextView headerText;
  private EnterLiveRoomOtherParams enterParams;
  private LiveUpdateMedalInfoView medalInfoView;
  private LiveLantaRenPKView pkView;
  private LivePkAnimationView pkAnimView;
  private AnimView heatAnimView;
  private LiveLantaRenGameWebView gameWebView;
  private LiveStaticGiftAnimView staticGiftAnimView;
  private LiveLeaderCCRoomView leaderCCRoomView;
  LevelUpAnimaView levelUpView;
  private LiveGiftToMicView giftToMicView;
  ImageView backgroundImage;
  LottieAnimationView fortuneAnimView;
  private LiveLeaderCCSeatView leaderCCSeatView;
  View backgroundView;
  private LiveEdgeTransparentView edgeTransparentView;
  private LiveRoomMessageParentView messageParentView;
  private Group videoGroup;
  private boolean hostJoinAgain;
  private View containerView;
  private CountdownHandler handler;
  private View errorView;
  private AnimView animView;
  private AnimView effectAnimView;
  private ConstraintLayout rootLayout;
  private GiftPlayQueue giftQueue;
  private LiveRankListScrollView rankListView;
  LiveMessageAdapter.MentionListener dialogAdapter;
  private View anchorView;
  private Group firstGuideGroup;
  private ShowPublicEnterView publicEnterView;
  private LantaRenModel roomModel;
  private String currentSong;
  private boolean isCreateRoom2;
  private LinearLayout actionLayout;
  private LiveBuoyOperationView buoyView;
  Dialog loadingDialog;
  private LiveActivityLauncherView activityLauncher;
  ValueCallback2 valueCallback;
  private LiveRoomRootConstraintLayout rootLayout2;
  private String liveBgUrl;
  private TXDeviceManager deviceManager;
  private int counter = 0;
  private String giftPath = "";

  /**
   * Finds and wires every view of the room. roomDelegate must already be set, because it is
   * dereferenced without a null check. Several shared players and managers are pointed at this
   * fragment's views, so calling this again rebinds them.
   */
  private void initViews() {
    // Intent extras and enterParams are read only with a host activity. Missing extras default to
    // false and 0.
    if (ObjectUtils.isNotNull(getHostActivity())) {
      if (getHostActivity() instanceof LantaRenActivity) {
        ((LantaRenActivity) getHostActivity()).registerVisitListener();
      }
      hostJoinAgain = getHostActivity().getIntent().getBooleanExtra("KEY_HOST_JOIN_ROOM_AGAIN", false);
      counter = getHostActivity().getIntent().getIntExtra("live_end_visit_type", 0);

      if (ObjectUtils.isNotNull(enterParams)){
        // Prefers the gift path and falls back to the Android effect URL when the path is null or
        // empty.
        giftPath = enterParams.getGiftPath();
        if (TextUtils.isEmpty(giftPath)){
          giftPath = enterParams.getAndroidEffectUrl();
        }
        currentSong = enterParams.getSenderUserName();
        isCreateRoom2 = enterParams.isRedBoxForm();
      }
    }

    // Without arguments, roomId stays null, isCreateRoom false and comeFrom 0. A null roomId then
    // makes the preload bean's isAvailable check decide alone.
    if (ObjectUtils.isNotNull(getArguments())) {
      roomId = getArguments().getString("ROOM_ID");
      isCreateRoom = getArguments().getBoolean("KEY_IS_CREATE");
      comeFrom = getArguments().getInt("COME_FROM");

    }


    rootLayout.setVisibility(View.VISIBLE);
    closeButton.setVisibility(View.VISIBLE);

    rootLayout2 = (LiveRoomRootConstraintLayout) findView(R.id.root_view);

    errorView = findView(R.id.fl_seat_list);

    contentLayout = (FrameLayout) findView(R.id.fl_message);

    bgImage = (ImageView) findView(R.id.image_bg);

    Drawable drawable =
        getResources()
            .getDrawable(
                LiveRoomState.isLiveAreaEnabled()
                    ? R.drawable.bg_live_room_host
                    : R.drawable.bg_live_room);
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
    activityLauncher.setBaseCompositeDisposable(compositeDisposable);

    giftFrame = (FrameLayout) findView(R.id.fl_mystery_gift);
    giftImageView = (ImageView) findView(R.id.iv_mystery_gift);
    giftCountView = (TextView) findView(R.id.tv_mystery_gift);

    headerText = (TextView) findView(R.id.tv_time);
    heatAnimView = (AnimView) findView(R.id.animView);
    heatAnimView.setScaleType(ScaleType.CENTER_CROP);
    staticGiftAnimView = (LiveStaticGiftAnimView) findView(R.id.ls_static_anim);
    staticGiftAnimView.setListener(this);
    // Lifecycle observers receive this fragment's lifecycle events rather than needing manual
    // start and stop calls.
    getLifecycle().addObserver(staticGiftAnimView);
    levelUpView = (LevelUpAnimaView) findView(R.id.level_anim_view);


    backgroundImage = (ImageView) findView(R.id.iv_fortune_box_close);
    fortuneAnimView = (LottieAnimationView) findView(R.id.iv_fortune_box_entrance);
    backgroundView = findView(R.id.ll_fortune_box);
    backgroundView.setVisibility(View.GONE);

    LiveRoomFragmentHelper.attach(this);


    animView = (AnimView) findView(R.id.enter_animView);

    LiveMedalListView medalListView = (LiveMedalListView) findView(R.id.liveMedalListView);

    ConstraintLayout userNameLayout = (ConstraintLayout) findView(R.id.layout_name);
    ConstraintLayout userNameLayoutAlt = (ConstraintLayout) findView(R.id.layout_come);

    ConstraintLayout effectNameLayout = (ConstraintLayout) findView(R.id.layout_fan_name);
    ConstraintLayout effectNameLayoutAlt = (ConstraintLayout) findView(R.id.layout_fan_come);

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

    handler = new CountdownHandler(headerText);
    timeCountAnimation = AnimationUtils.loadAnimation(getHostActivity(), R.anim.live_time_count);

    // Fan-club info is synced only when a background is present.
    if (LiveUserInfoManager.getInstance().getLordeRioBackground() != null) {
      roomDelegate.syncLordeRioInfo(LiveUserInfoManager.getInstance().getLordeRioBackground());
    }

    roomModel = roomDelegate.getRoomModel();
    rankListView.setHost(roomDelegate);
    LiveRoomFragment fragment = this;
    // Deferred to the view's message queue so the margins are adjusted once the rank list is
    // attached and measured.
    rankListView.post(() -> fragment.adjustTitleMargins());

    rootLayout = (ConstraintLayout) findView(R.id.cl_voice_room_view);

    if (isCreateRoom) {
      // Falls back to the current liveBgUrl when nothing is stored. A background is loaded only
      // for a room being created, and only when the URL is not empty.
      liveBgUrl = AppSettings.getString("live_last_create_room_bg", liveBgUrl);
      if (ObjectUtils.isNotEmpty(liveBgUrl)) {
        loadBackground(ItemCache.getInstance().getApiUrl(liveBgUrl));
      }
    }

    inflateStub = (ViewStub) findView(R.id.loading_progressbar_stub);

    ConstraintLayout.LayoutParams params =
        (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
    // Pushes the room content below the status bar by its height.
    params.topMargin = StatusBarUtils.getStatusBarHeight(requireContext());
    rootLayout.setLayoutParams(params);

    titleBar = (RoomTitleBar) findView(R.id.room_title_bar);

    bottomBgImage = (ImageView) findView(R.id.iv_close_room);
    titleBar.bindDelegate(roomDelegate);
    titleBar.avatarListClicks().subscribe(obj -> fragment.onSeatChanged(obj));
    titleBar.setOnRankClickListener( new RoomTitleBar.RankClickListener(){
      @Override
      public void onRankClicked() {
        refreshTopHostList(LiveRoomFragment.this);
      }
    });
    titleBar.fansAddClicks().subscribe(obj -> fragment.onSkipJoinFansClick(obj));
    titleBar.fansEntranceClicks().subscribe(obj -> fragment.onRoomStateChanged(obj));
    titleBar.refreshClicks().subscribe(obj -> fragment.onSeatRefresh(obj));
    closeButton.setOnClickListener(v -> fragment.onCloseRoomClick(v));
    titleBar.shareClicks().subscribe(obj -> fragment.onCheckSeat(obj));
    titleBar.roomNameClicks().subscribe(obj -> fragment.onStreamIdChanged(obj));
    titleBar.creatorNameClicks().subscribe(obj -> fragment.onSeatsChanged(obj));

    recyclerView = (RecyclerView) findView(R.id.rv_seat_list);

    LiveEnterRoomPreLoadBean islocalPreload = LiveRoomState.getInstance().getPreLoadBean();

    // Rooms with fewer than ten seats fall back to eight.
    int seatSize = 10;
    // Seat source precedence: room info first, then the intent's enter params, then the preload
    // bean (only if it belongs to roomId), otherwise 10. The grid gets the raw count, but seatSize
    // is normalised: a raw 9 lays out a 9-seat grid while seatSize becomes 8; a raw 12 stays 12.
    RecyclerView.LayoutManager layoutManager;
    if (roomDelegate.getRoomInfo() != null) {
      layoutManager =
          GridLayoutUtils.createGiftGridLayoutManager(
              getHostActivity(), recyclerView, roomDelegate.getRoomInfo().seatSize);
      seatSize =
          roomDelegate.getRoomInfo().seatSize >= 10 ? roomDelegate.getRoomInfo().seatSize : 8;
    } else {
      EnterLiveRoomOtherParams params1 =
          (EnterLiveRoomOtherParams)
              getHostActivity().getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
      if (params1 != null) {
        layoutManager =
            GridLayoutUtils.createGiftGridLayoutManager(getHostActivity(), recyclerView, params1.seatType);
        seatSize = params1.seatType >= 10 ? params1.seatType : 8;
      } else {
        if (islocalPreload != null && islocalPreload.isAvailable(roomId)) {
          layoutManager =
              GridLayoutUtils.createGiftGridLayoutManager(
                  getHostActivity(), recyclerView, islocalPreload.getSeatSize());
          seatSize =
              islocalPreload.getSeatSize() >= 10 ? islocalPreload.getSeatSize() : 8;
        } else {
          layoutManager = GridLayoutUtils.createGiftGridLayoutManager(getHostActivity(), recyclerView, 10);
        }
      }
    }

    recyclerView.setLayoutManager(layoutManager);
    seatAdapter = new SeatAdapter2(getHostActivity(), this);
    // Assigned before the adapter is attached, so the first bind already sees the normalised
    // count.
    seatAdapter.seatSize = seatSize;
    // Set before setAdapter. RecyclerView rejects a change to stable ids once the adapter has
    // registered observers.
    seatAdapter.setHasStableIds(true);
    // Uses the same roomId check as above, so a preload left over from another room never sets the
    // display type.
    if (islocalPreload != null && islocalPreload.isAvailable(roomId)) {
      seatAdapter.setDisplayType(islocalPreload.getGiftDisplayType());
    }
    recyclerView.setAdapter(seatAdapter);

    inputText = (LiveBottomInputText) findView(R.id.bottomInput);
    bottomView = inputText.getRoomBottomView();
    bottomView.setOnSelectMusicClickListener(() -> fragment.handleMusicClick());

    observeLiveEvents();

    inputText.setOnDoneListener(this::sendChatMessage);
    inputText.setOnCheckStatusListener(() -> fragment.isRoomLocked());

    publicGiftView = (ShowPublicScreenGiftView) findView(R.id.view_show_gift);

    luckyGiftView =
        (LiveLuckyGiftScreenParentView) publicGiftView.findViewById(R.id.view_lucky_gift_screen);
    publicEnterView = (ShowPublicEnterView) findView(R.id.showPublicEnterView);


    publicGiftView.setOnGiftShowListener(
        new ShowPublicScreenGiftView.GiftShowListener() {
          @Override
          public void onGiftShow(LiveChatroomGift gift) {
            refreshRoomInfo(LiveRoomFragment.this);
            // The cache lookup runs only for a gift sent by the signed-in user that carries an
            // Android effect. An empty current user id never matches.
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

            // Runs for every gift regardless of sender; the PK view is notified only when it
            // exists.
            getPresenter(LiveRoomFragment.this).submitGift(gift);
            if (getPkView(LiveRoomFragment.this) != null) {
              getPkView(LiveRoomFragment.this).onGiftSent(gift);
            }
          }

          @Override
          public void onBusyCountChanged(int busyCount) {
          }
        });

    publicGiftView.setOnSizeChangedListener(
        height -> fragment.updateTransparency(height));

    publicEnterView.setOnEnterShowListener(
        new ShowPublicEnterView.EnterShowListener() {
          @Override
          public void onShown(LiveChatroomEnter liveChatroomEnter) {
            // Room info is refreshed on an entry banner only while the visibility flag is false.
            if (!isVisibleFlag(LiveRoomFragment.this)) {
              onRoomInfoChanged(LiveRoomFragment.this);
            }
          }

          @Override
          public void onHidden() {
            // The edge fade is turned off only when the gift area lacks enough height to need it.
            if (getPublicScreenGiftView(LiveRoomFragment.this) != null
                && !getPublicScreenGiftView(LiveRoomFragment.this).hasEnoughHeight()) {
              getEdgeTransparentView(LiveRoomFragment.this).setTransparent(false);
            }
            onAnimationEnd(LiveRoomFragment.this);
          }
        });
    medalInfoView = (LiveUpdateMedalInfoView) findView(R.id.view_level_upgrade);

    medalInfoView.setOnCheckClickListener(
        checked -> fragment.showGrowthDialog(checked));

    // Must exist before setDelegateAndListeners below, which receives it.
    dialogAdapter = user -> fragment.mentionUser(user);

    messageParentView = (LiveRoomMessageParentView) findView(R.id.lv_message_parent_view);
    messageParentView.setDelegateAndListeners(roomDelegate, dialogAdapter, LiveRoomFragment.this);
    getLifecycle().addObserver(messageParentView);

    GiftManager.getInstance().loadGifts(null);

    actionLayout = (LinearLayout) findView(R.id.ll_right_operation);

    buoyView = (LiveBuoyOperationView) findView(R.id.view_buoy_operation);
    getLifecycle().addObserver(buoyView);

    observeLiveEvents2();

    observeMusicInfo();

    LiveGiftClickManager.getInstance().createView(getHostActivity(), roomDelegate);

    edgeTransparentView = (LiveEdgeTransparentView) findView(R.id.letv_transparent);

    postPendingTask();

    hostLevelFloatView = (LiveHostLevelFloatView) findView(R.id.lh_host_level);
    hostLevelFloatView.setOnClickListener(
        v -> fragment.onBuoyClick(v));

    hostWishFloatView = (LiveHostWishFloatView) findView(R.id.lf_host_wish_view);
    getLifecycle().addObserver(hostWishFloatView);

    pkView = (LiveLantaRenPKView) findView(R.id.pk_view);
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


    ConstraintLayout.LayoutParams params2 =
        (ConstraintLayout.LayoutParams) leaderCCRoomView.getLayoutParams();
    params2.topMargin = DisplayUtils.dpToPx(61.0F);
    leaderCCRoomView.setLayoutParams(params2);

    // Deferred for the same reason: panel height depends on the message view having been laid out.
    messageParentView.post(() -> fragment.adjustPanelHeight());

    giftToMicView = (LiveGiftToMicView) findView(R.id.view_gift_to_mic);
    getLifecycle().addObserver(giftToMicView);
    // Needs recyclerView, pkView and leaderCCSeatView already found, so this stays after all three
    // are assigned.
    giftToMicView.bindViews(recyclerView, pkView, leaderCCSeatView);

    giftToMicView.setOnGiftFlyToMicListener(
        gift -> fragment.playGiftEffect(gift));

    containerView = findView(R.id.v_video_space);
    videoGroup = (Group) findView(R.id.video_group);
    LiveRechargeUtil.retryPendingRecharges();
    KeyboardUtils.registerSoftInputChangedListener(
        getHostActivity(),
        new KeyboardUtils.OnSoftInputChangedListener() {
          @Override
          public void onSoftInputChanged(int height) {
            // Height 0 with the emoji panel showing counts as still open: the transition flag
            // stays true and onSeatUpdated is skipped for this event.
            if (height == 0 && LiveRoomFragment.this.isEmojiLayoutVisible()) {
              setTransitionFlag(fragment, true);
              if (getEdgeTransparentView(fragment) != null) {
                getEdgeTransparentView(fragment).setTransparent(false);
                onAnimationEnd(fragment);
              }
              return;
            }
            // The flag is true exactly while the soft keyboard reports a positive height.
            setTransitionFlag(fragment, height > 0);
            if (getEdgeTransparentView(fragment) != null) {
              if (isVisibleFlag(fragment)) {
                getEdgeTransparentView(fragment).setTransparent(false);
                onAnimationEnd(fragment);
              } else if ((getPublicScreenGiftView(fragment) != null
                      && getPublicScreenGiftView(fragment).hasEnoughHeight())
                  || (getPublicEnterView(fragment) != null
                      && getPublicEnterView(fragment).isEnterVisible())) {
                getEdgeTransparentView(fragment).setTransparent(true);
                onSeatsReset(fragment);
              } else {
                getEdgeTransparentView(fragment).setTransparent(false);
                onAnimationEnd(fragment);
              }
            }
            // Reached for every height except the emoji-panel early return above, including 0 when
            // the keyboard closes.
            onSeatUpdated(fragment, height);
          }
        });

    // Tied to this fragment as lifecycle owner, so updates arrive only while it is active.
    LiveEventBus.get("live_quit_fan_success", Integer.class)
        .observe(
            this,
            count -> {
              fragment.resetLordeRioFlag(count);
            });

    // Passes the normalised count, the same value the adapter holds, not the raw grid size.
    roomDelegate.updateSeatCount(seatSize);

    findView(R.id.tv_network).setOnClickListener(v -> fragment.showRoomDialog(v));

    // Play the gift effect handed over when entering the room.
    if (ObjectUtils.isNotEmpty(giftPath)) {
      // The queue is created lazily, so it may not exist yet on first entry.
      if (giftQueue == null) {
        initGiftQueue();
      }
      LiveChatroomGift gift = new LiveChatroomGift();
      gift.setGiftAndroidEffect(giftPath);
      gift.setUserId(LiveUserInfoManager.getCurrentUserId());
      gift.setGiftCount(1);
      giftQueue.submitGift(gift);
      // Cleared after submitting so this field cannot queue the same effect twice.
      giftPath = null;
    }

    initRankList();
    subscribeFcmCount();
  }

  // Forwards activity callbacks to the fragment while it is still attached.
  private static class RoomEventCallback implements LiveActivityListener {

    private final WeakReference<LiveRoomFragment> activityRef;

    public RoomEventCallback(LiveRoomFragment activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFirstRecharge(FirstRechargeBean bean) {
      // Drops the event when the fragment is gone, detached or not yet added.
      if (activityRef.get() == null
          || activityRef.get().isDetached()
          || !activityRef.get().isAdded()) {
        return;
      }

      // A null bean schedules nothing. The first argument is the message code and the second the
      // delay in milliseconds.
      if (bean != null) {
        getHandler(activityRef.get())
            .sendEmptyMessageDelayed(
                getWelcomeDelay(activityRef.get()), getDelayMillis(activityRef.get()));
      }
    }

    @Override
    public void onActivityClicked(LiveActivityBean item) {
      if (activityRef.get() == null
          || activityRef.get().isDetached()
          || !activityRef.get().isAdded()) {
        return;
      }
      onLiveActivityUpdate(activityRef.get(), item);
    }
  }
}
