/*
 * Shows a sliding detail panel for one owned package item: a bubble, an avatar frame or an entry
 * effect. It fills the panel from a LiveRoomPackageInfoBean and plays the item's preview. It also
 * lets the user put the item on or take it off through a network call. setData must run before the
 * buttons are used, because it stores the package type, id, room id, extra value and listener that
 * dressPackage and its callbacks read. show and hide move the panel with translationX animators
 * and add or remove its weak reference on WeakRefStack. A lifecycle ON_DESTROY event routes to
 * onDestroy, which stops playback, cancels any pending request and detaches listeners.
 */
package com.obrerel.ui.live.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.LiveRoomPackageInfoBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.LiveTimeUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.qgame.animplayer.AnimView;
import com.belnelin.drarelia.R;

import gift.DownloadListener;
import gift.GiftBoardController;

import app.live.animation.LivePreviewDownloader;
import app.live.animation.MedalAnimPlayer;
import app.image.ImageLoader;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.live.callback.GiftActionListener;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * View that slides in from the right to show an item's details. It listens to its owner's
 * lifecycle so it can release resources on destroy, and implements Updatable through onUpdate and
 * getWeakReference.
 */
public class LiveGiftPackageDetailView extends ConstraintLayout implements LifecycleEventObserver, Updatable {
    private ConstraintLayout nameLayout;
    private ConstraintLayout comeLayout;
    private ConstraintLayout fanNameLayout;
    private ConstraintLayout fanComeLayout;
    private View rootView;
    private AppCompatImageView bgImage;
    private AppCompatImageView avatarImage;
    private Group avatarGroup;
    private CommonLottieView avatarHeadLottie;
    /**
     * Last isActive value read from the preview info. A value of 1 means the item is worn, so the
     * take-off button is shown; hide resets it to 0.
     */
    private int activeState;
    private AppCompatImageView messageHeadImage;
    private TextView messageNameText;
    private AppCompatImageView messageBuboImage;
    private LottieAnimationView messageBuboLottie;
    private TextView descText;
    private Group messageGroup;
    private AnimView animView;
    private LottieAnimationView enterLottie;
    private Group enterGroup;

    private TextView timeText;
    private TextView titleText;
    private TextView detailText;
    private TextView takeOffText;
    private TextView putOnText;
    private LiveMedalListView medalListView;

    /**
     * Both animators target this view's translationX. hideAnimator moves the panel one screen
     * width to the right and showAnimator brings it back to 0; their durations are set just before
     * each start.
     */
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    private final Context context;
    /**
     * packageType selects the branch in setData (2, 3 or 4) and the request type in dressPackage.
     * packageId comes from the chosen DTO, extraValue is only passed back to the listener, and
     * roomId is parsed from the delegate.
     */
    private int packageType, packageId, extraValue, roomId;

    /**
     * Kept so the previous listener can be unregistered before a new one is registered and again
     * on destroy, leaving only the latest preview's listener with the downloader.
     */
    private DownloadListener downloadListener;

    private GiftActionListener giftActionListener;
    private GiftBoardController giftBoardController;

    /**
     * One reference created per instance and reused for WeakRefStack add and remove and for
     * bindActivity, so removal is given the same object that was added.
     */
    protected WeakReference weakReference = new WeakReference(this);

    /**
     * Non-null and not yet disposed while a dress request is in flight; dressPackage returns early
     * in that state, so repeated taps send a single request.
     */
    private Disposable requestDisposable;

    public LiveGiftPackageDetailView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftPackageDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftPackageDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Inflates the layout with this view as its parent, then runs hideAnimator with zero duration
     * so the panel starts off-screen before any views are looked up.
     */
    private void init(Context context){
        rootView = inflate(context, R.layout.layout_live_gift_package_detail, this);
        // For example, on a screen 1080 pixels wide the hidden translationX is 1080, placing the
        // panel just past the right edge.
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX", UIUtil.getScreenWidth(context));
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", 0);
        hideAnimator.setDuration(0);
        hideAnimator.start();
        findViews();
    }

