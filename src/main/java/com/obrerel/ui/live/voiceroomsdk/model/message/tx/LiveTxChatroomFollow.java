/*
 * Follow message that pairs the follower's own info with the followed user's info, each as an
 * FUser holding id, name and portrait. It inherits userIdList, senderUserInfo and messageType from
 * LiveTxBaseMessage, which the two-argument constructor does not set. FUser is a static nested
 * holder with a no-arg constructor and a three-field constructor.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

//进房关注用户:
//targetUserInfo：被关注人的信息
//userInfoSelf：用户自己的信息
public class LiveTxChatroomFollow extends LiveTxBaseMessage {

    private FUser userInfoSelf;
    private FUser targetUserInfo;


    public LiveTxChatroomFollow() {
    }

    public FUser getTargetUserInfo() {
        return targetUserInfo;
    }

    public FUser getUserInfoSelf() {
        return userInfoSelf;
    }

    public void setTargetUserInfo(FUser targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }

    public void setUserInfoSelf(FUser userInfoSelf) {
        this.userInfoSelf = userInfoSelf;
    }

    /**
     * The argument order is self then target, the same order as the field declarations; swapping
     * them would reverse who followed whom.
     */
    public LiveTxChatroomFollow(FUser userInfoSelf, FUser targetUserInfo) {
        this.userInfoSelf = userInfoSelf;
        this.targetUserInfo = targetUserInfo;
    }

    public static class FUser {

        private String portrait;
        private String userId;
        private String userName;

        public FUser() {
        }

        public String getPortrait() {
            return portrait;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * The parameter order (userId, userName, portrait) differs from the field declaration
         * order, so calls must follow this signature, not the field layout.
         */
        public FUser(String userId, String userName, String portrait) {
            this.userId = userId;
            this.userName = userName;
            this.portrait = portrait;
        }

    }


}
