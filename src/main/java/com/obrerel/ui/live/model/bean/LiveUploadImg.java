/*
 * Plain serializable holder for two strings, bgc and iconImageUrl. Each has its own getter and
 * setter, with no checks or defaults.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveUploadImg implements Serializable {
    private String bgc;
    private String iconImageUrl;

    public String getBgc() {
        return bgc;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setBgc(String bgc) {
        this.bgc = bgc;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }
}
