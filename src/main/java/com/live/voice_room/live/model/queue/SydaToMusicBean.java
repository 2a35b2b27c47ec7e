/*
 * Holds a list of Music entries with a boolean nextFlag and an int nextPageIndex, serializable as
 * one object; the class only stores these values and applies no paging logic itself.
 */
package com.live.voice_room.live.model.queue;

import com.live.voice_room.bp.common.bean.Music;

import java.io.Serializable;
import java.util.List;

public class SydaToMusicBean implements Serializable {
    /**
     * Stays null until set, and getMusicCacheDTOS returns the stored reference rather than a copy.
     */
    private List<Music> musicCacheDTOS;
    private boolean nextFlag;
    private int nextPageIndex;

    public List<Music> getMusicCacheDTOS() {
        return musicCacheDTOS;
    }

    public int getNextPageIndex() {
        return nextPageIndex;
    }

    public boolean isNextFlag() {
        return nextFlag;
    }

    public void setMusicCacheDTOS(List<Music> musicCacheDTOS) {
        this.musicCacheDTOS = musicCacheDTOS;
    }

    public void setNextFlag(boolean nextFlag) {
        this.nextFlag = nextFlag;
    }

    public void setNextPageIndex(int nextPageIndex) {
        this.nextPageIndex = nextPageIndex;
    }
}
