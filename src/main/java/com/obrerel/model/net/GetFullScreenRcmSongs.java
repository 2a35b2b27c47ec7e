/*
 * Holds Col collections and Music tracks as two separate lists, returned exactly as set and null
 * before that.
 */
package com.obrerel.model.net;

import com.obrerel.model.Col;
import com.obrerel.model.Music;

import java.util.List;

public class GetFullScreenRcmSongs {
    private List<Col> cols;

    private List<Music> musics;

    public List<Col> getCols() {
        return cols;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public void setCols(List<Col> cols) {
        this.cols = cols;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }
}
