/*
 * A RecyclerView that fades out the trailing edge of its content: the bottom edge by default, the
 * right edge when direction is HORIZONTAL. An item decoration added during construction does the
 * work. Its onDraw runs before the children are drawn and opens an offscreen layer. Its onDrawOver
 * runs after the children and masks that layer with a black-to-transparent gradient in DST_IN
 * mode, then restores the canvas to the saved count. The two callbacks share layerId, so each
 * onDrawOver must follow the onDraw of the same frame. The gradient is cached and rebuilt only
 * when the relevant dimension changes.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GradientRecyclerView extends  RecyclerView {

    private int layerId;//saveLayer 返回的图层计数，用于恢复画布
    private LinearGradient gradient;//着色器,用于画面边缘的颜色渐变
    /**
     * Size the cached gradient was built for. onDrawOver compares it with the current size to
     * decide whether to rebuild.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    /**
     * HORIZONTAL fades the right edge; any other value fades the bottom edge.
     */
    private int direction;//滑动方向
    public GradientRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public GradientRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    /**
     * One Paint is reused for every mask draw. Its xfermode is cleared after each draw and set
     * again before the next.
     */
    Paint paint;
    RecyclerView.ItemDecoration decoration;
    public void init(Context context, @Nullable AttributeSet attrs) {
        direction = VERTICAL;
        paint = new Paint();
        // DST_IN keeps the already drawn pixels scaled by the source alpha. Under opaque black the
        // items stay, and under the transparent end of the gradient they are erased.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xfermode);
        decoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                super.onDraw(c, parent, state);
                //onDraw比ItemdecorationonDrawOver先执行,先创建一个图层
                //使用saveLayer函数开辟一个图层，并记录返回的计数值，以便之后恢复到保存之前的图层
                layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {

                super.onDrawOver(c, parent, state);

                if(direction == HORIZONTAL) {
                    // With a width of 1080 the gradient runs from x=1050 (black) to x=1080
                    // (transparent). CLAMP keeps everything left of 1050 black, so only the last
                    // 30 px fade.
                    if (gradient == null || lastWidth != parent.getWidth()) {
                        gradient = new LinearGradient(parent.getWidth() - 30,
                                0, parent.getWidth(),
                                0, new int[]{Color.BLACK, Color.TRANSPARENT},
                                null, Shader.TileMode.CLAMP);
                        lastWidth = parent.getWidth();
                    }
                    // Set again because the previous draw reset it to null.
                    paint.setXfermode(xfermode);
                    paint.setShader(gradient);//控制按照什么颜色混合画面
                    //DST_IN 模式下，渐变透明的区域会把已绘制的内容擦除
                    c.drawRect(0, 0, parent.getRight(), parent.getBottom(), paint);
                    paint.setXfermode(null);
                    // Composites the masked layer back onto the list canvas, using the count saved
                    // in onDraw.
                    c.restoreToCount(layerId);
                }else{
                    // With a height of 800 the gradient runs from y=750 to y=800. Both points
                    // share the same x, so the fade is purely vertical over the last 50 px.
                    if (gradient == null || lastHeight != parent.getHeight()) {
                        gradient = new LinearGradient(parent.getWidth(),
                                parent.getHeight() - 50, parent.getWidth(),
                                parent.getHeight(), new int[]{Color.BLACK, Color.TRANSPARENT},
                                null, Shader.TileMode.CLAMP);
                        lastHeight = parent.getHeight();
                    }
                    paint.setXfermode(xfermode);
                    paint.setShader(gradient);//控制按照什么颜色混合画面
                    //DST_IN 模式下，渐变透明的区域会把已绘制的内容擦除
                    c.drawRect(0, 0, parent.getRight(), parent.getBottom(), paint);
                    paint.setXfermode(null);
                    c.restoreToCount(layerId);
                }
            }
        };
        // Registering the decoration is what turns the fade on for every draw of the list.
        addItemDecoration(decoration);
    }

}
