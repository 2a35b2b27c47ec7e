/*
 * Item click listener constructed with the WheelView it serves; its callback body is empty, so a
 * tap on a row triggers no selection change from this class.
 */
package com.galviza.gcd.sdk;

import android.view.View;
import android.widget.AdapterView;

import com.galviza.gcd.sdk.ui.view.wheelview.widget.WheelView;

public final class WheelItemClickListener implements AdapterView.OnItemClickListener {
    public final WheelView wheelView;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Item clicks are ignored
    }

    public WheelItemClickListener(WheelView view) {
        wheelView = view;
    }
}
