/*
 * Serializable holder for a list of Music plus a nextFlag boolean and a nextPageIndex int; the
 * accessors store and return values without checks, so an unset list comes back null.
 */
package com.obrerel.ui.live.model.queue;

import com.obrerel.model.Music;

import java.io.Serializable;
import java.util.List;

public class SydaToMusicBean implements Serializable {
    private List<Music> musicCacheDTOS;

    /**
     * nextFlag and nextPageIndex start as false and 0 until their setters run.
     */
    private boolean nextFlag;

    private int nextPageIndex;

    public List<Music> getMusicCacheDTOS() {
        return musicCacheDTOS;
    }

    public void setMusicCacheDTOS(List<Music> musicCacheDTOS) {
        this.musicCacheDTOS = musicCacheDTOS;
    }

    public boolean isNextFlag() {
        return nextFlag;
    }

    public void setNextFlag(boolean nextFlag) {
        this.nextFlag = nextFlag;
    }

    public int getNextPageIndex() {
        return nextPageIndex;
    }

    public void setNextPageIndex(int nextPageIndex) {
        this.nextPageIndex = nextPageIndex;
    }
}
