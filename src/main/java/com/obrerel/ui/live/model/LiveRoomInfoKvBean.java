/*
 * Holds a single mediaType code for a live room, which is 0 until set.
 */
package com.obrerel.ui.live.model;

public class LiveRoomInfoKvBean {
    private int mediaType;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
