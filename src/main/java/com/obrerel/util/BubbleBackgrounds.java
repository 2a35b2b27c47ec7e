package com.obrerel.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;

/**
 * Helpers of the pages' bubbles and headers: actions that need a signed-in user (the sign-up dialog
 * is shown instead when nobody is signed in), the rounded bubble backgrounds, and view sizes.
 */
public final class BubbleBackgrounds {

    private BubbleBackgrounds() {
    }

    /** Runs the action when a user is signed in, else asks to sign in (sign-up type signUpType). */
    public static void runIfAllowed(Activity activity, View.OnClickListener action, int signUpType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (UserSessionManager.getInstance().isAuthenticated()) {
            action.onClick(null);
        } else {
            LoginGuideDialog.showSignupDialog(activity, signUpType);
        }
    }

    public static void runIfAllowed(Activity activity, View.OnClickListener action) {
        runIfAllowed(activity, action, 0);
    }

    public static void checkAndRun(Activity activity, View.OnClickListener action) {
        runIfAllowed(activity, action, 0);
    }

    public static void runWithCheck(Activity activity, View.OnClickListener action) {
        runIfAllowed(activity, action, 0);
    }

    public static void showBubble(Activity activity, View.OnClickListener action) {
        runIfAllowed(activity, action, 0);
    }

    public static void showBubble(Activity activity, View.OnClickListener action, int signUpType) {
        runIfAllowed(activity, action, signUpType);
    }

    public static void requestPermission(Activity activity, View.OnClickListener action, int signUpType) {
        runIfAllowed(activity, action, signUpType);
    }

    public static void runWithActivity(Activity activity, View.OnClickListener action, int signUpType) {
        runIfAllowed(activity, action, signUpType);
    }

    /** A rounded bubble in the skin's background colour. */
    public static Drawable getBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setColor(SkinAttribute.bgColor5);
        return drawable;
    }

    public static Drawable getDefaultBubble() {
        return getBackground();
    }

    /** The view's width, or the screen's while the view is not laid out yet. */
    public static int getViewWidth(View view) {
        int width = view.getWidth();
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of a page's header picture: three quarters of the screen width. */
    public static int getTopViewHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
    }
}
