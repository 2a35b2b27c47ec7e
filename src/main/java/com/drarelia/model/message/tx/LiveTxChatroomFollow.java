/*
 * Describes a follow event in a chat room by pairing the follower and the followed user as two
 * FUser values. It also inherits the base fields, which hold a separate sender record of type
 * BaseUser.
 */
package com.drarelia.model.message.tx;

/**
 * 聊天室关注消息
 */
public class LiveTxChatroomFollow extends LiveTxBaseMessage{

    //发送方用户信息
    private FUser userInfoSelf;
    //被关注方用户信息
    private FUser targetUserInfo;

    public LiveTxChatroomFollow() {
    }

    /**
     * Stores both references as given, without checks, so either may be null.
     */
    public LiveTxChatroomFollow(FUser userInfoSelf, FUser targetUserInfo) {
        this.userInfoSelf = userInfoSelf;
        this.targetUserInfo = targetUserInfo;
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
     * User record like BaseUser, but its field is named portrait instead of portraitUri and it has
     * an all-fields constructor, so the two types are not interchangeable.
     */
    public static class FUser{
        private String userId;
        private String userName;
        private String portrait;

        public FUser() {
        }

        public FUser(String userId, String userName, String portrait) {
            this.userId = userId;
            this.userName = userName;
            this.portrait = portrait;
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
    }

}
