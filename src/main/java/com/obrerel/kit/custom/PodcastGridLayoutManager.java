/*
 * A grid layout manager that measures its own height as the sum of one item per row. onMeasure
 * measures the first item of each row through measureChild. That method fetches a view from the
 * recycler, measures it, writes its decorated width and height plus margins into the shared sizes
 * array, and recycles it. When the total exceeds the offered height, this class sets the size
 * itself; otherwise the parent class measures.
 */
package com.obrerel.kit.custom;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PodcastGridLayoutManager extends WrapContentGridLayoutManager {

    private int spanSize;
    private int[] sizes = new int[2];

    private void measureChild(RecyclerView.Recycler recycler, int position, int
            widthSize, int heightSize, int[] measuredDimension) {
        // Any exception while fetching or measuring is swallowed, and sizes then keeps whatever
        // the previous call wrote.
        try {
            View view = recycler.getViewForPosition(position);
            super.measureChildWithMargins(view, 0, 0);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                        widthSize,
                        getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view),
                        p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSize,
                        getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view),
                        p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
                measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int height = 0;
        int modeHeight = MeasureSpec.getMode(heightSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        spanSize = getSpanCount();
        // Stepping by the span count visits row starts only, so each row is counted at its first
        // item's height. For example, 7 items with 3 spans measure positions 0, 3 and 6.
        for (int i = 0; i < getItemCount(); i += spanSize) {
            measureChild(recycler, i, MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED), sizes);
            int childHeight = sizes[1];
            height = height + childHeight;
        }
        if (height > heightSize) {
            // An EXACTLY spec keeps the offered height even when content is taller, while AT_MOST
            // or UNSPECIFIED take the summed height.
            setMeasuredDimension(widthSize, modeHeight == MeasureSpec.EXACTLY ? heightSize : height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    protected PodcastGridLayoutManager() {
        super(null, null, 0, 0);
    }


}
