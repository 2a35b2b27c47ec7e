/*
 * Keeps one process-wide artist host id and URL, stored as JSON in app preferences under a single
 * key. The lazily built singleton reads that JSON once, when it is created. setHost accepts a host
 * only when its id is greater than the current one and its URL is non-empty, so the stored id only
 * grows. clear wipes the preference, the fields and the shared static list.
 */
package com.obrerel.ui.mall.control;

import android.text.TextUtils;

import app.prefs.AppSettings;
import com.google.gson.Gson;

import java.util.List;

public class ArtistHostCache {
    /**
     * Static list shared across the app; this class only clears and nulls it in clear.
     */
    public static List cachedList;
    private Gson gson;
    private int hostId;
    private String hostUrl;

    public void clear() {
        // Storing null makes loadSavedHost see an empty value and return no saved host.
        AppSettings.putString("preferences_key_for_artist_host", null);
        this.hostUrl = null;
        // Resetting the id to 0 lets any positive id pass the check in updateHost afterwards.
        this.hostId = 0;
        List list = cachedList;
        if (list != null) {
            list.clear();
        }
        cachedList = null;
    }

    public void setHost(int hostId2, String hostUrl2) {
        updateHost(hostId2, hostUrl2);
    }

    private ArtistHostCache() {
        this.gson = new Gson();
        ArtistHostData savedData = loadSavedHost();
        if (savedData != null) {
            this.hostId = savedData.hostId;
            this.hostUrl = savedData.hostUrl;
        }
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * guarantees this happens once.
     */
    private static abstract class InstanceHolder {
        private static ArtistHostCache instance = new ArtistHostCache();

        static ArtistHostCache getInstance() {
            return instance;
        }
    }

    public static ArtistHostCache getInstance() {
        return InstanceHolder.getInstance();
    }

    private void saveHost(int hostId2, String hostUrl2) {
        ArtistHostData hostData = new ArtistHostData();
        hostData.hostId = hostId2;
        hostData.hostUrl = hostUrl2;
        AppSettings.putString("preferences_key_for_artist_host", this.gson.toJson(hostData));
    }

    private ArtistHostData loadSavedHost() {
        String s = AppSettings.getString("preferences_key_for_artist_host", null);
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return this.gson.fromJson(s, ArtistHostData.class);
    }

    private void updateHost(int newHostId, String newHostUrl) {
        // Example: with the current id 5, a new id 5 is rejected and 6 with a non-empty URL is
        // accepted and saved. Id 0 is never accepted.
        boolean isIdAvailable = newHostId > this.hostId;
        boolean isUrlValid = newHostUrl != null && !newHostUrl.isEmpty();
        if (isIdAvailable && isUrlValid) {
            this.hostId = newHostId;
            this.hostUrl = newHostUrl;
            saveHost(newHostId, newHostUrl);
        }
    }

    /**
     * Shape of the persisted JSON, with fields hostId and hostUrl.
     */
    private static class ArtistHostData {
        public int hostId;
        public String hostUrl;
    }
}
