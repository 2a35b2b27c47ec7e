/*
 * Reads and writes two quality settings in AppSettings, each keyed per user: while a session is
 * authenticated, "_" and the user ID are appended to the key, and otherwise the bare key is used.
 * Reads default to "md", and getAudioQuality returns "ld" when data saver is on and the device is
 * on a mobile network.
 */
package com.obrerel.util;

import app.prefs.AppSettings;
import app.prefs.MmkvStore;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.storage.cache.UserSessionManager;

public abstract class MusicQualityPrefs {

    public static String getMusicQuality() {
        return getQualityValue("music_quality", "md");
    }

    public static String getAudioQuality() {
        // The data-saver flag defaults to true, so on a mobile network "ld" is returned until the
        // user turns it off, whatever value is stored.
        if (MmkvStore.getInstance().getBoolean("palmmusic", "preferences_key_data_saver", true)
                && DeviceUtil.isMobileNetwork()) {
            LogUtil.print("data_saver MUSIC_QUALITY_TYPE_LD");
            return "ld";
        }
        return getQualityValue("audioLevel", "md");
    }

    public static String getQualityValue(String key, String defaultValue) {
        if (UserSessionManager.getInstance().isAuthenticated()) {
            // For key "audioLevel" and user 42 the key is "audioLevel_42", so a value saved while
            // logged out is not seen after login.
            String keyWithUserId = key + "_" + UserSessionManager.getInstance().getUserId();
            return AppSettings.getString(keyWithUserId, defaultValue);
        }
        return AppSettings.getString(key, defaultValue);
    }

    public static void setMusicQuality(String value) {
        setQualityValue("music_quality", value);
    }

    public static void setAudioQuality(String value) {
        setQualityValue("audioLevel", value);
    }

    private static void setQualityValue(String key, String value) {
        // Uses the same key rule as getQualityValue, so a value written in one login state is read
        // back in that same state.
        if (UserSessionManager.getInstance().isAuthenticated()) {
            String keyWithUserId = key + "_" + UserSessionManager.getInstance().getUserId();
            AppSettings.putString(keyWithUserId, value);
        } else {
            AppSettings.putString(key, value);
        }
    }
}
