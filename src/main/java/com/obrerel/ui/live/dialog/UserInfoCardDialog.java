/*
 * Shows a live-room user's profile card as a bottom sheet, with room-management and follow
 * actions. setupContentView reads the arguments and picks one of two modes. When showType is 1, it
 * fills a follow-guide card from the room's host info without a network call. Otherwise it
 * requests the card from the server, and bindUserInfo fills the views from the reply. Clicks go
 * through onClick to follow, gift, chat, mention, ban, mute and off-seat handlers, which call the
 * server API or the room delegate and then update the icons in place. The views, userId, nickName,
 * seatModel, lantaRenDelegate and compositeDisposable are shared across these steps, and onDismiss
 * releases them.
 */
package com.obrerel.ui.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LordeRioDetail;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.live.adapter.LiveMessageAdapter;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.model.bean.UserInfoCardBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.AnimUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveDialogUtils;
import com.obrerel.ui.live.util.PkUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFollowMsg;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveWelcomeHighPotentialUserBean;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.ui.live.widget.LiveMedalListView;
import com.obrerel.ui.live.widget.LiveUserInfoCardView;
import com.obrerel.ui.live.widget.LiveWelcomeHighPotentialView;
import com.obrerel.ui.live.widget.WaveView;
import com.obrerel.ui.profile.activity.GiftsProfileActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.UserUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;

import app.live.animation.LivePreviewDownloader;
import app.live.listener.LiveMedalListener;
import app.live.listener.ObjectStringListener;
import app.live.state.LiveRoomState;
import app.function.ValueConsumer;
import app.sheet.BaseBottomSheetDialog;
import app.image.ImageLoader;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import clicks.ViewClicks;
import io.reactivex.Observable;
import skin.SkinHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Bottom-sheet fragment holding its own click handling. Create it with newInstance so the
 * arguments are set. withSeatModel and setOnAtClickListener should be called before it is shown,
 * because binding reads seatModel and onAtClickListener.
 */
