/*
 * Shows one user's profile and lets the viewer act on it. onCreate reads the user id from the
 * launching Intent, finds the views and registers click handling, then calls loadProfile. A
 * successful load builds the list groups for UserProfileMainAdapter and calls bindProfile, which
 * fills the header and follow state and then runs bindAvatarBorder. bindAvatarBorder starts
 * loadVehicleEffect, which plays a cached effect file at once or downloads it and plays it through
 * effectCallback. Block, unblock, report and background-upload requests subscribe on Schedulers.io
 * and deliver on the main thread. A successful block or unblock, an edit-end event and a
 * playlist-sync event each lead back to loadProfile. userId, profileBean and user are the state
 * the handlers share, and isSelfProfile chooses between the edit controls and the follow and chat
 * controls.
 */
package com.obrerel.ui.profile.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.VipUserHeaderView;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.CommentActionListener;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.function.ReportTracker;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.drarelia.common.bp_base.BaseTrackBean;
import com.obrerel.model.Col;
import com.obrerel.model.User;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.live.dialog.CommentMoreDialog;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.ui.message.chat.MessageChatDetailActivity;
import com.obrerel.ui.profile.adapter.UserProfileMainAdapter;
import com.obrerel.ui.profile.bean.LiveInfo;
import com.obrerel.ui.profile.bean.UserProfileBean;
import com.obrerel.ui.profile.bean.UserProfileGroup;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.DevicePerformance;
import com.obrerel.util.ImagePreviewLauncher;
import com.obrerel.util.ToastUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.live.animation.LivePreviewDownloader;
import app.share.ShareDialogs;
import app.image.ImageLoader;
import app.stats.FlaggedText;
import gift.DownloadListener;
import ui.live.playbar.PlayCtrlBarFragment;

import skin.SkinHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 个人详情页面
 */
public class UserProfileActivity extends TransBaseActivity implements View.OnClickListener {
    /**
     * Hidden in onCreate until the first response arrives; setBlockedLayout makes it visible again
     * whether the load succeeded or failed.
     */
    View rootLayout;
    ImageView backButton;
    ImageView shareButton;
    ImageView moreButton;
    /**
     * Starts at alpha 0 in setupToolbar and is faded in by the app bar offset listener as the
     * header collapses.
     */
    TextView titleView8;
    View tryAgainLayout;
    View tryAgainView;
    /**
     * Clicks on this view reach the vip_header_view case in onClick, which either enters the
     * user's live room or opens the avatar preview.
     */
    VipUserHeaderView vipHeaderView;
    /**
     * Created once, on the first updateFollowState call, and recoloured on every later call.
     * Because it is then set as followButton's background, onSkinChanged recolours this same
     * object when it reads that background back.
     */
    GradientDrawable followBackground;
    /**
     * showMoreDialog dismisses a dialog that is still showing before it replaces this reference,
     * so at most one more-menu is on screen.
     */
    Dialog moreDialog;
    /**
     * Both loading fields are filled lazily by setLoadingVisible, which looks up the stub on the
     * first call and inflates it only once.
     */
    ViewStub loadingStub;
    View loadingView;
    /**
     * The user from the latest profile, set by bindProfile. It stays null until a load succeeds,
     * which is why the share, chat and more handlers check it first.
     */
    private User user;
    private AppBarLayout appBarLayout;
    private ImageView topBgImage;
    private View topView;
    private TextView followButton;
    private View liveStatusLayout;
    private LottieAnimationView liveStatusAnim;
    private CommonLottieView avatarBorderView;
    private Toolbar toolbar;
    private TextView editProfileButton;

    private ImageView chartIcon;
    private AnimView animView;
    /**
     * Created and added once in setupToolbar and removed in onDestroy. Being non-null also means
     * appBarLayout has been found.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    /**
     * The most recent successful response, stored by bindProfile. Click handlers, the avatar
     * border and the vehicle effect all read it, and each of them checks it for null because it is
     * unset until the first load.
     */
    private UserProfileBean profileBean;
    private RecyclerView recyclerView;
    /**
     * Built on the first successful load and refilled through setData on later loads, so the
     * RecyclerView keeps one adapter.
     */
    private UserProfileMainAdapter mainAdapter;
    /**
     * Read from the "boomID" extra, or from "owner" when that extra is empty. onCreate finishes
     * the activity when both are empty, so every later use sees a non-empty value.
     */
    private String userId;
    /**
     * A dialog left showing is dismissed before a new one is created. The dismiss listener clears
     * the field.
     */
    private Dialog unfollowDialog;
    /**
     * Set the first time loadVehicleEffect runs. bindProfile runs again on every reload, and this
     * flag limits the effect to one request per activity instance.
     */
    boolean effectRequested = false;
    /**
     * Registered with LivePreviewDownloader for vehicleEffectUrl by loadVehicleEffect. onDestroy
     * unregisters it and then sets it to null.
     */
    private DownloadListener effectCallback =
            new DownloadListener() {

                private void playDownloadedEffect(String path) {
                    playEffectFile(path);
                }

                // The effect plays only once it is complete; start and progress show nothing.
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadSuccess(String path) {
                    // Looks up the cached file for the URL this screen asked for and compares it
                    // with the delivered path. Only a matching download is played; callbacks for
                    // any other file are ignored.
                    if (TextUtils.equals(
                            LivePreviewDownloader.getInstance()
                                    .findCachedFile(vehicleEffectUrl),
                            path)) {
                        // Runs playEffectFile through runOnUiThread so animView is touched on the
                        // main thread, whichever thread delivers this callback.
                        runOnUiThread(() -> playDownloadedEffect(path));
                    }
                }
            };
    /**
     * Stays empty until loadVehicleEffect finds no cached file and starts a download;
     * effectCallback uses it to recognise that download.
     */
    private String vehicleEffectUrl = "";

