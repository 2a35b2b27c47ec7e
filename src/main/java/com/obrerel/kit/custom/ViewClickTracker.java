package com.obrerel.kit.custom;

import android.view.View;

import app.analytics2.EvlTracker;

/**
 * Click tracking of custom views: a click on a view is reported as the CLICK event
 * "<view class>_CLICK" (e.g. RewardedSubTipView_CLICK), beside the event the view reports itself.
 */
public final class ViewClickTracker {

    private ViewClickTracker() {
    }

    public static void trackClick(View view) {
        if (view == null) {
            return;
        }
        EvlTracker.getInstance().trackClick(view.getClass().getSimpleName() + "_CLICK");
    }
}
