/*
 * Gives the launcher's web view 4dp rounded corners, reading its current width and height through
 * getWebView each time Android asks for the outline.
 */
package com.obrerel.ui.live.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.obrerel.util.CommonUtils;

final class RoundOutlineProvider extends ViewOutlineProvider {
    
    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(
                0,
                0,
                launcher.getWebView().getWidth(),
                launcher.getWebView().getHeight(),
                CommonUtils.dpToPx(4.0F));
    }
    
    /**
     * Kept so the size is read at outline time rather than fixed when the provider is built.
     */
    final LiveActivityLauncherView launcher;

    RoundOutlineProvider(LiveActivityLauncherView launcher) {
        this.launcher = launcher;
    }
}
