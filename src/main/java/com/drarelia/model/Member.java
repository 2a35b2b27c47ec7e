/*
 * Serializable room member keyed by user id, built from an online-user bean and convertible to a
 * User. Admin and follow flags are int codes where only 1 means true.
 */
package com.drarelia.model;

import android.text.TextUtils;

import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.model.User;

import java.io.Serializable;

public class Member implements Serializable {
    private int isAdmin = 0;
    private String portrait;
    private int seatIndex;
    private int status;
    private String userId;
    private String userName;

    public Member() {
        // A new member starts with status 0, so it is not followed, and seat index -1; fromUser
        // keeps these defaults and isAdmin 0.
        this.status = 0;
        this.seatIndex = -1;
    }

    public static Member fromUser(RoomOnlineUserBean.UserBean bean) {
        Member member = new Member();
        // The bean's user id must be non-null, since toString is called on it.
        member.setUserId(bean.getUserId().toString());
        member.setUserName(bean.getNickName());
        member.setPortrait(bean.getIconMagicUrl());
        return member;
    }

    public int getIsAdmin() {
        return this.isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isAdmin() {
        return this.isAdmin == 1;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSeatIndex() {
        return this.seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isFollow() {
        return this.status == 1;
    }

    public String getPortraitUrl() {
        return this.portrait;
    }

    /**
     * Members are equal only by a non-empty user id: two distinct members both with a null or
     * empty id are never equal, while "42" equals "42" whatever their names.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Member member = (Member) o;
            return !TextUtils.isEmpty(this.userId) && this.userId.equals(member.getUserId());
        }
        return false;
    }

    /**
     * Matches equals, which compares only userId; null ids hash to 0.
     */
    public int hashCode() {
        return this.userId != null ? this.userId.hashCode() : 0;
    }

    public User toUser() {
        User user = new User();
        // userId must be a decimal long: "42" becomes 42, while null or "abc" throws
        // NumberFormatException.
        user.setAfid(Long.parseLong(this.userId));
        user.setUserName(this.userName);
        user.setAvatar(this.portrait);
        return user;
    }

    public String toString() {
        return "Member{userId='" + this.userId + "', userName='" + this.userName + "', portrait='" + this.portrait + "', isAdmin=" + this.isAdmin + ", status=" + this.status + ", seatIndex=" + this.seatIndex + '}';
    }
}