    /**
     * Caches the child views of the inflated layout and wires the three click handlers; this must
     * run after inflation or every lookup fails.
     */
    private void findViews(){
        View backView = rootView.findViewById(R.id.tv_back);
        bgImage = rootView.findViewById(R.id.image_bg);

        //头像模块
        avatarImage = rootView.findViewById(R.id.image_avatar_head);
        avatarHeadLottie = rootView.findViewById(R.id.lottie_avatar_head);
        avatarHeadLottie.setCanJust(true);
        avatarGroup = rootView.findViewById(R.id.group_avatar);

        //气泡
        messageHeadImage = rootView.findViewById(R.id.image_message_head);
        messageNameText = rootView.findViewById(R.id.tv_message_name);
        messageBuboImage = rootView.findViewById(R.id.image_message_bubo);
        messageBuboLottie = rootView.findViewById(R.id.lottie_message_bubo);
        descText = rootView.findViewById(R.id.tv_message_desc);
        messageGroup = rootView.findViewById(R.id.group_message);

        //进场动画模块
        animView = rootView.findViewById(R.id.animView);
        enterLottie = rootView.findViewById(R.id.lottie_enter);
        enterGroup = rootView.findViewById(R.id.group_enter);

        timeText = rootView.findViewById(R.id.tv_time);
        titleText = rootView.findViewById(R.id.tv_title);
        detailText = rootView.findViewById(R.id.tv_detail);
        takeOffText = rootView.findViewById(R.id.tv_take_off);
        putOnText = rootView.findViewById(R.id.tv_put_on);
        medalListView = rootView.findViewById(R.id.liveMedalListView);
        nameLayout = rootView.findViewById(R.id.layout_name);
        comeLayout = rootView.findViewById(R.id.layout_come);
        fanNameLayout = rootView.findViewById(R.id.layout_fan_name);
        fanComeLayout = rootView.findViewById(R.id.layout_fan_come);


        // Only back, put-on and take-off react to clicks. Put-on sends status 1 and take-off sends
        // status 2, both using the ids stored by the last setData.
        backView.setOnClickListener(this::onBackClick);
        putOnText.setOnClickListener(this::onPutOnClick);
        takeOffText.setOnClickListener(this::onTakeOffClick);
    }

    private void onBackClick(View view) {
        hide();
    }

    private void onTakeOffClick(View view) {
        dressPackage(packageId, 2, roomId, packageType);
    }

    private void onPutOnClick(View view) {
        dressPackage(packageId, 1, roomId, packageType);
    }

    /**
     * Static and touches no view state; it forwards to the shared MedalAnimPlayer with the
     * resource moved to the first argument.
     */
    private static void playAnimationInBackground(int giftType,String previewDesc, String previewResource) {
        MedalAnimPlayer.getInstance().playInBackground(previewResource, giftType, previewDesc);
    }

    public static void startAnimationInBackground(int giftType, String previewDesc, String previewResource) {
        playAnimationInBackground(giftType, previewDesc, previewResource);
    }

    public WeakReference<Updatable> getWeakReference() {
        return weakReference;
    }

