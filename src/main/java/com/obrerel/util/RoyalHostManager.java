/*
 * Holds a versioned list of host suffixes that decides whether an http or https URL belongs to an
 * accepted domain. The singleton's constructor loads the last saved list from AppSettings.
 * setHosts replaces and saves the list only for a strictly higher version with a non-empty list.
 * getHosts falls back to a fixed built-in list while none is held. isWhitelistedUrl checks a URL's
 * host against getHosts, while the static containsScriptKeyword is a separate substring test.
 */
package com.obrerel.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSettings;

public class RoyalHostManager {

    private List hosts;
    private int hostsVersion;

    private static class RoyalHostConfig {
        /**
         * Short JSON keys are used in the stored string: "a" holds the version and "b" the host
         * list.
         */
        @SerializedName("b")
        public List hosts;
        @SerializedName("a")
        public int version;
    }

    private static abstract class InstanceHolder {
        private static final RoyalHostManager instance = new RoyalHostManager();

        static RoyalHostManager getInstance() {
            return instance;
        }
    }

    private Gson gson = new Gson();
    private static List defaultHosts;

    /**
     * Built once, on first use, under the class lock, and then shared.
     */
    private static List getDefaultHosts() {
        if (defaultHosts == null) {
            synchronized (RoyalHostManager.class) {
                if (defaultHosts == null) {
                    defaultHosts = new ArrayList();
                    defaultHosts.add("musicsite.example");
                    defaultHosts.add("musicapp.example");
                    defaultHosts.add("musicgames.example");
                    defaultHosts.add("adplatform.example");
                    defaultHosts.add("videoapp.example");
                }
            }
        }
        return defaultHosts;
    }

    public static RoyalHostManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // 加载配置
    private RoyalHostConfig loadFromPreferences() {
        String json = AppSettings.getString("preferences_key_royal_hosts", null);
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, RoyalHostConfig.class);
        }
        return null;
    }

    // 保存配置
    private void saveToPreferences(int version, List hosts) {
        RoyalHostConfig config = new RoyalHostConfig();
        config.version = version;
        config.hosts = hosts;
        AppSettings.putString("preferences_key_royal_hosts", gson.toJson(config));
    }

    private void updateHosts(int ver, List list) {
        // Example: with version 3 held, setHosts(3, list) and setHosts(4, empty) are both ignored,
        // while setHosts(4, non-empty list) replaces and persists the list. With nothing stored,
        // the version starts at 0, so 1 is the lowest version accepted.
        boolean isNewer = ver > hostsVersion;
        boolean hasHosts = list != null && list.isEmpty() == false;
        if (isNewer && hasHosts) {
            hostsVersion = ver;
            hosts = list;

            saveToPreferences(ver, list);
        }
    }

    private RoyalHostManager() {
        RoyalHostConfig config = loadFromPreferences();
        if (config != null) {
            hostsVersion = config.version;
            hosts = config.hosts;
        }
    }

    // 提供白名单 URL 检查方法
    public boolean isWhitelistedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (!url.startsWith("http://") && !url.startsWith("https://")) return false;
        List hostList = getHosts();
        try {

            java.net.URI uri = new java.net.URI(url);
            String host = uri.getHost();

            for (int i = 0; i < hostList.size(); i++) {
                // Only subdomains match: the host must end in '.' plus an entry, so a host equal
                // to an entry itself does not pass; a null host never matches.
                if (!TextUtils.isEmpty(host) && host.endsWith("." + (String) hostList.get(i)))
                    return true;
            }
        } catch (Exception e) {
            // URL 解析失败
        }
        return false;
    }

    public List getHosts() {
        List list = hosts;
        // A stored list that is null or empty falls back to the built-in defaults.
        if (list != null && !list.isEmpty()) return hosts;
        return getDefaultHosts();
    }

    public int getVersion() {
        return hostsVersion;
    }

    public void setHosts(int version, List hostList) {
        updateHosts(version, hostList);
    }

    /**
     * A case-sensitive substring test against a fixed keyword list, in which short words match
     * inside longer ones. Any input containing "get", such as "target", returns true. Null or
     * empty input returns false.
     */
    public static boolean containsScriptKeyword(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }
        String[] keywords = {
                "function", "var",
                "alert",
                "atob", "eval",
                "get",
                "GetLoginUserInfo",
                "UpdateFollowUser",
                "RewardedAdPremiumPauseAndResume",
                "window"
        };

        for (String keyword : keywords) {
            if (input.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
