package com.obrerel.model.live;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.ActionData;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;

import java.io.Serializable;
import java.util.List;

public class LiveRoomListBannerBean implements Serializable {

    /**
     * These fields are private and go through getters and setters. The setter for isReport is
     * named setReport.
     */
    private int bannerType;
    private int buzzId;
    private String buzzType;

    /**
     * deeplinkData, itemId, itemType, resourceId and resourceType are public fields with no
     * accessors, so they are read and written directly.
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
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(ApiHosts.liveCenterHost) && !url.startsWith(ApiHosts.liveCenterHost)) {
            try {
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

    public void setBannerType(int i) {
        this.bannerType = i;
    }

    public void setBuzzId(int i) {
        this.buzzId = i;
    }

    public void setBuzzType(String str) {
        this.buzzType = str;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setIconJson(String str) {
        this.iconJson = str;
    }

    public void setRankingType(int i) {
        this.rankingType = i;
    }

    public void setRankings(List<RankingsEntity> list) {
        this.rankings = list;
    }

    public void setReport(boolean z) {
        this.isReport = z;
    }

    public void setRoomId(int i) {
        this.roomId = i;
    }

    public void setRoomNumber(long j) {
        this.roomNumber = j;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    /**
     * One entry of the rankings list. userId is an int, and avatar and userName may be null.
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

        public void setAvatar(String str) {
            this.avatar = str;
        }

        public void setUserId(int i) {
            this.userId = i;
        }

        public void setUserName(String str) {
            this.userName = str;
        }
    }
}
