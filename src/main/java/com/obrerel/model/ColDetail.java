package com.obrerel.model;

import java.io.Serializable;

/**
 * A playlist's or album's detail page: the Col with its song count (Col.newColDetail copies a Col
 * into one through Gson).
 */
public class ColDetail extends Col implements Serializable {

    private int songCount;

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }
}
