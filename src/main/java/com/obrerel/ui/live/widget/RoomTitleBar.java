/*
 * Implements the top bar of a live room as a ConstraintLayout that shows the room name, host name,
 * a heat value or rotating tip, the online count with a row of avatars, and the follow or fan-club
 * controls. Construction inflates the layout, wires the Lottie listeners, starts a 10-second timer
 * that drives refreshHostTitle, and subscribes to fan-club level upgrades when the context is a
 * LantaRenActivity. Owners must call bindDelegate and then setData before anything reaches
 * setFollow, because setFollow reads delegate.isHost() and room without null checks. Callers push
 * data in through updateHotInfo and setUserHeadSort and read user taps through the throttled click
 * Observables. release() stops the timer and the animations.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.AppConfig;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.ReportDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.model.LordeRioUserUpgradeMessage;
import com.obrerel.ui.live.model.HotAndUserSortBean;
import com.obrerel.ui.live.model.RoomRankKvBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.LiveDensityUtil;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFollowMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.function.ValueConsumer;
import analyticsevent.EventParamsBuilder;
import analytics.LiveEventTracker;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.live.state.LiveRoomState;
import io.reactivex.Observable;
import clicks.ViewClicks;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds the room bound by setData plus heat state (hotDesc, roomHot, rank) that updateHotInfo
 * writes and the timer's refreshHostTitle reads on the main thread.
 */
public class RoomTitleBar extends ConstraintLayout {
    private final Context context;
    private View rootView;
    private ConstraintLayout fansLayout;
    private ImageView ivFansAdd;
    private TextView tvFansLevel;
    private TextView tvRoomName;
    private TextView tvRoomOnlineCount;
    private TextView tvCreatorName;
    private ShapeTextView tvFollow;
    private AvatarMoonListView avatarList;
    private ImageView ivShare;
    private TextView tvHeat, tvHeatNew;
    private TextView tvTip;
    private ShapeConstraintLayout onlineLayout;
    private LantaRenBean.LantaRen room;
    private String hotDesc;
    private Integer roomHot;
    private RoomMessageListener messageListener;
    private RoomOwnerType ownerType;
    private LantaRenDelegate delegate;
    private int rank;
    private ImageView ivHeart;
    private LottieAnimationView lavLordeRioFollow, lavLordeRioJoin;
    /**
     * Fan-club level from the latest setFollow; -1 means the room has no fan-club detail, and it
     * is reset to -1 on every setFollow call.
     */
    private int lordeRioLevel;
    private ScaleAnimation levelAnimation;
    private ConstraintLayout clHostFansEntrance;

