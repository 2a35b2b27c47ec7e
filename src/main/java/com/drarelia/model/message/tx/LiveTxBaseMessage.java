/*
 * Holds the common fields of an IM message: an int message type, the sender's identity in the
 * nested BaseUser, and an optional list of target user ids. Subclasses in this package add their
 * payload fields and inherit all three through plain getters and setters.
 */
package com.drarelia.model.message.tx;

import java.util.List;

/**
 * IM消息
 */
public class LiveTxBaseMessage {
    //消息类型
    private int messageType;
    //发送方用户信息
    private BaseUser senderUserInfo;
    //是否发送指定userId
    private List<String> userIdList;

    public int getMessageType() {
        return messageType;
    }

    public BaseUser getSenderUserInfo() {
        return senderUserInfo;
    }

    /**
     * Returns the stored list reference itself, not a copy, and null when no list was set.
     */
    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSenderUserInfo(BaseUser senderUserInfo) {
        this.senderUserInfo = senderUserInfo;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }

    /**
     * Plain holder for a user's portrait URI, id and name, filled only through its setters.
     */
    public static class BaseUser{
        private String portraitUri;
        private String userId;
        private String userName;

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
