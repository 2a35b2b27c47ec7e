/*
 * ListAdapter for a wheel-like list. Finite mode pads the items with visibleCount / 2 invisible
 * rows at the top and pads the bottom so the count is visibleCount + size - 1. Infinite mode
 * reports Integer.MAX_VALUE rows and wraps positions with modulo. When selectable, only the row of
 * selectedPosition is enabled.
 */
package com.galviza.gcd.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class InfiniteListAdapter extends BaseAdapter {
    public List items = null;
    public boolean infinite = false;
    public int visibleCount = 3;
    public boolean selectable = false;
    public int selectedPosition = -1; //用于判断是否可选择

    public abstract View createItemView(int position, View convertView);

    public final void setSelectable(boolean value) {
        if(value != selectable) {
            selectable = value;
            notifyDataSetChanged();
        }
    }

    @Override
    public final boolean isEnabled(int position) {
        if(selectable) {
            if(infinite) {
                // In infinite mode every row whose wrapped index equals selectedPosition is
                // enabled.
                return position % items.size() == selectedPosition;
            } else {
                // In finite mode the selected item sits visibleCount / 2 rows below its index,
                // because of the top padding.
                return position == selectedPosition + visibleCount / 2;
            }
        }
        return false;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return !selectable;
    }

    public final InfiniteListAdapter setInfinite(boolean value) {
        if(value != infinite) {
            infinite = value;
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public final int getCount() {
        if(infinite) {
            return Integer.MAX_VALUE;
        } else {
            // With visibleCount 3 and 5 items there are 7 rows: row 0 is blank, rows 1 to 5 are
            // items 0 to 4, and row 6 is blank. An empty or null list gives 0 rows.
            return !CollectionUtils2.isEmpty(items) ? visibleCount + items.size() - 1 : 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        if (!infinite && !CollectionUtils2.isEmpty(items)) {
            // Padding rows fall outside 0..size-1, and so return null.
            int index = position - visibleCount / 2;
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }
        return !CollectionUtils2.isEmpty(items) ? items.get(position % items.size()) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the wrapped item index, so repeated rows in infinite mode share ids.
        return !CollectionUtils2.isEmpty(items) ? position % items.size() : position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int index;
        if(infinite) {
            index = position % items.size();
        } else {
            // Same mapping as getItem: rows before the padding or past the last item get index -1.
            if(position >= visibleCount / 2 && position < items.size() + visibleCount / 2) {
                index = position - visibleCount / 2;
            } else {
                index = -1;
            }
        }

        // Padding rows still build a view for item 0 so the rows keep their height; INVISIBLE then
        // hides them while keeping their space.
        View view = createItemView(index != -1 ? index : 0, convertView);
        if (!infinite) {
            if (index == -1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    public final InfiniteListAdapter setItems(List items) {
        this.items = items;
        super.notifyDataSetChanged();
        return this;
    }

    public final InfiniteListAdapter setVisibleCount(int value) {
        visibleCount = value;
        super.notifyDataSetChanged();
        return this;
    }
}
