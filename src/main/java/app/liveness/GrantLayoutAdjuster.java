/*
 * Runnable that compares the footer's top with the header's bottom. When they overlap, it puts the
 * content below the guide title with a 10 dp top margin, shrinks the figure to 90 percent and
 * requests a new layout. It needs laid-out positions, since before layout both values read 0 and
 * nothing changes.
 */
package app.liveness;

import android.widget.RelativeLayout;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.detect.guide.GrantActivity;

public class GrantLayoutAdjuster implements Runnable {
    public final GrantActivity activity;

    public GrantLayoutAdjuster(GrantActivity grantActivity) {
        this.activity = grantActivity;
    }

    @Override
    public void run() {
        int bottom = this.activity.headerView.getBottom();
        // Example: header bottom 600 px, footer top 560 px; 560 < 600, so the layout is adjusted.
        // A footer top of exactly 600 counts as no overlap.
        if (this.activity.footerView.getTop() < bottom) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.contentView.getLayoutParams();
            // Verb 3 is RelativeLayout.BELOW.
            layoutParams.addRule(3, R.id.tv_face_liveness_guide_title);
            layoutParams.topMargin = ScreenUtils2.dpToPx(this.activity, 10.0f);
            this.activity.contentView.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) this.activity.figureView.getLayoutParams();
            // The int cast truncates: a width of 301 px becomes 270, since 301 times 0.9 is 270.9.
            layoutParams.width = (int) (((float) layoutParams.width) * 0.9f);
            layoutParams.height = (int) (((float) layoutParams.height) * 0.9f);
            this.activity.figureView.setLayoutParams(layoutParams);
            this.activity.rootView.requestLayout();
        }
    }
}
