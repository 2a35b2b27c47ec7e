/*
 * Slides the week view's selection highlight from one day cell to another. prepare turns the two
 * cell indexes into pixel x positions and records the target day. startAnimation runs a 0-to-1
 * animator that invalidates the WeekView on every frame, and the view's draw pass calls
 * drawAnimation to paint the selection at the interpolated x. When the run ends, the WeekView's
 * selectionAnimator field is cleared.
 */
package com.jalrevo.lib.ui.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;

public class WeekAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener{
    int startX = 0, endX = 0;
    int startY = 0, endY = 0;
    WeekView weekView;
    Calendar day;
    ValueAnimator animator;

    public void cancelAnimation() {
        if (animator != null) {
            // The animator is cancelled while its listeners are still attached, so a started
            // animator still reports onAnimationEnd and clears the view's selectionAnimator.
            animator.cancel();
            animator.removeUpdateListener(this);
            animator.removeListener(this);
        }
        animator = null;
    }

    public void drawAnimation(WeekView weekView, Canvas canvas) {
        if (!isRunning()) {
            return;
        }
        float value = (float) animator.getAnimatedValue();
        // This is a linear blend of the two cell positions. With itemWidth 100, padding 10, from 1
        // and to 3, x runs from 110 to 310 and is 210 at value 0.5. The overshoot interpolator
        // briefly pushes value past 1, so x passes 310 before it settles.
        int x = (int) (startX + (endX - startX) * value);
        weekView.drawSelection(canvas, day, x, true);
    }

    public void prepare(WeekView weekView, int from, int to) {
        this.weekView = weekView;
        day = weekView.items.get(to);
        startX = from * weekView.itemWidth + weekView.config.getCalendarPadding();
        startY = 0;
        endX = to * weekView.itemWidth + weekView.config.getCalendarPadding();
        endY = 0;
    }

    public boolean isRunning() {
        return animator != null && animator.isStarted();
    }

    public void startAnimation() {
        // Any earlier run is dropped first, so only one animator drives the view.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(this);
        animator.addListener(this);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        animator.setInterpolator(interpolator);
        animator.setDuration(240);
        animator.start();
    }

    public void animate(WeekView weekView, int from, int to){
        prepare(weekView, from, to);
        startAnimation();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (weekView != null) {
            weekView.selectionAnimator = null;
        }
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        if (weekView != null) {
            weekView.invalidate();
        }
    }
}
