/*
 * Draws a rounded bar for a tab strip that slides and changes colour as the pager scrolls. The
 * navigator supplies tab bounds through onPositionDataProvide. Each onPageScrolled call then
 * computes indicatorRect from the current and next tab and optionally blends the paint colour, and
 * onDraw paints whatever rectangle was last computed. Until position data arrives, the rectangle
 * stays empty and nothing is visible.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;
import java.util.List;

import indicatorutils.ColorEvaluator;
import utils.DensityUtils;

import indicatorapi.PagerIndicator;

import indicatormodel.PositionData;

import indicatorhelper.PositionDataHelper;

public class LeftLinePagerIndicator extends View implements PagerIndicator {
    public Interpolator startInterpolator;
    public Interpolator endInterpolator;
    public Paint paint;
    public RectF indicatorRect;
    public List<PositionData> positionDataList;
    public float xOffset;
    public float yOffset;
    public float lineHeight;
    public float lineWidth;
    public float roundRadius;
    public List<Integer> colors;

    public LeftLinePagerIndicator(Context context) {
        super(context);
        this.startInterpolator = new LinearInterpolator();
        this.endInterpolator = new LinearInterpolator();
        this.indicatorRect = new RectF();
        this.init(context);
    }

    public final void init(Context context) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The defaults make a bar 5dp tall and 20dp wide sitting
        // 6dp above the bottom, while xOffset and roundRadius start at 0.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.lineHeight = DensityUtils.dpToPx(context, 5.0D);
        this.lineWidth = DensityUtils.dpToPx(context, 20.0D);
        this.yOffset = DensityUtils.dpToPx(context, 6.0D);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Colours cycle through the list by position. For example, with 3 colours, position 4 and
        // offset 0.5, colours 1 and 2 are blended halfway. If no colours are set, the paint keeps
        // its current colour.
        if(this.positionDataList != null && !this.positionDataList.isEmpty() ) {
            if (this.colors != null && this.colors.size() > 0) {
                int currentColor = this.colors.get(Math.abs(position) % this.colors.size()).intValue();
                int nextColor = this.colors.get(Math.abs(position + 1) % this.colors.size()).intValue();
                int color = ColorEvaluator.evaluate(positionOffset, currentColor, nextColor);
                this.paint.setColor(color);
            }

            PositionData current = PositionDataHelper.getPositionData(this.positionDataList, position);
            PositionData next = PositionDataHelper.getPositionData(this.positionDataList, position + 1);
            // temp is how far xOffset reaches past the tab's left edge, never negative. For
            // example, xOffset 10 and left 4 give 6, so with right edge 50 the bar starts at 56
            // and ends at 56 plus lineWidth.
            float temp = this.getXOffset() - current.left;
            if (temp < 0.0F) {
                temp = 0.0F;
            }

            // Every tab, the first too, is shifted by the x offset
            float leftX;
            float nextLeftX;
            if (position == 0) {
                leftX = current.right + temp;
            } else {
                leftX = current.right + temp;
            }

            nextLeftX = next.right + Math.max(this.getXOffset() - next.left, 0.0F);
            float rightX = leftX + this.lineWidth;
            float nextRightX = nextLeftX + this.lineWidth;
            // The left edge follows startInterpolator and the right edge follows endInterpolator.
            // With both linear the bar slides rigidly, while different curves make it stretch and
            // shrink mid-scroll.
            this.indicatorRect.left = leftX + (nextLeftX - leftX) * this.startInterpolator.getInterpolation(positionOffset);
            this.indicatorRect.right = rightX + (nextRightX - rightX) * this.endInterpolator.getInterpolation(positionOffset);
            // The bar sits yOffset above the view's bottom. For example, a height of 100 with
            // lineHeight 15 and yOffset 18 gives a top of 67 and a bottom of 82.
            this.indicatorRect.top = this.getHeight() - this.lineHeight - this.yOffset;
            this.indicatorRect.bottom = this.getHeight() - this.yOffset;
            this.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(this.indicatorRect, this.roundRadius, this.roundRadius, this.paint);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        // A null interpolator falls back to linear, so onPageScrolled can always call it.
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }

    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }

    }

    public float getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Size and offset setters do not invalidate. The new values show up on the next
     * onPageScrolled.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return this.roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return this.startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return this.endInterpolator;
    }

    public float getXOffset() {
        return this.xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getYOffset() {
        return this.yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is kept by reference and read on every scroll callback.
        this.positionDataList = dataList;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public List<Integer> getColors() {
        return this.colors;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList returns a fixed-size list backed by the varargs array.
        this.colors = Arrays.asList(colors);
    }
}
