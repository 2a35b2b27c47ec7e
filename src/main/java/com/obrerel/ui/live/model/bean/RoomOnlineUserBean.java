/*
 * Wraps a response of code, desc and a list of UserBean entries for a room's users. UserBean bases
 * equality and hashing on userId alone, so sets and lookups treat two entries with the same userId
 * as one, whatever their other fields. toUser converts an entry into a User, carrying over only
 * the nickname, the numeric id and the icon url.
 */
package com.obrerel.ui.live.model.bean;

import com.obrerel.model.User;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class RoomOnlineUserBean implements Serializable {
    private Integer code;
    private String desc;
    private List<UserBean> data;

    public Integer getCode() {
        return code;
    }

    public List<UserBean> getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(List<UserBean> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static class UserBean implements Serializable {
        private String avatarBorder;
        private String userId;
        /**
         * sentBCoin and sentNum are primitive longs that read 0 when unset, while sendGiftCount is
         * a boxed Integer that reads null.
         */
        private long sentBCoin;
        private Integer sendGiftCount;
        private String nickName;
        private String realUserIdEncrypt;
        private boolean touristStatus;
        private String iconMagicUrl;
        private String deviceId;
        private long sentNum;

        /**
         * Public field with no accessor; it plays no part in equals or hashCode.
         */
        public boolean vipInvisible;

        @Override
        public boolean equals(Object o) {
            // Only userId is compared. Two entries with userId "7" are equal even if their
            // nicknames and coin counts differ, and two entries whose userId is null are equal
            // too.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UserBean userBean = (UserBean) o;
            return Objects.equals(userId, userBean.userId);
        }

        public String getAvatarBorder() {
            return avatarBorder;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Maps a null url to an empty string, so this getter never returns null, though the field
         * itself may still hold null.
         */
        public String getIconMagicUrl() {
            return iconMagicUrl == null ? "" : iconMagicUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealUserIdEncrypt() {
            return realUserIdEncrypt;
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

        @Override
        public int hashCode() {
            // Hashes only userId, matching equals, so equal entries land in the same hash bucket.
            return Objects.hash(userId);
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

        public void setIconMagicUrl(String iconMagicUrl) {
            this.iconMagicUrl = iconMagicUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRealUserIdEncrypt(String realUserIdEncrypt) {
            this.realUserIdEncrypt = realUserIdEncrypt;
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

        /**
         * userId must parse as a decimal int. Null or non-numeric input throws
         * NumberFormatException inside parseInt, and null is returned.
         */
        public User toUser() {
            User user = null;
            try {
                user = new User();
                user.setUserName(this.nickName);
                // For example, userId "1024" sets afid to 1024, while "12a" or a value above
                // Integer.MAX_VALUE throws and sends control to the catch.
                user.setAfid(Integer.parseInt(this.userId));
                // Reads the field directly rather than through getIconMagicUrl, so a null url
                // stays null on the User instead of becoming an empty string.
                user.setIconMagicUrl(this.iconMagicUrl);
            } catch (NumberFormatException e) {
                user = null;
            }
            return user;
        }
    }
}