public class UserInfoCardDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Argument keys. newInstance writes them and setupContentView reads them back.
     */
    private static final String EXTRA_SHOW_TYPE = "showType";
    private static final String EXTRA_USER_ID = "userId";

    private Group guideFollowGroup;
    private CommonLottieView avatarHaloView;
    private View liveTagLayout;
    private WaveView waveView;
    private ImageView headIcon;
    private TextView nameText;
    private ViewStub loadingStub;
    private View loadingView;
    private Group microphoneGroup;
    /**
     * Stays null unless the microphone group is shown. updateMuteIcon returns early while it is
     * null.
     */
    private ImageView muteMask;
    /**
     * Found only when the seated-user controls are shown. updateBanIcons skips it while it is
     * null.
     */
    private ImageView banIcon;
    private ImageView offSeatIcon;
    private TextView giftSendButton;
    private TextView followButton;
    private ImageView atIcon;
    private ImageView chatIcon;
    private ImageView managementIcon;
    private ImageView sexIcon;
    private TextView idText;
    private LiveUserInfoCardView followingCard;
    private LiveUserInfoCardView followersCard;
    private LiveUserInfoCardView bcoinSendCard;
    private LiveUserInfoCardView bstarReceiveCard;
    private LottieAnimationView headerHaloView;
    private LiveMedalListView medalListView;
    private ImageView joinLordeRioIcon;
    /**
     * Found only for users who are not on a seat. Like banIcon, it may stay null.
     */
    private ImageView banSmallIcon;

    /**
     * Created on first setupContentView and cleared in onDismiss. Requests and seat subscriptions
     * added through addDisposable stop delivering callbacks once the dialog is dismissed.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Chosen by resolveLantaRenDelegate and set to null in onDismiss. Many callbacks check it for
     * null to detect that the dialog has already closed.
     */
    private LantaRenDelegate lantaRenDelegate;
    private TextView guideFollowText;

    public UserInfoCardDialog() {
        super(R.layout.dialog_live_user_info_card);
    }

    /**
     * Before setupContentView creates the composite, a disposable passed here is dropped without
     * being tracked, so nothing can cancel it on dismiss.
     */
    private void addDisposable(Disposable disposable) {
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * 0 loads a full card for the userId argument. 1 builds the follow-guide card for the room
     * host. Any other value reads no user id, so loadUserCard returns without a request.
     */
    private int showType = 0;
    private String userId;
    /**
     * Set only in showType 0, from the delegate's isHost. It gates the host-only seat controls,
     * profile opening and tracking values.
     */
    private boolean ownRoom;
    /**
     * Comes from withSeatModel, or is refreshed by the seat-change subscription. Mute handling
     * needs it and does nothing while it is null.
     */
    private UiSeatModel seatModel;
    /**
     * Null until loadUserCard succeeds. Head, chat and management clicks depend on it.
     */
    private UserInfoCardBean userInfoCard;

    /**
     * Moderators toggle the mute through the server API in toggleMute. Other callers go through
     * the delegate's launch object, which reports back to onMuteResult. Without a seat model,
     * nothing is sent.
     */
    private void onMuteClick() {
        if (ObjectUtils.isNull(seatModel)) {
            LogUtil.log("live_tag", "座位信息为空");
            return;
        }
        if (LiveRoomState.getInstance().isModerator()) {
            toggleMute();
        } else {
            // This path uses lantaRenDelegate without a null check, so it expects the delegate to
            // be present.
            lantaRenDelegate.getLiveLaunch().updateSeat(this.seatModel, (o, s) -> onMuteResult((Boolean) o, s));
        }
    }

    /**
     * Bans the viewed user from speaking. If PkUtils reports the delegate ready for this user, the
     * leave-PK prompt is shown and, on confirm, only leaveSeat runs; no ban is sent. Otherwise a
     * ban request goes out. On success, the icons switch to the banned state and
     * offSeatOrLeave(true) removes the user from the seat without any further prompt.
     */
    private void banSpeak2() {
        if (lantaRenDelegate == null) {
            return;
        }

        if (PkUtils.isDelegateReady(userId, lantaRenDelegate)) {
            PkUtils.showLeavePkDialog(getHostActivity(), () -> leaveSeat());
            return;
        }

        ApiManager.getMainApi().banSpeak(lantaRenDelegate.getRoomId(), userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Tracking the subscription lets onDismiss cancel the request, so onDone cannot
                // touch views after the card is gone.
                addDisposable(disposable);
            }

            @Override
            protected void onDone(BaseResponse response) {
                updateBanIcons(true);
                offSeatOrLeave(true);
                // nickName is filled by bindUserInfo or from the host info, so it can be null if
                // neither ran.
                ToastUtil.showToast(String.format(getString(R.string.Live_host_ban), nickName));
            }

            @Override
            protected void onException(ResultException e) {
                if (e != null) ToastUtil.showToast(e.getDesc());
            }
        });

    }

    /**
     * The confirmation text depends on the current state: a user who is not muted gets the ban
     * wording and a muted user gets the unban wording. The confirm action goes to a
     * DialogCallbackAdapter holding this dialog. handleSeatAction gives outside code a way to run
     * onSeatAction, which picks ban or unban from the same muted state.
     */
    private void showBanDialog() {
        if (getHostActivity() == null) {
            return;
        }
        if (lantaRenDelegate == null) {
            return;
        }
        String s;
        if (!lantaRenDelegate.isUserMuted(userId)) {
            s = String.format(getString(R.string.Live_host_banuser), nickName);
        } else {
            s = String.format(getString(R.string.Live_host_unbanuser), nickName);
        }

        new LiveReportDialog(getHostActivity(), s, R.string.live_dialog_cancel, R.string.Live_room_giftbox_customask_yes, new DialogCallbackAdapter(UserInfoCardDialog.this)).show();
    }

    /**
     * Click tracking runs first and needs a logged-in uid and a following cache. Guests then get a
     * toast and a login prompt, and nothing else happens. For a logged-in user, an existing follow
     * opens an unfollow confirmation, while no follow calls refreshFollowState at once. Because
     * refreshFollowState toggles the cache, a click on an unfollowed user follows them, and a
     * confirmed unfollow removes the follow.
     */
    private void onFollowClick() {
        String uid = UserSessionManager.getInstance().getUidIfLoggedIn();
        FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
        if (!TextUtils.isEmpty(uid) && followingCache != null) {
            if (showType == 0) {
                if (followingCache.isFollowing(userId)) {
                    LiveEventTracker.getInstance().trackButtonClick(21033);
                } else {
                    LiveEventTracker.getInstance().trackButtonClickWithParams(21035, EventParamsBuilder.create().setSource("profile").build("button_follow_click", 3));
                }
            } else if (showType == 1) {
                if (!followingCache.isFollowing(userId)) {
                    LiveEventTracker.getInstance().trackButtonClickWithParams(21123, EventParamsBuilder.create().put("banner_type", "guide").setSource("guideToFollow").build("button_follow_click", 3));
                }
            }
        }

        if (!UserSessionManager.getInstance().isAuthenticated()) {
            ToastUtil.showToastById(R.string.Live_room_guest_logtoast);
            // The cast requires the dialog's context to be an Activity.
            DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 0);
            return;
        }


        if (!TextUtils.isEmpty(uid) && followingCache != null) {

            if (followingCache.isFollowing(userId)) {
                if (getContext() != null) {
                    LiveReportDialog unfollowDialog = new LiveReportDialog(getContext(), String.format(getString(R.string.Live_room_unfollow), nickName), R.string.Live_room_unfollow_cancel, R.string.Live_room_unfollow_unfollow, new LiveReportDialog.ReportListener() {
                        @Override
                        public void onImpression() {
                            // Tracks that the unfollow confirmation was shown.
                            LiveEventTracker.getInstance().trackPageVisit(
                                    11127, 1,
                                    EventParamsBuilder.create()
                                            .put("banner_type", "retain")
                                            .setSource("unfollow")
                                            .build("resource_popup_impress", 3));
                        }

                        @Override
                        public void onReport() {
                            // Only the confirm click in showType 0 is tracked, but the follow
                            // state is toggled in every mode.
                            if (showType == 0) {
                                LiveEventTracker.getInstance().trackButtonClickWithParams(
                                        21125,
                                        EventParamsBuilder.create()
                                                .put("banner_type", "retain")
                                                .setSource("unfollow")
                                                .build("resource_popup_click", 3));
                            }
                            // Confirming the dialog is what unfollows, because refreshFollowState
                            // flips the cached state.
                            refreshFollowState(followingCache);
                        }

                    }).setReasonId(11127);

                    // When the confirmation closes for any reason, its tracking is turned off
                    // through onConfirmDismiss.
                    unfollowDialog.setOnDismissListener(dialog -> {
                        onConfirmDismiss(unfollowDialog, dialog);
                    });
                    unfollowDialog.show();
                }
            } else {
                refreshFollowState(followingCache);
            }
        }
    }

    /**
     * Uses the delegate of the enclosing LiveRoomFragment when the card is hosted by one.
     * Otherwise it falls back to the static LantaRenDelegate.instance, which callers null-check in
     * most places.
     */
    private LantaRenDelegate resolveLantaRenDelegate() {
        Fragment parentFragment = getParentFragment();
        if (getParentFragment() instanceof LiveRoomFragment) {
            return ((LiveRoomFragment) parentFragment).getLantaRenDelegate();
        }
        return LantaRenDelegate.instance;
    }

    /**
     * Stores the mode and user id in the fragment arguments, so they survive fragment recreation
     * and are read in setupContentView.
     */
    public static UserInfoCardDialog newInstance(int showType, String userId) {
        UserInfoCardDialog fragment = new UserInfoCardDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SHOW_TYPE, showType);
        args.putString(EXTRA_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Opens the full profile of the viewed user, with the visit source set to OtherProfile.
     */
    private void openProfile() {
        SourceEvtData sourceEvtData = new SourceEvtData();
        sourceEvtData.setVisitSource("OtherProfile");
        NavigationUtils.openUserProfile(getContext(), userId, "", sourceEvtData);
    }

    /**
     * Medal clicks are handed to the room delegate together with the card's user id. They are
     * ignored once the delegate has been cleared.
     */
    private void onMedalClick(LiveMedalListBean t) {
        if (lantaRenDelegate == null) {
            return;
        }
        lantaRenDelegate.showMedalDetail(t, userId);

    }


    /**
     * Needs showType, so it runs after the arguments are read. The icon is hidden in guide mode
     * and for anyone who is not the room host. For the host, it is visible only when the room's
     * detail flag is set. If the room info or its detail is missing, visibility stays as the
     * layout declares. Clicks are throttled to one per second and go to onSkipJoinFans. This click
     * subscription is not added to compositeDisposable.
     */
    private void setupLordeRioIcon(View view) {
        joinLordeRioIcon = view.findViewById(R.id.iv_join_fan_club);
        if (showType == 1) {
            joinLordeRioIcon.setVisibility(View.GONE);
            return;
        }
        if (lantaRenDelegate == null) {
            return;
        }
        if (!TextUtils.equals(userId, lantaRenDelegate.getHostUserId())) {
            joinLordeRioIcon.setVisibility(View.GONE);
            return;
        } else {
            LantaRenBean.LantaRen room = lantaRenDelegate.getRoomInfo();
            if (room == null) {
                return;
            }
            LordeRioDetail detail = room.getLordeRioDetails();
            if (detail == null) {
                return;
            }
            if (detail.isHaveLordeRioFlag()) {
                joinLordeRioIcon.setVisibility(View.VISIBLE);
                ViewClicks.clicks(joinLordeRioIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    onSkipJoinFans(o);
                });
            } else {
                joinLordeRioIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * nickName, avatarUrl and deviceId come from the server card, or in guide mode from the host
     * info. pageId and sourceType are tracking values: setupContentView, bindUserInfo and
     * trackSeatState write them, and trackPageView reads them.
     */
    private String nickName;
    private String avatarUrl;
    private String deviceId;
    private int followersCount;
    private int pageId;
    private int sourceType;

    /**
     * Runs on the main thread from loadUserCard's success callback. Views found in
     * setupContentView must already exist. A non-tourist card gets stats, medals, halos and
     * role-dependent controls. A tourist card gets a reduced guest layout. After that, both kinds
     * share the tag view, background effect and event-bus subscriptions. If the view is gone, the
     * dialog dismisses itself.
     */
    private void bindUserInfo(UserInfoCardBean userInfoCard) {
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }

        this.userInfoCard = userInfoCard;
        // The head was made unclickable in setupContentView until a card arrives.
        headIcon.setClickable(true);
        followersCount = userInfoCard.getFollowers();
        nickName = userInfoCard.getNickName();
        avatarUrl = userInfoCard.getIconMagicUrl();
        deviceId = userInfoCard.getDeviceId();
        // The mention icon appears only when a listener was set before the card loaded.
        if (onAtClickListener != null) {
            atIcon.setVisibility(View.VISIBLE);
        }
        // 管理员设置
        if ((LiveRoomState.getInstance().isRoomHost() && !TextUtils.equals(userInfoCard.getUserId(), LiveRoomState.getInstance().getHostUserId()))
                || (LiveRoomState.getInstance().isModerator() && !userInfoCard.isModerator() && !TextUtils.equals(userInfoCard.getUserId(), LiveRoomState.getInstance().getHostUserId()))) {
            // A host sees management for anyone except the host. A moderator sees it only for
            // users who are neither moderators nor the host.
            managementIcon = view.findViewById(R.id.iv_management);
            managementIcon.setVisibility(View.VISIBLE);
            managementIcon.setOnClickListener(this);
        }

        // The server list may be null, so an empty list stands in. A moderator also gets a
        // synthetic medal of type -1 and width 42 inserted at index 0, so the medal row shows even
        // when the server sent no medals.
        List<LiveMedalListBean> medalList = userInfoCard.getUserMedals();
        if (medalList == null) {
            medalList = new ArrayList<>();
        }
        if (userInfoCard.isModerator()) {
            LiveMedalListBean moderatorMedal = new LiveMedalListBean();
            moderatorMedal.setType(-1);
            moderatorMedal.setWidth(42);
            medalList.add(0, moderatorMedal);
        }

        // Tourist cards skip to the guest layout in the else branch.
        if (!userInfoCard.isTouristStatus()) {
            if (medalList.size() > 0) {
                medalListView.setVisibility(View.VISIBLE);
                medalListView.setMedalSize(0, 1);
                medalListView.setMedalList(medalList, userId);
            } else {
                medalListView.setVisibility(View.GONE);
            }

            avatarHaloView.setFailureListener(error -> hideAvatarHalo(error));
            avatarHaloView.setVisibility(View.VISIBLE);
            // The tag holds the last full border URL loaded, so rebinding the same border does not
            // reload the animation. For example, a second bind with the same URL finds uuidUrl
            // equal to the tag and skips setAnimationFromUrl.
            String uuidUrl = ItemCache.getInstance().getFullUrl(userInfoCard.getAvatarBorder());
            String oldUuidUrl = avatarHaloView.getTag() instanceof String ? (String) avatarHaloView.getTag() : "";
            if (!uuidUrl.equals(oldUuidUrl)) {
                avatarHaloView.setAnimationFromUrl(uuidUrl);
                avatarHaloView.setTag(uuidUrl);
                // Playback is started explicitly only when AppConfig.isDebug is set.
                if (AppConfig.isDebug) {
                    avatarHaloView.playAnimation();
                }
            }


            // A user who is live gets the live tag and the moving wave. Otherwise the wave is
            // stopped and the tag hidden.
            if (userInfoCard.isLiving()) {
                liveTagLayout.setVisibility(View.VISIBLE);
                LottieAnimationView lav = liveTagLayout.findViewById(R.id.living_lav);
                if (AppConfig.isDebug) {
                    if (lav != null) {
                        lav.playAnimation();
                    }
                }
                waveView.start();
            } else {
                waveView.stop();
                liveTagLayout.setVisibility(View.GONE);
            }
            setHeaderHalo(userInfoCard.getDataCareBorder());

            guideFollowGroup.setVisibility(View.VISIBLE);
            // On one's own card, follow and gift are removed. Mention and chat are made INVISIBLE,
            // which keeps their space in the layout.
            if (TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId())) {
                followButton.setVisibility(View.GONE);
                giftSendButton.setVisibility(View.GONE);
                atIcon.setVisibility(View.INVISIBLE);
                chatIcon.setVisibility(View.INVISIBLE);
            } else {
                giftSendButton.setVisibility(View.VISIBLE);
                chatIcon.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.VISIBLE);
            }
            // These views are looked up only for non-tourist cards. refreshFollowState checks
            // followersCard for null, so tourist cards skip the count update.
            sexIcon = view.findViewById(R.id.iv_sex);
            idText = view.findViewById(R.id.tv_id);
            followingCard = view.findViewById(R.id.luicv_following);
            followersCard = view.findViewById(R.id.luicv_followers);
            bcoinSendCard = view.findViewById(R.id.luicv_bcoin_send);
            bstarReceiveCard = view.findViewById(R.id.luicv_bstar_receive);
            giftSendButton.setOnClickListener(this);
            followButton.setOnClickListener(this);

            // True when the viewer is a moderator and the viewed user is not one.
            boolean isModerate = LiveRoomState.getInstance().isModerator() && !userInfoCard.isModerator();
            // 踢麦，禁言、闭麦
            if ((ownRoom || isModerate) && !TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), String.valueOf(userId))) {
                // The small ban icon is for users not on a seat. A moderator does not get it for
                // the host, while the room's own host gets it for anyone other than themselves.
                if (lantaRenDelegate != null && !lantaRenDelegate.isUserInSeat(userId) && (ownRoom || !TextUtils.equals(userInfoCard.getUserId(), LiveRoomState.getInstance().getHostUserId()))) {
                    banSmallIcon = view.findViewById(R.id.iv_ban_small);
                    banSmallIcon.setVisibility(View.VISIBLE);
                    banSmallIcon.setOnClickListener(this);
                    updateBanIcons(lantaRenDelegate.isUserMuted(userId));
                }
            }
            // Full seat controls (mute, ban, off seat) are for a moderator viewing a seated user
            // who is neither a moderator nor the host.
            if (isModerate && !TextUtils.equals(userInfoCard.getUserId(), LiveRoomState.getInstance().getHostUserId())) {
                if (lantaRenDelegate != null && lantaRenDelegate.isUserInSeat(userId)) {
                    microphoneGroup = view.findViewById(R.id.group_microphone);
                    microphoneGroup.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.v_divider).setVisibility(View.VISIBLE);
                    muteMask = view.findViewById(R.id.iv_mute_mask);
                    banIcon = view.findViewById(R.id.iv_ban);
                    offSeatIcon = view.findViewById(R.id.iv_off_seat);
                    offSeatIcon.setVisibility(View.VISIBLE);
                    muteMask.setOnClickListener(this);
                    banIcon.setOnClickListener(this);
                    offSeatIcon.setOnClickListener(this);
                    if (lantaRenDelegate != null) {
                        updateBanIcons(lantaRenDelegate.isUserMuted(userId));
                    }
                    updateMuteIcon(false);
                    // The emitted value is ignored. Each seat change re-reads this user's seat
                    // from the delegate and redraws the mute icon without a toast.
                    if (lantaRenDelegate.observeSeatInfoChange() != null) {
                        addDisposable(lantaRenDelegate.observeSeatInfoChange().subscribe(new ValueConsumer<UiSeatModel>() {
                            @Override
                            public void accept(UiSeatModel seatModel) {
                                // After onDismiss clears the delegate, late seat events are
                                // dropped.
                                if (lantaRenDelegate == null) {
                                    return;
                                }
                                UserInfoCardDialog.this.seatModel = lantaRenDelegate.getSeatModel(userId);
                                updateMuteIcon(false);
                            }
                        }));
                    }
                }
            }

            // Fills the four stat cards. The follower number shown here is later adjusted locally
            // by refreshFollowState.
            followingCard.setData(userInfoCard.getFollowing(), getString(R.string.Live_room_profile_following));
            followersCard.setData(userInfoCard.getFollowers(), getString(R.string.Live_room_profile_followers));
            bcoinSendCard.setData(userInfoCard.getSentBCoin(), getString(R.string.Live_room_profile_giftssent));
            bcoinSendCard.setIcon(R.drawable.icon_live_bcoin);
            bstarReceiveCard.setData(userInfoCard.getRecvBStar(), getString(R.string.Live_room_profile_giftsreceived));
            bstarReceiveCard.setIcon(R.drawable.icon_live_bstar);


            String specialId = userInfoCard.getSpecialId();
            if (TextUtils.isEmpty(specialId)) {
                idText.setText(String.format(getString(R.string.live_user_info_card_id), String.valueOf(userInfoCard.getUserId())));
            } else {
                // There are seven color stops, spaced 0.14 apart from 0 to 0.84. The gradient
                // spans the measured width of the formatted id, and CLAMP holds the last color
                // from 0.84 to the end of the text.
                float[] position = {0f, 0.14F, 0.28f, 0.42F, 0.56f, 0.7f, 0.84F};
                float width = idText.getPaint().measureText(String.format(getString(R.string.live_user_info_card_id), String.valueOf(userInfoCard.getSpecialId())));
                LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, new int[]{
                        getResources().getColor(R.color.color_A0A4FF),
                        getResources().getColor(R.color.color_6DDFE7),
                        getResources().getColor(R.color.color_5BFFBD),
                        getResources().getColor(R.color.color_ADFF70),
                        getResources().getColor(R.color.color_FFEE96),
                        getResources().getColor(R.color.color_FFBC86),
                        getResources().getColor(R.color.color_FF8CA6),
                }, position, Shader.TileMode.CLAMP);
                // The shader is set on the TextView's paint, so it stays on that paint for any
                // later text.
                idText.getPaint().setShader(linearGradient);
                String formatId = String.format(getString(R.string.live_user_info_card_id), String.valueOf(userInfoCard.getSpecialId()));
                SpannableString spannableString = new SpannableString(formatId);
                int color = idText.getPaint().getColor();
                // The span reuses the paint's current color across the whole id text.
                ForegroundColorSpan fontSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(fontSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                idText.setText(spannableString);
            }
            bindNameAndAvatar(nickName, avatarUrl);

            // Only "M" and "F" get an icon. Any other value, including null, hides it.
            if ("M".equals(userInfoCard.getSex())) {
                sexIcon.setImageResource(R.drawable.icon_male);
            } else if ("F".equals(userInfoCard.getSex())) {
                sexIcon.setImageResource(R.drawable.icon_women);
            } else {
                sexIcon.setVisibility(View.GONE);
            }
            // The follow button starts from the server's isCollect flag. Afterwards,
            // refreshFollowState drives it from the local following cache.
            updateFollowButton(userInfoCard.isCollect(), followButton);

            // Sets pageId and sourceType for the next page-view event.
            trackSeatState();
        } else {
            medalListView.setVisibility(View.GONE);
            // For a tourist card in another user's room, the tracking pair is set here and
            // trackPageView sends userId as to_device_id.
            if (!ownRoom) {
                pageId = 11009;
                sourceType = 4;
                WeakRefStack.getInstance().add(selfRef);
            }
            guideFollowGroup.setVisibility(View.INVISIBLE);
            giftSendButton.setVisibility(View.INVISIBLE);
            followButton.setVisibility(View.INVISIBLE);
            // The guest layout shows the guide block with guest wording and hides its follow
            // button.
            view.findViewById(R.id.ll_guide_follow).setVisibility(View.VISIBLE);
            bindNameAndAvatar(nickName, avatarUrl);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.Live_room_guest_profile);
            guideFollowText = view.findViewById(R.id.tv_guide_follow);
            guideFollowText.setVisibility(View.GONE);
        }

        // Hosts and moderators see up to three of the user's tags. For example, five tags become
        // subList(0, 3), the first three. The data is serialized to JSON as the content of a
        // location message, because that is what the tag view's setData accepts.
        if ((LiveRoomState.getInstance().isModerator() || LiveRoomState.getInstance().isRoomHost()) && userInfoCard.getTags() != null && userInfoCard.getTags().size() > 0) {

            LiveWelcomeHighPotentialView highTagView = view.findViewById(R.id.lw_high_tag);
            highTagView.setVisibility(View.VISIBLE);

            LiveChatroomLocationMessage msg = new LiveChatroomLocationMessage();
            LiveWelcomeHighPotentialUserBean data = new LiveWelcomeHighPotentialUserBean();
            if (userInfoCard.getTags().size() > 3) {
                data.setTags(userInfoCard.getTags().subList(0, 3));
            } else {
                data.setTags(userInfoCard.getTags());
            }
            data.setTips(userInfoCard.getTips());
            data.setAfid(userId);
            data.setUsername(userInfoCard.getNickName());
            msg.setContent(JsonUtils.toJson(data));
            highTagView.setData(msg, 0);
        }

        // A cached effect file plays at once. Otherwise a listener is registered under the URL
        // before the download starts. onDismiss removes that listener by the same URL.
        if (!TextUtils.isEmpty(userInfoCard.getProfileBackground())) {
            AnimView effectView = view.findViewById(R.id.av_effect);
            String url = userInfoCard.getProfileBackground();
            AnimDownloadListener effectListener = new AnimDownloadListener(url, effectView);

            String backgroundEffect = LivePreviewDownloader.getInstance().findCachedFile(url);
            if (TextUtils.isEmpty(backgroundEffect)) {
                if (!TextUtils.isEmpty(url)) {
                    LivePreviewDownloader.getInstance().registerListener(url, effectListener);
                    LivePreviewDownloader.getInstance().download(url);
                }
            } else {
                AnimUtils.playAnimationOnMainThread(backgroundEffect, effectView);
            }
        }

        // Observing with this fragment as lifecycle owner ends the subscription with the dialog.
        // dismissAllowingStateLoss lets the close happen even after state has been saved.
        LiveEventBus.get("live_management_status_change", UserInfoCardBean.class).observe(this, new Observer<UserInfoCardBean>() {
            @Override
            public void onChanged(UserInfoCardBean userInfoCardBean) {
                dismissAllowingStateLoss();
            }
        });

        // A high-potential tag event for this same user closes the card.
        LiveEventBus.get("live_event_show_high_potential_tag_dialog", LiveWelcomeHighPotentialUserBean.class).observe(this, bean -> onHighPotentialTag(bean));

        // Notify that the current user's profile picture has changed
        if (!TextUtils.isEmpty(userId) && TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId()) && LiveUserInfoManager.getCurrentUser() != null && !TextUtils.equals(LiveUserInfoManager.getCurrentUser().getIconMagicUrl(), userInfoCard.getIconMagicUrl())) {
            // When the viewer opens their own card and the server avatar differs from the cached
            // current user, an empty-payload event tells listeners to refresh user info.
            LiveEventBus.get("live_event_notification_change_user_info").post("");
        }
    }

    /**
     * Hands the click to the room fragment's onLordeRioClick and then closes the card. Nothing
     * happens once the delegate is gone.
     */
    private void closeRoom() {
        if (lantaRenDelegate != null) {
            lantaRenDelegate.getFragment().onLordeRioClick();
            dismiss();
        }
    }

    /**
     * Needs a seat model for its index and a live delegate, and sends the kick only for
     * moderators. This request is not added to compositeDisposable, so its callbacks can run after
     * dismissal.
     */
    private void kickUser() {
        if (seatModel != null && lantaRenDelegate != null) {

            if (LiveRoomState.getInstance().isModerator()) {
                ApiManager.getMainApi().kick(lantaRenDelegate.getRoomId(), seatModel.getIndex(), userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse response) {
                        dismiss();
                        ToastUtil.showToastByResId(R.string.Live_host_disconnct);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        ToastUtil.showToast(e.getDesc());
                    }
                });
            }

        }
    }

    /**
     * Moderators remove the user through the kick API. Everyone else goes through the delegate's
     * launch object, with an empty string in place of a null id, and the result goes to
     * handleDisconnectResult.
     */
    private void leaveSeat() {
        if (LiveRoomState.getInstance().isModerator()) {
            kickUser();
        } else if (lantaRenDelegate != null) {
            lantaRenDelegate.getLiveLaunch().queryUserInfo(userId == null ? "" : userId, new ObjectStringListener() {
                @Override
                public void onResult(Object o, String s) {
                    handleDisconnectResult((Boolean) o, s);
                }
            });
        }
    }

    /**
     * On success the card closes. The disconnect toast is skipped only when a host removes
     * themselves in their own room. Failures are only logged.
     */
    private void handleDisconnectResult(Boolean succeed, String msg) {
        if (succeed) {
            dismiss();
            if (!ownRoom || !TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId()))
                ToastUtil.showToastByResId(R.string.Live_host_disconnct);
        } else {
            LogUtil.log("live_tag", "抱下麦 msg:" + msg);
        }
    }

    /**
     * On success the mute icon is redrawn with a toast. Failures are only logged.
     */
    private void onMuteResult(Boolean succeed, String msg) {
        if (succeed) {
            updateMuteIcon(true);
        } else {
            LogUtil.log("live_tag", "设置闭麦失败 msg:" + msg);
        }
    }


    /**
     * Flips the speaking ban from the delegate's current state: a muted user is unbanned and
     * anyone else is banned.
     */
    private void onSeatAction() {
        if (lantaRenDelegate == null) {
            return;
        }
        if (lantaRenDelegate.isUserMuted(userId)) {
            unbanSpeak();
        } else {
            banSpeak2();
        }
    }

    /**
     * Static entry point so code holding the dialog can run onSeatAction.
     */
    public static void handleSeatAction(UserInfoCardDialog dialog) {
        dialog.onSeatAction();
    }


    /**
     * Order matters. The composite must exist before any addDisposable. The delegate is resolved
     * before the arguments because ownRoom and the host info come from it. Views are found before
     * either mode binds. A missing view dismisses at once.
     */
    @Override
    public void setupContentView() {
        View view = getView();
        if (view == null) {
            dismiss();
            return;
        }

        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        lantaRenDelegate = resolveLantaRenDelegate();

        if (getArguments() != null) {
            showType = getArguments().getInt(EXTRA_SHOW_TYPE);
            if (showType == 0) {
                // ownRoom is read only in showType 0. In guide mode it stays false.
                if (lantaRenDelegate != null) ownRoom = lantaRenDelegate.isHost();
                userId = getArguments().getString(EXTRA_USER_ID);
            } else if (showType == 1) {
                // Guide mode takes the user from the room's host info. If the room info or host
                // user is missing, userId and the name fields stay null.
                if (lantaRenDelegate != null) {
                    if (lantaRenDelegate.getRoomInfo() != null) {
                        RoomOnlineUserBean.UserBean hostUser = lantaRenDelegate.getRoomInfo().getHostUserInfo();
                        if (hostUser != null) {
                            userId = hostUser.getUserId();
                            nickName = hostUser.getNickName();
                            avatarUrl = hostUser.getIconMagicUrl();
                            deviceId = hostUser.getDeviceId();
                        }
                    }
                }
            }
        }

        headIcon = view.findViewById(R.id.iv_head);
        headIcon.setOnClickListener(this);
        nameText = view.findViewById(R.id.tv_name);
        atIcon = view.findViewById(R.id.at);
        chatIcon = view.findViewById(R.id.iv_chat);
        atIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);

        giftSendButton = view.findViewById(R.id.tv_gift_send);
        followButton = view.findViewById(R.id.tv_following);
        guideFollowGroup = view.findViewById(R.id.group_guide_follow);
        guideFollowText = view.findViewById(R.id.tv_guide_follow);
        // Must follow argument parsing because it reads showType.
        setupLordeRioIcon(view);
        medalListView = view.findViewById(R.id.medal_view);
        medalListView.setClickMedalListener(new LiveMedalListener() {
            @Override
            public void onMedalSelected(LiveMedalListBean item, String targetUserId) {
                onMedalClick(item);
            }
        });

        avatarHaloView = view.findViewById(R.id.avatar_halo_iv);
        avatarHaloView.setCanJust(true);
        waveView = view.findViewById(R.id.wv_seat_background);
        headerHaloView = view.findViewById(R.id.header_background_halo);
        liveTagLayout = view.findViewById(R.id.live_tag_rl);

        // Guide mode: no request is made, the card shows the host's name and avatar with the
        // follow-guide button, and its tracking values are set here for trackPageView.
        if (showType == 1) {
            medalListView.setVisibility(View.GONE);
            pageId = 11007;
            sourceType = 1;
            WeakRefStack.getInstance().add(selfRef);
            guideFollowGroup.setVisibility(View.GONE);
            giftSendButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            view.findViewById(R.id.ll_guide_follow).setVisibility(View.VISIBLE);
            bindNameAndAvatar(nickName, avatarUrl);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.Live_room_followguide_describe);
            guideFollowText.setOnClickListener(this);
            guideFollowText.setText(getResources().getString(R.string.Live_room_followguide_follow));
            // Posting defers the margin change until the view is attached and laid out. The null
            // check covers the view going away before the post runs.
            nameText.post(new Runnable() {
                @Override
                public void run() {
                    if (nameText == null) {
                        return;
                    }
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) nameText.getLayoutParams();
                    lp.topMargin = CommonUtils.dpToPx(6.0F);
                    nameText.setLayoutParams(lp);
                }
            });
        } else {
            // Head clicks are disabled until bindUserInfo re-enables them for a loaded card.
            headIcon.setClickable(false);
            // A user viewing their own card in someone else's room gets their own tracking values,
            // with the device id taken from UserUtils.
            if (!ownRoom && !TextUtils.isEmpty(userId) && TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId())) {
                pageId = 11009;
                sourceType = 3;
                deviceId = UserUtils.getInstance().getDeviceId2();
                WeakRefStack.getInstance().add(selfRef);
            }
            // Must be found before loadUserCard, because setLoadingVisible inflates this stub. In
            // guide mode it stays null, and loading is never shown there.
            loadingStub = view.findViewById(R.id.loading_progressbar_stub);
            // The host viewing a seated user gets the off-seat control. Mute and ban are added
            // only when that user is not the host themselves.
            if (ownRoom && lantaRenDelegate != null && lantaRenDelegate.isUserInSeat(userId)) {
                offSeatIcon = view.findViewById(R.id.iv_off_seat);
                offSeatIcon.setOnClickListener(this);
                offSeatIcon.setVisibility(View.VISIBLE);
                view.findViewById(R.id.v_divider).setVisibility(View.VISIBLE);
                if (!TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), String.valueOf(userId))) {
                    microphoneGroup = view.findViewById(R.id.group_microphone);
                    microphoneGroup.setVisibility(View.VISIBLE);
                    muteMask = view.findViewById(R.id.iv_mute_mask);
                    banIcon = view.findViewById(R.id.iv_ban);
                    muteMask.setOnClickListener(this);
                    banIcon.setOnClickListener(this);
                    if (lantaRenDelegate != null) {
                        updateBanIcons(lantaRenDelegate.isUserMuted(userId));
                    }
                    updateMuteIcon(false);

                    // Same seat-change refresh as in bindUserInfo: the seat model is re-read for
                    // this user and the mute icon redrawn.
                    if (lantaRenDelegate.observeSeatInfoChange() != null) {
                        addDisposable(lantaRenDelegate.observeSeatInfoChange().subscribe(new ValueConsumer<UiSeatModel>() {
                            @Override
                            public void accept(UiSeatModel seatModel) {
                                if (lantaRenDelegate == null) {
                                    return;
                                }
                                UserInfoCardDialog.this.seatModel = lantaRenDelegate.getSeatModel(userId);
                                updateMuteIcon(false);
                            }
                        }));

                    }

                }
            }

            // Only this mode fetches the card.
            loadUserCard();
        }
    }


    @Override
    public void onUpdate() {
        // Sends the page-view event using the tracking values set so far.
        trackPageView();
    }

    /**
     * Package-private and set through setOnAtClickListener. bindUserInfo shows the mention icon
     * only if it is already set.
     */
    LiveMessageAdapter.MentionListener onAtClickListener;

    public void setOnAtClickListener(LiveMessageAdapter.MentionListener l) {
        this.onAtClickListener = l;
    }


    /**
     * Returns the dialog so callers can chain it before showing. The seat model feeds mute
     * handling and kicks.
     */
    public BaseBottomSheetDialog withSeatModel(UiSeatModel seatModel) {
        this.seatModel = seatModel;
        return this;
    }


    /**
     * Dispatches by view id. Each branch works on the state left by setupContentView and
     * bindUserInfo.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_following) {
            onFollowClick();

        } else if (v.getId() == R.id.tv_guide_follow) {
            onFollowClick();

        } else if (v.getId() == R.id.tv_gift_send) {
            LiveEventTracker.getInstance().trackButtonClickWithParams(21034, EventParamsBuilder.create().setSource("profile").build("button_skipGift_click", 3));
            // Guests get a toast and the card stays open.
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                ToastUtil.showToastById(R.string.Live_room_guest_chattoast);
            } else {
                // A seated user is selected and the room's gift panel opens for them. Otherwise
                // the profile gift screen opens with an empty-string fallback name. The card
                // closes in both cases.
                if (lantaRenDelegate != null && lantaRenDelegate.isUserInSeat(userId)) {
                    lantaRenDelegate.updateSelectedUsers(true, userId);
                    lantaRenDelegate.getFragment().openGift(userId);
                    WeakRefStack.getInstance().remove(selfRef, true);
                } else {
                    GiftsProfileActivity.start(getContext(), userId, nickName == null ? "" : nickName, 0);
                }
                dismiss();
            }

        } else if (v.getId() == R.id.iv_head) {
            // In guide mode the head always opens the profile. Otherwise it needs a loaded,
            // non-tourist card. A host in their own room never opens the profile from here.
            if (showType != 1) {
                if (userInfoCard == null) {
                    return;
                }
                if (userInfoCard.isTouristStatus()) {
                    return;
                }
            }
            if (!ownRoom) {
                openProfile();
                dismiss();
            }

        } else if (v.getId() == R.id.iv_mute_mask) {
            LiveEventTracker.getInstance().trackButtonClick(21027);
            onMuteClick();

        } else if (v.getId() == R.id.iv_ban) {
            LiveEventTracker.getInstance().trackButtonClick(21028);
            showBanDialog();

        } else if (v.getId() == R.id.iv_ban_small) {
            LiveEventTracker.getInstance().trackButtonClick(21028);
            showBanDialog();

        } else if (v.getId() == R.id.iv_off_seat) {
            LiveEventTracker.getInstance().trackButtonClick(21026);
            offSeatOrLeave(false);

        } else if (v.getId() == R.id.at) {
            // Needs the listener plus a non-empty id and name. The card closes before the mention
            // is handed on.
            if ((onAtClickListener != null) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(nickName)) {
                dismiss();
                RoomOnlineUserBean.UserBean userBean = new RoomOnlineUserBean.UserBean();
                userBean.setUserId(userId);
                userBean.setNickName(nickName);
                onAtClickListener.onMention(userBean);
            }

        } else if (v.getId() == R.id.iv_chat) {
            // Guests are sent to login and the card stays open.
            if (!UserSessionManager.getInstance().isAuthenticated()) {
                DialogUtils2.showLoginDialog(getHostActivity());
                return;
            }
            dismiss();
            // The avatar gets the same size suffix that bindNameAndAvatar uses, and the nick name
            // fills both name fields of the chat user.
            BaseBottomSheetDialog chatDialog = ChatDialog2.newInstance(new ChatUser(userId, nickName, nickName, userInfoCard.getSex(), ImageUrlUtils.addSuffix(userInfoCard.getIconMagicUrl(), "_200_200.")));
            if (getHostActivity() != null) {
                chatDialog.showDialog(getHostActivity().getSupportFragmentManager());
            }

        } else if (v.getId() == R.id.iv_management) {
            // The management dialog gets the card's own id, name, block and moderator flags, and
            // is shown on the parent fragment manager.
            UserInfoCardBean userInfoCardBean = userInfoCard;
            if (userInfoCardBean == null) {
                return;
            }

            String targetUserId = userInfoCardBean.getUserId();
            String nickName = userInfoCardBean.getNickName();
            UserManageDialog userManageDialog = UserManageDialog.newInstance(targetUserId, nickName, userInfoCardBean.isBlock(), userInfoCardBean.isModerator());
            userManageDialog.showDialog(getParentFragmentManager());
        }
    }

    /**
     * Tracks the click, then hands it to closeRoom.
     */
    private void onSkipJoinFans(Object object) {
        LiveEventTracker.getInstance().trackButtonClickWithParams(21127, EventParamsBuilder.create().setSource("profile").build("button_skipJoinFans_click", 3));

        closeRoom();
    }


    /**
     * Turns off tracking on the unfollow confirmation when it closes, ignoring any exception. It
     * is static, so it holds no reference to this card.
     */
    private static void onConfirmDismiss(LiveReportDialog dialog, DialogInterface d) {
        if (dialog != null) {
            try {

                dialog.setTrackingEnabled(false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Teardown order matters. The dialog leaves WeakRefStack and the collected subscriptions are
     * handled first. Then lantaRenDelegate is nulled, so late callbacks that check it return
     * early. Finally the background-effect listener is removed by the same URL it was registered
     * under in bindUserInfo.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        WeakRefStack.getInstance().remove(selfRef, false);
        if (compositeDisposable != null) {
            compositeDisposable.clear();

        }

        lantaRenDelegate = null;

        if (userInfoCard != null && !TextUtils.isEmpty(userInfoCard.getProfileBackground())) {
            LivePreviewDownloader.getInstance().removeListenerFor(userInfoCard.getProfileBackground());
        }
        super.onDismiss(dialog);
    }

    /**
     * Closes this card only when the event names the same user id. Exceptions from dismiss are
     * ignored.
     */
    private void onHighPotentialTag(LiveWelcomeHighPotentialUserBean bean) {
        if (bean != null && TextUtils.equals(bean.getAfid(), userId)) {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plays the effect only if the downloader's cached file for the URL is exactly the given path,
     * so a callback carrying a different path for that URL is ignored.
     */
    private static void playBackgroundEffectIfMatch(String url, AnimView animView, String path) {
        String backgroundEffect = LivePreviewDownloader.getInstance().findCachedFile(url);
        if (TextUtils.equals(backgroundEffect, path)) {
            AnimUtils.playAnimationOnMainThread(path, animView);
        }
    }

    /**
     * Requests the opposite of the current mute flag. The local flag flips only after success, and
     * the toast is chosen from the new value. For example, isMute false sends true, then
     * setMute(true) makes the toast say mute.
     */
    private void toggleMute() {

        if (seatModel == null || lantaRenDelegate == null) {
            return;
        }

        if (LiveRoomState.getInstance().isModerator()) {
            ApiManager.getMainApi().mute(!seatModel.isMute(), lantaRenDelegate.getRoomId(), seatModel.getIndex(), userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {

                @Override
                protected void onDone(BaseResponse response) {
                    seatModel.setMute(!seatModel.isMute());
                    ToastUtil.showToast(getString(seatModel.isMute() ? R.string.Live_host_mute : R.string.Live_host_unmute));
                }

                @Override
                protected void onException(ResultException e) {
                    ToastUtil.showToast(e.getDesc());
                }
            });
        }
    }

    /**
     * With onlyLeave true, both prompts are skipped and the user leaves at once, as after a ban.
     * Otherwise the PK prompt is checked first, then a confirmation for a host leaving their own
     * seat while a game role is active. A NumberFormatException is swallowed.
     */
    private void offSeatOrLeave(boolean onlyLeave) {
        try {
            if (lantaRenDelegate == null) {
                return;
            }
            if (!onlyLeave && PkUtils.isDelegateReady(userId, lantaRenDelegate)) {
                PkUtils.showLeavePkDialog(getHostActivity(), () -> leaveSeat());
            } else if (!onlyLeave && ownRoom && TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId()) && LiveRoomState.getInstance().isGameRoleActive()) {
                LiveDialogUtils.showConfirmDialog(getHostActivity(), R.string.live_leader_cc_game_leave_mic, () -> {
                    leaveSeat();
                });
            } else {
                leaveSeat();
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Lifts the speaking ban. On success the icons return to the unbanned state and a toast names
     * the user.
     */
    private void unbanSpeak() {
        if (lantaRenDelegate == null) {
            return;
        }
        ApiManager.getMainApi().removeBanSpeak(lantaRenDelegate.getRoomId(), userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            protected void onDone(BaseResponse response) {
                updateBanIcons(false);
                ToastUtil.showToast(String.format(getString(R.string.Live_host_unban), nickName));

            }

            @Override
            protected void onException(ResultException e) {
                if (e != null) ToastUtil.showToast(e.getDesc());
            }
        });
    }

    /**
     * For the tourist-card pair set in bindUserInfo, userId goes in as to_device_id. Every other
     * case sends both to_afid and to_device_id. Guide mode (pageId 11007) reports a guide
     * impression, while the rest report a page visit.
     */
    private void trackPageView() {
        HashMap<String, Object> map = new HashMap<>();
        if ((pageId == 11009) && (sourceType == 4)) {
            map.put("to_device_id", userId);
        } else {
            map.put("to_afid", userId);
            map.put("to_device_id", deviceId);
        }
        if (pageId == 11007) {
            LiveEventTracker.getInstance().trackPageVisit(pageId, sourceType, EventParamsBuilder.create().put("banner_type", "guide").setSource("toFollow").putAll(map).build("resource_popup_impress", 3));
        } else {
            LiveEventTracker.getInstance().trackPageVisit(
                    pageId, sourceType, EventParamsBuilder.create().putAll(map).build("page_register_visit", 3));
        }
    }

    /**
     * A null or empty URL hides the view. The tag stores the raw URL rather than the full one, so
     * the comparison uses the raw value. For example, binding "a" twice finds the tag equal to "a"
     * and returns before reloading.
     */
    private void setHeaderHalo(String url) {
        if (url == null || url.isEmpty()) {
            headerHaloView.setVisibility(View.GONE);
        } else {
            headerHaloView.setVisibility(View.VISIBLE);
            headerHaloView.setFailureListener(error -> hideHeaderHalo(error));


            String oldhalo = headerHaloView.getTag() instanceof String ? (String) headerHaloView.getTag() : "";
            if (url.equals(oldhalo)) {
                return;
            }

            String headerUrl = ItemCache.getInstance().getFullUrl(url);
            headerHaloView.setAnimationFromUrl(headerUrl);
            headerHaloView.setTag(url);
            if (AppConfig.isDebug) {
                headerHaloView.playAnimation();
            }
        }
    }

    /**
     * Load failures hide the halo instead of leaving an empty frame.
     */
    private void hideHeaderHalo(Throwable error) {
        headerHaloView.setVisibility(View.GONE);
    }

    private void hideAvatarHalo(Throwable error) {
        avatarHaloView.setVisibility(View.GONE);
    }

    /**
     * Without a user id, no request is made and no spinner shown. A null reply, a failed reply,
     * missing data or an exception all hide the spinner and leave the card unfilled.
     */
    private void loadUserCard() {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        setLoadingVisible(true);

        // The host id comes from the room state, so the server can answer relative to the current
        // room.
        ApiManager.getMainApi().getUserDataCard(userId, LiveRoomState.getInstance().getHostUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            protected void onDone(BaseResponse response) {
                setLoadingVisible(false);
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    return;
                }
                if (response.data == null) {
                    return;
                }

                bindUserInfo((UserInfoCardBean) response.data);

            }

            @Override
            protected void onException(ResultException e) {
                setLoadingVisible(false);
            }
        });

    }

    /**
     * Applies only when the card's user is the room host. On a follow, a follow message naming the
     * current user and the host is also sent to the room, provided the current user and room info
     * are known.
     */
    private void syncFollowLive(boolean isFollow) {
        if (lantaRenDelegate == null) {
            return;
        }

        if (TextUtils.equals(userId, lantaRenDelegate.getHostUserId())) {
            lantaRenDelegate.followRoom(isFollow);

            RoomOnlineUserBean.UserBean userBeanSelf = LiveUserInfoManager.getCurrentUser();
            if (ObjectUtils.nonNull(userBeanSelf) && lantaRenDelegate.getRoomInfo() != null && isFollow) {
                LiveChatroomFollowMsg msg = new LiveChatroomFollowMsg();
                msg.setUser(userBeanSelf);
                msg.setUserInfoSelf(userBeanSelf);
                msg.setTargetUserInfo(lantaRenDelegate.getRoomInfo().getHostUserInfo());

                lantaRenDelegate.sendLiveMessage(msg);
            }

            lantaRenDelegate.followRoom(isFollow);
        }
    }

    /**
     * The icon follows seatModel.isMute. When showToast is set, the toast text also depends on
     * whether the delegate reports the viewer as host.
     */
    private void updateMuteIcon(boolean showToast) {
        if (ObjectUtils.isNull(seatModel)) {
            LogUtil.log("live_tag", "座位信息为空");
            return;
        }
        if (muteMask == null) {
            return;
        }
        if (seatModel.isMute()) {
            if (showToast) {
                if ((lantaRenDelegate != null) && (lantaRenDelegate.isHost())) {
                    ToastUtil.showToastByResId(R.string.Live_host_mute);
                } else {
                    ToastUtil.showToastByResId(R.string.Live_host_unmute);
                }
            }
            muteMask.setImageResource(R.drawable.icon_btn_mute);
        } else {
            if (showToast) {
                if ((lantaRenDelegate != null) && (lantaRenDelegate.isHost())) {
                    ToastUtil.showToastByResId(R.string.Live_host_unmute);
                } else {
                    ToastUtil.showToastByResId(R.string.Live_host_mute);
                }
            }
            muteMask.setImageResource(R.drawable.icon_btn_unmute);
        }
    }

    /**
     * Public entry to playBackgroundEffectIfMatch, for download callbacks outside this class.
     */
    public static void playBackgroundEffect(String url, AnimView animView, String path) {
        playBackgroundEffectIfMatch(url, animView, path);
    }

    /**
     * Either icon may be missing depending on which controls bindUserInfo showed, so each is
     * checked on its own.
     */
    private void updateBanIcons(boolean banned) {

        if (banIcon != null) {
            if (banned) {
                banIcon.setImageResource(R.drawable.icon_btn_unban);
            } else {
                banIcon.setImageResource(R.drawable.icon_btn_ban);
            }
        }

        if (banSmallIcon != null) {
            if (banned) {
                banSmallIcon.setImageResource(R.drawable.icon_btn_unban_small);
            } else {
                banSmallIcon.setImageResource(R.drawable.icon_btn_ban_small);
            }
        }
    }

    /**
     * The text, color and background are chosen from the follow flag. The button passed in is the
     * guide button in guide mode and the normal follow button otherwise.
     */
    private void updateFollowButton(boolean isCollect, TextView button) {
        if (isCollect) {
            button.setText(R.string.Live_room_profile_followed);
            button.setTextColor(getResources().getColor(R.color.color_E600FFFF));
            button.setBackgroundResource(R.drawable.bg_live_dialog_cancel);
        } else {
            button.setText(R.string.Live_room_profile_follow);
            button.setTextColor(getResources().getColor(R.color.color_121212));
            button.setBackgroundResource(R.drawable.bg_live_dialog_ok);
        }
    }

    /**
     * A ViewStub can inflate only once, so the inflated view is cached and the skin is applied the
     * first time. loadingStub must already be set.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends the 200x200 size suffix, then resolves the result through ItemCache before loading.
     * The default head shows while loading or on failure.
     */
    private void bindNameAndAvatar(String name, String avatarUrl) {
        nameText.setText(name);
        String avatar = ImageUrlUtils.addSuffix(avatarUrl, "_200_200.");
        avatar = ItemCache.getInstance().getApiUrl(avatar);
        ImageLoader.setImageSized(headIcon, avatar, R.drawable.icon_live_default_user_head, 0);
    }

    /**
     * pageId is always set. In another user's room, for a user other than the viewer, sourceType
     * is 1 when seated and 2 otherwise. In the host's own room it is 5 or 6 by the same test.
     * Viewing oneself in another's room leaves the 3 set in setupContentView.
     */
    private void trackSeatState() {
        if (lantaRenDelegate == null) {
            return;
        }
        pageId = 11009;

        if (!ownRoom) {
            if (TextUtils.isEmpty(userId) || !TextUtils.equals(userId, LiveUserInfoManager.getCurrentUserId())) {
                if (lantaRenDelegate.isUserInSeat(userId)) {
                    sourceType = 1;
                } else {
                    sourceType = 2;
                }
                WeakRefStack.getInstance().add(selfRef);
            }
        } else {
            if (lantaRenDelegate.isUserInSeat(userId)) {
                sourceType = 5;
            } else {
                sourceType = 6;
            }
            WeakRefStack.getInstance().add(selfRef);
        }
    }

    /**
     * The cache is toggled first, then read back, so the UI follows the cache. In guide mode a new
     * follow locks the button and starts the closing countdown. The follower count moves by one
     * locally and is clamped at zero. For example, 0 followers with an unfollow gives -1, which
     * becomes 0.
     */
    private void refreshFollowState(FollowingCache followingCache) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (lantaRenDelegate == null) {
            return;
        }
        String following = String.valueOf(userId);

        followingCache.toggleFollowingFrom(following, lantaRenDelegate.getRoomId());
        boolean isCollect = followingCache.isFollowing(following);

        if (showType == 1 && isCollect && guideFollowText != null) {
            guideFollowText.setClickable(false);
            startCountdown();
        }
        updateFollowButton(isCollect, showType == 1 ? guideFollowText : followButton);
        syncFollowLive(isCollect);
        if (followersCard != null) {
            if (isCollect) {
                followersCount++;
            } else {
                followersCount--;
                if (followersCount < 0) {
                    followersCount = 0;
                }
            }
            followersCard.setData(followersCount, getString(R.string.Live_room_profile_followers));
        }
    }

    /**
     * Keeps repeated follows from starting more than one countdown.
     */
    boolean countdownStarted = false;

    // Closes the dialog after a short countdown once the user followed from the guide card
    private void startCountdown() {
        if (countdownStarted) {
            return;
        }
        countdownStarted = true;

        // intervalRange emits 0, 1 and 2 at 0, 1 and 2 seconds, then completes, so the card closes
        // about two seconds after the follow. Tracking the subscription cancels it if the card is
        // dismissed sooner.
        addDisposable(Observable.intervalRange(0L, 3L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(UserInfoCardDialog::onTimerTick)
                .doOnComplete(this::dismiss)
                .subscribe());
    }


    private static void onTimerTick(Long time) {
    }
}
