/*
 * Sets FlashLivenessActivity's tip text to 15 sp and stores its measured height in tipTextHeight;
 * it touches views, so it must run on the UI thread.
 */
package app.liveness;

import com.evvemex.csg.lv5.sdk.detect.color.FlashLivenessActivity;

public class TextSizeTask implements Runnable {
    public final FlashLivenessActivity activity;

    public TextSizeTask(FlashLivenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
        activity.tipText.setTextSize(2, 15);
        // measure(0, 0) passes UNSPECIFIED specs, so the height is the text's natural height,
        // available before layout.
        activity.tipText.measure(0, 0);
        activity.tipTextHeight = activity.tipText.getMeasuredHeight();
    }
}
