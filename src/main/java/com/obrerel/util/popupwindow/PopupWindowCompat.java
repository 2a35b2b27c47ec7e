/*
 * PopupWindow whose four-argument showAsDropDown first limits a fixed height to the screen space
 * below the anchor on Android 7.0 (N) and later. It uses the visible height of the content view's
 * Activity and the anchor's on-screen position. All other paths pass straight to the platform
 * method.
 */
package com.obrerel.util.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.ui.screen.ScreenUtils2;

public class PopupWindowCompat extends PopupWindow{
    public PopupWindowCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowCompat(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * A single route to the platform implementation, used by every branch below.
     */
    private void superShowAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // On API 24+, when the height is not WRAP_CONTENT, it is clamped to the space below
        // the anchor. Example: visible 2000 − anchor top 300 − anchor height 100 = 1600.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight()!=ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The visible height can only be read from an Activity context; any other context
            // shows the window unchanged.
            if (getContentView().getContext() instanceof Activity){
                int visibleHeight = ScreenUtils2.getVisibleHeight(((Activity) getContentView().getContext()));
                int[] pos = new int[2];
                anchor.getLocationOnScreen(pos);
                // pos[1] is the anchor's top y on screen, so totalHeight is the space left under
                // the anchor.
                int totalHeight=visibleHeight-pos[1]-anchor.getHeight();
                // A positive height that is below the space is kept. Zero, MATCH_PARENT (-1), or a
                // height equal to or larger than the space is replaced by totalHeight, and
                // setHeight keeps that value for later shows.
                if (getHeight()>0 && getHeight()<totalHeight){
                    superShowAsDropDown(anchor, xoff, yoff, gravity);
                }else {
                    setHeight(totalHeight);
                    superShowAsDropDown(anchor, xoff, yoff, gravity);
                }
            } else {
                superShowAsDropDown(anchor, xoff, yoff, gravity);
            }
        } else {
            superShowAsDropDown(anchor, xoff, yoff, gravity);
        }
    }
}
