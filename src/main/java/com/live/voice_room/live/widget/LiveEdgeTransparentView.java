/*
 * Fades the edges of its children to transparent by erasing them with a gradient. drawChild draws
 * each child into its own offscreen layer, then paints a strip over it with a DST_OUT paint. The
 * strip is drawn once and rotated onto each edge chosen by the edgePosition bit flags. The shader
 * depends on edgeWidth and isTransparent, so refreshEdge must run after either changes, and
 * onSizeChanged supplies the sizes the strips use.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.drarelia.module.room.R;


public class LiveEdgeTransparentView extends FrameLayout {

    public Paint paint;
    // selects the longer multi-stop gradient set by setEdgeTransparent()
    public boolean isTransparent;
    /**
     * Copied from getWidth and getHeight in onSizeChanged; they stay 0 until the first size
     * change, so drawChild paints zero-width strips before then.
     */
    public int viewWidth;
    public int viewHeight;
    public float edgeWidth = SizeUtils.dp2px(30);

    /**
     * Bit mask of the edge flags below, where 0 means all four edges; for example 3 (edgeTop |
     * edgeBottom) fades only the top and bottom.
     */
    public int edgePosition;
    public int edgeTop = 1 << 0;
    public int edgeBottom = 1 << 1;
    public int edgeLeft = 1 << 2;
    public int edgeRight = 1 << 3;

    /**
     * With DST_OUT only each color's alpha counts: the outer 70% of the strip is fully opaque and
     * erases the child completely, then alpha falls to 0xcc and 0x80, and the transparent end
     * leaves the child untouched.
     */
    public int[] initColors = new int[]{Color.WHITE, 0xff000000, 0xff000000, 0xcc000000, 0x80000000, Color.TRANSPARENT};
    public float[] initPositions = new float[]{0, 0.5f, 0.7f, 0.8f, 0.9f, 1.0f};

    public int[] colors = new int[]{Color.WHITE, Color.TRANSPARENT};
    public float[] positions = new float[]{0f, 1f};
    public LiveEdgeTransparentView(Context context) {
        this(context, null);
    }

    public LiveEdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void resetGradient() {
        isTransparent = false;
        paint.setShader(new LinearGradient(0, 0, 0, edgeWidth, colors, positions, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * Runs from the constructor after field initializers, so colors and positions are already set.
     * The live_edge_size attribute defaults to 20dp and replaces the 30dp field value, and CLAMP
     * keeps every pixel past edgeWidth at the transparent end color.
     */
    public final void initAttributes(Context context, AttributeSet attrs){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveEdgeTransparentView);
        edgePosition = typedArray.getInt(R.styleable.LiveEdgeTransparentView_live_edge_mode, 0);
        edgeWidth = typedArray.getDimension(R.styleable.LiveEdgeTransparentView_live_edge_size, SizeUtils.dp2px(20));
        typedArray.recycle();
        paint.setShader(new LinearGradient(0, 0, 0, edgeWidth, colors, positions, Shader.TileMode.CLAMP));
    }

    public void refreshEdge() {
        if (isTransparent) {
            setEdgeTransparent();
        } else {
            resetGradient();
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A layer per child makes DST_OUT erase only that child's pixels and not whatever lies
        // behind this view.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);

        // Each strip is lengthened by 20% to match the longer shader from setEdgeTransparent.
        float h = isTransparent ? edgeWidth + (int) (edgeWidth * .2) : edgeWidth;
        if (edgePosition == 0 || (edgePosition & edgeTop) != 0) {
            canvas.drawRect(0, 0, viewWidth, h, paint);
        }

        if (edgePosition == 0 || (edgePosition & edgeBottom) != 0) {
            int saveCount = canvas.save();
            canvas.rotate(180f, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, h, paint);
            canvas.restoreToCount(saveCount);
        }

        // A 90 or 270 degree turn about the center shifts the frame by half the height-width
        // difference; for a 100x300 view padding is 100, and after rotating 90 degrees about (50,
        // 150) a rect from x -100 to 200 and y 100 to 100+h covers the full height starting at the
        // right edge x = 100.
        float padding = (viewHeight - viewWidth) / 2f;
        if (edgePosition == 0 || (edgePosition & edgeLeft) != 0) {
            int saveCount = canvas.save();
            canvas.rotate(270f, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, padding);
            canvas.drawRect(0 - padding, 0, viewWidth + padding, h, paint);
            canvas.restoreToCount(saveCount);
        }

        if (edgePosition == 0 || (edgePosition & edgeRight) != 0) {
            int saveCount = canvas.save();
            canvas.rotate(90f, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, padding);
            canvas.drawRect(0 - padding, 0, viewWidth + padding, h, paint);
            canvas.restoreToCount(saveCount);
        }

        canvas.restoreToCount(layerId);
        return more;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 设置绘制宽度
     */
    public void setDrawSize(float size) {
        edgeWidth = size;
        // Sizes up to 30dp are raised to 30dp, so a 20dp request becomes 30dp; refreshEdge then
        // rebuilds whichever gradient is active.
        if (edgeWidth <= SizeUtils.dp2px(30)) {
            edgeWidth = SizeUtils.dp2px(30);
        }
        refreshEdge();
    }

    public void setEdgeTransparent() {
        isTransparent = true;
        // The extra length drops its fraction before adding, so an edgeWidth of 50px gives a 60px
        // gradient, matching the strip height in drawChild.
        paint.setShader(new LinearGradient(0, 0, 0, edgeWidth + (int) (edgeWidth * .2), initColors, initPositions, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * Only records the flag; the shader and strip height stay out of step until refreshEdge runs.
     */
    public void setTransparent(boolean transparent) {
        isTransparent = transparent;
    }
}