    /**
     * Builds a goods_id extra from packageId as a string, so packageId 57 becomes "57", and
     * records the page visit. It then rebinds the controller given through setLiveSendGiftHelper,
     * if one is set.
     */
    @Override
    public void onUpdate() {
        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("goods_id", String.valueOf(packageId));

        LiveEventTracker.getInstance().trackPageVisit(11082, 1, extraInfo);
        if(giftBoardController != null) {
            giftBoardController.bindActivity(weakReference);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, Lifecycle.Event event) {
        // Every lifecycle event other than ON_DESTROY is ignored.
        if(event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    /**
     * Shows exactly one of the enter, avatar and message groups according to packageType, sets the
     * background, and fills title, countdown, description and button state from the matching DTO's
     * preview info. It then starts the preview.
     */
    @SuppressLint({"DefaultLocale", "UseCompatLoadingForDrawables"})
    public void setData(int packageType, LiveRoomPackageInfoBean liveRoomPackageInfoBean, int extraValue, GiftActionListener listener, LantaRenDelegate delegate) {
        giftActionListener = listener;
        this.packageType = packageType;
        this.extraValue = extraValue;
        // Integer.parseInt throws NumberFormatException if the delegate's room id is not numeric;
        // this happens before any view changes.
        roomId = Integer.parseInt(delegate.getRoomId());
        // A packageType other than 2, 3 or 4 changes no views but still keeps the listener, type,
        // extra value and room id, while packageId keeps its earlier value.
        switch (packageType) {
            case 4: {
                enterGroup.setVisibility(GONE);
                avatarGroup.setVisibility(GONE);
                messageGroup.setVisibility(VISIBLE);
                bgImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.image_live_gift_package_bubo_bg));
                LiveRoomPackageInfoBean.BubbleListDTO dto = liveRoomPackageInfoBean.getBubbleListDTO();
                // packageId is taken from the DTO before the preview-info null check, so put-on
                // and take-off still have an id when the preview info is missing.
                packageId = dto.getId();
                LiveRoomPackageInfoBean.BubbleListDTO.PreviewInfoDTO previewInfo = dto.getPreviewInfo();
                if (ObjectUtils.isNotNull(previewInfo)) {
                    titleText.setText(previewInfo.getTitle());
                    // A positive remaining time shows the formatted countdown. Otherwise the text
                    // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
                    if(previewInfo.getRemainTime() > 0) {
                        timeText.setVisibility(VISIBLE);
                        timeText.setText(LiveTimeUtils.formatLeftTimeFloor(previewInfo.getRemainTime()));
                    } else {
                        timeText.setVisibility(INVISIBLE);
                    }
                    detailText.setText(previewInfo.getPreviewDescr());
                    descText.setText(previewInfo.getBubbleDesc());
                    activeState = previewInfo.getIsActive();
                    // Only isActive 1 counts as worn; any other value shows the put-on button
                    // instead.
                    if (activeState == 1) {
                        takeOffText.setVisibility(VISIBLE);
                        putOnText.setVisibility(GONE);
                    } else {
                        takeOffText.setVisibility(GONE);
                        putOnText.setVisibility(VISIBLE);
                    }
                    RoomOnlineUserBean.UserBean userBean = LiveUserInfoManager.getCurrentUser();
                    if (ObjectUtils.isNotNull(userBean)) {
                        String iconMagicUrl = userBean.getIconMagicUrl();
                        // The user's icon URL gets the "_200_200." size suffix from ImageUrlUtils
                        // and is then resolved to a full URL by ItemCache; the default head
                        // drawable is passed with it.
                        ImageLoader.setImage(messageHeadImage, ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(iconMagicUrl, "_200_200.")), R.drawable.icon_live_default_user_head);
                        messageNameText.setText(userBean.getNickName());
                    }

                    int previewType = previewInfo.getPreviewType();
                    String previewResource = previewInfo.getPreviewResource();
                    // Nothing is previewed when the resource is empty. Preview type 2 plays a
                    // looping Lottie animation, 3 or 4 loads a still image into the bubble image,
                    // and any other type shows no preview.
                    if (ObjectUtils.isNotEmpty(previewResource)) {
                        if (previewType == 2) { //动画资源
                            // A running animation is paused before its source is replaced with the
                            // new URL.
                            if (messageBuboLottie.isAnimating()) {
                                messageBuboLottie.pauseAnimation();
                            }
                            messageBuboLottie.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(previewResource));
                            messageBuboLottie.playAnimation();
                            messageBuboLottie.loop(true);
                        } else if (previewType == 3 || previewType == 4) {
                            ImageLoader.setImage(messageBuboImage, ItemCache.getInstance().getFullUrl(previewResource), 1);
                        }
                    }
                }
                break;
            }
            // Avatar-frame branch. It fills the avatar image but no name text, and only preview
            // type 2 produces a preview.
            case 3: {
                enterGroup.setVisibility(GONE);
                avatarGroup.setVisibility(VISIBLE);
                messageGroup.setVisibility(GONE);
                bgImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.image_live_gift_package_avatar_bg));
                LiveRoomPackageInfoBean.AvatarListDTO dto = liveRoomPackageInfoBean.getAvatarListDTO();
                packageId = dto.getId();
                LiveRoomPackageInfoBean.AvatarListDTO.PreviewInfoDTO previewInfo = dto.getPreviewInfo();
                if (ObjectUtils.isNotNull(previewInfo)) {
                    titleText.setText(previewInfo.getTitle());
                    if(previewInfo.getRemainTime() > 0) {
                        timeText.setVisibility(VISIBLE);
                        timeText.setText(LiveTimeUtils.formatLeftTimeFloor(previewInfo.getRemainTime()));
                    } else {
                        timeText.setVisibility(INVISIBLE);
                    }
                    detailText.setText(previewInfo.getPreviewDescr());
                    activeState = previewInfo.getIsActive();
                    if (activeState == 1) {
                        takeOffText.setVisibility(VISIBLE);
                        putOnText.setVisibility(GONE);
                    } else {
                        takeOffText.setVisibility(GONE);
                        putOnText.setVisibility(VISIBLE);
                    }

                    RoomOnlineUserBean.UserBean userBean = LiveUserInfoManager.getCurrentUser();
                    if (ObjectUtils.isNotNull(userBean)) {
                        String iconMagicUrl = userBean.getIconMagicUrl();
                        ImageLoader.setImage(avatarImage, ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(iconMagicUrl, "_200_200.")), R.drawable.icon_live_default_user_head);
                    }

