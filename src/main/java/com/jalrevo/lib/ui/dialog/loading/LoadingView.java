/*
 * Image view that spins continuously while attached to a window and stops when it is detached.
 */
package com.jalrevo.lib.ui.dialog.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class LoadingView extends AppCompatImageView {

    private RotateAnimation rotateAnimation;

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    private void startRotation() {
        // One full turn about the view's centre, 1000 ms per turn, repeated forever at constant
        // speed; fillAfter keeps the last rotation applied.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(rotateAnimation);
    }

    private void stopRotation() {
        if(rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        rotateAnimation = null;
        // clearAnimation detaches the animation from the view, so a detached view keeps no running
        // rotation; a later attach builds a fresh one.
        clearAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

}
