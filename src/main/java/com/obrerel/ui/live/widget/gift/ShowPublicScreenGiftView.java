/*
 * Shows incoming chat-room gifts in two stacked slots: each slot slides in, pulses its gift image
 * and count, and slides out after a timed delay. showGift decides for each gift whether to merge
 * it into a combo already showing in a slot, open a free slot, or park it in a wait queue.
 * scheduleAutoHide starts an Rx countdown per slot whose completion runs the slide-out. Each
 * finished slide-out frees its slot and replays the next queued gift through showGift. Listeners
 * hear once about each gift, about the number of busy slots after every slide-out, and about
 * height changes.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.ui.live.manager.LiveGiftClickManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.belnelin.drarelia.R;

import app.live.animation.GiftWaitQueue;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.live.state.LiveRoomState;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ShowPublicScreenGiftView extends FrameLayout {

    /**
     * The two display slots. isShowStatus marks a slot as occupied from the start of its slide-in
     * until its slide-out ends, and showGift fills the first slot before the second.
     */
    private PublicScreenGiftItemView firstGiftView;
    private PublicScreenGiftItemView secondGiftView;

    /**
     * Gifts waiting for a slot. showGift adds to it when no slot can take a gift, and animateOut
     * drains it one gift per finished slide-out.
     */
    private GiftWaitQueue giftQueue ;

    /**
     * 第一个礼物的 动画
     */
    private TranslateAnimation firstInAnimation;
    /**
     * Loaded on first use and reused for every later show of the same slot, so each slot keeps one
     * slide-in and one slide-out instance.
     */
    private TranslateAnimation firstOutAnimation;

    /**
     * 第二个礼物的动画
     */
    private TranslateAnimation secondInAnimation;
    private TranslateAnimation secondOutAnimation;

    /**
     * Pending auto-hide timers, one composite per slot. Clearing one cancels that slot's countdown
     * before its slide-out runs; this is how combo hits extend a display and how reset stops
     * everything.
     */
    public CompositeDisposable firstTimerDisposables;
    public CompositeDisposable secondTimerDisposables;

    private GiftShowListener giftShowListener;
    /**
     * Last measured height in pixels from onSizeChanged; it stays 0 until the first layout pass.
     */
    private int height;
    public SizeChangedListener sizeChangedListener;
    private LiveLuckyGiftScreenParentView luckyGiftScreen;

    public ShowPublicScreenGiftView(@NonNull Context context) {
        this(context, null);
    }

    public ShowPublicScreenGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowPublicScreenGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_show_public_screen_gift, this, true);
        initViews();
    }

    private void initViews() {
        // Lets the slot views draw outside their bounds while they slide and scale.
        setClipChildren(false);
        firstGiftView = findViewById(R.id.view_gift_first);
        secondGiftView = findViewById(R.id.view_gift_second);
        luckyGiftScreen = findViewById(R.id.view_lucky_gift_screen);
        giftQueue = new GiftWaitQueue();
        if (firstTimerDisposables == null) {
            firstTimerDisposables = new CompositeDisposable();
        }
        if (secondTimerDisposables == null) {
            secondTimerDisposables = new CompositeDisposable();
        }
    }

    public interface SizeChangedListener {
        void onHeightChanged(int height);
    }

    private static void onTimerTick(Long observer) {

    }

    /**
     * Marking the slot as hiding first makes showGift queue further hits of the same combo instead
     * of merging them into a slot that is sliding away.
     */
    private void onGiftDisplayEnd(PublicScreenGiftItemView publicScreenGiftItemView) {
        if (publicScreenGiftItemView != null) {
            publicScreenGiftItemView.setStartHide(true);
        }
        animateOut(publicScreenGiftItemView);
    }


    /**
     * Adds a new hit to a combo already showing in this slot. It cancels the slot's pending hide
     * timer, rebinds with bindGift, pulses the views and restarts the timer. As long as each hit
     * arrives before the previous 3-second countdown completes, the slot stays on screen.
     */
    private void showContinuousGift(PublicScreenGiftItemView giftItemView, LiveChatroomGift liveChatroomGift) {

        if (giftItemView == firstGiftView) {
            if (firstTimerDisposables != null) {
                firstTimerDisposables.clear();
            }

            firstGiftView.bindGift(liveChatroomGift);
            playScaleAnimation(giftItemView);
            // With isContinuous true, scheduleAutoHide ignores the count and always uses 3
            // seconds, so this fallback does not change the duration.
            int count = (liveChatroomGift == null) ? 1 : liveChatroomGift.getGiftCount();
            scheduleAutoHide(giftItemView, count, true);
        } else if (giftItemView == secondGiftView) {
            if (secondTimerDisposables != null) {
                secondTimerDisposables.clear();
            }
            secondGiftView.bindGift(liveChatroomGift);
            playScaleAnimation(giftItemView);

            int count = (liveChatroomGift == null) ? 1 : liveChatroomGift.getGiftCount();
            scheduleAutoHide(giftItemView, count, true);
        }
    }

    /**
     * Pulses the count view and the gift image at the same time through two independent
     * AnimatorSets. Each scales from 1 up to 2 and back to 1 over 300 ms with an accelerating
     * curve.
     */
    private void playScaleAnimation(PublicScreenGiftItemView giftItemView) {
        ObjectAnimator giftCountScaleX = ObjectAnimator.ofFloat(giftItemView.getCountView(), "scaleX", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2f, 1.8f, 1.3f, 1.1f, 1.0f);
        ObjectAnimator giftCountScaleY = ObjectAnimator.ofFloat(giftItemView.getCountView(), "scaleY", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2f, 1.8f, 1.3f, 1.1f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(giftCountScaleX, giftCountScaleY);
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();

        ObjectAnimator giftViewScaleX = ObjectAnimator.ofFloat(giftItemView.getGiftView(), "scaleX", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2f, 1.8f, 1.3f, 1.1f, 1.0f);
        ObjectAnimator giftViewScaleY = ObjectAnimator.ofFloat(giftItemView.getGiftView(), "scaleY", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2f, 1.8f, 1.3f, 1.1f, 1.0f);
        AnimatorSet giftAnim = new AnimatorSet();
        giftAnim.playTogether(giftViewScaleX, giftViewScaleY);
        giftAnim.setDuration(300);
        giftAnim.setInterpolator(new AccelerateInterpolator());
        giftAnim.start();
    }

    private void showOnFirstView(LiveChatroomGift liveChatroomGift) {
        if (firstInAnimation == null) {
            firstInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_in);
        }
        bindAndShow(firstGiftView, liveChatroomGift, firstInAnimation);
    }

    /**
     * Shared by both slots: it shows the view, binds the gift with setData (a combo update uses
     * bindGift instead) and hands over to startGiftAnimation.
     */
    private void bindAndShow(PublicScreenGiftItemView itemView, LiveChatroomGift gift, TranslateAnimation animation) {
        itemView.setVisibility(View.VISIBLE);
        itemView.setData(gift);
        startGiftAnimation(itemView, animation, gift);
    }

    private void startGiftAnimation(PublicScreenGiftItemView itemView, TranslateAnimation animation, LiveChatroomGift gift) {
        // Drops any animation still attached to the slot before starting the new one.
        itemView.clearAnimation();
        itemView.startAnimation(animation);
        // The slot is marked occupied as soon as the slide-in starts, not when it ends, so a gift
        // arriving during the slide-in is routed to the other slot, merged or queued.
        itemView.setShowStatus(true);
        // Each slot reuses one Animation instance, so this replaces the listener from that slot's
        // previous show. The pulse runs once the slide-in has finished.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playScaleAnimation(itemView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The countdown starts together with the slide-in. For example, 30 gifts keep the slot up
        // 5 seconds and 120 gifts keep it up 10 seconds.
        int count = (gift == null) ? 1 : gift.getGiftCount();
        scheduleAutoHide(itemView, count, false);
    }

    /**
     * Picks the slot's own slide-out animation; a view that is neither slot is ignored.
     */
    private void animateOut(PublicScreenGiftItemView itemView){
        Animation animation = null;
        if(itemView == firstGiftView){
            if (firstOutAnimation == null) {
                firstOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_out);
            }
            animation = firstOutAnimation;
        }else if(itemView == secondGiftView){
            if (secondOutAnimation == null) {
                secondOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_out);
            }
            animation = secondOutAnimation;
        }else{
            return;
        }

        itemView.clearAnimation();
        itemView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slot is freed before the queue is polled, so the replayed gift can land in
                // this same slot.
                itemView.setShowStatus(false);
                itemView.setVisibility(GONE);
                // Replays at most one waiting gift per finished slide-out; showGift returns at
                // once on a null gift.
                if (null != giftQueue) {
                    showGift(giftQueue.pollGift());
                }
                if (null != giftShowListener) {
                    // Counted after the replay above, so a queued gift that just took the freed
                    // slot is included. For example, if the other slot is showing and a queued
                    // gift filled this one, 2 is reported.
                    int busyCount = 0; //当前正在展示的礼物控件数量
                    if (null != firstGiftView && firstGiftView.isShowStatus() && null != secondGiftView && secondGiftView.isShowStatus()) {
                        //两个都在展示
                        busyCount = 2;
                    } else if ((null != firstGiftView && firstGiftView.isShowStatus()) || (null != secondGiftView && secondGiftView.isShowStatus())) {
                        //一个展示了
                        busyCount = 1;
                    }
                    giftShowListener.onBusyCountChanged(busyCount);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void showOnSecondView(LiveChatroomGift liveChatroomGift) {
        if (secondInAnimation == null) {
            secondInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_in);
        }
        bindAndShow(secondGiftView, liveChatroomGift, secondInAnimation);
    }


    private void scheduleAutoHide(PublicScreenGiftItemView giftItemView, int count, boolean isContinuous) {
        // 展示秒数：连击或数量不超过 10 时为 3 秒，数量越多展示越久
        long shownTime;
        // Examples: 8 gifts gives 3 s, 40 gives 5 s, 99 gives 7 s and 100 gives 10 s, while any
        // combo hit gives 3 s.
        if (count <= 10 || isContinuous) {
            shownTime = 3L;
        } else {
            if (count <= 50) {
                shownTime = 5L;
            } else if (count <= 99) {
                shownTime = 7L;
            } else {
                shownTime = 10L;
            }
        }
        // intervalRange(start 0, count shownTime, first delay 1 s, period 1 s) emits shownTime
        // ticks one second apart and completes right after the last. The slide-out therefore
        // starts shownTime seconds after subscribing, and observeOn runs it on the main thread,
        // where view animations must start.
        Disposable observer = Observable.intervalRange(0L, shownTime, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(timer -> {
                    onTimerTick(timer);
                })
                .doOnComplete(() -> onGiftDisplayEnd(giftItemView))
                .subscribe();

        // Keeping the subscription in the slot's composite is what lets showContinuousGift and
        // reset cancel it.
        if (giftItemView == firstGiftView) {
            if (firstTimerDisposables != null) {
                firstTimerDisposables.add(observer);
            }

        } else if (giftItemView == secondGiftView) {
            if (secondTimerDisposables != null) {
                secondTimerDisposables.add(observer);
            }
        }
    }

    /**
     * Drops waiting gifts and hides the whole container. Slots already showing keep their timers
     * and still slide out.
     */
    public void hide(){
        if(giftQueue != null) {
            giftQueue.clear();
        }
        setVisibility(GONE);
    }

    /**
     * Clear all gift items and stop ongoing animations.
     * 清除所有送礼控件，终止对应的动画。
     */
    public void reset() {
        // Cancelling the timers means onGiftDisplayEnd never runs for the slots on screen, so they
        // are hidden and freed directly below. Both listeners are dropped too and must be set
        // again after reset.
        if (firstTimerDisposables != null) {
            firstTimerDisposables.clear();
        }
        if (secondTimerDisposables != null) {
            secondTimerDisposables.clear();
        }
        if (firstGiftView != null) {
            firstGiftView.clearAnimation();
            firstGiftView.setShowStatus(false);
            firstGiftView.setVisibility(GONE);
        }
        if (secondGiftView != null) {
            secondGiftView.clearAnimation();
            secondGiftView.setShowStatus(false);
            secondGiftView.setVisibility(GONE);
        }
        if (giftQueue != null) {
            giftQueue.clear();
        }
        giftShowListener = null;
        sizeChangedListener = null;
    }

    /**
     * True only once a layout has given this view more than 10 dp of height; before the first
     * onSizeChanged, height is 0 and the result is false.
     */
    public boolean hasEnoughHeight() {
        return height > DisplayUtils.dpToPx(10.0f);
    }

    public void showGift(LiveChatroomGift liveChatroomGift) {
        // Null gifts and gifts arriving in clear-screen mode are dropped outright, not queued, and
        // no listener hears of them.
        if (null == liveChatroomGift || LiveRoomState.getInstance().isClearScreenActive()) {
            return;
        }

        // A combo gift continues an existing display only when a showing slot reports isSameCombo
        // for it. The sender check below separates the current user's own combos from other users'
        // combos.
        if (liveChatroomGift.isContinuousClick()) {
            // The current user's own combo is merged into its slot unless that slot has started
            // hiding, in which case the gift waits in the queue.
            if (!TextUtils.isEmpty(LiveUserInfoManager.getCurrentUserId()) && TextUtils.equals(LiveUserInfoManager.getCurrentUserId(), liveChatroomGift.getUserInfoId())) {
                if (firstGiftView.isShowStatus() && firstGiftView.isSameCombo(liveChatroomGift)) {
                    if (firstGiftView.isStartHidden()) {
                        if (giftQueue != null) {
                            giftQueue.insertGift(liveChatroomGift);
                        }
                    } else {
                        showContinuousGift(firstGiftView, liveChatroomGift);
                    }
                } else if (secondGiftView.isShowStatus() && secondGiftView.isSameCombo(liveChatroomGift)) {
                    if (secondGiftView.isStartHidden()) {
                        if (giftQueue != null) {
                            giftQueue.insertGift(liveChatroomGift);
                        }
                    } else {
                        showContinuousGift(secondGiftView, liveChatroomGift);
                    }
                } else if (!firstGiftView.isShowStatus()) {
                    showOnFirstView(liveChatroomGift);
                } else if (!secondGiftView.isShowStatus()) {
                    showOnSecondView(liveChatroomGift);
                } else {
                    if (giftQueue != null) {
                        giftQueue.insertGift(liveChatroomGift);
                    }
                }
            } else {
                // Another user's combo is also queued when its slot reports isStopContinuousClick.
                if (firstGiftView.isShowStatus() && firstGiftView.isSameCombo(liveChatroomGift)) {
                    if (firstGiftView.isStopContinuousClick() || firstGiftView.isStartHidden()) {
                        if (giftQueue != null) {
                            giftQueue.insertGift(liveChatroomGift);
                        }
                    } else {
                        showContinuousGift(firstGiftView, liveChatroomGift);
                    }
                } else if (secondGiftView.isShowStatus() && secondGiftView.isSameCombo(liveChatroomGift)) {
                    if (secondGiftView.isStopContinuousClick() || secondGiftView.isStartHidden()) {
                        if (giftQueue != null) {
                            giftQueue.insertGift(liveChatroomGift);
                        }
                    } else {
                        showContinuousGift(secondGiftView, liveChatroomGift);
                    }
                } else if (!firstGiftView.isShowStatus()) {
                    showOnFirstView(liveChatroomGift);
                } else if (!secondGiftView.isShowStatus()) {
                    showOnSecondView(liveChatroomGift);
                } else {
                    // Both slots are busy with other displays. The slot with the earlier start
                    // time is asked to stop its combo, unless it is already stopped or is the
                    // user's own gift; in that case the other slot gets the same test, and if both
                    // are exempt nothing is asked. Equal start times take the else branch, which
                    // treats the second slot as the older one.
                    if (firstGiftView.getStartShowTime() < secondGiftView.getStartShowTime()) {
                        if (firstGiftView.isStopContinuousClick() || firstGiftView.isSelfGift()) {
                            if (secondGiftView.isStopContinuousClick() || secondGiftView.isSelfGift()) {
                            } else {
                                secondGiftView.setNeedStopContinuousClick(true);
                            }
                        } else {
                            firstGiftView.setNeedStopContinuousClick(true);
                        }
                    } else {
                        if (secondGiftView.isStopContinuousClick() || secondGiftView.isSelfGift()) {
                            if (firstGiftView.isStopContinuousClick() || firstGiftView.isSelfGift()) {
                            } else {
                                firstGiftView.setNeedStopContinuousClick(true);
                            }
                        } else {
                            secondGiftView.setNeedStopContinuousClick(true);
                        }
                    }
                    if (giftQueue != null) {
                        giftQueue.insertGift(liveChatroomGift);
                    }
                }
            }
        } else {
            // Non-combo gifts never merge: they take the first free slot or else wait in the
            // queue.
            if (!firstGiftView.isShowStatus()) {
                showOnFirstView(liveChatroomGift);
            } else if (!secondGiftView.isShowStatus()) {
                showOnSecondView(liveChatroomGift);
            } else {
                if (giftQueue != null) {
                    giftQueue.insertGift(liveChatroomGift);
                }
            }
        }

        // Also runs for gifts that were just queued. The flag keeps a gift that is later replayed
        // from the queue from being reported twice.
        if (null != giftShowListener && !liveChatroomGift.isAddToBigAnimalDeque()) {
            liveChatroomGift.setAddToBigAnimalDeque(true);
            giftShowListener.onGiftShow(liveChatroomGift);
        }

        // Runs on every accepted pass, including when animateOut replays a queued gift.
        LiveGiftClickManager.getInstance().notifyLuckyGift(liveChatroomGift);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for hasEnoughHeight before the listener is told.
        height = h;
        if (null != sizeChangedListener) {
            sizeChangedListener.onHeightChanged(h);
        }
    }

    /**
     * onGiftShow fires once per gift, on its first accepted pass through showGift, whether it is
     * shown or queued. onBusyCountChanged fires after each slide-out with 0, 1 or 2 occupied
     * slots.
     */
    public interface GiftShowListener {

        void onGiftShow(LiveChatroomGift liveChatroomGift);

        void onBusyCountChanged(int busyCount);
    }

    public void setOnGiftShowListener(GiftShowListener giftShowListener) {
        this.giftShowListener = giftShowListener;
    }

    public void setOnSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

}
