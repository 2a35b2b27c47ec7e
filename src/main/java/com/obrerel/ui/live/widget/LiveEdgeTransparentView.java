/*
 * Fades or cuts away the edges of whatever children this frame holds. Each child is drawn into its
 * own offscreen layer, then a strip filled with a vertical alpha gradient is drawn over each
 * chosen edge with DST_OUT, which erases the child in proportion to the gradient's alpha. One
 * paint and one shader serve all four edges: the canvas is rotated about the view centre so the
 * same top strip lands on the bottom, left or right edge. refreshEdge, setEdgeTransparent and
 * applyGradient swap the shader and redraw. The transparent flag also widens the strip in
 * drawChild.
 */
package com.obrerel.ui.live.widget;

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

import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class LiveEdgeTransparentView extends FrameLayout {
    /**
     * initAttributes replaces this with the XML value or a 20dp default, so a new view never
     * starts at 30dp; setDrawSize uses 30dp as a floor.
     */
    private float drawSize = CommonUtils.dpToPx(30.0F);  //绘制区域的大小
    //mode按位表示各边：1-top 2-bottom 4-left 8-right，0表示四边都绘制
    private int edgeMode; //bitwise mode 按位的模式
    /**
     * Bits tested against edgeMode: for example, edgeMode 5 (top plus left) erases only those two
     * edges.
     */
    private int topFlag = 0x01; //1
    private int bottomFlag = 0x01 << 1; //2
    private int leftFlag = 0x01 << 2; //4
    private int rightFlag = 0x01 << 3; //8
    /**
     * DST_OUT uses only the source alpha, so white and black both erase fully; the strip is
     * cleared up to 70% of its length, then fades through alpha 0xCC and 0x80 to nothing at the
     * far end.
     */
    private int[] edgeColors = {Color.WHITE, Color.BLACK, Color.BLACK, 0xCC000000, 0x80000000, Color.TRANSPARENT};
    private float[] edgePositions = {0f, 0.5f, 0.7f, 0.8f, 0.9f, 1f};
    /**
     * Plain fade: the child is fully erased at the edge and left untouched at drawSize.
     */
    private int[] fadeColors = {Color.WHITE, Color.TRANSPARENT};
    private float[] fadePositions = {0f, 1.0f};
    private Paint paint;
    /**
     * Filled in onSizeChanged; drawChild uses them for strip length and rotation centre, and they
     * are zero until the first size change.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean transparent;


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

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the paint is transparent, which turns the
        // gradient into an erasing mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LiveEdgeTransparentView);
        // Attributes are read by index from the styleable; edgeMode defaults to 0, which draws all
        // four edges.
        edgeMode = array.getInt(0, 0);
        drawSize = array.getDimension(1, CommonUtils.dpToPx(20.0F));
        array.recycle();
        // Starts in plain fade mode, with the gradient running from y=0 to y=drawSize in the
        // canvas space that drawChild sets up for each edge.
        paint.setShader(new LinearGradient(0, 0, 0, drawSize, fadeColors, fadePositions, Shader.TileMode.CLAMP));
    }


    /**
     * 刷新绘制
     */
    public void refreshEdge() {
        if (transparent) {
            setEdgeTransparent();
        } else {
            applyGradient();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A layer per child keeps DST_OUT from erasing what is already drawn beneath; restoring at
        // the end composites the masked child.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean isc = super.drawChild(canvas, child, drawingTime);
        // In transparent mode the strip is 20% longer, truncated to whole pixels: drawSize 60
        // gives 60 + 12 = 72.
        float rectSize = transparent ? (drawSize + ((int) (drawSize * 0.2))) : drawSize;
        if (edgeMode == 0 || (edgeMode & topFlag) != 0) {
            canvas.drawRect(0f, 0f, viewWidth, rectSize, paint);
        }
        if (edgeMode == 0 || (edgeMode & bottomFlag) != 0) {
            int bottomSavecount = canvas.save();
            //画布绕中心点(宽/2, 高/2)旋转180°
            canvas.rotate(180f, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0f, 0f, viewWidth, rectSize, paint);
            canvas.restoreToCount(bottomSavecount);
        }
        // Lines a rotated top strip up with a side edge when width and height differ. For a 100 by
        // 200 view it is 50. After rotate(270) and translate(0, 50), local y maps onto screen x,
        // so local y 0 is the left edge, and local x from -50 to 150 spans the full height of 200.
        float widthSmallerThanHeight = (viewHeight - viewWidth) / 2f;
        if (edgeMode == 0 || (edgeMode & leftFlag) != 0) {
            int bottomSaveCount = canvas.save();
            canvas.rotate(270f, viewWidth / 2f, viewHeight / 2f);
            //画布平移 -> 把原点移动到指定位置
            canvas.translate(0f, widthSmallerThanHeight);
            canvas.drawRect(0f - widthSmallerThanHeight, 0f, viewWidth + widthSmallerThanHeight, rectSize, paint);
            canvas.restoreToCount(bottomSaveCount);
        }
        if (edgeMode == 0 || (edgeMode & rightFlag) != 0) {
            int bottomSaveCount = canvas.save();
            // Same as the left edge, but rotated 90 degrees, so local y 0 lands on the right edge
            // at screen x 100 in that example.
            canvas.rotate(90f, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0f, widthSmallerThanHeight);
            canvas.drawRect(0f - widthSmallerThanHeight, 0f, viewWidth + widthSmallerThanHeight, rectSize, paint);
            canvas.restoreToCount(bottomSaveCount);
        }
        canvas.restoreToCount(saveCount);
        return isc;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * 渐变大小
     */
    public void setDrawSize(float drawSize) {
        this.drawSize = drawSize;
        // Values at or below 30dp are raised to 30dp: setDrawSize with 10dp draws a 30dp strip.
        if (this.drawSize <= CommonUtils.dpToPx(30.0F)) {
            this.drawSize = CommonUtils.dpToPx(30.0F);
        }
        refreshEdge();
    }

    /**
     * 边缘透明
     */
    public void setEdgeTransparent() {
        transparent = true;
        // The gradient spans the same widened length that drawChild uses in this mode, so the
        // colour stops line up with the strip.
        Shader shader = new LinearGradient(0, 0, 0, (drawSize + ((int) (drawSize * 0.2))), edgeColors, edgePositions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        invalidate();
    }

    /**
     * 渐变
     */
    public void applyGradient() {
        transparent = false;
        Shader shader = new LinearGradient(0, 0, 0, drawSize, fadeColors, fadePositions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        invalidate();
    }

    public void setTransparent(boolean transparent) {
        // Only records the flag; the shader changes only through refreshEdge, setEdgeTransparent
        // or applyGradient.
        this.transparent = transparent;
    }
}
