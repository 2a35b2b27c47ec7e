/*
 * Animator listener that copies each animated float into the egg view and invalidates it, so the
 * view redraws with the new value.
 */
package app.liveness;

import android.animation.ValueAnimator;

import com.evvemex.csg.lv5.sdk.view.EggView;

public class EggAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final EggView eggView;

    public EggAlphaUpdater(EggView eggView) {
        this.eggView = eggView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator such as ValueAnimator.ofFloat. Any other value
        // type throws ClassCastException.
        this.eggView.animatedValue = ((Float) animation.getAnimatedValue()).floatValue();
        this.eggView.invalidate();
    }
}
