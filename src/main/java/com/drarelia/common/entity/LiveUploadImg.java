/*
 * Serializable pair of strings, bgc and an icon image URL, each stored and returned as given
 * through plain accessors.
 */
package com.drarelia.common.entity;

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
