/*
 * Holds duration, free gift, new follower and watched user counts together with room details in
 * the nested ResRoomInfo. Every number and flag uses a boxed type, so each can be null as well as
 * zero, and callers must check before unboxing. Both classes are Serializable, and ResRoomInfo is
 * static, so it serializes without an enclosing instance.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveInfoBean implements Serializable {

    /**
     * Integer, not int: a null here passes unchanged through the getter, and assigning it to an
     * int throws NullPointerException.
     */
    private Integer duration;
    private Integer freeGift;
    private Integer newFollowers;
    private Integer watchedUsers;
    /**
     * Nested room details; null until set, so the object needs a null check before its getters are
     * called.
     */
    private ResRoomInfo resRoomInfo;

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
        this.duration = duration;
    }

    public void setFreeGift(Integer freeGift) {
        this.freeGift = freeGift;
    }

    public void setNewFollowers(Integer newFollowers) {
        this.newFollowers = newFollowers;
    }

    public void setResRoomInfo(ResRoomInfo resRoomInfo) {
        this.resRoomInfo = resRoomInfo;
    }

    public void setWatchedUsers(Integer watchedUsers) {
        this.watchedUsers = watchedUsers;
    }



    /**
     * Static nested Serializable class; as a field of a Serializable class it must itself be
     * serializable, or writing a LiveInfoBean with it set throws NotSerializableException.
     */
    public static class ResRoomInfo implements Serializable{

        /**
         * Creation time kept as the raw String; nothing here parses it or checks its format.
         */
        private String createDt;
        private Integer hostId;
        private String hostName;
        private Integer liveStatus;
        private Integer roomHot;
        private Integer roomId;
        private String roomName;
        private String roomTag;
        private String themePictureUrl;
        /**
         * Boxed Boolean with three states: true, false, or null when unset.
         */
        private Boolean isCollect;
        private String announcement;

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
         * The getter doubles the prefix as isIsCollect and returns the boxed value; using it
         * directly in a condition throws NullPointerException when it is null.
         */
        public Boolean isIsCollect() {
            return isCollect;
        }

        public void setAnnouncement(String announcement) {
            this.announcement = announcement;
        }

        public void setCreateDt(String createDt) {
            this.createDt = createDt;
        }

        public void setHostId(Integer hostId) {
            this.hostId = hostId;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public void setIsCollect(Boolean isCollect) {
            this.isCollect = isCollect;
        }

        public void setLiveStatus(Integer liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setRoomHot(Integer roomHot) {
            this.roomHot = roomHot;
        }

        public void setRoomId(Integer roomId) {
            this.roomId = roomId;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomTag(String roomTag) {
            this.roomTag = roomTag;
        }

        public void setThemePictureUrl(String themePictureUrl) {
            this.themePictureUrl = themePictureUrl;
        }


    }
}
