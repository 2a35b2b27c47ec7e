package com.obrerel.ui.live.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.lorderio.LordeRioEditListener;
import app.image.ImageLoader;
import app.liveroom.LiveRoomView;
import app.live.state.LiveRoomState;
import app.live.animation.GiftDownloader;
import app.live.animation.GiftManager;
import app.live.animation.WishListManager;
import livedialog.SydaToDialog;
import app.live.room.RoomListener;
import app.live.listener.LiveActivityListener;
import app.sheet.BaseLiveFragment;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.model.live.LantaRenBean;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.LiveRankTopAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.LiveGameHallDialog;
import com.obrerel.ui.live.dialog.LiveSettingDialog;
import com.obrerel.ui.live.dialog.LiveVideoToolsDialog;
import com.obrerel.ui.live.game.LiveLantaRenGameWebView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCRoomView;
import com.obrerel.ui.live.lifecycle.RoomLifecycle;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.manager.LiveBeautyManager;
import com.obrerel.ui.live.manager.LiveGiftClickManager;
import com.obrerel.ui.live.manager.LiveGiftQueue;
import com.obrerel.ui.live.manager.LiveRechargeManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.LiveResourceDetailBean;
import com.obrerel.ui.live.model.queue.LiveRoomMusicInfoBean;
import com.obrerel.ui.live.provide.UIStack;
import com.obrerel.ui.live.room.fragment.LiveAudienceListDialog;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRechargeWebViewUtil;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.MentionedInfo;
import com.obrerel.ui.live.widget.LiveActivityLauncherView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveRoomMessageParentView;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.LiveLuckyGiftScreenParentView;
import com.obrerel.ui.live.widget.gift.ShowPublicScreenGiftView;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The fragment serves as the listener for chat messages, the bottom bar, fan club editing, PK,
 * static gift animations, seat clicks and the live-start callback, so all of those events arrive
 * here.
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

  private static final String KEY_ROOM_ID = "room_id";
  /**
   * Size marker passed together with the theme picture URL when the share data is built. The share
   * note URL gets the plain theme picture URL instead.
   */
  private static final String SHARE_NOTE_SIZE_LIMIT = "_200_200.";
  private static final String PERMISSION_RECODE_AUDIO = android.Manifest.permission.RECORD_AUDIO;
  public static final String LIVE_BP_PLAYING = "live_bp_playing";
  private String roomId;
  private RoomTitleBar titleBar;
  private RecyclerView recyclerView;
  private FrameLayout giftFrame;
  private LiveRankTopAdapter rankTopAdapter;
  private TXCloudVideoView videoView;
  private AnimView giftAnimView;
  private ShowPublicScreenGiftView publicGiftView;
  private LiveLuckyGiftScreenParentView luckyGiftView;
  private LiveRoomMessageParentView messageParentView;
  private ShowPublicEnterView publicEnterView;
  private SeatAdapter2 seatAdapter;
  private RoomBottomView bottomView;
  private LiveBottomInputText inputText;
  private View containerView;
  private LiveLantaRenGameWebView gameWebView;
  private Runnable pendingRunnable;
  private Runnable bannerRunnable;
  private LiveRankListScrollView rankListView;
  ValueCallback2 baseDialog2;
  private LantaRenDelegate roomDelegate;
  private LiveActivityLauncherView activityLauncher;
  private ConstraintLayout rootLayout;
  private FrameLayout contentLayout;
  private Runnable autoHideRunnable;
  private TXDeviceManager deviceManager;
  private View bottomGradientView;
  private int gradientStartColor;
  private int gradientEndColor;
  private View gradientView;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  private Runnable delayedRunnable;
  private io.reactivex.disposables.b_2 disposable2;
  private LiveGoToStartParentView goToStartView;
  private Runnable pendingTask;
  private TRTCCloud trtcCloud;
  private LiveLeaderCCRoomView leaderCCRoomView;
  private LiveAudienceListDialog audienceListDialog;
  private TextView headerText;
  private Animation blinkAnimation;
  private View anchorView;
  private RoomHandler roomHandler;
  private boolean stateFlag;
  Handler uiHandler;

  /**
   * Holds the fragment only weakly so a late activity callback cannot keep a closed room in
   * memory. Each callback returns early if the fragment is gone, detached or no longer added.
   */
  private static class RoomEventCallback implements LiveActivityListener {

    private final WeakReference activityRef;

    public RoomEventCallback(LiveRoomFragment activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onFirstRecharge(FirstRechargeBean firstRechargeBean) {
      if (activityRef.get() == null
          || ((LiveRoomFragment) activityRef.get()).isDetached()
          || !((LiveRoomFragment) activityRef.get()).isAdded()) {
        return;
      }
      if (firstRechargeBean == null) {
        return;
      }
      // The first-recharge result is posted as a delayed message on the room handler rather than
      // shown at once. If releaseRoomResources clears that handler first, the message is dropped.
      getRoomHandler((LiveRoomFragment) activityRef.get())
          .sendEmptyMessageDelayed(
              getFirstRechargeWhat((LiveRoomFragment) activityRef.get()),
              getDelayMillis((LiveRoomFragment) activityRef.get()));
    }

    @Override
    public void onActivityClicked(LiveActivityBean bean) {
      if (activityRef.get() == null
          || ((LiveRoomFragment) activityRef.get()).isDetached()
          || !((LiveRoomFragment) activityRef.get()).isAdded()) {
        return;
      }
      onLiveActivityUpdate((LiveRoomFragment) activityRef.get(), bean);
    }
  }

  /**
   * Returns null while the delegate has no room info, so callers must handle null. The host cover
   * is an empty string when host user info is missing. The description is always empty and the
   * share type is always 1.
   */
  private ShareLiveData createShareData() {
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

  /**
   * The opening animation plays only for a mystery gift the current user sent that has not played
   * it yet. Every other gift, including a null one, goes straight to the normal gift effect.
   */
  private void handleMysteryGift(LiveChatroomGift chatroomGift, String levelUrl) {
    if (chatroomGift == null
        || !chatroomGift.isFromMystery()
        || chatroomGift.isPlayOpenMysteryAnim()
        || TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
        || !TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), chatroomGift.getUserInfoId())) {
      playGiftEffect(chatroomGift, levelUrl);
      return;
    }
    // Marked before any loading, so a second delivery of the same gift object takes the normal
    // path instead of replaying the opening.
    chatroomGift.setPlayOpenMysteryAnim(true);
    // Look up the cached effect file of the gift inside the mystery box
    String effectFilePath = null;
    GiftBean giftBean;
    // If the mystery info is empty, fails to parse or has no cached effect file, effectFilePath
    // stays null and the else branch below runs.
    if (!TextUtils.isEmpty(chatroomGift.getMysteryGiftsInfo())) {
      giftBean = JsonUtils.fromJson(chatroomGift.getMysteryGiftsInfo(), GiftBean.class);
      if (giftBean != null) {
        effectFilePath =
            GiftDownloader.getInstance().findCachedFile(giftBean.getAndroidEffectUrl());
      }
    }
    // Posted in both branches, so the static mystery image loads whether or not the animation can
    // play.
    LiveEventBus.get("live_event_loading_mystery_static_img").post(chatroomGift);

    // Play the mystery box opening animation when the effect file is available
    if (!TextUtils.isEmpty(effectFilePath)) {
      // Plays once and follows the room's current mute state. MysteryGiftAnimListener gets the
      // same gift and levelUrl so it can continue the chain when playback ends.
      giftAnimView.setLoop(1);
      giftAnimView.setMute(LiveRoomState.getInstance().isMuted());
      File videoFile = new File(effectFilePath);
      giftAnimView.startPlay(videoFile);
      giftAnimView.setAnimListener(new MysteryGiftAnimListener(this, chatroomGift, levelUrl));
    } else {
      showMysteryGift(chatroomGift);
      playGiftEffect(chatroomGift, levelUrl);
    }
  }

  /**
   * The queue dialog opens first. Closing it opens add-songs, and dismissing it shows the settings
   * dialog, which is built here with the delegate's room id.
   */
  private void showRoomDialog() {
    SydaToDialog queueDialog = SydaToDialog.newInstance(this.roomId, roomDelegate.getHostUserId());
    queueDialog.showDialog(getChildFragmentManager());
    queueDialog.setCloseCallback(() -> openAddSongs());

    LiveSettingDialog settingDialog = new LiveSettingDialog();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_ROOM_ID, roomDelegate.getRoomId());
    settingDialog.setArguments(bundle);
    queueDialog.setDismissCallback(() -> showDialog(settingDialog));
  }

  static void dispatchToolSwitch(LiveRoomFragment fragment, boolean enabled) {
    fragment.onToolSwitchChanged(enabled);
  }

  private void onInviteClicked(Boolean confirm) {
    showRoomDialog();
  }

  /**
   * Teardown order: the pending view task is removed first, then the lifecycle gets ON_FINISH,
   * then the room is left. Only after that are handlers, managers and subscriptions released and
   * the activity finished. Everything runs in one try block, so an exception in any step skips all
   * later steps.
   */
  private void releaseRoomResources() {
    try {
      if (getView() != null && pendingTask != null) {
        getView().removeCallbacks(pendingTask);
        pendingTask = null;
      }
      if (roomDelegate.isHost()) roomDelegate.resetLiveState();

      if (ObjectUtils.isNotNull(roomDelegate))
        roomDelegate.getLifecycleController().dispatchEvent(RoomLifecycle.Event.ON_FINISH);

      if (ObjectUtils.isNotNull(roomDelegate)) {
        LiveRoomView liveLaunch = roomDelegate.getLiveLaunch();
        if (ObjectUtils.isNotNull(liveLaunch)) {
          liveLaunch.leaveRoom();
        }
      }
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
      if (roomHandler != null) {
        // Passing null removes every pending message and callback, including delayed
        // first-recharge messages and the scheduleCheck message.
        roomHandler.removeCallbacksAndMessages(null);
        roomHandler = null;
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
      LiveRechargeWebViewUtil.getInstance().release();

      // requireActivity throws if the fragment is not attached, and the cast expects a
      // LantaRenActivity host. Either failure ends the teardown through the catch.
      UIStack.getInstance().remove((LantaRenActivity) requireActivity());
      io.reactivex.disposables.a_2 disposable = roomDelegate.getOtherDisposables();
      if (disposable != null) {
        LogUtil.log("live_tag", "销毁房间其他监听...");
        disposable.dispose();
      }

      io.reactivex.disposables.a_2 eventDisposable = roomDelegate.getEventDisposables();
      if (eventDisposable != null) {
        LogUtil.log("live_tag", "销毁房间的事件监听...");
        eventDisposable.dispose();
      }
      GiftManager.getInstance().reset();
      WishListManager.getInstance().dispose();
      hideInputAndMessages();

      Activity activity = getHostActivity();
      if (activity != null) {
        KeyboardUtils.q(activity.getWindow());
        // The activity is finished before the message adapters, the second subscription and the
        // gift banner callback are released. Those later steps still run in this same call.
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
      // Resets the shared audience count so the next room does not start from this room's value.
      LiveRoomState.getInstance().setAudienceCount(0L);
      LiveBeautyManager.getInstance().destroy();
    } catch (Exception e) {

    }
  }

  static void dispatchVideoMirror(LiveRoomFragment fragment, boolean enabled) {
    fragment.applyVideoMirror(enabled);
  }

  /**
   * Reacts only when playback stops and the delegate exists. A host sends control action "1" with
   * "music_control", and anyone else leaves the room with LIVE_BP_PLAYING as the reason.
   */
  private void onMusicPlayingChanged(Boolean playing) {
    if (!playing) {
      if (roomDelegate != null) {
        if (roomDelegate.isHost()) {
          sendControlAction("1", "music_control");
        } else {
          roomDelegate.leaveRoom(LIVE_BP_PLAYING);
        }
      }
    }
  }

  public static void dispatchSpeakPermissionResult(LiveRoomFragment fragment, int seatIndex, Boolean granted) {
    fragment.onSpeakPermissionResult(seatIndex, granted);
  }

  static void dispatchVideoQuality(LiveRoomFragment fragment, boolean enabled) {
    fragment.applyVideoQuality(enabled);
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
    // Uses the application context, so the toast text still resolves when the fragment is
    // detached. Nothing is shown if resources are unavailable.
    Context context = MusicApplication.getInstance();
    if (context == null || context.getResources() == null) {
      return;
    }
    String message = context.getResources().getString(resId, value);
    showToast(message);
  }

  @Override
  public void openGameList() {
    // The hall opens only when neither a minimized game web view nor a minimized leaderCC room was
    // restored. Both can be restored in the same call.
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
    // An empty id or name sends nothing. The text is "@" + name + " " + invite string, e.g. name
    // "Ann" gives "@Ann " followed by the resource text.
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
    // The mention entry has the form "0##" + userId + "##" + userName, e.g. id "42" and name "Ann"
    // give "0##42##Ann".
    mentionedUserIdList.add("0##" + userId + "##" + userName);
    mentionedInfo.setMentionedUserIdList(mentionedUserIdList);
    mentionMessage.setMentionedInfo(mentionedInfo);
    // Send text message
    sendTextMessage(mentionMessage, builder.toString(), roomListener);
  }

  public void postRoomNotice(String text) {
    // Posted through the title bar, so the update runs on the main thread after pending layout.
    titleBar.post(() -> updateTitle(text));
  }

  /**
   * A host sets the seat order count. A non-host sets it only as a moderator, and other users
   * change nothing.
   */
  public void updateSeatOrder(int seatOrder) {
    if (roomDelegate.isHost()) {
      bottomView.setSeatOrderNumber(seatOrder);
      return;
    }
    if (roomDelegate.getRoomInfo() != null && roomDelegate.getRoomInfo().isModerator())
      bottomView.setModeratorSeatOrderNumber(seatOrder);
  }

  @Override
  public void onGiftHidden(LiveChatroomGift gift) {
    showGiftOnMic(gift);
  }

  public void requestRecordPermission() {
    int seatIndex = roomDelegate.getRoomModel().getAvailableIndex();
    // Any value below zero counts as no free seat, and then no permission is requested.
    if (seatIndex > -1) {
      askPermissions(
          new String[] {PERMISSION_RECODE_AUDIO},
          result -> handleSpeakPermission(this, seatIndex, (Boolean) result));
    }
  }

  public void showResourceBuoy(LiveResourceDetailBean data) {
    // The impression is tracked only when room info is known, but the launcher is shown either
    // way. Null data hides the launcher.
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
    // Safe to call from any thread because the update runs on the UI thread. It does nothing when
    // there is no host activity.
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
    Context context = hostContext;
    // One-shot callback, cleared on its first value. The value is ignored if the fragment is not
    // added, the activity is invalid or the value is not a ToolItem. resetRoomView runs before
    // every tool action.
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

        resetRoomView(LiveRoomFragment.this);
        int method = item.type;
        switch (method) {
          case 0:
            setLoadingState(LiveRoomFragment.this, item.checked);
            break;
          // camera flip
          case 1:
            LiveRoomFragment.this.switchCameraFacing(item.checked);
            break;
          case 2:
            dispatchVideoMirror(LiveRoomFragment.this, item.checked);
            break;
          case 3:
            // High quality is chosen only when the second option (index 1) is selected.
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
    gradientStartColor = Color.parseColor("#132930");
    gradientEndColor = Color.parseColor("#172227");
    GradientDrawable drawable = (GradientDrawable) gradientView.getBackground();
    drawable.setColors(new int[] {gradientStartColor, gradientStartColor});
    if (gradientStartColor != 0) gradientView.setBackground(drawable);
    GradientDrawable bgDrawable = (GradientDrawable) bottomGradientView.getBackground();
    bgDrawable.setColors(new int[] {gradientStartColor, gradientStartColor});
    if (gradientStartColor != 0) bottomGradientView.setBackground(bgDrawable);
  }

  /**
   * Only a BitmapDrawable is processed, and its result goes to applySeatColor. Other drawables
   * change nothing.
   */
  public void applyBlurBackground(Drawable drawable) {
    try {
      if (drawable instanceof BitmapDrawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        if (bd != null) {
          t0.b_2.b_3 builder =
              new t0.b_2.b_3(bd.getBitmap());
          builder.d(1);
          builder.a(result -> applySeatColor(result));
        }
      }
    } catch (Exception e) {
    }
  }

  public void showUserCard(String intimacyEnter) {
    // An empty id, a missing delegate or a missing room model all return without showing anything.
    if (ObjectUtils.isEmpty(intimacyEnter)) {
      return;
    }
    if (roomDelegate == null) {
      return;
    }
    if (roomDelegate.getRoomModel() == null) {
      return;
    }
    UiSeatModel userInfo = roomDelegate.getRoomModel().getSeatInfoByUserId(intimacyEnter);
    // A seated user gets the seat dialog, and anyone else gets the user seat view.
    if (userInfo != null) {
      showSeatDialog(intimacyEnter, userInfo);
    } else {
      showUserSeat(intimacyEnter);
    }
  }

  public void startBlinkAnimation() {
    // Reset so the blink restarts from its first frame even if it is already running.
    blinkAnimation.reset();
    headerText.startAnimation(blinkAnimation);
  }

  @Override
  public void openSeatOrder() {
    roomDelegate.showRequestSeatDialog();
  }

  @Override
  public void onLordeRioNameChanged(String lordeRioName) {
    showUserCard(lordeRioName);
  }

  public void scheduleCheck() {
    // Posts message 0 after 1000 ms, e.g. one check a second later per call.
    roomHandler.sendEmptyMessageDelayed(0, 1000);
  }

  /**
   * Switches between the front and the rear camera.
   *
   * @param front If true, it indicates switching to the front camera, otherwise it indicates the
   *     rear camera
   */
  protected void switchCameraFacing(boolean front) {
    // The rear camera turns off both encoder and local render mirroring. The front camera leaves
    // the mirror settings as they are. The stored flag records the front/rear choice.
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
    // timeout is in seconds. Zero or a negative value means 3 minutes (180000 ms), and 30 gives
    // 30000 ms.
    long delayMillis = (timeout <= 0) ? 3 * 60 * 1000 : timeout * 1000;

    if (delayedRunnable != null) {
      // Nothing is scheduled unless a delayed runnable has already been set.
      MusicApplication.getHandler().postDelayed(delayedRunnable, delayMillis);
    }
  }

  @Override
  public void openGift(String userId2) {
    showInfoDialog(userId2, "");
  }

  public boolean isEmojiLayoutVisible() {
    // Returns false when the input view or its emoji layout does not exist.
    return inputText != null
        && inputText.getLayoutEmoji() != null
        && inputText.getLayoutEmoji().getVisibility() == View.VISIBLE;
  }

  public void setGameStatus2(int status) {
    if (bottomView != null) {
      bottomView.setGameStatus(status);
    }
  }
}
