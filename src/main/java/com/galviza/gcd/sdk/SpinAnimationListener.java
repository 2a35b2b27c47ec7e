/*
 * Keeps a loading animation going: each time it ends, the same animation is started again on the
 * owner's loopImage. Start and repeat events do nothing.
 */
package com.galviza.gcd.sdk;

import android.view.animation.Animation;

public final class SpinAnimationListener implements Animation.AnimationListener {
    public final LoadingDialog owner;

    public SpinAnimationListener(LoadingDialog loadingDialog) {
        this.owner = loadingDialog;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.loopImage.startAnimation(animation);
    }
}