                    int previewType = previewInfo.getPreviewType();
                    String previewResource = previewInfo.getPreviewResource();
                    if (ObjectUtils.isNotEmpty(previewResource)) {
                        if (previewType == 2) { //动画资源
                            if (avatarHeadLottie.isAnimating()) {
                                avatarHeadLottie.pauseAnimation();
                            }
                            // This branch resolves the resource through getResourceUrl, while the
                            // bubble branch uses getFullUrl.
                            avatarHeadLottie.setAnimationFromUrl(ItemCache.getInstance().getResourceUrl(previewResource));
                            avatarHeadLottie.playAnimation();
                            avatarHeadLottie.loop(true);
                        }
                    }

                }
                break;
            }
            // Entry-effect branch. Preview type 2 plays a looping Lottie animation, while type 1
            // prepares the shared MedalAnimPlayer and downloads the VAP resource so it can play
            // when the download finishes.
            case 2: {
                enterGroup.setVisibility(VISIBLE);
                avatarGroup.setVisibility(GONE);
                messageGroup.setVisibility(GONE);
                bgImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.image_live_gift_package_vap_bg));
                LiveRoomPackageInfoBean.EffectListDTO dto = liveRoomPackageInfoBean.getEffectListDTO();
                packageId = dto.getId();
                LiveRoomPackageInfoBean.EffectListDTO.PreviewInfoDTO previewInfo = dto.getPreviewInfo();
                if (ObjectUtils.isNotNull(previewInfo)) {
                    titleText.setText(previewInfo.getTitle());
                    new StringBuilder().append("setData: previewInfo.getEndDay() = ").append(previewInfo.getEndDay());
                    if(previewInfo.getRemainTime() > 0) {
                        timeText.setVisibility(VISIBLE);
                        timeText.setText(LiveTimeUtils.formatLeftTimeFloor(previewInfo.getRemainTime()));
                    } else {
                        timeText.setVisibility(INVISIBLE);
                    }
                    detailText.setText(previewInfo.getPreviewDescr());
                    activeState = previewInfo.getIsActive();
                    if (activeState == 1) {
                        takeOffText.setVisibility(VISIBLE);
                        putOnText.setVisibility(GONE);
                    } else {
                        takeOffText.setVisibility(GONE);
                        putOnText.setVisibility(VISIBLE);
                    }

                    int previewType = previewInfo.getPreviewType();
                    String previewResource = previewInfo.getPreviewResource();

                    int effectType = previewInfo.getEffectType();
                    String previewDesc = previewInfo.getEffectDesc();
                    if (ObjectUtils.isNotEmpty(previewResource)) {
                        if (previewType == 2) { //动画资源
                            if (enterLottie.isAnimating()) {
                                enterLottie.pauseAnimation();
                            }
                            enterLottie.setAnimationFromUrl(ItemCache.getInstance().getResourceUrl(previewResource));
                            enterLottie.playAnimation();
                            enterLottie.loop(true);
                        } else if (previewType == 1) { //VAP
                            // Sets the loop count on the AnimView before the player is given this
                            // view, so playback started later repeats.
                            animView.setLoop(1000);
                            // The shared player receives this panel's AnimView, medal list, both
                            // pairs of name and word layouts, and the delegate, so whatever it
                            // plays is drawn into this panel.
                            MedalAnimPlayer.getInstance().setAnimView(animView);
                            MedalAnimPlayer.getInstance().setMedalListView(medalListView);
                            MedalAnimPlayer.getInstance().setNameLayout(nameLayout);
                            MedalAnimPlayer.getInstance().setWordLayout(comeLayout);
                            MedalAnimPlayer.getInstance().setNameLayoutAlt(fanNameLayout);
                            MedalAnimPlayer.getInstance().setWordLayoutAlt(fanComeLayout);
                            MedalAnimPlayer.getInstance().setLantaRenDelegate(delegate);
                            // The previous listener is removed first so a finished download of an
                            // earlier item cannot trigger playback here. A new listener carrying
                            // the effect type and description is then registered under this
                            // resource key before the download starts.
                            LivePreviewDownloader.getInstance().unregisterListener(downloadListener);
                            downloadListener = new GiftPackageDownloadListener(effectType, previewDesc);
                            LivePreviewDownloader.getInstance().registerListener(previewResource, downloadListener);
                            LivePreviewDownloader.getInstance().download(previewResource);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Maps the panel's packageType to the request type: 2 becomes 2, 3 becomes 1 and 4 becomes 3,
     * and any other value stays 0. For example, putting on an avatar frame sends
     * packageDress(goodsId, 1, roomId, 1).
     */
    private void dressPackage(int goodsId, int status, int roomId, int packageType) {
        int type = 0;
        if(requestDisposable != null && !requestDisposable.isDisposed()) {
            return;
        }
        switch (packageType) {
            case 2: {//VAP
                type = 2;
                break;
            }
            case 3: {//头像框
                type = 1;
                break;
            }
            case 4: {//泡泡
                type = 3;
                break;
            }
        }
        // The loading state is raised before the request. Each callback below lowers it again,
        // whether the response succeeds, fails or raises an exception.
        if(giftActionListener != null) {
            giftActionListener.onLoadingChanged(true);
        }
        int finalType = type;
        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // so they can change view visibility directly.
        ApiManager.getMainApi().packageDress(goodsId, status, roomId, finalType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    // On success with a listener, status 1 reports the item as used and switches
                    // to the take-off button; any other status reports a change and switches to
                    // put-on. Buttons change only when a listener is set.
                    protected void handleResponse(BaseBean baseBean) {
                        if(giftActionListener != null) {
                            giftActionListener.onLoadingChanged(false);
                        }
                        if (baseBean.isSuccess()) {
                            if(giftActionListener != null) {
                                if(status == 1) {
                                    // The outer field is read at response time, because the method
                                    // parameter of the same name would otherwise shadow it.
                                    giftActionListener.onPackageItemUsed(LiveGiftPackageDetailView.this.packageType, extraValue, packageId);
                                    putOnText.setVisibility(GONE);
                                    takeOffText.setVisibility(VISIBLE);
                                } else {
                                    giftActionListener.onPackageItemChanged(LiveGiftPackageDetailView.this.packageType, extraValue, packageId);
                                    putOnText.setVisibility(VISIBLE);
                                    takeOffText.setVisibility(GONE);
                                }
                            }
                            // A successful entry-effect request also posts an empty payload on the
                            // "notification_change_user_name" channel.
                            if(finalType == 2) {
                                LiveEventBus.get("notification_change_user_name").post("");
                            }
                        } else {
                            new StringBuilder().append("onException: get Live Package dress fail... code = ").append(baseBean.getCode());
                        }
                        // Clearing the disposable re-opens the guard at the top of dressPackage so
                        // the next tap can send a request.
                        requestDisposable.dispose();
                        requestDisposable = null;
                    }

                    @Override
                    protected void onDone(Object o) {
                        handleResponse((BaseBean) o);
                    }

                    @Override
                    protected void onException(ResultException resultException) {
                        // Errors lower the loading state and re-open the request guard but leave
                        // the buttons unchanged.
                        if(giftActionListener != null) {
                            giftActionListener.onLoadingChanged(false);
                        }
                        requestDisposable.dispose();
                        requestDisposable = null;
                        new StringBuilder().append("onException: get Live Package dress fail... code = ").append(resultException.getCode());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        requestDisposable = d;
                    }
                });
    }

    /**
     * Stops VAP playback and disposes any pending request so its callbacks no longer run. It then
     * unregisters the download listener, lowers the loading state and drops the listener so later
     * calls cannot reach it.
     */
    private void onDestroy() {
        if(animView != null) {
            animView.stopPlay();
        }
        if(requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        LivePreviewDownloader.getInstance().unregisterListener(downloadListener);
        downloadListener = null;
        if(giftActionListener != null) {
            giftActionListener.onLoadingChanged(false);
        }
        giftActionListener = null;
    }

    /**
     * Stores the controller that onUpdate binds to this view's weak reference.
     */
    public void setLiveSendGiftHelper(GiftBoardController giftBoardController) {
        this.giftBoardController = giftBoardController;
    }

    /**
     * Adds the weak reference to WeakRefStack and slides the panel in over 300 ms.
     */
    public void show(){
        WeakRefStack.getInstance().add(weakReference);
        setVisibility(VISIBLE);
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    /**
     * Removes the weak reference from WeakRefStack and slides the panel off to the right over 300
     * ms. It stops VAP playback, removes the AnimView's children and resets the shared player so
     * it stops drawing into this panel. Finally it clears activeState and the loading state.
     */
    public void hide(){
        WeakRefStack.getInstance().remove(weakReference, false);
        setVisibility(VISIBLE);
        hideAnimator.setDuration(300);
        hideAnimator.start();
        if(animView != null) {
            animView.stopPlay();
            animView.removeAllViews();
        }
        MedalAnimPlayer.getInstance().reset();
        activeState = 0;
        if(giftActionListener != null) {
            giftActionListener.onLoadingChanged(false);
        }
    }
}
