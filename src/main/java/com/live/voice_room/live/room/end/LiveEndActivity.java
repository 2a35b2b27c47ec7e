/*
 * Shows the summary screen after a live voice room ends, picking a host, banned-host or viewer
 * layout from the owner type and room passed in the launch intent. The static start methods
 * release the player, reset playback and pack the extras; onCreate reads them, closes at once when
 * no room is given, copies the host's id, avatar and nickname, then calls initViews to pick the
 * layout. For a host who is not banned, loadRoomEndData either binds a statistics bean passed in
 * the intent or fetches one, showing lazily inflated loading and retry views around the request.
 * Every layout branch registers a weak reference to this activity in WeakRefStack, and onUpdate
 * reports the page visit with the event id and type chosen in that branch.
 */
package com.live.voice_room.live.room.end;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.base.utils.ImageLoader;

import com.drarelia.common.bp_base.TransBaseActivity;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.common.lib_share.bean.ShareLiveData;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obrerel.model.SplitText;
import com.obrerel.util.SplitTextType;
import com.live.voice_room.live.DrareLiaActivity;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.live.voice_room.live.provide.RoomOwnerType;
import com.obrerel.ui.live.widget.LiveEndShareView;
import com.obrerel.ui.live.widget.LiveUserInfoCardView;

import app.share.ShareHandlerRegistry;

import app.player2.LivePlaybackManager;

import com.drarelia.common.lib_share.share.ShareUtils;


import app.live.player.LivePlayerManager;

import api.ApiObserver;
import com.drarelia.base.utils.ImageUrlHelper;

import api.ApiService;

import com.obrerel.util.NavigationUtils;
import com.drarelia.base.utils.BitmapUtils;
import com.obrerel.util.SplitTextSpanUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;

import user.FollowManager;
import user.LoginStateChecker;
import user.UserManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.obrerel.lib.util.ImageUrlUtils;

import io.reactivex.schedulers.Schedulers;

import androidx.core.content.ContextCompat;

/**
 * One onClick routes every button by view id; Updatable supplies onUpdate, which reports the page
 * visit.
 */
public class LiveEndActivity extends TransBaseActivity implements View.OnClickListener, Updatable {

    public ShareHandlerRegistry shareHelper;

    /**
     * Each stub is inflated at most once; its paired View field stays null until then and serves
     * as the guard, because a ViewStub cannot be inflated twice.
     */
    public ViewStub loadingStub;
    public View loadingView;
    public ViewStub errorStub;
    public View errorLayout;
    public ConstraintLayout contentLayout;
    public ImageView bgImage;
    /**
     * Receives the theme picture load and is removed from contentLayout once that load succeeds or
     * fails, leaving bgImage visible instead.
     */
    public ImageView bgReplaceImage;
    public ImageView closeImage;
    /**
     * The special stub is used when the host received B stars and the normal one otherwise;
     * bindEndData chooses between them.
     */
    public ViewStub specialStub;
    public View specialBStarsLayout;
    public ViewStub normalStub;
    public View normalLayout;
    public ConstraintLayout ownerLayout;
    public ImageView ownerHeadImage;
    public TextView ownerNameText;
    public TextView tellFriendsText;
    public TextView commentText;
    public ConstraintLayout watcherLayout;
    public ImageView watcherHeadImage;
    public TextView watcherNameText;
    public TextView followWatcherText;
    public TextView watcherDescText;
    public TextView backLiveText;
    public ConstraintLayout banOwnerLayout;
    public TextView banTipsText;
    public TextView guidelinesText;
    /**
     * Cards in the normal stub; the tt-prefixed cards below share the same ids but are looked up
     * in the special stub's layout.
     */
    public LiveUserInfoCardView durationView;
    public LiveUserInfoCardView audienceView;
    public LiveUserInfoCardView newFollowersView;
    public LiveUserInfoCardView popularityView;
    public LiveUserInfoCardView bStarsView;
    public LiveUserInfoCardView ttDurationView;
    public LiveUserInfoCardView ttAudienceView;
    public LiveUserInfoCardView ttNewFollowersView;
    public LiveUserInfoCardView ttPopularityView;
    public LiveEndShareView shareView;
    /**
     * Set in every initViews branch: the id is always 11002, and the type, from 1 to 5, records
     * which branch ran; onUpdate sends both.
     */
    public int endEventId;
    public int endEventType;

