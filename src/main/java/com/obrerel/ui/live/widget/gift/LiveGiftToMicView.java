/*
 * Flies a gift icon from the centre of this overlay to the avatar of each seat that receives the
 * gift, then reports the end of the round through GiftFlyToMicListener. bindViews supplies the
 * seat list and the two other seat containers. playGift posts showGift, which finds each
 * recipient's seat view, adds one icon per found seat and starts its flight. Each flight ends in
 * onGiftArrived, which counts arrivals against targetCount. A 1500 ms timer on the application
 * handler calls finishGifts in case that count is not reached, and the shared finished flag keeps
 * the two paths from both reporting the round.
 */
package com.obrerel.ui.live.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.game.leadercc.LiveLeaderCCSeatView;
import com.obrerel.ui.live.manager.LiveRoomInfoManager;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.LiveLantaRenPKView;
import com.obrerel.util.CommonUtils;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import java.util.List;

public class LiveGiftToMicView extends FrameLayout implements LifecycleEventObserver {
    private RecyclerView recyclerView;
    private LiveLantaRenPKView pkView;
    private LiveLeaderCCSeatView leaderSeatView;

    /**
     * The gift of the round in progress; it is set at the start of showGift and cleared when the
     * round ends or the owner is destroyed.
     */
    private LiveChatroomGift currentGift;
    /**
     * Counts every parsed recipient id before seats are looked up, so ids that have no seat view
     * are included.
     */
    private int targetCount;
    /**
     * Incremented once per flight that ends or is cancelled; the round completes when it equals
     * targetCount.
     */
    private int arrivedCount;

    // 是否全部到达/完成
    private boolean finished;
    /**
     * Centre of this view in its own coordinates, filled by updateCenter; every icon starts here
     * because it is laid out with Gravity.CENTER.
     */
    private int centerX;
    private int centerY;

    private GiftFlyToMicListener flyListener;
    /**
     * Kept in one field so that the instance posted with postDelayed is the same one later passed
     * to removeCallbacks.
     */
    private final Runnable hideRunnable = this::finishGifts;

    public interface GiftFlyToMicListener {
        void onGiftFlyFinished(LiveChatroomGift gift);
    }

    public LiveGiftToMicView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftToMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftToMicView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without a recycler view, showGift reports each gift as finished at once. The centre is
     * computed through post so that the width and height have been measured first.
     */
    public void bindViews(RecyclerView rv, LiveLantaRenPKView pk, LiveLeaderCCSeatView leaderCCSeatView) {
        recyclerView = rv;
        pkView = pk;
        leaderSeatView = leaderCCSeatView;
        post(this::updateCenter);
    }

