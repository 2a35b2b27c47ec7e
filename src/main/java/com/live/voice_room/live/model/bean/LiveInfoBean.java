/*
 * Holds the figures of one live session as boxed values: duration, free gifts, new followers and
 * watched users, plus a nested ResRoomInfo with room details. Every field is an Integer, Boolean,
 * String or object, so any of them is null when not set, and unboxing a null Integer into an int
 * throws NullPointerException. Unlike LiveEndBean, getDuration returns the stored value unchanged.
 * Both classes implement Serializable, which the nested field needs for Java serialization.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;

public class LiveInfoBean implements Serializable {
    private Integer duration;
    private Integer freeGift;
    private Integer newFollowers;
    private ResRoomInfo resRoomInfo;
    private Integer watchedUsers;

    public Integer getDuration() {
        return duration;
    }

    public Integer getFreeGift() {
        return freeGift;
    }

    public Integer getNewFollowers() {
        return newFollowers;
    }

    public ResRoomInfo getResRoomInfo() {
        return resRoomInfo;
    }

    public Integer getWatchedUsers() {
        return watchedUsers;
    }

    public void setDuration(Integer duration) {
        this.duration=duration;
    }

    public void setFreeGift(Integer freeGift) {
        this.freeGift=freeGift;
    }

    public void setNewFollowers(Integer newFollowers) {
        this.newFollowers=newFollowers;
    }

    public void setResRoomInfo(ResRoomInfo resRoomInfo) {
        this.resRoomInfo=resRoomInfo;
    }

    public void setWatchedUsers(Integer watchedUsers) {
        this.watchedUsers=watchedUsers;
    }

    /**
     * This differs from LiveEndBean.ResRoomInfo: roomId and hostId are Integer here, and isCollect
     * is a Boolean.
     */
    public static class ResRoomInfo implements Serializable {
        private String announcement;
        private String createDt;
        private Integer hostId;
        private String hostName;
        private Boolean isCollect;
        private Integer liveStatus;
        private Integer roomHot;
        /**
         * roomId is an Integer, so it cannot hold ids above Integer.MAX_VALUE, 2147483647.
         */
        private Integer roomId;
        private String roomName;
        private String roomTag;
        private String themePictureUrl;

        public String getAnnouncement() {
            return announcement;
        }

        public String getCreateDt() {
            return createDt;
        }

        public Integer getHostId() {
            return hostId;
        }

        public String getHostName() {
            return hostName;
        }

        public Integer getLiveStatus() {
            return liveStatus;
        }

        public Integer getRoomHot() {
            return roomHot;
        }

        public Integer getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomTag() {
            return roomTag;
        }

        public String getThemePictureUrl() {
            return themePictureUrl;
        }

        /**
         * Returns the Boolean as stored, so it may be null; testing it directly in an if statement
         * unboxes it and throws NullPointerException when it is null.
         */
        public Boolean isIsCollect() {
            return isCollect;
        }

        public void setAnnouncement(String announcement) {
            this.announcement=announcement;
        }

        public void setCreateDt(String createDt) {
            this.createDt=createDt;
        }

        public void setHostId(Integer hostId) {
            this.hostId=hostId;
        }

        public void setHostName(String hostName) {
            this.hostName=hostName;
        }

        public void setIsCollect(Boolean isCollect) {
            this.isCollect=isCollect;
        }

        public void setLiveStatus(Integer liveStatus) {
            this.liveStatus=liveStatus;
        }

        public void setRoomHot(Integer roomHot) {
            this.roomHot=roomHot;
        }

        public void setRoomId(Integer roomId) {
            this.roomId=roomId;
        }

        public void setRoomName(String roomName) {
            this.roomName=roomName;
        }

        public void setRoomTag(String roomTag) {
            this.roomTag=roomTag;
        }

        public void setThemePictureUrl(String themePictureUrl) {
            this.themePictureUrl=themePictureUrl;
        }
    }
}
