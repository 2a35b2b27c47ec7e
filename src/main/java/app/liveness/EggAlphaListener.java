package app.liveness;

import android.animation.ValueAnimator;

import com.evvemex.csg.lv5.sdk.view.EggView;

/**
 * Applies the breathing alpha (an int animator, 255 to 76 and back) to the egg's ring.
 */
public class EggAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final EggView eggView;

    public EggAlphaListener(EggView eggView) {
        this.eggView = eggView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        eggView.ringAlpha = (Integer) animation.getAnimatedValue();
        eggView.invalidate();
    }
}
