/*
 * Serializable search keyword with an id, type, icon id or icon URL, and deeplink ActionData.
 * getIconID(String) picks the image source: a non-empty iconMagicUrl is sized through
 * ImageUrlUtils with the given string, otherwise the plain iconID is returned.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

import java.io.Serializable;

public class SearchKeywordInfo implements Serializable {

    private String keyword;
    private String iconID;
    /**
     * Protected, unlike the other fields, so subclasses can read or set it directly;
     * getIconID(String) reads it through getIconMagicUrl, so overriding that getter changes the
     * chosen URL.
     */
    protected String iconMagicUrl;
    private int keyID;
    private String type;
    private ActionData deeplinkData;

    public ActionData getDeeplinkData() {
        return deeplinkData;
    }

    public String getIconID() {
        return iconID;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public int getKeyID() {
        return keyID;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getType() {
        return type;
    }

    public void setDeeplinkData(ActionData deeplinkData) {
        this.deeplinkData = deeplinkData;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconID(String str) {
        if(!TextUtils.isEmpty(getIconMagicUrl())){
            return ImageUrlUtils.getImageUrl(getIconMagicUrl(), str);
        }
        return getIconID();
    }

}
