/*
 * Holds the figures of one live session: its duration, start and end times, counts of followers,
 * viewers and free gifts, recvBStar and room heat. A nested ResRoomInfo carries the room's
 * details. Both the outer and nested classes implement Serializable, which Java serialization
 * needs for the resRoomInfo field as well. The only logic is getDuration, which turns the stored
 * count into units of 60, rounded up. setDuration stores the raw count, so the pair does not
 * round-trip.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;

public class LiveEndBean implements Serializable {

    private long duration;
    private String endLiveTime;
    private int freeGift;
    private int newFollowers;
    private int recvBStar;
    private ResRoomInfo resRoomInfo;
    private int roomHot;
    private String startLiveTime;
    private int watchedUsers;

    /**
     * Divides by 60 and adds 1 when there is a remainder, so it rounds up: 125 gives 2 with
     * remainder 5, so 3; 120 gives exactly 2; 0 gives 0. Java's % keeps the sign of the dividend,
     * so -61 gives remainder -1, takes no extra 1 and returns -1.
     */
    public long getDuration() {
        if (this.duration % 60 > 0) {
            return (this.duration / 60) + 1;
        }
        return this.duration / 60;
    }

    public String getEndLiveTime() {
        return endLiveTime;
    }

    public int getFreeGift() {
        return freeGift;
    }

    public int getNewFollowers() {
        return newFollowers;
    }

    public int getRecvBStar() {
        return recvBStar;
    }

    public ResRoomInfo getResRoomInfo() {
        return resRoomInfo;
    }

    public int getRoomHot() {
        return roomHot;
    }

    public String getStartLiveTime() {
        return startLiveTime;
    }

    public int getWatchedUsers() {
        return watchedUsers;
    }

    /**
     * Takes the raw value; calling setDuration(getDuration()) would replace it with the already
     * divided figure, for example 125 becomes 3.
     */
    public void setDuration(long duration) {
        this.duration=duration;
    }

    public void setEndLiveTime(String endLiveTime) {
        this.endLiveTime=endLiveTime;
    }

    public void setFreeGift(int freeGift) {
        this.freeGift=freeGift;
    }

    public void setNewFollowers(int newFollowers) {
        this.newFollowers=newFollowers;
    }

    public void setRecvBStar(int recvBStar) {
        this.recvBStar=recvBStar;
    }

    public void setResRoomInfo(ResRoomInfo resRoomInfo) {
        this.resRoomInfo=resRoomInfo;
    }

    public void setRoomHot(int roomHot) {
        this.roomHot=roomHot;
    }

    public void setStartLiveTime(String startLiveTime) {
        this.startLiveTime=startLiveTime;
    }

    public void setWatchedUsers(int watchedUsers) {
        this.watchedUsers=watchedUsers;
    }

    /**
     * This ResRoomInfo keeps roomId as a String and its numbers as primitives, unlike
     * LiveInfoBean.ResRoomInfo, which uses Integer and Boolean; the two are separate types.
     */
    public static class ResRoomInfo implements Serializable {
        private String announcement;
        private String createDt;
        private long hostId;
        private String hostName;
        private boolean isCollect;
        private int liveStatus;
        private int roomHot;
        private String roomId;
        private String roomName;
        private String roomTag;
        private String themePictureUrl;

        public String getAnnouncement() {
            return announcement;
        }

        public String getCreateDt() {
            return createDt;
        }

        public long getHostId() {
            return hostId;
        }

        public String getHostName() {
            return hostName;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public int getRoomHot() {
            return roomHot;
        }

        public String getRoomId() {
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

        public boolean isCollect() {
            return isCollect;
        }

        public void setAnnouncement(String announcement) {
            this.announcement=announcement;
        }

        /**
         * setCollect pairs with isCollect, naming the bean property collect, which defaults to
         * false.
         */
        public void setCollect(boolean isCollect) {
            this.isCollect=isCollect;
        }

        public void setCreateDt(String createDt) {
            this.createDt=createDt;
        }

        public void setHostId(long hostId) {
            this.hostId=hostId;
        }

        public void setHostName(String hostName) {
            this.hostName=hostName;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus=liveStatus;
        }

        public void setRoomHot(int roomHot) {
            this.roomHot=roomHot;
        }

        public void setRoomId(String roomId) {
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