    public RoomTitleBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * initViews runs before initAnimations, and timerDisposable is still null here because its
     * field has no initializer, so the timer in initViews is always created on construction.
     */
    public RoomTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_room_title_bar, this);
        initViews();
        initAnimations();
    }

    private void initAnimations() {
        // Grows the fan level badge from 1.0 to 1.3 around its own centre over 800 ms; fill-after
        // keeps it at 1.3 until the chained shrink starts.
        levelAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        levelAnimation.setFillAfter(true);
        levelAnimation.setDuration(800);

        // Returns the badge from 1.3 to 1.0 over 500 ms, so one full pulse lasts 800 + 500 = 1300
        // ms.
        final ScaleAnimation shrinkAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setFillAfter(true);
        shrinkAnimation.setDuration(500);
        levelAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining here makes the pulse grow and then shrink back; without it the badge
                // would stay enlarged because of fill-after.
                tvFansLevel.startAnimation(shrinkAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initViews() {
        fansLayout = rootView.findViewById(R.id.cl_fans);
        clHostFansEntrance = rootView.findViewById(R.id.cl_host_fans_entrance);
        ivFansAdd = rootView.findViewById(R.id.iv_fans_add);
        tvFansLevel = rootView.findViewById(R.id.tv_fans_level);
        tvRoomName = rootView.findViewById(R.id.tv_room_name);
        tvRoomOnlineCount = rootView.findViewById(R.id.tv_room_online_count);
        tvCreatorName = rootView.findViewById(R.id.tv_room_creator_name);
        tvFollow = rootView.findViewById(R.id.tv_follow);
        onlineLayout = rootView.findViewById(R.id.cl_online);

        // In the live-area mode the follow button is recoloured in code, which overrides the
        // colours set by the layout.
        if (LiveRoomState.isLiveAreaEnabled()) {
            tvFollow.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
            tvFollow.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_33000000));
        }
        avatarList = rootView.findViewById(R.id.lv_avatar);
        ivShare = rootView.findViewById(R.id.iv_share);
        ivClose = rootView.findViewById(R.id.iv_close);
        tvHeat = rootView.findViewById(R.id.tv_heat);
        tvHeatNew = rootView.findViewById(R.id.tv_heat_new);
        // Only the alternate heat view forwards taps to the rank listener; tvHeat gets no click
        // handler here.
        tvHeatNew.setOnClickListener(this::onRankClick);

        ivShare = rootView.findViewById(R.id.iv_share);
        tvTip = rootView.findViewById(R.id.tv_tip);
        hostLottie = rootView.findViewById(R.id.host_lottie);
        ivHeart = findViewById(R.id.iv_heart);
        lavLordeRioFollow = findViewById(R.id.lav_fan_club_follow);
        lavLordeRioJoin = findViewById(R.id.lav_fan_club_join);
        // The join animation is played by setFollow for a level-1 member; when it ends, the static
        // heart replaces the Lottie view.
        lavLordeRioJoin.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivHeart.setVisibility(VISIBLE);
                lavLordeRioJoin.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The follow animation ends in the "followed but not a member" state: the heart and the
        // add icon are shown and the level badge is hidden.
        lavLordeRioFollow.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivHeart.setVisibility(VISIBLE);
                lavLordeRioFollow.setVisibility(GONE);
                ivFansAdd.setVisibility(VISIBLE);
                tvFansLevel.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        tvFollow.setOnClickListener(this::onFollowClick);

        // Refresh the title area every 10 seconds
        if (ObjectUtils.isNull(timerDisposable)) {
            // The first tick arrives 10 s after construction, not immediately. Ticks are timed on
            // the io scheduler but delivered on the main thread, because refreshHostTitle changes
            // view visibility.
            timerDisposable = Observable.interval(10 * 1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ValueConsumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            refreshHostTitle();
                        }
                    });
        }

        // Called last so the upgrade handler finds every view already looked up.
        observeLordeRioUpgrade();
    }

    /**
     * Needs setData to have run, since room is dereferenced directly. It passes isMessage=true, so
     * a fresh membership can play its animation on large screens.
     */
    public void setLordeRioDetail(LordeRioDetail lordeRioDetails) {
        room.setLordeRioDetails(lordeRioDetails);
        setFollow(isFollowing(), true);
    }

    /**
     * Stores rank and roomHot for the next timer tick and writes the online count into the shared
     * LiveRoomState, where setUserHeadSort later reads it back.
     */
    public void updateHotInfo(HotAndUserSortBean bean) {
        String userHeadSort = bean.getUserHeadSort();
        rank = bean.getRank();
        roomHot = bean.getRoomHot();
        int onlineCounts = bean.getOnlineCounts();
        LiveRoomState.getInstance().setGuestCount(onlineCounts);
        LogUtil.debug("live_tag", "热度值发生变化 roomHot：" + roomHot + " userSort:" + userHeadSort);
        tvHeat.setText(String.valueOf(FormatUtils.formatShortNumber(roomHot.intValue())));
        tvHeatNew.setText(String.valueOf(FormatUtils.formatShortNumber(roomHot.intValue())));
        // A null delegate falls through to the audience text, so the host text is used only once a
        // host delegate is bound.
        if (delegate != null && delegate.isHost()) {
            hotDesc = bean.getHostHotDesc();
        } else {
            hotDesc = bean.getUserHotDesc();
        }
        tvTip.setText(hotDesc);
        LogUtil.debug("live_tag", "送礼top3发生变化 userSort:" + userHeadSort);
        // The host check here uses LiveRoomState rather than the delegate. The host shows the
        // avatar list from this bean and saves it as the room title; audiences keep the list last
        // stored by setUserHeadSort.
        if (LiveRoomState.getInstance().isRoomHost()) {
            LiveRoomState.getInstance().setRoomTitle(userHeadSort);
            updateOnlineInfo(userHeadSort, onlineCounts);
        } else {
            updateOnlineInfo(LiveRoomState.getInstance().getRoomTag(), onlineCounts);
        }

    }

    /**
     * Implemented by the owner. sendText receives the host's user id when an existing follower
     * taps the button, and sendMessage receives the chat follow notice after a new follow.
     */
    public interface RoomMessageListener {
        void sendText(String targetUid);

        void sendMessage(boolean showMessage, LiveMessage msg);
    }

    /**
     * Adds the timer to the delegate's CompositeDisposable, so clearing that container also stops
     * the 10-second refresh.
     */
    public void bindDelegate(LantaRenDelegate delegate) {
        this.delegate = delegate;
        disposables = delegate.getDisposables();
        disposables.add(timerDisposable);
    }

    /**
     * Returns false when there is no logged-in user, no following cache, no room or no host info;
     * otherwise it asks the cache about the host's user id.
     */
    private boolean isFollowing() {
        String currentUserId = UserSessionManager.getInstance().getUidIfLoggedIn();
        FollowingCache followingManager = UserSessionManager.getInstance().getFollowingCache();
        if (TextUtils.isEmpty(currentUserId) || followingManager == null) return false;
        if (ObjectUtils.isNull(room)) {
            return false;
        }
        if (ObjectUtils.isNull(room.getHostUserInfo())) {
            return false;
        }
        return followingManager.isFollowing(room.getHostUserInfo()
                .getUserId());
    }

    /**
     * Each of these streams emits the first click and then drops further clicks for 1 s, so a
     * double tap triggers one action.
     */
    public Observable fansAddClicks() {
        return ViewClicks.clicks(fansLayout).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable fansEntranceClicks() {
        return ViewClicks.clicks(clHostFansEntrance).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable creatorNameClicks() {
        return ViewClicks.clicks(tvCreatorName).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable avatarListClicks() {
        return ViewClicks.clicks(avatarList).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable roomNameClicks() {
        return ViewClicks.clicks(tvRoomName).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable shareClicks() {
        return ViewClicks.clicks(ivShare).throttleFirst(1, TimeUnit.SECONDS);
    }

    public Observable onlineClicks() {
        return ViewClicks.clicks(onlineLayout).throttleFirst(1, TimeUnit.SECONDS);
    }

    /**
     * Receives taps on the alternate heat view; registered through setOnRankClickListener.
     */
    public interface RankClickListener {
        void onRankClicked();
    }

    private RankClickListener rankClickListener;
    private ReportDialog notifyDialog;
    private CompositeDisposable disposables;
    private Disposable timerDisposable;
    private CommonLottieView hostLottie;
    private ImageView ivClose;


    public void onRankKvUpdate(RoomRankKvBean mRankKvBean) {
    }

    /**
     * Stores the list as the room tag, which audiences see on the next updateHotInfo, and redraws
     * with the last known guest count.
     */
    public void setUserHeadSort(String userSort) {
        LiveRoomState.getInstance().setRoomTag(userSort);
        updateOnlineInfo(userSort, LiveRoomState.getInstance().getGuestCount());
    }


    public void setCreatorName(String name) {
        tvCreatorName.setText(name);
    }

    /**
     * The list is a comma-separated string of image paths. The layout is hidden only when the
     * count is 0 or below and the list is empty; a non-empty list shows the layout even with no
     * count.
     */
    private void updateOnlineInfo(String userHeadSort, int onlineCounts) {
        if (onlineCounts <= 0 && TextUtils.isEmpty(userHeadSort)) {
            onlineLayout.setVisibility(GONE);
        }
        if (onlineCounts > 0) {
            tvRoomOnlineCount.setPadding(LiveDensityUtil.dpToPx(6.0f), 0, 0, 0);
            tvRoomOnlineCount.setVisibility(VISIBLE);
            onlineLayout.setVisibility(VISIBLE);

            // For example, 500 is shown as "500" at 11sp, 5000 as "5000" at 9sp and 12000 as
            // "12000+" at 9sp; the number itself is never abbreviated.
            if (onlineCounts <= 999) {
                tvRoomOnlineCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tvRoomOnlineCount.setText(onlineCounts + "");
            } else {
                tvRoomOnlineCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                if (onlineCounts > 9999) {
                    tvRoomOnlineCount.setText(onlineCounts + "+");
                } else {
                    tvRoomOnlineCount.setText(onlineCounts + "");
                }

            }
        } else {
            tvRoomOnlineCount.setVisibility(GONE);
            tvRoomOnlineCount.setText("");
            tvRoomOnlineCount.setPadding(0, 0, 0, 0);
        }

        if (ObjectUtils.isNotEmpty(userHeadSort)) {
            String[] userSorts = userHeadSort.split(",");
            if (ObjectUtils.isNotNull(userSorts)) {
                // The 6dp left padding set above is removed once avatars are shown, so it remains
                // only when the count appears without avatars.
                tvRoomOnlineCount.setPadding(0, 0, 0, 0);
                avatarList.setVisibility(VISIBLE);
                onlineLayout.setVisibility(VISIBLE);
                // Clears the previous avatars before loading the new ones, so a shorter list does
                // not leave stale images.
                avatarList.releaseAll();
                List<String> urls = new ArrayList<>();
                for (String sort : userSorts) {
                    // Each path gets the "_120_120." size suffix and is turned into a full URL;
                    // for example, "a,b" yields two URLs in the same order.
                    urls.add(ItemCache.getInstance().getFullUrl(ImageUrlUtils.addSuffix(sort, "_120_120.")));
                }
                avatarList.setImages(urls, 9, 1.5f);
            } else {
                avatarList.releaseAll();
                avatarList.setVisibility(GONE);
            }

        } else {
            avatarList.releaseAll();
            avatarList.setVisibility(GONE);
        }
    }


    /**
     * Fills the name views only when room and host info are present, then draws the follow state
     * with isMessage=false, so no animation plays on the initial bind.
     */
    public void setData(RoomOwnerType ownerType, LantaRenBean.LantaRen room, RoomMessageListener listener) {
        this.messageListener = listener;
        this.ownerType = ownerType;
        this.room = room;
        if (ObjectUtils.isNotNull(room)) {
            setRoomName(room.getRoomName());
            if (ObjectUtils.isNotNull(room.getHostUserInfo())) {
                setCreatorName(room.getHostUserInfo().getNickName());
            }
        }
        setFollow(isFollowing(), false);
    }

    /**
     * isMessage marks a change that happened live; only then, and only on large-screen devices,
     * are the join and follow animations played instead of jumping straight to the final state.
     */
    public void setFollow(boolean isFollow, boolean isMessage) {
        LordeRioDetail lordeRioDetails = room.getLordeRioDetails();
        boolean openFansClub = false, fansJoin = false;
        lordeRioLevel = -1;
        if (lordeRioDetails != null) {
            openFansClub = lordeRioDetails.isHaveLordeRioFlag();
            fansJoin = lordeRioDetails.isJoinLordeRioFlag();
            lordeRioLevel = lordeRioDetails.getLevel();
        }
        // A host never sees the follow button or the member badge, only the fan-club entrance, and
        // only when the club is open.
        if (delegate.isHost()) {
            tvFollow.setVisibility(GONE);
            fansLayout.setVisibility(GONE);
            if (openFansClub) {
                clHostFansEntrance.setVisibility(VISIBLE);
            } else {
                clHostFansEntrance.setVisibility(GONE);
            }
        } else {
            clHostFansEntrance.setVisibility(GONE);
            if (openFansClub) {
                tvFollow.setVisibility(GONE);
                fansLayout.setVisibility(VISIBLE);
                if (fansJoin) {
                    ivFansAdd.setVisibility(GONE);
                    // Level 0 counts as a valid level here; only the -1 default hides the badge.
                    if (lordeRioLevel > -1) {
                        if (CommonUtils.isLargeScreenDevice() && isMessage) {
                            ivHeart.setVisibility(GONE);
                            tvFansLevel.setVisibility(VISIBLE);
                            tvFansLevel.setText(String.valueOf(lordeRioLevel));
                            // Only level 1 pulses and plays the join animation; the heart stays
                            // hidden until that animation's end listener shows it again.
                            if (lordeRioLevel == 1) {
                                tvFansLevel.startAnimation(levelAnimation);
                                lavLordeRioJoin.setVisibility(VISIBLE);
                                lavLordeRioJoin.playAnimation();
                            } else {
                                // Higher levels reached live show the heart again at once, because
                                // it was hidden a few lines above.
                                ivHeart.setVisibility(VISIBLE);
                                lavLordeRioJoin.setVisibility(GONE);
                            }
                        } else {
                            ivHeart.setVisibility(VISIBLE);
                            tvFansLevel.setVisibility(VISIBLE);
                            tvFansLevel.setText(String.valueOf(lordeRioLevel));
                        }
                    } else {
                        tvFansLevel.setVisibility(GONE);
                    }

                } else if (isFollow) {
                    if (CommonUtils.isLargeScreenDevice() && isMessage) {
                        ivHeart.setVisibility(GONE);
                        ivFansAdd.setVisibility(GONE);
                        lavLordeRioFollow.setVisibility(VISIBLE);
                        lavLordeRioFollow.playAnimation();
                    } else {
                        ivHeart.setVisibility(VISIBLE);
                        ivFansAdd.setVisibility(VISIBLE);
                        tvFansLevel.setVisibility(GONE);
                    }

                } else {
                    // With an open club, a user who is not following sees the selected follow
                    // button in place of the member badge.
                    fansLayout.setVisibility(GONE);
                    tvFollow.setVisibility(VISIBLE);
                    tvFollow.setSelected(true);
                    tvFollow.setText(getResources().getString(R.string.live_follow));
                }

            } else {
                // Without a fan club, a follower sees an unselected button with the profile label
                // and a non-follower sees a selected button with the follow label.
                if (isFollow) {
                    tvFollow.setVisibility(VISIBLE);
                    fansLayout.setVisibility(GONE);
                    tvFollow.setSelected(false);
                    tvFollow.setText(getResources().getString(R.string.live_profile));
                } else {
                    fansLayout.setVisibility(GONE);
                    tvFollow.setVisibility(VISIBLE);
                    tvFollow.setSelected(true);
                    tvFollow.setText(getResources().getString(R.string.live_follow));
                }
            }
        }

    }

    /**
     * Runs on every timer tick. With no tip and no heat, only the creator name is shown.
     * Otherwise, a hidden tip with text switches to tip mode and any other state switches to heat
     * mode, so with a tip present the ticks alternate tip, heat, tip every 10 s.
     */
    private void refreshHostTitle() {
        if (ObjectUtils.isEmpty(hotDesc) && ObjectUtils.isNull(roomHot)) {
            tvTip.setVisibility(View.INVISIBLE);
            hostLottie.setVisibility(View.INVISIBLE);
            tvHeat.setVisibility(View.GONE);
            tvHeatNew.setVisibility(View.GONE);
            tvCreatorName.setVisibility(View.VISIBLE);
            return;
        }
        if (tvTip.getVisibility() == View.INVISIBLE && ObjectUtils.isNotEmpty(hotDesc)) {
            tvTip.setVisibility(View.VISIBLE);
            hostLottie.setVisibility(VISIBLE);
            if (delegate == null || !delegate.isHost()) {
                // When animation is enabled the composition loops forever; otherwise it is only
                // loaded, so a still frame is shown.
                if (AppConfig.animationEnabled) {
                    // The running animation is paused before the composition is swapped.
                    if (hostLottie.isAnimating()) {
                        hostLottie.pauseAnimation();
                    }
                    hostLottie.setAnimation(R.raw.live_audience_title);
                    hostLottie.setRepeatCount(LottieDrawable.INFINITE);
                    hostLottie.playAnimation();
                } else {
                    hostLottie.setAnimation(R.raw.live_audience_title);
                }
            } else {
                if (AppConfig.animationEnabled) {
                    if (hostLottie.isAnimating()) {
                        hostLottie.pauseAnimation();
                    }
                    hostLottie.setAnimation(R.raw.live_host_title);
                    hostLottie.setRepeatCount(LottieDrawable.INFINITE);
                    hostLottie.playAnimation();
                } else {
                    hostLottie.setAnimation(R.raw.live_host_title);
                }
            }

            tvHeat.setVisibility(View.GONE);
            tvHeatNew.setVisibility(View.GONE);
            tvCreatorName.setVisibility(View.INVISIBLE);
        } else {
            tvTip.setVisibility(View.INVISIBLE);
            hostLottie.setVisibility(View.INVISIBLE);
            // Ranks 1 to 3 show the host the clickable alternate heat view; a rank of 0 or 4 and
            // above, and all audiences, see the plain heat view.
            if (rank > 0 && rank < 4) {
                if (delegate != null && delegate.isHost()) {
                    tvHeat.setVisibility(View.GONE);
                    tvHeatNew.setVisibility(View.VISIBLE);
                    tvHeatNew.requestFocus();
                } else {
                    tvHeat.setVisibility(View.VISIBLE);
                    tvHeatNew.setVisibility(View.GONE);
                }
            } else {
                tvHeat.setVisibility(View.VISIBLE);
                tvHeatNew.setVisibility(View.GONE);
            }
            tvCreatorName.setVisibility(View.VISIBLE);
        }
    }

    public void setOnRankClickListener(RankClickListener clickListener) {
        this.rankClickListener = clickListener;
    }


    private void onRankClick(View v) {
        if (rankClickListener != null) {
            rankClickListener.onRankClicked();
        }
    }

    /**
     * Writes the new level into the room's fan-club detail and redraws with isMessage=true, so
     * reaching level 1 can play the join animation. The event is ignored when no room or detail is
     * bound.
     */
    private void onLordeRioLevelUpgrade(LordeRioUserUpgradeMessage lordeRioUserUpgradeMessage) {
        if (lordeRioUserUpgradeMessage != null) {
            Integer level = lordeRioUserUpgradeMessage.getLevel();
            if (room != null && room.getLordeRioDetails() != null) {
                room.getLordeRioDetails().setLevel(level);
                setFollow(isFollowing(), true);
            }

        }
    }

    /**
     * Upgrades are only observed when the view sits in a LantaRenActivity. The observation is
     * tied to that activity's lifecycle.
     */
    private void observeLordeRioUpgrade() {
        Context context = getContext();
        if (context instanceof LantaRenActivity) {
            LantaRenActivity activity = (LantaRenActivity) context;
            LiveEventBus.get("event_fans_club_level_upgrade", LordeRioUserUpgradeMessage.class)
                    .observe(activity, this::onLordeRioLevelUpgrade);
        }
    }

    public void setRoomName(String name) {
        tvRoomName.setText(name);
    }

    /**
     * After release the title no longer alternates, since no method here recreates the timer. The
     * timer is removed from the delegate's container before it is disposed, so the container does
     * not keep it.
     */
    public void release() {
        messageListener = null;
        if (levelAnimation != null) levelAnimation.cancel();
        if (tvFansLevel != null) tvFansLevel.clearAnimation();

        if (disposables != null && timerDisposable != null) {
            disposables.remove(timerDisposable);
        }

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        if (hostLottie != null) {
            hostLottie.clearAnimation();
        }


    }

    /**
     * Does nothing until the delegate reports the room as joined. A follower's tap opens a text to
     * the host through the listener; a non-follower's tap runs the follow flow. Each branch sends
     * its own tracking event with the host's user id and device id.
     */
    private void onFollowClick(View v) {
        if (!delegate.isJoined()) return;
        boolean isFollowing = isFollowing();
        if (isFollowing) {
            if (ObjectUtils.isNotNull(room)) {
                RoomOnlineUserBean.UserBean hostUserInfo = room.getHostUserInfo();
                if (ObjectUtils.isNotNull(hostUserInfo)) {
                    messageListener.sendText(hostUserInfo.getUserId());
                }
            }
            Map<String, String> extendDataMap = new HashMap<>();
            extendDataMap.put("to_afid", LiveRoomInfoManager.getInstance().getHostUserId());
            extendDataMap.put("to_device_id", LiveRoomInfoManager.getInstance().getHostDeviceId());
            LiveEventTracker.getInstance().trackEvent(21002, extendDataMap);
        } else {
            onFollowButtonClicked();
            LiveEventTracker.getInstance().trackEvent(21001,
                    EventParamsBuilder.create()
                            .put("to_afid", LiveRoomInfoManager.getInstance().getHostUserId())
                            .put("to_device_id", LiveRoomInfoManager.getInstance().getHostDeviceId())
                            .setSource("top")
                            .build("button_follow_click", 3));
        }
    }

    /**
     * A guest gets a toast and a login dialog, which requires the view's context to be an
     * Activity. The cache is toggled with the room id as the source, and the resulting state is
     * read back, so this method also unfollows if called while already following.
     */
    public void onFollowButtonClicked() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            ToastUtil.showToastById(R.string.Live_room_guest_logtoast);
            DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 0);
            return;
        }
        if (ObjectUtils.isNull(room)) return;
        if (ObjectUtils.isNull(room.getHostUserInfo())) return;
        if (delegate == null) return;
        FollowingCache followingManager = UserSessionManager.getInstance().getFollowingCache();
        followingManager.toggleFollowingFrom(room.getHostUserInfo()
                                .getUserId(), delegate.getRoomId());
        boolean isFollowing = followingManager.isFollowing(room.getHostUserInfo()
                .getUserId());
        setFollow(isFollowing, true);
        if (isFollowing) {
            LiveChatroomFollowMsg message = new LiveChatroomFollowMsg();
            RoomOnlineUserBean.UserBean currentUser = LiveUserInfoManager.getCurrentUser();

            // The follow notice goes to the chat only when the current user is known; the
            // notification prompt runs after every new follow either way.
            if (ObjectUtils.isNotNull(currentUser)) {
                message.setUser(currentUser);
                message.setTargetUserInfo(room.getHostUserInfo());
                messageListener.sendMessage(true, message);
            }
            showNotificationPrompt();

        }
    }

    /**
     * With notifications enabled, only device details are logged. Otherwise a dialog is built once
     * and reused, and it is shown only on a BaseActivity that is not finishing, since showing a
     * window on a finishing activity can fail.
     */
    private void showNotificationPrompt() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean isOpen = notificationManagerCompat.areNotificationsEnabled();
        if (isOpen) {
            LogUtil.debug("live_tag", "通知权限已经被打开\n手机型号:" + android.os.Build.MODEL
                    + "\nSDK版本:" + android.os.Build.VERSION.SDK
                    + "\n系统版本:" + android.os.Build.VERSION.RELEASE
                    + "\n软件包名:" + context.getPackageName());
        } else {
            if (ObjectUtils.isNull(notifyDialog)) {
                notifyDialog = new ReportDialog(context).setReportType(-1)
                        .setTitle(getResources().getString(R.string.Live_room_follow_notification))
                        .setCancelButton(getResources().getString(R.string.Live_dialog_later), RoomTitleBar::doNothing)
                        .setReportButton(getResources().getString(R.string.Live_dialog_okay), this::openNotificationSettings);
            }
            if (context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                if (!baseActivity.isFinishing()) {
                    notifyDialog.show();
                }
            }
        }
    }

    /**
     * No-op callback for the dialog's cancel button, which only closes the dialog.
     */
    private static void doNothing() {
    }

    /**
     * On 8.0 and later it opens the app's notification settings with the package extra; older
     * versions open the app details page. Any exception from the first attempt falls back to the
     * app details page.
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String PACKAGE_NAME = "android.provider.extra.APP_PACKAGE";
                String EXTRA_CHANNEL_ID = "android.intent.extra.CHANNEL_ID";
                // 这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(PACKAGE_NAME, context.getPackageName());
                intent.putExtra(EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            } else {
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }
}
