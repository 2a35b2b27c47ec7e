/*
 * Plain data holder mapping string keys to per-user entries with an avatar, avatar border, name,
 * id and mute flag. Unlike the message classes it is not Parcelable and has no logic, and the map
 * stays null until setTxRoomInfo is called.
 */
package com.drarelia.model.message;

import java.util.Map;

public class TxRoomInfo {
    private Map<String, userInfo> txRoomInfo;

    /**
     * Returns the stored map itself, not a copy, so changes made by callers are visible through
     * this object.
     */
    public Map<String, userInfo> getTxRoomInfo() {
        return txRoomInfo;
    }

    public void setTxRoomInfo(Map<String, userInfo> txRoomInfo) {
        this.txRoomInfo = txRoomInfo;
    }

    /**
     * Static nested class, so entries can be created without an outer TxRoomInfo instance; mute
     * defaults to false.
     */
    public static class userInfo {
        private String avatarBorder;
        private boolean mute;
        private String userAvatar;
        private String userId;
        private String userName;

        public String getAvatarBorder() {
            return avatarBorder;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isMute() {
            return mute;
        }

        public void setAvatarBorder(String avatarBorder) {
            this.avatarBorder = avatarBorder;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
