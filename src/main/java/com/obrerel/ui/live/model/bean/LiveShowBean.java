package com.obrerel.ui.live.model.bean;

import com.obrerel.model.Item;

/**
 * Adds host name, room name and theme picture to Item. All three stay null until set.
 */
public class LiveShowBean extends Item {
    private String hostName;
    private String roomName;
    private String themePictureUrl;

    public String getHostName() {
        return hostName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getThemePictureUrl() {
        return themePictureUrl;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setThemePictureUrl(String themePictureUrl) {
        this.themePictureUrl = themePictureUrl;
    }
}
