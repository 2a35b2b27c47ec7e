/*
 * Describes a room's playback state as one serializable record: the current music ID, a play flag,
 * a float progress, an int mode, a volume, a current time and a flag marking a change of mode
 * only. Every field is set and read directly, with no range checks.
 */
package com.live.voice_room.live.model.queue;

import java.io.Serializable;

public class LiveRoomMusicInfoBean implements Serializable {

    private String musicId;
    private boolean isPlay;
    private float progress;
    private int musicMode;
    private int volume;
    private boolean switchMusicModeOnly;
    private int currentTime;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getMusicMode() {
        return musicMode;
    }

    public float getProgress() {
        return progress;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isSwitchMusicModeOnly() {
        return switchMusicModeOnly;
    }

    /**
     * setIsPlay and setPlay both write the same isPlay field, so either name may be used and the
     * last call wins.
     */
    public void setIsPlay(boolean play) {
        isPlay = play;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSwitchMusicModeOnly(boolean switchMusicModeOnly) {
        this.switchMusicModeOnly = switchMusicModeOnly;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // Lists only musicId, isPlay, volume and currentTime; progress, musicMode and
        // switchMusicModeOnly never appear in this text.
        return "LiveRoomMusicInfoBean{" +
                "musicId='" + musicId + '\'' +
                ", isPlay=" + isPlay +
                ", volume=" + volume +
                ", currentTime=" + currentTime +
                '}';
    }
}
