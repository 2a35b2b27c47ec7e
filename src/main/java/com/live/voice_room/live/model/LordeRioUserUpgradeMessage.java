/*
 * Carries the data of a level notice: user id, level, a notify flag, and the icon, background and
 * medal name. Unlike the other models it does not implement Serializable, and every numeric field
 * is boxed, so each may be null.
 */
package com.live.voice_room.live.model;

public class LordeRioUserUpgradeMessage {
    private Long userId;
    private Integer level;
    /**
     * Boxed, so it may be null; comparing two Integer values with == compares references, so use
     * equals, or unbox after a null check.
     */
    private Integer notifyAllFlag;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public String getIconBackground() {
        return iconBackground;
    }

    private String iconBackground;
    private String medalName;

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

    /**
     * Includes all six fields, unlike the partial toString methods in the other models.
     */
    @Override
    public String toString() {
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
