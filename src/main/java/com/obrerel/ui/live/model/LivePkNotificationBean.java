/*
 * Pairs a groupPkId string with a toastText string, each behind a getter and setter with no
 * checks; unset values read as null.
 */
package com.obrerel.ui.live.model;

public class LivePkNotificationBean {
    private String groupPkId;
    private String toastText;

    public String getGroupPkId() {
        return groupPkId;
    }

    public String getToastText() {
        return toastText;
    }

    public void setGroupPkId(String groupPkId) {
        this.groupPkId = groupPkId;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
