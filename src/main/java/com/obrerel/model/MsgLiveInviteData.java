package com.obrerel.model;

import java.io.Serializable;

/**
 * A live invitation received as a message: an agency invite (inviteType 1 or 2) with the
 * inviter's name and avatar and the pop-up text, or an activity card with its title, picture and
 * link. recordId names the invitation when answering it.
 */
public class MsgLiveInviteData implements Serializable {
    private String recordId;
    private int inviteType;
    private String username;
    private String avatar;
    private String popContent;
    private String activityTitle;
    private String imgId;
    private String url;

    public String getRecordId() {
        return recordId;
    }

    public int getInviteType() {
        return inviteType;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPopContent() {
        return popContent;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getImgId() {
        return imgId;
    }

    public String getUrl() {
        return url;
    }
}
