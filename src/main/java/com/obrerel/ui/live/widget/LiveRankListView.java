/*
 * Displays one banner item in a live room and reacts to taps on it. setData stores the item in
 * rankData, hides every sub-layout, then shows one of them based on dataType: 0 or 3 is a rank
 * notice, 1 a gift record, 2 a mystery box, 4 luck, 5 or 7 a game and 6 VIP. It then fills that
 * layout from the item, loading images and Lottie effects by URL. The click handlers read the
 * stored item, log an event, and then switch to a recommended room, open a profile, launch a game
 * or open a web page. A room switch fetches room details on an IO thread and handles the result on
 * the main thread. It uses the delegate passed to setHost for the loading state and for request
 * disposal, and it is blocked while isPreview is set.
 */
package com.obrerel.ui.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.dialog.LiveWebViewBuoyOperationDialog;
import com.obrerel.ui.live.game.LiveGameLauncher;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.RoomDayRankKvBean;
import com.obrerel.ui.live.room.LiveRoomFragment;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.LiveRoomUtils;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import analyticsevent.EventParamsBuilder;
import app.image.ImageLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.live.state.LiveRoomState;
import analytics.LiveEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows one banner item at a time. Each setData call fully resets which sub-layout is visible, so
 * the same instance can be reused for successive items.
 */
public class LiveRankListView extends ConstraintLayout {

    private View bannerView;
    private ConstraintLayout rankLayout;

    private TextView contentText;
    private AppCompatImageView bottomImage;
    private AppCompatImageView crownImage;
    private AppCompatImageView starImage;
    private AppCompatImageView lightImage;
    private ShapeTextView checkButton;
    private ShapeableImageView commonImage;

    private ConstraintLayout giftRankLayout;

    private ImageView giftRankBgImage;
    private LottieAnimationView giftRankBgLottie;

    /**
     * Host delegate supplied through setHost. It may still be null when a click arrives, so every
     * use checks it first. It is used to toggle the loading state and to hold request
     * subscriptions.
     */
    private LantaRenDelegate roomDelegate;

    private ImageView giverImage;
    private CommonLottieView giverLottie;
    private ImageView receiverImage;
    private CommonLottieView receiverLottie;

    private TextView giftContentText;
    private TextView giftNameText;
    private TextView giftCountText;
    private LottieAnimationView giftLottie;
    private TextView giftCheekText;
    /**
     * Assigned at the start of every setData call, before the null check, so a null item still
     * updates it. While true, enterRecommendedRoom returns immediately.
     */
    private boolean isPreview;

    private LiveMysteryGiftTopFloatView mysteryView;

    private ConstraintLayout luckLayout;
    private ConstraintLayout gameLayout;
    private ConstraintLayout vipLayout;

    /**
     * The last non-null item passed to setData. A null item leaves the previous value in place,
     * and enterRecommendedRoom reads this field rather than the listener's captured argument.
     */
    private RoomDayRankKvBean rankData;

