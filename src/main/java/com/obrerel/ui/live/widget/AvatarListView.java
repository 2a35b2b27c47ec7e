/*
 * Draws up to three avatar bitmaps as overlapping circles in a row, each later avatar sitting
 * behind the one before it. The constructor reads the border and layout-mode attributes and
 * prepares the paints. onSizeChanged stores the size that drawAvatars uses, and setImageBitmaps
 * supplies the list and asks for a redraw. Each draw cuts every bitmap to a circle, then erases a
 * crescent from each avatar behind, so a transparent gap separates overlapping heads.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;

public class AvatarListView extends View {
    private int borderColor = Color.WHITE;
    private int borderWidth;
    private int layoutMode;

    private Paint maskPaint;
    private Paint clearPaint;
    private Paint borderPaint;
    private ArrayList avatarBitmaps;

    private int viewWidth;
    private int viewHeight;

    public AvatarListView(Context context) {
        this(context, null);
    }

    public AvatarListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes actually set in XML are visited, so any left unset keep the field
        // defaults: white border, zero width, mode 0.
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AvatarListView, defStyleAttr, 0);
        int n = typeArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typeArray.getIndex(i);
            switch (attr) {
                case 0:
                    borderColor = typeArray.getColor(attr, borderColor);
                    break;
                case 1:
                    borderWidth = typeArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    layoutMode = typeArray.getInt(attr, 0);
                    break;
            }
        }
        typeArray.recycle();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The software layer gives this view its own buffer, so the CLEAR circle in drawAvatars
        // turns this view's earlier pixels transparent instead of acting on the window beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private Bitmap createCircleBitmap(Bitmap bitmap, int width) {
        // reset() drops the SRC_IN mode left by the previous call; without it the mask circle
        // itself would be drawn with SRC_IN onto an empty bitmap and nothing would appear.
        maskPaint.reset();
        bitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);
        Bitmap result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // An opaque circle is drawn first, and SRC_IN then keeps the scaled bitmap only where that
        // circle is, so the corners stay transparent.
        canvas.drawCircle(width / 2, width / 2, width / 2, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, maskPaint);
        return result;
    }

    private void drawAvatars(Canvas canvas) {
        if (avatarBitmaps == null) {
            return;
        }
        int preDistance = 10; //head image partial overlap distance level
        // One dp is trimmed off the shorter side: for a 100x41 px view at density 1, avatarWidth
        // is 40.
        int avatarWidth = Math.min(viewWidth, viewHeight) - DisplayUtils.dpToPx(1);
        // draw from behind for preferential display of head images in front
        for (int i = avatarBitmaps.size() - 1; i >= 0; i--) {
            canvas.save();
            int dx = 0;
            switch (layoutMode) {
                case 0:
                    // Mode 0 steps each avatar three quarters of a width to the right using
                    // integer math, so avatarWidth 40 gives offsets 0, 30 and 60.
                    dx = avatarWidth * 3 / 4 * i;
                    break;
                case 1:
                    int distance = avatarWidth / 2;
                    // Mode 1 right-aligns the row with half-width steps: for viewWidth 100,
                    // avatarWidth 40 and three avatars, flawlessLength is 20*(3-i+1), giving dx
                    // 20, 40 and 60, so the last avatar ends at the right edge.
                    int flawlessLength = distance * (avatarBitmaps.size() - (i - 1));
                    dx = viewWidth - flawlessLength;
                    break;
                default:
                    dx = avatarWidth * 3 / 4 * i;
            }
            // A zero or negative offset, which mode 1 can produce on a narrow view, is not
            // applied, and the avatar stays at the left edge.
            if (dx > 0) {
                canvas.translate(dx, 0);
            }
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawBitmap(createCircleBitmap((Bitmap) avatarBitmaps.get(i), avatarWidth), 0, 0, null);
            // Every avatar except the first has a circle of its own radius erased, centred
            // avatarWidth/10 from its left edge (4 px for width 40). The next avatar, drawn
            // afterwards, covers part of that hole, and the rest stays as a transparent gap.
            if (i != 0) {
                canvas.drawCircle(avatarWidth / preDistance, avatarWidth / 2, avatarWidth / 2, clearPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAvatars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }



    public void setImageBitmaps(ArrayList<Bitmap> avatarBitmaps) {
        // When ObjectUtils.isEmpty reports the list empty, the current avatars stay and no redraw
        // is requested.
        if (ObjectUtils.isEmpty(avatarBitmaps)) {
            return;
        }
        // Longer lists are cut to their first three bitmaps in a new list. Shorter lists are kept
        // by reference, so the caller's later changes show up on the next draw.
        if (avatarBitmaps.size() > 3) {
            this.avatarBitmaps = new ArrayList(avatarBitmaps.subList(0, 3));
        } else {
            this.avatarBitmaps = avatarBitmaps;
        }
        invalidate();
    }
}
