/*
 * Holds a user's fan detail: a gift record, the user's own profile, the fan group with its host, a
 * privileges link and count, and three separate point tallies. The nested OwnerInfo and
 * LordeRioInfo mirror same-named classes in FanMemberInfo and FansHostDetail but are distinct
 * types, so values cannot be shared without copying field by field. Fields are plain storage with
 * no validation; unset references stay null and unset numbers read 0. No total of the three point
 * fields is computed here.
 */
package com.live.voice_room.live.model;

import com.drarelia.common.entity.GiftBean;

import java.io.Serializable;

/**
 * Serializable, so the GiftBean, OwnerInfo and LordeRioInfo it holds must be Serializable too, or
 * serializing this object fails.
 */
public class FansUserDetail implements Serializable {
    /**
     * Typed as the shared GiftBean rather than a nested class, so its shape follows that entity.
     */
    private GiftBean neonGiftInfo;
    /**
     * Resolves to the nested FansUserDetail.OwnerInfo, not FanMemberInfo.OwnerInfo, because inside
     * this class the nested member name shadows the same-package class.
     */
    private OwnerInfo ownerInfo;

    /**
     * The getter sits above the field it returns; that field is declared further down and is null
     * until set.
     */
    public LordeRioInfo getLordeRioInfo() {
        return lordeRioInfo;
    }

    public GiftBean getNeonGiftInfo() {
        return neonGiftInfo;
    }

    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    /**
     * Returns the raw String stored; no URL parsing or checks are done.
     */
    public String getPrivilegesUrl() {
        return privilegesUrl;
    }

    /**
     * An int count; it pairs with privilegesUrl, but nothing here ties the two together.
     */
    public int getUnlockedPrivileges() {
        return unlockedPrivileges;
    }

    public void setLordeRioInfo(LordeRioInfo lordeRioInfo) {
        this.lordeRioInfo = lordeRioInfo;
    }

    public void setNeonGiftInfo(GiftBean neonGiftInfo) {
        this.neonGiftInfo = neonGiftInfo;
    }

    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public void setPrivilegesUrl(String privilegesUrl) {
        this.privilegesUrl = privilegesUrl;
    }

    public void setUnlockedPrivileges(int unlockedPrivileges) {
        this.unlockedPrivileges = unlockedPrivileges;
    }

    private String privilegesUrl;
    private int unlockedPrivileges;
    /**
     * The same shadowing applies: this is FansUserDetail.LordeRioInfo, not the FansHostDetail one.
     */
    private LordeRioInfo lordeRioInfo;
    /**
     * One of three independent int tallies with normalGiftPoints and watchPoints; a caller wanting
     * a sum must add them, and int addition wraps past 2147483647.
     */
    private int fanGiftPoints;

    public int getFanGiftPoints() {
        return fanGiftPoints;
    }

    public int getNormalGiftPoints() {
        return normalGiftPoints;
    }

    public int getWatchPoints() {
        return watchPoints;
    }

    public void setFanGiftPoints(int fanGiftPoints) {
        this.fanGiftPoints = fanGiftPoints;
    }

    public void setNormalGiftPoints(int normalGiftPoints) {
        this.normalGiftPoints = normalGiftPoints;
    }

    public void setWatchPoints(int watchPoints) {
        this.watchPoints = watchPoints;
    }

    /**
     * Both default to 0, so an absent value cannot be told apart from zero.
     */
    private int normalGiftPoints;
    private int watchPoints;

    /**
     * Same fields as FanMemberInfo.OwnerInfo, yet an unrelated type; mapping one to the other
     * means copying each field.
     */
    public static class OwnerInfo implements Serializable {
        private String deviceId;
        private String icon;
        private String iconMagicUrl;
        private int level;

        public String getDeviceId() {
            return deviceId;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconMagicUrl() {
            return iconMagicUrl;
        }

        public int getLevel() {
            return level;
        }

        public int getNextLevelNeedExpire() {
            return nextLevelNeedExpire;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPoints() {
            return points;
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

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconMagicUrl(String iconMagicUrl) {
            this.iconMagicUrl = iconMagicUrl;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNextLevelNeedExpire(int nextLevelNeedExpire) {
            this.nextLevelNeedExpire = nextLevelNeedExpire;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPoints(int points) {
            this.points = points;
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

        private int nextLevelNeedExpire;
        private String nickName;
        private int points;
        private String sex;
        private String userId;
        /**
         * Primitive boolean, so it reads false when never set.
         */
        private boolean touristStatus;
    }

    /**
     * A separate type from FansHostDetail.LordeRioInfo with matching fields; code shared between
     * the two screens must convert between them.
     */
    public static class LordeRioInfo implements Serializable {


        public String getLordeRioName() {
            return lordeRioName;
        }

        /**
         * Returns the HostInfo nested in this class, null until setHostInfo runs.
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

        public void setTopThreeUserHead(String topThreeUserHead) {
            this.topThreeUserHead = topThreeUserHead;
        }

        /**
         * Fields sit below the accessors; the holder has the same six fields as
         * FansHostDetail.LordeRioInfo.
         */
        private String lordeRioName;
        private HostInfo hostInfo;
        private String icon;
        private String iconBackGround;
        private int membersTotal;
        /**
         * A single String, not a list; nothing in this class splits or validates it.
         */
        private String topThreeUserHead;

        /**
         * Nested inside this LordeRioInfo, so it is a different type from
         * FansHostDetail.LordeRioInfo.HostInfo.
         */
        public static class HostInfo implements Serializable {
            private String deviceId;
            private String iconMagicUrl;
            private String nickName;
            private String sex;
            private String userId;
            /**
             * Unlike the FansHostDetail version, every field here is declared before the
             * accessors; the layout differs but the stored data is the same.
             */
            private boolean touristStatus;

            public String getDeviceId() {
                return deviceId;
            }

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

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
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
    }

}
