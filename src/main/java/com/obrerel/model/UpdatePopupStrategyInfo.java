package com.obrerel.model;

import java.io.Serializable;

/**
 * The update prompt the server asks for: its texts, the new version, whether the update is forced
 * ("T"), the list of changes (items), and when (timing) and how often (frequency) it is shown.
 */
public class UpdatePopupStrategyInfo implements Serializable {

    private String title;
    private String content;
    private String buttonText;
    private String sID;
    private int timing;
    private int frequency;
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

    public int getTiming() {
        return timing;
    }

    public void setTiming(int timing) {
        this.timing = timing;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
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
