package com.obrerel.biz.download.utils;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Get media library changes
 */
public class MediaStoreObserver extends ContentObserver {

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public MediaStoreObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Only URIs beginning with the external media prefix wake the local media cache. Null and
        // other URIs are ignored.
        if (uri != null && uri.toString().indexOf("content://media/external") == 0) {
            LocalMediaCacheManager.getInstance().ensureIdle();
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }
}
