package com.obrerel.ui.live.room;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import app.lorderio.LordeRioEditListener;
import app.lorderio.FansClubDialog;
import app.image.ImageLoader;
import app.live.animation.GiftPlayQueue;
import app.live.listener.LiveActivityListener;
import app.live.player.LivePlayerManager;
import app.live.room.RoomListener;
import app.prefs.AppSettings;
import app.sheet.BaseLiveFragment;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import com.obrerel.biz.fcm.MessageIdLoader;
import com.obrerel.biz.fcm.MessageIdsCallback;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.LiveWearInfo;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.obrerel.model.live.LiveEnterRoomPreLoadBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.base.AbsRoomActivity;
import com.obrerel.ui.live.dialog.InviteDialog;
import com.obrerel.ui.live.dialog.LiveInviteDialog;
import com.obrerel.ui.live.dialog.LiveRoomPasswordDialog;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCRoomView;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.RoomDayRankQueue;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.HotAndUserSortBean;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.RoomRankKvBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.FirstRechargeProductReward;
import com.obrerel.ui.live.model.bean.LiveLordeRioBackgroundBean;
import com.obrerel.ui.live.model.bean.RoomOnlineUserBean;
import com.obrerel.ui.live.fortune.FirstRechargeRewardDialog;
import com.obrerel.ui.live.fortune.FortuneBoxDialogs;
import com.obrerel.ui.live.room.fragment.LiveAudienceListDialog;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.widget.LiveActivityLauncherView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LivePkAnimationView;
import com.obrerel.ui.live.widget.LiveRoomMessageParentView;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.ShowPublicScreenGiftView;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.LoginGuideDialog;
import com.obrerel.util.PostRateLimiter;
import com.obrerel.util.ToastUtil;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import scheduler.MainThreadScheduler;

/**
 * Hosts one live room. It implements the listener interfaces of its child views and dialogs so
 * that they all call back into this fragment.
 */
