/*
 * Stores search keywords as a JSON list of strings in the "search_history_by_play" preference,
 * newest first. findSearchHistory reads the list and returns the first stored keyword that
 * contains the query. addSearchHistory rewrites the list on the json thread.
 */
package com.obrerel.storage.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;
import com.obrerel.ui.live.util.JsonUtils;

import java.util.LinkedList;

public abstract class HistorySearchByPlayCache {

    /**
     * Returns "" when nothing is stored or nothing matches. q must not be null.
     */
    public static String findSearchHistory(String q) {
        String json = AppSettings.getString("search_history_by_play", "");
        if (TextUtils.isEmpty(json)) {
            return "";
        }

        Gson gson = new Gson();
        LinkedList<String> searchHistory = gson.fromJson(json, new TypeToken<LinkedList<String>>() {
        }.getType());

        if (searchHistory == null) {
            searchHistory = new LinkedList<>();
        }

        // Both sides lose their plain spaces and are lowercased. For example, q "Love Me" becomes
        // "loveme" and the stored "Love Me Tender" becomes "lovemetender", which contains it, so
        // "Love Me Tender" is returned as stored. An empty query matches the first non-empty
        // keyword.
        String query = q.replaceAll(" ", "").toLowerCase();
        for (int i = 0; i < searchHistory.size(); i++) {
            String key = searchHistory.get(i);
            if (!TextUtils.isEmpty(key) && key.replaceAll(" ", "").toLowerCase().contains(query)) {
                return key;
            }
        }

        return "";
    }


    public static void addSearchHistory(String key, String modelStatsData) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(modelStatsData)) {
            return;
        }
        // Any other stats value, like an empty key or value, is ignored and nothing is stored.
        if (modelStatsData.startsWith("Search_R")
                || modelStatsData.startsWith("Search_I")
                || modelStatsData.startsWith("Search_E")) {

            ThreadDispatcher.getInstance().postToJsonThread(new Runnable() {
                @Override
                public void run() {
                    String json = AppSettings.getString("search_history_by_play", "");
                    Gson gson = new Gson();
                    LinkedList<String> searchHistory = null;
                    if (!TextUtils.isEmpty(json)) {
                        searchHistory = gson.fromJson(json, new TypeToken<LinkedList<String>>() {
                        }.getType());
                        if (searchHistory != null && searchHistory.isEmpty() == false) {
                            for (int i = 0; i < searchHistory.size(); i++) {
                                String str = searchHistory.get(i);
                                if (!TextUtils.isEmpty(str)) {
                                    // Removes earlier copies of key, so re-adding a keyword moves
                                    // it to the front.
                                    if (TextUtils.equals(key, str)) {
                                        searchHistory.remove(i);
                                    }
                                }
                            }
                        }
                    }

                    if (searchHistory == null) {
                        searchHistory = new LinkedList<>();
                    }

                    searchHistory.addFirst(key);

                    // Trims from the oldest end. For example, 199 stored keywords plus the new key
                    // make 200, which is cut back to 199.
                    while (searchHistory.size() >= 200) {
                        searchHistory.removeLast();
                    }

                    // The whole list is written back as one JSON string on every add.
                    AppSettings.putString("search_history_by_play", gson.toJson(searchHistory));
                }
            });
        }
    }
}
