/*
 * Holds the fields common to each incoming room message in this package: a list of user ids, the
 * sender's user info and an int message type. Subclasses such as enter, follow, gift and level-up
 * messages inherit these and add their own. The doc comment gives the JSON shape these field names
 * follow. No logic runs here; values are stored and returned as they are.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

import java.util.List;

public class LiveTxBaseMessage {


    /**
     * userIdList : ["100018"]
     * senderUserInfo : {"portraitUri":"gift_7","userId":"100018","avatarBorder":null}
     * messageType : 2
     */

    private List<String> userIdList;
    private LiveTxBaseMessage.BaseUser senderUserInfo;
    /**
     * An int discriminator, 2 in the sample; this class does not check it against the subclass
     * that carries it.
     */
    private int messageType;

    public int getMessageType() {
        return messageType;
    }

    public LiveTxBaseMessage.BaseUser getSenderUserInfo() {
        return senderUserInfo;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSenderUserInfo(LiveTxBaseMessage.BaseUser senderUserInfo) {
        this.senderUserInfo = senderUserInfo;
    }

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }


    /**
     * Static nested type, so it can be created on its own without a parent message.
     */
    public static class BaseUser {
        /**
         * portraitUri : gift_7
         * userId : 100018
         * avatarBorder : null
         */

        private String portraitUri;
        private String userId;
        private String userName;
        /**
         * Can be null, as the sample payload shows, so callers must handle a missing border.
         */
        private String avatarBorder;

        public String getAvatarBorder() {
            return avatarBorder;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAvatarBorder(String avatarBorder) {
            this.avatarBorder = avatarBorder;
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
