/*
 * Carries room heat and ranking values as a flat Serializable bean: plain getters and setters with
 * no checks, plus a toString that prints every field.
 */
package com.obrerel.ui.live.model;

import java.io.Serializable;

public class HotAndUserSortBean implements Serializable {
    private int roomHot;
    /**
     * A single String, not a list; it is stored and printed as is.
     */
    private String userHeadSort;
    private int onlineCounts;
    private String effectUrl;
    /**
     * Kept as an int rather than a boolean, so any value the caller sets is stored; the code gives
     * no meaning to particular numbers.
     */
    private int isShowHotEffect;
    private String userHotDesc;
    private String hostHotDesc;
    private int rank;

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getHostHotDesc() {
        return hostHotDesc;
    }

    public int getIsShowHotEffect() {
        return isShowHotEffect;
    }

    public int getOnlineCounts() {
        return onlineCounts;
    }

    public int getRank() {
        return rank;
    }

    public int getRoomHot() {
        return roomHot;
    }

    public String getUserHeadSort() {
        return userHeadSort;
    }

    public String getUserHotDesc() {
        return userHotDesc;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public void setHostHotDesc(String hostHotDesc) {
        this.hostHotDesc = hostHotDesc;
    }

    public void setIsShowHotEffect(int isShowHotEffect) {
        this.isShowHotEffect = isShowHotEffect;
    }

    public void setOnlineCounts(int onlineCounts) {
        this.onlineCounts = onlineCounts;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRoomHot(int roomHot) {
        this.roomHot = roomHot;
    }

    public void setUserHeadSort(String userHeadSort) {
        this.userHeadSort = userHeadSort;
    }

    public void setUserHotDesc(String userHotDesc) {
        this.userHotDesc = userHotDesc;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not. For example, roomHot=5 with
        // userHeadSort unset prints roomHot=5, userHeadSort='null', because string concatenation
        // turns null into the word null.
        return "HotAndUserSortBean{" +
                "roomHot=" + roomHot +
                ", userHeadSort='" + userHeadSort + '\'' +
                ", onlineCounts=" + onlineCounts +
                ", effectUrl='" + effectUrl + '\'' +
                ", isShowHotEffect=" + isShowHotEffect +
                ", userHotDesc='" + userHotDesc + '\'' +
                ", hostHotDesc='" + hostHotDesc + '\'' +
                ", rank=" + rank +
                '}';
    }
}
