/*
 * Maps animation time to two parabolic bumps that touch zero at their ends; outside those spans
 * the output is 0.
 */
package ui.animation;

import android.view.animation.Interpolator;

// 两段抛物线：[0, 0.25) 峰值 0.6，[0.5, 0.75) 峰值 0.3，其余为 0
public class BounceInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float time) {
        if (time < 0.25f) { // 注意这里是0.25f而不是0.25d
            // At time 0 this gives 0.6 - 38.4 × 0.015625 = 0, rising to 0.6 at 0.125.
            return (float) Math.pow(time - 0.125, 2.0) * -38.4f + 0.6f;
        } else if (time >= 0.5f && time < 0.75f) {
            return (float) Math.pow(time - 0.625, 2.0) * -19.2f + 0.3f;
        } else {
            return 0.0f;
        }
    }
}
