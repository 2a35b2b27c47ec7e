package com.obrerel.common.base;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Process-wide switches and states, set at start-up and from the server's configuration.
 * Numeric switches are 0 (off) until set; the boolean ones start false unless noted.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** Debug tools (H5 debugging, request logs) are on. */
    public static boolean isDebug;

    // Facebook SDK
    public static boolean facebookSdkInitialized;
    public static boolean isFacebookSdkInitialized;
    public static boolean isFacebookInit;
    public static boolean facebookReady;
    public static boolean sdkReady;

    // start-up
    public static boolean initialized;
    public static boolean startupPending;
    public static boolean localeApplied;
    public static boolean deeplinkTabReady;
    public static boolean deeplinkLiveReady;
    public static boolean newGuideUserPlay;
    public static boolean asyncDataDisabled;
    public static boolean tokenRefreshEnabled;
    /** 0 while the first launch is running. */
    public static int launchState;
    /** 0: event reporting on. */
    public static int mode;
    public static int eventReportMode;
    public static int restrictedMode;

    // animations and effects
    public static boolean animationEnabled = true;
    public static boolean animationsEnabled = true;
    public static boolean frameAnimationEnabled = true;
    public static boolean lottieEnabled = true;
    public static boolean enableLottie = true;
    public static boolean useLottie = true;
    public static boolean showLottie = true;
    public static boolean loopAnimation = true;
    public static boolean repeatAnimation = true;
    public static boolean lowPerformanceMode;
    public static boolean onlyOwnGiftEffects;
    public static boolean preferNormalEffectMode;
    public static boolean lantaRenEnabled = true;

    // pages
    public static boolean useUpdateLayout3;
    public static boolean vipGuideShowing;
    public static boolean notificationPromptEnabled = true;
    public static boolean liveRedPointShown;
    /** Size of the cached covers; 0 until read. */
    public static int coverSize;
    /** 1: the invite entry is shown. */
    public static int status;
    public static int inviteSwitch;

    // live games
    /** 1: the live game entry is shown. */
    public static int gamePermission;
    public static int gameIconMode;
    public static int gameStatus;
    public static int showFissionBtn;

    // permissions
    /** How many needed permissions are missing (PermissionUtils2.getMissingPermissions sets it). */
    public static int permissionStatus;

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(MusicApplication.getInstance(), colorRes);
    }
}
