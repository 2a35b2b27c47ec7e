/*
 * Drives a looping water-level animation on a wave view by animating its waterLevelRatio property.
 * Each cycle fills the level from 0 to 1 over two seconds, then drains it back to 0 over one
 * second, with both animators run in order by one AnimatorSet. When the set ends, its listener
 * posts a Runnable to the view that starts the set again, so the loop keeps going until release()
 * removes the pending Runnable, drops the listener and cancels the set. start() must be called
 * once to begin the first cycle.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.obrerel.kit.widget.waveview.LoadingWaveView2;

public class LoadingWaveAnimator {

    private LoadingWaveView2 waveView;
    /**
     * Restarts the sequence; it is posted to the view rather than called directly, so the restart
     * runs after the end callback has returned.
     */
    private Runnable redoTask;
    private AnimatorSet sequence;

    private AnimatorSet idleAnimator;

    public LoadingWaveAnimator(LoadingWaveView2 waveView) {
        this.waveView = waveView;

        initAnimators();

        // 目标：水位上下循环
        redoTask = new Runnable() {
            @Override
            public void run() {
                sequence.start();
            }
        };
    }

    /**
     * Null or any view that is not a LoadingWaveView2 is ignored, since instanceof is false for
     * both.
     */
    public static void stopWaveView(View waveView) {
        if (waveView instanceof LoadingWaveView2) {
            ((LoadingWaveView2) waveView).stopAnimation();
        }
    }

    private void initAnimators() {
        //将水位 从满的到空的过程
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 1f, 0f);
        animatorDown.setDuration(1 * 1000);
        animatorDown.setInterpolator(new AccelerateDecelerateInterpolator());


        //将水位 从空的到满的过程
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 1f);
        animatorUp.setDuration(2 * 1000);
        animatorUp.setInterpolator(new DecelerateInterpolator());

        sequence = new AnimatorSet();
        sequence.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (waveView != null && redoTask != null) {
                    waveView.post(redoTask);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Up runs before down, so a cycle goes 0 to 1 in 2000 ms, then 1 to 0 in 1000 ms, which is
        // 3000 ms per loop.
        sequence.playSequentially(animatorUp, animatorDown);
    }

    /**
     * After release, start() still plays one cycle, but that cycle no longer repeats because the
     * listener is gone.
     */
    public void release() {
        if (waveView != null && redoTask != null) {
            waveView.removeCallbacks(redoTask);
        }
        if (sequence != null) {
            // Listeners are removed before cancel, because cancelling an AnimatorSet also fires
            // onAnimationEnd, which would otherwise post another restart.
            sequence.removeAllListeners();
            sequence.cancel();
        }
        if (idleAnimator != null) {
            idleAnimator.cancel();
        }
    }

    public void start() {
        if (sequence != null) {
            sequence.start();
        }
        if (idleAnimator != null) {
            idleAnimator.start();
        }
    }
}
