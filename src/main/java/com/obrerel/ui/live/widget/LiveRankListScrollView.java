/*
 * Plays each rank entry as a slide-through banner: an inner LiveRankListView is jumped past the
 * right edge, slid to center, held, then slid off the left edge. The constructor inflates the
 * layout and builds one AnimatorSet, and setData binds a bean to the inner view and restarts that
 * set. When the exit step finishes, the next entry is polled from the shared RoomDayRankQueue and
 * fed back into setData after a short delay. This keeps queued entries playing one after another
 * until the queue yields nothing. setHost only forwards to the inner view.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.common.base.AppState;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.manager.RoomDayRankQueue;
import com.obrerel.ui.live.model.RoomDayRankKvBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.LiveRoomConstants;
import com.belnelin.drarelia.R;

public class LiveRankListScrollView extends ConstraintLayout {

    public LiveRankListScrollView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRankListScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Found in the inflated layout. Every animator targets its translationX, and the listeners
     * change its visibility and focus.
     */
    private LiveRankListView rankListView;
    /**
     * Built once in the constructor and reused for every entry, so its steps and listeners are
     * shared by all setData calls.
     */
    private AnimatorSet animatorSet;

    public LiveRankListScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view passed as root, the layout is attached here and the returned ViewGroup is
        // this view itself, so the lookup below searches the inflated children.
        ViewGroup root = (ViewGroup) View.inflate(getContext(), R.layout.layout_live_rank_list_scroll_view, this);
        rankListView = root.findViewById(R.id.liveRankListView);
        // Must run after rankListView is assigned, because every ObjectAnimator captures it as its
        // target when it is created.
        setupAnimations();
    }


    private void setupAnimations() {

        // Zero-length jump to translationX = AppState.screenWidth. The view is GONE during the jump and
        // VISIBLE after it, so the reposition is never seen. The queue's loaded flag turns true
        // here and only turns false when exitEnd ends, so it stays true for the whole sequence.
        ObjectAnimator init = ObjectAnimator.ofFloat(rankListView, "translationX", AppState.screenWidth);
        init.setDuration(0);
        init.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rankListView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rankListView.setVisibility(GONE);
                RoomDayRankQueue.getInstance().setDataLoaded(true);
            }
        });
        // Given a single value, ObjectAnimator reads the current translationX as the start. After
        // the jump that is screenWidth, so this slides the view in from the right to 0 over
        // tinyDelayMs.
        ObjectAnimator enterStart = ObjectAnimator.ofFloat(rankListView, "translationX", 0f);
        enterStart.setDuration(LiveRoomConstants.tinyDelayMs);

        // Animates 0 to 0, so nothing moves. It only holds the view centered for toastDurationMs,
        // and its listeners give the inner view focus for exactly that hold.
        ObjectAnimator centerDelay = ObjectAnimator.ofFloat(rankListView, "translationX", 0f);
        centerDelay.setDuration(LiveRoomConstants.toastDurationMs);

        centerDelay.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rankListView.clearFocus();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rankListView.requestFocus();
            }
        });
        // Slides from 0 to minus the screen width, moving the view fully off the left edge over
        // tinyDelayMs.
        ObjectAnimator exitEnd = ObjectAnimator.ofFloat(rankListView, "translationX", -AppState.screenWidth);
        exitEnd.setDuration(LiveRoomConstants.tinyDelayMs);

        exitEnd.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flag is cleared before polling, so the queue sees this view as idle while
                // the next entry waits out shortDelayMs.
                RoomDayRankQueue.getInstance().setDataLoaded(false);
                RoomDayRankKvBean rankKv1 = RoomDayRankQueue.getInstance().poll();
                // When the queue yields nothing, the chain stops here and the view stays parked
                // off-screen to the left until an outside setData call.
                if (ObjectUtils.isNotNull(rankKv1)) {
                    postDelayed(() -> {
                        // The second argument is read from the queue's loading state when the
                        // delayed task runs, not from the value the previous call received.
                        setData(rankKv1, RoomDayRankQueue.getInstance().isDataLoading());
                    }, LiveRoomConstants.shortDelayMs);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        animatorSet = new AnimatorSet();
        // The steps run in this order, so one cycle lasts tinyDelayMs + toastDurationMs +
        // tinyDelayMs. For example, with 300, 2000 and 300 ms that is 2600 ms, plus shortDelayMs
        // before the next queued entry.
        animatorSet.playSequentially(init, enterStart, centerDelay, exitEnd);
    }

    /**
     * Called from outside for a new entry and from the exitEnd callback for queued ones. The bean
     * is bound before the sequence starts, so the slide-in already shows the new data.
     */
    public void setData(RoomDayRankKvBean rankBean, boolean isHistory) {
        try {
            rankListView.setData(rankBean, isHistory);
            animatorSet.start();
        } catch (Exception e) {
        }
    }

    public void setHost(LantaRenDelegate host) {
        rankListView.setHost(host);
    }

}
