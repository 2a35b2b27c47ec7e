/*
 * Grid view that measures itself at the full height of its rows, so it can sit in a scrolling
 * parent without clipping.
 */
package com.obrerel.ui.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoGridView extends GridView {
    public AutoGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure-spec size field holds 30 bits, so MAX_VALUE shifted right by two is the
        // largest legal size; under AT_MOST the grid sums all its rows up to that bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
