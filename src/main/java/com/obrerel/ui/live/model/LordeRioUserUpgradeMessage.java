/*
 * Carries the data of a fan-group level-up notice: the user, the new level, a medal name with its
 * icon images, and a flag value. Every number is boxed as Integer or Long, so each can be null
 * when absent, and unboxing a null level, flag or userId into an int or long throws
 * NullPointerException.
 */
package com.obrerel.ui.live.model;

public class LordeRioUserUpgradeMessage {

    private String icon;
    private String iconBackground;
    private Integer level;
    private String medalName;
    private Integer notifyAllFlag;
    private Long userId;

    public String getIcon() {
        return icon;
    }

    public String getIconBackground() {
        return iconBackground;
    }

    public Integer getLevel() {
        return level;
    }

    public String getMedalName() {
        return medalName;
    }

    public Integer getNotifyAllFlag() {
        return notifyAllFlag;
    }

    public Long getUserId() {
        return userId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBackground(String iconBackground) {
        this.iconBackground = iconBackground;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setNotifyAllFlag(Integer notifyAllFlag) {
        this.notifyAllFlag = notifyAllFlag;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints all six fields and shows a null one as the text null rather than failing.
        return "LordeRioUserUpgradeMessage{" +
                "userId=" + userId +
                ", level=" + level +
                ", notifyAllFlag=" + notifyAllFlag +
                ", icon='" + icon + '\'' +
                ", iconBackground='" + iconBackground + '\'' +
                ", medalName='" + medalName + '\'' +
                '}';
    }
}
