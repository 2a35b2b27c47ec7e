package com.obrerel.ui.live.room;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.model.live.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.adapter.SeatAdapter2;
import com.obrerel.ui.live.dialog.AnnouncementEditDialog;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.dialog.LiveMoreOptionDialog;
import com.obrerel.ui.live.dialog.LiveRoomPasswordDialog;
import com.obrerel.ui.live.dialog.MysteryGiftRecordDialog;
import com.obrerel.ui.live.growth.LiveWebViewGrowthDialog;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.manager.LiveGiftClickManager;
import com.obrerel.ui.live.manager.LiveShareHelper;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.manager.RoomDayRankQueue;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveActivityBean;
import com.obrerel.ui.live.model.LiveHostWishResponseBean;
import com.obrerel.ui.live.model.LivePkKvInfoBean;
import com.obrerel.ui.live.model.LivePkProgressBean;
import com.obrerel.ui.live.model.RoomDayRankKvBean;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.FirstRechargeBean;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.obrerel.ui.live.room.end.LiveEndActivity;
import com.obrerel.ui.live.room.fragment.LiveAudienceListDialog;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.util.PkUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage;
import com.obrerel.ui.live.widget.LevelUpAnimaView;
import com.obrerel.ui.live.widget.LiveEdgeTransparentView;
import com.obrerel.ui.live.widget.LiveGoToStartParentView;
import com.obrerel.ui.live.widget.LiveHostLevelFloatView;
import com.obrerel.ui.live.widget.LiveHostWishFloatView;
import com.obrerel.ui.live.widget.LiveRankListScrollView;
import com.obrerel.ui.live.widget.LiveRoomMessageParentView;
import com.obrerel.ui.live.widget.LiveRoomRootConstraintLayout;
import com.obrerel.ui.live.widget.LiveStaticGiftAnimView;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.ui.live.widget.RoomBottomView;
import com.obrerel.ui.live.widget.RoomTitleBar;
import com.obrerel.ui.live.widget.ShowPublicEnterView;
import com.obrerel.ui.live.widget.input.BpForegroundColorSpan;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.lorderio.LordeRioEditListener;
import app.sheet.BaseLiveFragment;
import app.live.listener.LiveActivityListener;
import app.live.listener.ObjectStringListener;
import app.live.player.LivePlayerManager;
import app.live.room.RoomListener;
import app.live.state.LiveRoomState;
import rxandroid.MainThreadScheduler;
import app.share.ShareDialogs;

/**
 * 直播间房间 Fragment
 */
@SuppressLint("CheckResult")
public class LiveRoomFragment extends BaseLiveFragment implements LiveMessageAdapter.RoomActionListener, RoomBottomView.RoomBottomListener, LordeRioEditListener, LiveLantaRenPKView.LantaRenListener, LiveStaticGiftAnimView.GiftAnimListener, SeatAdapter2.SeatClickListener, LiveGoToStartParentView.LiveStartSuccessCallback {
    private String roomId;
    private boolean isCreateRoom;
    private RoomTitleBar titleBar;                 // 标题栏
    private LiveAudienceListDialog audienceListDialog;
    private View rootView;
    private RecyclerView rankRecyclerView;
    private RoomBottomView bottomView;             // 底部操作栏
    private SeatAdapter2 seatAdapter;             // 座位适配器
    private LantaRenDelegate roomDelegate;
    private LiveHostLevelFloatView hostLevelFloatView;           // 主播等级浮窗
    private LiveBottomInputText inputText;
    private Animation animation;
    private LiveHostWishFloatView hostWishFloatView;        // 愿望清单浮窗
    private TextView headerText;
    private EnterLiveRoomOtherParams enterParams;
    private LiveLantaRenPKView pkView;               // PK组件
    private Disposable disposable;
    LevelUpAnimaView levelUpView;
    ImageView backgroundImage;
    private LiveRoomPasswordDialog dialogFragment;
    private LiveGoToStartParentView goToStartView;
    private LiveEdgeTransparentView edgeTransparentView;
    private LiveRoomMessageParentView messageParentView;       // 消息列表ParentView
    private Group videoGroup;
    private boolean hostJoinAgain;
    private View containerView;
    private CountdownHandler handler;
    private View errorView;
    public boolean dialogCheckEnabled;
    private AnimView animView;
    private ConstraintLayout rootLayout;
    private LiveRankListScrollView rankListView; // 排行榜
    private View anchorView;
    private Group firstGuideGroup; // 引导层
    private ShowPublicEnterView publicEnterView;
    Dialog loadingDialog;
    private LiveRoomRootConstraintLayout rootLayout2;
    private Runnable autoHideRunnable;
    private Runnable delayedRunnable;
    public int activeSeatIndex;

