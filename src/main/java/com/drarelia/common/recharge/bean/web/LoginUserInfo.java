/*
 * Wraps a logged-in user's details one level deep. The outer object holds a single Info, and Info
 * groups identity strings with a User and a UserHonour. A reader therefore calls
 * getLoginUserInfo() first, and that returns null until it is set.
 */
package com.drarelia.common.recharge.bean.web;

import com.obrerel.model.User;
import com.drarelia.common.user.UserHonour;

public class LoginUserInfo {
    /**
     * This is the only field and every value sits inside it, so check it for null before reading
     * any of them.
     */
    private Info loginUserInfo;

    public Info getLoginUserInfo() {
        return loginUserInfo;
    }

    public void setLoginUserInfo(Info loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
    }

    public static class Info {
        private String boomID;
        /**
         * isVip and loginState are text, not boolean, so callers compare them as strings.
         */
        private String isVip;
        private String loginState;
        private String sessionID;
        private User user;
        private UserHonour userHonour;

        public String getBoomID() {
            return boomID;
        }

        public String getIsVip() {
            return isVip;
        }

        public String getLoginState() {
            return loginState;
        }

        public String getSessionID() {
            return sessionID;
        }

        public User getUser() {
            return user;
        }

        public UserHonour getUserHonour() {
            return userHonour;
        }

        public void setBoomID(String boomID) {
            this.boomID = boomID;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public void setLoginState(String loginState) {
            this.loginState = loginState;
        }

        public void setSessionID(String sessionID) {
            this.sessionID = sessionID;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public void setUserHonour(UserHonour userHonour) {
            this.userHonour = userHonour;
        }
    }

}
