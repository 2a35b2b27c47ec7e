/*
 * Builds GridLayoutManagers for gift and ranking grids from a column code. It also changes the
 * RecyclerView: it sets horizontal padding for gift grids and replaces all item decorations for
 * the 20-item layouts. The returned manager is not attached to the RecyclerView here.
 */
package com.obrerel.ui.live.util;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.widget.RankItemSpacingDecoration;
import com.obrerel.ui.live.widget.TopTwoItemSpacingDecoration;

public abstract class GridLayoutUtils {
    //创建礼物列表的GridLayoutManager
    public static GridLayoutManager createGiftGridLayoutManager(Activity context,
                                                                 RecyclerView recyclerView,
                                                                 int columns) {
        GridLayoutManager layoutManager;
        int padding;
        // columns is a layout code, not the span count: 10 gives 5 spans, 12 gives 6, 20 gives 28
        // with custom span sizes, and any other value gives 4.
        if (columns == 10) {
            layoutManager = new GridLayoutManager(context, 5);
            padding = DisplayUtils.dpToPx(7);
        }
        else if(columns == 12){
            layoutManager = new GridLayoutManager(context, 6);
            padding = DisplayUtils.dpToPx(7);
        }
        else if (columns == 20) {
            //28列，前15个及第20个占4列，其余占5列
            layoutManager = new GridLayoutManager(context, 28);
            // With 28 spans, positions 0 to 14 take 4 each and fill three rows of seven. Positions
            // 15 to 19 take 5, 5, 5, 5 and 4, which is 24 spans on the fourth row. Later items
            // take 5 each.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position > 14 && position != 19) {
                        return 5;
                    }
                    return 4;
                }
            });
            // 移除后剩余项前移，因此每次都移除第一个
            for (int i = 0; i < recyclerView.getItemDecorationCount(); ) {
                recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(i));
            }
            // Only the 20 code touches decorations; the other gift layouts keep whatever
            // decorations the RecyclerView already has.
            recyclerView.addItemDecoration(new RankItemSpacingDecoration());
            padding = DisplayUtils.dpToPx(5);
        } else {
            layoutManager = new GridLayoutManager(context, 4);
            padding = DisplayUtils.dpToPx(7);

        }
        // Padding is 5 dp for the 20 code and 7 dp for every other code.
        recyclerView.setPadding(padding, 0, padding, 0);
        return layoutManager;

    }
    public static GridLayoutManager createGridLayoutManager(Context context, RecyclerView recyclerView, int columns) {
        // Decorations are cleared for every column value. A null recyclerView skips both the
        // clearing and the later decoration add.
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getItemDecorationCount(); ) {
                recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(i));
            }
        }
        GridLayoutManager layoutManager;
        if (columns == 20) {
            layoutManager = new GridLayoutManager(context, 6);
            // Six spans: positions 0 and 1 take 3 each and share the first row, and every later
            // item takes 2, three to a row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position <= 1) {
                        return 3;
                    }
                    return 2;
                }
            });;
            if (recyclerView != null) {
                recyclerView.addItemDecoration(new TopTwoItemSpacingDecoration());
            }
        } else {
            // Any value other than 20 gives a plain two-column grid with no decoration.
            layoutManager = new GridLayoutManager(context, 2);
        }
        return layoutManager;

    }


}
