/*
 * Draws one public-screen gift banner: sender and receiver names, gift name and count, portrait,
 * gift picture, an optional avatar halo and, for combo gifts, a milestone flash. setData fills
 * everything for a new gift, while bindGift swaps only the gift and its count so a running combo
 * can update in place; isSameCombo tells a caller which of the two to use. startTime, shown,
 * startHidden and stopContinuousClick are bookkeeping that this class only stores for its caller.
 * Both binding methods clear startHidden and stopContinuousClick and reset startTime to the
 * current time.
 */
package com.obrerel.ui.live.widget.gift;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

public class PublicScreenGiftItemView extends FrameLayout {

    private TextView sendNameView;
    private TextView receiveNameView;
    private TextView giftNameView;
    private TextView countView;
    private ImageView userPortraitView;
    private ImageView giftView;
    private LottieAnimationView flashView;
    /**
     * Created once and added once, so replaying the flash never stacks duplicate listeners on the
     * Lottie view.
     */
    private Animator.AnimatorListener flashListener;
    private CommonLottieView avatarHaloView;
    private ConstraintLayout contentLayout;
    private ImageView starBgView;
    // Business state
    private LiveChatroomGift gift;
    /**
     * Wall-clock time in milliseconds when the current gift was last bound, unless
     * setStartShowTime overwrites it.
     */
    private long startTime;
    private boolean shown;
    private boolean startHidden;
    /**
     * Cleared on every bind and set only through setNeedStopContinuousClick.
     */
    private boolean stopContinuousClick;

    public PublicScreenGiftItemView(@NonNull Context context) {
        this(context, null);
    }

