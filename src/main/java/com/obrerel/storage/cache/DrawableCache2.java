/*
 * Keeps recently used Drawables in a 30-entry LRU cache and moves removed ones behind soft
 * references, so they can be recovered until the garbage collector clears them. get checks the LRU
 * first, then the soft map, and promotes a recovered drawable back into the LRU. One process-wide
 * instance is created lazily through a holder class.
 */
package com.obrerel.storage.cache;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DrawableCache2 {

    private LruCache lruCache;
    private HashMap<String, SoftReference<Drawable>> softReferences;

    public static DrawableCache2 getInstance() {
        return DrawableCache2.DrawableCacheHolder.getInstance();
    }

    private DrawableCache2() {
        this.initCache();
    }

    public Drawable loadingDrawable;
    public Drawable emptyDrawable;
    public Drawable errorDrawable;

    private void initCache() {
        this.softReferences = new HashMap<>();
        // LruCache counts entries by default, so 30 means thirty drawables; any removal, whether
        // eviction, replacement or evictAll, sends the old value to the soft map.
        this.lruCache = new LruCache(30) {
            protected void moveToSoftReference(boolean evicted, String key, Drawable oldValue, Drawable newValue) {
                softReferences.put(key, new SoftReference<>(oldValue));
            }

            @Override
            protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                this.moveToSoftReference(evicted, (String) key, (Drawable) oldValue, (Drawable) newValue);
            }
        };

    }
    public void put2(String key, Drawable value) {
        if (value == null) {
            return;
        }
        if (key == null) {
            return;
        }
        // An existing key is never overwritten, so a second put2 with a different drawable for the
        // same key is ignored.
        if (this.lruCache.get(key) == null) {
            this.lruCache.put(key, value);
        }
    }

    public void clear() {
        this.lruCache.evictAll();
        // Cleared after evictAll, because evictAll itself refills the soft map through
        // entryRemoved.
        this.softReferences.clear();
    }

    public Drawable get(String key) {
        Drawable bitmap = (Drawable) this.lruCache.get(key);
        if (bitmap != null) {
            return bitmap;
        } else {
            SoftReference softBitmap = (SoftReference) this.softReferences.get(key);
            bitmap = softBitmap != null ? (Drawable) softBitmap.get() : null;
            if (bitmap != null) {
                // Re-inserting can evict another entry into the soft map; the key is then dropped
                // from the soft map so it lives in only one place.
                this.lruCache.put(key, bitmap);
                this.softReferences.remove(key);
                return bitmap;
            } else {
                return null;
            }
        }
    }
    private abstract static class DrawableCacheHolder {
        private static final DrawableCache2 instance = new DrawableCache2();

        static DrawableCache2 getInstance() {
            return instance;
        }
    }
}
