package com.obrerel.biz.media;

import java.io.Serializable;

/**
 * What happened while one PlayerParams item played: the item, its start, the 30 s mark, seeks, stop, completion
 * or error, the retry count and the last position and duration MusicPlayer read.
 */
public class PlayTimeExceptionModle implements Serializable {
    private String itemID;
    private String itemName;
    private String itemType;
    private boolean playStart;
    private boolean play30s;
    private boolean playStop;
    private boolean completion;
    private boolean onError;
    private boolean seekTime;
    private int playTime;
    private int duration;
    private int currentPosition;

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPlayStart(boolean playStart) {
        this.playStart = playStart;
    }

    public void setPlay30s(boolean play30s) {
        this.play30s = play30s;
    }

    public void setPlayStop(boolean playStop) {
        this.playStop = playStop;
    }

    public void setCompletion(boolean completion) {
        this.completion = completion;
    }

    public void setOnError(boolean onError) {
        this.onError = onError;
    }

    public void setSeekTime(boolean seekTime) {
        this.seekTime = seekTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
