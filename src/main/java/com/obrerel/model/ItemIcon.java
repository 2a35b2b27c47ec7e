/*
 * Describes one icon entry with a name, a value, an icon id and a url; the constants list known
 * value strings, and the value also serves as the unique id.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import java.io.Serializable;

public class ItemIcon extends BaseTrackBean implements Serializable {

    public static final String URL = "URL";
    public static final String PLAYLIST = "Playlist";
    public static final String CHARTS = "Charts";
    public static final String GENRES = "Genres";
    public static final String VIDEOS = "Videos";
    public static final String ARTIST = "Artists";

    private String name;
    private String value;
    private String iconID;
    private String url;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getIconID() {
        return iconID;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Icons with equal values report the same id, and so do icons whose values are both null.
     */
    @Override
    public String getUniqueId() {
        return value;
    }
}
