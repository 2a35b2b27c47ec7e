/*
 * One-shot layout listener that finishes sizing a WheelView. It unregisters on the first callback
 * and, if the wheel has children but no row height yet, measures the height from the first child.
 * It then sets the wheel height to wheelSize rows and refreshes the visible items around the
 * centre. Finally it installs a background drawable chosen by the wheel style.
 */
package com.galviza.gcd.sdk;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.galviza.gcd.sdk.ui.view.wheelview.widget.WheelView;

public final class WheelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WheelView wheelView;

    @Override
    public final void onGlobalLayout() {
        // Removed first, so a wheel that has no children yet on this pass never gets the setup
        // later.
        wheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (wheelView.getChildCount() > 0 && wheelView.itemHeight == 0) {
            View firstChild = wheelView.getChildAt(0);
            wheelView.itemHeight = firstChild.getHeight();
            if (wheelView.itemHeight == 0) {
                // A zero row height would make the wheel zero pixels tall, so it is reported as an
                // SdkException instead.
                throw new SdkException("wheel item is error.");
            }
            ViewGroup.LayoutParams layoutParams = wheelView.getLayoutParams();
            // For example, 5 rows of 40 px make the wheel 200 px tall; the params object is
            // changed in place.
            layoutParams.height = wheelView.itemHeight * wheelView.wheelSize;
            int firstVisiblePosition = wheelView.getFirstVisiblePosition();
            // The centre row is wheelSize / 2 rows past the current position, so with 5 rows at
            // position 3 the centre is 5.
            int centerPosition = wheelView.getCurrentPosition() + wheelView.wheelSize / 2;
            wheelView.refreshVisibleItems(firstVisiblePosition, centerPosition, wheelView.wheelSize / 2);
            WheelStyle style = wheelView.wheelStyle;
            int width = wheelView.getWidth();
            int itemHeight = wheelView.itemHeight;
            int wheelSize = wheelView.wheelSize;
            Drawable background;
            // Common gets the shaded selection band, Holo gets a DividerDrawable, and any other
            // style, None included, gets a plain RectDrawable.
            if (style.equals(WheelStyle.Common)) {
                background = new ShadowWheelDrawable(width, itemHeight * wheelSize, wheelView.dividerStyle, wheelView.wheelSize, wheelView.itemHeight);
            } else if (style.equals(WheelStyle.Holo)) {
                background = new DividerDrawable(width, itemHeight * wheelSize, wheelView.dividerStyle, wheelView.wheelSize, wheelView.itemHeight);
            } else {
                background = new RectDrawable(width, itemHeight * wheelSize, wheelView.dividerStyle);
            }

            wheelView.setBackground(background);
        }
    }

    public WheelLayoutListener(WheelView view) {
        wheelView = view;
    }
}
