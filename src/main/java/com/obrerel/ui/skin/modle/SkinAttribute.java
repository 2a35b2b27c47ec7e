package com.obrerel.ui.skin.modle;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The colours of the skin in use, read by every screen. SkinFactory fills them from the applied
 * ColorModle. Skin tags of views ([skin:textColor:textColor1]) name a field here or a drawable of
 * the skin.
 */
public abstract class SkinAttribute {
    public static int textColor1;
    public static int textColor2;
    public static int textColor3;
    public static int textColor4;
    public static int textColor5;
    public static int textColor6;
    public static int textColor7;
    public static int textColor8;
    public static int textColor9;
    public static int textColor10;
    public static int textColor11;
    public static int imgColor1;
    public static int imgColor2;
    public static int imgColor2_01;
    public static int imgColor2_02;
    public static int imgColor3;
    public static int imgColor3_01;
    public static int imgColor4;
    public static int imgColor5;
    public static int imgColor6;
    public static int imgColor7;
    public static int imgColor8;
    public static int imgColor9;
    public static int imgColor10;
    public static int imgColor11;
    public static int imgColor12;
    public static int imgColor13;
    public static int imgColor14;
    public static int imgColor15;
    public static int imgColor16;
    public static int imgColor17;
    public static int imgColor18;
    public static int bgColor1;
    public static int bgColor2;
    public static int bgColor3;
    public static int bgColor4;
    public static int bgColor5;
    public static int bgColor6;
    public static int bgColor7;
    public static int bgColor8;
    public static int bgColor9;

    /**
     * Background alpha of an image skin, 0 for the other types.
     */
    public static int alpha;

    private static ColorModle colorModle;
    private static final Map<String, Drawable> drawables = new HashMap<>();

    public static synchronized void setColorModle(ColorModle modle) {
        colorModle = modle;
        drawables.clear();
    }

    public static ColorModle getColorModle() {
        return colorModle;
    }

    /**
     * The skin's drawable of that name, loaded once per applied skin; null when there is none.
     */
    public static synchronized Drawable getDrawable(String name) {
        if (name == null || colorModle == null) {
            return null;
        }
        if (drawables.containsKey(name)) {
            return drawables.get(name);
        }
        Drawable drawable = colorModle.getDrawable(name);
        drawables.put(name, drawable);
        return drawable;
    }

    public static boolean isExistDrawable(String name) {
        return getDrawable(name) != null;
    }

    /**
     * The value for a skin tag entry: the skin's drawable of that name, else the colour field of
     * that name (textColor1 or text_color_1) as an Integer; null when neither exists.
     */
    public static Object getAttrValue(String name) {
        if (name == null) {
            return null;
        }
        Drawable drawable = getDrawable(name);
        if (drawable != null) {
            return drawable;
        }
        try {
            Field field = SkinAttribute.class.getField(toFieldName(name));
            return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    private static String toFieldName(String name) {
        if (name.indexOf('_') < 0) {
            return name;
        }
        // text_color_1 -> textColor1, img_color_2_01 -> imgColor2_01
        String[] parts = name.split("_");
        StringBuilder sb = new StringBuilder(parts[0]);
        int i = 1;
        for (; i < parts.length; i++) {
            String part = parts[i];
            if (part.isEmpty()) {
                continue;
            }
            if (Character.isDigit(part.charAt(0))) {
                sb.append(part);
                i++;
                break;
            }
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        for (; i < parts.length; i++) {
            sb.append('_').append(parts[i]);
        }
        return sb.toString();
    }
}
