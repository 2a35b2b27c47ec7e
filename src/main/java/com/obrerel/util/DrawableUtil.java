/*
 * Builds view background drawables: a cached oval in the skin color, and rounded rectangles that
 * are either filled or outlined.
 */
package com.obrerel.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.obrerel.storage.cache.DrawableCache2;
import com.obrerel.ui.skin.modle.SkinAttribute;

public abstract class DrawableUtil {
    /**
     * Entries in the cache under this key are cast to ShapeDrawable. On a miss, a new antialiased
     * oval is stored, so later calls with the same key share one instance and keep the color read
     * at creation.
     */
    public static Drawable getCachedOvalDrawable(String cacheKey) {
        ShapeDrawable shapeDrawable = (ShapeDrawable) DrawableCache2.getInstance().get(cacheKey);
        if (shapeDrawable != null) {
            return shapeDrawable;
        }
        OvalShape shape = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(SkinAttribute.imgColor10);
        drawable.getPaint().setAntiAlias(true);
        DrawableCache2.getInstance().put2(cacheKey, drawable);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(int radius, int colorOrBorder, boolean solid) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // Solid fills the shape; otherwise only a 1-pixel stroke of the color is drawn.
        if (solid) {
            drawable.setColor(colorOrBorder);
        } else {
            drawable.setStroke(1, colorOrBorder);
        }
        return drawable;
    }
}