    public LiveRankListView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRankListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRankListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the shared constructor means all three constructors have bound child views
        // before any setData call.
        inflateLayout();
    }

    private void inflateLayout() {
        // Because this view is passed as the root, the layout is attached here. The returned view
        // is therefore this view, and the lookups in bindViews search the inflated children.
        bannerView = inflate(getContext(), R.layout.layout_live_list_banner, this);
        bindViews();
    }

    private void bindViews() {
        // common start
        rankLayout = bannerView.findViewById(R.id.cl_rank);
        contentText = bannerView.findViewById(R.id.tv_content);
        bottomImage = bannerView.findViewById(R.id.image_bottom);
        crownImage = bannerView.findViewById(R.id.iv_crown);
        starImage = bannerView.findViewById(R.id.image_star);
        lightImage = bannerView.findViewById(R.id.image_light);
        checkButton = bannerView.findViewById(R.id.tv_check);
        commonImage = bannerView.findViewById(R.id.image_common);
        // common end
        // gift rank start
        giftRankLayout = bannerView.findViewById(R.id.cl_gift_rank);
        giftRankBgImage = bannerView.findViewById(R.id.image_gift_rank_bg);
        giftRankBgLottie = bannerView.findViewById(R.id.lottie_gift_rank_bg);
        giverImage = bannerView.findViewById(R.id.image_giver);
        giverLottie = bannerView.findViewById(R.id.lottie_image_giver);
        giverLottie.setCanJust(true);
        receiverImage = bannerView.findViewById(R.id.image_receiver);
        receiverLottie = bannerView.findViewById(R.id.lottie_image_receiver);
        receiverLottie.setCanJust(true);
        giftContentText = bannerView.findViewById(R.id.tv_gift_content);
        giftNameText = bannerView.findViewById(R.id.tv_gift_name);
        giftCountText = bannerView.findViewById(R.id.tv_gift_count);
        giftLottie = bannerView.findViewById(R.id.lottie_image_gift);
        // Posting defers the check until the view is attached and its layout direction is
        // resolved. In a right-to-left layout the gift animation is then mirrored horizontally
        // with scaleX -1.
        giftLottie.post(() -> {
            if (giftLottie.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
                giftLottie.setScaleX(-1);
            }
        });
        giftCheekText = bannerView.findViewById(R.id.tv_gift_cheek);
        // gift rank end

        // luck
        luckLayout = bannerView.findViewById(R.id.cl_luck);
        // game
        gameLayout = bannerView.findViewById(R.id.cl_game);
        // vip
        vipLayout = bannerView.findViewById(R.id.cl_vip);

        // mystery box
        mysteryView = bannerView.findViewById(R.id.lm_mystery_view);
    }

    /**
     * Tap on the rank notice layout (dataType 0 or 3). It logs streamer type "2", matching the
     * impression type logged for the same layout in setData.
     */
    private void onCheckClick(RoomDayRankKvBean rankData, View view) {
        trackRankClick(rankData);
        trackStreamerClick("2");
        enterRecommendedRoom();
    }

    /**
     * Tap on the gift record layout (dataType 1). It logs streamer type "1", matching its
     * impression type.
     */
    private void onGiftRankClick(RoomDayRankKvBean rankData, View view) {
        trackRankClick(rankData);
        trackStreamerClick("1");
        enterRecommendedRoom();
    }

    /**
     * Tap on the mystery box view. Unlike the two handlers above, it logs no streamer-type event
     * before trying the room switch.
     */
    private void onMysteryClick(RoomDayRankKvBean rankData, View view) {
        trackRankClick(rankData);
        enterRecommendedRoom();
    }

    /**
     * Picks a target room and switches to it. The top room and host pair is used when both values
     * are non-zero; otherwise the link room and user pair is used; if neither pair is complete,
     * nothing happens. Example: top room 0, link room 3400, link user 7 gives room 3400 and host
     * 7.
     */
    private void enterRecommendedRoom() {
        if (isPreview) return;

        if (ObjectUtils.isNull(rankData)) {
            return;
        }

        Integer roomId = null;
        Integer sendId = null;
        if (rankData.getTopRoomId() != 0 && rankData.getTopHostId() != 0) {
            roomId = rankData.getTopRoomId();
            sendId = rankData.getTopHostId();
        } else if (rankData.getLinkRoomId() != 0 && rankData.getLinkUserId() != 0) {
            roomId = rankData.getLinkRoomId();
            sendId = rankData.getLinkUserId();
        }
        String androidEffectUrl = rankData.getAndroidEffectUrl();

        // The current room code string is later compared with String.valueOf of the chosen room
        // id. The switch only proceeds when a current code exists and differs, so tapping while
        // already in room 3400 does nothing.
        String oldRoomId = LiveRoomState.getInstance().getRoomCode();

        if (ObjectUtils.isNotEmpty(oldRoomId) && ObjectUtils.isNotNull(roomId)) {
            if (!oldRoomId.equals(String.valueOf(roomId))) {
                if (ObjectUtils.isNotNull(roomDelegate)) {
                    // Shows loading before the request. Every path through handleRoomDetail and
                    // onException hides it again.
                    roomDelegate.setLoadingVisible(true);
                }
                // roomId and sendId are reassigned above, so they cannot be captured by the
                // anonymous observer. These copies are assigned once and therefore can be
                // captured. sendId is set together with roomId, so both are non-null here.
                Integer recommendRoomId = roomId;
                Integer recommendHostId = sendId;
                // Fetches details of the target room. The third argument is a cache key built from
                // the room id and 0. Work runs on the IO scheduler and results arrive on the main
                // thread, where the views are touched.
                ApiManager.getMainApi().roomDetail(String.valueOf(roomId), "", LiveRoomUtils.buildCacheKey(String.valueOf(roomId), 0))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ApiObserver() {
                            @Override
                            protected void onDone(Object o) {
                                // The response object is cast to LantaRenBean before handling.
                                handleRoomDetail((LantaRenBean) o);
                            }

                            // Hides loading first. If the room's liveStatus is 1, the current room
                            // view is reset and the target room is started. For any other status,
                            // a missing data object or a null body, the target host's profile is
                            // opened instead.
                            protected void handleRoomDetail(LantaRenBean body) {
                                if (ObjectUtils.isNotNull(roomDelegate)) {
                                    roomDelegate.setLoadingVisible(false);
                                }
                                if (ObjectUtils.isNotNull(body)) {
                                    LantaRenBean.LantaRen roomData = body.getData();
                                    if (ObjectUtils.isNotNull(roomData)) {
                                        if (roomData.getLiveStatus() == 1) {
                                            // The room launcher takes a list of room ids. Here it
                                            // holds only the recommended room.
                                            ArrayList<String> roomIds = new ArrayList<>();
                                            roomIds.add(String.valueOf(recommendRoomId));
                                            Context context = LiveRankListView.this.getContext();
                                            // Entering the room requires the view to sit inside a
                                            // LantaRenActivity. In any other context a live room
                                            // result does nothing.
                                            if (context instanceof LantaRenActivity) {
                                                LantaRenActivity activity = (LantaRenActivity) context;
                                                // These parameters carry the visit source, the
                                                // item's Android effect URL and sender name into the
                                                // new room.
                                                EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
                                                otherParams.setVisitSource("Rank_Recommend");
                                                otherParams.setGiftPath(androidEffectUrl);
                                                otherParams.setSenderUserName(rankData.getSendUserName());
                                                // The red box form is flagged for items whose type
                                                // is 3, the same type that trackRankClick reports as
                                                // "boxClaim".
                                                otherParams.setRedBoxForm(rankData.getType() == 3);
                                                if (ObjectUtils.isNotNull(activity)) {
                                                    // Only the first fragment in the activity's manager
                                                    // is checked. If it is a LiveRoomFragment, its room
                                                    // view is reset before the new room starts.
                                                    List<Fragment> currentFragments = activity.getSupportFragmentManager().getFragments();
                                                    if (ObjectUtils.isNotEmpty(currentFragments)) {
                                                        Fragment fragment = currentFragments.get(0);
                                                        if (fragment instanceof LiveRoomFragment) {
                                                            ((LiveRoomFragment) fragment).resetRoomView();
                                                        }
                                                    }
                                                }
                                                SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
                                                // Starts the room through the activity, passing the
                                                // single-id list and the parameters built above. The
                                                // other arguments are fixed values.
                                                LantaRenActivity.startRoomWithLaunchFlag(activity, roomIds, false, -1, false, 0, 0, true, otherParams);
                                            }
                                        } else {
                                            openRoom(recommendHostId);
                                        }
                                    } else {
                                        openRoom(recommendHostId);
                                    }
                                } else {
                                    openRoom(recommendHostId);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                if (ObjectUtils.isNotNull(roomDelegate)) {
                                    CompositeDisposable disposable = roomDelegate.getDisposables();
                                    if (ObjectUtils.isNotNull(disposable)) {
                                        disposable.add(d);
                                    }
                                }
                            }

                            @Override
                            protected void onException(ResultException resultException) {
                                ToastUtil.showToast(resultException.getDesc());
                                if (ObjectUtils.isNotNull(roomDelegate)) {
                                    roomDelegate.setLoadingVisible(false);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Opens the user profile of the given id with the visit source "Other". It is the fallback
     * when the target room is not live or its details are missing.
     */
    private void openRoom(Integer sendId) {
        SourceEvtData sourceEvtData = new SourceEvtData();
        sourceEvtData.setVisitSource("Other");
        NavigationUtils.openUserProfile(getContext(), String.valueOf(sendId), "", sourceEvtData);
    }

    /**
     * For dataType 7, a web dialog with the item's game URL is shown inside the first fragment,
     * but only if that fragment is a LiveRoomFragment. This path requires the context to be a
     * LantaRenActivity. For other types, a game bean is built from the item's game fields and
     * launched, which requires a FragmentActivity context.
     */
    private void onGameClick(RoomDayRankKvBean rankData, View view) {
        trackRankClick(rankData);
        if (rankData.getDataType() == 7) {
            LantaRenActivity activity = (LantaRenActivity) getContext();
            if (activity != null) {
                List<Fragment> currentFragments = activity.getSupportFragmentManager().getFragments();
                if (ObjectUtils.isNotEmpty(currentFragments)) {
                    Fragment fragment = currentFragments.get(0);
                    if (fragment instanceof LiveRoomFragment) {
                        LiveWebViewBuoyOperationDialog.showInFragment(fragment, rankData.gameUrl);
                    }
                }
            }
        } else {
            LiveGameListItemBean bean = new LiveGameListItemBean();
            bean.setGameId(rankData.gameId);
            bean.setGameUrl(rankData.gameUrl);
            bean.setType(rankData.gameType);
            bean.setGameName(rankData.gameName);
            bean.setScreenDisplayType(rankData.gameScreenDisplayType);
            // An empty minimize icon URL falls back to the item's game icon URL.
            bean.setMinimizeIconUrl(TextUtils.isEmpty(rankData.gameMinimizeIconUrl) ? rankData.gameIcon : rankData.gameMinimizeIconUrl);
            LiveGameEvtParams params = new LiveGameEvtParams();
            // The event source for every game launched from this banner is "streamer".
            params.setEvtSource("streamer");
            bean.setLiveGameEvtParams(params);
            LiveGameLauncher.launchGame(bean, (FragmentActivity) getContext());
        }
    }

    /**
     * Tap on the VIP avatar. It opens the sender's profile, converting senderUserId to a string by
     * concatenation.
     */
    private void onVipAvatarClick(RoomDayRankKvBean rankData, View view) {
        trackRankClick(rankData);
        UserProfileActivity.launch(getContext(), rankData.senderUserId + "", new SourceEvtData());
    }

    /**
     * Tap on the VIP layout. It opens the web activity at the live center host's VIP page, built
     * by appending a fixed path and fixed query parameters to ApiHosts.liveCenterHost, and passes
     * along the current user id.
     */
    private void onVipClick(RoomDayRankKvBean rankData, View view) {
        trackRankClick(rankData);
        String url = ApiHosts.liveCenterHost
                + "other/vip/?"
                + "bp_wvt=1"
                + "&bp_noc=2";
        Intent intent = new Intent(getContext(), UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        intent.putExtra("live_user_id", LiveUserInfoManager.getCurrentUserId());
        getContext().startActivity(intent);
    }

    /**
     * Derives the event source in two passes. dataType 5, 4 or 2 gives "game", "lucky" or
     * "mystery". Then type 3 or 99 overrides it with "boxClaim" or "gift". Example: dataType 5
     * with type 99 gives "gift". Any other combination leaves the source null.
     */
    private void trackRankClick(RoomDayRankKvBean rankData) {
        int dataType = rankData.getDataType();
        String source = null;
        switch (dataType) {
            // game
            case 5:
                source = "game";
                break;
            // luck
            case 4:
                source = "lucky";
                break;
            // mystery
            case 2:
                source = "mystery";
                break;
        }
        switch (rankData.getType()) {
            case 3: {
                source = "boxClaim";
                break;
            }
            case 99: {
                source = "gift";
                break;
            }
        }
        // Room number comes from LiveRoomState.getRoomNumber here, while trackStreamerClick reads
        // it from the room object and only when that object exists.
        LiveEventTracker.getInstance().trackStreamerClick(EventParamsBuilder.create()
                .put("room_id", String.valueOf(LiveRoomState.getInstance().getRoomCode()))
                .put("room_number", String.valueOf(LiveRoomState.getInstance().getRoomNumber()))
                .setSource(source)
                .build("live_streamer_click", 3));
    }

    /**
     * Logs a streamer click with a string type ("1" gift, "2" rank in this file). room_id is
     * always added, and becomes "null" when there is no room code. room_number is added only when
     * a room object is present.
     */
    private void trackStreamerClick(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("streamer_type", type);
        params.put("room_id", String.valueOf(LiveRoomState.getInstance().getRoomCode()));
        if (ObjectUtils.isNotNull(LiveRoomState.getInstance().getRoom())) {
            params.put("room_number", String.valueOf(LiveRoomState.getInstance().getRoom().getRoomNumber()));
        }
        LiveEventTracker.getInstance().trackStreamerClick(params);
    }

    /**
     * Same source derivation as trackRankClick, but the result is sent as an impression event.
     * setData calls it once for every non-null item, whichever layout is shown.
     */
    private void trackRankImpression(RoomDayRankKvBean rankData) {
        int dataType = rankData.getDataType();
        String source = null;
        switch (dataType) {
            // game
            case 5:
                source = "game";
                break;
            // luck
            case 4:
                source = "lucky";
                break;
            // mystery
            case 2:
                source = "mystery";
                break;
        }
        switch (rankData.getType()) {
            case 3: {
                source = "boxClaim";
                break;
            }
            case 99: {
                source = "gift";
                break;
            }
        }
        LiveEventTracker.getInstance().trackStreamerImpress(EventParamsBuilder.create()
                .put("room_id", String.valueOf(LiveRoomState.getInstance().getRoomCode()))
                .put("room_number", String.valueOf(LiveRoomState.getInstance().getRoomNumber()))
                .setSource(source)
                .build("live_streamer_impress", 3));
    }

    /**
     * Impression counterpart of trackStreamerClick, using the same types and the same conditional
     * room_number.
     */
    private void trackStreamerImpression(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("streamer_type", type);
        params.put("room_id", String.valueOf(LiveRoomState.getInstance().getRoomCode()));
        if (ObjectUtils.isNotNull(LiveRoomState.getInstance().getRoom())) {
            params.put("room_number", String.valueOf(LiveRoomState.getInstance().getRoom().getRoomNumber()));
        }
        LiveEventTracker.getInstance().trackStreamerImpress(params);
    }

    @SuppressLint("DefaultLocale")
    public void setData(RoomDayRankKvBean rankData, boolean isPreview) {
        this.isPreview = isPreview;
        if (ObjectUtils.isNull(rankData)) {
            return;
        }
        this.rankData = rankData;
        int dataType = rankData.getDataType();
        String oldRoomId = LiveRoomState.getInstance().getRoomCode();
        // Hiding everything first keeps only one layout visible when the same view receives items
        // of different types in turn.
        rankLayout.setVisibility(GONE);
        giftRankLayout.setVisibility(GONE);
        mysteryView.setVisibility(GONE);
        luckLayout.setVisibility(GONE);
        gameLayout.setVisibility(GONE);
        vipLayout.setVisibility(GONE);
        // These three listeners are rebound on every call so they capture the current item, even
        // when their layouts stay hidden.
        rankLayout.setOnClickListener(v -> onCheckClick(rankData, v));
        giftRankLayout.setOnClickListener(v -> onGiftRankClick(rankData, v));
        mysteryView.setOnClickListener(v -> onMysteryClick(rankData, v));
        trackRankImpression(rankData);

        // Rank notice layout. The check button is hidden with INVISIBLE, which keeps its space,
        // when the current room is the item's link room or top room. Example: current code "1200",
        // top room 1200 hides it.
        if (dataType == 0 || dataType == 3) {
            rankLayout.setVisibility(VISIBLE);
            giftRankLayout.setVisibility(GONE);
            mysteryView.setVisibility(GONE);
            luckLayout.setVisibility(GONE);
            trackStreamerImpression("2");
            String nickName = rankData.getTopHostName();
            int hostId = rankData.getTopHostId();
            int roomId = rankData.getTopRoomId();
            int followId = rankData.getLinkRoomId();
            if (ObjectUtils.isNotEmpty(oldRoomId)) {
                if (oldRoomId.equals(String.valueOf(followId)) || oldRoomId.equals(String.valueOf(roomId))) {
                    checkButton.setVisibility(View.INVISIBLE);
                } else {
                    checkButton.setVisibility(View.VISIBLE);
                }
            } else {
                checkButton.setVisibility(View.VISIBLE);
            }
            // An item with a host name and a non-zero host id gets the fixed crown, star and light
            // styling and fixed colors. Otherwise the decorations are hidden and a server-provided
            // background, button text and colors are used.
            if (ObjectUtils.isNotEmpty(nickName) && hostId != 0) {
                bottomImage.setVisibility(View.VISIBLE);
                crownImage.setVisibility(View.VISIBLE);
                starImage.setVisibility(View.VISIBLE);
                lightImage.setVisibility(View.VISIBLE);
                commonImage.setVisibility(View.INVISIBLE);
                checkButton.setText("Check");
                checkButton.setTextColor(getResources().getColor(R.color.color_F46B45));
                checkButton.setBackgroundColor(getResources().getColor(R.color.color_ffffffff));
                contentText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                if (dataType == 0) {
                    // dataType 0 fills a string resource with the host name. dataType 3 shows the
                    // item's own message.
                    contentText.setText(getResources().getString(R.string.Live_room_leaderborad_notice_note, nickName));
                } else {
                    contentText.setText(rankData.getMsg());
                }
            } else {
                bottomImage.setVisibility(View.INVISIBLE);
                crownImage.setVisibility(View.INVISIBLE);
                starImage.setVisibility(View.INVISIBLE);
                lightImage.setVisibility(View.INVISIBLE);
                commonImage.setVisibility(View.VISIBLE);

                String bgUrl = rankData.getBackgroundUrl();
                // Background URLs pass through getApiUrl, while avatar and Lottie URLs below pass
                // through getFullUrl.
                ImageLoader.setImage(commonImage, ItemCache.getInstance().getApiUrl(bgUrl), 0);
                checkButton.setText(rankData.getBtnText());
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
                // these three item fields must hold valid color strings on this path.
                checkButton.setTextColor(Color.parseColor(rankData.getBtnTextColor()));
                checkButton.setBackgroundColor(Color.parseColor(rankData.getBtnColor()));

                contentText.setTextColor(Color.parseColor(rankData.getMsgColor()));
                contentText.setText(rankData.getMsg());
            }
            // Selecting the text view lets it scroll as a marquee when its layout uses marquee
            // ellipsizing.
            contentText.setSelected(true);

        } else if (dataType == 1) {
            rankLayout.setVisibility(GONE);
            giftRankLayout.setVisibility(VISIBLE);
            mysteryView.setVisibility(GONE);
            luckLayout.setVisibility(GONE);
            trackStreamerImpression("1");
            // In the gift record layout, the check text is hidden (INVISIBLE) only when the
            // current room is the item's link room.
            int roomId = rankData.getLinkRoomId();
            if (ObjectUtils.isNotEmpty(oldRoomId)) {
                if (oldRoomId.equals(String.valueOf(roomId))) {
                    giftCheekText.setVisibility(View.INVISIBLE);
                } else {
                    giftCheekText.setVisibility(View.VISIBLE);
                }
            } else {
                giftCheekText.setVisibility(View.VISIBLE);
            }
            String bgUrl = rankData.getBackgroundUrl();
            ImageLoader.setImage(giftRankBgImage, ItemCache.getInstance().getApiUrl(bgUrl), 0);
            String sentUserAvatar = ItemCache.getInstance().getFullUrl(rankData.getSentUserAvatar());
            ImageLoader.setImage(giverImage, sentUserAvatar, R.drawable.icon_live_seat_default_user_head);
            String recvUserAvatar = ItemCache.getInstance().getFullUrl(rankData.getRecvUserAvatar());
            ImageLoader.setImage(receiverImage, recvUserAvatar, R.drawable.icon_live_seat_default_user_head);
            // rank bg
            String rankBgLottie = rankData.getLightEffect();
            // Light effect. Any running animation is paused before the new URL is loaded. Debug
            // builds loop the animation; other builds show the frame at progress 0.5 without
            // playing.
            if (ObjectUtils.isNotEmpty(rankBgLottie)) {
                giftRankBgLottie.setVisibility(VISIBLE);
                giftRankBgLottie.setFailureListener(LiveRankListView::onRankLightError);
                if (giftRankBgLottie.isAnimating()) {
                    giftRankBgLottie.pauseAnimation();
                }
                giftRankBgLottie.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(rankBgLottie));
                if (AppConfig.isDebug) {
                    giftRankBgLottie.setRepeatCount(LottieDrawable.INFINITE);
                    giftRankBgLottie.playAnimation();
                } else {
                    giftRankBgLottie.setProgress(0.5f);
                }
            } else {
                giftRankBgLottie.setVisibility(GONE);
            }

            // giverLottie
            String giverFrameUrl = rankData.getSendAvatarFrame();
            if (ObjectUtils.isNotEmpty(giverFrameUrl)) {
                giverLottie.setVisibility(VISIBLE);
                giverLottie.setFailureListener(LiveRankListView::onGiverFrameError);
                if (giverLottie.isAnimating()) {
                    giverLottie.pauseAnimation();
                }
                giverLottie.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(giverFrameUrl));
                if (AppConfig.isDebug) {
                    giverLottie.setRepeatCount(LottieDrawable.INFINITE);
                    giverLottie.playAnimation();
                }
            } else {
                giverLottie.setVisibility(GONE);
            }

            // receiverLottie
            String receiverFrameUrl = rankData.getRecvAvatarFrame();
            if (ObjectUtils.isNotEmpty(receiverFrameUrl)) {
                receiverLottie.setVisibility(VISIBLE);
                receiverLottie.setFailureListener(LiveRankListView::onRecvFrameError);
                if (receiverLottie.isAnimating()) {
                    receiverLottie.pauseAnimation();
                }
                receiverLottie.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(receiverFrameUrl));
                if (AppConfig.isDebug) {
                    receiverLottie.setRepeatCount(LottieDrawable.INFINITE);
                    receiverLottie.playAnimation();
                }
            } else {
                receiverLottie.setVisibility(GONE);
            }

            // giftLottie
            String giftLottieUrl = rankData.getGiftEffect();
            if (ObjectUtils.isNotEmpty(giftLottieUrl)) {
                giftLottie.setVisibility(VISIBLE);
                giftLottie.setFailureListener(LiveRankListView::onGiftLottieError);
                if (giftLottie.isAnimating()) {
                    giftLottie.pauseAnimation();
                }
                giftLottie.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(giftLottieUrl));
                if (AppConfig.isDebug) {
                    giftLottie.setRepeatCount(LottieDrawable.INFINITE);
                    giftLottie.playAnimation();
                }
            } else {
                giftLottie.setVisibility(GONE);
            }

            giftNameText.setText(rankData.getGiftName());
            // The gift count is shown with an "x" prefix, for example 12 becomes "x12".
            giftCountText.setText(String.format("x%d", rankData.getGiftNum()));
            giftCountText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
            String sendUserName = rankData.getSendUserName();
            String recvUserName = rankData.getRecvUserName();
            // Null or empty names become "" so the span ranges below stay within the text.
            sendUserName = ObjectUtils.isEmpty(sendUserName) ? "" : sendUserName;
            recvUserName = ObjectUtils.isEmpty(recvUserName) ? "" : recvUserName;
            // Example: sender "Ann" and receiver "Bo" give "Ann sent Bo" (length 11). The first
            // span covers 0–3, the receiver span covers 9–11, and the " sent " part covers 3–9 in
            // a different color.
            String content = sendUserName + " sent " + recvUserName;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FAFF00")), 0, sendUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FAFF00")), content.length() - recvUserName.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), sendUserName.length(), content.length() - recvUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            giftContentText.setText(spannableString);
            giftContentText.setSelected(true);
        } else if (dataType == 2) {
            rankLayout.setVisibility(GONE);
            giftRankLayout.setVisibility(GONE);
            mysteryView.setVisibility(VISIBLE);
            luckLayout.setVisibility(GONE);
            // The mystery box view fills itself from the item.
            mysteryView.setData(rankData);
        } else if (dataType == 4) {
            luckLayout.setVisibility(VISIBLE);
            setLuckData(rankData);
        } else if (dataType == 5 || dataType == 7) {
            gameLayout.setVisibility(VISIBLE);
            setGameData(rankData);
        } else if (dataType == 6) {
            vipLayout.setVisibility(VISIBLE);
            setVipData(rankData);
        }
    }

    /**
     * Fills the game layout. Child views are looked up on each call rather than cached in fields.
     * Text fields are set only when the item supplies a value, so an empty value leaves the text
     * already shown.
     */
    private void setGameData(RoomDayRankKvBean rankData) {
        if (rankData == null) return;
        AppCompatImageView ivGameBg = gameLayout.findViewById(R.id.iv_game_bg);
        LottieAnimationView lottieGameBg = gameLayout.findViewById(R.id.lottie_game_bg);
        ShapeableImageView ivUserPortrait = gameLayout.findViewById(R.id.iv_user_portrait);
        LottieAnimationView lottieGameUserPortrait = gameLayout.findViewById(R.id.lottie_game_user_portrait);
        TextView tvGameGiver = gameLayout.findViewById(R.id.tv_game_giver);
        TextView tvGameReceiver = gameLayout.findViewById(R.id.tv_game_receiver);
        TextView tvGameResult = gameLayout.findViewById(R.id.tv_game_result);
        ImageView ivGameGift = gameLayout.findViewById(R.id.iv_game_gift);
        LottieAnimationView lottieGameGift = gameLayout.findViewById(R.id.lottie_game_gift);
        TextView tvSend = gameLayout.findViewById(R.id.tv_send);
        TextView tvGiftCheek = gameLayout.findViewById(R.id.tv_gift_cheek);
        if (!TextUtils.isEmpty(rankData.getBtnText())) {
            tvGiftCheek.setText(rankData.getBtnText());
        }
        // The button listener is rebound each time so it uses this item. onGameClick then branches
        // on dataType 7.
        tvGiftCheek.setOnClickListener(v -> onGameClick(rankData, v));
        // Posted so the layout direction is resolved before deciding whether to mirror the gift
        // and background Lottie views.
        lottieGameGift.post(() -> {
            mirrorGameLottie(lottieGameGift, lottieGameBg);
        });

        if (!TextUtils.isEmpty(rankData.winDesc)) {
            tvSend.setText(rankData.winDesc + " ");
        }
        if (!TextUtils.isEmpty(rankData.rewardDesc)) {
            tvGameResult.setText(rankData.rewardDesc);
            tvGameResult.setSelected(true);
        }

        // For dataType 7 the coin line is hidden. For dataType 5 it shows winCoins followed by a
        // space.
        if (rankData.getDataType() == 7) {
            tvGameReceiver.setVisibility(GONE);
        } else {
            tvGameReceiver.setVisibility(VISIBLE);
            tvGameReceiver.setText(rankData.winCoins + " ");
        }

        String sendUserName = rankData.getSendUserName();
        sendUserName = ObjectUtils.isEmpty(sendUserName) ? "" : sendUserName;
        tvGameGiver.setText(sendUserName);

        String gameBgUrl = rankData.getBackgroundUrl();
        ImageLoader.setImage(ivGameBg, ItemCache.getInstance().getApiUrl(gameBgUrl), 0);

        String gameLightUrl = rankData.getLightEffect();
        if (ObjectUtils.isNotEmpty(gameLightUrl)) {
            lottieGameBg.setVisibility(VISIBLE);
            lottieGameBg.setFailureListener(LiveRankListView::onGameLightError);
            if (lottieGameBg.isAnimating()) {
                lottieGameBg.pauseAnimation();
            }
            lottieGameBg.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(gameLightUrl));
            if (AppConfig.isDebug) {
                lottieGameBg.setRepeatCount(LottieDrawable.INFINITE);
                lottieGameBg.playAnimation();
            } else {
                // Outside debug, the background effect is held at progress 0.5 as a still frame
                // instead of playing.
                lottieGameBg.setProgress(0.5f);
            }
        } else {
            lottieGameBg.setVisibility(GONE);
        }

        // The avatar path gets the "_80_80." size suffix before being turned into a full URL, with
        // a default head image as placeholder.
        String userPortraitUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(rankData.getSentUserAvatar(), "_80_80."));
        ImageLoader.setImage(ivUserPortrait, userPortraitUrl, R.drawable.icon_live_seat_default_user_head);

        String gameUserPortraitUrl = rankData.getSendAvatarFrame();
        if (ObjectUtils.isNotEmpty(gameUserPortraitUrl)) {
            lottieGameUserPortrait.setVisibility(VISIBLE);
            lottieGameUserPortrait.setFailureListener(LiveRankListView::onGameAvatarFrameError);
            if (lottieGameUserPortrait.isAnimating()) {
                lottieGameUserPortrait.pauseAnimation();
            }
            lottieGameUserPortrait.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(gameUserPortraitUrl));
            if (AppConfig.isDebug) {
                lottieGameUserPortrait.setRepeatCount(LottieDrawable.INFINITE);
                lottieGameUserPortrait.playAnimation();
            }
        } else {
            // INVISIBLE rather than GONE keeps the frame's space, so the avatar's position does
            // not shift when there is no frame.
            lottieGameUserPortrait.setVisibility(INVISIBLE);
        }

        String gameEffectUrl = rankData.gameFrameEffect;
        // This block has no else branch: an empty frame effect URL leaves the gift Lottie's
        // visibility and content as the previous item left them.
        if (ObjectUtils.isNotEmpty(gameEffectUrl)) {
            lottieGameGift.setVisibility(VISIBLE);
            lottieGameGift.setFailureListener(LiveRankListView::onGameEffectError);
            if (lottieGameGift.isAnimating()) {
                lottieGameGift.pauseAnimation();
            }
            lottieGameGift.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(gameEffectUrl));
            if (AppConfig.isDebug) {
                lottieGameGift.setRepeatCount(LottieDrawable.INFINITE);
                lottieGameGift.playAnimation();
            } else {
                lottieGameGift.setProgress(0.5f);
            }
        }

        // The game icon is always shown, with a gift placeholder image when it fails to load.
        ivGameGift.setVisibility(VISIBLE);
        String gameIcon = rankData.gameIcon;
        ImageLoader.setImage(ivGameGift, ItemCache.getInstance().getApiUrl(gameIcon), R.drawable.icon_live_gifts_place);
    }

    /**
     * Fills the luck layout in the same pattern as setGameData. The receiver text is
     * luckyBcoinCount formatted by LiveRoomUtils.formatCount plus a trailing space.
     */
    private void setLuckData(RoomDayRankKvBean rankData) {
        if (rankData == null) return;
        AppCompatImageView ivLuckBg = luckLayout.findViewById(R.id.iv_luck_bg);
        LottieAnimationView lottieLuckBg = luckLayout.findViewById(R.id.lottie_luck_bg);
        ShapeableImageView ivUserPortrait = luckLayout.findViewById(R.id.iv_user_portrait);
        LottieAnimationView lottieLuckUserPortrait = luckLayout.findViewById(R.id.lottie_luck_user_portrait);
        TextView tvLuckGiver = luckLayout.findViewById(R.id.tv_luck_giver);
        TextView tvLuckReceiver = luckLayout.findViewById(R.id.tv_luck_receiver);
        TextView tvLuckResult = luckLayout.findViewById(R.id.tv_luck_result);
        ImageView ivLuckGift = luckLayout.findViewById(R.id.iv_luck_gift);
        LottieAnimationView lottieLuckGift = luckLayout.findViewById(R.id.lottie_luck_gift);
        TextView tvSend = luckLayout.findViewById(R.id.tv_send);
        lottieLuckGift.post(() -> {
            mirrorLuckLottie(lottieLuckGift, lottieLuckBg);
        });

        if (!TextUtils.isEmpty(rankData.winDesc)) {
            tvSend.setText(rankData.winDesc + " ");
        }
        if (!TextUtils.isEmpty(rankData.rewardDesc)) {
            tvLuckResult.setText(rankData.rewardDesc);
            tvLuckResult.setSelected(true);
        }

        tvLuckReceiver.setText(LiveRoomUtils.formatCount(rankData.luckyBcoinCount) + " ");

        String sendUserName = rankData.getSendUserName();
        sendUserName = ObjectUtils.isEmpty(sendUserName) ? "" : sendUserName;
        tvLuckGiver.setText(sendUserName);

        String luckBgUrl = rankData.getBackgroundUrl();
        ImageLoader.setImage(ivLuckBg, ItemCache.getInstance().getApiUrl(luckBgUrl), 0);

        String luckLightUrl = rankData.getLightEffect();
        if (ObjectUtils.isNotEmpty(luckLightUrl)) {
            lottieLuckBg.setVisibility(VISIBLE);
            lottieLuckBg.setFailureListener(LiveRankListView::onLuckLightError);
            if (lottieLuckBg.isAnimating()) {
                lottieLuckBg.pauseAnimation();
            }
            lottieLuckBg.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(luckLightUrl));
            if (AppConfig.isDebug) {
                lottieLuckBg.setRepeatCount(LottieDrawable.INFINITE);
                lottieLuckBg.playAnimation();
            } else {
                lottieLuckBg.setProgress(0.5f);
            }
        } else {
            lottieLuckBg.setVisibility(GONE);
        }

        String userPortraitUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(rankData.getSentUserAvatar(), "_80_80."));
        ImageLoader.setImage(ivUserPortrait, userPortraitUrl, R.drawable.icon_live_seat_default_user_head);

        String luckUserPortraitUrl = rankData.getSendAvatarFrame();
        if (ObjectUtils.isNotEmpty(luckUserPortraitUrl)) {
            lottieLuckUserPortrait.setVisibility(VISIBLE);
            lottieLuckUserPortrait.setFailureListener(LiveRankListView::onLuckAvatarFrameError);
            if (lottieLuckUserPortrait.isAnimating()) {
                lottieLuckUserPortrait.pauseAnimation();
            }
            lottieLuckUserPortrait.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(luckUserPortraitUrl));
            if (AppConfig.isDebug) {
                lottieLuckUserPortrait.setRepeatCount(LottieDrawable.INFINITE);
                lottieLuckUserPortrait.playAnimation();
            }
        } else {
            lottieLuckUserPortrait.setVisibility(INVISIBLE);
        }

        String luckEffectUrl = rankData.getGiftEffect();

        // The animated gift effect and the static gift icon are exclusive: one is set to GONE
        // whenever the other is shown.
        if (ObjectUtils.isNotEmpty(luckEffectUrl)) {
            ivLuckGift.setVisibility(GONE);
            lottieLuckGift.setVisibility(VISIBLE);
            lottieLuckGift.setFailureListener(LiveRankListView::onLuckGiftError);
            if (lottieLuckGift.isAnimating()) {
                lottieLuckGift.pauseAnimation();
            }
            lottieLuckGift.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(luckEffectUrl));
            if (AppConfig.isDebug) {
                lottieLuckGift.setRepeatCount(LottieDrawable.INFINITE);
                lottieLuckGift.playAnimation();
            }

        } else {
            lottieLuckGift.setVisibility(GONE);
            ivLuckGift.setVisibility(VISIBLE);
            String giftIconUrl = rankData.getGiftIcon();
            // The static icon uses the "_200_200." size suffix and getApiUrl, with a gift
            // placeholder image when it fails to load.
            ImageLoader.setImage(ivLuckGift, ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSizeSuffix(giftIconUrl, "_200_200.")), R.drawable.icon_live_gifts_place);
        }
    }

    /**
     * Fills the VIP layout. Its locals reuse the luck naming but refer to VIP views. The item's
     * message goes in the send text and winDesc in the result text.
     */
    private void setVipData(RoomDayRankKvBean rankData) {
        if (rankData == null) return;
        AppCompatImageView ivLuckBg = vipLayout.findViewById(R.id.iv_vip_bg);
        LottieAnimationView lottieLuckBg = vipLayout.findViewById(R.id.lottie_vip_bg);
        ShapeableImageView ivUserPortrait = vipLayout.findViewById(R.id.iv_user_portrait);
        LottieAnimationView lottieLuckUserPortrait = vipLayout.findViewById(R.id.lottie_vip_user_portrait);
        TextView tvLuckGiver = vipLayout.findViewById(R.id.tv_vip_giver);
        TextView tvLuckResult = vipLayout.findViewById(R.id.tv_vip_result);
        ImageView ivLuckGift = vipLayout.findViewById(R.id.iv_vip_gift);
        LottieAnimationView lottieLuckGift = vipLayout.findViewById(R.id.lottie_vip_gift);
        TextView tvSend = vipLayout.findViewById(R.id.tv_send);
        lottieLuckGift.post(() -> {
            mirrorVipLottie(lottieLuckGift, lottieLuckBg);
        });

        if (!TextUtils.isEmpty(rankData.getMsg())) {
            tvSend.setText(rankData.getMsg() + " ");
        }
        if (!TextUtils.isEmpty(rankData.winDesc)) {
            tvLuckResult.setText(rankData.winDesc);
            tvLuckResult.setSelected(true);
        }

        String sendUserName = rankData.getSendUserName();
        sendUserName = ObjectUtils.isEmpty(sendUserName) ? "" : sendUserName;
        tvLuckGiver.setText(sendUserName);

        String luckBgUrl = rankData.getBackgroundUrl();
        ImageLoader.setImage(ivLuckBg, ItemCache.getInstance().getApiUrl(luckBgUrl), 0);

        String luckLightUrl = rankData.getLightEffect();
        if (ObjectUtils.isNotEmpty(luckLightUrl)) {
            lottieLuckBg.setVisibility(VISIBLE);
            lottieLuckBg.setFailureListener(LiveRankListView::onVipLightError);
            if (lottieLuckBg.isAnimating()) {
                lottieLuckBg.pauseAnimation();
            }
            lottieLuckBg.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(luckLightUrl));
            if (AppConfig.isDebug) {
                lottieLuckBg.setRepeatCount(LottieDrawable.INFINITE);
                lottieLuckBg.playAnimation();
            } else {
                lottieLuckBg.setProgress(0.5f);
            }
        } else {
            lottieLuckBg.setVisibility(GONE);
        }

        // Two click targets: the avatar opens the sender's profile, and the rest of the layout
        // opens the VIP web page.
        ivUserPortrait.setOnClickListener(v -> onVipAvatarClick(rankData, v));
        vipLayout.setOnClickListener(v -> onVipClick(rankData, v));
        String userPortraitUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.appendSizeSuffix(rankData.getSentUserAvatar(), "_80_80."));
        ImageLoader.setImage(ivUserPortrait, userPortraitUrl, R.drawable.icon_live_seat_default_user_head);

        String luckUserPortraitUrl = rankData.getSendAvatarFrame();
        if (ObjectUtils.isNotEmpty(luckUserPortraitUrl)) {
            lottieLuckUserPortrait.setVisibility(VISIBLE);
            lottieLuckUserPortrait.setFailureListener(LiveRankListView::onVipAvatarFrameError);
            if (lottieLuckUserPortrait.isAnimating()) {
                lottieLuckUserPortrait.pauseAnimation();
            }
            lottieLuckUserPortrait.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(luckUserPortraitUrl));
            if (AppConfig.isDebug) {
                lottieLuckUserPortrait.setRepeatCount(LottieDrawable.INFINITE);
                lottieLuckUserPortrait.playAnimation();
            }
        } else {
            lottieLuckUserPortrait.setVisibility(INVISIBLE);
        }

        // The VIP effect comes from gameFrameEffect. As in setGameData, an empty URL leaves the
        // effect view untouched.
        String vipEffectUrl = rankData.gameFrameEffect;

        if (ObjectUtils.isNotEmpty(vipEffectUrl)) {
            lottieLuckGift.setVisibility(VISIBLE);
            lottieLuckGift.setFailureListener(LiveRankListView::onVipEffectError);
            if (lottieLuckGift.isAnimating()) {
                lottieLuckGift.pauseAnimation();
            }
            lottieLuckGift.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(vipEffectUrl));
            if (AppConfig.isDebug) {
                lottieLuckGift.setRepeatCount(LottieDrawable.INFINITE);
                lottieLuckGift.playAnimation();
            } else {
                lottieLuckGift.setProgress(0.5f);
            }
        }
    }

    // Lottie load failures are ignored.
    private static void onRankLightError(Throwable e) {
    }

    /**
     * Failure listener for the giver frame in the gift record layout.
     */
    private static void onGiverFrameError(Throwable e) {
    }

    /**
     * Failure listener for the receiver frame in the gift record layout.
     */
    private static void onRecvFrameError(Throwable e) {
    }

    /**
     * Failure listener for the gift animation in the gift record layout.
     */
    private static void onGiftLottieError(Throwable e) {
    }

    /**
     * Failure listener for the game background light.
     */
    private static void onGameLightError(Throwable e) {
    }

    /**
     * Failure listener for the game avatar frame.
     */
    private static void onGameAvatarFrameError(Throwable e) {
    }

    /**
     * Failure listener for the game frame effect.
     */
    private static void onGameEffectError(Throwable e) {
    }

    /**
     * Failure listener for the luck background light.
     */
    private static void onLuckLightError(Throwable e) {
    }

    /**
     * Failure listener for the luck avatar frame.
     */
    private static void onLuckAvatarFrameError(Throwable e) {
    }

    /**
     * Failure listener for the luck gift effect.
     */
    private static void onLuckGiftError(Throwable e) {
    }

    /**
     * Failure listener for the VIP background light.
     */
    private static void onVipLightError(Throwable e) {
    }

    /**
     * Failure listener for the VIP avatar frame.
     */
    private static void onVipAvatarFrameError(Throwable e) {
    }

    /**
     * Failure listener for the VIP effect.
     */
    private static void onVipEffectError(Throwable e) {
    }


    /**
     * Called from a posted runnable in setVipData. In a right-to-left layout, it mirrors both the
     * effect and the background Lottie views with scaleX -1.
     */
    private static void mirrorVipLottie(LottieAnimationView lottie, LottieAnimationView bgLottie) {
        if (lottie.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
            lottie.setScaleX(-1);
            bgLottie.setScaleX(-1);
        }
    }


    /**
     * Same mirroring for the luck layout's gift and background Lottie views, posted from
     * setLuckData.
     */
    private static void mirrorLuckLottie(LottieAnimationView lottie, LottieAnimationView bgLottie) {
        if (lottie.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
            lottie.setScaleX(-1);
            bgLottie.setScaleX(-1);
        }
    }

    /**
     * Same mirroring for the game layout's gift and background Lottie views, posted from
     * setGameData.
     */
    private static void mirrorGameLottie(LottieAnimationView lottie, LottieAnimationView bgLottie) {
        if (lottie.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
            lottie.setScaleX(-1);
            bgLottie.setScaleX(-1);
        }
    }

    /**
     * Supplies the delegate used for the loading state and for disposing room-detail requests.
     * Calling it before any click lets room switching show loading and register its subscription.
     */
    public void setHost(LantaRenDelegate lifecycleOwner) {
        roomDelegate = lifecycleOwner;
    }

}
