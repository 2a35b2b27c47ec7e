package com.obrerel.ui.live.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.lorderio.LordeRioEditListener;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.widget.timePicker.ScreenUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.lib.util.StatusBarUtils;
import com.obrerel.model.LiveUpdateDressInfo;
import com.obrerel.model.live.LantaRenBean;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.game.LiveLantaRenGameWebView;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCRoomView;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.room.fragment.HostFansClubDetailDialog;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LuckyGiftUtils;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.ui.live.util.SharedPrefsUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveRoomMessageParentView;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.gift.LiveGiftToMicView;
import com.obrerel.ui.live.widget.gift.LiveLuckyGiftScreenParentView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.anim.LiveSendGiftDialog;
import app.live.animation.GiftPlayQueue;
import app.live.listener.LiveActivityListener;
import app.live.state.LiveRoomState;
import app.sheet.BaseLiveFragment;
import app.core.ActivityStack;
import activitycheck.ActivityChecker;
import roomservice.LiveRoomService;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import scheduler.MainThreadScheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
    private RoomTitleBar titleBar;
    private FrameLayout contentLayout;
    private LiveLuckyGiftScreenParentView luckyGiftView;
    private RoomBottomView bottomView;
    private LantaRenDelegate roomDelegate;
    private int comeFrom;
    private AnimView giftAnimView;
    private LiveLantaRenGameWebView gameWebView;
    private LiveStaticGiftAnimView staticGiftAnimView;
    private LiveLeaderCCRoomView leaderCCRoomView;
    private LiveGiftToMicView giftToMicView;
    private TXCloudVideoView videoView;
    private LiveRoomMessageParentView messageParentView;
    private View messageContainer;
    private AnimView effectAnimView;
    private ConstraintLayout topRankLayout;
    private GiftPlayQueue giftQueue;
    private LiveRankListScrollView rankListScrollView;
    private View overlayView;
    private ShowPublicEnterView publicEnterView;
    private Disposable topHostDisposable;
    private HostFansClubDetailDialog fansClubDialog;
    private boolean isStartingService;
    Dialog loadingDialog;
    ValueCallback2 baseDialog;
    ValueCallback2 baseDialog2;
    private TXDeviceManager deviceManager;
    /**
     * Starts at 4 and is stepped down by nextSeatIndex.
     */
    private int maxSeats = 4;

    /**
     * Holds the fragment weakly so this listener does not keep it alive. Each callback returns
     * early once the fragment is gone, detached or not added.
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
            // A null recharge result schedules no message.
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
            LiveRoomFragment.onLiveActivityUpdate(fragment, activityBean);
        }
    }

    /**
     * Routes a seat tap by seat status. A locked seat only shows a toast. An empty seat may ask
     * for login, be refused, request the microphone or be passed to the delegate. A seat in use
     * opens a user card. Tracking runs only for empty and in-use seats, and not after the early
     * returns.
     */
    private void handleSeatClick(UiSeatModel model, int position) {
        if (model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusLocking) {
            LogUtil.d("live_tag", "\u8be5\u5ea7\u4f4d\u5df2\u9501\u5b9a");
            showToast(getResources().getString(com.belnelin.drarelia.R.string.Live_room_connet_taplock));
        } else {
            VoiceSeatInfo.SeatStatus seatStatus = model.getSeatStatus();
            VoiceSeatInfo.SeatStatus emptyStatus = VoiceSeatInfo.SeatStatus.SeatStatusEmpty;
            if (seatStatus == emptyStatus) {
                if (LiveUserInfoManager.isNotLoggedIn()) {
                    DialogUtils2.showLoginDialog(getBaseActivity(), 0);
                    return;
                }
                if (roomDelegate.isSeatOperationBlocked()) {
                    return;
                }
                // Seat 0 cannot be taken while the leader CC view reports a running game.
                if (position == 0) {
                    LiveLeaderCCRoomView view = leaderCCRoomView;
                    if (view != null && view.isGaming()) {
                        return;
                    }
                }
                int mySeatIndex = LiveRoomInfoManager.getInstance().getMySeatIndex();
                if (LiveRoomState.getInstance().isHost()) {
                    // A host who is not yet seated needs RECORD_AUDIO before taking a seat; a host
                    // who is already seated is handed to the delegate.
                    if (!roomDelegate.isUserOnSeat(LiveUserInfoManager.getCurrentUserId())) {
                        requestPermission(new String[]{"android.permission.RECORD_AUDIO"},
                                granted -> handleSeatMicPermission(this, position, (Boolean) granted));
                    } else {
                        roomDelegate.onSeatClick(model);
                    }
                } else if (roomDelegate.getRoomInfo() != null && roomDelegate.getRoomInfo().getInviteSetBean() != null
                        && roomDelegate.getRoomInfo().getInviteSetBean().isFree && mySeatIndex == 0) {
                    LantaRenModel roomModel = roomDelegate.getRoomModel();
                    // A missing room model gives -1, which fails the availability check below.
                    int availableIndex = roomModel != null ? roomModel.getAvailableIndex() : -1;
                    VoiceSeatInfo seatInfo = model.getSeatModel();
                    if (ObjectUtils.isNotNull(seatInfo) && availableIndex > -1 && emptyStatus == seatInfo.getStatus()) {
                        requestPermission(new String[]{"android.permission.RECORD_AUDIO"},
                                granted -> handleFreeSeatMicPermission(this, position, (Boolean) granted));
                    } else {
                        roomDelegate.onSeatClick(model);
                    }
                } else {
                    roomDelegate.onSeatClick(model);
                }
                // Tracking runs right after the permission request is started, so it is recorded
                // whether or not the permission is granted later.
                HashMap<String, String> map = new HashMap<>();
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
                // When there is no current user, the seat's user id is compared with "", so a seat
                // with a non-empty user id opens that user's card.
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
                int mySeatIndex = roomInfoManager.getMySeatIndex();
                int toSeatIndex = roomInfoManager.getSeatIndex(model.getSeatModel());
                String toAfid = roomInfoManager.getSeatAfid(model.getSeatModel());
                HashMap<String, String> map = new HashMap<>();
                map.put("seat_id", "" + mySeatIndex);
                map.put("to_afid", toAfid);
                map.put("to_seat_id", "" + toSeatIndex);
                LiveEventTracker.getInstance().trackEvent(21003, map);
            }
        }
    }

    /**
     * Gift dialog height. Game mode uses a fixed 269dp plus 45dp. Otherwise it is the content
     * height plus 45dp, or, while the leader CC view is unfolded, half the screen plus 100dp; for
     * example, a 2000 px screen gives 1000 px plus 100dp. Measured heights are 0 before the first
     * layout.
     */
    private void showSendGiftDialog(String receiverId, String source) {
        int titleHeight = titleBar.getMeasuredHeight();
        int dialogHeight;
        if (LiveRoomState.getInstance().isGameMode()) {
            dialogHeight = DisplayUtils.dp2px(269.0F) + CommonUtils.dpToPx(45.0F);
        } else {
            dialogHeight = contentLayout.getMeasuredHeight() + CommonUtils.dpToPx(45.0F);
            LiveLeaderCCRoomView view = leaderCCRoomView;
            if (view != null && !view.isFolded()) {
                dialogHeight = CommonUtils.getScreenHeight() / 2 + CommonUtils.dpToPx(100.0F);
            }
        }
        LiveSendGiftDialog.newInstance(receiverId, dialogHeight, titleHeight, baseDialog, comeFrom, source)
                .showDialog(getChildFragmentManager());
        // The recharge-complete origin is handed to one dialog only, then reset so later dialogs
        // do not inherit it.
        if (comeFrom == EnterLiveRoomOtherParams.from_liveRecharge_complete_dialog) {
            comeFrom = 0;
        }
    }

    /**
     * Static forwarders like this one let nested and anonymous classes reach private members of
     * the fragment.
     */
    static void doLoadTopHostList(LiveRoomFragment fragment) {
        fragment.loadTopHostList();
    }

    private void updateLeaderCCGame(LiveGameListItemBean gameBean) {
        if (isAdded() && !isDetached()) {
            LiveLeaderCCRoomView view = leaderCCRoomView;
            if (view != null) {
                view.updateGame(gameBean);
            }
        }
    }

    static void doHandleGiftEffect(LiveRoomFragment fragment, LiveChatroomGift gift, String path) {
        fragment.handleGiftEffect(gift, path);
    }

    private void stopGameWeb(String reason) {
        if (isAdded() && !isDetached()) {
            LiveLantaRenGameWebView view = gameWebView;
            if (view != null && view.isShowing()) {
                gameWebView.close();
            }
        }
    }

    /**
     * Gifts that have mic targets and a type other than 2 go on to the gift-to-mic animation. In
     * every other case the queue's playing flag is cleared here, which lets the next gift start.
     */
    private void onGiftAnimEnd(LiveChatroomGift gift) {
        if (giftToMicView != null && gift != null && !TextUtils.isEmpty(gift.getBelongIds()) && gift.type != 2) {
            giftToMicView.playGiftToMic(gift);
        } else {
            GiftPlayQueue queue = this.giftQueue;
            if (queue != null) {
                queue.setPlaying(false);
            }
        }
    }

    private void openHostFansClub() {
        LogUtil.d("live_tag",
                "\u4e3b\u64ad\u70b9\u51fb\u8fdb\u5165\u4e3b\u64ad\u7c89\u4e1d\u56e2\u8be6\u60c5\u9875\u9762");
        // The dialog is built once, on first open, so the room info in its bundle is the one from
        // that moment. Later opens reuse the same instance.
        if (fansClubDialog == null) {
            Bundle bundle = new Bundle();
            LantaRenBean.LantaRen room = roomDelegate.getRoomInfo();
            if (room != null) {
                bundle.putSerializable("VOICE_ROOM_INFO", room);
            }
            fansClubDialog = HostFansClubDetailDialog.newInstance(bundle);
            fansClubDialog.setOnDataChangeListener((type, value) -> onFansClubChanged(type, value));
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
        int index = maxSeats - 1;
        maxSeats = index;
        if (index < 0 || index > 4) {
            maxSeats = 4;
        }
        return maxSeats;
    }

    private void submitRoomPassword(String password) {
        LantaRenDelegate delegate = roomDelegate;
        if (delegate != null) {
            delegate.enterRoomWithPassword(roomId, password);
        }
    }

    static void doUpdateRoomHeader(LiveRoomFragment fragment) {
        fragment.updateRoomHeader();
    }

    /**
     * Cancelling the password prompt leaves the room with its own exit reason; with no delegate,
     * nothing happens.
     */
    private void cancelRoomPassword(String value) {
        LantaRenDelegate delegate = roomDelegate;
        if (delegate != null) {
            delegate.exitRoom("live_input_room_password_cancel");
        }
    }

    static void doInitRoomListeners(LiveRoomFragment fragment) {
        fragment.initRoomListeners();
    }

    /**
     * The seat list is refreshed even when there is no delegate to reload dress data.
     */
    private void onDressUpdated(LiveUpdateDressInfo info) {
        LantaRenDelegate delegate = roomDelegate;
        if (delegate != null) {
            delegate.refreshDress();
        }
        refreshSeatList();
    }

    static void doGiftAnimEnd(LiveRoomFragment fragment, LiveChatroomGift gift) {
        fragment.onGiftAnimEnd(gift);
    }

    /**
     * Room id, origin and creation flag travel as arguments under "ROOM_ID", "COME_FROM" and
     * "KEY_IS_CREATE", so they are restored with the fragment.
     */
    public static Fragment newInstance(String groupId, boolean isFirst, int comeFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("ROOM_ID", groupId);
        bundle.putInt("COME_FROM", comeFrom);
        bundle.putBoolean("KEY_IS_CREATE", isFirst);
        Fragment fragment = new LiveRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The close is logged before the room service is released.
     */
    private void onHostClose(String value) {
        logRoomEvent("1", "host_close");
        LiveRoomService.getInstance().release();
    }

    /**
     * Before playing, a gift with no belong ids gets a JSON list holding only its receiver id, so
     * the mic-target checks below and in onGiftAnimEnd see at least one target. Every path that
     * does not start an animation clears the queue's playing flag.
     */
    private void playGiftAnim(LiveChatroomGift gift, String path) {
        if (gift != null) {
            if (TextUtils.isEmpty(gift.getBelongIds())) {
                List<String> list = new ArrayList<>();
                list.add(gift.getReceiveId());
                gift.setBelongIds(JsonUtils.toJson(list));
            }
            if (gift.getMergeEffect() == 1) {
                // A merged gift marked as not to be played only releases the queue and shows
                // nothing.
                if (gift.getShouldnotPlay() == 1) {
                    GiftPlayQueue queue = this.giftQueue;
                    if (queue != null) {
                        queue.setPlaying(false);
                    }
                    return;
                }
                if (!TextUtils.isEmpty(gift.getBelongIds())) {
                    giftToMicView.setGiftIcon(gift.getGiftIcon());
                }
                giftAnimView.setLoop(1);
                // A merged effect plays once for the whole batch, so the remaining count is
                // zeroed.
                gift.setRemainPlayCount(0);
            } else {
                if (!TextUtils.isEmpty(gift.getBelongIds())) {
                    giftToMicView.setGiftIcon(gift.getGiftIcon());
                }
                giftAnimView.setLoop(1);
                // Counts down the remaining repeats, taking the gift count when nothing remains
                // yet. Example: gift count 3 gives 2 on the first play, then 1, then 0; the next
                // call with 0 starts again from the gift count.
                gift.setRemainPlayCount((gift.getRemainPlayCount() > 0 ? gift.getRemainPlayCount() : gift.getGiftCount()) - 1);
            }
            if (gift.isPlayGiftEffect()) {
                giftAnimView.setMute(LiveRoomState.getInstance().isMuted());
                giftAnimView.startPlay(new File(path));
                giftAnimView.setAnimListener(new IAnimListener() {
                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        new StringBuilder().append("onFailed: \u64ad\u653e\u5931\u8d25...errorType = ").append(errorType)
                                .append("---errorMsg = ").append(errorMsg);
                        // A failure ends the animation the same way as completion, so the queue
                        // moves on instead of waiting for a video that never finishes.
                        LiveRoomFragment.doGiftAnimEnd(LiveRoomFragment.this, gift);
                    }

                    @Override
                    public void onVideoComplete() {
                        LiveRoomFragment.doGiftAnimEnd(LiveRoomFragment.this, gift);
                    }

                    @Override
                    public void onVideoStart() {
                        // The queue is marked busy only once the video has actually started.
                        if (LiveRoomFragment.getGiftQueue(LiveRoomFragment.this) != null) {
                            LiveRoomFragment.getGiftQueue(LiveRoomFragment.this).setPlaying(true);
                        }
                    }

                    @Override
                    public boolean onVideoConfigReady(AnimConfig config) {
                        // Returning true accepts the config as given.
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
                // Without an effect, the static view plays the gift; if that view is absent, the
                // queue is released at once.
                LiveStaticGiftAnimView view = staticGiftAnimView;
                if (view != null) {
                    view.play(gift);
                } else {
                    GiftPlayQueue queue = this.giftQueue;
                    if (queue != null) {
                        queue.setPlaying(false);
                    }
                }
            }
        } else {
            GiftPlayQueue queue = this.giftQueue;
            if (queue != null) {
                queue.setPlaying(false);
            }
        }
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

    /**
     * Places the guide next to the second message row, at layout position 1. If the row, its view
     * or an on-screen position is missing, the guide is hidden and "live_guide" is stored as true
     * so it is not offered again. With no current RecyclerView, nothing changes and the flag stays
     * unset.
     */
    private void showGuide(Group guideGroup, View guideRoot) {
        if (ObjectUtils.isNotNull(messageParentView.getCurRecyclerView())) {
            RecyclerView.ViewHolder holder = messageParentView.getCurRecyclerView().findViewHolderForLayoutPosition(1);
            if (ObjectUtils.isNotNull(holder)) {
                View itemView = holder.itemView;
                if (ObjectUtils.isNotNull(itemView)) {
                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    // A 0 x or y location is treated as not yet laid out.
                    if (location[0] != 0) {
                        int itemY = location[1];
                        if (itemY != 0) {
                            // Top margin is the row's screen y minus 23dp minus the status bar
                            // height, since the margin is measured below the status bar.
                            int topMargin = itemY - DisplayUtils.dp2px(23.0F) - StatusBarUtils.getStatusBarHeight(requireContext());
                            View guideLine = findView(com.belnelin.drarelia.R.id.v_guide_second_line);
                            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
                            // In RTL the line is anchored by its end margin: screen width minus
                            // the row's right edge, plus 30dp. In LTR it is the row's x plus 30dp.
                            if (CommonUtils.isRtl()) {
                                layoutParams.setMargins(0, topMargin,
                                        ScreenSizeUtils.getScreenWidth() - location[0] - itemView.getWidth() + DisplayUtils.dp2px(30.0F),
                                        0);
                            } else {
                                layoutParams.setMargins(location[0] + DisplayUtils.dp2px(30.0F), topMargin, 0, 0);
                            }
                            guideLine.setLayoutParams(layoutParams);
                            guideGroup.setVisibility(View.VISIBLE);
                            int[] referencedIds = guideGroup.getReferencedIds();
                            // Tapping any view referenced by the group dismisses the whole guide
                            // and records it as seen.
                            for (int index = 0; index < referencedIds.length; index++) {
                                findView(referencedIds[index]).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        guideGroup.setVisibility(View.GONE);
                                        guideRoot.setVisibility(View.GONE);
                                        SharedPrefsUtils.putBoolean("live_guide", true);
                                    }
                                });
                            }
                            return;
                        }
                    }
                    guideRoot.setVisibility(View.GONE);
                    SharedPrefsUtils.putBoolean("live_guide", true);
                } else {
                    guideRoot.setVisibility(View.GONE);
                    SharedPrefsUtils.putBoolean("live_guide", true);
                }
            } else {
                guideRoot.setVisibility(View.GONE);
                SharedPrefsUtils.putBoolean("live_guide", true);
            }
        }
    }

    static void doUpdateSeatView(LiveRoomFragment fragment, int index) {
        fragment.updateSeatView(index);
    }

    /**
     * Any earlier top-host request is disposed first, so only the latest response can change the
     * ranking layout.
     */
    private void loadTopHostList() {
        Disposable disposable = this.topHostDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.topHostDisposable.dispose();
        }
        ApiManager.getLiveApi().getLiveRoomTopHostList().subscribeOn(Schedulers.c())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new ApiObserver<BaseBean>() {
            @Override
            protected void onDone(BaseBean bean) {
                List data = (List) bean.getData();
                // A null or empty list hides the ranking layout; a request failure hides it too.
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
                // Keeps the new subscription so the next call can cancel it.
                LiveRoomFragment.setTopHostDisposable(LiveRoomFragment.this, d);
            }
        });
    }

    /**
     * Shows or hides the lucky-gift screen to follow the room state; the passed value is not read.
     */
    private void updateLuckyGiftScreen(String value) {
        if (LiveRoomState.getInstance().isLuckyScreenOn()) {
            LiveLuckyGiftScreenParentView view = luckyGiftView;
            if (view != null) {
                view.show();
            }
        } else {
            LiveLuckyGiftScreenParentView view = luckyGiftView;
            if (view != null) {
                view.hide();
            }
        }
    }

    static void doSetMicOpened(LiveRoomFragment fragment, boolean opened) {
        fragment.setMicOpened(opened);
    }

    private void showLuckyGift(LiveChatroomGift gift) {
        LuckyGiftUtils.show(gift, luckyGiftView);
    }

    /**
     * Asks the server for a count since the given time and shows it only when it is above 0 and
     * the top activity exists and is not destroyed. The stored subscription is disposed when
     * either outcome arrives.
     */
    private void queryLatestCount(long since) {
        ApiManager.getLiveApi().latest(since, roomId).subscribeOn(Schedulers.c())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new ApiObserver<BaseBean>() {
            @Override
            protected void onDone(BaseBean bean) {
                LiveRoomFragment.getLatestDisposable(LiveRoomFragment.this).dispose();
                if (ActivityStack.getInstance().getTopActivity() != null
                        && !ActivityChecker.isDestroyed(ActivityStack.getInstance().getTopActivity())) {
                    Object data = bean.data;
                    // The response data is read as an Integer; null or a value of 0 or less shows
                    // nothing.
                    if (data != null && ((Integer) data).intValue() > 0) {
                        LiveRoomFragment.showLatestCount(LiveRoomFragment.this, since, String.valueOf(bean.data));
                    }
                }
            }

            @Override
            protected void onException(ResultException e) {
                LiveRoomFragment.getLatestDisposable(LiveRoomFragment.this).dispose();
                if (ActivityStack.getInstance().getTopActivity() != null
                        && !ActivityChecker.isDestroyed(ActivityStack.getInstance().getTopActivity())) {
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
        fragment.updateTopBar();
    }

    /**
     * Lets the message container grow when the content area takes more than a third of the screen
     * plus 60dp. Example: a 1800 px layout with a 60 px status bar gives a total of 1860, so the
     * limit is 620 px plus 60dp.
     */
    private void adjustSeatHeight(ConstraintLayout layout) {
        if (messageContainer != null && getBaseActivity() != null) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getBaseActivity());
            int totalHeight = layout.getHeight() + statusBarHeight;
            int limitHeight = totalHeight / 3 + DisplayUtils.dp2px(60.0F);
            if (contentLayout.getHeight() > limitHeight) {
                // The free height is the total minus the status bar, the limit, the container's
                // top and a 20dp gap. It is applied only when it is taller than the current
                // height, so the container never shrinks here.
                int newHeight = totalHeight - statusBarHeight - limitHeight - messageContainer.getTop() - DisplayUtils.dp2px(20.0F);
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
     * for a null gift. This call blocks its thread for the whole delay, and an interrupt skips the
     * hide event.
     */
    private void showMysteryStaticImage(LiveChatroomGift gift) {
        if (gift != null) {
            gift.setNeedHideMysteryImageDelay(true);
        }
        LiveEventBus.get("live_event_show_mystery_static_img").post(gift);
        // Keeps the image visible for 1.5 s before hiding it again
        try {
            Thread.sleep(1500L);
            LiveEventBus.get("live_event_hide_mystery_static_img").post(gift);
        } catch (InterruptedException e) {
        }
    }

    static void doUpdateBottomBar(LiveRoomFragment fragment) {
        fragment.updateBottomBar();
    }

    /**
     * The seat is taken only when RECORD_AUDIO was granted; a refusal is logged and nothing else
     * happens.
     */
    private void onRecordAudioPermission(int position, Boolean granted) {
        if (granted) {
            roomDelegate.takeSeat(position);
        } else {
            LogUtil.d("live_tag", "\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce\u6743\u9650");
        }
    }

    static void doUpdateSeatArea(LiveRoomFragment fragment) {
        fragment.updateSeatArea();
    }
}
