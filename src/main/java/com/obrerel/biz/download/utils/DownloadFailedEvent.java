/*
 * Carries an item and the ResultException that ended its download; DownloadManager posts one on
 * the notification_download_failed channel.
 */
package com.obrerel.biz.download.utils;

import com.obrerel.model.Item;
import com.obrerel.net.ResultException;

public class DownloadFailedEvent {
    private Item item;
    private ResultException exception;

    public DownloadFailedEvent(Item item, ResultException exception) {
        this.item = item;
        this.exception = exception;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Returns null when the event was built without an item, otherwise that item's bean type.
     */
    public String getItemType() {
        return item != null ? item.getBeanType() : null;
    }

    public ResultException getException() {
        return exception;
    }
}
