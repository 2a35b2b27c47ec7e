package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

/**
 * One host of the top-hosts list: avatar, name and the room's heat.
 */
public class LiveRoomTopHostBean implements Serializable {
    private String avatar;
    private String userName;
    private long roomHot;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public long getRoomHot() {
        return roomHot;
    }
}
