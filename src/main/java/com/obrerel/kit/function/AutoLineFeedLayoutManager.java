/*
 * Lays out RecyclerView items in rows, wrapping to a new row once the running row width would pass
 * the container width. onLayoutChildren scraps every view, then measures and places each item in
 * adapter order, growing lineWidth and lowering rowTop by the tallest item of the row just
 * finished. computeItemLeft and computeItemRight read the fields set for the current item, so they
 * must run only after lineWidth, itemWidth and the margins are updated. When rtl is set, the same
 * slots are mirrored from the right edge.
 */
package com.obrerel.kit.function;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动换行的布局管理器
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Sum of the margin-inclusive widths of the items placed so far in the current row, including
     * the item being placed.
     */
    private int lineWidth;// 当前行的宽度
    /**
     * Top of the current row; grows by the tallest item height of each finished row.
     */
    private int rowTop;// 换行的高

    private int itemLeftMargin;
    private int itemRightMargin;
    private int containerWidth;// 父容器的宽度
    private int itemHeight;
    private int itemWidth;

    private boolean rtl;//margin以从左到右读取为准

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        lineWidth = 0;
        rowTop = 0;

        containerWidth = getWidth();

        int lastLineMaxHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            itemLeftMargin = params.leftMargin;
            itemRightMargin = params.rightMargin;

            addView(child);
            measureChildWithMargins(child, 0, 0);//测量布局，不计算间距
            // 获取每个item布局的实际宽度/高度
            itemWidth = getDecoratedMeasuredWidth(child) + itemLeftMargin + itemRightMargin;
            itemHeight = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;

            int currentMaxHeight = itemHeight;
            lineWidth = lineWidth + itemWidth;
            if (lineWidth <= containerWidth) {//当该行的宽度不超过父容器的宽度时，把该item布局在这一行的最后
                currentMaxHeight = itemHeight;
                // Items are top-aligned in their row: top is rowTop plus topMargin, bottom is
                // rowTop plus the full height minus bottomMargin.
                layoutDecorated(child, computeItemLeft(), rowTop + params.topMargin, computeItemRight(), rowTop + currentMaxHeight - params.bottomMargin);
                // 记录下该行的最大高度
                lastLineMaxHeight = Math.max(lastLineMaxHeight, currentMaxHeight);
            } else {//否则在获取最后一行的最大高度
                lineWidth = itemWidth;
                // Zero here means no row has been measured yet, for example when the very first
                // item is wider than the container, so that item's own height becomes the row
                // advance.
                if (lastLineMaxHeight == 0) {
                    lastLineMaxHeight = currentMaxHeight;
                }
                rowTop = rowTop + lastLineMaxHeight;
                layoutDecorated(child, computeItemLeft(), rowTop + params.topMargin, computeItemRight(), rowTop + currentMaxHeight - params.bottomMargin);
                // 把新行的高度保存下来
                lastLineMaxHeight = currentMaxHeight;
            }
        }
    }

    private int computeItemLeft() {
        if (rtl) {
            return containerWidth - (lineWidth - itemRightMargin);
        } else {
            // Start of the item's slot plus its left margin; e.g. lineWidth 240, itemWidth 120,
            // leftMargin 10 gives 130.
            return lineWidth - itemWidth + itemLeftMargin;
        }
    }

    private int computeItemRight() {
        if (rtl) {
            // Mirror of the left-to-right left edge: with container 300, lineWidth 240, itemWidth
            // 120 and leftMargin 10, right edge is 300 - 130 = 170.
            return containerWidth - (lineWidth - itemWidth + itemLeftMargin);
        } else {
            return lineWidth - itemRightMargin;
        }
    }
}
