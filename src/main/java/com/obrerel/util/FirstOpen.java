package com.obrerel.util;

import app.prefs.AppSettings;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;

/**
 * The first start of the app after install: reported once, then marked done in the settings.
 */
public abstract class FirstOpen {
    private static final String KEY = "app_first_open";

    public static boolean isFirstOpen() {
        return AppSettings.getBoolean(KEY, true);
    }

    public static void reportFirstOpen() {
        ExternalEventTracker.reportFirebaseEvent("first_open");
    }

    public static void setFirstOpenDone() {
        AppSettings.putBoolean(KEY, false);
    }
}
