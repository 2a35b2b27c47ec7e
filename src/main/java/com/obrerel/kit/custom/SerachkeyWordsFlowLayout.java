/*
 * Lays children out left to right in rows, starting a new row whenever the next child plus its
 * horizontal margins would overflow the width inside the padding. onMeasure runs this wrapping
 * over margin-inclusive sizes to size the container, and onLayout repeats it over the measured
 * sizes to fill the row lists and then place each child. Children must carry MarginLayoutParams,
 * which generateLayoutParams supplies for children inflated from XML.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SerachkeyWordsFlowLayout extends ViewGroup {
    /**
     * Parallel lists rebuilt on every layout: entry i holds the views of row i and that row's
     * height, the tallest child plus its vertical margins.
     */
    private List rowViews = new ArrayList();
    private List rowHeights = new ArrayList();

    public SerachkeyWordsFlowLayout(Context context) {
        this(context, null);
    }

    public SerachkeyWordsFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SerachkeyWordsFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rowViews.clear();
        rowHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        List lineViews = new ArrayList<>();

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();

            int childHeight = child.getMeasuredHeight();

            //超过一行，就换
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin >
                    width - getPaddingLeft() - getPaddingRight()) {

                // The finished row is stored before a new one starts. If the first child alone is
                // too wide, an empty row of height 0 is stored first and that child then takes its
                // own row.
                rowHeights.add(lineHeight);

                rowViews.add(lineViews);

                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);

        }

        // The last row is never closed inside the loop, so it is added here; with no children this
        // adds one empty row.
        rowHeights.add(lineHeight);
        rowViews.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int rowCount = rowViews.size();

        for (int index = 0; index < rowCount; index++) {

            List lineViews2 = (List) rowViews.get(index);
            int lineHeight2 = (int) rowHeights.get(index);

            int lineViewCount = lineViews2.size();

            for (int i = 0; i < lineViewCount; i++) {

                View child = (View) lineViews2.get(i);

                // GONE children still took space in the wrapping pass above, but they are not
                // placed and do not advance the position.
                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // Each child sits after its left and top margin; the cursor then advances by its
                // width plus both margins, and each row is top-aligned at the running total of the
                // previous row heights.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;
            }

            left = getPaddingLeft();
            top += lineHeight2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {

            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // Example with 300 px of room and margin-inclusive widths 120, 120, 100: the first two
            // make a 240 px row, the third would reach 340 so it wraps; width becomes 240 and
            // height adds both row heights.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {

                width = Math.max(width, lineWidth);
                height += lineHeight;

                lineHeight = childHeight;
                lineWidth = childWidth;

            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);

            }

            // The last child closes its row here because no later child will trigger a wrap; with
            // no children, width and height stay 0.
            if (i == cCount - 1) {

                width = Math.max(lineWidth,width);
                height += lineHeight;

            }

        }


        // Any width mode other than EXACTLY, AT_MOST included, becomes the widest row plus
        // padding, without applying the spec's limit.
        if (widthMode != MeasureSpec.EXACTLY) {
            int w=width + getPaddingLeft() +getPaddingRight();
            widthSize=w;
        }

        // An exact height is kept; otherwise the summed row heights plus vertical padding are
        // used.
        if (heightMode == MeasureSpec.EXACTLY){
            heightSize=heightSize;
        }else {
            int h= height + getPaddingTop() + getPaddingBottom();
            heightSize=h;
        }
        setMeasuredDimension(widthSize, heightSize);


    }

}
