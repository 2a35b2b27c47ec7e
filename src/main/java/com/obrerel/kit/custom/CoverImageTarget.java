/*
 * Glide target for notification cover art. When a bitmap arrives for the key that
 * NotificationHelper currently expects, it replaces the whole bitmap cache with that one entry and
 * re-shows the playback notification for the selected track. setCacheKey must be called before the
 * load completes, because the key both gates the result and names the cache entry.
 */
package com.obrerel.kit.custom;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.notification.NotificationHelper;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.Item;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CoverImageTarget extends CustomTarget {
    Object cacheKey;

    public void setCacheKey(Object cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        LogUtil.log("abc onLoadCleared");
    }

    @Override
    public void onResourceReady(Object object, Transition transition) {
        onResourceReady((Bitmap) object, transition);
    }

    public void onResourceReady(Bitmap bitmap, Transition transition) {
        // This is a reference comparison, not equals, so a result whose key object is not the one
        // last set in NotificationHelper is dropped.
        if (NotificationHelper.lastCoverSource != cacheKey) {
            return;
        }

        NotificationHelper.bitmapCache.clear();
        NotificationHelper.bitmapCache.put(cacheKey.toString(), bitmap);
        if (PlayManager.getInstance().getCurrentPlaylist() != null) {
            Item item = PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack();
            if (PlayManager.getInstance().getFallbackEngine() != null) {
                // The second argument is 1 when the fallback engine is not playing and 0 when it
                // is.
                NotificationHelper.showNotificationInBackground(item, !PlayManager.getInstance().getFallbackEngine().isPlaying() ? 1 : 0, null, true, true, null);
            }
        }
    }
}
