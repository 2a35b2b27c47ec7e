package com.obrerel.model;

import java.io.Serializable;

/**
 * The newest client version the server offers: its number and name, the prompt's texts, the list
 * of changes (items) and whether the update is forced ("T").
 */
public class NewClientVersionInfo implements Serializable {

    private String title;
    private String content;
    private String buttonText;
    private String sID;
    private int versionCode;
    private String versionName;
    private String isForceUpdate;
    private java.util.List<String> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public java.util.List<String> getItems() {
        return items;
    }

    public void setItems(java.util.List<String> items) {
        this.items = items;
    }
}
