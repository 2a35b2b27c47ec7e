/*
 * Serializable tag record with an image id, a name, a period and an int id, all with plain
 * accessors.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;

public class BuzzTag implements Serializable {
    private String imgID;
    /**
     * Defaults to "hot", so a tag whose name is never set reports that instead of null.
     * setName(null) still overwrites it.
     */
    private String name="hot";
    private long period;
    private int tagID;

    public String getImgID() {
        return imgID;
    }

    public String getName() {
        return name;
    }

    public long getPeriod() {
        return period;
    }

    public int getTagID() {
        return tagID;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setTagID(int tagID) {
        this.tagID = tagID;
    }
}
