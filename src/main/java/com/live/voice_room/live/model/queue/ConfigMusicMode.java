/*
 * Carries a serializable snapshot of playback settings: an int mode, a track name and artist, a
 * play flag and a float progress. Each accessor reads or writes one field directly with no range
 * checks, so progress and mode hold whatever the caller sets.
 */
package com.live.voice_room.live.model.queue;

import java.io.Serializable;

public class ConfigMusicMode implements Serializable {
    private int musicMode;
    private String musicName;
    private boolean isPlay;
    private float progress;
    private String artist;

    public String getArtist() {
        return artist;
    }

    public int getMusicMode() {
        return musicMode;
    }

    public String getMusicName() {
        return musicName;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /**
     * The boolean property is named play for the isPlay/setPlay pair, while the field keeps its is
     * prefix.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
