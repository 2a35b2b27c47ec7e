/*
 * Holds data for a join pop-up: its content and icon, the member total, the nowJoinPayBCoin amount
 * and topThreeUserHead. Two nested parts complete it: HostInfo with the host's profile fields, and
 * PopCondition with int fields for pop and disappear times, pop counts, sentBcoin and watch. The
 * outer and nested classes all implement Serializable; Java serialization needs the nested types
 * to be serializable because they are field values. No method checks or derives anything, so
 * callers must handle null nested objects.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;

public class LiveGuideJoinFansClubBean implements Serializable {

    private String lordeRioName;
    private HostInfo hostInfo;
    private String icon;
    private String iconBackGround;
    /**
     * membersTotal and nowJoinPayBCoin are plain ints that default to 0 when never set.
     */
    private int membersTotal;
    private int nowJoinPayBCoin;
    private PopCondition popCondition;
    private String popJoinContent;
    /**
     * topThreeUserHead is a single String, not a list.
     */
    private String topThreeUserHead;

    public String getLordeRioName() {
        return lordeRioName;
    }

    /**
     * Returns null if no HostInfo was set; callers reading its fields must check first.
     */
    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconBackGround() {
        return iconBackGround;
    }

    public int getMembersTotal() {
        return membersTotal;
    }

    public int getNowJoinPayBCoin() {
        return nowJoinPayBCoin;
    }

    /**
     * Like getHostInfo, this returns null until a PopCondition is set.
     */
    public PopCondition getPopCondition() {
        return popCondition;
    }

    public String getPopJoinContent() {
        return popJoinContent;
    }

    public String getTopThreeUserHead() {
        return topThreeUserHead;
    }

    public void setLordeRioName(String lordeRioName) {
        this.lordeRioName=lordeRioName;
    }

    public void setHostInfo(HostInfo hostInfo) {
        this.hostInfo=hostInfo;
    }

    public void setIcon(String icon) {
        this.icon=icon;
    }

    public void setIconBackGround(String iconBackGround) {
        this.iconBackGround=iconBackGround;
    }

    public void setMembersTotal(int membersTotal) {
        this.membersTotal=membersTotal;
    }

    public void setNowJoinPayBCoin(int nowJoinPayBCoin) {
        this.nowJoinPayBCoin=nowJoinPayBCoin;
    }

    public void setPopCondition(PopCondition popCondition) {
        this.popCondition=popCondition;
    }

    public void setPopJoinContent(String popJoinContent) {
        this.popJoinContent=popJoinContent;
    }

    public void setTopThreeUserHead(String topThreeUserHead) {
        this.topThreeUserHead=topThreeUserHead;
    }

    /**
     * PopCondition has only int fields, each defaulting to 0 when never set; maxPopCount and
     * totalMaxPopCount are two separate values, and nothing checks one against the other.
     */
    public static class PopCondition implements Serializable {
        private int disappearTime;
        private int maxPopCount;
        private int popTime;
        private int sentBcoin;
        private int totalMaxPopCount;
        private int watch;

        public int getDisappearTime() {
            return disappearTime;
        }

        public int getMaxPopCount() {
            return maxPopCount;
        }

        public int getPopTime() {
            return popTime;
        }

        public int getSentBcoin() {
            return sentBcoin;
        }

        public int getTotalMaxPopCount() {
            return totalMaxPopCount;
        }

        public int getWatch() {
            return watch;
        }

        public void setDisappearTime(int disappearTime) {
            this.disappearTime=disappearTime;
        }

        public void setMaxPopCount(int maxPopCount) {
            this.maxPopCount=maxPopCount;
        }

        public void setPopTime(int popTime) {
            this.popTime=popTime;
        }

        public void setSentBcoin(int sentBcoin) {
            this.sentBcoin=sentBcoin;
        }

        public void setTotalMaxPopCount(int totalMaxPopCount) {
            this.totalMaxPopCount=totalMaxPopCount;
        }

        public void setWatch(int watch) {
            this.watch=watch;
        }
    }

    /**
     * HostInfo keeps both sex and userId as Strings, and touristStatus defaults to false.
     */
    public static class HostInfo implements Serializable {
        private String iconMagicUrl;
        private String nickName;
        private String sex;
        private boolean touristStatus;
        private String userId;

        public String getIconMagicUrl() {
            return iconMagicUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * isTouristStatus pairs with setTouristStatus, naming the bean property touristStatus.
         */
        public boolean isTouristStatus() {
            return touristStatus;
        }

        public void setIconMagicUrl(String iconMagicUrl) {
            this.iconMagicUrl=iconMagicUrl;
        }

        public void setNickName(String nickName) {
            this.nickName=nickName;
        }

        public void setSex(String sex) {
            this.sex=sex;
        }

        public void setTouristStatus(boolean touristStatus) {
            this.touristStatus=touristStatus;
        }

        public void setUserId(String userId) {
            this.userId=userId;
        }
    }
}
