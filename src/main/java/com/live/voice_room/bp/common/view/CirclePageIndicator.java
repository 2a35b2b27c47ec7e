/*
 * Draws one dot per page of a ViewPager, centered in the view, with the current page's dot in a
 * different color. setViewPager links the pager and registers this view as its page-change
 * listener. Each page event is passed on to an optional outer listener and triggers a redraw, and
 * onDraw then reads the page count and current item straight from the pager. Attaching to and
 * detaching from the window register and unregister the listener again.
 */
package com.live.voice_room.bp.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drarelia.module.room.R;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public Paint paint;

    public int unselectedColor;
    public int selectedColor;
    public int gap;
    public int radius;

    public int pageCount = 0;
    public int currentPage = 0;

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageListener;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }

    public final void initColors(Context context) {
        unselectedColor = context.getResources().getColor(R.color.circle_indicator_default_color);
        selectedColor = context.getResources().getColor(R.color.circle_indicator_select_color);
        unselectedColor = this.getResources().getColor(R.color.common_imgcolor3_b);
        selectedColor = this.getResources().getColor(R.color.common_imgcolor2_b);
        // Radius and gap are raw pixels, not dp, and pageCount starts at 2 until a pager is set.
        radius = 6;
        gap = 8;
        pageCount = 2;
        currentPage = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(unselectedColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * When the mode is not EXACTLY, the width is the padding plus count dots, count-1 gaps and one
     * pixel: 3 pages with radius 6 and gap 8 give 36 + 16 + 1 = 53, capped by the spec size under
     * AT_MOST. This path reads the pager's adapter, so a pager with an adapter must be set before
     * such a measure.
     */
    public final int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            int count = viewPager.getAdapter().getCount();
            float result = getPaddingLeft() + getPaddingRight() + (count * radius * 2) + ((count - 1) * gap) + 1;
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min((int) result, specSize);
            } else {
                specSize = (int) result;
            }
        }
        return specSize;
    }

    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            // One dot high plus padding and one pixel: radius 6 gives 13.
            float result = getPaddingTop() + getPaddingBottom() + (radius * 2) + 1;
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min((int) result, specSize);
            } else {
                specSize = (int) result;
            }
        }
        return specSize;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Removing first keeps the listener from being added twice when setViewPager has
            // already registered it.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Unregisters from the pager so the pager does not keep this view alive. The listener is
     * registered again when the view is re-attached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewPager == null) {
            return;
        }
        // Count and current item are read fresh on every draw, so the dots follow the pager even
        // if no callback fired. An out-of-range item falls back to the first dot.
        pageCount = viewPager.getAdapter().getCount();
        currentPage = viewPager.getCurrentItem();
        if (currentPage < 0 || currentPage >= pageCount) {
            currentPage = 0;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int diameter = radius * 2;
        float circleTotalWidth = (pageCount * diameter) + ((pageCount - 1) * gap);
        // The row is centered horizontally: in a 53-pixel view, 3 dots of diameter 12 with gap 8
        // make a row 52 wide, so startX is 0.5 and the centers land at 6.5, 26.5 and 46.5.
        float startX = (viewWidth - circleTotalWidth) / 2;
        float startY = (viewHeight - diameter) / 2f;

        for (int i = 0; i < pageCount; i++) {
            if (currentPage == i) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(unselectedColor);
            }

            float cirX = startX + (diameter + gap) * i;
            canvas.drawCircle(cirX + radius, startY + radius, radius, paint);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        pageCount = this.viewPager.getAdapter().getCount();
        currentPage = this.viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * Stores a single outer listener that receives every pager event forwarded by the callbacks
     * below; null stops the forwarding.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
        invalidate();
    }
}
