/*
 * Extends GiftBean with wish tracking: a wished count, a received count and two flags, one for an
 * empty wish and one named report. Nothing here relates the two counts, so receiveCount can exceed
 * wishCount.
 */
package com.obrerel.ui.live.model.bean;

public class LiveHostWishGiftBean extends GiftBean{

    private int wishCount;
    private int receiveCount;
    private boolean isEmptyWish;
    private boolean isReport;

    public int getReceiveCount() {
        return receiveCount;
    }

    public int getWishCount() {
        return wishCount;
    }

    public boolean isEmptyWish() {
        return isEmptyWish;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setEmptyWish(boolean emptyWish) {
        isEmptyWish = emptyWish;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }
}
