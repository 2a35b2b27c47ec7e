/*
 * Serializable extra data attached to a recommendation: display name, icon URL, sex, item name,
 * reason text, an optional Music, a center id and type, and a genre id and type. Some fields are
 * public and read directly while others are private behind getters and setters, so callers must
 * use whichever access each field offers.
 */
package com.obrerel.model;

import java.io.Serializable;

public class RecommendAdditionalInfo implements Serializable {
    public String name;
    private String iconMagicUrl;
    private String sex;
    public String itemName;
    private String reason;
    public Music music;

    private int centerId;

    private int centerType;


    public int genreId;

    public int type;

    public int getCenterId() {
        return centerId;
    }

    public int getCenterType() {
        return centerType;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public String getReason() {
        return reason;
    }

    public String getSex() {
        return sex;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public void setCenterType(int centerType) {
        this.centerType = centerType;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
