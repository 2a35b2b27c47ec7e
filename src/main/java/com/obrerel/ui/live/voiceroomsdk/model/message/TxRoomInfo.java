/*
 * Wraps a map of per-seat or per-user entries, keyed by strings such as "1313_1315" in the sample,
 * whose values are userInfo records with id, name, avatar, avatar border and a mute flag. The
 * field names match the JSON keys in the doc comment. The map is stored and returned by reference,
 * with no copying or checks.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import java.util.Map;

public class TxRoomInfo {


    /**
     * txRoomInfo : {"1313_1315":{"userId":"1315","userAvatar":"user_defined_male_evt_29_28","avatarBorder":"user_border_01","mute":true}}
     */

    private Map<String, userInfo> txRoomInfo;

    public Map<String, userInfo> getTxRoomInfo() {
        return txRoomInfo;
    }

    public void setTxRoomInfo(Map<String, userInfo> txRoomInfo) {
        this.txRoomInfo = txRoomInfo;
    }

    /**
     * Declared static so it can be created without a TxRoomInfo instance, for example by a
     * reflection-based JSON mapper.
     */
    public static class userInfo {
        /**
         * userId : 1315
         * userAvatar : user_defined_male_evt_29_28
         * avatarBorder : user_border_01
         * mute : true
         */

        private String userId;
        /**
         * Not in the sample payload, so it stays null when the source omits it.
         */
        private String userName;
        private String userAvatar;
        private String avatarBorder;
        /**
         * Primitive boolean, so a missing "mute" key leaves it false rather than null.
         */
        private boolean mute;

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
