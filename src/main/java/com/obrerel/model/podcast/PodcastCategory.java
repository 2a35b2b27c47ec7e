package com.obrerel.model.podcast;

import java.io.Serializable;

/**
 * The category a podcast show or episode is filed under.
 */
public class PodcastCategory implements Serializable {

    private String categoryID;
    private String name;

    public String getCategoryID() {
        return categoryID;
    }

    public String getName() {
        return name;
    }
}
