package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * One tag of a high-potential user, shown on the welcome message and the user card.
 */
public class LiveUserHighPotentialTagBean implements Serializable {
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
