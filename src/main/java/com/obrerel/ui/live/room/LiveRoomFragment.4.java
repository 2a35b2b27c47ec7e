package com.obrerel.ui.live.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lorderio.AudienceFansClubDialog;
import app.lorderio.LordeRioEditListener;
import app.lorderio.FansClubDialog;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import app.live.player.LivePlayerManager;
import app.live.listener.LiveActivityListener;
import app.sheet.BaseBottomSheetDialog;
import app.sheet.BaseLiveFragment;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import clicks.ViewClicks;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.common.base.AnimationConfig;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.lib.util.ImageUrlUtil;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.live.LordeRioDetail;
import com.obrerel.model.live.LantaRenBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.UserHighPotentialDialog;
import com.obrerel.ui.live.dialog.ViewerCloseDialog;
import com.obrerel.ui.live.dialog.UserInfoCardDialog;
import com.obrerel.ui.live.dialog.LiveSettingDialog;
import com.obrerel.ui.live.fortune.FortuneBoxDialogs;
import com.obrerel.ui.live.game.LiveLantaRenGameWebView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCRoomView;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.LivePkEvent;
import com.obrerel.ui.live.model.RoomRankKvBean;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.queue.LiveAddSongsActivity;
import com.obrerel.ui.live.room.fragment.LiveAudienceListDialog;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveWelcomeHighPotentialUserBean;
import com.obrerel.ui.live.widget.LiveBuoyOperationView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveHostLevelFloatView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveUpdateMedalInfoView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.ShowPublicScreenGiftView;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Room screen that serves as listener for messages, the bottom bar, seats, PK, gift animations and
 * the go-live flow. CheckResult is suppressed because Disposables from subscribe calls, such as
 * the fortune box clicks, are not kept.
 */
