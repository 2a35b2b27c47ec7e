/*
 * Banner entry for the live room list. It names a business item by id and type, an icon and its
 * JSON form, a URL, and a ranking type with a list of ranked users, plus a target room by id and
 * number. It also carries tracking data (a resource id and a deep-link target) and a flag that
 * records whether its impression has been reported.
 */
package com.drarelia.common.entity;

import com.obrerel.model.ActionData;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间列表banner数据实体
 */
public class LiveRoomListBannerBean implements Serializable {

    private int buzzId;
    private String buzzType;
    private String icon;
    private int rankingType;
    private String iconJson;
    private String url;
    private List<RankingsEntity> rankings;
    private int bannerType;
    private long roomNumber;
    /**
     * The room id is an int and the room number a long; they are stored separately and neither is
     * derived from the other.
     */
    private int roomId;
    /** Set once the banner's impression has been reported. */
    private boolean isReport;
    /** The operation resource this banner shows, for tracking. */
    public int resourceId;
    /** Where a deep-link banner leads. */
    public ActionData deeplinkData;

    /**
     * False by default and changed only by setReport; as a plain non-transient field it survives
     * Java serialization with the bean.
     */
    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean report) {
        this.isReport = report;
    }

    public int getBuzzId() {
        return buzzId;
    }
    public void setBuzzId(int buzzId) {
        this.buzzId = buzzId;
    }
    public String getBuzzType() {
        return buzzType;
    }
    public void setBuzzType(String buzzType) {
        this.buzzType = buzzType;
    }
    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public int getRankingType() {
        return rankingType;
    }
    public void setRankingType(int rankingType) {
        this.rankingType = rankingType;
    }
    public String getIconJson() {
        return iconJson;
    }
    public void setIconJson(String iconJson) {
        this.iconJson = iconJson;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, or null when no rankings were set.
     */
    public List<RankingsEntity> getRankings() {
        return rankings;
    }

    public void setRankings(List<RankingsEntity> rankings) {
        this.rankings = rankings;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public long getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(long roomNumber) {
        this.roomNumber = roomNumber;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * One ranked user with an id, avatar and name. It must be Serializable because the outer bean
     * holds a list of them, and Java serialization fails on a non-serializable element.
     */
    public static class RankingsEntity implements Serializable {

        private int userId;
        private String avatar;
        private String userName;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
