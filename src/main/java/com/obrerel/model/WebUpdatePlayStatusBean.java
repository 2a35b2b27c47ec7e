package com.obrerel.model;

/**
 * Play state pushed to the page: playing song and playlist, and the ones loading.
 */
public class WebUpdatePlayStatusBean {
    private long musicID;
    private String musicPlayState;
    private String colID;
    private String loadingMusicID;
    private String loadingColID;

    public long getMusicID() {
        return musicID;
    }

    public void setMusicID(long musicID) {
        this.musicID = musicID;
    }

    public String getMusicPlayState() {
        return musicPlayState;
    }

    public void setMusicPlayState(String musicPlayState) {
        this.musicPlayState = musicPlayState;
    }

    public String getColID() {
        return colID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public String getLoadingMusicID() {
        return loadingMusicID;
    }

    public void setLoadingMusicID(String loadingMusicID) {
        this.loadingMusicID = loadingMusicID;
    }

    public String getLoadingColID() {
        return loadingColID;
    }

    public void setLoadingColID(String loadingColID) {
        this.loadingColID = loadingColID;
    }
}
