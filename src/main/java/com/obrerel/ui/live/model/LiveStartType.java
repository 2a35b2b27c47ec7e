/*
 * Wraps one live type code, with constants for audio (0), video (1) and game (2).
 */
package com.obrerel.ui.live.model;

public class LiveStartType {

    /**
     * 0-音频直播，1-视频直播
     */
    public final static int TYPE_LIVE_AUDIO      = 0;
    public final static int TYPE_LIVE_VIDEO      = 1;
    /**
     * The note above covers only 0 and 1. This constant, 2, marks a game live.
     */
    public final static int TYPE_LIVE_GAME       = 2;

    private int liveType;

    public LiveStartType(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

}
