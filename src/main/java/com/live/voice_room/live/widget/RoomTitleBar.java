/*
 * A title bar for a live room shows the room and host names, a heat value that takes turns with a
 * ranking tip, the top-gifter avatars, and a follow/fan-club control. It is built by inflating its
 * layout, which starts a five-second timer and, inside a LantaRenActivity, subscribes to fan-club
 * level-up events. Callers must then call bindDelegate, which lends the delegate's disposable
 * group and host flag, before setData, which supplies owner type, room and listener. Server pushes
 * arrive through onHotAndUserSort and onRoomRank, and fan-club changes through setLordeRioDetail
 * or the event bus. All of these end in setFollow or updateHeatVisibility redrawing visibility.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.bp_base.BaseActivity;
import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.common.web.activity.UWNCWebActivity;
import com.drarelia.model.message.LiveChatroomFollowMsg;
import com.drarelia.model.message.LiveMessage;
import com.drarelia.module.room.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.live.voice_room.live.model.LordeRioUserUpgradeMessage;
import com.live.voice_room.live.model.HotAndUserSortBean;
import com.live.voice_room.live.model.RoomRankKvBean;
import com.live.voice_room.live.provide.RoomOwnerType;
import com.live.voice_room.live.room.LantaRenActivity;
import com.live.voice_room.live.room.LantaRenDelegate;

import common.HostConfig;
import com.drarelia.base.utils.ImageUrlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import functions.ValueConsumer;

import com.obrerel.ui.live.util.LiveRoomUtils;
import com.drarelia.base.utils.ToastUtils;
import utils.LoginUtils;
import utils.DensityUtils;
import com.obrerel.lib.util.ImageUrlUtils;

import dialog.CommonDialog;

import account.DeviceInfo;
import account.UserInfoHelper;

import compat.NotificationChecker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import clicks.ViewClicks;


import user.FollowManager;
import user.UserManager;

import analytics.LiveEventTracker;

public class RoomTitleBar extends ConstraintLayout {
    public final View rootView;
    public final Context context;
    public TextView creatorNameView, roomNameView, onlineCountView, followView, heatValueView, fansLevelView;
    public ConstraintLayout fansContainer;
    public ConstraintLayout hostFansEntranceView;
    public ImageView shareView, editView, closeView, heatIconView, heartView;
    public ImageView fansAddView;
    public LottieAnimationView lordeRioJoinView;
    public LottieAnimationView lordeRioFollowView;
    public AvatarMoonListView avatarListView;
    /**
     * Room being shown; setFollow and setLordeRioDetail read its fan-club details without a null
     * check, so setData must supply a room first.
     */
    public LantaRenBean.LantaRen room;
    public View avatarBgView;
    public TextView tipView;
    public RoomTitleBarListener listener;
    public RoomOwnerType ownerType;
    public LantaRenDelegate delegate;
    /**
     * Null until the first onHotAndUserSort; updateHeatVisibility treats a null value as "no heat
     * data".
     */
    public Integer roomHot;
    public CompositeDisposable disposableGroup;
    /**
     * Null before the first onRoomRank, empty when this room is not behind, otherwise the
     * formatted tip; updateHeatVisibility shows the tip only when it is non-empty.
     */
    public String awayFromLastPlaceText;
    /**
     * Five-second ticker created in initViews; bindDelegate adds it to the delegate's group, so
     * its disposal follows that group.
     */
    public Disposable roomTimerLink;
    /**
     * Built on first need and then reused, so repeated follows do not stack new dialogs.
     */
    public CommonDialog dialog;
    /**
     * Reset to -1 on every setFollow call, and -1 means no fan-club level to show.
     */
    public int lordeRioLevel;
    public ScaleAnimation scaleUpAnimation;

    public RoomTitleBar(Context context) {
        this(context, null);
    }

    public RoomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_room_title_bar, this);
        initViews();
        initAnimations();
    }

    /**
     * Must run before setData and setFollow, both of which call delegate.isHost() without a null
     * check.
     */
    public void bindDelegate(LantaRenDelegate d) {
        this.delegate = d;
        disposableGroup = d.getDisposableGroup();
        disposableGroup.add(roomTimerLink);
    }

    @SuppressLint("SetTextI18n")
    public void onHotAndUserSort(HotAndUserSortBean rank) {
        String userSort = rank.getUserHeadSort();
        this.roomHot = rank.getRoomHot();
        Integer onlineCounts = rank.getOnlineCounts();
        LogUtils.i("live_tag", "热度值发生变化 roomHot：" + roomHot + " userSort:" + userSort);
        heatValueView.setText(String.valueOf(LiveRoomUtils.formatCount(roomHot)));
        if (!delegate.isHost()) return;
        LogUtils.i("live_tag", "送礼top3发生变化 userSort:" + userSort);
        updateAvatars(userSort, onlineCounts);
    }

    /**
     * Both values are unboxed Integers, so both must be non-null. Example: 1200 and 1000 give 200,
     * which is formatted into the tip string; 1000 and 1200 give -200, which clears the tip text
     * and leaves tipView untouched.
     */
    public void onRoomRank(RoomRankKvBean userRank) {
        Integer afterRoomBcoin = userRank.getBeforRoomBcoin();
        Integer roomBcoin = userRank.getRoomBcoin();
        int textResId;
        int value = afterRoomBcoin - roomBcoin;
        if (value <= 0) {
            this.awayFromLastPlaceText = "";
            return;
        } else {
            textResId = R.string.Live_away_from_last_place;
            this.awayFromLastPlaceText = getResources().getString(textResId, String.valueOf(value));
        }
        // Reached only for a positive gap; the next timer tick decides whether the tip is actually
        // shown.
        tipView.setText(awayFromLastPlaceText);
    }

    /**
     * The shrink animation is local and starts only from the grow animation's end callback. A
     * level badge therefore grows for 800 ms and shrinks for 500 ms, 1.3 s in all. The callback
     * always targets fansLevelView, so scaleUpAnimation should only be started on that view.
     */
    public final void initAnimations() {
        scaleUpAnimation = new ScaleAnimation(
                1.0f, 1.3f,         // X轴缩放比例，从 1.0 放大到 1.3
                1.0f, 1.3f,         // Y轴缩放比例，从 1.0 放大到 1.3
                Animation.RELATIVE_TO_SELF, 0.5f,  // 缩放中心X轴为自身的 50%
                Animation.RELATIVE_TO_SELF, 0.5f   // 缩放中心Y轴为自身的 50%
        );
        scaleUpAnimation.setFillAfter(true);  // 设置动画结束后保持最终状态
        scaleUpAnimation.setDuration(800);    // 动画持续时间，毫秒为单位
        // 反方向缩小的动画
        ScaleAnimation scaleDownAnimation = new ScaleAnimation(1.3f, 1.0f,
                1.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDownAnimation.setFillAfter(true);
        scaleDownAnimation.setDuration(500);
        // 动画监听器链接放大和缩小动画
        scaleUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 放大完成后执行反方向缩小动画
                fansLevelView.startAnimation(scaleDownAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Finds every child view, wires the two Lottie end listeners and the tip and follow clicks,
     * starts the heat timer and subscribes to fan-club upgrades. It runs from the constructor,
     * before any delegate or room exists.
     */
    public final void initViews() {
        fansContainer = rootView.findViewById(R.id.cl_fans);
        hostFansEntranceView = rootView.findViewById(R.id.cl_host_fans_entrance);
        fansAddView = rootView.findViewById(R.id.iv_fans_add);
        fansLevelView = rootView.findViewById(R.id.tv_fans_level);
        roomNameView = rootView.findViewById(R.id.tv_room_name);
        onlineCountView = rootView.findViewById(R.id.tv_room_online_count);
        creatorNameView = rootView.findViewById(R.id.tv_room_creator_name);
        followView = rootView.findViewById(R.id.tv_follow);
        avatarListView = rootView.findViewById(R.id.lv_avatar);
        shareView = rootView.findViewById(R.id.iv_share);
        editView = rootView.findViewById(R.id.iv_edit);
        closeView = rootView.findViewById(R.id.iv_close);
        heatIconView = rootView.findViewById(R.id.iv_heat);
        heatValueView = rootView.findViewById(R.id.tv_heat);
        shareView = rootView.findViewById(R.id.iv_share);
        avatarBgView = rootView.findViewById(R.id.v_bg_list_avatar);
        tipView = rootView.findViewById(R.id.tv_tip);
        heartView = findViewById(R.id.iv_heart); // 心跳
        //粉丝团动画
        lordeRioFollowView = findViewById(R.id.lav_fan_club_follow);
        lordeRioJoinView = findViewById(R.id.lav_fan_club_join);
        // 加入粉丝团监听
        lordeRioJoinView.f(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The join animation ends by handing its place back to the static heart icon.
            @Override
            public void onAnimationEnd(Animator animation) {
                heartView.setVisibility(VISIBLE);
                lordeRioJoinView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // 关注主播监听
        lordeRioFollowView.f(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The follow animation ends in the same state the non-animated follower branch of
            // setFollow sets directly: heart and add icon shown, level hidden.
            @Override
            public void onAnimationEnd(Animator animation) {
                heartView.setVisibility(VISIBLE);
                lordeRioFollowView.setVisibility(GONE);
                fansAddView.setVisibility(VISIBLE);
                fansLevelView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null delegate counts as a non-host here, so the ranking page can open before
                // bindDelegate.
                if (delegate != null && delegate.isHost()) {
                    return;
                }
                // The ranking page is served from the configured web host and opened in the in-app
                // web activity through the extra key it reads.
                String url = HostConfig.webHost + "?bp_wvt=1&bp_noc=1#/ranking";
                Intent intent = new Intent(getContext(), UWNCWebActivity.class);
                intent.putExtra("uwnc_web_key_url", url);
                context.startActivity(intent);
            }
        });
        followView.setOnClickListener(this::onFollowClick);
        editView.setOnClickListener(RoomTitleBar::onEditClick);
        // Guards against making a second ticker, so only one timer feeds updateHeatVisibility.
        if (ObjectUtils.isEmpty(roomTimerLink)) {
            // The interval's first tick comes after 5000 ms, not at once. Results are observed on
            // the main thread because updateHeatVisibility changes view visibility.
            roomTimerLink = Observable.interval(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ValueConsumer<Long>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void accept(Long aLong) throws Exception {
                            updateHeatVisibility();
                        }
                    });
        }
        // 添加订阅监听粉丝团升级事件
        observeLordeRioUpgrade();
    }

    /**
     * Each click stream lets through only the first click in any one-second window, so quick
     * double taps trigger a single action. Subscribers own these subscriptions.
     */
    public Observable closeClicks() {
        return ViewClicks.clicks(closeView).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable editClicks() {
        return ViewClicks.clicks(editView).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable avatarClicks() {
        return ViewClicks.clicks(avatarListView).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable shareClicks() {
        return ViewClicks.clicks(shareView).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable avatarBgClicks() {
        return ViewClicks.clicks(avatarBgView).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable fansClicks() {
        return ViewClicks.clicks(fansContainer).throttleFirst(1, TimeUnit.SECONDS);
    }


    public Observable hostFansClicks() {
        return ViewClicks.clicks(hostFansEntranceView).throttleFirst(1, TimeUnit.SECONDS);
    }

    public void setCreatorName(String roomOwner) {
        this.creatorNameView.setText(roomOwner);
    }

    public void setRoomName(String roomName) {
        this.roomNameView.setText(roomName);
    }

    /**
     * Passing 0 means a non-viewer owner hides the avatar strip, its background and the count,
     * even though the images are still replaced.
     */
    public void updateAvatarsWithoutCount(String userHeadSort) {
        updateAvatars(userHeadSort, 0);
    }

    /**
     * Viewer owners always see the avatar list, with a 10 dp end margin and no count or
     * background. Other owners see list, background and count only when onlineCounts > 0, with a
     * 40 dp margin. The avatar string is comma-separated. For example, "a.jpg,b.jpg" yields two
     * URLs, each given the "_120_120." size suffix and then resolved to a full image URL. An empty
     * string leaves the current images in place, because clear() is skipped.
     */
    public final void updateAvatars(String userHeadSort, int onlineCounts) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avatarListView.getLayoutParams();
        if (ownerType == RoomOwnerType.VOICE_VIEWER) {
            avatarListView.setVisibility(View.VISIBLE);
            avatarBgView.setVisibility(GONE);
            onlineCountView.setVisibility(GONE);
            // 距离右边的间距 10
            layoutParams.setMarginEnd(SizeUtils.dp2px(10.0F));
        } else {
            if (onlineCounts > 0) {
                avatarBgView.setVisibility(View.VISIBLE);
                avatarListView.setVisibility(View.VISIBLE);
                onlineCountView.setVisibility(VISIBLE);
                onlineCountView.setText(onlineCounts + "");
            } else {
                avatarBgView.setVisibility(View.GONE);
                avatarListView.setVisibility(View.GONE);
                onlineCountView.setVisibility(View.GONE);
                onlineCountView.setVisibility(View.GONE);
            }
            // 距离右边的间距 40
            layoutParams.setMarginEnd(SizeUtils.dp2px(40.0F));
        }
        avatarListView.setLayoutParams(layoutParams);
        if (ObjectUtils.isNotEmpty(userHeadSort)) {
            String[] avatarList = userHeadSort.split(",");
            if (ObjectUtils.isNotEmpty(avatarList)) {
                avatarListView.clear();
                List<String> images = new ArrayList<>();
                for (String url : avatarList) {
                    images.add(ImageUrlHelper.getInstance().getImageUrl(ImageUrlUtils.getSizedUrl(url, "_120_120.")));
                }
                avatarListView.setImages(images, 9, 1.5f);
            }
        }

    }

    /**
     * The initial follow state is drawn without animation. The edit icon is hidden for the host
     * and shown for everyone else.
     */
    public void setData(RoomOwnerType ownerType, LantaRenBean.LantaRen room, RoomTitleBar.RoomTitleBarListener listener) {
        this.listener = listener;
        this.ownerType = ownerType;
        this.room = room;
        if (ObjectUtils.isNotEmpty(room)) {
            setRoomName(room.getRoomName());
            if (ObjectUtils.isNotEmpty(room.getHostUserInfo())) {
                setCreatorName(room.getHostUserInfo().getNickName());
            }
        }
        setFollow(isFollowing(), false);
        if (delegate.isHost()) {
            editView.setVisibility(GONE);
        } else {
            editView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns false when there is no login token, no follow manager, or no room or host info. Only
     * otherwise does it ask the follow manager about the host's user id.
     */
    public final boolean isFollowing() {
        String token = UserManager.getInstance().getToken();
        FollowManager followManager = UserManager.getInstance().getFollowManager();
        boolean isFollowing = false;
        if (!TextUtils.isEmpty(token) && followManager != null) {
            if (ObjectUtils.isEmpty(room)) {
                return false;
            }
            if (ObjectUtils.isEmpty(room.getHostUserInfo())) {
                return false;
            }
            isFollowing = followManager.isFollowing(room.getHostUserInfo().getUserId());
        }
        return isFollowing;
    }


    /**
     * Guests get a toast and the login screen, which casts the context to Activity, so this view
     * must live in an activity. After asking the follow manager to follow, the method re-reads the
     * follow state and redraws with animation. Only a confirmed follow sends the chat message and
     * checks notification permission.
     */
    public void followRoom() {
        // 如果是游客模式，拦截用户操作
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.show(R.string.Live_room_guest_logtoast);
            LoginUtils.startLogin((Activity) getContext());
            return;
        }
        if (ObjectUtils.isEmpty(room) || ObjectUtils.isEmpty(room.getHostUserInfo())) {
            return;
        }
        if (delegate == null) return;
        FollowManager followManager = UserManager.getInstance().getFollowManager();
        followManager.follow(room.getHostUserInfo().getUserId(), delegate.getRoomId());
        boolean following = followManager.isFollowing(room.getHostUserInfo().getUserId());

        setFollow(following, true);
        if (following) {
            LiveChatroomFollowMsg followMsg = new LiveChatroomFollowMsg();
            RoomOnlineUserBean.UserBean user = UserInfoHelper.getCurrentUser();
            if (ObjectUtils.isNotEmpty(user)) {
                followMsg.setUser(user);
                followMsg.setTargetUserInfo(room.getHostUserInfo());
                // listener comes from setData, so this path requires setData to have run.
                listener.sendFollowMessage(true, followMsg);
            }
            showNotificationPermissionTip();
        }
    }

    /**
     * When notifications are already allowed, only device details are logged. Otherwise the
     * reusable dialog is shown, but only inside a BaseActivity that is not finishing, so no dialog
     * opens over a closing screen.
     */
    public final void showNotificationPermissionTip() {
        boolean isEnabled = NotificationChecker.from(context).areNotificationsEnabled();
        if (isEnabled) {
            LogUtils.i("live_tag", "通知权限已经被打开\n手机型号:" + android.os.Build.MODEL
                    + "\nSDK版本:" + android.os.Build.VERSION.SDK
                    + "\n系统版本:" + android.os.Build.VERSION.RELEASE
                    + "\n软件包名:" + context.getPackageName());
            return;
        } else {
            if (ObjectUtils.isEmpty(dialog)) {
                dialog = new CommonDialog(context)
                        .setTitleRes(-1)
                        .setMessage(getResources().getString(R.string.Live_room_follow_notification))
                        .setNegativeButton(getResources().getString(R.string.Live_dialog_later), RoomTitleBar::onLaterClick)
                        .setPositiveButton(getResources().getString(R.string.Live_dialog_okay), this::openNotificationSettings);
            }
            if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Bound as the edit icon's click handler in initViews; its body is empty, and editClicks gives
     * callers a separate throttled stream.
     */
    public static void onEditClick(View v) {
    }

    /**
     * Bound to the dialog's "later" button; the empty body means that button only closes the
     * dialog by the dialog's own handling.
     */
    public static void onLaterClick() throws Exception {

    }

    /**
     * On Android O and later this opens the app's notification settings page; older versions open
     * the app's details page. If starting the first intent throws, the app details page is tried
     * as the fallback.
     */
    public final void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing unless the delegate allows following. When the host is already followed, the
     * tap is handed to the listener with the host id. Otherwise followRoom runs. Each branch logs
     * a button-click event with a distinct id, plus the device's afid and device id.
     */
    private void onFollowClick(View v) {
        if (!delegate.isFollowEnabled()) return;
        if (isFollowing()) {
            if (ObjectUtils.isNotEmpty(room)) {
                RoomOnlineUserBean.UserBean targetUserInfo = room.getHostUserInfo();
                if (ObjectUtils.isNotEmpty(targetUserInfo)) {
                    listener.onFollowHost(targetUserInfo.getUserId());
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("to_afid", DeviceInfo.getInstance().getAfid());
            map.put("to_device_id", DeviceInfo.getInstance().getDeviceId());
            LiveEventTracker.getInstance().trackButtonClickWithParams(21002, map);
        } else {
            followRoom();
            HashMap<String, String> map = new HashMap<>();
            map.put("to_afid", DeviceInfo.getInstance().getAfid());
            map.put("to_device_id", DeviceInfo.getInstance().getDeviceId());
            LiveEventTracker.getInstance().trackButtonClickWithParams(21001, map);
        }
    }

    /**
     * Sets which follow controls are visible. The host sees only the fan-club entrance, and only
     * when a fan club exists. Viewers in a room with a fan club see one of three things: the level
     * badge if they have joined, the heart/add icons if they only follow, or a selected Follow
     * button. Without a fan club, viewers see a Follow button, or an unselected profile button
     * once they follow. Missing fan-club details count as no fan club.
     */
    public void setFollow(boolean isFollower, boolean animate) {
        LordeRioDetail lordeRioDetail = room.getLordeRioDetails();
        boolean lordeRioFlag = false, isJoinLordeRio = false;
        lordeRioLevel = -1;
        if (lordeRioDetail != null) {
            //是否已开通粉丝团
            lordeRioFlag = lordeRioDetail.isHaveLordeRioFlag();
            //是否已加入粉丝团
            isJoinLordeRio = lordeRioDetail.isJoinLordeRioFlag();
            // 获取粉丝团等级
            lordeRioLevel = lordeRioDetail.getLevel();
        }
        if (delegate.isHost()) {
            followView.setVisibility(GONE);
            fansContainer.setVisibility(GONE);
            if (lordeRioFlag) {
                // fans entrance
                hostFansEntranceView.setVisibility(VISIBLE);
            } else {
                hostFansEntranceView.setVisibility(GONE);
            }
        } else {
            hostFansEntranceView.setVisibility(View.GONE);
            if (lordeRioFlag) {
                followView.setVisibility(GONE);
                fansContainer.setVisibility(VISIBLE);

                if (isJoinLordeRio) {
                    fansAddView.setVisibility(View.GONE);
                    // A level of -1 hides the badge. Any other level shows it, with animation only
                    // when animation is allowed and requested.
                    if (lordeRioLevel > -1) {
                        // DensityUtils.isAnimationEnabled() returning false forces the static
                        // state even when animate is true.
                        if (!DensityUtils.isAnimationEnabled() || !animate) {
                            heartView.setVisibility(View.VISIBLE);
                            fansLevelView.setVisibility(View.VISIBLE);
                            fansLevelView.setText(String.valueOf(lordeRioLevel));
                            return;
                        }
                        heartView.setVisibility(View.GONE);
                        fansLevelView.setVisibility(View.VISIBLE);
                        fansLevelView.setText(String.valueOf(lordeRioLevel));
                        // Only level 1, the first level after joining, plays the badge pulse and
                        // the join animation. Higher levels show the heart directly. For example,
                        // an upgrade event to level 3 redraws the badge as "3" without any effect.
                        if (lordeRioLevel == 1) {
                            // 等级1：做一次升级动效即可
                            fansLevelView.startAnimation(scaleUpAnimation);
                            lordeRioJoinView.setVisibility(View.VISIBLE);
                            lordeRioJoinView.q();
                        } else {
                            heartView.setVisibility(View.VISIBLE);
                            lordeRioJoinView.setVisibility(View.GONE);
                        }
                    } else {
                        fansLevelView.setVisibility(View.GONE);
                    }
                } else if (isFollower) {
                    //fans focuse
                    if (DensityUtils.isAnimationEnabled() && animate) {
                        heartView.setVisibility(GONE);
                        fansAddView.setVisibility(GONE);
                        lordeRioFollowView.setVisibility(View.VISIBLE);
                        lordeRioFollowView.q();
                    } else {
                        heartView.setVisibility(View.VISIBLE);
                        fansAddView.setVisibility(VISIBLE);
                        fansLevelView.setVisibility(View.GONE);
                    }
                } else {
                    // A viewer who neither follows nor has joined sees the selected Follow button
                    // in place of the fan-club container.
                    fansContainer.setVisibility(GONE);
                    followView.setVisibility(VISIBLE);
                    followView.setSelected(true);
                    followView.setText(getResources().getString(R.string.live_follow));
                }
            } else {
                if (isFollower) {
                    followView.setVisibility(VISIBLE);
                    fansContainer.setVisibility(GONE);
                    followView.setSelected(false);
                    followView.setText(getResources().getString(R.string.live_profile));
                } else {
                    fansContainer.setVisibility(GONE);
                    followView.setVisibility(VISIBLE);
                    followView.setSelected(true);
                    followView.setText(getResources().getString(R.string.live_follow));
                }
            }
        }
    }

    /**
     * Stores the new details on the room and redraws with animation, so a fresh join at level 1
     * plays the join effect.
     */
    public void setLordeRioDetail(LordeRioDetail lordeRioDetail) {
        room.setLordeRioDetails(lordeRioDetail);
        setFollow(isFollowing(), true);
    }

    /**
     * Subscribes only when hosted in LantaRenActivity. LiveEventBus ties the observer to that
     * activity's lifecycle.
     */
    public final void observeLordeRioUpgrade() {
        Context ctx = getContext();
        if (ctx instanceof LantaRenActivity) {
            // 添加订阅监听粉丝团升级事件
            LiveEventBus.get("event_fans_club_level_upgrade", LordeRioUserUpgradeMessage.class)
                    .observe((LantaRenActivity) ctx, this::onLordeRioLevelUpgrade);
        }
    }

    /**
     * Ignored when the message, room or fan-club details are missing. Otherwise the new level is
     * written into the room's details and the follow area is redrawn with animation.
     */
    private void onLordeRioLevelUpgrade(LordeRioUserUpgradeMessage message) {
        if (message != null) {
            Integer level = message.getLevel();
            if (room == null || room.getLordeRioDetails() == null) return;
            room.getLordeRioDetails().setLevel(level);
            setFollow(isFollowing(), true);
        }
    }

    /**
     * Implemented by the room screen. onFollowHost receives the host id when an already-followed
     * host is tapped. sendFollowMessage receives a follow chat message with isPub true after a new
     * follow succeeds.
     */
    public interface RoomTitleBarListener {
        void onFollowHost(String targetUserId);

        void sendFollowMessage(boolean isPub, LiveMessage followMsg);
    }

    /**
     * Runs on every timer tick. With neither heat nor tip, both are hidden and the creator name is
     * shown. When both exist, the branches alternate each tick: with the heat icon hidden, heat is
     * shown. On the next tick the icon is visible and the tip is hidden, so the tip is shown and
     * heat and creator name are hidden, and so on. With only heat, it appears on the first tick
     * and then stays.
     */
    public final void updateHeatVisibility() {
        if (ObjectUtils.isEmpty(awayFromLastPlaceText) && ObjectUtils.isEmpty(roomHot)) {
            // 没有排行数据
            tipView.setVisibility(INVISIBLE);
            heatIconView.setVisibility(INVISIBLE);
            heatValueView.setVisibility(INVISIBLE);
            creatorNameView.setVisibility(VISIBLE);
        } else if (heatIconView.getVisibility() == INVISIBLE && ObjectUtils.isNotEmpty(roomHot)) {
            // 显示房间热度
            tipView.setVisibility(INVISIBLE);
            heatIconView.setVisibility(VISIBLE);
            heatValueView.setVisibility(VISIBLE);
            creatorNameView.setVisibility(VISIBLE);
        } else if (tipView.getVisibility() == INVISIBLE && ObjectUtils.isNotEmpty(awayFromLastPlaceText)) {
            tipView.setVisibility(VISIBLE);
            heatIconView.setVisibility(INVISIBLE);
            heatValueView.setVisibility(INVISIBLE);
            creatorNameView.setVisibility(INVISIBLE);
        }
    }
}
