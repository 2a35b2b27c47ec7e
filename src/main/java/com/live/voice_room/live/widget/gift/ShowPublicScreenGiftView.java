/*
 * Shows incoming chat-room gifts in two fixed on-screen slots and queues any gift that cannot be
 * shown right away. showGift decides for each gift whether to refresh a slot already showing the
 * same gift, to fill a free slot with a slide-in animation, or to add the gift to giftQueue. Each
 * shown gift gets a call to scheduleHide, whose chain ends in hideGiftView; that plays the slot's
 * exit animation, marks the slot free and feeds the next queued gift back into showGift. The
 * listener hears when a gift is shown and, after each exit, how many slots are still showing.
 */
package com.live.voice_room.live.widget.gift;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.drarelia.model.message.LiveChatroomGift;
import com.drarelia.module.room.R;

import gc.e_2;

import java.util.concurrent.TimeUnit;

import queue.GiftQueue;

import user.UserManager;

public class ShowPublicScreenGiftView extends FrameLayout {

    /**
     * Gifts waiting for a free or refreshable slot; one is polled each time a slot finishes its
     * exit animation.
     */
    public GiftQueue giftQueue;

    /**
     * Set to null by reset, so a caller must call setOnGiftShowListener again after reset to keep
     * getting callbacks.
     */
    public OnGiftShowListener listener;

    public PublicScreenGiftItemView firstGiftView;

    public PublicScreenGiftItemView secondGiftView;
    /**
     * Loaded lazily and kept per slot: setAnimationListener replaces the listener on the shared
     * Animation object, so one instance for both slots would let one slot's end callback act on
     * the other slot's view.
     */
    public TranslateAnimation firstInAnimation;
    public TranslateAnimation secondInAnimation;
    public TranslateAnimation firstOutAnimation;
    public TranslateAnimation secondOutAnimation;
    /**
     * Per-slot holders that scheduleHide passes each result to; showGiftInView and reset call d on
     * them.
     */
    public kc.a_2 firstDisposables;
    public kc.a_2 secondDisposables;

    public ShowPublicScreenGiftView(Context context) {
        this(context, null);
    }