    /**
     * Holds the fragment only weakly, so a registered listener does not keep a destroyed fragment
     * alive. Every callback does nothing once the fragment is gone, detached or no longer added.
     */
    private static class RoomEventCallback implements LiveActivityListener {
        private final WeakReference<LiveRoomFragment> activityRef;

        public RoomEventCallback(LiveRoomFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFirstRecharge(FirstRechargeBean data) {
            if (activityRef.get() == null || activityRef.get().isDetached() || !activityRef.get().isAdded()) {
                return;
            }
            if (data != null) {
                // A null recharge result posts nothing. Otherwise the message id and delay both
                // come from the fragment.
                getHandler(activityRef.get()).sendEmptyMessageDelayed(getFirstRechargeWhat(activityRef.get()), getDelayMillis(activityRef.get()));
            }
        }

        @Override
        public void onActivityClicked(LiveActivityBean data) {
            if (activityRef.get() != null && !activityRef.get().isDetached() && activityRef.get().isAdded()) {
                onLiveActivityUpdate(activityRef.get(), data);
            }
        }
    }

    /**
     * 延迟执行任务（主播不执行）
     *
     * @param delaySeconds 延迟秒数
     */
    public void scheduleDelayedRunnable(final int delaySeconds) {
        // Hosts never get the delayed task. A null runnable also means nothing is posted.
        if (roomDelegate != null && roomDelegate.isHost()) {
            return;
        }
        if (delayedRunnable != null) {
            // The seconds are multiplied as a long so large delays cannot overflow int; for
            // example, 5 becomes 5000 ms.
            MusicApplication.getHandler().postDelayed(delayedRunnable, delaySeconds * 1000L);
        }
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void setHostLevelData(Serializable data) {
        // In audio-media rooms the host never receives level data. Only Medal and LiveEndBean
        // payloads are applied; any other type, or null, is ignored.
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
        if (autoHideRunnable != null) {
            // The auto-hide task runs 10000 ms (10 s) after this call. Nothing is posted while the
            // runnable is null.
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
        if (goToStartView != null) {
            goToStartView.attachActivity(getAttachedActivity(), roomDelegate, enterParams.getDefaultStartLivePosition()
            );
        }
    }

    /**
     * 每日排行榜数据
     */
    public void setDayRankData(RoomDayRankKvBean rankData) {
        // After the detached check, roomDelegate and rankListView are used without null checks.
        if (isDetached()) return;
        RoomDayRankQueue.getInstance().setDataLoading(roomDelegate.isHost());
        rankListView.setData(rankData, roomDelegate.isHost());
    }

    public boolean isGrowthDialogShowing() {
        // True only while the dialog held in dialogFragment has been created and is showing.
        return dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
    }

    public void scheduleHandlerCheck() {
        if (handler != null) {
            // Posts message 2 to the countdown handler after 5000 ms, and only while the handler
            // exists.
            handler.sendEmptyMessageDelayed(2, 5000L);
        }
    }

    public void updateRedPoint(boolean show) {
        // The flag is stored in the shared room state first, so it is kept even when neither view
        // exists.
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
        // Sharing needs the BaseActivity helper. Null is returned when the activity is not a
        // BaseActivity, or when the intent lacks the share-type extra (default -1). The caller
        // owns the returned Disposable.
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
        // Tracks visibility so dialog checks run only while the fragment is shown.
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
        // The audio mode is applied to the room before the bottom bar shows it.
        roomDelegate.setAudioMode(mode);
        bottomView.setConnectStatus(mode);
    }

    public void setRoomData(LantaRenBean.LantaRen roomInfo) {
        new StringBuilder().append("setRoomData: ").append(roomDelegate.getRoomInfo().isModerator());
        bottomView.setData(roomDelegate.getRoomOwnerType(), this, roomDelegate);
        titleBar.setData(roomDelegate.getRoomOwnerType(), roomInfo, roomDelegate);
    }

    public void showLantaRenView() {
        try {
            // Any exception in this method is swallowed, so views changed before a failure keep
            // their new state.
            if (!isAdded() || isDetached()) {
                return;
            }
            if (containerView != null) {
                containerView.setVisibility(View.VISIBLE);
                // 调整座位高度
                ConstraintLayout seatsContainer = (ConstraintLayout) findView(R.id.cl_voice_room_view);
                if (seatsContainer != null) {
                    // Posted so the seat height is adjusted after the now-visible container has
                    // been laid out.
                    containerView.post(() -> adjustSeatHeight(seatsContainer));
                }
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (hostLevelFloatView != null) {
                hostLevelFloatView.hide();
            }

            // Only viewers show the video group and bind the remote video view. The host's video
            // is not bound here.
            if (roomDelegate != null && !roomDelegate.isHost()) {
                if (videoGroup != null) {
                    videoGroup.setVisibility(View.VISIBLE);
                }
                roomDelegate.bindVideoView(getVideoView(), true);
            }
            if (bottomView != null) {
                bottomView.switchToVideoMode();
            }
            if (LiveRoomState.getInstance().isClearScreenActive()) {
                resetViewPositions();
            }
            // The input always gets the dark background in video mode.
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
        roomDelegate.setNetworkCallback(listener);
    }

    public void hideLantaRenView() {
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
                // The host stops its own audio and preview, while a viewer stops the remote video.
                if (roomDelegate.isHost()) {
                    roomDelegate.stopLocalAudioAndPreview();
                } else {
                    roomDelegate.stopRemoteVideo();
                }
            }
            if (bottomView != null) {
                bottomView.switchToVoiceMode();
            }
            resetLayoutPositions();
            // Zero leaves the input background as it is; any other value is passed as the
            // background color.
            if (activeSeatIndex != 0) {
                inputText.setInputBgColor(activeSeatIndex);
            }
        } catch (Exception e) {
        }
    }

    public void loadBackground(String url) {
        // The request is tied to this fragment's lifecycle. A failed load leaves the current
        // background unchanged.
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
                        // The image becomes either the window background or the header image,
                        // depending on the device. The blur is applied in both cases.
                        if (DeviceUtil.useWindowBackground()) {
                            LiveRoomFragment.this.getAttachedActivity().getWindow().setBackgroundDrawable(resource);
                        } else if (getHeaderImage(LiveRoomFragment.this) != null) {
                            getHeaderImage(LiveRoomFragment.this).setImageDrawable(resource);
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
            // Every seat is redrawn because gift mode changes all of them. The PK view's mode is
            // only updated when the seat adapter exists.
            seatAdapter.notifyDataSetChanged();
            if (pkView != null) {
                pkView.setSendGiftMode(isSendGiftMode);
            }
        }

        // Entering gift mode shows the guide overlay. The third guide view stays transparent and
        // the others are dimmed.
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
            // When leaving gift mode, a lucky gift only attaches the click manager. Any other
            // bean, including null, is shown through showGift.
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
        // Back handling goes in order: close the emoji panel, then the host's prepare view, then
        // leave the room. Before joining, it marks the close as user-initiated and reports a
        // create failure with code 0.
        if (isEmojiLayoutVisible()) {
            hideInputAndMessages();
        } else if (goToStartView != null && goToStartView.isPrepareShowing() && LiveRoomState.getInstance().isRoomHost()) {
            goToStartView.dismissPrepare();
        } else if (roomDelegate.isJoined()) {
            // A confirm dialog appears before leaving while PkUtils reports the current user's
            // delegate is ready; otherwise the user leaves at once.
            if (PkUtils.isDelegateReady(LiveUserInfoManager.getCurrentUserId(), roomDelegate)) {
                PkUtils.showLeavePkDialog(getAttachedActivity(), this::requestLeaveRoom);
            } else {
                requestLeaveRoom();
            }
        } else {
            roomDelegate.setUserCloseBeforeJoin(true);
            roomDelegate.onCreateRoomFailed(0, "host_close");
        }
    }

    public void showModifyPublishDialog() {
        if (roomDelegate != null && !TextUtils.isEmpty(roomDelegate.getRoomId())) {
            // Host or moderator passes 0, everyone else passes 1.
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
            roomDelegate.enterRoomFlow(roomId, isCreateRoom);
        }
    }

    public void showGrowthPage() {
        if (roomDelegate == null) {
            return;
        }
        // The growth page requires a logged-in user; otherwise the login dialog is shown instead.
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

        // Medal types 2 and 1 open the growth page as viewer and host respectively, and 50
        // switches the room layout. All three return before any redirect URL is considered.
        if (bean.getMedalType() == 2) {
            LiveWebViewGrowthDialog.showGrowthDialog(getAttachedActivity(), roomDelegate, false, position);
            return;
        } else if (bean.getMedalType() == 1) {
            LiveWebViewGrowthDialog.showGrowthDialog(getAttachedActivity(), roomDelegate, true, position);
            return;
        } else if (bean.getMedalType() == 50) {
            switchRoomLayout();
            return;
        }
        if (!TextUtils.isEmpty(bean.getFullScreenRedirectUrl())) {
            String appendParams;
            // For noble medals, the preload params with evt_source=badge come first and the
            // redirect URL is appended after them. Other medals use their complete URL as is.
            if (bean.isNobleMedal()) {
                Map<String, String> map = new HashMap<>();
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
        ShareLiveData shareLiveData = createShareData();
        if (shareLiveData != null) {

            loadingDialog = ShareDialogs.showLiveEndShare(activity, activity.getHelper(),
                    shareLiveData, null, null);
        }
    }

    public void sendTextMessage(String s, RoomListener roomListener) {
        LiveChatroomTextMessage textMessage = new LiveChatroomTextMessage();
        textMessage.setContent(s);
        if (inputText.getMentionedInfo() != null) {
            Spanned text = inputText.getEditInput().getText();
            int start = 0;
            int end = s.length();
            // Only spans between 0 and the sent text's length are collected. An empty result still
            // sets an empty mentioned-user list on the message.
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
        dispatchTextMessage(textMessage, s, roomListener);
        // The mention info is cleared after dispatch so that the next message does not carry this
        // message's mentions.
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
        // Opening the task dialog clears its red point.
        GiftTaskManager.getInstance().setTaskRedPoint(false);
    }

    @Override
    public void onStartCancelled() {
        if (goToStartView != null && rootLayout2 != null) {
            // A cancelled start removes its view from the root layout. The view is only removed
            // when both views exist.
            rootLayout2.removeView(goToStartView);
        }
    }

    public void hideInputAndMessages() {
        if (messageParentView != null) {
            // Passing 0 resets the keyboard offset of the message area.
            adjustForKeyboard(0);
        }
        if (inputText != null) {
            inputText.hideInputPanel();
        }
    }

    @Override
    public void onSeatClicked(UiSeatModel seat, int clickType) {
        if (roomDelegate == null) {
            return;
        }
        // Nothing happens until the owner type is known. Only owner and viewer types react to seat
        // clicks.
        if (roomDelegate.getRoomOwnerType() == null) {
            return;
        }
        switch (roomDelegate.getRoomOwnerType()) {
            case VOICE_OWNER:
                onOwnerSeatClick(seat, clickType);
                break;
            case VOICE_VIEWER:
                onViewerSeatClick(seat, clickType);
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
        // The closing loader stays up until the close request finishes either way.
        showClosingLoading(true);
        // The request runs on a background scheduler, and the result is handled on the main
        // thread.
        ApiManager.getLiveService().closeVideoRoom().subscribeOn(Schedulers.c())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onDone(BaseResponse response) {
                // On success, local and remote media are stopped, the close is tracked, the player
                // is released, and the end screen is launched.
                setClosing(LiveRoomFragment.this, false);
                if (getRoomDelegate(LiveRoomFragment.this) != null) {
                    getRoomDelegate(LiveRoomFragment.this).stopLocalAudioAndPreview();
                    getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                }
                LiveRoomFragment.this.trackRoomClose("1", "host_close");
                LivePlayerManager.getInstance().release();
                LiveEndActivity.launch(LiveRoomFragment.this.getAttachedActivity(), getRoomDelegate(LiveRoomFragment.this).getRoomOwnerType(),
                        getRoomDelegate(LiveRoomFragment.this).getRoomInfo(), null, getLiveEndType(LiveRoomFragment.this));
            }

            @Override
            protected void onException(ResultException e) {
                // On failure, media is still stopped and the end screen is still launched, after a
                // toast with the error text. This page is then closed.
                setClosing(LiveRoomFragment.this, false);
                if (getRoomDelegate(LiveRoomFragment.this) != null) {
                    getRoomDelegate(LiveRoomFragment.this).stopLocalAudioAndPreview();
                    getRoomDelegate(LiveRoomFragment.this).stopRemoteVideo();
                }
                ToastUtil.showToast(e.getDesc());
                LiveEndActivity.launch(LiveRoomFragment.this.getAttachedActivity(), getRoomDelegate(LiveRoomFragment.this).getRoomOwnerType(),
                        getRoomDelegate(LiveRoomFragment.this).getRoomInfo(), null, getLiveEndType(LiveRoomFragment.this));
                LiveRoomFragment.this.closeRoomPage();
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }
}
