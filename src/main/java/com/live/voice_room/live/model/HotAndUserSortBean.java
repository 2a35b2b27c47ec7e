/*
 * Holds a room's heat value, an ordering string for user heads and an online count, all nullable.
 * The numbers are boxed Integers, so a missing value stays null rather than 0, and unboxing a null
 * into an int throws NullPointerException.
 */
package com.live.voice_room.live.model;

import java.io.Serializable;

public class HotAndUserSortBean implements Serializable {
    private Integer roomHot;
    private String userHeadSort;
    private Integer onlineCounts;

    public Integer getOnlineCounts() {
        return onlineCounts;
    }

    public Integer getRoomHot() {
        return roomHot;
    }

    public String getUserHeadSort() {
        return userHeadSort;
    }

    public void setOnlineCounts(Integer onlineCounts) {
        this.onlineCounts = onlineCounts;
    }

    public void setRoomHot(Integer roomHot) {
        this.roomHot = roomHot;
    }

    public void setUserHeadSort(String userHeadSort) {
        this.userHeadSort = userHeadSort;
    }

    /**
     * Labels userHeadSort as userSort and leaves out onlineCounts.
     */
    @Override
    public String toString() {
        return "HotAndUserSortBean{" +
                "roomHot=" + roomHot +
                ", userSort='" + userHeadSort + '\'' +
                '}';
    }
}
