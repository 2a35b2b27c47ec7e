/*
 * Pairs one SkinAttrType with a resource key; apply hands the view and that key to the type.
 */
package com.obrerel.ui.skin.lib.attr;

import android.view.View;

/**
 * 换肤的属性，如背景，字体颜色
 */
public class SkinAttrEntry {

    public String key;
    public SkinAttrType type;

    public SkinAttrEntry(SkinAttrType type, String key) {
        this.key = key;
        this.type =type;
    }

    public void apply(View view) {
        type.apply(view, key);
    }
}
