/*
 * Tab listener that sets the selected tab's label in medium-weight sans-serif and unselected
 * labels back to regular sans-serif. Reselection changes nothing.
 */
package com.galviza.gcd.sdk;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public final class TabFontListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ViewGroup tabView = tab != null ? tab.view : null;
        // The label is taken as child 1 of the tab view. A null tab, a missing child or a
        // non-TextView child leaves the font unchanged.
        View view = tabView != null ? tabView.getChildAt(1) : null;
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ViewGroup tabView = tab != null ? tab.view : null;
        View view = tabView != null ? tabView.getChildAt(1) : null;
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
