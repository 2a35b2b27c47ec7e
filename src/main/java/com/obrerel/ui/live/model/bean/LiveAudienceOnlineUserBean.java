/*
 * Carries a list of users ranked as RoomContribution.Rank entries, the current user's own Rank
 * entry kept apart from that list, and an end time. All of it sits behind plain accessors with no
 * checks.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;
import java.util.List;

public class LiveAudienceOnlineUserBean implements Serializable {
    /**
     * The end time is a boxed Long, so it is null when absent, and unboxing it into a long would
     * throw.
     */
    private Long endTime;
    private RoomContribution.Rank my;
    private List<RoomContribution.Rank> userList;

    public Long getEndTime() {
        return endTime;
    }

    public RoomContribution.Rank getMy() {
        return my;
    }

    public List<RoomContribution.Rank> getUserList() {
        return userList;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setMy(RoomContribution.Rank my) {
        this.my = my;
    }

    public void setUserList(List<RoomContribution.Rank> userList) {
        this.userList = userList;
    }

}