@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment
        implements LiveMessageAdapter.RoomActionListener, RoomBottomView.RoomBottomListener, LordeRioEditListener, LiveLantaRenPKView.LantaRenListener, LiveStaticGiftAnimView.GiftAnimListener, SeatAdapter2.SeatClickListener, LiveGoToStartParentView.LiveStartSuccessCallback {

    private String roomId;
    private Disposable disposable;
    private RoomTitleBar titleBar;
    private FrameLayout contentLayout;
    private LiveAudienceListDialog audienceListDialog;
    private RecyclerView recyclerView;
    private ShowPublicScreenGiftView publicGiftView;
    private RoomBottomView bottomView;
    private FrameLayout giftFrame;
    private LantaRenDelegate roomDelegate;
    private ImageView giftImageView;
    private TextView giftCountView;
    private ViewerCloseDialog leaveRoomDialog;
    private LiveHostLevelFloatView hostLevelFloatView;
    private LiveBottomInputText inputText;
    private Animation animation;
    private TextView headerText;
    private LiveUpdateMedalInfoView medalInfoView;
    private LiveLantaRenGameWebView gameWebView;
    private LiveStaticGiftAnimView staticGiftAnimView;
    private LiveLeaderCCRoomView leaderCCRoomView;
    ImageView fortuneCloseImage;
    LottieAnimationView fortuneAnimView;
    View fortuneBoxView;
    private TXCloudVideoView videoView;
    private View anchorView;
    private CountdownHandler handler;
    public boolean isPageVisible;
    private ConstraintLayout rootLayout;
    private LiveRankListScrollView rankListView;
    LiveMessageAdapter.MentionListener mentionListener;
    private View containerView;
    private ShowPublicEnterView publicEnterView;
    private FansClubDialog lordeRioDialog;
    private Disposable disposable2;
    private AudienceFansClubDialog audienceLordeRioDialog;
    private String currentSong;
    private boolean isMinimize;
    private boolean active;
    private LinearLayout actionLayout;
    private LiveBuoyOperationView buoyView;
    Dialog loadingDialog;
    ValueCallback2 fortuneBoxCallback;
    private int delayMillis;
    private int refreshStep;
    private Runnable hideGiftScreenRunnable;

    private static class RoomEventCallback implements LiveActivityListener {

        private final WeakReference<LiveRoomFragment> activityRef;

        public RoomEventCallback(LiveRoomFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        /**
         * Callbacks are dropped once the fragment is gone, detached or not added; the weak
         * reference keeps this listener from holding the fragment alive.
         */
        @Override
        public void onFirstRecharge(FirstRechargeBean event) {
            if (activityRef.get() == null || activityRef.get().isDetached() || !activityRef.get().isAdded()) {
                return;
            }
            // A null event schedules nothing.
            if (event != null) {
                LiveRoomFragment liveRoomFragment = activityRef.get();
                getHandler(liveRoomFragment).sendEmptyMessageDelayed(getWelcomeDelay(liveRoomFragment), getDelayMillis(liveRoomFragment));
            }
        }

        @Override
        public void onActivityClicked(LiveActivityBean activityBean) {
            if (activityRef.get() == null || activityRef.get().isDetached() || !activityRef.get().isAdded()) {
                return;
            }
            LiveRoomFragment fragment = activityRef.get();
            dispatchActivityEntry(fragment, activityBean);
        }
    }

    /**
     * Package-level accessors let static helpers such as RoomEventCallback reach this fragment's
     * private state.
     */
    static RecyclerView getRecyclerView(LiveRoomFragment fragment) {
        return fragment.recyclerView;
    }

    private void onResetRoom(String value) {
        resetRoomView();
    }

    /**
     * Only type 1 opens a user card. The mention listener is attached only when the audience list
     * is not visible.
     */
    private void showSeatDialog(int type, String aid) {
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

    /**
     * A null bean sends no invite.
     */
    private void onWelcomeHighPotentialUser(LiveWelcomeHighPotentialUserBean bean) {
        if (bean != null) {
            sendInviteMessage(bean.getAfid(), bean.getUsername());
        }
    }

    private void onFortuneBoxClick(Object o) {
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

    /**
     * Nothing happens without room info or fan club details; a host without a fan club only logs.
     */
    private void showLordeRioDialog() {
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
        // Members get the audience dialog. It is created once, so its level listener is set only
        // at creation.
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
        if (lordeRioDialog == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("VOICE_ROOM_INFO", roomInfo);
            lordeRioDialog = FansClubDialog.newInstance(bundle);
        }
        // The non-member dialog's listener is reassigned on every open.
        lordeRioDialog.setFansLevelListener((type, aid) -> {
            showSeatDialog(type, aid);
        });
        lordeRioDialog.showDialog(getChildFragmentManager());

    }

    static LantaRenDelegate getRoomDelegate(LiveRoomFragment fragment) {
        return fragment.roomDelegate;
    }

    /**
     * Shown on the parent fragment manager, so its lifetime follows the parent rather than this
     * fragment. A null bean shows nothing.
     */
    private void showHighPotentialUserDialog(LiveWelcomeHighPotentialUserBean bean) {
        if (bean != null) {
            UserHighPotentialDialog.newInstance(bean.getAfid()).showDialog(getParentFragmentManager());
        }
    }

    /**
     * Same rule as showSeatDialog: type 1 only, with mentions only when the audience list is
     * hidden.
     */
    private void showInviteDialog(int type, String aid) {
        if (type == 1) {
            UserInfoCardDialog dialog = UserInfoCardDialog.newInstance(0, aid);
            Fragment fragment = audienceListDialog;
            if (fragment == null || !fragment.isVisible()) {
                dialog.setOnAtClickListener(mentionListener);
            }
            dialog.showDialog(getChildFragmentManager());
        }
    }

    /**
     * No-op until the buoy view exists.
     */
    private void updateBuoyList(List list) {
        LiveBuoyOperationView view = this.buoyView;
        if (view != null) {
            view.setData(this, list, true, "roomPageRight2", roomDelegate);
        }
    }

    static TextView getHeaderText(LiveRoomFragment fragment) {
        return fragment.headerText;
    }

    /**
     * Null or empty uids are ignored.
     */
    private void onShowUserCard(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            showUserCard(uid);
        }
    }

    private void openAddSongs() {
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
        if (giftFrame != null && gift != null && !TextUtils.isEmpty(gift.getGiftScreen())) {
            giftFrame.setVisibility(View.INVISIBLE);
            giftImageView.setImageResource(0);
            String url = ItemCache.getInstance().getFullUrl(ImageUrlUtil.appendSize(gift.getGiftScreen(), "_200_200."));
            ImageLoader.load(giftImageView, url, 0);
            // For a count of 5 this reads "x5  " with two trailing spaces.
            giftCountView.setText(String.valueOf("x" + gift.getGiftCount() + "  "));
        }
    }

    private void showSettingDialog(LiveSettingDialog dialog) {
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Rebuilt on every call so the dialog captures the current game message, game-role flag and
     * back value; an earlier instance is dismissed and dropped first.
     */
    private void showLeaveRoomDialog(boolean back) {
        if (getHostActivity() == null || roomDelegate == null) {
            return;
        }
        String gameStopMsg = "";
        // An audio-media host gets the host-leave message before any game-role message is
        // considered; otherwise the message stays empty.
        if (LiveRoomState.getInstance().isAudioMedia() && LiveRoomState.getInstance().isRoomHost()) {
            gameStopMsg = getString(com.belnelin.drarelia.R.string.live_leader_cc_video_host_leave_room);
        } else if (LiveRoomState.getInstance().isGameRoleActive()) {
            gameStopMsg = getString(LiveRoomState.getInstance().isRoomHost() ? com.belnelin.drarelia.R.string.live_leader_cc_game_host_leave_room : com.belnelin.drarelia.R.string.live_leader_cc_game_viewer_leave_room);
        }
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
                    if (ObjectUtils.isNotEmpty(requireActivity())) {
                        // Clears the gift effect URL, gift path and sender name before the intent
                        // is stored as the launch intent, so the stored intent no longer carries
                        // them.
                        EnterLiveRoomOtherParams params = (EnterLiveRoomOtherParams) requireActivity().getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
                        if (params != null && ObjectUtils.isNotEmpty(params)) {
                            params.setAndroidEffectUrl(null);
                            params.setGiftPath(null);
                            params.setSenderUserName(null);
                            requireActivity().getIntent().putExtra("KEY_ENTER_LIVE_ROOM_PARAMS", params);
                        }
                        getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                        LiveRoomState.getInstance().setLaunchIntent(requireActivity().getIntent());
                        PolicyLinkHelper.startMainActivity(com.blankj.utilcode.util.a_2.a());
                        resetRoomView();
                    }
                }

                @Override
                public void onMinimize() {
                    // Owner path: with audio media the room close is requested; otherwise the
                    // player is released, and only a back-triggered exit posts
                    // live_goto_start_video. Viewers stop remote video before leaving.
                    if (getRoomDelegate(LiveRoomFragment.this).getRoomOwnerType() == RoomOwnerType.VOICE_OWNER) {
                        if (LiveRoomState.getInstance().isAudioMedia()) {
                            requestCloseRoom();
                        } else {
                            trackLivestreamSituation("1", "host_close");
                            LivePlayerManager.getInstance().release();
                            if (back) {
                                LiveEventBus.get("live_goto_start_video").post("");
                            }
                        }
                    } else if (getRoomDelegate(LiveRoomFragment.this) != null) {
                        getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                        getRoomDelegate(LiveRoomFragment.this).leaveRoom("ViewerCloseDialog_onExit");
                    }
                }
            });
        }

        // The dialog is built even when the fragment is no longer added, but it is only shown
        // while the fragment is attached.
        if (!isAdded() || isDetached()) {
            return;
        }

        // Showing is skipped for an invalid host context, and any exception from show() is
        // swallowed so leaving never crashes the page.
        if (!ImageLoader.isContextInvalid(getHostActivity()))
            try {
                leaveRoomDialog.show();
            } catch (Exception ignore) {
            }
    }

    static ShowPublicScreenGiftView getPublicGiftView(LiveRoomFragment fragment) {
        return fragment.publicGiftView;
    }

    /**
     * The gift must not be null once the frame exists. The frame is hidden again after 1500 ms
     * only for gifts flagged to hide the mystery image.
     */
    private void showGiftScreen(LiveChatroomGift gift) {
        View view = giftFrame;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (gift.isNeedHideMysteryImageDelay()) {
                giftFrame.postDelayed(hideGiftScreenRunnable, 1500L);
            }
        }
    }

    private void updateRankInfo(RoomRankKvBean bean) {
        titleBar.setRankInfo(bean);
    }

    static void setRequestDisposable(LiveRoomFragment roomFragment, Disposable disposable) {
        roomFragment.disposable = disposable;
    }

    private void onPkEvent(LivePkEvent event) {
        // Events for other rooms are ignored. 1 means a PK is running: the level view and message
        // list are hidden, with INVISIBLE keeping their layout space. Any other value shows them
        // again.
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

    private void updateRoomNotice(String notice) {
        titleBar.setNotice(notice);
    }

    static void setDisposable2(LiveRoomFragment roomFragment, Disposable disposable) {
        roomFragment.disposable2 = disposable;
    }

    /**
     * Game updates arriving after detach are dropped.
     */
    private void onLantaRenGameChanged(LiveGameListItemBean bean) {
        if (isAdded() && !isDetached()) {
            LiveLantaRenGameWebView view = gameWebView;
            if (view != null) {
                view.updateGame(bean);
            }
        }
    }

    // Shows the first recharge reminder only while the page is visible and nothing covers it; otherwise retries later
    private void scheduleDialogCheck() {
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
            if (inputText.isInputTextVisible()) {
                dialogShowing = true;
            }
            if (!isPageVisible || dialogShowing) {
                // Removing before resending keeps at most one pending retry for refreshStep,
                // however often this check runs.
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

    /**
     * Same attachment rule as the voice room game; false is passed on every update.
     */
    private void onLeaderCCGameChanged(LiveGameListItemBean bean) {
        if (isAdded() && !isDetached()) {
            LiveLeaderCCRoomView view = leaderCCRoomView;
            if (view != null) {
                view.updateGame(bean, false);
            }
        }
    }

    /**
     * Used by RoomEventCallback to forward activity clicks into the fragment.
     */
    static void dispatchActivityEntry(LiveRoomFragment fragment, LiveActivityBean bean) {
        fragment.updateFestivalActivityEntry(bean);
    }

    /**
     * Dropped unless attached; each view is updated only if it exists.
     */
    private void onVideoLayoutVisibility(Integer visibility) {
        if (isAdded() && !isDetached()) {
            View layout = this.actionLayout;
            if (layout != null) {
                layout.setVisibility(visibility);
            }
            View view = contentLayout;
            if (view != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                // 0 is View.VISIBLE: j is set to barrier_video then, and to game_leader_cc for any
                // other visibility. setLayoutParams applies the change.
                if (visibility.intValue() == 0) {
                    layoutParams.j = com.belnelin.drarelia.R.id.barrier_video;
                } else {
                    layoutParams.j = com.belnelin.drarelia.R.id.game_leader_cc;
                }
                contentLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Seats in use open the user card and log 21003 with both seat indexes. Empty or locked seats
     * go to the take-seat path.
     */
    private void onSeatItemClick(UiSeatModel model, int position) {
        VoiceSeatInfo.SeatStatus seatStatus = model.getSeatStatus();
        VoiceSeatInfo.SeatStatus emptyStatus = VoiceSeatInfo.SeatStatus.SeatStatusEmpty;
        if (seatStatus != emptyStatus && model.getSeatStatus() != VoiceSeatInfo.SeatStatus.SeatStatusLocking) {
            if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing) {
                onSeatUserClick(model.getUserId(), model);
                LiveRoomInfoManager roomInfoManager = LiveRoomInfoManager.getInstance();
                int mySeatId = roomInfoManager.getMySeatIndex();
                int toSeatId = roomInfoManager.getSeatIndex(model.getSeatModel());
                String toAfid = roomInfoManager.getSeatUserId(model.getSeatModel());
                HashMap<String, String> params = new HashMap<>();
                params.put("seat_id", "" + mySeatId);
                params.put("to_afid", toAfid);
                params.put("to_seat_id", "" + toSeatId);
                LiveEventTracker.getInstance().trackButtonClickWithParams(21003, params);
            }
        } else {
            // Only a user not yet on a seat who taps an empty seat needs the mic permission first.
            // The result is handled asynchronously by onMicPermissionResult. Locked seats, or
            // users already seated, call takeSeat directly.
            if (model.getSeatStatus() == emptyStatus && !roomDelegate.isUserOnSeat(LiveUserInfoManager.getCurrentUserId())) {
                requestPermission(new String[]{"android.permission.RECORD_AUDIO"},
                        granted -> onMicPermissionResult(this, position, (Boolean) granted));
            } else {
                roomDelegate.takeSeat(model);
            }
            // Logged for every empty-seat tap, whether or not permission is requested.
            if (model.getSeatStatus() == emptyStatus) {
                LiveEventTracker.getInstance().trackButtonClick(21009);
            }
        }
    }

    private void showFortuneBox(long time, String resourceId) {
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
                // The box view hides only when the reported value parses to 0. Non-numeric values
                // are caught and ignored.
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
        // -1 repeats the Lottie animation indefinitely; 0 plays it once.
        if (AnimationConfig.repeatEnabled) {
            fortuneAnimView.setRepeatCount(-1);
        } else {
            fortuneAnimView.setRepeatCount(0);
        }
        if (fortuneAnimView.r()) {
            fortuneAnimView.w();
        }
        fortuneAnimView.setAnimation(com.belnelin.drarelia.R.raw.fortune_box_entrance);
        fortuneAnimView.x();
        // Only the first tap in each second opens the box, so rapid taps do not stack dialogs.
        ViewClicks.clicks(fortuneAnimView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> onFortuneBoxClick(o));
    }

    static int getRefreshInterval(LiveRoomFragment fragment) {
        return fragment.decrementRetryCount();
    }

    /**
     * Dropped when the fragment is not attached or the bottom bar is absent.
     */
    private void onBottomGameChanged(LiveGameListItemBean bean) {
        if (isAdded() && !isDetached()) {
            RoomBottomView view = bottomView;
            if (view != null) {
                view.updateGame(bean);
            }
        }
    }
}
