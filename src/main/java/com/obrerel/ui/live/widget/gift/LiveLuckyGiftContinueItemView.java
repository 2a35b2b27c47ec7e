/*
 * Shows one lucky-gift banner: the sender's avatar, the gift image and name, an animated avatar
 * border, and a coin count that pulses when set. When the same gift arrives again, setData
 * refreshes the coin count and restarts the display timer. Otherwise it fills the banner and
 * slides it in. After the enter animation, an RxJava countdown of the gift's display time (3 s by
 * default) runs and then starts the exit animation. The end of the exit animation calls reset to
 * hide the banner. lock hides the banner and makes setData ignore data until unlock.
 */
package com.obrerel.ui.live.widget.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.bumptech.glide.Glide;
import com.belnelin.drarelia.R;

import java.util.concurrent.TimeUnit;

import app.image.ImageLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveLuckyGiftContinueItemView extends FrameLayout {
    private TextView nameText;
    private ImageView userAvatar;
    private ImageView giftImage;
    private CommonLottieView haloView;
    private TextView coinText;
    private LiveChatroomGift gift;
    /**
     * While true, setData returns at once; lock sets it and unlock clears it.
     */
    private boolean locked = false;
    /**
     * Holds the countdown subscription; it is cleared before each new countdown and on reset.
     */
    public CompositeDisposable compositeDisposable;

    public LiveLuckyGiftContinueItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLuckyGiftContinueItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLuckyGiftContinueItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_lucky_gift_continue_item, this, true);
        bindViews();
    }

    private void bindViews() {
        compositeDisposable = new CompositeDisposable();
        this.setClipChildren(false);
        nameText = findViewById(R.id.tv_gift_name);
        userAvatar = findViewById(R.id.iv_user_portrait);
        giftImage = findViewById(R.id.iv_gift);
        haloView = findViewById(R.id.avatar_halo_iv);
        haloView.setCanJust(true);
        coinText = findViewById(R.id.tv_bcoin);
    }


    /**
     * The halo stays hidden until a border URL is known, and the failure listener hides it again
     * if loading fails. A null URL pauses and hides it; otherwise the full URL is played and
     * stored as the view's tag.
     */
    private void loadAvatarBorder(String newUrl) {
        haloView.setVisibility(View.INVISIBLE);
        String avatarBorderUrl = ItemCache.getInstance().getFullUrl(newUrl);
        haloView.setFailureListener(this::onHaloFailed);

        if (newUrl != null) {
            haloView.setVisibility(View.VISIBLE);
            haloView.setAnimationFromUrl(avatarBorderUrl);
            haloView.setTag(avatarBorderUrl);
            haloView.playAnimation();
        } else {
            haloView.pauseAnimation();
            haloView.setVisibility(View.INVISIBLE);
        }
    }

    static private void onTimerTick(Long v) {
    }

    private void playCoinPulse() {
        // The keyframes rise from 1x to 2x and fall back to 1x over 300 ms, so the text ends at
        // its normal size.
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(coinText, "scaleX", 1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2f, 1.8f, 1.3f, 1.1f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(coinText, "scaleY", 1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2f, 1.8f, 1.3f, 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX2, scaleY2);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();

    }

    private void playEnterAnimation() {
        setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.live_gift_in);

        // The running animation's listener is detached before clearAnimation, because clearing can
        // deliver its end callback. If an exit animation were running, that callback would call
        // reset and hide the banner that is being shown.
        Animation running = this.getAnimation();
        if (running != null) {
            running.setAnimationListener(null);
        }
        this.clearAnimation();
        this.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The coin pulse and the countdown start only once the banner has finished sliding
                // in.
                playCoinPulse();
                startCountdown();
            }
        });

    }

    private void startCountdown() {
        // Clearing first keeps only one countdown alive, so a repeat of the same gift restarts the
        // display time instead of scheduling a second exit.
        compositeDisposable.clear();
        long duration = 3;
        if (gift != null && gift.getDisplayTime() > 0) {
            duration = gift.getDisplayTime();
        }
        // intervalRange emits `duration` ticks, the first after 1 s and then one per second, and
        // completes after the last tick. A display time of 5 gives ticks at 1 to 5 s and the exit
        // at about 5 s. Ticks are observed on the main thread because completion touches views.
        Disposable d = Observable.intervalRange(0L, duration, 1L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(LiveLuckyGiftContinueItemView::onTimerTick).doOnComplete(() -> {
            playExitAnimation();
        }).subscribe();
        compositeDisposable.add(d);
    }

    /**
     * Forgets the gift so that the next setData is treated as new, stops the halo and disposes of
     * the countdown.
     */
    public void reset() {
        setVisibility(GONE);
        gift = null;
        if (haloView != null) {
            haloView.cancelAnimation();
        }
        compositeDisposable.clear();
    }

    /**
     * True only when a gift is stored, the stored gift was sent by the current user, and both
     * gifts share a gift id. The incoming gift's sender is not compared, and an empty current user
     * id gives false.
     */
    public boolean isSameGift(LiveChatroomGift gift) {
        return this.gift != null && !TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId())
                && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), this.gift.getUserInfoId()) &&
                gift != null && this.gift != null && TextUtils.equals(gift.getGiftId(), this.gift.getGiftId());
    }

    public void lock() {
        this.locked = true;
        reset();
    }

    /**
     * The gift is stored even when coinText is missing, so isSameGift still sees it.
     */
    public void showCoin(LiveChatroomGift gift) {
        this.gift = gift;
        if (gift != null && coinText != null) {
            coinText.setText(String.valueOf(gift.luckyCoin));
            playCoinPulse();
        }
    }

    public void unlock() {
        this.locked = false;
    }

    public void playExitAnimation() {
        // The exit animation's end calls reset, which hides the view and disposes of the
        // countdown.
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.live_gift_out);
        this.clearAnimation();
        this.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                reset();
            }
        });
    }

    public void setData(LiveChatroomGift gift) {
        // Everything is ignored while locked, including the same-gift refresh.
        if (this.locked) {
            return;
        }
        if (isSameGift(gift)) {
            // For the same gift, only the coin count and the timer are refreshed; the enter
            // animation is not replayed.
            showCoin(gift);
            startCountdown();
        } else {
            // Stored before the null check, so a null gift clears the stored one and hides the
            // banner.
            this.gift = gift;
            if (giftImage == null || gift == null) {
                setVisibility(GONE);
                return;
            }
            playEnterAnimation();
            showCoin(gift);
            nameText.setText(gift.getGiftName());
            // Pending loads for the previous gift are cleared before new URLs are loaded into the
            // same image views.
            Glide.with(getContext()).clear(userAvatar);
            String userPortraitUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(gift.getUserInfoPortrait(),
                    "_120_120."));
            ImageLoader.setImage(userAvatar, userPortraitUrl, R.drawable.icon_live_default_user_head);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) giftImage.getLayoutParams();
            Glide.with(getContext()).clear(giftImage);
            // The screen image is used when present; otherwise the icon is used.
            String giftUrl = TextUtils.isEmpty(gift.getGiftScreen()) ? gift.getGiftIcon() : gift.getGiftScreen();
            String giftIconUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(giftUrl, "_120_120."));
            ImageLoader.setImage(giftImage, giftIconUrl, 0);
            loadAvatarBorder(this.gift.getAvatarBorderUrl());
        }
    }

    private void onHaloFailed(Throwable error) {
        haloView.setVisibility(View.INVISIBLE);
    }
}
