/*
 * Shows the screen after a live room ends, with a host layout (stats or a ban notice) or a viewer
 * layout (a follow prompt or a ban notice), chosen from the RoomOwnerType and room object passed
 * in the Intent. The static starters stop the player singletons and pack the extras. onCreate
 * reads the extras and copies the host fields, and initView then builds the matching layout. For a
 * host who is not banned, the stats come from a LiveEndBean that was passed in or from one of two
 * API calls chosen by the video-room flag, with loading and error views from ViewStubs and a retry
 * on tap. Clicks go through onClick by view id, and the pageId/actionType pair set in initView is
 * reported from onUpdate while the activity is registered in WeakRefStack.
 */
package com.obrerel.ui.live.room.end;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.SplitText;
import com.obrerel.model.buzz.ShareLiveData;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.DrareLiaActivity;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.live.widget.LiveEndShareView;
import com.obrerel.ui.live.widget.LiveLevelDetailView;
import com.obrerel.ui.live.widget.LiveUserInfoCardView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.web.WebViewArticleActivity;
import com.obrerel.util.SplitTextSpanUtil;
import com.obrerel.util.SplitTextType;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.BitmapUtils2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.live.player.LivePlayerManager;
import app.player2.LivePlaybackManager;
import app.share.ShareDialogs;
import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveEndActivity extends TransBaseActivity implements View.OnClickListener, Updatable {

    /**
     * Keys for the extras written by the starters and read in onCreate; the visit-type and
     * video-room keys are inline literals and must match in both places.
     */
    private static final String ROOM_TYPE = "room_type";
    private static final String LIVE_END_BEAN = "live_end_bean";
    private static final String ROOM_OWNER_TYPE = "room_owner_type";
    private static final String VOICE_ROOM = "voice_room";

    private ImageView closeImage;

    /**
     * 加载框
     */
    private ViewStub loadingStub;

    /**
     * 错误框
     */
    private ViewStub errorStub;
    /**
     * Stub for the stats cards; inflateDataViews inflates it at most once and keeps the result in
     * normalDataView.
     */
    private ViewStub normalDataStub;
    private ViewStub specialDataStub;
    /**
     * Null until first shown; the two visibility setters use null to mean the stub is not inflated
     * yet.
     */
    private View loadingView;
    private View errorView;
    private View normalDataView;

    private ConstraintLayout contentLayout;
    private ImageView bgImage;
    /**
     * Receives the theme image load; either load callback removes it from contentLayout, leaving
     * bgImage as the visible background.
     */
    private ImageView bgReplaceImage;
    private ConstraintLayout ownerLayout;
    private ImageView headImage;
    private TextView nameText;
    /**
     * The five cards are assigned only by inflateDataViews, so they stay null until
     * showLiveEndInfo runs.
     */
    private LiveUserInfoCardView durationCard;
    private LiveUserInfoCardView audienceCard;
    private LiveUserInfoCardView followersCard;
    private LiveUserInfoCardView bStarsCard;
    private LiveUserInfoCardView popularityCard;
    private LiveLevelDetailView levelDetailView;
    private TextView tellFriendsText;
    private TextView commentText;
    private ConstraintLayout banLayout;
    private TextView banTipsText;
    private TextView guidelinesText;
    private ConstraintLayout watcherLayout;
    private ImageView watcherHeadImage;
    private TextView followText;
    private TextView backLiveText;
    private LiveEndShareView shareView;
    private TextView watcherNameText;
    private TextView watcherDescText;
    /**
     * Defaults to 0 when the extra is absent; in onClick, 0 routes the back-live button to the
     * main screen and any other value routes it to DrareLiaActivity.
     */
    private int visitType = 0;
    /**
     * The host fields start as empty strings so that the text setters and image URL building still
     * get a value when the room has no host info.
     */
    private String hostId = "";
    private String hostName = "";
    private String hostIconUrl = "";
    /**
     * Either passed in the Intent or filled by the stats request; while it is null, tell-friends
     * sharing in onClick does nothing.
     */
    private LiveEndBean liveEndBean;
    private LantaRenBean.LantaRen lantaRen;
    private RoomOwnerType roomOwnerType;
    private boolean isVideoRoom = false;
    /**
     * The same reference object is added to and removed from WeakRefStack, so each removal must
     * pass this field.
     */
    protected WeakReference selfRef = new WeakReference<>(this);
    /**
     * Set only on the large-screen path of the background load; otherwise it stays null when
     * handed to the share view.
     */
    private Bitmap blurBitmap;
    /**
     * Set by every branch of initView and reported in onUpdate; they stay 0 only if onCreate
     * finishes early.
     */
    private int pageId;  // 页面id
    private int actionType;   // 事件类型

    /**
     * Starts the end screen without a LiveEndBean, so a host who is not banned gets the stats over
     * the network. The player is released and playback reset before the Intent is built.
     */
    public static void startLiveEndActivity(Context context, RoomOwnerType roomOwnerType,
                                            LantaRenBean.LantaRen lantaRen, int visitType) {
        LivePlayerManager.getInstance().release();
        LivePlaybackManager.getInstance().reset();
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra(ROOM_OWNER_TYPE, roomOwnerType);
        intent.putExtra(VOICE_ROOM, lantaRen);
        intent.putExtra(ROOM_TYPE, 0);
        intent.putExtra("live_end_visit_type", visitType);
        context.startActivity(intent);
    }

    /**
     * Same as above but passes the stats bean, so requestLiveEndData shows it at once without a
     * request.
     */
    public static void startLiveEndActivityWithBean(Context context, RoomOwnerType roomOwnerType,
                                                    LantaRenBean.LantaRen lantaRen, LiveEndBean liveEndBean, int visitType) {
        LivePlayerManager.getInstance().release();
        LivePlaybackManager.getInstance().reset();
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra(ROOM_OWNER_TYPE, roomOwnerType);
        intent.putExtra(VOICE_ROOM, lantaRen);
        intent.putExtra(LIVE_END_BEAN, liveEndBean);
        intent.putExtra("live_end_visit_type", visitType);
        context.startActivity(intent);
    }

    /**
     * Also sets the video-room flag, which selects the video stats request and the video label and
     * action for the tell-friends button.
     */
    public static void startVideoRoomLiveEnd(Context context, RoomOwnerType roomOwnerType,
                                             LantaRenBean.LantaRen lantaRen, LiveEndBean liveEndBean, int visitType) {
        LivePlayerManager.getInstance().release();
        LivePlaybackManager.getInstance().reset();
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra(ROOM_OWNER_TYPE, roomOwnerType);
        intent.putExtra(VOICE_ROOM, lantaRen);
        intent.putExtra(LIVE_END_BEAN, liveEndBean);
        intent.putExtra("is_video_room", true);
        intent.putExtra("live_end_visit_type", visitType);
        context.startActivity(intent);
    }


    /**
     * Only ever turns not-following into following. Logged-out users get a login dialog, and if
     * the cache already reports the host as followed it returns with no UI change. The source tag
     * joins the room id and live number, so room 12 with live number 3 gives "live_12_3". After
     * the toggle the cache is read again: on success the button shows "followed" and stops being
     * clickable, otherwise it stays clickable.
     */
    private void refreshFollowState() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            DialogUtils2.showLoginDialogWithSource(this, 0);
            return;
        }
        String currentUID = UserSessionManager.getInstance().getUidIfLoggedIn();
        FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
        if (TextUtils.isEmpty(currentUID) || followingCache == null || lantaRen==null) {
            return;
        }
        String fid =  String.valueOf(hostId);
        if (followingCache.isFollowing(fid)) {
            return;
        }
        followingCache.toggleFollowingFrom(fid,"live_"+lantaRen.getRoomId()+"_"+lantaRen.getRoomLiveNumber());
        boolean isFollow = followingCache.isFollowing(fid);
        if (followText != null) {
            if (isFollow) {
                followText.setText(R.string.Live_room_end_followed);
                followText.setClickable(false);
            } else {
                followText.setText(R.string.Live_room_end_follow);
                followText.setClickable(true);
            }
            // Colour and background are applied in both outcomes.
            followText.setTextColor(getResources().getColor(R.color.color_121212));
            followText.setBackgroundResource(R.drawable.bg_live_dialog_ok);
        }

    }


    /**
     * 网络错误文案中的链接点击
     */
    private void onErrorLinkClick() {
        // Passed to SplitTextSpanUtil as the click handler of the middle span of the error
        // message.
        NavigationUtils.openSystemSettings(this);
    }


    /**
     * 网络损坏文案点击是触发
     */
    private void onErrorHintClick(View v) {
        // Forwards taps on the hint text to errorView, whose listener setErrorViewVisible sets to
        // onRetryClick, so tapping the text also retries.
        errorView.performClick();
    }

    /**
     * 网络损坏重试
     */
    private void onRetryClick(View view) {
        // Shows loading and hides the error view before the request, which refetches because
        // liveEndBean is still null on this path.
        errorView.setVisibility(View.INVISIBLE);
        setLoadingViewVisible(true);
        setErrorViewVisible(false);
        requestLiveEndData();
    }

    /**
     * Loads the room theme image into bgReplaceImage and the host avatar into the given head view.
     * Both load callbacks make bgImage visible and remove bgReplaceImage. Large screens get a
     * blurred copy (radius 20, scale 0.5, tinted with dialog_bg_color), and other screens get the
     * default drawable. Both callbacks return false, so Glide still handles the target as usual.
     */
    private void loadBackgroundAndAvatar(ImageView headImage) {
        // Appends the "_640_640." size suffix with ImageUrlUtils and then passes the result
        // through ItemCache.getApiUrl.
        String themeUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSizeSuffix(lantaRen.getThemePictureUrl(), "_640_640."));
        ImageLoader.setImageWithListener(bgReplaceImage, themeUrl, R.drawable.bg_live_create_room, new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Skips the view work when ImageLoader reports that the activity context is no
                // longer usable, for example after the screen has closed.
                if (ImageLoader.isContextInvalid(LiveEndActivity.this)) {
                    return false;
                }

                bgImage.setVisibility(View.VISIBLE);
                bgImage.setImageResource(R.drawable.bg_live_create_room);

                // ViewGroup.removeView ignores a view that is not a child, so a second removal is
                // a no-op.
                contentLayout.removeView(bgReplaceImage);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (ImageLoader.isContextInvalid(LiveEndActivity.this)) {
                    return false;
                }
                if (CommonUtils.isLargeScreenDevice()) {
                    blurBitmap = BitmapUtils2.blurBitmap(LiveEndActivity.this, resource, 20, 0.5f,
                            getResources().getColor(R.color.dialog_bg_color));
                    bgImage.setImageBitmap(blurBitmap);
                } else {
                    bgImage.setImageResource(R.drawable.bg_live_create_room);
                }

                bgImage.setVisibility(View.VISIBLE);

                contentLayout.removeView(bgReplaceImage);
                return false;
            }

        });

        // Avatar URL gets the "_120_120." suffix; a missing host icon leaves hostIconUrl empty.
        String iconUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSizeSuffix(hostIconUrl, "_120_120."));
        ImageLoader.setImageSized(headImage, iconUrl, R.drawable.icon_live_default_user_head, 0);
    }

    /**
     * Needs roomOwnerType, lantaRen, isVideoRoom and the host fields from onCreate. Only the host
     * branch without a ban assigns ownerLayout and starts the stats request; the request callbacks
     * check ownerLayout before showing data. ownerLayout itself becomes visible only in
     * showLiveEndInfo, while the ban and viewer layouts are shown here.
     */
    private void initView() {
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        errorStub = findViewById(R.id.error_layout_stub);
        contentLayout = findViewById(R.id.cl_content);
        bgImage = findViewById(R.id.iv_bg);
        bgReplaceImage = findViewById(R.id.iv_bg_replace);
        closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);

        normalDataStub = findViewById(R.id.show_data_view_stub_normal);
        specialDataStub = findViewById(R.id.show_data_view_stub_special);

        // Any other value, including null when the extra is missing, falls through to the viewer
        // branch.
        if (roomOwnerType == RoomOwnerType.VOICE_OWNER) {
            if (lantaRen.isBan()) {
                pageId = 11002;
                actionType = 5;
                WeakRefStack.getInstance().add(selfRef);
                banLayout = findViewById(R.id.cl_owner_ban);
                banLayout.setVisibility(View.VISIBLE);
                banTipsText = findViewById(R.id.tv_ban_tips);
                guidelinesText = findViewById(R.id.tv_guidelines);
                guidelinesText.setOnClickListener(this);
                banTipsText.setText(R.string.Live_host_end_ban);
                // The banned popup needs a live status other than 2, the video-banned flag and
                // non-null popup data.
                if (lantaRen.getLiveStatus() != 2) {
                    if (lantaRen.isRoomVideoBanned() && lantaRen.getBannedPopUpData() != null) {
                        LiveRoomEntryUtils.showBannedPopup(this, lantaRen.getBannedPopUpData());
                    }
                }

            } else {
                pageId = 11002;
                actionType = 4;
                WeakRefStack.getInstance().add(selfRef);
                ownerLayout = findViewById(R.id.cl_owner);

                headImage = findViewById(R.id.iv_head);
                nameText = findViewById(R.id.tv_name);
                tellFriendsText = findViewById(R.id.tv_tell_friends);
                tellFriendsText.setOnClickListener(this);
                // The same flag picks the click action for this button in onClick.
                if (isVideoRoom) {
                    tellFriendsText.setText(R.string.live_video_host_stats);
                } else {
                    tellFriendsText.setText(R.string.Live_host_end_tellfriend);
                }
                commentText = findViewById(R.id.tv_comment);
                levelDetailView = findViewById(R.id.ld_level_detail);
                findViewById(R.id.tv_view_detail).setOnClickListener(this);

                commentText.setText(R.string.Live_host_end_copy);

                loadBackgroundAndAvatar(headImage);
                nameText.setText(hostName);

                // Runs after tellFriendsText is assigned, because requestLiveEndData first
                // disables it.
                requestLiveEndData();
            }
        } else {
            //观众
            watcherLayout = findViewById(R.id.cl_watcher);
            watcherLayout.setVisibility(View.VISIBLE);
            watcherHeadImage = findViewById(R.id.iv_head_watcher);
            watcherNameText = findViewById(R.id.tv_name_watcher);
            followText = findViewById(R.id.tv_follow_watcher);
            watcherDescText = findViewById(R.id.tv_desc_watcher);
            backLiveText = findViewById(R.id.tv_back_live);
            backLiveText.setText(R.string.Live_room_end_back);
            backLiveText.setOnClickListener(this);

            // The ban check comes before the follow state, so a banned room hides the follow
            // button even when the host is not followed.
            if (lantaRen.isBan()) {
                pageId = 11002;
                actionType = 3;
                WeakRefStack.getInstance().add(selfRef);
                watcherDescText.setText(R.string.Live_room_end_followed_ban);
                followText.setVisibility(View.GONE);
            } else if (!lantaRen.isCollectHost()) {
                followText.setVisibility(View.VISIBLE);
                followText.setText(R.string.Live_room_end_follow);
                watcherDescText.setText(R.string.Live_room_end_follow_note);
                followText.setOnClickListener(this);
                pageId = 11002;
                actionType = 1;
                WeakRefStack.getInstance().add(selfRef);
            } else {
                followText.setVisibility(View.GONE);
                watcherDescText.setText(R.string.Live_room_end_followed_note);
                pageId = 11002;
                actionType = 2;
                WeakRefStack.getInstance().add(selfRef);
            }
            watcherNameText.setText(hostName);

            loadBackgroundAndAvatar(watcherHeadImage);
        }

    }

    /**
     * Inflates the stub once; later calls reuse normalDataView and only repeat the card lookups.
     */
    private void inflateDataViews(){
        if (normalDataView==null){
            normalDataView = normalDataStub.inflate();
        }

        durationCard=normalDataView.findViewById(R.id.luv_duration);
        audienceCard=normalDataView.findViewById(R.id.luv_audience);
        followersCard=normalDataView.findViewById(R.id.luv_followers);
        bStarsCard=normalDataView.findViewById(R.id.luv_b_stars);
        popularityCard=normalDataView.findViewById(R.id.luv_free_gift);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView's findViewById calls.
        setContentView(R.layout.activity_live_end);

        roomOwnerType = (RoomOwnerType) getIntent().getSerializableExtra(ROOM_OWNER_TYPE);
        lantaRen = (LantaRenBean.LantaRen) getIntent().getSerializableExtra(VOICE_ROOM);
        liveEndBean = (LiveEndBean) getIntent().getSerializableExtra(LIVE_END_BEAN);
        visitType = getIntent().getIntExtra("live_end_visit_type", 0);
        isVideoRoom = getIntent().getBooleanExtra("is_video_room", false);

        // Every layout path dereferences lantaRen, so without it the screen closes before
        // initView.
        if (lantaRen == null) {
            finish();
            return;
        }
        // Without host info the fields keep their empty defaults.
        if (lantaRen.getHostUserInfo() != null) {
            hostId = lantaRen.getHostUserInfo().getUserId();
            hostIconUrl = lantaRen.getHostUserInfo().getIconMagicUrl();
            hostName = lantaRen.getHostUserInfo().getNickName();
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes the registration added in initView.
        WeakRefStack.getInstance().remove(selfRef, false);
        super.onDestroy();
    }

    /**
     * Disables tell-friends until showLiveEndInfo enables it again. A bean that is already present
     * is shown at once. Otherwise one request is made, chosen by isVideoRoom: it is subscribed on
     * the io scheduler and its result is handled on the main thread.
     */
    private void requestLiveEndData() {
        tellFriendsText.setClickable(false);
        if (liveEndBean != null) {
            showLiveEndInfo();
            return;
        }

        setLoadingViewVisible(true);
        if (isVideoRoom) {
            ApiManager.getMainApi().closeVideoRoomDetail(lantaRen.getRoomId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is collected in disposables.
                            disposables.add(d);
                        }

                        @Override
                        protected void onDone(BaseResponse response) {
                            setLoadingViewVisible(false);
                            // A null response or null data hides the loading view without showing
                            // data or the error view. The data is cast to LiveEndBean.
                            if (response != null && response.data != null && ownerLayout != null) {
                                liveEndBean = (LiveEndBean) response.data;
                                showLiveEndInfo();
                            }
                        }

                        @Override
                        protected void onException(ResultException error) {
                            setLoadingViewVisible(false);
                            setErrorViewVisible(true);
                        }
                    });
        } else {
            ApiManager.getMainApi().getRoomDestroyResponse(lantaRen.getRoomId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        protected void onDone(BaseResponse response) {
                            setLoadingViewVisible(false);
                            if (response != null && response.data != null && ownerLayout != null) {
                                liveEndBean = (LiveEndBean) response.data;
                                showLiveEndInfo();
                            }
                        }

                        @Override
                        protected void onException(ResultException error) {
                            setLoadingViewVisible(false);
                            setErrorViewVisible(true);
                        }
                    });
        }

    }

    /**
     * Requires ownerLayout, tellFriendsText and liveEndBean to be non-null, which holds only on
     * the host path without a ban. Duration goes through setTimeData and the other four counts
     * through setData, each with its label.
     */
    private void showLiveEndInfo() {
        ownerLayout.setVisibility(View.VISIBLE);
        tellFriendsText.setClickable(true);
        inflateDataViews();
        durationCard.setTimeData(liveEndBean.getDuration(), getString(R.string.Live_host_end_duration));
        audienceCard.setData(liveEndBean.getWatchedUsers(), getString(R.string.Live_host_end_audience));
        followersCard.setData(liveEndBean.getNewFollowers(), getString(R.string.Live_host_end_newfollowers));
        bStarsCard.setData(liveEndBean.getRecvBStar(), getString(R.string.Live_host_end_bstars));
        popularityCard.setData(liveEndBean.getRoomHot(), getString(R.string.Live_host_end_popularity));
        if (levelDetailView != null) {
            levelDetailView.setData(liveEndBean);
        }
    }

    /**
     * 设置加载弹框
     */
    private void setLoadingViewVisible(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化网络错误界面
     */
    private void setupNetworkErrorView() {
        // Builds the error message from three strings: white header, clickable cyan centre and
        // white footer. Tapping the centre opens system settings through onErrorLinkClick.
        TextView tvMsg = errorView.findViewById(R.id.net_work_error_hint_tv);
        ImageView avatar = errorView.findViewById(R.id.header_briv);
        TextView name = errorView.findViewById(R.id.name_tv);

        ImageLoader.setImage(avatar, ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSizeSuffix(hostIconUrl, "_120_120.")), 0);
        name.setText(hostName);

        String header = MusicApplication.getInstance().getString(R.string.live_finish_net_work_error_hint_header);
        String center = MusicApplication.getInstance().getString(R.string.live_finish_net_work_error_hint_center);
        String footer = MusicApplication.getInstance().getString(R.string.live_finish_net_work_error_hint_footer);
        List<SplitText> mainBannerSplitTextList = new ArrayList<>();
        SplitText splitText1 = new SplitText();
        splitText1.text = header;
        splitText1.textColor = ContextCompat.getColor(MusicApplication.getInstance(), com.evvemex.csg.lv5.sdk.R.color.white);
        splitText1.type = SplitTextType.TYPE_NO_CLICK.type;
        mainBannerSplitTextList.add(splitText1);

        SplitText splitText2 = new SplitText();
        splitText2.text = center;
        splitText2.textColor = ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_00FFFF);
        splitText2.type = SplitTextType.TYPE_CLICK_LISTENER.type;
        mainBannerSplitTextList.add(splitText2);

        SplitText splitText3 = new SplitText();
        splitText3.text = footer;
        splitText3.textColor = ContextCompat.getColor(MusicApplication.getInstance(), com.evvemex.csg.lv5.sdk.R.color.white);
        splitText3.type = SplitTextType.TYPE_NO_CLICK.type;
        mainBannerSplitTextList.add(splitText3);

        SpannableStringBuilder splitTextLink = SplitTextSpanUtil.buildSplitText(mainBannerSplitTextList,
                this, this::onErrorLinkClick);

        // LinkMovementMethod is needed for the clickable span to get taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setText(splitTextLink);
        tvMsg.setOnClickListener(this::onErrorHintClick);
    }


    /**
     * 设置网络损坏弹框
     */
    private void setErrorViewVisible(boolean show) {
        // Inflation, skinning and message setup happen only on the first call; the retry listener
        // is set again on each show.
        if (errorView == null) {
            errorView = errorStub.inflate();
            SkinHelper.getInstance().applySkin(errorView);
            setupNetworkErrorView();
        }

        if (show) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(this::onRetryClick);
        } else {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds share data from the room. Host id is set only when host info exists, and the cover
     * falls back to "". The theme picture goes in with the "_640_640." suffix for the image and
     * unchanged for the note URL. The dialog is given shareView.
     */
    private void shareLive() {
        ShareLiveData liveShareData = new ShareLiveData();
        if (lantaRen.getHostUserInfo() != null) {
            liveShareData.setHostId(lantaRen.getHostUserInfo().getUserId());
        }
        liveShareData.setHostName(lantaRen.getHostName());
        liveShareData.setRoomName(lantaRen.getRoomName());
        liveShareData.setThemePictureUrl(lantaRen.getThemePictureUrl(), "_640_640.");
        liveShareData.setShareNoteUrl(lantaRen.getThemePictureUrl());
        liveShareData.setHostCover(lantaRen.getHostUserInfo() != null ? lantaRen.getHostUserInfo().getIconMagicUrl() : "");
        liveShareData.setDesc(lantaRen.getAnnouncement());
        liveShareData.setLiveShareType(0);
        ShareDialogs.showLiveEndShare(LiveEndActivity.this, getHelper(), liveShareData, null,shareView);

    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            WeakRefStack.getInstance().remove(selfRef, false);
            finish();
        } else if (v.getId() == R.id.tv_tell_friends) {
            // In a video room this opens a web page through WebManager, but only when room and
            // host info exist; the stats bean is not needed here.
            if (isVideoRoom) {
                if (lantaRen != null && lantaRen.getHostUserInfo() != null) {
                    SourceEvtData sourceEvtData = new SourceEvtData();
                    String url = ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1&type=video&version=1&visit_source=xxx#/hostDataDashboard";
                    WebManager.openUwncWebUrl(LiveEndActivity.this, url, sourceEvtData);
                }
            } else {
                // Sharing needs the stats bean. shareView is looked up and given a click listener
                // only the first time, and tapping it later shares again.
                if (liveEndBean != null) {
                    LiveEventTracker.getInstance().trackButtonClick(21031);
                    if (shareView == null) {
                        shareView = findViewById(R.id.lesv_share);
                        shareView.setOnClickListener(this::onClick);
                    }
                    shareView.setVisibility(View.VISIBLE);
                    shareView.setData(lantaRen, liveEndBean, blurBitmap);
                    // Deferred with post so shareLive runs after this click handling has made
                    // shareView visible and given it data.
                    shareView.post(() -> shareLive());
                }
            }
        } else if (v.getId() == R.id.tv_back_live) {
            LiveEventTracker.getInstance().trackButtonClick(21018);
            // A non-zero visitType returns to DrareLiaActivity. Zero asks the main screen to show
            // its live tab and starts the main activity.
            if (visitType != 0) {
                DrareLiaActivity.start(LiveEndActivity.this);
                WeakRefStack.getInstance().remove(selfRef, true);
            } else {
                LiveEventBus.get("event_main_show_live_tab").post(null);
                // The current top activity is the context used to start the main activity.
                PolicyLinkHelper.startMainActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
                WeakRefStack.getInstance().remove(selfRef, false);
            }
            finish();
        } else if (v.getId() == R.id.tv_guidelines) {
            LiveEventTracker.getInstance().trackButtonClick(21032);
            // Opens the guidelines article by its fixed id with comments enabled, then closes this
            // screen.
            Intent intent = new Intent().setClass(LiveEndActivity.this, WebViewArticleActivity.class);
            intent.putExtra("buzzID", String.valueOf(3803303));
            intent.putExtra("isSkipComment", false);
            startActivity(intent);
            WeakRefStack.getInstance().remove(selfRef, false);
            finish();
        } else if (v.getId() == R.id.tv_follow_watcher) {
            // The click is tracked before refreshFollowState, so it is logged even when the login
            // dialog appears.
            LiveEventTracker.getInstance().trackButtonClickWithParams(21017, EventParamsBuilder.create()
                    .setSource("roomEnd").put("to_afid", hostId)
                    .build("button_follow_click", 3));
            refreshFollowState();
        } else if (v.getId() == R.id.lesv_share) {
            shareLive();
        } else if (v.getId() == R.id.tv_view_detail) {
            // Opens the host task page from LiveWebViewPreloadManager with the current user id;
            // this screen stays open.
            String url = LiveWebViewPreloadManager.getInstance().getHostTaskUrl();
            Intent intent = new Intent(this, UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", url);
            intent.putExtra("live_user_id", UserSessionManager.getInstance().getUidIfLoggedIn());
            startActivity(intent);
        }
    }

    @Override
    public void onUpdate() {
        // Reports the page visit with the pageId and actionType chosen in initView.
        LiveEventTracker.getInstance().trackPageVisitByIds(pageId, actionType);
    }
}
