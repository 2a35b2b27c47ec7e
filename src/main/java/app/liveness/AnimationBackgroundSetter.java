/*
 * Runnable that swaps the bridge's animation view to a new frame animation. It stops any running
 * animation, installs the drawable as the view background and makes the view visible. It then
 * starts the background as the bridge's current animation.
 */
package app.liveness;

import android.graphics.drawable.AnimationDrawable;

public class AnimationBackgroundSetter implements Runnable {
    public final AnimationBridge bridge;
    public final AnimationDrawable drawable;

    public AnimationBackgroundSetter(AnimationBridge animationBridge, AnimationDrawable animationDrawable) {
        this.bridge = animationBridge;
        this.drawable = animationDrawable;
    }

    @Override
    public void run() {
        // A null drawable makes the run do nothing, so any current animation keeps playing.
        if (this.drawable != null) {
            if (!(this.bridge.currentAnimation == null)) {
                this.bridge.currentAnimation.stop();
            }
            this.bridge.animationView.setBackgroundDrawable(this.drawable);
            // 0 is View.VISIBLE.
            this.bridge.animationView.setVisibility(0);
            this.bridge.currentAnimation = (AnimationDrawable) this.bridge.animationView.getBackground();
            this.bridge.currentAnimation.start();
        }
    }
}
