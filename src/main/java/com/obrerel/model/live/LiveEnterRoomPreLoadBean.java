package com.obrerel.model.live;

import android.text.TextUtils;

public class LiveEnterRoomPreLoadBean {
    private String backgroundUrl;
    private long enterTime;
    private int giftDisplayType;
    private String hostName;
    private int mediaType;
    private String roomId;
    private String roomName;
    private int seatSize;


    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }


    public int getGiftDisplayType() {
        return this.giftDisplayType;
    }


    public String getHostName() {
        return this.hostName;
    }


    public int getMediaType() {
        return this.mediaType;
    }


    public String getRoomId() {
        return this.roomId;
    }


    public String getRoomName() {
        return this.roomName;
    }


    public int getSeatSize() {
        return this.seatSize;
    }


    /**
     * True only when roomId1 and the stored roomId are both non-empty and equal, and enterTime is
     * less than 10000 ms after the current clock. Any enterTime in the past, including the default
     * 0, passes the time check.
     */
    public boolean isAvailable(String roomId1) {
        return (TextUtils.isEmpty(roomId1) || TextUtils.isEmpty(this.roomId) || !TextUtils.equals(roomId1, this.roomId)) ? false : this.enterTime - System.currentTimeMillis() < 10000;
    }


    public void setBackgroundUrl(String str) {
        this.backgroundUrl = str;
    }


    public void setGiftDisplayType(int i) {
        this.giftDisplayType = i;
    }


    public void setHostName(String str) {
        this.hostName = str;
    }


    public void setMediaType(int i) {
        this.mediaType = i;
    }


    public void setRoomId(String str) {
        this.roomId = str;
    }


    public void setRoomName(String str) {
        this.roomName = str;
    }


    public void setSeatSize(int i) {
        this.seatSize = i;
    }
}
