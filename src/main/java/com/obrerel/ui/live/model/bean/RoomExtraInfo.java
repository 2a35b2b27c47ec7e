/*
 * Holds per-user profile data in a HashMap keyed by string, where each UserInfo may carry a nested
 * Extra with further flags and identifiers. All three levels are serializable mutable holders.
 * Data goes in only through setters and comes out through getters, with no validation or copying
 * at any level.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;
import java.util.HashMap;

public class RoomExtraInfo implements Serializable {
    /**
     * Read through getUserInfoMap but written through setUserInfo, so the getter and setter names
     * do not match.
     */
    private HashMap<String, UserInfo> userInfo;

    /**
     * Hands back the stored map object, so changes a caller makes to it show up in this object; it
     * is null if never set.
     */
    public HashMap<String, UserInfo> getUserInfoMap() {
        return userInfo;
    }

    public void setUserInfo(HashMap<String, UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo implements Serializable {
        private String avatarBorder;
        private String userId;
        private String name;
        private String portraitUri;
        /**
         * May be null, so callers must check it before reading its fields.
         */
        private Extra extra;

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
             * Typed as Object, so whatever value was set comes back unconverted and callers must
             * cast it.
             */
            private Object deviceId;
            /**
             * The three flags are boxed Booleans, so each can be true, false or null, and their
             * is-getters return the boxed value.
             */
            private Boolean touristStatus;
            private Boolean hostFlag;
            private String nickName;
            private Boolean firstStatus;
            private String iconMagicUrl;
            /**
             * An Integer here, whereas the enclosing UserInfo keeps its userId as a String. These
             * are separate fields and are not kept in step.
             */
            private Integer userId;
            private String imToken;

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

            /**
             * Returns null when the flag was never set, and assigning that result to a primitive
             * boolean would throw a NullPointerException.
             */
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
