/*
 * Summarises a finished live session. It holds experience and level after the gain, the medal's
 * name, colour and icon, counts of followers, viewers and free gifts, the stars received, the peak
 * heat, start and end times, and a nested ResRoomInfo describing the room. Most accessors just
 * store and return values. getDuration differs: it converts the stored raw value into units of 60,
 * rounding up. getMedalName also differs: it replaces a null name with an empty string the first
 * time it is read.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveEndBean implements Serializable {

    /**
     * 经验增长后的经验数
     */
    private int currentExp;

    /**
     * 经验增长后的等级
     */
    private int currentLevel;

    /**
     * 直播时长
     */
    private long duration;

    /**
     * 下一级经验数
     */
    private int endExp;

    /**
     * 结束直播时间
     */
    private String endLiveTime;

    /**
     * 等级百分比
     */
    private double expPercent;

    /**
     * 索取免费礼物数量
     */
    private int freeGift;

    /**
     * 无经验直播
     */
    private int liveNoExp;

    /**
     * 经验增长后的等级颜色
     */
    private String medalColor;

    /**
     * 经验增长后的等级图标
     */
    private String medalIcon;

    /**
     * 经验增长后的等级名称
     */
    private String medalName;

    /**
     * 关注人数
     */
    private int newFollowers;

    /**
     * 获取的星币
     */
    private int recvBStar;

    /**
     * 直播间信息
     */
    private ResRoomInfo resRoomInfo;

    /**
     * 直播的最高热度
     */
    private int roomHot;

    /**
     * 开始直播时间
     */
    private String startLiveTime;

    /**
     * 观看人数
     */
    private int watchedUsers;

    public int getCurrentExp() {
        return currentExp;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * 时长按 60 为单位换算，不足一个单位的部分向上取整
     */
    public long getDuration() {
        // The method works on a local copy, so the stored duration is never changed by reading it.
        long timeTemp = duration;
        // A remainder above zero adds one unit, which rounds up. For example, 125 gives 125 % 60 =
        // 5, so the result is 125 / 60 + 1 = 3. Likewise, 61 gives 2.
        if (timeTemp % 60 > 0) {
            timeTemp = timeTemp / 60 + 1;
        } else {
            // An exact multiple takes no extra unit, so 120 gives 2 and 0 gives 0. A negative
            // value such as -30 has remainder -30, which is not above zero, so it lands here and
            // truncates to 0.
            timeTemp = timeTemp / 60;
        }
        return timeTemp;
    }

    public int getEndExp() {
        return endExp;
    }

    public String getEndLiveTime() {
        return endLiveTime;
    }

    public double getExpPercent() {
        return expPercent;
    }

    public int getFreeGift() {
        return freeGift;
    }

    public int getLiveNoExp() {
        return liveNoExp;
    }

    public String getMedalColor() {
        return medalColor;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    /**
     * This getter writes as well as reads. A null name is replaced in the field by an empty
     * string, so every later read also sees an empty string and callers never get null.
     */
    public String getMedalName() {
        if (medalName == null) medalName = "";
        return medalName;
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

    /**
     * This session-level heat is a separate field from the roomHot inside ResRoomInfo, and nothing
     * keeps the two equal.
     */
    public int getRoomHot() {
        return roomHot;
    }

    public String getStartLiveTime() {
        return startLiveTime;
    }

    public int getWatchedUsers() {
        return watchedUsers;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    /**
     * The setter stores the raw value, but the getter returns the rounded-up count of 60s. Passing
     * getDuration() back into setDuration therefore shrinks the value; for example, 125 becomes 3.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndExp(int endExp) {
        this.endExp = endExp;
    }

    public void setEndLiveTime(String endLiveTime) {
        this.endLiveTime = endLiveTime;
    }

    public void setExpPercent(double expPercent) {
        this.expPercent = expPercent;
    }

    public void setFreeGift(int freeGift) {
        this.freeGift = freeGift;
    }

    public void setLiveNoExp(int liveNoExp) {
        this.liveNoExp = liveNoExp;
    }

    public void setMedalColor(String medalColor) {
        this.medalColor = medalColor;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setNewFollowers(int newFollowers) {
        this.newFollowers = newFollowers;
    }

    public void setRecvBStar(int recvBStar) {
        this.recvBStar = recvBStar;
    }

    public void setResRoomInfo(ResRoomInfo resRoomInfo) {
        this.resRoomInfo = resRoomInfo;
    }

    public void setRoomHot(int roomHot) {
        this.roomHot = roomHot;
    }

    public void setStartLiveTime(String startLiveTime) {
        this.startLiveTime = startLiveTime;
    }

    public void setWatchedUsers(int watchedUsers) {
        this.watchedUsers = watchedUsers;
    }

    /**
     * Nested room details returned with the end-of-session summary. They are plain fields with
     * accessors and no logic, and the class is Serializable so the outer bean can serialize along
     * with it.
     */
    public static class ResRoomInfo implements Serializable {

        /**
         * 房间公告
         */
        private String announcement;

        /**
         * 创建时间
         */
        private String createDt;

        /**
         * 主播ID
         */
        private long hostId;

        /**
         * 主播名称
         */
        private String hostName;

        /**
         * 直播状态
         */
        private int liveStatus;

        /**
         * 房间热度
         */
        private int roomHot;

        /**
         * 房间Id
         */
        private String roomId;

        /**
         * 房间名称
         */
        private String roomName;

        /**
         * 房间标签
         */
        private String roomTag;

        /**
         * 主播主题照
         */
        private String themePictureUrl;

        /**
         * 主播收藏
         */
        private boolean isCollect;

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

        /**
         * The room id is a String here, while hostId is a long.
         */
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
            this.announcement = announcement;
        }

        /**
         * As with other boolean beans here, the setter and getter are named for a property called
         * collect, while the field is isCollect.
         */
        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public void setCreateDt(String createDt) {
            this.createDt = createDt;
        }

        public void setHostId(long hostId) {
            this.hostId = hostId;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setRoomHot(int roomHot) {
            this.roomHot = roomHot;
        }

        public void setRoomId(String roomId) {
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
