/*
 * Holds one configuration update as a flat set of fields: display text, a link and a raw deeplink
 * payload, plus int frequency, style and group values and a few banner fields. Values go in
 * through the setters or the public fields and come out through the getters, with no checks or
 * conversion on the way.
 */
package com.obrerel.model.net;

import com.google.gson.JsonObject;

public class ConfigUpdateInfo {

    public String buttonColor;

    private String content;

    /**
     * Kept as a Gson JsonObject tree rather than a typed object, so readers pick out the keys they
     * need; it is null until set.
     */
    private JsonObject deeplinkData;

    /**
     * This int, like sgID, style and exploreBannerPosition, reads 0 until it is set.
     */
    private int frequency;

    private String link;

    private String position;

    private int sgID;

    private int style;

    private String userGroupId;

    /**
     * bannerUrl, exploreBannerPosition and originalId have no accessors, so code reads and writes
     * them directly as public fields.
     */
    public String bannerUrl;

    public int exploreBannerPosition;

    public String originalId;

    public String getButtonColor() {
        return buttonColor;
    }

    public String getContent() {
        return content;
    }

    public JsonObject getDeeplinkData() {
        return deeplinkData;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getLink() {
        return link;
    }

    public String getPosition() {
        return position;
    }

    public int getSgID() {
        return sgID;
    }

    public int getStyle() {
        return style;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeeplinkData(JsonObject deeplinkData) {
        this.deeplinkData = deeplinkData;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSgID(int sgID) {
        this.sgID = sgID;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }
}