    public PublicScreenGiftItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicScreenGiftItemView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_public_screen_gift_item, this, true);
        initViews();
    }

    private void initViews() {
        setClipChildren(false);
        sendNameView = findViewById(R.id.tv_send_name);
        receiveNameView = findViewById(R.id.tv_receive_name);
        giftNameView = findViewById(R.id.tv_gift_name);
        countView = findViewById(R.id.tv_count);
        userPortraitView = findViewById(R.id.iv_user_portrait);
        giftView = findViewById(R.id.iv_gift);
        flashView = findViewById(R.id.lottie_flash);
        avatarHaloView = findViewById(R.id.avatar_halo_iv);
        avatarHaloView.setCanJust(true);
        contentLayout = findViewById(R.id.cl_content);
        starBgView = findViewById(R.id.iv_star_bg);
    }

    private void loadAvatarBorder(String avatarBorderUrl) {

        // Hidden first so the previous gift's halo does not linger; GONE also removes its layout
        // space.
        avatarHaloView.setVisibility(GONE);

        String url = ItemCache.getInstance().getFullUrl(avatarBorderUrl);

        // A failed halo load also collapses the view.
        avatarHaloView.setFailureListener(
                throwable -> {
                    hideHaloOnError(throwable);
                });

        if (avatarBorderUrl != null) {
            avatarHaloView.setVisibility(VISIBLE);
            avatarHaloView.setAnimationFromUrl(url);
            avatarHaloView.setTag(url);
            avatarHaloView.playAnimation();
        } else {
            avatarHaloView.pauseAnimation();
            avatarHaloView.setVisibility(GONE);
        }
    }

    private void hideHaloOnError(Throwable throwable) {
        avatarHaloView.setVisibility(GONE);
    }

    /**
     * Plays only on combo counts that are multiples of 10, only on large-screen devices, and never
     * restarts a flash that is already running. 100 and 500 have their own animations, and every
     * other multiple, such as 10, 50 or 1000, uses the 10 animation. A count of 0 also passes the
     * modulo check and gets the 10 animation.
     */
    private void playComboFlash(int count) {
        if (count % 10 != 0) {
            return;
        }
        if (flashView == null
                || flashView.isAnimating()
                || !CommonUtils.isLargeScreenDevice()) {
            return;
        }

        // Rewound to the start before the animation resource is switched.
        flashView.cancelAnimation();
        flashView.setProgress(0);

        int animResId = R.raw.live_count_flash_10;

        if (count == 100) {
            animResId = R.raw.live_count_flash_100;
        } else if (count == 500) {
            animResId = R.raw.live_count_flash_500;
        }

        flashView.setVisibility(VISIBLE);

        if (flashListener == null) {
            flashListener =
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (flashView != null) {
                                // INVISIBLE keeps the flash's layout space, so hiding it does not
                                // shift the banner.
                                flashView.setVisibility(INVISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (flashView != null) {
                                flashView.setVisibility(INVISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    };
            flashView.addAnimatorListener(flashListener);
        }
        flashView.setAnimation(animResId);
        flashView.setRepeatCount(0);
        flashView.playAnimation();
    }

    /**
     * Replaces the gift and its count but leaves names, images and halo untouched, so those keep
     * the previous gift's data, which matches only when isSameCombo held. Combo gifts show
     * getComboGiftCount and may flash, and other gifts show getGiftCount; the trailing space is
     * part of the formatted argument.
     */
    public void bindGift(LiveChatroomGift gift) {
        this.gift = gift;
        stopContinuousClick = false;
        startTime = System.currentTimeMillis();
        startHidden = false;
        if (this.gift != null) {
            if (this.gift.isContinuousClick()) {
                countView.setText(
                        String.format(
                                getContext().getString(R.string.live_send_x_gift_count),
                                this.gift.getComboGiftCount() + " "));
                playComboFlash(this.gift.getComboGiftCount());
            } else {
                countView.setText(
                        String.format(
                                getContext().getString(R.string.live_send_x_gift_count),
                                this.gift.getGiftCount() + " "));
            }
        }
    }

    /**
     * True only when the incoming gift is a combo click with the same gift, receiver and sender as
     * the bound gift; the bound gift itself does not have to be a combo.
     */
    public boolean isSameCombo(LiveChatroomGift giftData) {
        return giftData != null
                && gift != null
                && giftData.isContinuousClick()
                && TextUtils.equals(giftData.getGiftId(), gift.getGiftId())
                && TextUtils.equals(giftData.getReceiveId(), gift.getReceiveId())
                && TextUtils.equals(giftData.getUserInfoId(), gift.getUserInfoId());
    }

    public boolean isStopContinuousClick() {
        return stopContinuousClick;
    }

    /**
     * An empty current user id never matches, so no gift counts as the user's own while no user is
     * known.
     */
    public boolean isSelfGift() {
        return gift != null
                && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), gift.getUserInfoId());
    }

    public TextView getCountView() {
        return countView;
    }

    public LiveChatroomGift getCurGiftBean() {
        return gift;
    }

    public ImageView getGiftView() {
        return giftView;
    }

    public long getStartShowTime() {
        return startTime;
    }

    public boolean isShowStatus() {
        return shown;
    }

    public boolean isStartHidden() {
        return startHidden;
    }

    /**
     * Only swaps the gift reference; no view is updated and no flag or time is reset.
     */
    public void setCurGiftBean(LiveChatroomGift curGiftBean) {
        this.gift = curGiftBean;
    }

    /**
     * State is reset before the null checks, so a null gift still resets the time and clears the
     * flags while the views keep showing the old content.
     */
    public void setData(LiveChatroomGift gift) {
        this.gift = gift;
        stopContinuousClick = false;
        startHidden = false;
        startTime = System.currentTimeMillis();

        if (this.giftView == null) return;
        if (this.gift == null) return;

        // Mystery gifts get their own background and show the star layer; other gifts hide that
        // layer.
        if (gift.isFromMystery()) {
            contentLayout.setBackgroundResource(R.drawable.live_bg_show_public_mystery_gift);
            starBgView.setVisibility(VISIBLE);
        } else {
            contentLayout.setBackgroundResource(R.drawable.shape_live_bg_show_public_gift);
            starBgView.setVisibility(GONE);
        }

        String userName = gift.getUserInfoName();
        // Names longer than 10 characters are cut to their first 10 plus an ellipsis, so a
        // 14-character name is shown as 10 characters followed by ..., 13 in total.
        if (!TextUtils.isEmpty(userName) && userName.length() > 10) {
            userName = userName.substring(0, 10) + "...";
        }
        String recivieName = gift.getReceiveName();
        if (!TextUtils.isEmpty(recivieName) && recivieName.length() > 10) {
            recivieName = recivieName.substring(0, 10) + "...";
        }
        sendNameView.setText(userName);
        receiveNameView.setText(recivieName);
        giftNameView.setText(gift.getGiftName());
        if (gift.isContinuousClick()) {
            countView.setText(
                    String.format(
                            getContext().getString(R.string.live_send_x_gift_count),
                            gift.getComboGiftCount() + " "));
            playComboFlash(gift.getComboGiftCount());
        } else {
            countView.setText(
                    String.format(
                            getContext().getString(R.string.live_send_x_gift_count),
                            gift.getGiftCount() + " "));
        }

        Glide.with(getContext()).clear(userPortraitView);
        String url =
                ItemCache.getInstance()
                        .getFullUrl(
                                ImageUrlUtils.getSizedUrl(this.gift.getUserInfoPortrait(), "_120_120."));
        ImageLoader.setImage(
                userPortraitView, url, R.drawable.icon_live_default_user_head);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) giftView.getLayoutParams();
        // A screen image is drawn as a 33x33 dp square, and otherwise the icon gets a box 80 dp
        // wide by 26 dp high. The same emptiness test picks the picture below.
        if (!TextUtils.isEmpty(gift.getGiftScreen())) {
            layoutParams.height = CommonUtils.dpToPx(33.0F);
            layoutParams.width = CommonUtils.dpToPx(33.0F);
        } else {
            layoutParams.height = CommonUtils.dpToPx(26.0F);
            layoutParams.width = CommonUtils.dpToPx(80.0F);
        }
        giftView.setLayoutParams(layoutParams);
        Glide.with(getContext()).clear(giftView);
        String giftPic =
                !TextUtils.isEmpty(this.gift.getGiftScreen())
                        ? this.gift.getGiftScreen()
                        : this.gift.getGiftIcon();
        // Resolved through getApiUrl, unlike the portrait, which uses getFullUrl.
        String urlGift = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(giftPic, "_120_120."));
        ImageLoader.setImage(giftView, urlGift, 0);

        loadAvatarBorder(this.gift.getAvatarBorderUrl());
    }

    /**
     * Sets the flag that isStopContinuousClick reports; the next bind clears it again.
     */
    public void setNeedStopContinuousClick(boolean b) {
        stopContinuousClick = b;
    }

    public void setShowStatus(boolean b) {
        shown = b;
    }

    public void setStartHide(boolean b) {
        startHidden = b;
    }

    public void setStartShowTime(long millis) {
        startTime = millis;
    }
}
