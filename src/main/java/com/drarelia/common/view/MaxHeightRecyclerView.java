/*
 * RecyclerView whose height can be capped by a maxHeight layout attribute or by setting the field;
 * the cap works by rewriting the height measure spec before the normal RecyclerView measure runs.
 */
package com.drarelia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelia.common.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Cap in pixels, where zero or less turns it off; the one-argument constructor reads no
     * attributes, so there it stays 0 unless set.
     */
    public int maxHeight = 0;

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context,attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context,attrs);
    }


    /**
     * getLayoutDimension also accepts match_parent or wrap_content, which come back as negative
     * values and so leave the cap off.
     */
    public final void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = attr.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        attr.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // When capped, an EXACTLY parent spec is kept; otherwise the list grows with its content
        // up to the smaller of maxHeight and the height the parent offers.
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        // Example with maxHeight 600: AT_MOST 1200 becomes AT_MOST 600, UNSPECIFIED becomes
        // AT_MOST 600, and AT_MOST 400 stays AT_MOST 400.
        heightSpec = maxHeight > 0 && mode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(mode == MeasureSpec.AT_MOST ? Math.min(size, maxHeight) : maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
