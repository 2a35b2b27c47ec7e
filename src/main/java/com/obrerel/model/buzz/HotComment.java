/*
 * Serializable comment record whose eleven fields are all Strings with plain getters and setters,
 * including the like flag and the like count. Nothing has a default, so every field is null until
 * set.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;

public class HotComment implements Serializable {
    private String afid;
    private String avatar;
    private String comment;
    private String commentID;
    /**
     * A String, not a boolean. This class does not interpret its value, so any comparison is left
     * to whoever reads the field.
     */
    private String isLike;
    /**
     * Also a String, so counting or comparing needs a parse first. A parse with Integer.parseInt
     * fails on null or non-numeric text.
     */
    private String likeCount;
    private String name;
    private String sex;
    private String targetID;
    /**
     * Stored separately from name; neither getter falls back to the other.
     */
    private String userName;
    private String vipType;

    public String getAfid() {
        return afid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getTargetID() {
        return targetID;
    }

    public String getUserName() {
        return userName;
    }

    public String getVipType() {
        return vipType;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
