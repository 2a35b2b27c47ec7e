/*
 * Serializable media entry with a type string, image and origin URLs, and int width and height,
 * all with plain accessors. It has the layout of BuzzTagSource without smImgUrl.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;

public class Sources implements Serializable {
    private int height;
    private String imgUrl;
    private String originUrl;
    private String sourceType;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the field as stored, with no fallback to imgUrl, so it is null when unset.
     */
    public String getOriginUrl() {
        return originUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
