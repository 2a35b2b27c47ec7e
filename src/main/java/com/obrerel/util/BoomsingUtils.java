package com.obrerel.util;

import app.prefs.AppSettings;

/**
 * Keeps whether the karaoke (Boomsing) entry is shown, as the server's start-up settings say ("T").
 */
public final class BoomsingUtils {

    private static final String KEY = "is_show_boom_sing";

    private BoomsingUtils() {
    }

    public static void setShowBoomSing(String show) {
        AppSettings.putString(KEY, show);
    }
}
