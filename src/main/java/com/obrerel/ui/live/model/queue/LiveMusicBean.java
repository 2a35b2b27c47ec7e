/*
 * Serializable pairing of a Music and a MusicFile with an isAdded flag; the accessors store and
 * return references without copying or checks.
 */
package com.obrerel.ui.live.model.queue;

import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;

import java.io.Serializable;

public class LiveMusicBean implements Serializable {

    private Music music;
    private MusicFile musicFile;

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    /**
     * isAdded starts false and is declared after its accessors.
     */
    private boolean isAdded = false;

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public MusicFile getMusicFile() {
        return musicFile;
    }

    public void setMusicFile(MusicFile musicFile) {
        this.musicFile = musicFile;
    }
}
