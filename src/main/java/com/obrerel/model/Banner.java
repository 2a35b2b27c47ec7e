package com.obrerel.model;

import java.io.Serializable;

/**
 * A banner of the home carousel: its picture (sourceID, resolved through ItemCache) and the action
 * it opens.
 */
public class Banner implements Serializable {

    private String sourceID;
    private String action;

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getAction() {
        return action;
    }
}
