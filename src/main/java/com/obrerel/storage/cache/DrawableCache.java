/*
 * Caches drawables in two tiers: a 30-entry LRU, and behind it soft references to whatever the LRU
 * drops, which the garbage collector may clear under memory pressure. findDrawable checks the LRU
 * first, then moves a still-live soft entry back into the LRU. The single shared instance lives in
 * a holder class that is initialized on the first getInstance call. getColoredBackground is the
 * only caller of both lookups here: it stacks a solid color fill under a resource drawable and
 * caches that stack by resource id.
 */
package com.obrerel.storage.cache;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DrawableCache {
    private LruCache lruCache;
    private HashMap softRefs = new HashMap(30);

    private void cacheDrawable(String key, Drawable drawable) {
        if (drawable == null) return;
        if (key == null) return;

        // Only an absent key is stored, so an existing entry is never replaced and a replacement
        // never fires entryRemoved from here.
        if (lruCache.get(key) == null) {
            lruCache.put(key, drawable);
        }
    }

    private Drawable findDrawable(String key) {
        Drawable drawable = (Drawable) lruCache.get(key);
        if (drawable != null) return drawable;

        SoftReference drawableRef = (SoftReference) softRefs.get(key);
        if (drawableRef != null) {
            drawable = (Drawable) drawableRef.get();
            if (drawable != null) {
                lruCache.put(key, drawable);
                // The key leaves softRefs once it is back in the LRU, so a drawable sits in one
                // tier at a time; a cleared reference returns null and its entry stays in the map.
                softRefs.remove(key);
            }
            return drawable;
        }
        return null;
    }

    // 单例
    public static DrawableCache getInstance() {
        return DrawableCacheHolder.get();
    }

    private DrawableCache() {
        lruCache = new LruCache(30) {

            // 移出的图片转为软引用保存
            @Override
            protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                // LruCache calls this both for size evictions and for evictAll, so every drawable
                // dropped from the LRU lands in softRefs.
                softRefs.put(key, new SoftReference<>((Drawable) oldValue));
            }
        };
    }

    public void clear() {
        lruCache.evictAll();
        // softRefs is cleared after evictAll because evictAll itself refills softRefs through
        // entryRemoved.
        softRefs.clear();
    }

    public Drawable getColoredBackground(ImageView view, int resId, int color) {
        // A color of -1 returns null, as does a missing view or context.
        if (view == null || view.getContext() == null || color == -1)
            return null;

        Drawable bgDraw = findDrawable(String.valueOf(resId));
        // A hit returns the same LayerDrawable and recolors its layer 0 in place, so anything
        // already showing it changes color too; layer 0 is always the ShapeDrawable built below,
        // since only this method caches under these keys.
        if (bgDraw != null && bgDraw instanceof LayerDrawable) {
            ShapeDrawable colorDraw = (ShapeDrawable) ((LayerDrawable) bgDraw).getDrawable(0);
            colorDraw.getPaint().setColor(color);
            colorDraw.getPaint().setStyle(Paint.Style.FILL);
            return bgDraw;

        } else {
            ShapeDrawable colorDraw = new ShapeDrawable();
            colorDraw.getPaint().setColor(color);
            colorDraw.getPaint().setStyle(Paint.Style.FILL);
            bgDraw = view.getResources().getDrawable(resId);

            // colDraw at index 0 is drawn beneath the resource drawable, and the hit path reads
            // that index; the key is String.valueOf(resId), so resId 42 becomes "42".
            Drawable drawables[] = {colorDraw, bgDraw};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            cacheDrawable(String.valueOf(resId), layerDrawable);
            return layerDrawable;
        }
    }

    // 单例
    private static abstract class DrawableCacheHolder {
        private final static DrawableCache instance = new DrawableCache();

        private static DrawableCache get() {
            return instance;
        }
    }
}
