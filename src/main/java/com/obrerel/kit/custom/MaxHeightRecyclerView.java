/*
 * A RecyclerView whose height is capped by the maxHeight attribute unless its parent imposes an
 * exact height. Only the XML constructors read the attribute; without it maxHeight stays 0 and
 * measuring is unchanged.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.belnelin.drarelia.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent or wrap_content, which yield negative
        // values and so, like 0, disable the cap.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An EXACTLY parent spec is kept; otherwise the list grows with its content up to the
        // smaller of maxHeight and the height the parent offers.
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        // Example: maxHeight 500 with AT_MOST 800 gives AT_MOST 500, with AT_MOST 300 gives
        // AT_MOST 300, and with UNSPECIFIED gives AT_MOST 500.
        int height = maxHeight > 0 && mode != MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(mode == MeasureSpec.AT_MOST ? Math.min(size, maxHeight) : maxHeight, MeasureSpec.AT_MOST)
                : heightSpec;
        super.onMeasure(widthSpec, height);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }
}
