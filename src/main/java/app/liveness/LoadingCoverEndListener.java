/*
 * Animator listener that sets the loading cover view's state to END once its animation finishes.
 */
package app.liveness;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evvemex.csg.lv5.sdk.view.LoadingCoverView;

public class LoadingCoverEndListener extends AnimatorListenerAdapter {
    public final LoadingCoverView loadingCoverView;

    public LoadingCoverEndListener(LoadingCoverView loadingCoverView) {
        this.loadingCoverView = loadingCoverView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Also reached after a cancel, because Android calls onAnimationEnd after
        // onAnimationCancel. A cancelled animation therefore ends in END as well.
        this.loadingCoverView.state = LoadingCoverView.ViewState.END;
    }
}