    /**
     * Loads the same "_200_200." sized URL that createGiftImage uses, through a target that
     * ignores both the bitmap and the clear, so this view keeps nothing.
     */
    public void preloadGiftIcon(String url) {
        String fullApiUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(url, "_200_200."));
        ImageLoader.loadBitmap(getContext(), fullApiUrl, 0, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
    /**
     * Queued on the view's message queue, so showGift runs on the UI thread after the current call
     * returns.
     */
    public void playGift(LiveChatroomGift gift) {
        post(() -> showGift(gift));
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY is handled, and only if the owner has registered this view as an
        // observer.
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    public void setOnGiftFlyToMicListener(GiftFlyToMicListener l) {
        flyListener = l;
    }

    /**
     * Integer halves; a 1080 x 600 view gives a centre of (540, 300).
     */
    private void updateCenter() {
        centerY = getHeight() / 2;
        centerX = getWidth() / 2;
    }

    /**
     * Timer path for ending a round. It does nothing when no icons are shown or when onGiftArrived
     * has already finished the round, so the listener is not called twice.
     */
    private void finishGifts() {
        if (getChildCount() > 0 && !finished) {
            // 强制结束本轮视觉
            finished = true;
            if (flyListener != null) flyListener.onGiftFlyFinished(currentGift);
            removeAllViews();
            currentGift = null;
        }
    }

    /**
     * A null gift, a gift with no recipients, or a missing recycler view is reported to the
     * listener straight away without any animation.
     */
    private void showGift(LiveChatroomGift gift) {
        currentGift = gift;
        if (gift == null) {
            if (flyListener != null) flyListener.onGiftFlyFinished(null);
            return;
        }
        // belongIds holds a JSON list of recipient user ids.
        List<String> targetIds = JsonUtils.parseList(gift.getBelongIds(), String.class);
        if (targetIds == null || targetIds.size() == 0 || recyclerView == null) {
            if (flyListener != null) flyListener.onGiftFlyFinished(gift);
            return;
        }

        // Removes icons left from an earlier round before the counters are reset.
        removeAllViews();
        targetCount = targetIds.size();
        arrivedCount = 0;
        finished = false;

        boolean viewNotFind = true;
        for (int i = 0; i < targetIds.size(); i++) {
            int seatNum = LiveRoomInfoManager.getInstance().findSeatIndexByUserId(targetIds.get(i));
            // A seat index of 0 is skipped. Other values are 1-based, as the getChildAt(seatNum -
            // 1) lookup shows.
            if (seatNum == 0) {
                continue;
            }
            View view = null;
            // The container is chosen by room mode: the PK view while a PK is active, otherwise
            // the leader seat view in game mode, otherwise the recycler child, which is used only
            // when at least seatNum children are attached.
            if (pkView != null && pkView.isPkActive()) {
                view = pkView.findSeatView(targetIds.get(i));
            } else if (leaderSeatView != null && LiveRoomState.getInstance().isGameMode()) {
                view = leaderSeatView.findSeatView(targetIds.get(i));
            } else if (recyclerView.getChildCount() >= seatNum) {
                view = recyclerView.getChildAt(seatNum - 1);
            }
            if (view != null) {
                viewNotFind = false;

                // The target is the portrait's centre in this view's coordinates. A 80 x 80
                // portrait at screen (300, 700), inside a view at screen (0, 100), gives (340,
                // 640).
                ImageView ivSeat = (ImageView) view.findViewById(R.id.iv_user_portrait);
                int[] location = new int[2];
                int[] origin = new int[2];
                ivSeat.getLocationOnScreen(location);
                getLocationOnScreen(origin);
                int x = location[0] - origin[0] + (ivSeat.getWidth() >> 1);
                int y = location[1] - origin[1] + (ivSeat.getHeight() >> 1);
                ImageView giftView = createGiftImage(gift.getGiftIcon());
                animateFly(gift, giftView, x, y);
            }

        }

        // When no seat matched, no icon was added, so the listener is called here.
        if (viewNotFind) {
            //没有找到座位，直接回调飞行完成
            if (flyListener != null) flyListener.onGiftFlyFinished(gift);
        } else {
            // 兜底定时：若未在 duration 内完成则强制收尾
            MusicApplication.getHandler().postDelayed(hideRunnable, 1500);
        }
    }

    /**
     * Each icon is 50 dp square and centred in this view. It is added before its image loads, so
     * it is already in place when the animation starts.
     */
    private ImageView createGiftImage(String url) {
        ImageView giftView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(
                CommonUtils.dpToPx(50.0F),
                CommonUtils.dpToPx(50.0F)
        );
        lp.gravity = Gravity.CENTER;
        giftView.setLayoutParams(lp);
        addView(giftView);
        String fullApiUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedUrl(url, "_200_200."));
        ImageLoader.setImage(giftView, fullApiUrl, 0);
        return giftView;
    }

    /**
     * The flight has two phases. For 500 ms the icon grows from 1x to 2x and fades in, then for
     * 800 ms it shrinks back to 1x while moving to the seat. The 1300 ms total fits inside the
     * 1500 ms timer.
     */
    private void animateFly(LiveChatroomGift gift, ImageView img, float x, float y) {

        // Both values reduce to the target minus the centre. With centerX 540 and x 340, the icon
        // moves -200 px on X.
        float translateXNumber = -(centerX - x);
        float translateYNumber = y-centerY;

        ObjectAnimator scale1 = ObjectAnimator.ofFloat(img, "scaleX", 1f, 2f);
        ObjectAnimator scale2 = ObjectAnimator.ofFloat(img, "scaleY", 1f, 2f);
        AnimatorSet animatorSetScle1 = new AnimatorSet();
        animatorSetScle1.playTogether(scale1, scale2);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 0f, 1);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(animatorSetScle1, alpha);
        animatorSet2.setDuration(500);
        animatorSet2.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator translateY1 = ObjectAnimator.ofFloat(img, "translationY", 0, translateYNumber);
        ObjectAnimator translateX1 = ObjectAnimator.ofFloat(img, "translationX", 0, translateXNumber);
        AnimatorSet animatorSetTrans1 = new AnimatorSet();
        animatorSetTrans1.playTogether(translateX1, translateY1);
        ObjectAnimator scle11 = ObjectAnimator.ofFloat(img, "scaleX", 2f, 1f);
        ObjectAnimator scle12 = ObjectAnimator.ofFloat(img, "scaleY", 2f, 1f);
        AnimatorSet animatorSetScle11 = new AnimatorSet();
        animatorSetScle11.playTogether(scle11, scle12);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(animatorSetScle11, animatorSetTrans1);
        animatorSet3.setDuration(800);
        animatorSet3.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet4 = new AnimatorSet();
        animatorSet4.playSequentially(animatorSet2, animatorSet3);

        animatorSet4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onGiftArrived(gift);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onGiftArrived(gift);
            }
        });
        animatorSet4.start();
    }

    /**
     * The pending timer is removed so that it cannot end a later round early, and the finished
     * flag blocks a second listener call.
     */
    private void onGiftArrived(LiveChatroomGift gift) {
        arrivedCount++;
        if (targetCount == arrivedCount && !finished) {
            finished = true;
            MusicApplication.getHandler().removeCallbacks(hideRunnable);
            if (flyListener != null) flyListener.onGiftFlyFinished(gift);
            removeAllViews();
            currentGift = null;
        }
    }

    /**
     * Drops references and removes the delayed finishGifts, so it does not run after the owner is
     * destroyed.
     */
    private void onDestroy() {
        recyclerView = null;
        pkView = null;
        flyListener = null;
        arrivedCount = 0;
        targetCount = 0;
        currentGift = null;
        MusicApplication.getHandler().removeCallbacks(hideRunnable);
        this.removeAllViews();
        this.clearAnimation();
    }
}
