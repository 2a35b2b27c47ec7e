/*
 * Shows a timed popup inviting the user into a recommended live room. showInvitation packs the
 * room bean and countdown length into arguments, and onViewCreated leads to initViews, which reads
 * them, binds the views and starts a one-second RxJava interval that counts down and dismisses the
 * dialog when time runs out. Tapping join fetches fresh room details: a live room opens the room
 * screen, and any other returned room opens the live-end screen, both unregistering from
 * WeakRefStack and dismissing. The countdown disposable and the animation views are shared state
 * torn down by dismissDialog and onDestroy.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveRoomRecommendDialogBean;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.end.LiveEndActivity;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.dialog.ProportionalDialogFragment;
import app.image.ImageLoader;
import io.reactivex.Observable;

public class LiveInvitationDialog extends ProportionalDialogFragment implements Updatable {
    /**
     * Room shown in the popup, read from the "RECOMMEND_DATA" argument in initViews; when that key
     * is absent it stays null, so binding and the join request are skipped and tracking sends an
     * empty room_id.
     */
    private LiveRoomRecommendDialogBean recommendData;

    /**
     * The same reference object is passed to WeakRefStack add in initViews and to every remove
     * call, so they all refer to one entry for this dialog.
     */
    protected WeakReference weakSelf = new WeakReference(this);

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isWrapWidth() {
        return true;
    }

    @Override
    protected float getWidthRatio() {
        return 1.0f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_invitation;
    }

    /**
     * Seconds left before auto-dismiss; replaced by the "DOWN_COUNT_DEFAULT" argument, which
     * itself falls back to 60.
     */
    private long downCount = 60;
    private TextView downCountTv;
    private LottieAnimationView leftAnimView;
    private LottieAnimationView rightAnimView;
    private ImageView avatarView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView roomNameView;
    private TextView hostNameView;
    private ImageView bgView;

    /**
     * Loaded from a string resource in initViews before the first showCountdown call, which
     * formats with it.
     */
    String countDownFormat;

    /**
     * Handle on the interval from startCountdown; disposed in dismissDialog and onDestroy so ticks
     * stop reaching a dismissed fragment.
     */
    private io.reactivex.disposables.Disposable countDownDisposable;


    /**
     * The null checks matter because initViews returns before finding any view when getDialog() is
     * null, and onDestroy still calls this.
     */
    public void stopAnimations() {
        if (leftAnimView != null) {
            leftAnimView.cancelAnimation();
        }
        if (rightAnimView != null) {
            rightAnimView.cancelAnimation();
        }
    }

    @Override
    public void onUpdate() {
        HashMap<String, String> params = new HashMap<>();
        if (recommendData != null) {
            // 正常传入room_id，live_id 和 room_number
            params.put("room_id", String.valueOf(recommendData.getRoomId()));
            params.put("live_id", String.valueOf(recommendData.getLiveId()));
            params.put("room_number", String.valueOf(recommendData.getRoomLiveNumber()));
        } else {
            // recommendData 为空，仅传入room_id，其值为空字符串
            params.put("room_id", "");
        }
        // The room fields are merged after the fixed banner_type "guide" and source "toRoom"
        // entries and sent as a page visit.
        LiveEventTracker.getInstance().trackPageVisit(11063, 1, EventParamsBuilder.create().put("banner_type", "guide").setSource("toRoom").putAll(params).build("resource_popup_impress", 3));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers close paths that never go through dismissDialog, such as the host activity being
        // destroyed.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        stopAnimations();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregisters with false here, whereas showRoomEnd and enterLiveRoom already remove the
        // entry with true before navigating.
        WeakRefStack.getInstance().remove(weakSelf, false);

        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view is looked up through getDialog() rather than the passed view, so initViews
        // relies on the dialog having its content by now.
        initViews();
    }

    private void showCountdown(long downCount) {
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // The count is turned into text before formatting, so the resource's placeholder receives
        // a string; with 60 the resource text is shown with "60" filled in.
        String countText = String.format(countDownFormat, downCount + "");
        if (downCountTv != null) {
            downCountTv.setText(countText);
        }
    }

    /**
     * Handles any non-live room from the detail request; a null room, from a failed or empty
     * response, returns early and leaves the popup open with its countdown running.
     */
    private void showRoomEnd(LantaRenBean.LantaRen room) {
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (room == null) {
            return;
        }
        WeakRefStack.getInstance().remove(weakSelf, true);
        // The room's host flag picks owner or viewer mode for the end screen.
        RoomOwnerType roomType =
                room.isRoomHostFlag() ? RoomOwnerType.VOICE_OWNER : RoomOwnerType.VOICE_VIEWER;
        LiveEndActivity.startLiveEndActivity(
                getActivity(), roomType, room, 0);
        dismissDialog();
    }

    /**
     * Does nothing when recommendData is null, so the join button then only records its click.
     */
    private void loadRoomDetail() {
        // 获取房间详情
        if (recommendData != null) {
            // 加载最新房间数据
            ApiManager.getMainApi()
                    .roomDetail(
                            recommendData.getRoomId() + "",
                            "",
                            LiveRoomUtils.buildCacheKey(
                                    String.valueOf(recommendData.getRoomId()), 0))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            new ApiObserver<LantaRenBean>() {
                                @Override
                                protected void onDone(LantaRenBean data) {
                                    // onDone forwards to handleResult, which sends a room with
                                    // live status 1 to enterLiveRoom using the response's room id,
                                    // and any other room to showRoomEnd.
                                    handleResult(data);
                                }

                                protected void handleResult(LantaRenBean result) {
                                    if (result != null && result.getData() != null) {
                                        //直播中
                                        if (result.getData().getLiveStatus() == 1) {
                                            handleRoomLiveResult(LiveInvitationDialog.this, result.getRoomId());
                                        } else {
                                            // 处理房间详情
                                            handleRoomDetailResult(LiveInvitationDialog.this, result.getData());
                                        }
                                    } else {
                                        // A missing body is treated like a failure:
                                        // showRoomEnd(null) returns at once, so nothing changes on
                                        // screen.
                                        handleRoomDetailResult(LiveInvitationDialog.this, null);
                                    }
                                }

                                @Override
                                protected void onException(ResultException e) {
                                    // Takes the same null path as an empty response, so a failed
                                    // request leaves the dialog as it was.
                                    handleRoomDetailResult(LiveInvitationDialog.this, null);
                                }
                            });
        }
    }

    private void dismissDialog() {
        // The lifecycle guard keeps dismiss() from running on a detached fragment or one whose
        // activity is going away.
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // 关闭倒计时
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        // 停止动画
        stopAnimations();
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        this.dismiss();
    }

    // 进入房间
    private void enterLiveRoom(String roomID) {
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // Deregistration happens before the room activity starts, and the dialog is dismissed only
        // after startRoom has used getActivity().
        WeakRefStack.getInstance().remove(weakSelf, true);

        // The room screen takes a list of ids; here it holds only the invited room, with visit
        // source "PopUp_Invite" marking where the entry came from.
        ArrayList<String> roomIdList = new ArrayList<>();
        roomIdList.add(roomID);
        EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
        otherParams.setVisitSource("PopUp_Invite");
        LantaRenActivity.startRoom(getActivity(), roomIdList, false, -1, false, 0, 0, otherParams);
        dismissDialog();
    }

    private void onCloseClicked(View view) {
        // 关闭按钮点击事件处理
        dismissDialog();
    }

    private void onJoinClicked(View view) {
        // 加入房间按钮点击事件处理
        LiveEventTracker.getInstance().trackButtonClickWithParams(21083, EventParamsBuilder.create().put("banner_type", "guide").setSource("toRoom").build("resource_popup_click", 3));
        // No navigation happens until the detail response arrives, so the dialog stays visible,
        // still counting down, while the request is in flight.
        loadRoomDetail();
    }


    /**
     * The emitted value is unused; only the number of ticks counts. With 60, initViews shows 60,
     * ticks 1 to 60 show 59 down to 0, and tick 61 makes it -1 and dismisses, about 61 seconds
     * after opening.
     */
    private void onTick(Long aLong) {
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        this.downCount--;
        if (downCount >= 0) {
            showCountdown(downCount);
        } else {
            dismissDialog();
        }
    }

    private void setupAnimations() {
        // 设置动画
        if (CommonUtils.isLargeScreenDevice()) {
            leftAnimView.setAnimation(R.raw.live_room_list);
            rightAnimView.setAnimation(R.raw.live_room_list);
            leftAnimView.playAnimation();
            rightAnimView.playAnimation();
        } else {
            Drawable drawable =
                    ContextCompat.getDrawable(
                            MusicApplication.getInstance(), R.drawable.icon_live_playing);
            rightAnimView.setImageDrawable(drawable);
            leftAnimView.setImageDrawable(drawable);
        }
    }

    private void bindRoomInfo() {
        // 绑定房间信息
        if (getDialog() == null || recommendData == null || !isAdded()) {
            return;
        }
        if (recommendData.getAvatar() != null) {
            // The avatar URL gets the 120×120 size suffix, then is mapped through ItemCache before
            // loading, with the default head icon as placeholder; a null avatar leaves the image
            // view untouched.
            String realUrl = ImageUrlUtils.getSizedUrl(recommendData.getAvatar(), "_120_120.");
            String apiUrl = ItemCache.getInstance().getApiUrl(realUrl);
            ImageLoader.setImage(avatarView, apiUrl, R.drawable.icon_live_default_user_head);
        }
        titleView.setText(recommendData.getTitle());
        subTitleView.setText(recommendData.getSubTitle());
        roomNameView.setText(recommendData.getRoomName());
        hostNameView.setText(recommendData.getHostName());
        setupAnimations();
    }


    private void initViews() {
        if (getDialog() == null) {
            return;
        }
        // Registered here; the matching removes are in onDismiss, showRoomEnd and enterLiveRoom.
        WeakRefStack.getInstance().add(weakSelf);
        countDownFormat = MusicApplication.getInstance().getString(R.string.live_invitation_dialog_btn_down_count);
        // Arguments are read before bindRoomInfo and showCountdown, which use recommendData and
        // downCount.
        if (getArguments() != null) {
            downCount = getArguments().getLong("DOWN_COUNT_DEFAULT", 60);
            if (getArguments().containsKey("RECOMMEND_DATA")) {
                recommendData =
                        (LiveRoomRecommendDialogBean) getArguments().getSerializable("RECOMMEND_DATA");
            }
        }
        // 初始化View
        downCountTv = getDialog().findViewById(R.id.down_count_tv);
        View closeIv = getDialog().findViewById(R.id.close_iv);

        avatarView = getDialog().findViewById(R.id.live_room_user_avatar_riv);
        titleView = getDialog().findViewById(R.id.dialog_title);
        subTitleView = getDialog().findViewById(R.id.dialog_sub_title);
        roomNameView = getDialog().findViewById(R.id.room_name_tv);
        hostNameView = getDialog().findViewById(R.id.host_name_tv);
        View jumpToRoom = getDialog().findViewById(R.id.go_to_invitation_rtv);

        leftAnimView = getDialog().findViewById(R.id.left_lav);
        rightAnimView = getDialog().findViewById(R.id.right_lav);
        bgView = getDialog().findViewById(R.id.invitation_live_room_bg);

        closeIv.setOnClickListener(this::onCloseClicked);
        jumpToRoom.setOnClickListener(this::onJoinClicked);
        bindRoomInfo();
        // Draws the starting count at once, so the text is right before the first tick a second
        // later.
        showCountdown(downCount);
        startCountdown();
    }

    // 显示对话框
    public static void showInvitation(
            FragmentActivity activity, long downCount, LiveRoomRecommendDialogBean data) {
        // Returns silently for a missing or closing activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // The fixed tag turns repeat calls into no-ops while an invitation is already attached to
        // this fragment manager.
        Fragment dialog = fragmentManager.findFragmentByTag("LiveInvitationDialog");
        if (dialog != null && dialog.isAdded()) {
            return;
        }

        LiveInvitationDialog fragment = new LiveInvitationDialog();
        Bundle args = new Bundle();
        // These keys must match the ones initViews reads.
        args.putSerializable("RECOMMEND_DATA", data);
        args.putLong("DOWN_COUNT_DEFAULT", downCount);
        fragment.setArguments(args);
        fragment.show(fragmentManager, "LiveInvitationDialog");
    }

    private void startCountdown() {
        // Ticks are generated off the main thread but delivered on it, because onTick updates
        // views and may dismiss.
        countDownDisposable =
                Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(tick -> onTick(tick));
    }

    /**
     * Static entry points that take the dialog explicitly; the detail observer calls them with
     * LiveInvitationDialog.this.
     */
    static void handleRoomLiveResult(LiveInvitationDialog dialog, String roomID) {
        dialog.enterLiveRoom(roomID);
    }

    static void handleRoomDetailResult(LiveInvitationDialog dialog, LantaRenBean.LantaRen data) {
        dialog.showRoomEnd(data);
    }
}
