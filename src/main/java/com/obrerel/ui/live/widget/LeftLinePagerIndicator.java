/*
 * Draws a rounded line under the tabs of a MagicIndicator navigator, sliding it from one tab to
 * the next as the pager scrolls. The navigator passes in the tab positions through
 * onPositionDataProvide. onPageScrolled blends the paint color between the current and next tab,
 * computes lineRect by moving each edge from the current tab toward the next with its own
 * interpolator, and invalidates; onDraw only paints lineRect. The line is aligned to the left edge
 * of the tab content, or to the right edge in RTL. Positions past either end of the list are
 * extrapolated, so the line keeps moving during overscroll.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.obrerel.util.CommonUtils;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class LeftLinePagerIndicator extends View implements IPagerIndicator {
    private Paint paint;
    private List<PositionData> positionData;
    private float roundRadius;
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private float xOffset;
    private RectF lineRect;
    private List<Integer> colors;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public LeftLinePagerIndicator(Context context) {
        super(context);
        this.lineRect = new RectF();
        this.init(context);
    }

    private void init(Context context) {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.lineHeight = UIUtil.dip2px(context, 5.0D);
        this.lineWidth = UIUtil.dip2px(context, 20.0D);
        this.yOffset = UIUtil.dip2px(context, 6.0D);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionData = dataList;
    }

    public List<Integer> getColors() {
        return this.colors;
    }

    public Interpolator getEndInterpolator() {
        return this.endInterpolator;
    }

    public float getLineHeight() {
        return this.lineHeight;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public float getRoundRadius() {
        return this.roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return this.startInterpolator;
    }

    public float getXOffset() {
        return this.xOffset;
    }

    public float getYOffset() {
        return this.yOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(this.lineRect, this.roundRadius, this.roundRadius, this.paint);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PositionData currentPositionData;
        // Until positions arrive, lineRect stays at its all-zero initial value, so onDraw paints
        // nothing. The non-empty check also covers getPositionData, which reads the first and last
        // entries.
        if ((this.positionData != null) && (!this.positionData.isEmpty())) {
            if ((this.colors != null) && (this.colors.size() > 0)) {
                // Color indices wrap with modulo. For example, with 3 colors at position 4 and
                // offset 0.5, the result is halfway between colors[1] and colors[2].
                int color = ArgbEvaluatorHolder.eval(positionOffset, this.colors.get(Math.abs(position) % this.colors.size()), this.colors.get(Math.abs(position + 1) % this.colors.size()));
                this.paint.setColor(color);
            }
            currentPositionData = getPositionData(this.positionData, position);
            PositionData nextPositionData = getPositionData(this.positionData, position + 1);

            float extraOffset;
            float startX;
            float targetX;
            float distance;
            float startRight;
            float rightDistance;
            boolean rtl = CommonUtils.isActivityRtl();

            // In RTL the line is anchored to the right edge of the tab content
            if (rtl) {
                // Clamped to zero, and added only for the first tab below.
                extraOffset = this.getXOffset() - (float) currentPositionData.mRight;
                if (extraOffset < 0F) {
                    extraOffset = 0.0F;
                }

                if (position == 0) {
                    startX = (float) currentPositionData.mContentRight - this.lineWidth + extraOffset;
                } else {
                    startX = (float) currentPositionData.mContentRight - this.lineWidth;
                }

                // In RTL the line's right end sits on the content's right edge, so both the start
                // and target left edges are that right edge minus lineWidth.
                int targetPosition = nextPositionData.mContentRight;
                targetX = (float) targetPosition - this.lineWidth;

                distance = targetX - startX;
                // The left and right edges are interpolated separately. With two linear
                // interpolators the width stays at lineWidth; different interpolators stretch and
                // shrink the line mid-scroll.
                this.lineRect.left = startX + distance * this.startInterpolator.getInterpolation(positionOffset);

                startRight = startX + this.lineWidth;
                rightDistance = (float) targetPosition - startRight;
                this.lineRect.right = startRight + rightDistance * this.endInterpolator.getInterpolation(positionOffset);
                this.lineRect.top = (float) this.getHeight() - this.lineHeight - this.yOffset;
                this.lineRect.bottom = (float) this.getHeight() - this.yOffset;
            } else {
                // Pushes the line right by however far xOffset exceeds the tab's left edge. For
                // example, xOffset 30, mLeft 0 and mContentLeft 16 give startX 46.
                extraOffset = this.getXOffset() - (float) currentPositionData.mLeft;
                if (extraOffset < 0F) {
                    extraOffset = 0.0F;
                }

                if (position == 0) {
                    startX = (float) currentPositionData.mContentLeft + extraOffset;
                } else {
                    startX = (float) currentPositionData.mContentLeft + extraOffset;
                }

                int targetPosition = nextPositionData.mContentLeft;
                // The same xOffset push, applied to the next tab.
                targetX = (float) targetPosition + Math.max(this.getXOffset() - (float) nextPositionData.mLeft, 0.0F);

                startRight = startX + this.lineWidth;
                distance = targetX - startX;
                this.lineRect.left = startX + distance * this.startInterpolator.getInterpolation(positionOffset);
                // Despite its name, this holds the target right edge, not a distance. For example,
                // current content left 40, next 140, lineWidth 60, offset 0.5 and linear
                // interpolators give left 40 + 100 × 0.5 = 90 and right 100 + (200 − 100) × 0.5 =
                // 150.
                rightDistance = targetX + this.lineWidth;
                this.lineRect.right = startRight + (rightDistance - startRight) * this.endInterpolator.getInterpolation(positionOffset);
                // The line is lineHeight tall, with its bottom yOffset above the view's bottom.
                this.lineRect.top = (float) this.getHeight() - this.lineHeight - this.yOffset;
                this.lineRect.bottom = (float) this.getHeight() - this.yOffset;
            }

            // Required because onDraw only reads lineRect; without it the new position would not
            // be shown.
            this.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    public void setColors(Integer... colors) {
        // With no colors passed, the list is empty and onPageScrolled leaves the paint color
        // unchanged.
        this.colors = Arrays.asList(colors);
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        // Null falls back to linear, so onPageScrolled can always call the interpolator.
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }

    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        // Null falls back to linear, as with the end interpolator.
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }

    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * The title at index; outside the list, a title of the same size beyond the first or last one,
     * so the line can run past the ends while the pager overscrolls.
     */
    private static PositionData getPositionData(List<PositionData> list, int index) {
        // The list must not be empty; the caller checks this before calling.
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData ref = index < 0 ? list.get(0) : list.get(list.size() - 1);
        // The tab at the nearer end is shifted by whole tab widths. For example, with 3 tabs each
        // 100 wide, index 4 shifts the last tab by (4 − 3 + 1) × 100 = 200, and index −1 shifts
        // the first tab by −100.
        int offset = index < 0 ? index : index - list.size() + 1;
        PositionData result = new PositionData();
        result.mLeft = ref.mLeft + offset * ref.width();
        result.mTop = ref.mTop;
        result.mRight = ref.mRight + offset * ref.width();
        result.mBottom = ref.mBottom;
        result.mContentLeft = ref.mContentLeft + offset * ref.width();
        result.mContentTop = ref.mContentTop;
        result.mContentRight = ref.mContentRight + offset * ref.width();
        result.mContentBottom = ref.mContentBottom;
        return result;
    }
}
