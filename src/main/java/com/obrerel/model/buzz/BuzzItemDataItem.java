package com.obrerel.model.buzz;

import com.obrerel.model.Col;
import com.obrerel.model.Music;

import java.io.Serializable;

/**
 * The song or playlist a buzz shares.
 */
public class BuzzItemDataItem implements Serializable {

    private Music music;
    private Col col;

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public Col getCol() {
        return col;
    }

    public void setCol(Col col) {
        this.col = col;
    }
}
