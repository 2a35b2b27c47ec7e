/*
 * Serializable holder for a music mode code, the current track's artist and name, a play flag and
 * a float progress; every accessor reads or writes its field directly with no validation.
 */
package com.obrerel.ui.live.model.queue;

import java.io.Serializable;

public class ConfigMusicMode implements Serializable {
    private int musicMode;
    private String artist;
    private String musicName;
    private boolean isPlay;
    private float progress;

    public int getMusicMode() {
        return musicMode;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * The setter is named setPlay and the getter isPlay, yet both are backed by the field isPlay.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
