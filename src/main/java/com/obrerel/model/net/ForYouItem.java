/*
 * Describes one entry that can hold an album, a playlist or both as Col values, together with an
 * itemType string. Nothing here ties itemType to which field is set, so readers should check both
 * for null.
 */
package com.obrerel.model.net;

import com.obrerel.model.Col;

public class ForYouItem {

    private Col album;
    private String itemType;
    private Col playlist;

    public Col getAlbum() {
        return album;
    }

    public String getItemType() {
        return itemType;
    }

    public Col getPlaylist() {
        return playlist;
    }

    public void setAlbum(Col album) {
        this.album = album;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPlaylist(Col playlist) {
        this.playlist = playlist;
    }
}
