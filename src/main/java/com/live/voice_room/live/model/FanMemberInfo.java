/*
 * Holds a fan-group answer made of one owner record and a list of member records, each a nested
 * static class. Every nested class implements Serializable and holds only String, int and boolean
 * fields, so the whole graph serializes as long as the list instance given to memberInfos is
 * itself serializable. MemberInfos also implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper, so one list can be shown with several row layouts chosen by
 * itemType. Fields get only Java's defaults: strings and the list start null, numbers 0, booleans
 * false.
 */
package com.live.voice_room.live.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class FanMemberInfo implements Serializable {
    /**
     * Null until set; nothing in this class builds it, so readers must null-check before use.
     */
    private OwnerInfo ownerInfo;
    /**
     * The setter stores the reference as given, so later changes to the caller's list show through
     * this object.
     */
    private List<MemberInfos> memberInfos;

    public List<MemberInfos> getMemberInfos() {
        return memberInfos;
    }

    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    public void setMemberInfos(List<MemberInfos> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    /**
     * Shares most field names with MemberInfos but lacks memberSize and itemType, and the two
     * types are unrelated, so neither can be assigned to the other.
     */
    public static class OwnerInfo implements Serializable {
        private String icon;
        private String iconMagicUrl;
        private int level;
        private String nickName;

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

        /**
         * The boolean getter uses the is prefix, which bean-style tools map to a property named
         * touristStatus.
         */
        public boolean isTouristStatus() {
            return touristStatus;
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

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        private int points;
        private String sex;
        private String userId;
        private boolean touristStatus;
        private String deviceId;
    }

    public static class MemberInfos implements Serializable, MultiItemEntity {
        private String icon;
        private String iconMagicUrl;

        /**
         * A multi-item adapter reads this to pick the row layout; it returns 0 unless setItemType
         * was called, so every unset row falls into the type-0 layout.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Exists only on member rows; OwnerInfo has no item type.
         */
        private int itemType;

        private int level;

        public String getIcon() {
            return icon;
        }

        public String getIconMagicUrl() {
            return iconMagicUrl;
        }

        public int getLevel() {
            return level;
        }

        public int getMemberSize() {
            return memberSize;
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

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconMagicUrl(String iconMagicUrl) {
            this.iconMagicUrl = iconMagicUrl;
        }

        /**
         * Must be called before the list reaches the adapter if a row needs a layout other than
         * type 0.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMemberSize(int memberSize) {
            this.memberSize = memberSize;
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

        /**
         * An int count carried per member row; OwnerInfo has no such field.
         */
        private int memberSize;
        private int nextLevelNeedExpire;
        private String nickName;
        private int points;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        private String deviceId;
        private String sex;
        private String userId;
        private boolean touristStatus;
    }
}
