/*
 * Holds an agency invite status record: the user (userId, nickname, avatar), the record's id, and
 * integer inviteType and status codes. Values are read and written through plain accessors with no
 * defaults or checks. Unset ints read as 0 and unset strings as null.
 */
package com.obrerel.ui.live.model;

public class LiveGetAgencyInviteStatusBean {
    private String avatar;
    private int inviteType;
    private String nickname;
    private int recordId;
    private int status;
    private int userId;

    public String getAvatar() {
        return avatar;
    }

    public int getInviteType() {
        return inviteType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
