package com.obrerel.model.net;

import com.obrerel.model.Music;
import java.io.Serializable;
import java.util.List;

/**
 * A page of songs.
 */
public class MusicListBean implements Serializable {

    private List<Music> musics;

    public List<Music> getMusics() {
        return musics;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }
}
