package com.obrerel.ui.live.room;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import app.lorderio.LordeRioEditListener;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.LiveUpdateDressInfo;
import com.obrerel.model.live.LordeRioDetail;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.LiveRankTopAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.LiveRechargeSuccessDialog;
import com.obrerel.ui.live.dialog.UserInfoCardDialog;
import com.obrerel.ui.live.game.LiveLantaRenGameWebView;
import com.obrerel.ui.live.manager.EntryRoomEffectManager;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.manager.LiveRechargeSoundPlayer;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.HotAndUserSortBean;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.LivePkEvent;
import com.obrerel.ui.live.model.RoomAutoSkipParams;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.LiveLordeRioBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.obrerel.ui.live.room.fragment.LiveAudienceListDialog;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.PkUtils;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveWelcomeHighPotentialUserBean;
import com.obrerel.ui.live.widget.LevelUpAnimaView;
import com.obrerel.ui.live.widget.LiveEdgeTransparentView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveHostWishFloatView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveUpdateMedalInfoView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.LiveGiftToMicView;
import com.obrerel.ui.live.widget.gift.ShowPublicScreenGiftView;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.obrerel.util.CommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import java.lang.ref.WeakReference;
import java.util.List;

import app.live.listener.LiveActivityListener;

import app.sheet.BaseLiveFragment;

import app.live.animation.GiftPlayQueue;

import app.live.state.LiveRoomState;

import app.image.ImageLoader;

import app.prefs.AppSettings;

import analytics.LiveEventTracker;

import analyticsevent.EventParamsBuilder;

import livedialog.LiveNetworkDialog;

import y6.SkinHelper;

