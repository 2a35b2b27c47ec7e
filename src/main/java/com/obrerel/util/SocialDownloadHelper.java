/*
 * Wraps three API calls so that they subscribe on io and deliver to the caller's observer on the
 * main thread, and caches two Remote Config strings on first non-empty read. DownloadRequest
 * carries the pre-download parameters; the checksum is sent as it stands, so computeChecksum has
 * to run after the hashed fields are set and before preDownload2.
 */
package com.obrerel.util;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.HashUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.function.ThrowingFunction;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public abstract class SocialDownloadHelper {
    /**
     * Cached only once non-empty; an empty remote value is fetched again on every call.
     */
    private static String latestTokens;
    /**
     * A process-wide raw map handed out as is by getCache.
     */
    private static final HashMap cache = new HashMap();
    private static String sgrInterval;

    public static void deleteRecommendFriend2(int toID, ApiObserver observer) {
        ApiManager.getApi().deleteRecommendFriend(toID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public static HashMap getCache() {
        return cache;
    }

    public static String getLatestTokens() {
        if (TextUtils.isEmpty(latestTokens)) {
            latestTokens = FirebaseRemoteConfig.getInstance().getString("latestTokens");
        }
        return latestTokens;
    }

    public static String getSgrInterval() {
        if (TextUtils.isEmpty(sgrInterval)) {
            sgrInterval = FirebaseRemoteConfig.getInstance().getString("sgr_interval");
        }
        return sgrInterval;
    }

    /**
     * The flags are sent as the strings "true" or "false".
     */
    public static void fetchRecommendFriends(boolean twEnabled, boolean fbEnabled, boolean contactsEnabled, ApiObserver observer) {
        Map<String, String> map = new HashMap<>();
        map.put("twEnabled", String.valueOf(twEnabled));
        map.put("fbEnabled", String.valueOf(fbEnabled));
        map.put("contactsEnabled", String.valueOf(contactsEnabled));
        ApiManager.getApi().getRecommendFriends(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * parentItemID, colID and trackPoint are sent only when non-empty; the other fields are always
     * sent, even when null.
     */
    public static void preDownload2(DownloadRequest item, ThrowingFunction mapper, Observer observer) {
        Map<String, String> map = new HashMap<>();
        map.put("downloadID", item.downloadId);
        map.put("itemID", item.itemId);
        if (!TextUtils.isEmpty(item.parentItemId)) {
            map.put("parentItemID", item.parentItemId);
        }
        if (!TextUtils.isEmpty(item.colId)) {
            map.put("colID", item.colId);
        }

        map.put("itemType", item.itemType);
        map.put("subType", String.valueOf(item.subType));
        map.put("isTry", item.isTry);
        map.put("quality", item.quality);
        map.put("check", item.checksum);
        if (!TextUtils.isEmpty(item.trackPoint)) {
            map.put("trackPoint", item.trackPoint);
        }
        // The mapper runs on an io thread between the response and delivery; a ThrowingFunction
        // that throws sends the error to the observer's onError.
        ApiManager.getApi().preDownload(map).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).map(mapper::apply)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public static class DownloadRequest {
        // Request parameters of the pre-download API
        public String downloadId;
        public String itemId;
        public String parentItemId;
        public String colId;
        public String itemType;
        public int subType;
        public String isTry;
        public String quality;
        public String checksum;
        public String trackPoint;

        /**
         * For itemType "EPISODE" the parent item ID takes the place of the item ID; for example,
         * "d1", "i9" and "0" hash "d1i90" followed by the salt constant.
         */
        public void computeChecksum() {
            // TextUtils.equals treats a null itemType as a non-episode.
            if (TextUtils.equals(itemType, "EPISODE")) {
                checksum = HashUtil.hash(downloadId + parentItemId + isTry + "CHECK_SALT_PLACEHOLDER");
            } else {
                checksum = HashUtil.hash(downloadId + itemId + isTry + "CHECK_SALT_PLACEHOLDER");
            }
        }
    }
}
