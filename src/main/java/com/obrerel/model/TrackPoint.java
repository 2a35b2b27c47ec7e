package com.obrerel.model;

import java.io.Serializable;

/**
 * The tracking pair a share carries (e.g. the page and item it came from), sent as JSON.
 */
public class TrackPoint implements Serializable {

    private String trackKey;
    private String trackValue;

    public TrackPoint(String trackKey, String trackValue) {
        this.trackKey = trackKey;
        this.trackValue = trackValue;
    }

    public String getTrackKey() {
        return trackKey;
    }

    public String getTrackValue() {
        return trackValue;
    }
}