    /**
     * Added to WeakRefStack in each initViews branch and removed on close, back, guidelines and
     * destroy.
     */
    public WeakReference<Updatable> activityRef = new WeakReference<>(this);
    /**
     * Start empty, so a room without host info gives empty names and URLs rather than null.
     */
    public String hostUserId = "";
    public String hostAvatarUrl = "";
    public String hostNickName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);
        // These keys must match the ones written by the start methods; the end bean is absent when
        // launched through startLiveEnd, and visitType then falls back to 0 only if the extra is
        // missing.
        roomOwnerType = (RoomOwnerType) getIntent().getSerializableExtra("room_owner_type");
        room = (LantaRenBean.LantaRen) getIntent().getSerializableExtra("voice_room");
        endBean = (LiveEndBean) getIntent().getSerializableExtra("live_end_bean");
        visitType = getIntent().getIntExtra("live_end_visit_type", 0);

        // initViews and loadImages dereference room without checks, so the screen closes before
        // reaching them.
        if (room == null) {
            finish();
            return;
        }
        if (room.getHostUserInfo() != null) {
            hostUserId = room.getHostUserInfo().getUserId();
            hostAvatarUrl = room.getHostUserInfo().getIconMagicUrl();
            hostNickName = room.getHostUserInfo().getNickName();
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters from WeakRefStack, then destroys and drops the share handlers so
        // onActivityResult stops forwarding.
        WeakRefStack.getInstance().remove(activityRef, false);
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.destroyHandlers();
            shareHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Views shared by all cases are bound first; then exactly one setup runs: host not banned
     * (statistics and share), host banned (ban notice and guidelines link), or viewer (follow
     * prompt and back-to-live button).
     */
    public final void initViews() {
        loadingStub = (ViewStub) findViewById(R.id.loading_progressbar_stub);
        errorStub = (ViewStub) findViewById(R.id.error_layout_stub);
        contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        bgReplaceImage = (ImageView) findViewById(R.id.iv_bg_replace);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        normalStub = (ViewStub) findViewById(R.id.show_data_view_stub_normal);
        specialStub = (ViewStub) findViewById(R.id.show_data_view_stub_special);

        if (roomOwnerType == RoomOwnerType.VOICE_OWNER) {
            if (!room.isBan()) {
                endEventId = 11002;
                endEventType = 4;
                WeakRefStack.getInstance().add(activityRef);
                ownerLayout = (ConstraintLayout) findViewById(R.id.cl_owner);
                ownerHeadImage = (ImageView) findViewById(R.id.iv_head);
                ownerNameText = (TextView) findViewById(R.id.tv_name);
                tellFriendsText = findViewById(R.id.tv_tell_friends);
                // Sharing needs endBean; loadRoomEndData keeps this button unclickable until
                // bindEndData enables it.
                tellFriendsText.setOnClickListener(this);
                commentText = findViewById(R.id.tv_comment);
                commentText.setText(R.string.Live_host_end_copy);
                loadImages(ownerHeadImage);
                ownerNameText.setText(hostNickName);
                loadRoomEndData();
            } else {
                endEventId = 11002;
                endEventType = 5;
                WeakRefStack.getInstance().add(activityRef);
                // The banned-host branch loads neither images nor statistics, so bgReplaceImage
                // stays in place.
                banOwnerLayout = findViewById(R.id.cl_owner_ban);
                banOwnerLayout.setVisibility(View.VISIBLE);
                banTipsText = findViewById(R.id.tv_ban_tips);
                guidelinesText = findViewById(R.id.tv_guidelines);
                guidelinesText.setOnClickListener(this);
                banTipsText.setText(R.string.Live_host_end_ban);
            }
        } else {
            watcherLayout = (ConstraintLayout) findViewById(R.id.cl_watcher);
            watcherLayout.setVisibility(View.VISIBLE);
            watcherHeadImage = (ImageView) findViewById(R.id.iv_head_watcher);
            watcherNameText = (TextView) findViewById(R.id.tv_name_watcher);
            followWatcherText = (TextView) findViewById(R.id.tv_follow_watcher);
            watcherDescText = (TextView) findViewById(R.id.tv_desc_watcher);

            backLiveText = findViewById(R.id.tv_back_live);
            backLiveText.setText(R.string.Live_room_end_back);
            backLiveText.setOnClickListener(this);
            // A ban outranks follow state: a banned room whose host the viewer already follows
            // still gets type 3 and no follow button.
            if (room.isBan()) {
                endEventId = 11002;
                endEventType = 3;
                WeakRefStack.getInstance().add(activityRef);
                watcherDescText.setText(R.string.Live_room_end_followed_ban);
                followWatcherText.setVisibility(View.GONE);
            } else if (!room.isCollectHost()) {
                followWatcherText.setVisibility(View.VISIBLE);
                followWatcherText.setText(R.string.Live_room_end_follow);
                watcherDescText.setText(R.string.Live_room_end_follow_note);
                followWatcherText.setOnClickListener(this);
                endEventId = 11002;
                endEventType = 1;
                WeakRefStack.getInstance().add(activityRef);
            } else {
                followWatcherText.setVisibility(View.GONE);
                watcherDescText.setText(R.string.Live_room_end_followed_note);
                endEventId = 11002;
                endEventType = 2;
                WeakRefStack.getInstance().add(activityRef);
            }
            watcherNameText.setText(hostNickName);
            loadImages(watcherHeadImage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    public LiveEndBean endBean;
    public LantaRenBean.LantaRen room;
    public RoomOwnerType roomOwnerType;
    public Bitmap blurBitmap;
    public int visitType = 0;

    /**
     * Loads the room theme picture at the 640 size as the background and the host avatar at the
     * 120 size into the given head view, with default drawables as placeholders.
     */
    public final void loadImages(ImageView head) {
        String roomBackImage = ImageUrlHelper.get().buildUrl(ImageUrlUtils.appendSuffix(room.getThemePictureUrl(), "_640_640."));
        ImageLoader.load(bgReplaceImage, roomBackImage, R.drawable.bg_live_create_room, new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The callback can arrive after the activity is gone, so it returns without
                // touching any views.
                if (ImageLoader.isActivityDestroyed(LiveEndActivity.this)) {
                    return false;
                }
                // Only tablets get a blurred and dimmed copy of the picture; phones show the
                // default drawable, so blurBitmap stays null there and the share view later
                // receives null.
                if (DeviceUtils.isTablet()) {
                    // The blurred copy is dimmed with the dialog background colour.
                    blurBitmap = BitmapUtils.blurScaleBitmap(LiveEndActivity.this, resource, 20f, 0.5f, 0);
                    new Canvas(blurBitmap).drawColor(getResources().getColor(R.color.dialog_bg_color));
                    bgImage.setImageBitmap(blurBitmap);
                } else {
                    bgImage.setImageResource(R.drawable.bg_live_create_room);
                }
                bgImage.setVisibility(View.VISIBLE);
                // Both outcomes swap the placeholder view for bgImage, so the screen never keeps
                // both.
                contentLayout.removeView(bgReplaceImage);
                // Returning false leaves Glide free to deliver the result to its target as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (ImageLoader.isActivityDestroyed(LiveEndActivity.this)) {
                    return false;
                }
                bgImage.setVisibility(View.VISIBLE);
                bgImage.setImageResource(R.drawable.bg_live_create_room);
                contentLayout.removeView(bgReplaceImage);
                return false;
            }
        });
        ImageLoader.loadHead(head, ImageUrlHelper.get().buildUrl(ImageUrlUtils.appendSuffix(hostAvatarUrl, "_120_120.")), R.drawable.icon_live_default_user_head, 0);
    }

    /**
     * Inflates the normal stub on the first call; the card lookups repeat on every call, which is
     * harmless because they find the same views.
     */
    public final void initNormalCards() {
        if (normalLayout == null) {
            normalLayout = normalStub.inflate();
        }
        durationView = (LiveUserInfoCardView)normalLayout.findViewById(R.id.luv_duration);
        audienceView = (LiveUserInfoCardView)normalLayout.findViewById(R.id.luv_audience);
        newFollowersView = (LiveUserInfoCardView)normalLayout.findViewById(R.id.luv_followers);
        popularityView = (LiveUserInfoCardView)normalLayout.findViewById(R.id.luv_free_gift);
    }

    public final void initSpecialCards() {
        if (specialBStarsLayout == null) {
            specialBStarsLayout = specialStub.inflate();
        }
        ttDurationView = (LiveUserInfoCardView) specialBStarsLayout.findViewById(R.id.luv_duration);
        ttAudienceView = (LiveUserInfoCardView) specialBStarsLayout.findViewById(R.id.luv_audience);
        ttNewFollowersView = (LiveUserInfoCardView) specialBStarsLayout.findViewById(R.id.luv_followers);
        ttPopularityView = (LiveUserInfoCardView) specialBStarsLayout.findViewById(R.id.luv_free_gift);
        bStarsView = (LiveUserInfoCardView) specialBStarsLayout.findViewById(R.id.luv_b_stars);
    }

    /**
     * Requires the host layout from initViews, because tellFriendsText is used here and
     * ownerLayout is used by bindEndData.
     */
    public final void loadRoomEndData() {
        tellFriendsText.setClickable(false);
        // A bean passed through startLiveEndWithBean is bound directly and no request is made.
        if (endBean != null) {
            bindEndData();
            return;
        }
        showLoading(true);
        // The request runs on the io scheduler, and its callbacks come back on the main thread,
        // where views may be touched.
        ApiService.get().getRoomDestroyResponse(room.getRoomId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<LiveEndBean>>() {
            @Override
            public void onDone(BaseResponse<LiveEndBean> response) {
                showLoading(false);
                // A response without data only hides the loader: the host layout stays hidden and
                // sharing stays disabled.
                if (response != null && response.data != null && ownerLayout != null) {
                    endBean = response.data;
                    bindEndData();
                }
            }

            @Override
            public void onException(ResultException e) {
                showLoading(false);
                // The error view is the retry path; its click calls this method again.
                showErrorView(true);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the inherited helper object.
                helper.add(d);
            }
        });
    }

    /**
     * Precondition: endBean and ownerLayout are non-null, which both callers ensure before
     * calling.
     */
    public final void bindEndData() {
        ownerLayout.setVisibility(View.VISIBLE);
        tellFriendsText.setClickable(true);

        // Example: recvBStar 0 fills the four normal cards; recvBStar 12 fills the special stub's
        // five cards, with 12 on the B-star card.
        if (endBean.getRecvBStar() == 0) {
            initNormalCards();
            // The duration is narrowed with an int cast before display.
            durationView.setData((int)endBean.getDuration(), getString(R.string.Live_host_end_duration));
            audienceView.setData(endBean.getWatchedUsers(), getString(R.string.Live_host_end_audience));
            newFollowersView.setData(endBean.getNewFollowers(), getString(R.string.Live_host_end_newfollowers));
            popularityView.setData(endBean.getRoomHot(), getString(R.string.Live_host_end_popularity));
        } else {
            initSpecialCards();
            ttDurationView.setData((int)endBean.getDuration(), getString(R.string.Live_host_end_duration));
            ttAudienceView.setData(endBean.getWatchedUsers(), getString(R.string.Live_host_end_audience));
            ttNewFollowersView.setData(endBean.getNewFollowers(), getString(R.string.Live_host_end_newfollowers));
            ttPopularityView.setData(endBean.getRoomHot(), getString(R.string.Live_host_end_popularity));
            bStarsView.setData(endBean.getRecvBStar(), getString(R.string.Live_host_end_bstars));
        }
    }

    /**
     * Inflating on first use means even a hide call creates the loading view.
     */
    public final void showLoading(boolean b) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * The error layout is set up only once, when first inflated, so the avatar and hint text are
     * not rebuilt on later failures.
     */
    public final void showErrorView(boolean b) {
        if (errorLayout == null) {
            errorLayout = errorStub.inflate();
            initErrorView();
        }

        if (b) {
            errorLayout.setVisibility(View.VISIBLE);
            // Retry hides the error, shows the loader and requests the statistics again;
            // loadRoomEndData shows the loader a second time, which is harmless.
            errorLayout.setOnClickListener(v -> {
                errorLayout.setVisibility(View.INVISIBLE);
                showLoading(true);
                showErrorView(false);
                loadRoomEndData();
            });
        } else {
            errorLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The hint has three parts, and only the middle one is a link. It opens the system settings.
     */
    public final void initErrorView() {
        // Fills the error layout with the host's avatar and nickname and a three-part hint built
        // from string resources.
        TextView mTextTv = errorLayout.findViewById(R.id.net_work_error_hint_tv);
        ImageView userImage = errorLayout.findViewById(R.id.header_briv);
        TextView userName = errorLayout.findViewById(R.id.name_tv);
        ImageLoader.loadAvatar(userImage, ImageUrlHelper.get().buildUrl(ImageUrlUtils.appendSuffix(hostAvatarUrl, "_120_120.")), 0);
        userName.setText(hostNickName);
        String textMassageHeader = getString(R.string.live_finish_net_work_error_hint_header);
        String textMassageCenter = getString(R.string.live_finish_net_work_error_hint_center);
        String textMassageEnd = getString(R.string.live_finish_net_work_error_hint_footer);
        List<SplitText> splitTextList = new ArrayList<>();
        SplitText headerPart = new SplitText();
        headerPart.text = textMassageHeader;
        headerPart.textColor = ContextCompat.getColor(this, R.color.white);
        headerPart.type = SplitTextType.TYPE_NO_CLICK.type;
        splitTextList.add(headerPart);

        SplitText centerPart = new SplitText();
        centerPart.text = textMassageCenter;
        centerPart.textColor = ContextCompat.getColor(this, R.color.color_00FFFF);
        centerPart.type = SplitTextType.TYPE_CLICK_LISTENER.type;
        splitTextList.add(centerPart);

        SplitText endPart = new SplitText();
        endPart.text = textMassageEnd;
        endPart.textColor = ContextCompat.getColor(this, R.color.white);
        endPart.type = SplitTextType.TYPE_NO_CLICK.type;
        splitTextList.add(endPart);

        // The callback runs only for the part typed TYPE_CLICK_LISTENER, the center one.
        SpannableStringBuilder spannable = SplitTextSpanUtil.buildSplitText(splitTextList, LiveEndActivity.this, () -> {
            NavigationUtils.openSystemSettings(LiveEndActivity.this);
        });
        // LinkMovementMethod is needed for the clickable span to receive taps.
        mTextTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTextTv.setText(spannable);

        // A tap on the hint text forwards to the error layout's click, which retries the request.
        mTextTv.setOnClickListener(view -> errorLayout.performClick());
    }

    @Override
    public void onClick(View view) {
        // Leaving is possible only through these buttons, since onBackPressed does nothing.
        if (view.getId() == R.id.iv_close) {
            WeakRefStack.getInstance().remove(activityRef, false);
            finish();
        } else if (view.getId() == R.id.tv_tell_friends) {
            // Before the statistics are bound, sharing does nothing.
            if (endBean != null) {
                LiveEventTracker.getInstance().trackButtonClick(21031);
                // The share view is looked up once and wired to this listener, so tapping it
                // shares again.
                if (shareView == null) {
                    shareView = findViewById(R.id.lesv_share);
                    shareView.setOnClickListener(this);
                }
                shareView.setVisibility(View.VISIBLE);
                shareView.setData(room, endBean, blurBitmap);
                // Posting defers the share to a later main-thread message, after the view has been
                // made visible and given its data.
                shareView.post(this::shareRoom);
            }
        } else if (view.getId() == R.id.tv_back_live) {
            LiveEventTracker.getInstance().trackButtonClick(21018);
            // visitType other than 0 reopens DrareLiaActivity and keeps this listener enabled.
            // With 0 the listener is turned off before closing.
            if (visitType != 0) {
                DrareLiaActivity.start(LiveEndActivity.this);
                WeakRefStack.getInstance().remove(activityRef, true);
            } else {
                WeakRefStack.getInstance().remove(activityRef, false);
            }
            finish();
        } else if (view.getId() == R.id.tv_guidelines) {
            LiveEventTracker.getInstance().trackButtonClick(21032);
            WeakRefStack.getInstance().remove(activityRef, false);
            finish();
        } else if (view.getId() == R.id.tv_follow_watcher) {
            // The host id is sent with the click event as the to_afid parameter.
            HashMap<String,String> params = new HashMap<>();
            params.put("to_afid",hostUserId);
            LiveEventTracker.getInstance().trackButtonClickWithParams(21017,params);
            refreshFollowState();
        } else if(view.getId() == R.id.lesv_share) {
            shareRoom();
        }
    }

    /**
     * The share helper is created on first share, released and cleared in onDestroy.
     * onActivityResult only forwards to it while it exists.
     */
    public ShareHandlerRegistry getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHandlerRegistry();
            shareHelper.registerHandlers(this);
        }
        return shareHelper;
    }

    /**
     * Builds the share payload from the room, using the announcement as both description and
     * announcement, and passes the visible share view to ShareUtils.
     */
    public final void shareRoom() {
        ShareLiveData shareLiveData = new ShareLiveData();
        // The host id is set only when host info exists; the host name comes from the room itself.
        if (room.getHostUserInfo() != null) {
            shareLiveData.setHostId(room.getHostUserInfo().getUserId());
        }
        shareLiveData.setHostName(room.getHostName());
        shareLiveData.setRoomName(room.getRoomName());
        shareLiveData.setThemePictureUrl(room.getThemePictureUrl(), "_640_640.");
        shareLiveData.setDesc(room.getAnnouncement());
        shareLiveData.setAnnouncement(room.getAnnouncement());
        shareLiveData.setLiveShareType(0);
        // Called for its side effect: it creates and registers the share helper so
        // onActivityResult can forward share results.
        getShareHelper();
        ShareUtils.share(this, null, shareLiveData, null, shareView);

    }

    /**
     * Releases the player and resets playback before launching; with no end bean the host screen
     * fetches its statistics.
     */
    public static void startLiveEnd(Context context, RoomOwnerType roomOwnerType, LantaRenBean.LantaRen room, int visitType) {
        LivePlayerManager.getInstance().release();
        LivePlaybackManager.getInstance().reset();
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra("room_owner_type", roomOwnerType);
        intent.putExtra("voice_room", room);
        intent.putExtra("live_end_visit_type", visitType);
        context.startActivity(intent);
    }

    /**
     * Same as startLiveEnd but also passes the statistics bean, so the host screen binds it
     * without a request.
     */
    public static void startLiveEndWithBean(Context context, RoomOwnerType roomOwnerType, LantaRenBean.LantaRen room, LiveEndBean endBean, int visitType) {
        LivePlayerManager.getInstance().release();
        LivePlaybackManager.getInstance().reset();
        Intent intent = new Intent(context, LiveEndActivity.class);
        intent.putExtra("room_owner_type", roomOwnerType);
        intent.putExtra("voice_room", room);
        intent.putExtra("live_end_bean", endBean);
        intent.putExtra("live_end_visit_type", visitType);
        context.startActivity(intent);
    }

    /**
     * Returns silently when not logged in, when the token is empty, when there is no follow
     * manager or room, or when the host is already followed.
     */
    public final void refreshFollowState() {
        if (!LoginStateChecker.checkLogin()) {
            return ;
        }
        String token = UserManager.get().getToken();
        FollowManager followManager = UserManager.get().getFollowManager();
        if (!TextUtils.isEmpty(token) && followManager != null && room!=null) {
            String hostId = String.valueOf(hostUserId);
            if (followManager.isFollowed(hostId)) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Example: room id 123 with live number 4 gives the source string "live_123_4".
            builder.append("live_").append(room.getRoomId()).append("_").append(room.getRoomLiveNumber());
            followManager.follow(hostId, builder.toString());
            // The button text reflects whatever isFollowed reports right after the follow call:
            // "followed" and unclickable if true, otherwise "follow" and still clickable.
            boolean isFollowed = followManager.isFollowed(hostId);

            if (followWatcherText != null) {
                if (isFollowed) {
                    followWatcherText.setText(R.string.Live_room_end_followed);
                    followWatcherText.setClickable(false);
                } else {
                    followWatcherText.setText(R.string.Live_room_end_follow);
                    followWatcherText.setClickable(true);
                }
                // The color and background are applied in both cases.
                followWatcherText.setTextColor(getResources().getColor(R.color.color_121212));
                followWatcherText.setBackgroundResource(R.drawable.bg_live_dialog_ok);
            }
        }
    }

    /**
     * Sends the ids chosen in initViews; before any branch sets them, both fields are still 0.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(endEventId, endEventType);
    }
}
