/*
 * Describes one recommended item: identifiers, an item type, an image, play and file data, a
 * redirect type and ActionData for a deeplink. There is no logic: each field has a plain getter
 * and setter.
 */
package com.obrerel.model.net;

import com.obrerel.model.ActionData;

public class TopRecommendItem {
    /**
     * Three identifiers are kept side by side: id and phpID as longs, and itemId as a string. None
     * of them is derived from another here.
     */
    private long id;
    private String itemId;
    private String itemType;
    /**
     * content is reached only through getDescription and setDescription. Code looking for a
     * getContent accessor will not find one.
     */
    private String content;
    private String img;
    private long phpID;
    private String playType;
    /**
     * A JSON text stored as a plain String; nothing here parses it.
     */
    private String fileJson;
    private int redirectType;
    private ActionData deeplinkData;

    public ActionData getDeeplinkData() {
        return deeplinkData;
    }

    public void setDeeplinkData(ActionData deeplinkData) {
        this.deeplinkData = deeplinkData;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public String getFileJson() {
        return fileJson;
    }

    public void setFileJson(String fileJson) {
        this.fileJson = fileJson;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public long getPhpID() {
        return phpID;
    }

    public void setPhpID(long phpID) {
        this.phpID = phpID;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
    public String getDescription() {
        return content;
    }

    public void setDescription(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


}
