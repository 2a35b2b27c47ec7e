/*
 * Pairs a Music with a MusicFile and an isAdded flag in one serializable object; isAdded starts
 * false and changes only through setAdded, and either reference may be null until set.
 */
package com.live.voice_room.live.model.queue;

import com.live.voice_room.bp.common.bean.Music;
import com.live.voice_room.bp.common.bean.MusicFile;

import java.io.Serializable;

public class LiveMusicBean implements Serializable {

    private Music music;
    private boolean isAdded = false;
    private MusicFile musicFile;

    public Music getMusic() {
        return music;
    }

    public MusicFile getMusicFile() {
        return musicFile;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setMusicFile(MusicFile musicFile) {
        this.musicFile = musicFile;
    }
}
