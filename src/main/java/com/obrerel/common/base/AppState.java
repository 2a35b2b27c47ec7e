package com.obrerel.common.base;

import android.app.Activity;

import com.obrerel.util.LoginGuideDialog;

/**
 * Process-wide facts found at start-up: the screen, whether the live rooms are allowed and set up,
 * and whether the Facebook SDK is ready.
 */
public final class AppState {

    private AppState() {
    }

    public static boolean isLargeScreen;
    public static boolean notMidScreen;
    /** Screen width in pixels. */
    public static int screenWidth;

    /** The server allows the live rooms for this user. */
    public static boolean liveAllowed;
    /** The live module is set up (LiveInitializer ran). */
    public static boolean liveInitialized;

    public static boolean facebookInitialized;

    /** Asks a signed-out user to sign in (the sign-up dialog). */
    public static void showLoginDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LoginGuideDialog.showSignupDialog(activity, 0);
        }
    }
}
