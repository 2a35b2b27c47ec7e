/*
 * Serializable description of a broadcast ban on a user: title, content explanation, violation
 * reason, duration and start time. Every field is a String, including bannedHours and
 * bannedStartTime. Any numeric or time handling must parse them first, and nothing here checks
 * their format.
 */
package com.obrerel.ui.live.model;

import java.io.Serializable;

public class LiveVideoBanInfo implements Serializable {

    private String bannedContent;  //禁播的具体内容解说
    private String bannedDesc;      //违规描述原因
    private String bannedHours;       //封播禁播的时长
    /**
     * Unlike its neighbours this field has no note; it holds the ban's start time as text.
     */
    private String bannedStartTime;
    private String bannedTitle;       //封播的标题
    private String userId;            //用户ID


    public String getBannedContent() {
        return bannedContent;
    }

    public String getBannedDesc() {
        return bannedDesc;
    }

    public String getBannedHours() {
        return bannedHours;
    }

    public String getBannedStartTime() {
        return bannedStartTime;
    }

    public String getBannedTitle() {
        return bannedTitle;
    }

    public String getUserId() {
        return userId;
    }

    public void setBannedContent(String bannedContent) {
        this.bannedContent = bannedContent;
    }

    public void setBannedDesc(String bannedDesc) {
        this.bannedDesc = bannedDesc;
    }

    public void setBannedHours(String bannedHours) {
        this.bannedHours = bannedHours;
    }

    public void setBannedStartTime(String bannedStartTime) {
        this.bannedStartTime = bannedStartTime;
    }

    public void setBannedTitle(String bannedTitle) {
        this.bannedTitle = bannedTitle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
