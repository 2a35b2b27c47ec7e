/*
 * Shows one lucky-gift banner at a time: it slides in, pulses the coin amount, stays for a timed
 * period, then slides out and pulls the next gift from the shared LiveGiftQueue. setData is the
 * entry point, and while a banner is showing it sends newer gifts to the queue instead of
 * replacing the current one. The out-animation's end runs reset and then showNextQueuedGift, so
 * queued gifts play one after another until a poll yields null. suspend and release stop that
 * chain through their flags and resume restarts it. The display timer lives in compositeDisposable
 * so reset can cancel it.
 */
package com.obrerel.ui.live.widget.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.obrerel.ui.live.manager.LiveGiftQueue;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.bumptech.glide.Glide;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveLuckyGiftGlobalItemView extends FrameLayout {

    private TextView giftNameView;
    private ImageView userPortraitView;
    private ImageView giftView;
    private CommonLottieView avatarHaloView;
    private TextView coinView;
    /**
     * Gift currently bound; startDisplayTimer reads its display time and reset sets it back to
     * null.
     */
    private LiveChatroomGift gift;

    /**
     * Holds only the display timer; startDisplayTimer clears it before adding a new one so at most
     * one countdown runs, and reset clears it to cancel a pending slide-out.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Set by release and never cleared in this class; it stops showNextQueuedGift from pulling
     * further gifts.
     */
    private boolean released = false;
    /**
     * Set by suspend and cleared by resume; while it is set, setData drops incoming gifts without
     * queueing them and the queue chain stops.
     */
    private boolean suspended = false;
    /**
     * True from the moment setData accepts a gift until reset; while true, setData enqueues new
     * gifts instead of showing them.
     */
    private boolean showing = false;

    public LiveLuckyGiftGlobalItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLuckyGiftGlobalItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLuckyGiftGlobalItemView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_lucky_gift_global_item, this, true);
        initViews();
    }

    private void initViews() {
        compositeDisposable = new CompositeDisposable();

        setClipChildren(false);
        giftNameView = findViewById(R.id.tv_gift_name);
        userPortraitView = findViewById(R.id.iv_user_portrait);
        giftView = findViewById(R.id.iv_gift);
        CommonLottieView avatarHaloView2 = findViewById(R.id.avatar_halo_iv);
        avatarHaloView = avatarHaloView2;
        avatarHaloView2.setCanJust(true);
        coinView = findViewById(R.id.tv_bcoin);
    }

    private void loadAvatarBorder(String avatarBorderUrl) {

        // Hidden first so a previous gift's halo does not stay on screen while the new one loads,
        // or when the new gift has no border.
        avatarHaloView.setVisibility(INVISIBLE);

        String url = ItemCache.getInstance().getFullUrl(avatarBorderUrl);

        // A failed Lottie load hides the halo rather than leaving an empty frame around the
        // portrait.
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
            // Pausing stops a halo still animating from the previous gift before it is hidden.
            avatarHaloView.pauseAnimation();
            avatarHaloView.setVisibility(INVISIBLE);
        }
    }

    private void showNextQueuedGift() {
        // Either flag blocks the chain, so after suspend or release a finished banner does not
        // pull the next gift. When the poll yields null, setData hides the view and leaves showing
        // false, which ends the chain until a new gift arrives.
        if (!suspended && !released) {
            setData(LiveGiftQueue.getInstance().poll());
        }
    }

    private void playCoinScaleAnimation() {
        // The keyframes rise from 1.0 to 2.0 and fall back to 1.0 on both axes, so the amount
        // pulses once within the 300 ms set below and ends at its normal size.
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(
                        coinView, "scaleX", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f,
                        1.3f, 1.1f, 1.0f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(
                        coinView, "scaleY", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f,
                        1.3f, 1.1f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
    }

    private void playInAnimation() {
        // Made visible before the slide-in because reset leaves the view GONE.
        setVisibility(VISIBLE);
        Animation animationIn =
                (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_in);
        // Clearing first drops any animation still attached to the view, so the in-animation
        // starts from its own beginning.
        clearAnimation();
        startAnimation(animationIn);
        animationIn.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        playCoinScaleAnimation();
                        startDisplayTimer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
    }

    private void startDisplayTimer() {
        compositeDisposable.clear();
        // intervalRange emits count values, the first after the 1-second initial delay and then
        // one per second, and completes after the last one. With a display time of 5 the ticks
        // land at 1 to 5 seconds and the slide-out starts at about 5 seconds. A missing gift, or a
        // display time of 0 or less, falls back to 3 seconds. Completion is moved to the main
        // thread because playOutAnimation works on views.
        Disposable timerDisposable =
                Observable.intervalRange(
                                0L,
                                gift != null && gift.getDisplayTime() > 0
                                        ? gift.getDisplayTime()
                                        : 3L,
                                1L,
                                1L,
                                TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(LiveLuckyGiftGlobalItemView::onTimerTick)
                        .doOnComplete(this::playOutAnimation)
                        .subscribe();
        compositeDisposable.add(timerDisposable);
    }

    private static void onTimerTick(Long aLong) {}

    private void hideHaloOnError(Throwable throwable) {
        avatarHaloView.setVisibility(INVISIBLE);
    }

    /**
     * Returns the view to idle: hidden, no gift, no timer and the halo stopped. showing becomes
     * false, so the next setData call displays its gift instead of queueing it. The queue itself
     * is left untouched.
     */
    public void reset() {
        setVisibility(GONE);
        gift = null;
        compositeDisposable.clear();
        if (avatarHaloView != null) {
            avatarHaloView.cancelAnimation();
        }
        showing = false;
    }

    public void release() {
        reset();
        released = true;
    }

    /**
     * Hides the current banner and cancels its timer. Gifts that arrive while suspended are
     * neither shown nor queued, but gifts already in the queue stay there for resume.
     */
    public void suspend() {
        suspended = true;
        reset();
    }

    /**
     * Also replaces the current gift, so calling it on its own changes what startDisplayTimer
     * reads. The amount comes from the gift's luckyCoin field.
     */
    public void bindLuckyCoin(LiveChatroomGift gift) {
        this.gift = gift;
        if (gift != null && coinView != null) {
            coinView.setText(String.valueOf(gift.luckyCoin));
        }
    }

    /**
     * The flag is cleared before polling so that showNextQueuedGift is allowed to run. If a banner
     * is still showing at that point, setData sends the polled gift back through enqueue.
     */
    public void resume() {
        suspended = false;
        showNextQueuedGift();
    }

    public void playOutAnimation() {

        Animation animationOut =
                (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_out);
        clearAnimation();
        startAnimation(animationOut);
        animationOut.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // reset must run before showNextQueuedGift because it clears showing.
                        // Otherwise setData would push the polled gift straight back into the
                        // queue.
                        reset();
                        showNextQueuedGift();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
    }

    public void setData(LiveChatroomGift gift) {
        if (suspended) {
            return;
        }
        if (showing) {
            // A null gift is ignored here, so the queue never receives null.
            if (gift != null) {
                LiveGiftQueue.getInstance().enqueue(gift);
            }
            return;
        }
        this.gift = gift;
        // A null gift, such as one from an empty poll, hides the view and leaves it ready for the
        // next gift.
        if (giftView == null || this.gift == null) {
            setVisibility(GONE);
            showing = false;
            return;
        }

        // Marked as showing before the animation starts, so any gift that arrives during the
        // slide-in is queued.
        showing = true;

        playInAnimation();
        bindLuckyCoin(gift);

        giftNameView.setText(gift.getGiftName());
        // Cancelling any Glide request still pending on each image view keeps an earlier load from
        // finishing later and overwriting this gift's picture.
        Glide.with(getContext()).clear(userPortraitView);
        // The portrait path gets the 120x120 size suffix before it is resolved to a full URL, and
        // the default head drawable is passed as the placeholder.
        String url =
                ItemCache.getInstance()
                        .getFullUrl(
                                ImageUrlUtils.getSizedUrl(gift.getUserInfoPortrait(), "_120_120."));
        ImageLoader.setImage(
                userPortraitView, url, R.drawable.icon_live_default_user_head);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) giftView.getLayoutParams();
        Glide.with(getContext()).clear(giftView);
        // The screen image is preferred, and the icon is used when it is empty. Unlike the
        // portrait, this picture is resolved through getApiUrl.
        String giftPic =
                !TextUtils.isEmpty(gift.getGiftScreen())
                        ? gift.getGiftScreen()
                        : gift.getGiftIcon();
        String apiUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(giftPic, "_120_120."));
        ImageLoader.setImage(giftView, apiUrl, 0);

        loadAvatarBorder(gift.getAvatarBorderUrl());
    }
}
