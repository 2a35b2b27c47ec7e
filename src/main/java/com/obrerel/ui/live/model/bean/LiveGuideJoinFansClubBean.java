/*
 * Carries the data for a fan club join prompt: the club name and icons, a member count, a bcoin
 * price, the prompt text, a top-three head string, the host's profile in HostInfo and the pop
 * settings in PopCondition. The outer class and both nested classes are Serializable, and the
 * nested ones are static, so the whole graph can go through Java serialization. Every member is a
 * plain field with a getter and setter; no value is checked or derived here.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveGuideJoinFansClubBean implements Serializable {


    /**
     * lordeRioName : 23456789
     * icon : a//b/c
     * iconBackGround : a/b/m/c
     * membersTotal : 2
     * nowJoinPayBCoin : 100
     * popCondition : {"popTime":60,"disappearTime":120,"watch":2,"sentBcoin":200,"maxPopCount":2,"totalMaxPopCount":3}
     * popJoinContent : 4567890-=fghujkio
     * topThreeUserHead : a/b/c/
     */

    private String lordeRioName;
    /**
     * Null until set, and the getter substitutes no default, so callers must check it before
     * reading host fields.
     */
    private HostInfo hostInfo;
    private String icon;
    private String iconBackGround;
    /**
     * Int counts such as membersTotal and nowJoinPayBCoin read 0 when never set, so 0 cannot be
     * told apart from a missing value here.
     */
    private int membersTotal;
    private int nowJoinPayBCoin;
    /**
     * Like hostInfo, this may be null; when the object exists, any of its ints left unset read 0.
     */
    private PopCondition popCondition;
    private String popJoinContent;
    /**
     * A single String, not a list; this class does no splitting or parsing of it.
     */
    private String topThreeUserHead;

    public String getLordeRioName() {
        return lordeRioName;
    }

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
        this.lordeRioName = lordeRioName;
    }

    public void setHostInfo(HostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBackGround(String iconBackGround) {
        this.iconBackGround = iconBackGround;
    }

    public void setMembersTotal(int membersTotal) {
        this.membersTotal = membersTotal;
    }

    public void setNowJoinPayBCoin(int nowJoinPayBCoin) {
        this.nowJoinPayBCoin = nowJoinPayBCoin;
    }

    public void setPopCondition(PopCondition popCondition) {
        this.popCondition = popCondition;
    }

    public void setPopJoinContent(String popJoinContent) {
        this.popJoinContent = popJoinContent;
    }

    public void setTopThreeUserHead(String topThreeUserHead) {
        this.topThreeUserHead = topThreeUserHead;
    }

    /**
     * Static nested class, so it needs no enclosing instance and serializes on its own.
     */
    public static class HostInfo implements Serializable {
      private String iconMagicUrl;
      private String nickName;
      /**
       * Stored as free text rather than a coded value; nothing here restricts what it holds.
       */
      private String sex;
      /**
       * Boolean exposed through isTouristStatus, following the bean convention for boolean
       * getters.
       */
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

        public boolean isTouristStatus() {
            return touristStatus;
        }

        public void setIconMagicUrl(String iconMagicUrl) {
            this.iconMagicUrl = iconMagicUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setTouristStatus(boolean touristStatus) {
            this.touristStatus = touristStatus;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Static nested Serializable holder of numeric pop settings. The class comment's sample gives
     * popTime 60, disappearTime 120, watch 2, sentBcoin 200, maxPopCount 2 and totalMaxPopCount 3;
     * this class stores such values as given, without checking units or comparing any of them.
     */
    public static class PopCondition implements Serializable {
        /**
         * popTime : 60
         * disappearTime : 120
         * watch : 2
         * sentBcoin : 200
         * maxPopCount : 2
         * totalMaxPopCount : 3
         */


        private int disappearTime;
        /**
         * No field here is range-checked, so zero or negative values are kept exactly as set.
         */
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
            this.disappearTime = disappearTime;
        }

        public void setMaxPopCount(int maxPopCount) {
            this.maxPopCount = maxPopCount;
        }

        public void setPopTime(int popTime) {
            this.popTime = popTime;
        }

        public void setSentBcoin(int sentBcoin) {
            this.sentBcoin = sentBcoin;
        }

        public void setTotalMaxPopCount(int totalMaxPopCount) {
            this.totalMaxPopCount = totalMaxPopCount;
        }

        public void setWatch(int watch) {
            this.watch = watch;
        }
    }
}
