package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request to play one song by id (wparams of the web command).
 */
public class NativeGetAndPlayBean extends NativeBaseBean {
    private long musicID;
    private boolean playScreen;

    public long getMusicID() {
        return musicID;
    }

    public void setMusicID(long musicID) {
        this.musicID = musicID;
    }

    public boolean isPlayScreen() {
        return playScreen;
    }

    public void setPlayScreen(boolean playScreen) {
        this.playScreen = playScreen;
    }
}
