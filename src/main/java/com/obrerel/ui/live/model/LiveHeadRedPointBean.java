/*
 * Wraps a notifyStatus code and turns it into a show or hide decision for a red point.
 */
package com.obrerel.ui.live.model;

public class LiveHeadRedPointBean {
    private int notifyStatus;

    public int getNotifyStatus() {
        return notifyStatus;
    }

    /**
     * Only a status of exactly 1 shows the point; 0, 2 or any other value hides it.
     */
    public boolean isShowRedPoint() {
        return notifyStatus == 1;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }
}