@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment implements LiveMessageAdapter.RoomActionListener, RoomBottomView.RoomBottomListener, LordeRioEditListener, LiveLantaRenPKView.LantaRenListener, LiveStaticGiftAnimView.GiftAnimListener, SeatAdapter2.SeatClickListener, LiveGoToStartParentView.LiveStartSuccessCallback {

    private String roomId;

    private EnterLiveRoomOtherParams enterParams;

    private RecyclerView recyclerView;
    private SeatAdapter2 seatAdapter;
    private LantaRenDelegate roomDelegate;
    private RoomTitleBar titleBar;
    private RoomBottomView bottomView;
    private ShowPublicEnterView publicEnterView;
    private LiveRoomMessageParentView messageParentView;
    private ShowPublicScreenGiftView publicGiftView;
    private GiftPlayQueue giftQueue;

    private ScheduledExecutorService executor;

    private AnimView animView;
    private int counter = 0;
    private boolean isCreateRoom2;

    private LiveLantaRenPKView pkView;
    private LivePkAnimationView pkAnimView;
    private LiveStaticGiftAnimView staticGiftAnimView;
    private LiveLeaderCCRoomView leaderCCRoomView;
    private ConstraintLayout rootLayout;

    private LiveActivityLauncherView activityLauncher;

    private InviteDialog bottomDialog;

    private Disposable disposable;
    private Disposable fcmDisposable;
    private LiveAudienceListDialog audienceListDialog;
    private ViewStub viewStub;
    private LiveInviteDialog inviteDialog;
    private LiveBottomInputText inputText;
    private LiveRoomPasswordDialog passwordDialog;
    View backgroundView;
    private TXCloudVideoView videoView;
    private Group videoGroup;
    private View overlayView;
    private CountdownHandler handler;
    private FansClubDialog fansClubDialog;

    public void resetBottomView() {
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

    /**
     * Every exit path clears the input and hides the keyboard, including a ban, an exhausted guest
     * quota, blank text and a rate-limited post. The checks run in that order, so a banned user
     * never reaches the guest or rate checks.
     */
    public void sendInputMessage(EditText text) {
        LiveEventTracker.getInstance().trackEvent(21006, EventParamsBuilder.create().setAction("open").build("button_sentMsg_click", 3));
        RoomOnlineUserBean.UserBean bean = LiveUserInfoManager.getCurrentUser();
        if (!ObjectUtils.isNull(bean) && !ObjectUtils.isEmpty(bean.getUserId())) {
            String userId = bean.getUserId();
            if (roomDelegate.isUserBanned(userId)) {
                ToastUtil.showToast(getResources().getString(com.belnelin.drarelia.R.string.Live_room_connet_ban));
                inputText.clearText();
                inputText.hideSoftInput();
                return;
            }
            boolean isTourist = bean.isTouristStatus();
            // The count is stored under a fixed settings key that does not include the user id. It
            // defaults to 0 when it was never written.
            int sentCount = AppSettings.getInt("already_send_message_num", 0);
            // Tourist accounts may only send two messages
            if (isTourist && sentCount >= 2) {
                if (ObjectUtils.isNotNull(getHostActivity())) {
                    LoginGuideDialog.show(getHostActivity(), 0);
                }
                ToastUtil.showToast(getResources().getString(com.belnelin.drarelia.R.string.Live_room_guest_chattoast));
                inputText.clearText();
                inputText.hideSoftInput();
                return;
            }
            String content = text.getText().toString();
            // Text that is empty, or that becomes empty after trimBlank, is dropped without a
            // toast.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(CommonUtils.trimBlank(content))) {
                // A post refused by the rate limiter is also dropped silently. The input is still
                // cleared.
                if (!PostRateLimiter.getInstance().tryPost(content)) {
                    inputText.clearText();
                    inputText.hideSoftInput();
                    return;
                }
                LogUtil.d("live_tag", "input..." + content);
                sendTextMessage(content, new RoomListener() {
                    @Override
                    public void onSuccess() {
                        // The guest count grows only in the success callback, so a failed send
                        // does not use up the quota. The value written is the count read before
                        // sending plus one.
                        if (isTourist) {
                            AppSettings.putInt("already_send_message_num", sentCount + 1);
                        }
                        InteractiveReportUtils.addInteractiveCount(1);
                        InteractiveReportUtils.reportInteractiveCount();
                    }
                });
                inputText.clearText();
                inputText.hideSoftInput();
                return;
            }
            LogUtil.d("live_tag", "\u8bf7\u8f93\u5165\u5185\u5bb9...");
            inputText.clearText();
            inputText.hideSoftInput();
            return;
        }
        // Reached when there is no current user or the user id is empty.
        LogUtil.d("live_tag",
                "\u53d1\u8a00\u5931\u8d25...\u68c0\u6d4b\u5230\u5f53\u524d\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a");
        inputText.clearText();
        inputText.hideSoftInput();
    }

    /**
     * Releases everything tied to this room. Fields that are nulled here let later null checks
     * skip work on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LivePlayerManager.getInstance().setMusicInfoListener(null);
        // Clears the static delegate reference so that nothing reaches this room's delegate
        // through it after destroy.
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
            roomDelegate.releaseResources();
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

        // Drops every pending countdown, refresh and create-video message, so no handler work runs
        // against a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        inviteDialog = null;
        baseDialog2 = null;

        // The rank queue is a singleton. Clearing it and marking it unloaded makes the next room
        // load its own ranks.
        RoomDayRankQueue.getInstance().clear();
        RoomDayRankQueue.getInstance().setDataLoaded(false);

        FirstRechargeManager.getInstance().reset();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A room created from this fragment skips the refresh on resume. A null enterParams is
        // treated as joining an existing room.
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
        switchRoomLayout();
    }

    @Override
    public void onEditCancelled() {
        if (ObjectUtils.isNotNull(audienceListDialog)) {
            audienceListDialog.dismiss();
        }
        openGift("");
    }

    /**
     * Shows the first-recharge reward at most once per calendar day. The per-user settings key
     * holds the last shown time, and FirstRechargeRewardDialog.lastShownTime caches it in memory.
     */
    public void requestFirstRechargeReward(LiveEnterRoomAsyncBean bean) {
        if (bean == null) return;
        int userActivityRecordId = bean.getUserActivityRecordId();
        // A record id of 0 or less means there is no reward to fetch.
        if (userActivityRecordId <= 0) return;
        String userID = LiveUserInfoManager.getCurrentUserId();
        String sp_show_time = "FIRST_RECHARGE_REWARD_" + userID;
        // Zero means the in-memory cache has not been seeded yet, so it is read from settings
        // once.
        if (FirstRechargeRewardDialog.lastShownTime == 0L) {
            FirstRechargeRewardDialog.lastShownTime = AppSettings.getLong(sp_show_time, 0L);
        }
        //今天是否已经显示过
        if (DateUtils.isToday(FirstRechargeRewardDialog.lastShownTime)) {
            return;
        }

        ApiManager.getMainApi().getFirstRechargeRewardDetail(userActivityRecordId)
                .subscribeOn(Schedulers.c())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new ApiObserver<BaseResponse<FirstRechargeProductReward>>() {
                    @Override
                    protected void onDone(BaseResponse<FirstRechargeProductReward> ret) {
                        // The response can arrive after the fragment is gone. In that case nothing
                        // is shown and no time is recorded, so the next call can try again.
                        if (!ImageLoader.isContextInvalid(LiveRoomFragment.this.getHostActivity()) && LiveRoomFragment.this.isAdded()
                                && ret != null && ret.isSuccess()) {
                            FirstRechargeRewardDialog.show(LiveRoomFragment.this.getChildFragmentManager(), ret.getData());
                            // The time is recorded only after the dialog is shown. It is written
                            // to both settings and the static cache.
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
        bottomView.refreshModeratorIcon();
    }

    /**
     * Before the adapter exists, this returns a new empty list rather than null.
     */
    public List getSeats() {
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
        showUserSeat(userId);
    }


    /**
     * Shows a gift on the public screen. A type 2 gift also opens the fortune box entrance, but
     * only while backgroundView is not visible.
     */
    public void showGift(LiveChatroomGift message, boolean showFreeGift) {
        if (message == null) {
            return;
        }

        if (message.type == 2 && roomDelegate != null && backgroundView != null && backgroundView.getVisibility() != View.VISIBLE) {
            showFortuneBoxEntrance(roomDelegate.getRoomLiveNumber2(), String.valueOf(message.getFortuneBoxId()));
        }

        // A free gift sent by the current user is not shown on the public screen. The fortune box
        // check above still runs for it. In this case message.getUser() must not be null.
        if (showFreeGift && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), message.getUser().getUserId())) {
            return;
        }

        // Cleared before display so that the public-screen path does not queue this gift for the
        // big animation.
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
                pkAnimView.setImageSize(322, 128);
                pkAnimView.playAnimation(pkView.getPkStartAnimUrl(), com.belnelin.drarelia.R.drawable.icon_live_pk_anim_pk_start, 1, 3);
            }
        }
    }

    /**
     * Posting through titleBar runs the update on the UI thread after pending layout. titleBar
     * must already be bound.
     */
    public void postHotUserSort(HotAndUserSortBean bean) {
        titleBar.post(() -> onHotUserSort(bean));
    }


    /**
     * Media type 1 shows the voice-room layout, and every other value hides it. A null or empty
     * room or host name becomes "".
     */
    public void applyPreLoadData(LiveEnterRoomPreLoadBean preloadBean) {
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

    /**
     * titleBar must already be bound, because the post is not null-checked.
     */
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

    /**
     * Returns early when the fragment is not attached or the activity is finishing, so the dialog
     * is never shown on a dead window.
     */
    public void showSeatDialog(String userName) {
        if (!isAdded() || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        // The dialog is created once and reused. The room info is refreshed before every show.
        if (bottomDialog == null) {
            bottomDialog = new InviteDialog(getHostActivity(), new InviteMicCallback(this));
        }
        bottomDialog.setRoom(roomDelegate.getRoomInfo());
        bottomDialog.show();
    }


    public void showRoomMenu() {
        setInflatedViewVisible(true);
    }

    /**
     * During an active PK the first seat lives in pkView's list. Otherwise it is the first child
     * of recyclerView, which is null while no child is laid out.
     */
    public View getFirstSeatView() {
        if (pkView != null && pkView.isPkActive()) {
            return pkView.getRvSeatFirstChild();
        }
        if (recyclerView != null) {
            return recyclerView.getChildAt(0);
        }
        return null;
    }

    ValueCallback2 baseDialog2;

    /**
     * Disposes any earlier subscription so that only one count load feeds the UI.
     */
    public void subscribeFcmCount() {
        if (fcmDisposable != null && !fcmDisposable.isDisposed()) {
            fcmDisposable.dispose();
            fcmDisposable = null;
        }
        fcmDisposable = MessageIdLoader.loadMessageCounts(new MessageIdsCallback() {
            @Override
            public void onIdsLoaded(List ids) {
                // Sums the counts, for example [2, 0, 3] gives 5. A null or empty list gives 0. A
                // null element would fail on unboxing.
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

    /**
     * Returns the on-screen Y of the seat list's top edge, or 0 before the list is bound.
     */
    public int getSeatListTop() {
        if (recyclerView == null) {
            return 0;
        }
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Looked up lazily on first use and then cached.
     */
    public TXCloudVideoView getVideoView() {
        if (videoView == null) {
            videoView = (TXCloudVideoView) findViewById(com.belnelin.drarelia.R.id.tx_room_video_view);
        }
        return videoView;
    }

    private LiveGoToStartParentView goToStartView;

    /**
     * Does nothing until goToStartView exists. getVideoView() must run before bindVideoView,
     * because bindVideoView reads the videoView field, which may still be null.
     */
    public void resumeVideoRoom() {
        if (goToStartView == null) {
            return;
        }
        goToStartView.getPreviewVideoView();
        getVideoView();
        if (videoGroup != null) {
            videoGroup.setVisibility(View.VISIBLE);
        }

        roomDelegate.bindVideoView(videoView, false);
        roomDelegate.loadMuteImage();
    }

    public void fetchUserWears() {
        ApiManager.getMainApi()
                .getUserWears()
                .subscribeOn(Schedulers.c())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<LiveWearInfo>>() {
                            @Override
                            protected void onDone(BaseResponse<LiveWearInfo> ret) {
                                // A response that arrives after the fragment is gone is ignored
                                // entirely, including the timestamp update below.
                                if (ImageLoader.isContextInvalid(LiveRoomFragment.this.getHostActivity()) || !LiveRoomFragment.this.isAdded()) {
                                    return;
                                }
                                if (ret.getData() != null) {
                                    // 获取API返回的数据
                                    LiveLordeRioBackgroundBean bubbleInfo = ret.getData().getBubbleInfo();
                                    // The fan club background is stored only while a room delegate
                                    // exists.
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
                                        // A missing avatar border is stored as "", which replaces
                                        // any border set earlier.
                                        LiveUserInfoManager.getInstance().setAvatarBorder("");
                                    }
                                }
                                // Set on every response that reaches this point, even when the
                                // data is null.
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
        if (isGrowthDialogShowing()) {
            return;
        }
        passwordDialog = LiveRoomPasswordDialog.newInstance();
        passwordDialog.show(getChildFragmentManager(), "live_input_room_password_dialog_tag");
    }

    public LantaRenDelegate getLantaRenDelegate() {
        return roomDelegate;
    }


    /**
     * Message 0 is a countdown tick that repeats every 1000 ms, message 1 refreshes the room, and
     * message 2 asks the delegate to create the video room. The view is held weakly so that
     * pending messages do not keep it alive.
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
                        int refreshInterval = getRefreshInterval(LiveRoomFragment.this);
                        if (refreshInterval == 0) {
                            countdownView.setVisibility(View.GONE);
                            // When the interval reaches zero, the view is hidden and queued ticks
                            // are removed, which stops the loop.
                            getHandler(LiveRoomFragment.this).removeMessages(0);
                        } else {
                            String text = MessageFormat.format("{0}", refreshInterval);
                            getHeaderTextView(LiveRoomFragment.this).setText(text);
                            getHeaderTextView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                            // Re-queues the next tick one second later. The loop continues until
                            // the interval returns 0.
                            getHandler(LiveRoomFragment.this).sendEmptyMessageDelayed(0, 1000);
                            startBlinkAnimation();
                        }
                    }
                    break;
                case 1:
                    refreshRoom(LiveRoomFragment.this);
                    break;
                case 2:
                    LantaRenDelegate roomDelegate = getRoomDelegate(LiveRoomFragment.this);
                    if (roomDelegate != null) {
                        roomDelegate.createVideoRoom2();
                    }
                    break;
            }
        }
    }

    /**
     * A static class holding a weak reference, so the listener does not keep the fragment alive.
     * Each callback returns early when the fragment is gone, detached or not added.
     */
    private static class RoomEventCallback implements LiveActivityListener {
        private final WeakReference activityRef;

        public RoomEventCallback(LiveRoomFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean info) {

            if (activityRef.get() == null ||
                    ((LiveRoomFragment) activityRef.get()).isDetached() ||
                    !((LiveRoomFragment) activityRef.get()).isAdded()) return;
            if (info != null) {
                // Nothing is scheduled for a null info. The message code and the delay both come
                // from the fragment.
                getHandler((LiveRoomFragment) activityRef.get()).sendEmptyMessageDelayed(getWelcomeDelay((LiveRoomFragment) activityRef.get()), getDelayMillis((LiveRoomFragment) activityRef.get()));
            }
        }

        @Override
        public void onActivityClicked(LiveActivityBean activityBean) {

            if (activityRef.get() == null ||
                    ((LiveRoomFragment) activityRef.get()).isDetached() ||
                    !((LiveRoomFragment) activityRef.get()).isAdded()) return;
            onLiveActivityUpdate((LiveRoomFragment) activityRef.get(), activityBean);
        }

    }


}
