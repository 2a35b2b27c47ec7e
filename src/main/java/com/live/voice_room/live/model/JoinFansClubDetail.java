/*
 * Groups the data of one JoinFansClubDetail as a plain serializable value object: a member count,
 * two coin prices, a name and a head string, one nested HostInfo, a list of nested
 * ExclusiveGiftList entries and one GiftBean. Every field is private and is read or written only
 * through its own getter and setter. There is no validation, defaulting or derived value, so
 * whatever a caller or deserializer stores comes back unchanged. Both nested classes are static
 * and implement Serializable, so they can be built and serialized without an enclosing
 * JoinFansClubDetail instance.
 */
package com.live.voice_room.live.model;

import com.drarelia.common.entity.GiftBean;

import java.io.Serializable;
import java.util.List;

public class JoinFansClubDetail implements Serializable {
    private String lordeRioName;
    /**
     * membersTotal and both price fields are primitive ints, so a value that is never set reads as
     * 0 and cannot be told apart from a real 0.
     */
    private int membersTotal;
    /**
     * The two join prices are set independently. Nothing here keeps nowJoinPayBCoin at or below
     * originJoinPayBCoin or computes a difference, so any comparison is up to the caller.
     */
    private int originJoinPayBCoin;
    private int nowJoinPayBCoin;
    private HostInfo hostInfo;
    /**
     * Held as one String rather than a collection, and its contents are not parsed or split here.
     */
    private String topThreeUserHead;
    /**
     * Null until set. The getter hands back the stored list itself, so changes made through it are
     * seen by this object.
     */
    private List<ExclusiveGiftList> exclusiveGiftList;
    /**
     * Stored by reference exactly as set and may be null. No gift data is read from it in this
     * class.
     */
    private GiftBean deductibleGiftInfo;

    public GiftBean getDeductibleGiftInfo() {
        return deductibleGiftInfo;
    }

    public List<ExclusiveGiftList> getExclusiveGiftList() {
        return exclusiveGiftList;
    }

    public String getLordeRioName() {
        return lordeRioName;
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public int getMembersTotal() {
        return membersTotal;
    }

    public int getNowJoinPayBCoin() {
        return nowJoinPayBCoin;
    }

    public int getOriginJoinPayBCoin() {
        return originJoinPayBCoin;
    }

    public String getTopThreeUserHead() {
        return topThreeUserHead;
    }

    public void setDeductibleGiftInfo(GiftBean deductibleGiftInfo) {
        this.deductibleGiftInfo = deductibleGiftInfo;
    }

    public void setExclusiveGiftList(List<ExclusiveGiftList> exclusiveGiftList) {
        this.exclusiveGiftList = exclusiveGiftList;
    }

    public void setLordeRioName(String lordeRioName) {
        this.lordeRioName = lordeRioName;
    }

    public void setHostInfo(HostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    public void setMembersTotal(int membersTotal) {
        this.membersTotal = membersTotal;
    }

    public void setNowJoinPayBCoin(int nowJoinPayBCoin) {
        this.nowJoinPayBCoin = nowJoinPayBCoin;
    }

    public void setOriginJoinPayBCoin(int originJoinPayBCoin) {
        this.originJoinPayBCoin = originJoinPayBCoin;
    }

    public void setTopThreeUserHead(String topThreeUserHead) {
        this.topThreeUserHead = topThreeUserHead;
    }

    public static class HostInfo implements Serializable {
        private String deviceId;
        private String iconMagicUrl;
        private String nickName;
        private String sex;
        /**
         * The primitive boolean defaults to false. Its getter uses the is prefix, so bean-style
         * tools see a property named touristStatus.
         */
        private boolean touristStatus;
        private String userId;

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

    /**
     * Each instance is one element of the outer exclusiveGiftList list, despite the plural name,
     * and all its fields are stored as given.
     */
    public static class ExclusiveGiftList implements Serializable {
        /**
         * The effect URL and version are kept per platform, androidEffectUrl with androidVersion
         * and iosEffectUrl with iosVersion. Nothing here chooses between them for the running
         * platform.
         */
        private String androidEffectUrl;
        private int androidVersion;
        /**
         * availableNum and expiringNum are independent ints, and no check keeps expiringNum within
         * availableNum.
         */
        private int availableNum;
        /**
         * bcoin and discountBcoin are separate ints, and no discount is derived from one to the
         * other here.
         */
        private int bcoin;
        /**
         * comboEffectFlag, fanFlag and chooseNumFlag are ints rather than booleans, so values
         * other than 0 and 1 are kept exactly as received.
         */
        private int comboEffectFlag;
        private int discountBcoin;
        private int experience;
        private int expiringNum;
        private int fanFlag;
        /**
         * fanLevelLimit is only stored, and no level comparison happens in this class.
         */
        private int fanLevelLimit;
        private int giftId;
        /**
         * hour is a bare int with no unit conversion or range check here.
         */
        private int hour;
        private String icon;
        private String iconScreen;
        private String iosEffectUrl;
        private int iosVersion;
        private String name;
        private int type;
        private int chooseNumFlag;

        public String getAndroidEffectUrl() {
            return androidEffectUrl;
        }

        public int getAndroidVersion() {
            return androidVersion;
        }

        public int getAvailableNum() {
            return availableNum;
        }

        public int getBcoin() {
            return bcoin;
        }

        public int getChooseNumFlag() {
            return chooseNumFlag;
        }

        public int getComboEffectFlag() {
            return comboEffectFlag;
        }

        public int getDiscountBcoin() {
            return discountBcoin;
        }

        public int getExperience() {
            return experience;
        }

        public int getExpiringNum() {
            return expiringNum;
        }

        public int getFanFlag() {
            return fanFlag;
        }

        public int getFanLevelLimit() {
            return fanLevelLimit;
        }

        public int getGiftId() {
            return giftId;
        }

        public int getHour() {
            return hour;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconScreen() {
            return iconScreen;
        }

        public String getIosEffectUrl() {
            return iosEffectUrl;
        }

        public int getIosVersion() {
            return iosVersion;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setAndroidEffectUrl(String androidEffectUrl) {
            this.androidEffectUrl = androidEffectUrl;
        }

        public void setAndroidVersion(int androidVersion) {
            this.androidVersion = androidVersion;
        }

        public void setAvailableNum(int availableNum) {
            this.availableNum = availableNum;
        }

        public void setBcoin(int bcoin) {
            this.bcoin = bcoin;
        }

        public void setChooseNumFlag(int chooseNumFlag) {
            this.chooseNumFlag = chooseNumFlag;
        }

        public void setComboEffectFlag(int comboEffectFlag) {
            this.comboEffectFlag = comboEffectFlag;
        }

        public void setDiscountBcoin(int discountBcoin) {
            this.discountBcoin = discountBcoin;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public void setExpiringNum(int expiringNum) {
            this.expiringNum = expiringNum;
        }

        public void setFanFlag(int fanFlag) {
            this.fanFlag = fanFlag;
        }

        public void setFanLevelLimit(int fanLevelLimit) {
            this.fanLevelLimit = fanLevelLimit;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconScreen(String iconScreen) {
            this.iconScreen = iconScreen;
        }

        public void setIosEffectUrl(String iosEffectUrl) {
            this.iosEffectUrl = iosEffectUrl;
        }

        public void setIosVersion(int iosVersion) {
            this.iosVersion = iosVersion;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