    public ShowPublicScreenGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before init, because init looks up the two slot
     * views by id.
     */
    public ShowPublicScreenGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_show_public_screen_gift, this, true);
        init();
    }

    public final void init() {
        // Lets the slots draw outside this view's bounds, which the 2x scale pulse in
        // animateGiftCount can reach.
        setClipChildren(false);

        firstGiftView = findViewById(R.id.view_gift_first);
        secondGiftView = findViewById(R.id.view_gift_second);
        giftQueue = new GiftQueue();

        // The null checks keep init from replacing a holder that already exists if init runs
        // again.
        if (firstDisposables == null) {
            firstDisposables = new kc.a_2();
        }
        if (secondDisposables == null) {
            secondDisposables = new kc.a_2();
        }
    }

    /**
     * True only when both slots exist and both report they are showing.
     */
    public boolean areBothGiftsShowing() {
        return firstGiftView != null && firstGiftView.isShowStatus()
                && secondGiftView != null && secondGiftView.isShowStatus();
    }

    public void showGift(LiveChatroomGift item) {
        // A null item returns at once, which also covers the value handed back from
        // giftQueue.poll() after an exit.
        if (item == null) return;

        // Only continuous-click gifts can merge into a slot already showing the same gift; all
        // other gifts take a free slot or are queued.
        if (item.isContinuousClick()) {
            // The sender counts as the current user only when the user id is non-empty and equals
            // the gift's user info id.
            if (!TextUtils.isEmpty(UserManager.getUserId()) && TextUtils.equals(UserManager.getUserId(), item.getUserInfoId())) { // self
                if (firstGiftView.isShowStatus() && firstGiftView.isSameGift(item)) {
                    // A slot that has begun hiding can't be refreshed, so the repeat waits in the
                    // queue and is shown fresh after that slot exits.
                    if (firstGiftView.isStartHide()) {
                        if (giftQueue != null) {
                            giftQueue.add(item);
                        }
                    } else {
                        // update
                        showGiftInView(firstGiftView, item);
                    }
                } else if (secondGiftView.isShowStatus() && secondGiftView.isSameGift(item)) {
                    if (secondGiftView.isStartHide()) {
                        if (giftQueue != null) {
                            giftQueue.add(item);
                        }
                    } else {
                        // update
                        showGiftInView(secondGiftView, item);
                    }
                } else { // other different gift
                    if (!firstGiftView.isShowStatus()) {
                        showGiftInFirst(item);
                    } else if (!secondGiftView.isShowStatus()) {
                        showGiftInSecond(item);
                    } else {
                        if (giftQueue != null) {
                            giftQueue.add(item);
                        }
                    }
                }
            } else { // not self
                if (firstGiftView.isShowStatus() && firstGiftView.isSameGift(item)) { // same gift
                    // For other users' gifts, a slot flagged to stop continuous clicks also
                    // refuses merges, so the repeat is queued.
                    if (firstGiftView.isNeedStopContinuousClick() || firstGiftView.isStartHide()) {
                        if (giftQueue != null) {
                            giftQueue.add(item);
                        }
                    } else {
                        // update
                        showGiftInView(firstGiftView, item);
                    }
                } else if (secondGiftView.isShowStatus() && secondGiftView.isSameGift(item)) { // same gift
                    if (secondGiftView.isNeedStopContinuousClick() || secondGiftView.isStartHide()) {
                        if (giftQueue != null) {
                            giftQueue.add(item);
                        }
                    } else {
                        // update
                        showGiftInView(secondGiftView, item);
                    }
                } else { // other different gift
                    if (!firstGiftView.isShowStatus()) {
                        showGiftInFirst(item);
                    } else if (!secondGiftView.isShowStatus()) {
                        showGiftInSecond(item);
                    } else {
                        // Both slots are busy: stop the continuous click of the earlier shown gift, if possible
                        if (firstGiftView.getStartShowTime() < secondGiftView.getStartShowTime()) {
                            if (firstGiftView.isNeedStopContinuousClick() || firstGiftView.isSelf()) {
                                if (!secondGiftView.isNeedStopContinuousClick() && !secondGiftView.isSelf()) {
                                    secondGiftView.setNeedStopContinuousClick(true);
                                }
                            } else {
                                firstGiftView.setNeedStopContinuousClick(true);
                            }
                        } else {
                            if (secondGiftView.isNeedStopContinuousClick() || secondGiftView.isSelf()) {
                                if (!firstGiftView.isNeedStopContinuousClick() && !firstGiftView.isSelf()) {
                                    firstGiftView.setNeedStopContinuousClick(true);
                                }
                            } else {
                                secondGiftView.setNeedStopContinuousClick(true);
                            }
                        }
                        // The new gift is queued whether or not any slot was flagged.
                        if (giftQueue != null) {
                            giftQueue.add(item);
                        }
                    }
                }
            }
        } else {
            // Non-continuous gifts use the first free slot, first slot before second, else the
            // queue.
            if (!firstGiftView.isShowStatus()) {
                showGiftInFirst(item);
            } else if (!secondGiftView.isShowStatus()) {
                showGiftInSecond(item);
            } else {
                if (giftQueue != null) {
                    giftQueue.add(item);
                }
            }
        }
    }

    /**
     * 展示礼物
     */
    public final void showGiftInView(PublicScreenGiftItemView view, LiveChatroomGift item) {
        // Refreshes a slot that is already showing, without a slide-in: calls d on that slot's
        // holder, rebinds the data, pulses the count and schedules a hide with isFromClickUpdate
        // true, so the time is 3 seconds whatever the count.
        if (view == firstGiftView) {
            if (firstDisposables != null) {
                firstDisposables.d();
            }
            firstGiftView.bindGift(item);
            animateGiftCount(view);

            scheduleHide(view, item != null ? item.getGiftCount() : 1, true);
        } else if (view == secondGiftView) {
            if (secondDisposables != null) {
                secondDisposables.d();
            }
            secondGiftView.bindGift(item);
            animateGiftCount(view);
            scheduleHide(view, item != null ? item.getGiftCount() : 1, true);
        }
        // The listener is told even when view is neither slot and nothing was rebound.
        if (listener != null) {
            listener.onGiftShown(item);
        }
    }

    /**
     * Pulses the count and gift views from 1.0 up to 2.0 and back to 1.0 over 300 ms; the twelve
     * values are spread evenly across that time, and both sets start together.
     */
    public final void animateGiftCount(PublicScreenGiftItemView view) {
        ObjectAnimator countScaleX = ObjectAnimator.ofFloat(view.getCountView(), "scaleX", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f, 1.3f, 1.1f, 1.0f);
        ObjectAnimator countScaleY = ObjectAnimator.ofFloat(view.getCountView(), "scaleY", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f, 1.3f, 1.1f, 1.0f);
        AnimatorSet countAnimator = new AnimatorSet();
        countAnimator.playTogether(countScaleX, countScaleY);
        countAnimator.setDuration(300);
        countAnimator.setInterpolator(new AccelerateInterpolator());
        countAnimator.start();

        ObjectAnimator giftScaleX = ObjectAnimator.ofFloat(view.getGiftView(), "scaleX", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f, 1.3f, 1.1f, 1.0f);
        ObjectAnimator giftScaleY = ObjectAnimator.ofFloat(view.getGiftView(), "scaleY", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f, 1.3f, 1.1f, 1.0f);
        AnimatorSet giftAnimator = new AnimatorSet();
        giftAnimator.playTogether(giftScaleX, giftScaleY);
        giftAnimator.setDuration(300);
        giftAnimator.setInterpolator(new AccelerateInterpolator());
        giftAnimator.start();
    }

    public final void showGiftInFirst(LiveChatroomGift item) {
        // Created on first use and reused for every later gift in this slot.
        if (firstInAnimation == null) {
            firstInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_in);
        }
        showGiftWithAnimation(firstGiftView, item, firstInAnimation);
    }

    public final void showGiftInSecond(LiveChatroomGift item) {
        if (secondInAnimation == null) {
            secondInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_in);
        }
        showGiftWithAnimation(secondGiftView, item, secondInAnimation);
    }

    public final void showGiftWithAnimation(PublicScreenGiftItemView view, LiveChatroomGift item, TranslateAnimation animation) {
        // The slot is made visible and given its data before the slide-in starts, so the animation
        // runs on filled content.
        view.setVisibility(VISIBLE);
        view.setData(item);
        startEnterAnimation(view, animation, item);
        if (listener != null) {
            listener.onGiftShown(item);
        }
    }

    public final void startEnterAnimation(PublicScreenGiftItemView view, TranslateAnimation animation, LiveChatroomGift item) {
        view.clearAnimation();
        view.startAnimation(animation);
        // The slot is marked showing at once, not at animation end, so a gift arriving during the
        // slide-in treats this slot as busy.
        view.setShowStatus(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count pulse runs only after the slide-in finishes.
                animateGiftCount(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Passing false lets large batches stay up longer than click refreshes.
        scheduleHide(view, item != null ? item.getGiftCount() : 1, false);
    }

    public final void scheduleHide(PublicScreenGiftItemView view, int giftCount, boolean isFromClickUpdate) {
        // Seconds the gift stays visible before it is hidden
        int timeToLive = (!isFromClickUpdate && giftCount > 10)
                ? (giftCount <= 50 ? 5 : (giftCount <= 99 ? 7 : 10))
                : 3;

        // hideGiftView is called from the action lambda in this chain; the returned object is kept
        // so that a later d call on the slot's holder in showGiftInView or reset can act on it.
        kc.b_2 disposables = e_2.i(0, timeToLive, 1, 1, TimeUnit.SECONDS)
                .k(AndroidSchedulers.mainThread())
                .g(value -> {

                })
                .e(() -> hideGiftView(view))
                .q();
        // A view that is neither slot has its result not stored in any holder.
        if (view == firstGiftView) {
            if (firstDisposables != null) {
                firstDisposables.c(disposables);
            }
        } else if (view == secondGiftView) {
            if (secondDisposables != null) {
                secondDisposables.c(disposables);
            }
        }
    }

    private void hideGiftView(PublicScreenGiftItemView view) throws Exception {
        if (view != null) {
            // Setting startHide makes showGift queue further repeats of this gift instead of
            // merging them during the exit.
            view.setStartHide(true);
        }
        startExitAnimation(view);
    }

    public final void startExitAnimation(PublicScreenGiftItemView view) {
        TranslateAnimation animation;
        // Only the two known slots are animated out; any other view returns without changes.
        if (view == firstGiftView) {
            if (firstOutAnimation == null) {
                firstOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_out);
            }
            animation = firstOutAnimation;
        } else if (view == secondGiftView) {
            if (secondOutAnimation == null) {
                secondOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_out);
            }
            animation = secondOutAnimation;
        } else {
            return;
        }
        view.clearAnimation();
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slot is freed before the queue is polled, so the queued gift can take this
                // very slot.
                view.setShowStatus(false);
                view.setVisibility(GONE);

                // 队列里的礼物
                if (giftQueue != null) {
                    // Only one queued gift is taken per exit; the rest wait for later exits.
                    showGift(giftQueue.poll());
                }
                if (listener != null) {
                    // Counted after the poll, so a slot just filled by a queued gift is included:
                    // with both slots showing and a gift queued, the first slot exits, the queued
                    // gift refills it, and count is 2.
                    int count = 0;
                    if (firstGiftView != null && firstGiftView.isShowStatus()
                            && secondGiftView != null && secondGiftView.isShowStatus()) {
                        count = 2;
                    } else if (firstGiftView != null && firstGiftView.isShowStatus()
                            || secondGiftView != null && secondGiftView.isShowStatus()) {
                        count = 1;
                    }
                    Log.i("test_edge", "count == " + count);

                    listener.onCountChanged(count);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Calls d on both holders, stops and hides both slots, empties the queue and drops the
     * listener, returning the view to an empty state.
     */
    public void reset() {
        if (firstDisposables != null) {
            firstDisposables.d();
        }
        if (secondDisposables != null) {
            secondDisposables.d();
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
        listener = null;
    }

    public void setOnGiftShowListener(OnGiftShowListener listener) {
        this.listener = listener;
    }

    /**
     * onCountChanged receives 0, 1 or 2, the number of slots still showing after an exit and the
     * queue poll that follows it.
     */
    public interface OnGiftShowListener {
        void onGiftShown(LiveChatroomGift item);

        void onCountChanged(int count);
    }
}
