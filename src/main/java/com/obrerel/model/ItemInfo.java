/*
 * Serializable holder for the details of one referenced item, which may carry a song, a
 * collection, a user, an artist or a buzz entry, plus a nested ItemInfo of the same shape.
 */
package com.obrerel.model;

import com.obrerel.model.buzz.Buzz;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    private ItemInfo itemInfo;
    private String musicID;
    private Music music;
    private String name;
    private String colID;
    private String itemType;
    private Col col;
    private User userInfo;
    private Artist artist;
    private String videoID;
    private Buzz buzz;
    private String url;
    private int colType;

    public String getUrl() {
        return url;
    }

    public Artist getArtist() {
        return artist;
    }

    /**
     * Reads the same field as getArtist; both return the single artist, not a list.
     */
    public Artist getArtists() {
        return artist;
    }

    public Music getMusic() {
        return music;
    }

    public Col getCol() {
        return col;
    }

    /**
     * Backed by the userInfo field.
     */
    public User getUser() {
        return userInfo;
    }

    public Buzz getBuzz() {
        return buzz;
    }

    public void setBuzz(Buzz buzz) {
        this.buzz = buzz;
    }
}