@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment
    implements LiveMessageAdapter.RoomActionListener,
        RoomBottomView.RoomBottomListener,
        LordeRioEditListener,
        LiveLantaRenPKView.LantaRenListener,
        LiveStaticGiftAnimView.GiftAnimListener,
        SeatAdapter2.SeatClickListener,
        LiveGoToStartParentView.LiveStartSuccessCallback {
  private boolean isCreateRoom2;
  private ImageView bgImage;
  private LiveUpdateMedalInfoView medalInfoView;
  private LantaRenDelegate roomDelegate;
  private RoomTitleBar titleBar;
  private RoomBottomView bottomView;
  private TXCloudVideoView videoView;
  private View anchorView;
  private View bottomGradientView;
  private TextView headerText;
  private LiveAudienceListDialog audienceListDialog;
  private FrameLayout contentLayout;
  private GiftPlayQueue giftQueue;
  private ShowPublicScreenGiftView publicGiftView;
  private View emptyView;
  private ViewStub inflateStub;
  private LiveLantaRenPKView pkView;
  private boolean active = false;
  private ConstraintLayout rootLayout;
  private LiveRankListScrollView rankListView;
  private FrameLayout giftFrame;
  private AnimView animView;
  private AnimView giftAnimView;
  private AnimView effectAnimView;
  private ShowPublicEnterView publicEnterView;
  LevelUpAnimaView levelUpView;
  private ConstraintLayout constraintContainer;
  private LiveHostWishFloatView hostWishFloatView;
  private LiveGiftToMicView giftToMicView;
  private LinearLayout actionLayout;
  LiveMessageAdapter.OnAtClickListener dialogAdapter;
  private LiveBottomInputText inputText;
  private TRTCCloud trtcCloud;
  private TXDeviceManager deviceManager;
  private LiveLantaRenGameWebView gameWebView;
  private LiveStaticGiftAnimView staticGiftAnimView;
  private CountdownHandler handler;
  private Group firstGuideGroup;
  private int counter = 0;
  private int refreshStep;
  private LiveRankTopAdapter rankTopAdapter;
  private LiveEdgeTransparentView edgeTransparentView;
  private LiveGoToStartParentView goToStartView;
  public int activeSeatIndex;
  private io.reactivex.disposables.b_2 disposable;

  /**
   * The fragment is held only through a WeakReference, so a registered listener does not keep a
   * destroyed fragment alive. Each callback re-reads the reference and does nothing once the
   * fragment is gone, detached or no longer added.
   */
  private static class RoomEventCallback implements LiveActivityListener {
    private final WeakReference activityRef;

    public RoomEventCallback(LiveRoomFragment activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFirstRecharge(FirstRechargeBean rechargeBean) {
      // The event is dropped unless the fragment is still referenced, added and not detached, and
      // the bean is non-null.
      if (this.activityRef.get() != null
          && !((LiveRoomFragment) this.activityRef.get()).isDetached()
          && ((LiveRoomFragment) this.activityRef.get()).isAdded()
          && rechargeBean != null) {
        // The message code and the delay are both read from the fragment when the callback fires,
        // not when the listener is created.
        getHandler((LiveRoomFragment) this.activityRef.get())
            .sendEmptyMessageDelayed(
                LiveRoomFragment.getWelcomeDelay((LiveRoomFragment) this.activityRef.get()),
                LiveRoomFragment.getDelayMillis((LiveRoomFragment) this.activityRef.get()));
      }
    }

    @Override
    public void onActivityClicked(LiveActivityBean activity) {
      if (this.activityRef.get() != null
          && !((LiveRoomFragment) this.activityRef.get()).isDetached()
          && ((LiveRoomFragment) this.activityRef.get()).isAdded()) {
        LiveRoomFragment.onLiveActivityUpdate(
            (LiveRoomFragment) this.activityRef.get(), activity);
      }
    }
  }

  // 调整标题栏和游戏栏的间距
  private void adjustTitleMargins() {
    // This needs a finished layout, because getHeight() returns 0 before that, which would give a
    // margin of -6dp.
    if (titleBar != null) {
      int[] location = new int[2];
      titleBar.getLocationOnScreen(location);
      int i11 = titleBar.getHeight();
      // The cast assumes the rank list sits directly in a ConstraintLayout; any other parent
      // throws ClassCastException.
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) rankListView.getLayoutParams();
      // The rank list overlaps the title bar by 6dp. For example, a 120px bar at density 3 gives
      // 120 - 18 = 102px.
      params.topMargin = i11 - CommonUtils.dpToPx(6.0F);
      rankListView.setLayoutParams(params);
      if (gameWebView != null) {
        ConstraintLayout.LayoutParams gameParams =
            (ConstraintLayout.LayoutParams)
                gameWebView.getLayoutParams();
        // The game view sits 84dp - 34dp = 50dp below the rank list. At density 3 that is 102 +
        // 150 = 252px.
        gameParams.topMargin =
            params.topMargin + DisplayUtils.dpToPx(84.0F) - DisplayUtils.dpToPx(34.0F);
        gameWebView.setLayoutParams(gameParams);
      }
    }
  }

  /**
   * This static accessor and the ones like it let the nested callback and other classes in the
   * package read private state.
   */
  static int getWelcomeDelay(LiveRoomFragment fragment) {
    return fragment.refreshStep;
  }

  /**
   * The View argument is ignored, so this can be used directly as a click listener.
   */
  private void showRoomDialog(View view) {
    LiveNetworkDialog bottomSheetDialog = new LiveNetworkDialog();
    bottomSheetDialog.showDialog(getChildFragmentManager());
  }

  static FrameLayout getGiftFrame(LiveRoomFragment fragment) {
    return fragment.giftFrame;
  }

  private void onSeatsChanged(Object obj) {
    showAudienceList();
  }

  public static void dispatchMicPermissionResult(
      LiveRoomFragment fragment, int position, Boolean granted) {
    fragment.onMicPermissionResult(position, granted);
  }

  static Group getFirstGuideGroup(LiveRoomFragment fragment) {
    return fragment.firstGuideGroup;
  }

  private void onSkipJoinFansClick(Object obj) {
    LiveEventTracker.getInstance()
        .trackEvent(
            21126,
            EventParamsBuilder.create().setModule("top").build("button_skipJoinFans_click", 3));
    skipJoinFans();
  }

  static View getAnchorView(LiveRoomFragment fragment) {
    return fragment.anchorView;
  }

  private void onMoreActionsClick(Object obj) {
    showMoreActions();
  }

  /**
   * When the header exists, the work is posted so it runs after the current layout pass. Otherwise
   * the stub is inflated at once.
   */
  private void setInflatedViewVisible(boolean focused) {
    if (ObjectUtils.isNotNull(headerText)) {
      this.headerText.post(() -> setGuideVisible(focused));
    } else {
      // A ViewStub can be inflated only once, and a second inflate() throws IllegalStateException.
      // Caching emptyView keeps this to a single inflate.
      if (this.emptyView == null) {
        this.emptyView = this.inflateStub.inflate();
        SkinHelper.getInstance().applySkin(this.emptyView);
      }
      // 0 is VISIBLE and 4 is INVISIBLE, so the hidden view still takes up layout space.
      this.emptyView.setVisibility(focused ? 0 : 4);
    }
  }

  static io.reactivex.disposables.b_2 getDisposable(LiveRoomFragment fragment) {
    return fragment.disposable;
  }

  /**
   * Every observer is bound to this fragment's lifecycle, so LiveEventBus delivers only while it
   * is active and removes the observer on destroy. Keys must match the sender's strings exactly.
   */
  private void registerEventObservers() {
    LiveEventBus.get("login.broadcast.action.refresh.live", LocalLoginParams.class)
        .observe(this, params -> onLoginRefresh(params));
    LiveEventBus.get("live_im_on_kicked_offline", String.class)
        .observe(this, str -> onKickedOffline(str));
    LiveEventBus.get("live_back_home_user_close_time", String.class)
        .observe(this, str -> onBackHomeClose(str));
    LiveEventBus.get("live_user_leave_room", String.class)
        .observe(this, str -> onUserLeaveRoom(str));
    // boolean.class is typed Class<Boolean>, so values arrive boxed.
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
        .observe(this, str -> onJoinFromOtherRoom(str));
    // Both message keys lead to the same unread refresh.
    Observer<String> messageObserver =
        new Observer<String>() {
          @Override
          public void onChanged(String str) {
            updateMessageUnread();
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
                updateMessageUnread();
              }
            });
    LiveEventBus.get("live_event_send_welcome_msg", LiveWelcomeHighPotentialUserBean.class)
        .observe(this, bean -> onSendWelcomeMsg(bean));
    LiveEventBus.get(
            "live_event_show_high_potential_tag_dialog", LiveWelcomeHighPotentialUserBean.class)
        .observe(this, bean -> onShowHighPotentialTagDialog(bean));
    LiveEventBus.get("live_event_show_user_info_card_dialog", String.class)
        .observe(this, str -> onShowUserInfoCardDialog(str));
    LiveEventBus.get("live_event_room_auto_skip_event", RoomAutoSkipParams.class)
        .observe(this, this::onRoomAutoSkip);
    LiveEventBus.get("live_event_loading_mystery_static_img", LiveChatroomGift.class)
        .observe(this, gift -> onLoadingMysteryStaticImg(gift));
    LiveEventBus.get("live_event_show_mystery_static_img", LiveChatroomGift.class)
        .observe(this, gift -> onShowMysteryStaticImg(gift));
    LiveEventBus.get("live_event_start_or_end_pk", LivePkEvent.class)
        .observe(this, event -> onStartOrEndPk(event));
    LiveEventBus.get("live_event_load_voice_room_game", LiveGameListItemBean.class)
        .observe(this, bean -> onLoadLantaRenGame(bean));
    LiveEventBus.get("live_event_load_leader_cc_game", LiveGameListItemBean.class)
        .observe(this, bean -> onLoadLeaderCcGame(bean));
    // int.class is used as the type token, so values arrive as boxed Integer.
    LiveEventBus.get("LIVE_EVENT_show_or_hide_right_operation", int.class)
        .observe(this, integer -> onShowOrHideRightOperation(integer));
    LiveEventBus.get("live_event_change_game_icon", LiveGameListItemBean.class)
        .observe(this, bean -> onChangeGameIcon(bean));
    LiveEventBus.get("live_change_leader_cc_game", LiveGameListItemBean.class)
        .observe(this, bean -> onChangeLeaderCcGame(bean));
    LiveEventBus.get("live_event_stop_voice_room_game", String.class)
        .observe(this, str -> onStopLantaRenGame(str));
    LiveEventBus.get("live_input_password_to_room_detail", String.class)
        .observe(this, str -> onInputPasswordToRoomDetail(str));
    LiveEventBus.get("live_input_room_password_cancel", String.class)
        .observe(this, str -> onInputRoomPasswordCancel(str));
    LiveEventBus.get("notification_change_user_info_by_h5", LiveUpdateDressInfo.class)
        .observe(this, info -> onChangeUserInfoByH5(info));
    LiveEventBus.get("live_input_room_password_cancel", String.class)
        .observe(this, str -> onRoomPasswordCancel(str));
    // The cast unboxes the value, so the posted value must not be null.
    LiveEventBus.get("live_host_leave_room", booleanType)
        .observe(this, isLeave -> onHostLeaveRoom((boolean) isLeave));
    LiveEventBus.get("live_refresh_cashier_status", String.class)
        .observe(this, str -> onRefreshCashierStatus(str));
    LiveEventBus.get("live_send_gift_dialog_change", String.class)
        .observe(this, str -> onSendGiftDialogChange(str));
    LiveEventBus.get("live_received_lucky_gift_message", LiveChatroomGift.class)
        .observe(this, gift -> onReceivedLuckyGift(gift));
  }

  /**
   * When permission is granted the user takes the seat. When it is denied, the only effect is a
   * log line and nothing is shown to the user.
   */
  private void onSeatMicPermissionResult(int position, Boolean granted) {
    if (granted) {
      roomDelegate.enterSeat(position);
    } else {
      LogUtil.e("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650");
    }
  }

  private void onAudienceEntryClick(Object obj) {
    showAudienceList();
  }

  /**
   * The encoder mirror changes what remote viewers receive. The render params change only the
   * local preview. TRTC mirrorType 1 turns mirroring on and 2 turns it off.
   */
  private void setLocalMirror(boolean mirror) {
    if (trtcCloud != null) {
      trtcCloud.setVideoEncoderMirror(mirror);
      TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
      params.mirrorType = mirror ? 1 : 2;
      this.trtcCloud.setLocalRenderParams(params);
      // The mirror state is recorded only when the engine exists, so with a null trtcCloud neither
      // the state nor the stream changes.
      LiveRoomState.getInstance().setMirrored(mirror);
    }
  }

  static ConstraintLayout getRootLayout(LiveRoomFragment fragment) {
    return fragment.rootLayout;
  }

  private static void onLoginRefresh(LocalLoginParams localLoginParams) {
    GiftTaskManager.getInstance().startTimer();
  }

  /**
   * The click is tracked before any branch runs.
   */
  private void onCloseRoomClick(View view) {
    LiveEventTracker.getInstance().trackButtonClick(21007);
    if (this.roomDelegate.isJoined()) {
      // While in a PK session, leaving first asks for confirmation through a dialog.
      if (PkUtils.isDelegateReady(LiveUserInfoManager.getCurrentUserId(), roomDelegate)) {
        PkUtils.showLeavePkDialog(getHostActivity(), () -> requestLeaveRoom());
      } else {
        requestLeaveRoom();
      }
    } else {
      // When closing before the join has completed, the close is flagged and reported as a create
      // failure with code 0 and "host_close".
      this.roomDelegate.setUserCloseBeforeJoin(true);
      this.roomDelegate.onCreateRoomFailed(0, "host_close");
    }
  }

  static LiveEdgeTransparentView getEdgeTransparentView(LiveRoomFragment fragment) {
    return fragment.edgeTransparentView;
  }

  private void showSendGiftGuide(String str) {
    // The flag is stored per user. A stored value of 0, which is also the default when no value
    // exists, means no dialog is shown.
    if (AppSettings.getInt(
            "is_show_live_send_gift_guide" + LiveUserInfoManager.getCurrentUserId(), 0)
        == 0) {
      return;
    }
    showInfoDialog("", str);
  }

  private void onKickedOffline(String str) {
    if (roomDelegate != null) {
      roomDelegate.leaveRoom("live_im_on_kicked_offline");
    }
  }

  private void onCheckSeat(Object obj) {
    if (this.roomDelegate.isJoined()) {
      showAudienceList2();
    }
  }

  static CountdownHandler getHandler(LiveRoomFragment fragment) {
    return fragment.handler;
  }

  private void onActivityListLoaded(LiveActivityBean bean) {
    if (bean != null) {
      showActivityList(bean.getResourceActivityList());
    }
  }

  private void onBackHomeClose(String str) {
    if (roomDelegate != null) {
      roomDelegate.leaveRoom("live_back_home_user_close_time");
    }
  }

  private void onStreamIdChanged(Object obj) {
    updateFloatView(LiveRoomState.getInstance().getHostUserId());
  }

  static ImageView getBgImage(LiveRoomFragment fragment) {
    return fragment.bgImage;
  }

  private void onUserLeaveRoom(String str) {
    if (roomDelegate != null) {
      roomDelegate.leaveRoom("live_user_leave_room");
    }
  }

  /**
   * This has the same grant and deny behaviour as the other mic-permission handlers.
   */
  private void onTakeSeatMicPermissionResult(int position, Boolean granted) {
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
    if (this.bottomView != null) {
      this.bottomView.setTaskRedPoint(isShow);
    }
  }

  private void onEmptySeatMicPermissionResult(int position, Boolean granted) {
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
    resetBottomView();
  }

  private void onUpMicPermissionResult(int position, Boolean granted) {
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
    // Nothing is moved unless the context is valid and the fragment is attached. Otherwise the
    // view fields below may not be usable.
    if (!ImageLoader.isContextInvalid(getContext()) && isAdded() && !isDetached()) {
      // A negative scrollX shifts content to the right. With a 1080px screen, overlays move by
      // 1080px and animation views by 2160px.
      int screenWidth = ScreenSizeUtils.getScreenWidth();
      int offset = -screenWidth;
      this.actionLayout.scrollTo(offset, 0);
      this.hostWishFloatView.scrollTo(offset, 0);
      this.contentLayout.scrollTo(offset, 0);
      this.medalInfoView.scrollTo(offset, 0);
      int doubleOffset = offset * 2;
      this.levelUpView.scrollTo(doubleOffset, 0);
      this.rankListView.scrollTo(offset, 0);
      // 8 is GONE, so the rank list also stops taking layout space.
      this.rankListView.setVisibility(8);
      this.effectAnimView.scrollTo(doubleOffset, 0);
      this.publicEnterView.clear();
      EntryRoomEffectManager.getInstance().clear();
      // Playback is stopped before the view is moved, so an animation does not keep running off
      // screen.
      this.giftAnimView.stopPlay();
      this.giftAnimView.scrollTo(doubleOffset, 0);
      this.publicGiftView.clear();
      this.animView.stopPlay();
      this.animView.scrollTo(doubleOffset, 0);
      this.giftFrame.scrollTo(offset, 0);
      this.giftToMicView.scrollTo(offset, 0);
      this.staticGiftAnimView.scrollTo(offset, 0);
    }
  }

  private void onRechargeSuccess(LiveRechargeSuccessBean bean) {
    if (bean != null) {
      // Null beans are ignored, and so are events that arrive after the host activity is no longer
      // usable.
      if (ImageLoader.isContextInvalid(getHostActivity())) {
        return;
      }
      LiveRechargeSoundPlayer.getInstance().play();
      LiveRechargeSuccessDialog.showRechargeSuccess(
          bean.getBcionBalance(), bean.getRechargeAmount(), getChildFragmentManager());
      // The first-recharge reminder is marked as already shown once any recharge succeeds.
      FirstRechargeManager.getInstance().setRemindShown(true);
      // The game web view is updated only while the fragment is attached.
      if (isAdded() && !isDetached() && this.gameWebView != null) {
        this.gameWebView.updateBalance(bean);
      }
    }
  }

  /**
   * Only the first list entry is used. A null or empty list leaves activeSeatIndex unchanged.
   */
  private void applySeatColor(t0.b_2 seatInfoResp) {
    if (seatInfoResp != null) {
      List list = seatInfoResp.n();
      if (list != null && list.size() != 0) {
        this.activeSeatIndex = ((t0.b_2.e_2) list.get(0)).e();
        // The input background follows the seat index only when the room is not audio media.
        if (!LiveRoomState.getInstance().isAudioMedia()) {
          this.inputText.setInputBgColor(this.activeSeatIndex);
        }
      }
    }
  }

  /**
   * The quality flag is stored first, so it is kept even when trtcCloud is null.
   */
  private void applyVideoEncoding(boolean codec) {
    LiveRoomState.getInstance().setStandardQuality(codec);
    if (trtcCloud != null) {
      if (LiveRoomState.getInstance().isRoomHost()) {
        // In standard mode the host sends a main stream at 20fps and 1500kbps, plus a small stream
        // at 15fps and 900kbps. videoResolutionMode 1 is portrait.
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
        // Viewers pull the host's stream. The quality index is passed as the TRTC stream type,
        // which picks the big or the small stream.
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
    if (bean != null) {
      if (ImageLoader.isContextInvalid(getHostActivity())) {
        return;
      }
      // The fan club info is synced only when a delegate exists.
      if (roomDelegate != null) {
        this.roomDelegate.syncLordeRioInfo(bean);
      }
    }
  }

  /**
   * Like setInflatedViewVisible, this inflates the stub only once.
   */
  private void setGuideVisible(boolean focused) {
    if (this.emptyView == null) {
      this.emptyView = this.inflateStub.inflate();
      SkinHelper.getInstance().applySkin(this.emptyView);
    }
    this.emptyView.setVisibility(focused ? 0 : 4);
  }

  static RoomBottomView getBottomView(LiveRoomFragment fragment) {
    return fragment.bottomView;
  }

  private void onJoinFansClub(LordeRioDetail detail) {
    // Only the cached room detail is marked as joined. If any link in the chain is null, nothing
    // changes.
    if (roomDelegate != null
        && roomDelegate.getRoomDetail() != null
        && roomDelegate.getRoomDetail().getLordeRioDetails() != null) {
      roomDelegate.getRoomDetail().getLordeRioDetails().setJoinLordeRioFlag(true);
    }
  }

  private void showPasswordDialog(int i2, String str) {
    // Only type 1 opens the user card, and any other value does nothing.
    if (i2 == 1) {
      UserInfoCardDialog liveRoomDelegate =
          UserInfoCardDialog.newInstance(0, str);
      // The @ click listener is attached only while the audience list dialog is absent or hidden.
      if (audienceListDialog == null || !audienceListDialog.isVisible()) {
        liveRoomDelegate.setOnAtClickListener(dialogAdapter);
      }
      liveRoomDelegate.showDialog(getChildFragmentManager());
    }
  }
}
