/*
 * Holds a fan group's owner and its member list. OwnerInfo and MemberInfos carry the same ten
 * profile fields, but only MemberInfos implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper and adds itemType and memberSize, so members can feed a multi-type
 * list adapter while the owner is read on its own. All three classes are Serializable, and the
 * nested types must stay so for the outer object to serialize.
 */
package com.obrerel.ui.live.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class FanMemberInfo implements Serializable {
    private OwnerInfo ownerInfo;
    /**
     * Starts as null, not an empty list, when never set.
     */
    private List<MemberInfos> memberInfos;

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<MemberInfos> getMemberInfos() {
        return memberInfos;
    }

    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setMemberInfos(List<MemberInfos> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    /**
     * Mirrors MemberInfos field for field but is not a list item; a field added to one class is
     * not carried over to the other.
     */
    public static class OwnerInfo implements Serializable {
        private int level;
        private int points;
        private boolean touristStatus;
        private int nextLevelNeedExpire;
        private String icon;
        private String iconMagicUrl;
        private String userId;
        private String deviceId;
        private String nickName;
        private String sex;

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
    }


    /**
     * Has the same profile fields as OwnerInfo plus two list-only values; despite the plural name,
     * each instance is one member.
     */
    public static class MemberInfos implements Serializable, MultiItemEntity {
        private int level;
        private int points;
        /**
         * Reads false when never set, the same as an explicit false.
         */
        private boolean touristStatus;
        private int nextLevelNeedExpire;
        private String icon;
        private String iconMagicUrl;
        /**
         * userId and deviceId are Strings, so ids must be compared with equals, not ==.
         */
        private String userId;
        private String deviceId;
        private String nickName;
        private String sex;

        /**
         * Multi-type adapters of that library call this to choose the row layout; itemType is 0
         * until setItemType runs, so every item left unset shares view type 0.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Nothing here computes memberSize from memberInfos; it holds whatever a caller sets, and
         * 0 otherwise.
         */
        public void setMemberSize(int memberSize) {
            this.memberSize = memberSize;
        }

        private int itemType;

        public int getMemberSize() {
            return memberSize;
        }

        private int memberSize;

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
    }
}