    /**
     * Asks for confirmation before unfollowing. On confirm it toggles the user in the session
     * FollowingCache and redraws the button with showMsgOnFollow true, so the follow event is
     * posted. The cancel callback is null, so cancelling changes nothing.
     */
    private void showUnfollowDialog() {
        if (unfollowDialog != null && unfollowDialog.isShowing()) {
            unfollowDialog.dismiss();
        }
        unfollowDialog =
                DialogUtils.showYesCancelDialogSimple(
                        UserProfileActivity.this,
                        getString(R.string.confirm_unfollow_anymore),
                        getString(R.string.unfollow),
                        getString(R.string.keep_following),
                        new ValueCallback2() {
                            @Override
                            public void onValue(Object o) {
                                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                                followingCache.toggleFollowing(userId);
                                // Reads the state back from the cache after toggling rather than
                                // passing false, so the button shows whatever the cache now holds.
                                updateFollowState(followingCache.isFollowing(userId), true);
                            }
                        },
                        null,
                        false);
        // Clearing the field on dismiss means the isShowing check at the top of this method never
        // acts on a dialog that is already gone.
        unfollowDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        unfollowDialog = null;
                    }
                });
    }

    /**
     * Sends one visit event with the network state, the viewed user id, and the visit source when
     * source data was passed in. The event name is "MYPROFILE_VISIT" for the viewer's own profile
     * and "USERDETAIL_VISIT" otherwise. onCreate calls this only after userId is known to be
     * non-empty.
     */
    private void trackVisit() {
        EvtData data = new EvtData();
        data.setNetworkState();
        data.setAfid(userId);
        if (getSourceEvtData() != null) {
            data.setVisitSource(getSourceEvtData().getVisitSource());
        }
        EvlEvent event =
                EvlEventFactory.itemVisitEvent(
                        isSelfProfile() ? "MYPROFILE_VISIT" : "USERDETAIL_VISIT", data);
        EvlTracker.getInstance().dispatchEvent(event);
    }

    /**
     * Opens a full-size preview of the avatar or the background image starting from the tapped
     * view. Both callers check that profileBean and its user are non-null first, because the URL
     * is read from them.
     */
    private void showBigImage(View view) {
        Dialog dialog = new Dialog(this, R.style.dialog_no_float);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.img_layout, null));
        dialog.setCanceledOnTouchOutside(true);
        ImageView imgView = (ImageView) dialog.findViewById(R.id.big_img);
        dialog.findViewById(R.id.loadding_progressbar).setVisibility(View.VISIBLE);
        imgView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        // The tapped view picks the image: the avatar header gives the icon URL and any other view
        // gives the background URL. Both get a size suffix from the device tier. For example, tier
        // 3 with the avatar gives withSuffix(iconMagicUrl, "_1080_1080.") passed through
        // getApiUrl, and tier 2 would give "_640_640." instead.
        String url = null;
        int level = DevicePerformance.getPerformanceTier();
        if (view.getId() == R.id.vip_header_view)
            url =
                    ItemCache.getInstance()
                            .getApiUrl(
                                    ImageUrlUtils.withSuffix(
                                            profileBean.getUser().getIconMagicUrl(),
                                            level >= 3 ? "_1080_1080." : "_640_640."));
        else
            url =
                    ItemCache.getInstance()
                            .getApiUrl(
                                    ImageUrlUtils.withSuffix(
                                            profileBean.getUser().getBgpMagicUrl(),
                                            level >= 3 ? "_1080_1080." : "_640_640."));
        ImagePreviewLauncher.openImagePreviewFromView(this, view, url);
    }

    /**
     * The more-menu for the viewer's own profile; onClick opens it only when isSelfProfile is
     * true. It is a full-screen dialog with a blurred layer. Its edit entry opens a bubble whose
     * click leads to the profile editor, and a tap on the blurred area closes the dialog.
     */
    private void showMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        moreDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        moreDialog.setContentView(R.layout.user_profile_more);
        DialogUtils2.setupDialogWindow(moreDialog, this, R.color.black);
        View blurView = moreDialog.findViewById(R.id.blur_dialog_view);
        SkinHelper.getInstance().applyBlurOverlay(blurView);
        SkinFactory.getInstance().setBlurredBackground(moreDialog.findViewById(R.id.layoutDialog));
        moreDialog
                .findViewById(R.id.tv_edit_profile)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Drops a tap that follows too closely after the previous one, so
                                // a double tap cannot stack two bubbles.
                                if (CommonUtils.isQuickClick()) {
                                    return;
                                }
                                BubbleBackgrounds.showBubble(
                                        UserProfileActivity.this,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Skips opening the editor when no profile has
                                                // loaded yet.
                                                if (profileBean != null
                                                        && profileBean.getUser() != null) {
                                                    User user = profileBean.getUser();
                                                    // The Intent below carries no extras. The career and
                                                    // image values staged in the session here are
                                                    // therefore what this screen hands to the editor.
                                                    UserSessionManager.getInstance()
                                                            .setCareer(
                                                                    user.getCareer(),
                                                                    user.getCareerDesc());
                                                    UserSessionManager.getInstance()
                                                            .updateBackground(
                                                                    user.getIconMagicUrl(),
                                                                    user.getBgpMagicUrl(),
                                                                    user.getBgpPicColor());
                                                    startActivity(
                                                            new Intent(
                                                                    UserProfileActivity.this,
                                                                    MyProfileEditActivity.class));
                                                }
                                            }
                                        });
                                // The dialog closes as soon as the bubble appears; the editor is
                                // opened only from the bubble's own click.
                                moreDialog.dismiss();
                            }
                        });
        moreDialog
                .findViewById(R.id.blur_dialog_view)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (CommonUtils.isQuickClick()) {
                                    return;
                                }
                                moreDialog.dismiss();
                            }
                        });
        moreDialog.setCanceledOnTouchOutside(true);
        // Sets the window animation style before show, so it applies to this dialog's appearance.
        moreDialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        moreDialog.show();
    }

    /**
     * Makes the toolbar transparent and titleless, then adds an offset listener that fades the top
     * view out and the title in as the app bar collapses. The null check keeps the listener from
     * being added twice.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        titleView8.setAlpha(0);
        if (mOnOffsetChangedListener == null) {
            mOnOffsetChangedListener =
                    new AppBarLayout.OnOffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // Collapsing gives a negative offset. rate = offset / -(appBarHeight -
                            // toolbarHeight), capped at 1. For example, an app bar of 600 px with
                            // a 150 px toolbar at offset -225 gives rate 0.5, so both views sit at
                            // alpha 0.5; at offset -450 the rate is 1, which hides the top view
                            // and fully shows the title.
                            if (verticalOffset <= appBarLayout.getHeight()) {
                                if (getSupportActionBar() != null) {
                                    float rate =
                                            (float) verticalOffset
                                                    / -(appBarLayout.getHeight()
                                                            - toolbar.getHeight());
                                    rate = Math.min(1f, rate);
                                    topView.setAlpha(1 - rate);
                                    titleView8.setAlpha(rate);
                                }
                            }
                        }
                    };
            appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    /**
     * Blocks the viewed user. On success it marks the profile blocked, shows a toast and reloads.
     * A response that is not a success shows nothing, and an exception shows its description.
     */
    private void blockUserRequest() {
        ApiManager.getApi()
                .block(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<CommonCode>() {
                            @Override
                            protected void onDone(CommonCode commonCode) {
                                if (commonCode.isSuccess()) {
                                    // Setting "T" right away means a report dialog opened before
                                    // the reload finishes already offers unblock, because onClick
                                    // reads this flag.
                                    profileBean.setIsBlocked("T");
                                    ToastUtil.showToast(
                                            MusicApplication.getInstance()
                                                    .getResources()
                                                    .getString(R.string.blocked));
                                    // The reload sends the blocked state through loadProfile,
                                    // which for "T" fixes the header in place and adds the type 4
                                    // list item.
                                    loadProfile();
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                ToastUtil.showToast(e.getDesc());
                            }
                        });
    }

    /**
     * Sends a report for the viewed user with the chosen report type as a JSON body. The local int
     * shadows the userId field: "123" is sent as 123, while an empty or non-numeric id stays 0
     * because the parse error is swallowed. A success shows a toast; a failed response or an
     * exception shows its description.
     */
    private void reportUserRequest(int reportType) {
        int userId = 0;
        try {
            if (!TextUtils.isEmpty(this.userId)) userId = Integer.parseInt(this.userId);
        } catch (Exception ignored) {
        }
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("reportType", reportType);
        ApiManager.getApi().reportUser(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<CommonCode>() {
                            @Override
                            protected void onDone(CommonCode commonCode) {
                                if (commonCode.isSuccess()) {
                                    ToastUtil.showToast(
                                            MusicApplication.getInstance()
                                                    .getString(R.string.report_success));
                                } else {
                                    ToastUtil.showToast(commonCode.getDesc());
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                ToastUtil.showToast(e.getDesc());
                            }
                        });
    }

    /**
     * Sets the follow button's text, text colour and rounded background from the follow state and
     * from whether the skin is dark. bindProfile passes showMsgOnFollow false, so an ordinary load
     * posts no event. User actions pass true, which posts the change on
     * "operation_profile_follow_or_not".
     */
    private void updateFollowState(boolean isFollowing, boolean showMsgOnFollow) {
        if (followBackground == null) {
            // The corner radius is 16 dp converted to pixels once, when the drawable is first
            // created.
            int r = DensityUtil.dpToPx(MusicApplication.getInstance(), 16);
            followBackground = new GradientDrawable();
            followBackground.setCornerRadius(r);
        }
        if (isFollowing) {
            followBackground.setColor(SkinAttribute.imgColor14);
            followButton.setTextColor(SkinAttribute.textColor3);
            followButton.setText(R.string.userprofile_info_following);
        } else {
            followBackground.setColor(
                    SkinFactory.getInstance().isDarkSkin()
                            ? SkinAttribute.imgColor1
                            : SkinAttribute.imgColor2_01);
            followButton.setTextColor(
                    SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.bgColor5 : Color.WHITE);
            followButton.setText(R.string.userprofile_interaction_follow);
        }
        followButton.setBackground(followBackground);
        // The event carries the new state and the simple class name, "UserProfileActivity".
        if (showMsgOnFollow)
            LiveEventBus.get("operation_profile_follow_or_not")
                    .post(new FlaggedText(isFollowing, getClass().getSimpleName()));
    }

    /**
     * Stores the response and its user. When the profile belongs to the signed-in user, it copies
     * a changed background or avatar into the session user. It then fills the title, background,
     * avatar and VIP views. bindAvatarBorder is called at the end even when the user is null.
     */
    private void bindProfile(UserProfileBean profileBean) {
        this.profileBean = profileBean;
        this.user = profileBean.getUser();
        if (UserSessionManager.getInstance().getUser() != null
                && this.user != null
                && TextUtils.equals(UserSessionManager.getInstance().getUserId(), this.user.getUid())) {
            User sessionUser = UserSessionManager.getInstance().getUser();
            // The background URL and its colour are copied together, and only when the URL differs
            // from the session copy.
            if (!TextUtils.equals(sessionUser.getBgpMagicUrl(), this.user.getBgpMagicUrl())) {
                sessionUser.setBgpMagicUrl(this.user.getBgpMagicUrl());
                sessionUser.setBgpPicColor(this.user.getBgpPicColor());
            }
            if (!TextUtils.equals(sessionUser.getIconMagicUrl(), this.user.getIconMagicUrl())) {
                sessionUser.setIconMagicUrl(this.user.getIconMagicUrl());
                sessionUser.setPicColor(this.user.getPicColor());
                // Only an avatar change posts an event; a background change updates the session
                // without notifying anyone.
                LiveEventBus.get("notification_change_user_header").post(null);
            }
        }
        if (this.user != null) {
            titleView8.setText(this.user.getUserName());

            // Sizes follow the device tier: tier 3 and above load "_1080_1080." backgrounds and
            // "_320_320." avatars, while lower tiers load "_640_640." and "_200_200.".
            String bgUrl =
                    ImageUrlUtils.withSuffix(
                            this.user.getBgpMagicUrl(),
                            DevicePerformance.getPerformanceTier() >= 3
                                    ? "_1080_1080."
                                    : "_640_640.");
            String apiUrl = ItemCache.getInstance().getApiUrl(bgUrl);
            ImageLoader.setImage(topBgImage, apiUrl, R.drawable.user_profile_default_icon);


            String url =
                    ImageUrlUtils.withSuffix(
                            this.user.getIconMagicUrl(),
                            DevicePerformance.getPerformanceTier() >= 3
                                    ? "_320_320."
                                    : "_200_200.");
            String headerApiUrl = ItemCache.getInstance().getApiUrl(url);
            vipHeaderView.loadAvatarWithPlaceholder(headerApiUrl, R.drawable.icon_user_default, 0);
            vipHeaderView.setOnClickListener(this);
            vipHeaderView.setVipTypeOnClickListener(this);
            vipHeaderView.setVipViews(profileBean.getIsVip(), profileBean.getSubType(), "");
            // Only other users' profiles show the follow button. Its state comes from the "T" flag
            // in the response, and no event is posted because this is a load rather than a user
            // action.
            if (!isSelfProfile())
                updateFollowState(
                        TextUtils.equals(profileBean.getIsFollowed(), "T"), false);
        }
        bindAvatarBorder();
    }

    /**
     * Starts this screen for a user id. onCreate reads the id back from the "boomID" extra; the
     * source data goes under "SOURCE_EVTDATA_KEY".
     */
    public static void launch(Context context, String boomId, SourceEvtData sourceEvtData) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("boomID", boomId);
        intent.putExtra("SOURCE_EVTDATA_KEY", sourceEvtData);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SourceSetSingleton.getInstance().setPlayModule("user_profile");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_main);
        this.userId = getIntent().getStringExtra("boomID");

        // Falls back to the "owner" extra when "boomID" is missing or empty.
        if (TextUtils.isEmpty(userId)) {
            userId = getIntent().getStringExtra("owner");
        }

        // With no id at all, the activity shows a toast and finishes before any view is bound or
        // any request is made.
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showToast("afid is null");
            finish();
            return;
        }

        trackVisit();
        rootLayout = findViewById(R.id.rl_root);
        backButton = (ImageView) findViewById(R.id.btn_back);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        moreButton = (ImageView) findViewById(R.id.ivMore);
        titleView8 = (TextView) findViewById(R.id.tvTitle);
        animView = (AnimView) findViewById(R.id.heat_animView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        appBarLayout = (AppBarLayout) findViewById(R.id.abl_show);
        topView = findViewById(R.id.rl_top);
        topBgImage = (ImageView) findViewById(R.id.iv_user_profile_top_bg);

        avatarBorderView = (CommonLottieView) findViewById(R.id.clv_avatar_border);
        avatarBorderView.setCanJust(true);

        liveStatusAnim = (LottieAnimationView) findViewById(R.id.iv_user_profile_live_status);
        liveStatusLayout = findViewById(R.id.ll_live_status);

        followButton = (TextView) findViewById(R.id.tv_follower);
        chartIcon = (ImageView) findViewById(R.id.iv_user_profile_chart_icon);

        editProfileButton = (TextView) findViewById(R.id.tv_edit_profile_btn);

        tryAgainLayout = findViewById(R.id.ll_try_again);
        tryAgainView = findViewById(R.id.tv_tryagain);
        vipHeaderView = findViewById(R.id.vip_header_view);
        // Tells the header whether this is the viewer's own avatar. Unlike isSelfProfile, this
        // comparison does not check that the session is authenticated.
        vipHeaderView.setAvatar(TextUtils.equals(userId, UserSessionManager.getInstance().getUserId()));
        tryAgainLayout.setVisibility(View.GONE);
        topBgImage.setOnClickListener(this);
        tryAgainView.setOnClickListener(this);
        // Hosts the play control bar in its container. commitAllowingStateLoss lets the
        // transaction go through even if state has already been saved.
        PlayCtrlBarFragment fragment = PlayCtrlBarFragment.newInstance(false);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_play_ctrl_bar, fragment, "PlayCtrlBarFragment")
                .commitAllowingStateLoss();
        // Must run after titleView8 and appBarLayout are found, because setupToolbar sets the
        // title's alpha and attaches its listener to the app bar.
        setupToolbar();

        // The root, share and more views stay hidden until a response arrives; setBlockedLayout
        // decides which of them to show.
        rootLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        // The request is asynchronous, and its results are delivered through the main thread after
        // this method has set up the rest of the screen.
        loadProfile();

        // Chooses the edit button for the viewer's own profile and the follow and chat buttons for
        // anyone else. setBlockedLayout(false) reapplies the same choice after each successful
        // load.
        if (isSelfProfile()) {
            editProfileButton.setVisibility(View.VISIBLE);
            editProfileButton.setOnClickListener(this);
            followButton.setVisibility(View.GONE);
            chartIcon.setVisibility(View.GONE);
        } else {
            editProfileButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            chartIcon.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(this);
            chartIcon.setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // These observers exist only on the viewer's own profile and follow this activity's
        // lifecycle. An edit end or a playlist sync reloads the profile. A new background file is
        // uploaded only while the session holds a user copy.
        if (isSelfProfile()) {
            LiveEventBus.get("notification_edit_profile_end", String.class)
                    .observe(
                            this,
                            newusername -> {
                                loadProfile();
                            });
            LiveEventBus.get("notification_sync_my_playlist", Col.class)
                    .observe(
                            this,
                            resource -> {
                                onPlaylistSynced(resource);
                            });
            LiveEventBus.get("notification_head_photo_change_bg_2", String.class)
                    .observe(
                            this,
                            outputFile -> {
                                if (UserSessionManager.getInstance().getUserCopy() != null)
                                    uploadBackground(outputFile);
                            });
        }
    }

    /**
     * Uploads a background image as a multipart form with "type" set to "bgp" and the file under
     * "file". A null path does nothing. Success posts "ok" on notification_edit_profile_end and
     * deletes the local file. Failure hides the loading view, deletes the file and posts an empty
     * string. The observer registered in onCreate reloads on either value.
     */
    public void uploadBackground(String file) {
        if (null == file) return;
        MultipartBody.Builder builder =
                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", "bgp");
        File uploadFile = new File(file);
        final RequestBody requestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        builder.addPart(
                MultipartBody.Part.createFormData("file", uploadFile.getName(), requestBody));
        ApiManager.getUploadApi()
                .avatarUploadHttpRequest2(
                        UserSessionManager.getInstance().getSessionId(), "bgp", builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<JsonObject>() {
                            @Override
                            protected void onDone(JsonObject data) {
                                // Returns without posting or deleting anything when the activity
                                // is already going away.
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                LiveEventBus.get("notification_edit_profile_end")
                                        .post("ok");
                                File f = new File(file);
                                if (f.isFile() && f.exists()) {
                                    f.delete();
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                setLoadingVisible(false);
                                File f = new File(file);
                                if (f.isFile() && f.exists()) {
                                    f.delete();
                                }
                                LiveEventBus.get("notification_edit_profile_end").post("");
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Adds the subscription to the disposables collection when that
                                // collection exists.
                                if (disposables != null) disposables.add(d);
                            }
                        });
    }

    /**
     * The synced playlist itself is not used; any sync simply reloads the whole profile.
     */
    private void onPlaylistSynced(Col col) {
        loadProfile();
    }

    /**
     * Both track-point methods pass straight to the adapter and do nothing before the first
     * successful load creates it.
     */
    public void setTrackPointPaused(boolean trackPaused) {
        if (mainAdapter != null) {
            mainAdapter.resetTrackView(trackPaused);
        }
    }

    public void setTrackPointEnabled(boolean enable) {
        if (mainAdapter != null) {
            mainAdapter.checkVisibility(enable);
        }
    }

    public String getProfileUserId() {
        return userId;
    }

    /**
     * True only when the session is authenticated and its user id equals the viewed id, so a
     * signed-out viewer never counts as the owner.
     */
    public boolean isSelfProfile() {
        return UserSessionManager.getInstance().isAuthenticated()
                && TextUtils.equals(UserSessionManager.getInstance().getUserId(), userId);
    }

    /**
     * One handler serves every clickable view. The quick-click guard drops a tap that comes too
     * soon after the previous one, for all of these buttons.
     */
    @Override
    public void onClick(View view) {
        if (CommonUtils.isQuickClick()) {
            return;
        }
        // Assigned only in the avatar case, which is the only case that reads it.
        long roomId;
        switch (view.getId()) {
            case R.id.iv_user_profile_top_bg:
                if (profileBean != null && profileBean.getUser() != null) {
                    // Others' backgrounds open the image preview. On the viewer's own profile,
                    // tapping the background opens the cover changer with the type string
                    // "changeCoverPhotoType_myProfileInfo_bg_2".
                    if (!isSelfProfile()) {
                        showBigImage(view);
                    } else {
                        OnlineChangeCoverActivityNew.start(
                                UserProfileActivity.this,
                                "changeCoverPhotoType_myProfileInfo_bg_2");
                    }
                }
                break;
            case R.id.tv_follower:
                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                // When the user is already followed, unfollowing goes through the confirmation
                // dialog. Otherwise the user is followed straight away, with a toast once the
                // cache reports following. A null cache makes the tap do nothing.
                if (followingCache != null) {
                    if (followingCache.isFollowing(userId)) {
                        showUnfollowDialog();
                        break;
                    }
                    followingCache.toggleFollowing(userId);
                    if (followingCache.isFollowing(userId))
                        ToastUtil.showToastByResId(R.string.profile_following);
                    updateFollowState(followingCache.isFollowing(userId), true);
                }
                break;
            case R.id.ivMore:
                if (isSelfProfile()) {
                    showMoreDialog();
                } else {
                    // Other users' more-menus need a helper and a loaded profile; without them the
                    // tap is ignored.
                    if (getHelper() == null || user == null || profileBean == null) {
                        return;
                    } else {
                        try {
                            ReportTracker.trackEvent("ACCOUNT_MORE_CLICK", userId);
                            // The report dialog is told whether the user is currently blocked. Its
                            // block action uses the same flag to choose between unblocking and
                            // blocking. Any exception raised while the dialog opens is swallowed.
                            CommentMoreDialog.showReportDialog(
                                    this,
                                    TextUtils.equals(profileBean.getIsBlocked(), "T"),
                                    userId,
                                    new CommentActionListener() {
                                        @Override
                                        public void onBlockAction(BaseTrackBean baseTrackBean) {
                                            // The dialog can outlive the activity, so both
                                            // callbacks stop when the context is no longer valid.
                                            if (ImageLoader.isContextInvalid(UserProfileActivity.this))
                                                return;
                                            if (profileBean != null && "T".equals(profileBean.getIsBlocked())) {
                                                unblockUserRequest();
                                            } else {
                                                blockUserRequest();
                                            }
                                        }

                                        @Override
                                        public void onReportAction(
                                                BaseTrackBean baseTrackBean, int reportType) {
                                            if (ImageLoader.isContextInvalid(UserProfileActivity.this))
                                                return;
                                            reportUserRequest(reportType);
                                        }
                                    });
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            case R.id.ivShare:
                // Sharing waits for a loaded user, because the share dialog is built from that
                // user.
                if (user != null) {
                    ShareDialogs.shareUserProfile(
                            this, getHelper(), user, isSelfProfile(), null, null);
                }
                break;
            case R.id.iv_user_profile_chart_icon:
                // Opens a chat built from the loaded user's id, names, sex and "_200_200." avatar,
                // with "ArtistsDetailActivity" passed as the source.
                if (user != null)
                    MessageChatDetailActivity.startChatWithSource(
                            this,
                            new ChatUser(
                                    user.getUid(),
                                    user.getUserName(),
                                    user.getName(),
                                    user.getSex(),
                                    user.getAvatar("_200_200.")),
                            "ArtistsDetailActivity");
                break;
            case R.id.btn_back:
                finish();
                break;
            // The retry button shown after a failed load simply runs the load again.
            case R.id.tv_tryagain:
                loadProfile();
                break;
            // Opens the same bubble-then-editor path as the more-menu's edit entry, staging career
            // and images in the session first.
            case R.id.tv_edit_profile_btn:
                BubbleBackgrounds.showBubble(
                        this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (profileBean != null && profileBean.getUser() != null) {
                                    User user = profileBean.getUser();
                                    UserSessionManager.getInstance()
                                            .setCareer(user.getCareer(), user.getCareerDesc());
                                    UserSessionManager.getInstance()
                                            .updateBackground(
                                                    user.getIconMagicUrl(),
                                                    user.getBgpMagicUrl(),
                                                    user.getBgpPicColor());
                                    startActivity(new Intent(UserProfileActivity.this, MyProfileEditActivity.class));
                                }
                            }
                        });
                break;
            // An avatar tap enters the live room when liveInfo reports isLive == 1; otherwise it
            // opens the avatar preview. For example, isLive 1 with roomId 42 joins room "42". A
            // null liveInfo counts as not live, and its roomId of 0 is never used.
            case R.id.vip_header_view:
                if (profileBean != null && profileBean.getUser() != null) {
                    boolean isLive = false;
                    LiveInfo liveInfo = profileBean.getLiveInfo();
                    if (liveInfo != null) {
                        isLive = profileBean.getLiveInfo().getIsLive() == 1;
                        roomId = profileBean.getLiveInfo().getRoomId();
                    } else {
                        roomId = 0;
                    }
                    if (isLive) {
                        try {
                            joinLiveRoom(roomId);
                        } catch (Exception ignored) {
                        }
                    } else {
                        showBigImage(view);
                    }
                }
                break;
        }
    }

    /**
     * Starts the live room screen from the current top activity with a list holding the single
     * room id as a string. The visit source is set to "LiveTab_Banner".
     */
    private void joinLiveRoom(long roomId) {
        ArrayList<String> enterIds = new ArrayList<>();
        enterIds.add(String.valueOf(roomId));
        EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
        otherParams.setVisitSource("LiveTab_Banner");
        LantaRenActivity.startRoomWithLaunchFlag(
                com.blankj.utilcode.util.ActivityUtils.getTopActivity(), enterIds, false, -1, false, 0, 0, true, otherParams);
    }


    /**
     * Detaches everything this screen registered: the offset listener, the adapter's track-point
     * data, the effect download listener, and any listener kept for the live profile background
     * URL.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is null when onCreate finished early, which is also the case where
        // appBarLayout was never found.
        if (mOnOffsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
        if (mainAdapter != null) {
            mainAdapter.clearTrackPointAllViewsData();
        }
        LivePreviewDownloader.getInstance().unregisterListener(effectCallback);
        effectCallback = null;
        if (profileBean != null
                && profileBean.getLiveInfo() != null
                && !TextUtils.isEmpty(profileBean.getLiveInfo().getProfileBackground()))
            LivePreviewDownloader.getInstance()
                    .removeListenerFor(profileBean.getLiveInfo().getProfileBackground());
    }

    /**
     * Recolours the header controls for the current skin. These casts require the follow button,
     * chat icon and edit button backgrounds to be GradientDrawables. The head gradient goes from
     * transparent, through a middle stop built by ColorGradient.withAlphaFraction from 0.4f and
     * bgColor1, to bgColor1.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();

        // Once updateFollowState has run, this is the followBackground field. The colours set here
        // remain until the next follow-state update replaces them.
        GradientDrawable followBg = (GradientDrawable) followButton.getBackground();
        GradientDrawable chartIconBg = (GradientDrawable) chartIcon.getBackground();

        chartIconBg.setColor(SkinAttribute.imgColor14);

        GradientDrawable background =
                (GradientDrawable)
                        getResources().getDrawable(R.drawable.user_profile_head_bottom_bg);
        background.setColors(
                new int[] {
                    Color.TRANSPARENT,
                    ColorGradient.withAlphaFraction(0.4f, SkinAttribute.bgColor1),
                    SkinAttribute.bgColor1
                });

        findViewById(R.id.v_head_bottom_gradient).setBackground(background);
        if (DeviceUtil.alwaysFalse()) {
            findViewById(R.id.v_head_bottom_gradient).getLayoutParams().height =
                    DensityUtil.dpToPx(this, 10);
            findViewById(R.id.v_head_top_gradient).setVisibility(View.GONE);
        }
        GradientDrawable editBg = (GradientDrawable) editProfileButton.getBackground();
        // Skin types other than 2 and 3 take the skin attribute colours. Types 2 and 3 share one
        // colour made from 0.2f and white for the follow, chat and edit backgrounds, and tint the
        // chat icon white.
        if (SkinFactory.getInstance().getSkinType() != 3 && SkinFactory.getInstance().getSkinType() != 2) {
            followBg.setColor(SkinAttribute.imgColor14);
            chartIconBg.setColor(SkinAttribute.imgColor14);
            chartIcon.setColorFilter(SkinAttribute.imgColor3_01, PorterDuff.Mode.SRC_ATOP);
            editBg.setStroke(
                    DensityUtil.dpToPx(UserProfileActivity.this, 1),
                    editProfileButton.getCurrentTextColor());
        } else {
            int color = ColorGradient.withAlphaFraction(0.2f, Color.WHITE);
            followBg.setColor(color);
            chartIconBg.setColor(color);
            editBg.setStroke(DensityUtil.dpToPx(UserProfileActivity.this, 1), color);
            chartIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        // Sets each recoloured drawable back on its view.
        followButton.setBackground(followBg);
        chartIcon.setBackground(chartIconBg);
        editProfileButton.setBackground(editBg);
    }

    /**
     * Shows the loading view and fetches the profile. Failure hides the loading view and shows the
     * try-again layout. Success builds the list groups, creates or refills the adapter, binds the
     * header, and sizes the top view.
     */
    public void loadProfile() {
        setLoadingVisible(true);
        ApiManager.getApi()
                .getUserProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<UserProfileBean>>() {
                            @Override
                            protected void onException(ResultException e) {
                                new StringBuilder()
                                        .append("onException: ")
                                        .append(e.getCode())
                                        .append("---")
                                        .append(e.getDesc());
                                // A response can arrive after the activity has gone, so the view
                                // updates are skipped when the context is invalid.
                                if (ImageLoader.isContextInvalid(UserProfileActivity.this))
                                    return;
                                setLoadingVisible(false);
                                setBlockedLayout(true);
                            }

                            @Override
                            protected void onDone(BaseResponse<UserProfileBean> response) {
                                if (ImageLoader.isContextInvalid(UserProfileActivity.this))
                                    return;
                                UserProfileBean data = response.data;
                                setLoadingVisible(false);
                                setBlockedLayout(false);
                                // The list always starts with a type 0 group carrying adCoins. A
                                // blocked user ("T") adds a type 4 group and stops the header from
                                // scrolling. Otherwise the header scrolls and exits until
                                // collapsed, and a type 2 group is added when there are gifts. For
                                // example: not blocked with three gifts gives [0, 2], blocked
                                // gives [0, 4], and no gifts gives just [0].
                                List<UserProfileGroup> profileGroups = new ArrayList<>();
                                UserProfileGroup userProfileGroup1 = new UserProfileGroup();
                                userProfileGroup1.setItemType(0);
                                userProfileGroup1.setAdCoins(data.getAdCoins());
                                profileGroups.add(userProfileGroup1);
                                if (TextUtils.equals(data.getIsBlocked(), "T")) {
                                    ((AppBarLayout.LayoutParams)
                                                    appBarLayout.getChildAt(0).getLayoutParams())
                                            .setScrollFlags(0);
                                    UserProfileGroup userProfileGroup2 = new UserProfileGroup();
                                    userProfileGroup2.setItemType(4);
                                    profileGroups.add(userProfileGroup2);
                                } else {
                                    ((AppBarLayout.LayoutParams)
                                                    appBarLayout.getChildAt(0).getLayoutParams())
                                            .setScrollFlags(
                                                    (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                                                            | AppBarLayout.LayoutParams
                                                            .SCROLL_FLAG_EXIT_UNTIL_COLLAPSED));
                                    if (data.getUserGiftInfo() != null
                                            && data.getUserGiftInfo().getGifts() != null
                                            && !data.getUserGiftInfo().getGifts().isEmpty()) {
                                        UserProfileGroup userProfileGroup = new UserProfileGroup();
                                        userProfileGroup.setUserGiftInfo(data.getUserGiftInfo());
                                        userProfileGroup.setItemType(2);
                                        profileGroups.add(userProfileGroup);
                                    }
                                }
                                // The first success creates the adapter, attaches a vertical
                                // layout manager and binds track points. Later reloads reuse the
                                // adapter through setData.
                                if (mainAdapter == null) {
                                    mainAdapter =
                                            new UserProfileMainAdapter(
                                                    UserProfileActivity.this, profileGroups, data);
                                    mainAdapter.setSourceEvtData(getSourceEvtData());
                                    recyclerView.setLayoutManager(
                                            new LinearLayoutManager(
                                                    UserProfileActivity.this,
                                                    LinearLayoutManager.VERTICAL,
                                                    false));
                                    recyclerView.setAdapter(mainAdapter);
                                    getTrackPoint().bind(recyclerView, mainAdapter, null, null);
                                } else {
                                    mainAdapter.setData(profileGroups, data);
                                }

                                // bindProfile runs after the adapter is set, so the header
                                // reflects the same response as the list.
                                bindProfile(data);
                                // The top view takes the height from getTopViewHeight, or half of
                                // it while trackPaused is set. For example, 300 px becomes 150 px.
                                int top = BubbleBackgrounds.getTopViewHeight(UserProfileActivity.this);
                                ViewGroup.LayoutParams params = topView.getLayoutParams();
                                if (!trackPaused) {
                                    params.height = top;
                                } else {
                                    params.height = top / 2;
                                }
                                topView.setLayoutParams(params);
                            }
                        });
    }

    /**
     * Called when the border animation fails to load; it hides the border view, and the throwable
     * is not inspected.
     */
    private void hideAvatarBorder(Throwable throwable) {
        avatarBorderView.setVisibility(View.GONE);
    }

    /**
     * Sets the live badge and avatar border from liveInfo, and triggers loadVehicleEffect whenever
     * liveInfo is present. When live, tiers above 2 loop the Lottie speaking animation and lower
     * tiers show a static icon. When not live, the badge is INVISIBLE, which keeps its space. An
     * empty border URL hides the border view.
     */
    private void bindAvatarBorder() {
        avatarBorderView.setFailureListener(throwable -> hideAvatarBorder(throwable));
        String avatarBorder = "";
        boolean isLive = false;
        if (profileBean != null && profileBean.getLiveInfo() != null) {
            isLive = profileBean.getLiveInfo().getIsLive() == 1;
            avatarBorder =
                    ItemCache.getInstance()
                            .getFullUrl(profileBean.getLiveInfo().getAvatarBorder());
            loadVehicleEffect();
        }
        if (isLive) {
            liveStatusLayout.setVisibility(View.VISIBLE);
            if (DevicePerformance.getPerformanceTier() > 2) {
                liveStatusAnim.setAnimation(R.raw.live_white_speaking);
                liveStatusAnim.setRepeatCount(LottieDrawable.INFINITE);
                liveStatusAnim.playAnimation();
            } else {
                Drawable liveIcon =
                        ContextCompat.getDrawable(
                                MusicApplication.getInstance(),
                                R.drawable.user_profile_live_status_icon);
                liveStatusAnim.setImageDrawable(liveIcon);
            }
        } else {
            liveStatusLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(avatarBorder)) {
            // With a border shown, the VIP views are set again with "F" in place of the response's
            // isVip value.
            vipHeaderView.setVipViews("F", user.getSubType(), "");
            avatarBorderView.setVisibility(View.VISIBLE);
            avatarBorderView.setAnimationFromUrl(avatarBorder);
            // The border animation is started here only on tier 1.
            if (DevicePerformance.getPerformanceTier() == 1) avatarBorderView.playAnimation();
        } else {
            avatarBorderView.setVisibility(View.GONE);
        }
    }

    /**
     * ViewStub.inflate works only once, so the inflated view is cached and later calls just toggle
     * it. Hidden means INVISIBLE, not GONE, so the layout does not shift.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingStub == null)
            loadingStub = (ViewStub) findViewById(R.id.loading_progressbar_stub);
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applyBlurOverlay(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True is passed only after a failed load. It hides every action, shows the root with the
     * try-again layout, hides the list and resets the avatar and background to defaults. False
     * shows the profile controls. A blocked user is drawn instead by the type 4 list item.
     */
    private void setBlockedLayout(boolean blocked) {
        if (blocked) {
            ((AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams())
                    .setScrollFlags(0);
            chartIcon.setVisibility(View.GONE);
            editProfileButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);

            rootLayout.setVisibility(View.VISIBLE);
            tryAgainLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            liveStatusLayout.setVisibility(View.INVISIBLE);
            avatarBorderView.setVisibility(View.GONE);
            vipHeaderView.loadAvatar("", R.drawable.icon_user_default);
            topBgImage.setImageResource(R.drawable.user_profile_default_icon);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            // The more button shows when there is no session user or the profile belongs to
            // someone else. On the viewer's own profile it is hidden, and the share button is
            // moved to the parent's end with a 20 dp end margin.
            if (UserSessionManager.getInstance().getUser() == null
                    || !TextUtils.equals(UserSessionManager.getInstance().getUserId(), userId)) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams parent =
                        (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                parent.addRule(RelativeLayout.ALIGN_PARENT_END);
                parent.setMarginEnd(DensityUtil.dpToPx(this, 20));
            }
            tryAgainLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Repeats onCreate's choice so that a successful reload after a failure restores the
            // right buttons.
            if (isSelfProfile()) {
                editProfileButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);
                chartIcon.setVisibility(View.GONE);
            } else {
                editProfileButton.setVisibility(View.GONE);
                followButton.setVisibility(View.VISIBLE);
                chartIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Plays a downloaded effect file in animView. It returns when the context is invalid or the
     * path is empty, and stops any effect already playing before the new one starts. The listener
     * hides the view when playback completes or fails; returning true from onVideoConfigReady lets
     * playback go ahead with the given config.
     */
    private void playEffectFile(String path) {
        if (ImageLoader.isContextInvalid(this) || TextUtils.isEmpty(path)) {
            return;
        }
        animView.setVisibility(View.VISIBLE);
        if (animView.isRunning()) {
            animView.stopPlay();
        }
        animView.setAnimListener(
                new IAnimListener() {
                    @Override
                    public boolean onVideoConfigReady(AnimConfig config) {
                        return true;
                    }

                    @Override
                    public void onVideoStart() {}

                    @Override
                    public void onVideoRender(int frameIndex, AnimConfig config) {}

                    @Override
                    public void onVideoComplete() {
                        if (animView != null) {
                            // Posting to animView moves the visibility change onto the view's
                            // thread, whatever thread raised the player callback.
                            animView.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            hideAnimOnComplete();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onVideoDestroy() {}

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        if (animView != null) {
                            animView.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            hideAnim();
                                        }
                                    });
                        }
                    }

                    private void hideAnim() {
                        if (animView != null) {
                            animView.setVisibility(View.GONE);
                        }
                    }

                    private void hideAnimOnComplete() {
                        if (animView != null) {
                            animView.setVisibility(View.GONE);
                        }
                    }
                });
        animView.startPlay(new File(path));
    }

    /**
     * Mirrors blockUserRequest: on success it sets "F", shows a toast and reloads. An exception
     * shows its description.
     */
    private void unblockUserRequest() {
        ApiManager.getApi()
                .removeBlock(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<CommonCode>() {
                            @Override
                            protected void onDone(CommonCode commonCode) {
                                if (commonCode.isSuccess()) {
                                    profileBean.setIsBlocked("F");
                                    ToastUtil.showToast(
                                            MusicApplication.getInstance()
                                                    .getResources()
                                                    .getString(R.string.unblocked));
                                    loadProfile();
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                ToastUtil.showToast(e.getDesc());
                            }
                        });
    }

    /**
     * Requests the vehicle effect at most once. Without a URL the effect view is hidden. A file
     * already in the cache plays immediately. Otherwise the URL is saved, effectCallback is
     * registered for it and the download starts, and the callback plays the file once the download
     * matches that URL.
     */
    public void loadVehicleEffect() {
        if (effectRequested) {
            return;
        }
        effectRequested = true;
        // profileBean must already be set; the only caller, bindAvatarBorder, calls this after
        // checking both the bean and its liveInfo.
        if (profileBean.getLiveInfo() == null
                || TextUtils.isEmpty(profileBean.getLiveInfo().getVehicleEffectUrl())) {
            animView.setVisibility(View.GONE);
        } else {
            String url = profileBean.getLiveInfo().getVehicleEffectUrl();
            String cachedFile = LivePreviewDownloader.getInstance().findCachedFile(url);
            if (TextUtils.isEmpty(cachedFile)) {
                vehicleEffectUrl = url;
                if (!TextUtils.isEmpty(vehicleEffectUrl)) {
                    LivePreviewDownloader.getInstance()
                            .registerListener(vehicleEffectUrl, effectCallback);
                    LivePreviewDownloader.getInstance().download(vehicleEffectUrl);
                }
            } else {
                playEffectFile(cachedFile);
            }
        }
    }
}
