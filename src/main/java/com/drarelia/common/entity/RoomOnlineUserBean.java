/*
 * Wraps a room's online-user reply: a boxed code, a description and a list of UserBean entries.
 * Each UserBean holds one viewer's id, host and tourist flags, name, avatar border, gift and coin
 * counts, device id and level icon, and toUser turns it into a User with a name, an afid and an
 * icon. Entries are equal when their userId strings match, so sets and list lookups treat them by
 * id alone.
 */
package com.drarelia.common.entity;

import com.obrerel.model.User;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RoomOnlineUserBean implements Serializable {

    /**
     * Boxed, so a missing code stays null, and comparing it with an int unboxes it and throws
     * NullPointerException.
     */
    private Integer code;
    private String desc;
    private List<UserBean> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<UserBean> getData() {
        return data;
    }

    public void setData(List<UserBean> data) {
        this.data = data;
    }

    public static class UserBean implements Serializable {
        private String userId;
        private boolean hostFlag;
        private boolean touristStatus;
        private String nickName;
        private String avatarBorder;//头像框
        private long sentBCoin;
        private Integer sendGiftCount;
        private long sentNum;
        private String iconMagicUrl; //等级图标

        /**
         * The User is created before the id is parsed. If userId is null, not numeric, or outside
         * int range, parseInt throws. The stack trace is printed and null is returned.
         */
        public User toUser() {
            User user = null;
            try {
                user = new User();
                // The nickname is copied as is, null included; only the id can make the conversion
                // fail.
                user.setUserName(getNickName());
                user.setAfid(Integer.parseInt(getUserId()));
                // Reads the field directly rather than through getIconMagicUrl, so a null icon
                // stays null here instead of becoming an empty string.
                user.setIconMagicUrl(iconMagicUrl);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // Drops the partly filled User, so no caller receives one without an afid.
                user = null;
            }
            return user;
        }

        private String deviceId;

        public String getAvatarBorder() {
            return avatarBorder;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Never returns null: an unset icon comes back as an empty string.
         */
        public String getIconMagicUrl() {
            return iconMagicUrl == null ? "" : iconMagicUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public Integer getSendGiftCount() {
            return sendGiftCount;
        }

        public long getSentBCoin() {
            return sentBCoin;
        }

        public long getSentNum() {
            return sentNum;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isHostFlag() {
            return hostFlag;
        }

        public boolean isTouristStatus() {
            return touristStatus;
        }

        public void setAvatarBorder(String avatarBorder) {
            this.avatarBorder = avatarBorder;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setHostFlag(boolean hostFlag) {
            this.hostFlag = hostFlag;
        }

        public void setIconMagicUrl(String iconMagicUrl) {
            this.iconMagicUrl = iconMagicUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSendGiftCount(Integer sendGiftCount) {
            this.sendGiftCount = sendGiftCount;
        }

        public void setSentBCoin(long sentBCoin) {
            this.sentBCoin = sentBCoin;
        }

        public void setSentNum(long sentNum) {
            this.sentNum = sentNum;
        }

        public void setTouristStatus(boolean touristStatus) {
            this.touristStatus = touristStatus;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Because of the getClass check, a subclass instance is never equal to a plain
            // UserBean, even with the same id.
            if (o == null || getClass() != o.getClass()) return false;
            UserBean userBean = (UserBean) o;
            // Only userId counts: two entries with id "7" but different names are equal, and so
            // are two entries with null ids.
            return Objects.equals(userId, userBean.userId);
        }

        @Override
        public int hashCode() {
            // Hashes userId alone to match equals; a null id hashes to 31 through Objects.hash.
            return Objects.hash(userId);
        }
    }
}
