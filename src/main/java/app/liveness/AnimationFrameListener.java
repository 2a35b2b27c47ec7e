package app.liveness;

import android.animation.ValueAnimator;

import com.evvemex.csg.lv5.sdk.detect.distance.DistanceFlashFaceLivenessDetectActivity;

/**
 * Grows the egg from the small to the big window while the page's move animation (0 to 1) runs.
 */
public class AnimationFrameListener implements ValueAnimator.AnimatorUpdateListener {
    public final DistanceFlashFaceLivenessDetectActivity activity;

    public AnimationFrameListener(DistanceFlashFaceLivenessDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (activity.eggView != null) {
            activity.eggView.setGrowRatio((Float) animation.getAnimatedValue());
        }
    }
}
