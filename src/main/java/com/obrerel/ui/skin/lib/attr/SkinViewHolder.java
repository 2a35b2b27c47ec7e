/*
 * Binds one view to the skin entries parsed from its tag; apply runs each entry on the view in tag
 * order, and clear empties the list so later applies do nothing.
 */
package com.obrerel.ui.skin.lib.attr;

import android.view.View;

import java.util.List;

/**
 * 即将换肤的view
 */
public class SkinViewHolder {
    public List<SkinAttrEntry> attrs; // 待换肤的属性
    public View view; // 待换肤的view

    public SkinViewHolder(View view, List<SkinAttrEntry> attrs) {
        this.view = view;
        this.attrs = attrs;
    }

    public void apply() {
        if (view == null) return;

        for (SkinAttrEntry attr : attrs) { // 遍历换肤的属性
            attr.apply(view);
        }
    }

    public void clear() {
        if (attrs != null) {
            attrs.clear();
        }
    }
}
