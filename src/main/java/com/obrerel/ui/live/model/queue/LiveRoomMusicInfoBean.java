/*
 * Serializable snapshot of a room's music state: track ID, mode, play flag, volume, current time,
 * progress and a switchMusicModeOnly flag, all stored by setters without checks.
 */
package com.obrerel.ui.live.model.queue;

import java.io.Serializable;

public class LiveRoomMusicInfoBean implements Serializable {
    private String musicId;
    private int musicMode;
    private boolean isPlay;
    private int volume;
    private int currentTime;
    private float progress;
    private boolean switchMusicModeOnly;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getMusicMode() {
        return musicMode;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Both setPlay and setIsPlay write isPlay, so either setter name reaches the same field.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setIsPlay(boolean play) {
        isPlay = play;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isSwitchMusicModeOnly() {
        return switchMusicModeOnly;
    }

    public void setSwitchMusicModeOnly(boolean switchMusicModeOnly) {
        this.switchMusicModeOnly = switchMusicModeOnly;
    }

    /**
     * Only musicId, isPlay, volume and currentTime appear in the result, while musicMode, progress
     * and switchMusicModeOnly are left out; for example, the output looks like
     * LiveRoomMusicInfoBean{musicId='42', isPlay=true, volume=80, currentTime=15}.
     */
    @Override
    public String toString() {
        return "LiveRoomMusicInfoBean{" +
                "musicId='" + musicId + '\'' +
                ", isPlay=" + isPlay +
                ", volume=" + volume +
                ", currentTime=" + currentTime +
                '}';
    }
}
