/*
 * Records when the download-play tip was shown. Signed-in users get "_<userId>" appended to the
 * key, so each account keeps its own date.
 */
package com.obrerel.util;

import app.prefs.AppSettings;

import com.obrerel.storage.cache.UserSessionManager;

public abstract class DownloadTipUtil {
    public static void saveDownloadTipDate(long currentTimeMillis) {
        String prefKey = "download_song_play_tip_shown_date";
        if (UserSessionManager.getInstance().isAuthenticated()) {
            prefKey = String.format("%s_%s", prefKey, UserSessionManager.getInstance().getUserId());
        }
        AppSettings.putLong(prefKey, currentTimeMillis);
    }
}
