package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request to play a playlist, starting at musicID when it is set.
 */
public class NativeColBean extends NativeBaseBean {
    private long colID;
    private long musicID;
    private boolean playScreen;

    public long getColID() {
        return colID;
    }

    public void setColID(long colID) {
        this.colID = colID;
    }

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
