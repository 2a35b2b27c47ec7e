/*
 * Serializable value holder for an artist name, a collection ID and a raw icon URL.
 * UserProfileBean and UserProfileGroup each hold one, and every field stays null until its setter
 * runs.
 */
package com.obrerel.ui.profile.bean;

import java.io.Serializable;

public class RelatedArtist implements Serializable {

    private String artistName;
    private String colID;
    private String iconMagicUrl;

    public String getArtistName() {
        return artistName;
    }

    public String getColID() {
        return colID;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }
}
