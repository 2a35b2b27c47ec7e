/*
 * Holds room details such as ids, names, seat size, media and gift display types, and a background
 * address. isAvailable tests whether those details belong to a given room id; enterTime has no
 * accessor here and is read only by isAvailable.
 */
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
     * Returns false if either id is empty or the two differ. Otherwise it returns whether
     * enterTime minus the current time in milliseconds is below 10000: enterTime 4000 ms ahead
     * gives 4000 < 10000, true, and 15000 ms ahead gives false.
     */
    public boolean isAvailable(String roomId1) {
        return (TextUtils.isEmpty(roomId1) || TextUtils.isEmpty(this.roomId) || !TextUtils.equals(roomId1, this.roomId)) ? false : this.enterTime - System.currentTimeMillis() < 10000;
    }


    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }


    public void setGiftDisplayType(int giftDisplayType) {
        this.giftDisplayType = giftDisplayType;
    }


    public void setHostName(String hostName) {
        this.hostName = hostName;
    }


    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }


    public void setSeatSize(int seatSize) {
        this.seatSize = seatSize;
    }
}
