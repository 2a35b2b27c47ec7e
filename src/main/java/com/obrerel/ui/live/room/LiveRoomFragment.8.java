package com.obrerel.ui.live.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.lorderio.LordeRioEditListener;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.model.live.LordeRioDetail;
import com.obrerel.model.live.LantaRenBean;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.base.AbsRoomActivity;
import com.obrerel.ui.live.dialog.UserInfoCardDialog;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCRoomView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCSeatView;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LantaRenDurationTracker;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.RoomAutoSkipParams;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.TextMessageExtraBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.GridLayoutUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRoomConstants;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.ui.live.util.SharedPrefsUtils;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveHostLevelFloatView;
import com.obrerel.ui.live.widget.LiveHostWishFloatView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveRoomRootConstraintLayout;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;
import app.image.ImageLoader;
import app.live.animation.GiftPlayQueue;
import app.live.listener.LiveActivityListener;
import app.live.state.LiveRoomState;
import app.sheet.BaseLiveFragment;
import analytics.ItemHolder;
import analytics.LiveEventTracker;
import app.lantaren.RoomUpdateRunnable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Voice room fragment: seat grid, guide overlays, public entry messages
 * and the room's lifecycle callbacks.
 */
@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment
        implements LiveMessageAdapter.RoomActionListener, RoomBottomView.RoomBottomListener, LordeRioEditListener,
        LiveLantaRenPKView.LantaRenListener,
        LiveStaticGiftAnimView.GiftAnimListener,
        SeatAdapter2.SeatClickListener,
        LiveGoToStartParentView.LiveStartSuccessCallback {

    // ── Constants ──────────────────────────────────────────────────────────
    private static final String KEY_ROOM_ID = "ROOM_ID";

    private ShowPublicEnterView publicEnterView;
    private EnterLiveRoomOtherParams enterParams;
    private String roomId;
    private int comeFrom;

    // ── Sub-views ──────────────────────────────────────────────────────────
    private ConstraintLayout rootLayout;
    ImageView closeButton;
    private RoomTitleBar titleBar;
    private RecyclerView recyclerView;
    private SeatAdapter2 seatAdapter;
    private LantaRenDelegate roomDelegate;
    private LiveGoToStartParentView goToStartView;
    private LiveStaticGiftAnimView staticGiftAnimView;
    private LiveLantaRenPKView pkView;
    private LiveHostLevelFloatView hostLevelFloatView;
    private LiveHostWishFloatView hostWishFloatView;
    private LiveLeaderCCRoomView leaderCCRoomView;
    private LiveLeaderCCSeatView leaderCCSeatView;
    private Animation roomAnimation;
    private AnimView animView;
    private AnimView enterAnimView;
    private LiveRankListScrollView rankListView;
    private View anchorView;
    private Group firstGuideGroup;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private GiftPlayQueue giftQueue;
    private LantaRenModel roomModel;

    // ── Keeps the fragment weakly while live-activity results arrive ─────

    private static class RoomEventCallback implements LiveActivityListener {
        /**
         * The fragment is held weakly so a pending activity fetch does not keep it alive. Results
         * are dropped once it is collected, detached or not added.
         */
        private final WeakReference<LiveRoomFragment> ref;

        public RoomEventCallback(LiveRoomFragment host) {
            this.ref = new WeakReference<>(host);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean data) {
            LiveRoomFragment host = ref.get();
            if (host != null && !host.isDetached() && host.isAdded()) {
                if (data != null) {
                    // Only non-null data schedules anything. The welcome delay value is sent as
                    // the message's what code, after getDelayMillis.
                    getHandler(host).sendEmptyMessageDelayed(getWelcomeDelay(host), getDelayMillis(host));
                }
            }
        }

        @Override
        public void onActivityClicked(LiveActivityBean bean) {
            LiveRoomFragment fragment = ref.get();
            if (fragment == null || fragment.isDetached() || !fragment.isAdded()) {
                return;
            }
            onLiveActivityUpdate(fragment, bean);
        }

    }

    private UserInfoCardDialog followDialog;
    private LiveRoomRootConstraintLayout rootLayout2;
    private Runnable pendingRunnable;
    private LiveActivityListener activityListener;

    private boolean isCreateRoom2;
    private String currentSong;
    private CountdownHandler handler;
    private Runnable bannerRunnable;
    private Runnable refreshRunnable;

    Handler messageHandler;

    @Override
    public void registerToActivity() {
        ((AbsRoomActivity)requireActivity()).putRoomFragment(roomId, this);
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public void onInitView() {
        roomDelegate = new LantaRenDelegate(this);
        // The static instance always points at the most recently created delegate. A newer
        // fragment replaces it.
        LantaRenDelegate.instance = roomDelegate;

        if (ObjectUtils.isNotNull(getHostActivity())) {
            enterParams = (EnterLiveRoomOtherParams) getHostActivity().getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
        }
        rootLayout = (ConstraintLayout) findView(R.id.cl_voice_room_view);
        closeButton = (ImageView) findView(R.id.iv_close_room);
        // When creating a room, the prepare view is shown and the room UI stays hidden until
        // onStartSucceeded calls initViews. Otherwise the room views are built right away.
        if (enterParams != null && enterParams.isCreate()) {
            goToStartView = (LiveGoToStartParentView) findView(R.id.live_start_prepare);
            // The prepare view observes this fragment's lifecycle.
            getLifecycle().addObserver(goToStartView);
            goToStartView.setVisibility(View.VISIBLE);
            goToStartView.setOnLiveStartSuccessCallback(this);
            showGoToStartPosition();
            rootLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            // With a window background in use, the prepare view's own background image is hidden
            // so it does not cover it.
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
        // Late callbacks arriving after the activity or fragment is gone are ignored.
        if (ImageLoader.isContextInvalid(baseActivity)) return;
        if (!isAdded()) return;
        // Only the first init records the join time, reports the entry and sends the called-in
        // announcement. Later calls only reload activities, unread count and wears.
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
                // The announcement is skipped when checkMuted reports the user as muted.
                if (roomDelegate != null && !roomDelegate.checkMuted()) {
                    LiveChatroomTextMessage textMessage = new LiveChatroomTextMessage();
                    textMessage.setContent(message);
                    TextMessageExtraBean extraBean = new TextMessageExtraBean();
                    extraBean.setMedalList(roomDelegate.getMedalList());
                    RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();
                    if (ObjectUtils.isNotNull(currentUser)) {
                        textMessage.setUser(currentUser);
                    }
                    // The medal list travels as a JSON string in the message's base extra.
                    String jsonStr = JsonUtils.toJson(extraBean);
                    textMessage.setBaseExtra(jsonStr);
                    roomDelegate.sendMessageWithCallback(textMessage, null);
                }
            }
        }

        // A fresh callback is made on every join. The field keeps it reachable for as long as the
        // fragment lives.
        activityListener = new RoomEventCallback(this);
        FirstRechargeManager.getInstance().fetchLiveActivities(roomId, activityListener);
        queryUnreadCount(lastReadMsgTime);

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
        // The handler must treat what code 1 as a text post. messageHandler must be set before
        // this is called.
        msg.what = 1;
        messageHandler.sendMessage(msg);
    }

    /**
     * Refresh single seat UI.
     */
    public void refreshSeatItem(int seatNo) {
        // seatNo must be below the seat count, and out-of-range numbers are skipped. The PK view
        // is refreshed either way.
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
        if(roomDelegate == null) return;
        // The host never schedules the update task.
        if (roomDelegate.isHost()) {
            return;
        }
        // The runnable is created once and reused so removeCallbacks can cancel the earlier post.
        // Repeated calls restart the delay instead of stacking tasks.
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
        // Without rootLayout2 there is neither a toast nor an exit.
        if (rootLayout2 == null) return;
        ToastUtil.showToast(getResources().getString(R.string.block_tip));
        rootLayout2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delegate is looked up again when the 3-second timer fires, so a delegate
                // cleared in the meantime is not used.
                if(getRoomDelegate(LiveRoomFragment.this) != null){
                    getRoomDelegate(LiveRoomFragment.this).leaveRoom("exitRoomByBlock");
                }
            }
        }, 3000L);
    }

    @Override
    public void onApplySeatClick() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            DialogUtils2.showLogin(getHostActivity(), 0);
            return;
        }
        // roomDelegate must be set here, because it is used without a null check.
        if (roomDelegate.checkMuted()) {
            return;
        }
        // In free invite mode with apply status 0, the user takes an open seat directly once
        // microphone permission is granted. An index of -1 means no open seat, which falls through
        // to applySeat.
        int applyStatus = LiveRoomInfoManager.getInstance().getApplyStatus();
        if (roomDelegate.getRoomInfo() != null && roomDelegate.getRoomInfo().getInviteSetBean() != null
                && roomDelegate.getRoomInfo().getInviteSetBean().isFree && applyStatus == 0) {
            // Free invite mode with an open seat: ask for the microphone first
            int availableIndex = roomModel.getAvailableIndex();
            if (availableIndex > -1) {
                requestRuntimePermissions(new String[]{"android.permission.RECORD_AUDIO"},
                        granted -> onMicPermissionResult(this, availableIndex, (Boolean) granted));
                return;
            }
        }
        roomDelegate.applySeat(-1);
    }

    public void followHost() {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            ToastUtil.showToastById(R.string.Live_room_guest_logtoast);
            DialogUtils2.showLogin((Activity) getContext(), 0);
            return;
        }
        FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
        if (followingCache != null) {
            // An existing follow ends the call. With no following cache, the follow still goes
            // ahead.
            if (roomDelegate != null && followingCache.isFollowing(roomDelegate.getHostUserId())) {
                return;
            }
        }
        if (titleBar != null) {
            titleBar.follow();
        }
    }

    /**
     * Triggered when the host destroys the room.
     * Release resources and clean up.
     *
     * @param destroyType  reason for destruction
     * @param requestFrom  where the destroy request came from
     */
    @Override
    public void onRoomDestroy(String destroyType, String requestFrom) {
        super.onRoomDestroy(destroyType, requestFrom);
        // Only the menu needs the main thread. The rest of the teardown runs on whichever thread
        // calls this.
        if (isOnMainThread()) {
            showRoomMenu();
        }
        LiveEventTracker.getInstance().trackRequestSource("room/destroy", 0L, 0, requestFrom);
        LogUtil.debug("live_tag", "主播销毁直播间...");
        LogUtil.info("live_tag", "destroyRoom  destroyType:" + destroyType + " requestFrom:" + requestFrom + "  roomId:" + roomId);
        // Keep-alive is set for every request source except a failed host room creation.
        if (!"host_create_room_fail".equals(requestFrom)) {
            TxLantaRenManager.getInstance().setKeepRoomAlive(true);
        }
        // The duration tracker is stopped before the room is torn down.
        LantaRenDurationTracker.getInstance().stop();
        destroyRoom(destroyType, requestFrom);
    }

    public void showFollowDialog() {
        if (!ObjectUtils.isNotNull(roomDelegate)) {
            return;
        }
        FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
        String uid = String.valueOf(roomDelegate.getRoomInfo().getHostUserInfo().getUserId());
        // Unlike followHost, a missing following cache means no dialog is shown.
        if (ObjectUtils.isNull(followingCache) || followingCache.isFollowing(uid)) {
            return;
        }
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        // The dialog is created once and reused on later calls.
        if (followDialog == null) {
            followDialog = UserInfoCardDialog.newInstance(1, "");
        }
        followDialog.show(getChildFragmentManager());
    }

    /**
     * Called once the host's room is created: stores the new room id
     * and share type, then initializes the room views.
     */
    @Override
    public void onStartSucceeded(String roomId, LantaRenBean.LantaRen room, int shareType) {
        // Without arguments the new id and share type are not stored, but the views are still
        // initialized.
        if (ObjectUtils.isNotNull(getArguments())) {
            getArguments().putString(KEY_ROOM_ID, roomId);
            if (getHostActivity() instanceof LantaRenActivity &&
                    getHostActivity().getIntent() != null) {
                ArrayList<String> list = getHostActivity().getIntent().getStringArrayListExtra("KEY_ROOM_IDS");
                if (list != null && !list.isEmpty()) {
                    // The first room id in the intent's list is replaced with the new room's id.
                    // An empty list is left as is.
                    list.set(0, roomId);
                    getHostActivity().getIntent().putStringArrayListExtra("KEY_ROOM_IDS", list);
                }
                getHostActivity().getIntent().putExtra("KEY_CREATE_ROOM_SHARE_TYPE", shareType);
            }
        }
        initViews();
        // Only media type 0 starts scheduleCheck.
        if (room != null && room.getMediaType() == 0) {
            scheduleCheck();
        }
        if (roomDelegate != null) {
            // Room info is set after initViews, so the views exist when the delegate receives it.
            roomDelegate.setRoomInfo(room);
        }
        onRoomStarted();
    }

    public void switchRoomLayout() {
        // roomDelegate must be set here, because isHost is called without a null check.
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
        Group firstGuideDescGroup = (Group) findView(R.id.g_guide_first_desc);
        Group secondGuideGroup = (Group) findView(R.id.g_guide_second);
        //首次进入房间
        if (!SharedPrefsUtils.getDefaultBoolean("live_guide") && !LiveRoomState.getInstance().isAudioMedia()) {
            //获取seat位置
            if (ObjectUtils.isNotNull(recyclerView)) {
                // The listener is also kept in layoutListener. Once it has positioned the guide,
                // it removes itself from the seat list's observer.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RecyclerView seatList = getSeatRecyclerView(LiveRoomFragment.this);
                        // Layout position 0 is the first seat. Its holder is null until the grid
                        // has bound it, so nothing happens on that pass.
                        RecyclerView.ViewHolder holder = seatList.findViewHolderForLayoutPosition(0);
                        if (ObjectUtils.isNotNull(holder)) {
                            View imgPortrait = holder.itemView.findViewById(R.id.iv_user_portrait);
                            View openDevider = findView(R.id.v_guide_first_line);
                            if (ObjectUtils.isNotNull(imgPortrait)) {
                                int[] location = new int[2];
                                //获取seatview在屏幕中的区域
                                imgPortrait.getLocationOnScreen(location);
                                // Screen coordinates are zero until the seat has been laid out and
                                // placed, so the guide waits for a later layout pass. The listener
                                // stays registered until both coordinates are non-zero.
                                if (location[0] != 0 && location[1] != 0) {
                                    // The guide line's top margin is the portrait's screen Y minus
                                    // 23dp minus the status bar. For example, Y 400px with 23dp at
                                    // density 2 (46px) and a 48px status bar gives 306px.
                                    int height = location[1] - DisplayUtils.dpToPx(23.0F)
                                            - StatusBarUtils.getStatusBarHeight(requireContext());
                                    //位置已确定，删除监听
                                    getSeatRecyclerView(LiveRoomFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    //调整第一步配置
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) openDevider.getLayoutParams();
                                    if (CommonUtils.isActivityRtl()) {
                                        // In RTL the line is placed with a right margin measured
                                        // from the screen's right edge to the portrait's centre.
                                        // For example, width 1080, portrait width 100 and X 900
                                        // give 1080 - 50 - 900 = 130.
                                        params.setMargins(0, height, ScreenSizeUtils.getScreenWidth() - (imgPortrait.getWidth() >> 1) - location[0], 0);
                                    } else {
                                        // In LTR the left margin is the portrait's centre X. For
                                        // example, X 80 and width 100 give 80 + 50 = 130.
                                        params.setMargins(location[0] + (imgPortrait.getWidth() >> 1), height, 0, 0);
                                    }
                                    openDevider.setLayoutParams(params);

                                    //显示第一组引导
                                    getGroupView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                                    firstGuideDescGroup.setVisibility(View.VISIBLE);
                                    getGuideView(LiveRoomFragment.this).setVisibility(View.VISIBLE);
                                    int[] ids = getGroupView(LiveRoomFragment.this).getReferencedIds();
                                    // Tapping any view in the first group hides the first step and
                                    // moves to the second guide step.
                                    for (int j = 0; j < ids.length; j++) {
                                        findView(ids[j]).setOnClickListener(view -> {
                                            //显示第二组引导
                                            getGroupView(LiveRoomFragment.this).setVisibility(View.GONE);
                                            firstGuideDescGroup.setVisibility(View.GONE);
                                            onGroupClick(LiveRoomFragment.this, secondGuideGroup, getGuideView(LiveRoomFragment.this));
                                        });
                                    }
                                    //第一组说明的点击同样进入第二组引导
                                    int[] guideIds = firstGuideDescGroup.getReferencedIds();
                                    // The description views lead to the same second step, so a tap
                                    // anywhere on the first step advances it.
                                    for (int i = 0; i < guideIds.length; i++) {
                                        findView(guideIds[i]).setOnClickListener(view -> {
                                            getGroupView(LiveRoomFragment.this).setVisibility(View.GONE);
                                            firstGuideDescGroup.setVisibility(View.GONE);
                                            onGroupClick(LiveRoomFragment.this, secondGuideGroup, getGuideView(LiveRoomFragment.this));
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // This branch runs when the guide has already been seen or the media is audio-only.
            // firstGuideGroup and anchorView must already be set here, because they are used
            // without a null check.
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
        if(LiveRoomState.getInstance().getRoom()!=null) {
            // The room's seatSize is kept equal to the size of the latest seat list.
            LiveRoomState.getInstance().getRoom().seatSize = newList.size();
        }
        // The grid layout manager is rebuilt only when the seat count changes. Same-size updates
        // keep the current layout and just refresh the data.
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
        ItemHolder data = new ItemHolder();
        data.data = newList;
        LiveEventBus.get("notification.live.seat.list.change").post(data);
        // The current user's own seat decides the volume state. If the user holds no seat, the
        // volume state is left unchanged.
        UiSeatModel seat = roomModel.getSeatInfoByUserId(LiveUserInfoManager.getCurrentUserId());
        if (ObjectUtils.isNotNull(seat)) {
            VoiceSeatInfo seatInfo = seat.getSeatModel();
            if (ObjectUtils.isNotNull(seatInfo)) {
                boolean isUnmuted = !seatInfo.isMute();
                updateVolumeStatus(isUnmuted);
            }
        }
        // This runs only for the first seat callback after joining finished (enterRoomFinishTime >
        // 0). Setting the selected flag keeps the guide and the timing report from repeating.
        if (!LiveRoomState.getInstance().isRoomSelected() && roomDelegate.enterRoomFinishTime > 0L) {
            LiveRoomState.getInstance().setRoomSelected(true);
            Handler handler = MusicApplication.getHandler();
            if (ObjectUtils.isNotNull(handler)) {
                // The guide is shown 500 ms later, giving the seat grid time to lay out before its
                // position is read.
                handler.postDelayed(this::showGuideViews, 500L);
            }
            // This is the time in milliseconds from join completion to the first seat list.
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
        LiveGameListItemBean game;
        // An empty string or a failed parse yields null, which takes the non-game branch and binds
        // a null game.
        if (!TextUtils.isEmpty(extString)) {
            game = (LiveGameListItemBean) JsonUtils.fromJson(extString, LiveGameListItemBean.class);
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
            // hostWishFloatView must be set by here, because this branch calls it without a null
            // check.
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
            // The seat grid returns only when no PK is active, since PK keeps it hidden.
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
        // Auto-skip targets apply only after the first guide has been marked as seen.
        if(!SharedPrefsUtils.getDefaultBoolean("live_guide")) {
            return;
        }
        if ((params == null) || TextUtils.isEmpty(params.getEventKey())) {
            return;
        }
        // Only "gift_box_package" is handled, and other keys are ignored.
        switch (params.getEventKey()) {
            case "gift_box_package":
                showSendGiftGuide("gift_box_package");
                break;
            default:
                break;
        }
    }
}
