/*
 * Serializable record of an activity: an image id, a URL and a title, with plain getters and
 * setters and no validation; every field is null until set.
 */
package com.obrerel.model;

import java.io.Serializable;

public class Team implements Serializable {

    private String imgId;
    private String url;
    private String activityTitle;

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getImgId() {
        return imgId;
    }

    public String getUrl() {
        return url;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
