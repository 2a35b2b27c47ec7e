/*
 * Describes one banner in a live room list: type codes, ids, icons, a ranking list and a target
 * URL, plus public fields that callers read and write directly. getUrl is the only method with
 * logic, and it can change the stored url as a side effect, so a later getUrl may return a
 * different value than setUrl stored. RankingsEntity carries the per-user entries of rankings.
 */
package com.obrerel.model.live;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.ActionData;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;

import java.io.Serializable;
import java.util.List;

public class LiveRoomListBannerBean implements Serializable {

    private int bannerType;
    private int buzzId;
    private String buzzType;

    /**
     * Public and mutable, like itemId, itemType, resourceId and resourceType; callers use these
     * fields directly, with no getter or setter in this class.
     */
    public ActionData deeplinkData;

    private String icon;
    private String iconJson;
    private boolean isReport;

    public int itemId;
    public int itemType;

    private int rankingType;
    private List<RankingsEntity> rankings;
    public int resourceId;
    public String resourceType;
    private int roomId;
    private long roomNumber;
    private String url;

    public int getBannerType() {
        return this.bannerType;
    }

    public int getBuzzId() {
        return this.buzzId;
    }

    public String getBuzzType() {
        return this.buzzType;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIconJson() {
        return this.iconJson;
    }

    public int getRankingType() {
        return this.rankingType;
    }

    public List<RankingsEntity> getRankings() {
        return this.rankings;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public long getRoomNumber() {
        return this.roomNumber;
    }

    /**
     * Rewrites the URL through LiveWebViewPreloadManager.normalizeUrl unless it is empty, already starts with
     * ApiHosts.liveCenterHost, or that host is empty. The result is stored back into url, so later
     * calls return it without rewriting it again. If normalizeUrl throws, the stored URL is
     * returned unchanged.
     */
    public String getUrl() {
        // url is checked before startsWith runs, so a null url never reaches it. The host
        // emptiness test also keeps a null host away from startsWith, which would throw
        // NullPointerException.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ApiHosts.liveCenterHost) && !url.startsWith(ApiHosts.liveCenterHost)) {
            try {
                // The check repeats on every call, so a result that still does not start with
                // liveCenterHost goes through normalizeUrl again next time.
                url = LiveWebViewPreloadManager.getInstance().normalizeUrl(url);
            } catch (Exception e) {
                // keep the current url
            }
        }
        return url;
    }

    public boolean isReport() {
        return this.isReport;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setBuzzId(int buzzId) {
        this.buzzId = buzzId;
    }

    public void setBuzzType(String buzzType) {
        this.buzzType = buzzType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconJson(String iconJson) {
        this.iconJson = iconJson;
    }

    public void setRankingType(int rankingType) {
        this.rankingType = rankingType;
    }

    public void setRankings(List<RankingsEntity> list) {
        this.rankings = list;
    }

    public void setReport(boolean isReport) {
        this.isReport = isReport;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomNumber(long roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Serializable so the outer bean, itself Serializable, can be written by Java serialization
     * together with its rankings list; a non-serializable element would make that fail with
     * NotSerializableException.
     */
    public static class RankingsEntity implements Serializable {
        private String avatar;
        private int userId;
        private String userName;

        public String getAvatar() {
            return this.avatar;
        }

        public int getUserId() {
            return this.userId;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
