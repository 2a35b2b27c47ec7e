/*
 * Serializable per-room user details: a HashMap from String key to UserInfo, where each UserInfo
 * holds display data and a nested Extra with account flags. Lookups go through getUserInfoMap and
 * then the UserInfo and Extra getters. The map and its values are returned by reference, so
 * changes made through them alter this object.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;
import java.util.HashMap;

public class RoomExtraInfo implements Serializable {

    /**
     * Declared as HashMap, not Map, so setUserInfo accepts only a HashMap; the field stays null
     * until set.
     */
    private HashMap<String, UserInfo> userInfo;


    /**
     * Reads the same userInfo field that setUserInfo writes, even though the two accessor names
     * differ.
     */
    public HashMap<String, UserInfo> getUserInfoMap() {
        return userInfo;
    }

    public void setUserInfo(HashMap<String, UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo implements Serializable{
        private String avatarBorder;
        private Extra extra;
        private String name;
        private String portraitUri;
        /**
         * A String here, while Extra.userId is an Integer; nothing in this class keeps the two
         * equal.
         */
        private String userId;



        public String getAvatarBorder() {
            return avatarBorder;
        }

        public Extra getExtra() {
            return extra;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public void setAvatarBorder(String avatarBorder) {
            this.avatarBorder = avatarBorder;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public static class Extra implements Serializable {
            /**
             * Typed Object, so it holds whatever value was stored, with no fixed type.
             */
            private Object   deviceId;
            /**
             * The Boolean flags are boxed and may be null; unboxing a null result of
             * isFirstStatus, isHostFlag or isTouristStatus into a boolean throws
             * NullPointerException.
             */
            private Boolean  firstStatus;
            private Boolean  hostFlag;
            /**
             * iconMagicUrl and nickName sit beside the outer avatarBorder and name, and nothing
             * here links them.
             */
            private String  iconMagicUrl;
            private String  imToken;
            private String  nickName;
            private Boolean  touristStatus;
            /**
             * An Integer here, while the enclosing UserInfo keeps its userId as a String.
             */
            private Integer  userId;

            public Object getDeviceId() {
                return deviceId;
            }

            public String getIconMagicUrl() {
                return iconMagicUrl;
            }

            public String getImToken() {
                return imToken;
            }

            public String getNickName() {
                return nickName;
            }

            public Integer getUserId() {
                return userId;
            }

            public Boolean isFirstStatus() {
                return firstStatus;
            }

            public Boolean isHostFlag() {
                return hostFlag;
            }

            public Boolean isTouristStatus() {
                return touristStatus;
            }

            public void setDeviceId(Object deviceId) {
                this.deviceId = deviceId;
            }

            public void setFirstStatus(Boolean firstStatus) {
                this.firstStatus = firstStatus;
            }

            public void setHostFlag(Boolean hostFlag) {
                this.hostFlag = hostFlag;
            }

            public void setIconMagicUrl(String iconMagicUrl) {
                this.iconMagicUrl = iconMagicUrl;
            }

            public void setImToken(String imToken) {
                this.imToken = imToken;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setTouristStatus(Boolean touristStatus) {
                this.touristStatus = touristStatus;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
            }
        }

    }
}
