/*
 * Represents a room member: user id, name, portrait url, admin and follow flags stored as int
 * codes, and a seat index that defaults to -1. It converts from RoomOnlineUserBean.UserBean and to
 * User. Its equality and hash rest on userId alone.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;

import com.obrerel.model.User;
import com.drarelia.common.entity.RoomOnlineUserBean;

import java.io.Serializable;

public class Member implements Serializable {
    private String userId;
    private String userName;
    private String portrait;
    private int isAdmin = 0;//房管
    private int status = 0;//是否关注对方
    private int seatIndex = -1;


    /**
     * Copies only id, nickname and icon. isAdmin, status and seatIndex keep their defaults of 0, 0
     * and -1.
     */
    public static Member fromUser(RoomOnlineUserBean.UserBean userBean){
        Member member = new Member();
        member.setUserId(userBean.getUserId().toString());
        member.setUserName(userBean.getNickName());
        member.setPortrait(userBean.getIconMagicUrl());
        return member;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Member member = (Member) o;
        // A member with an empty or null userId is never equal to another instance, even one with
        // the same empty id. It still equals itself through the reference check above.
        return TextUtils.isEmpty(userId)? false : userId.equals(member.getUserId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which agrees with equals because such members only equal
        // themselves.
        return userId != null ? userId.hashCode() : 0;
    }

    public int  getIsAdmin() {
        return isAdmin;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPortraitUrl() {
        return portrait;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAdmin() {
        // Only 1 counts as admin. The same rule applies to status in isFollow.
        return isAdmin == 1;
    }

    public boolean isFollow() {
        return status == 1;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "Member{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", portrait='" + portrait + '\'' +
                ", isAdmin=" + isAdmin +
                ", status=" + status +
                ", seatIndex=" + seatIndex +
                '}';
    }


    public User toUser(){
        User user = new User();
        // userId must hold a decimal long, so "1024" becomes 1024. A null or non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        user.setAfid(Long.parseLong(userId));
        user.setUserName(userName);
        user.setAvatar(portrait);
        return user;
    }

}
