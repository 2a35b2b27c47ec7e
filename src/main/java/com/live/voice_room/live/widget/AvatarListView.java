/*
 * Draws up to three bitmaps on a single View as a row of overlapping circular avatars.
 * setImageBitmaps keeps at most the first three bitmaps and invalidates. onDraw then runs
 * drawAvatars, which sizes each circle from the width and height stored by onSizeChanged and crops
 * each bitmap through makeCircleBitmap. Layout attributes in the constructor set the border
 * colour, the border width and the direction mode.
 */
package com.live.voice_room.live.widget;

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

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.module.room.R;

import java.util.ArrayList;

import com.drarelia.base.utils.DimenUtils;

public class AvatarListView extends View {
    /**
     * Read from avatar_layout_mode; drawAvatars gives 1 its own right-aligned stepping and treats
     * every other value like 0.
     */
    public int direction;// 0从左到右，1从右到左
    public int borderColor = Color.WHITE;
    public int borderWidth;
    public ArrayList<Bitmap> avatars;
    public Paint maskPaint;
    public Paint clearPaint;
    public Paint borderPaint;
    public int width, height;

    public AvatarListView(Context context) {
        this(context, null);
    }

    public AvatarListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The index loop visits only attributes that are set in XML, so absent attributes keep the
        // field initialisers, and the 2dp border width is only a fallback for a set attribute that
        // cannot be resolved.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AvatarListView, defStyleAttr, 0);
        int length = array.getIndexCount();
        for (int i = 0; i < length; i++) {
            int attr = array.getIndex(i);
            if (attr == R.styleable.AvatarListView_avatar_border_color) {
                borderColor = array.getColor(attr, borderColor);
            } else if (attr == R.styleable.AvatarListView_avatar_border_width) {
                borderWidth = array.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                2, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.AvatarListView_avatar_layout_mode) {
                direction = array.getInt(attr, 0);
            }
        }
        array.recycle();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The software layer gives the view its own offscreen bitmap, so the CLEAR circle in
        // drawAvatars erases only this view's avatars and not what lies behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns a new width x width bitmap holding the source cropped to a circle; the source is
     * stretched to a square without keeping its aspect ratio.
     */
    public final Bitmap makeCircleBitmap(final Bitmap bitmap, final int width) {

        // The reset is needed because the previous call left SRC_IN on this shared paint; drawing
        // the mask circle with SRC_IN onto the empty bitmap would leave nothing, and the avatar
        // would vanish.
        maskPaint.reset();
        Bitmap bitmapFinal = Bitmap.createScaledBitmap(bitmap, width, width, false);
        Bitmap desBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(desBmp);
        canvas.drawCircle(width / 2, width / 2, width / 2, maskPaint);

        //设置图形相交模式
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // SRC_IN keeps the scaled pixels only where the opaque mask circle was drawn, so the
        // corners stay transparent.
        canvas.drawBitmap(bitmapFinal, 0, 0, maskPaint);
        return desBmp;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAvatars(canvas);
    }

    public final void drawAvatars(Canvas canvas) {
        if (avatars == null) return;
        // One dp is taken off the smaller side, e.g. a 120x40 px view at 3 px per dp gives circles
        // 37 px across.
        int w = Math.min(width, height) - DimenUtils.dp2px(1);
        // Drawing runs from the last index to the first, so each lower index is painted after, and
        // on top of, its right-hand neighbour.
        for (int i = avatars.size() - 1; i >= 0; i--) {
            canvas.save();
            int offset = 0;
            switch (direction) {
                case 0:
                    // Each avatar steps three quarters of a circle to the right: with w = 40 the
                    // offsets are 0, 30 and 60.
                    offset = w * 3 / 4 * i;
                    break;
                case 1:
                    // This is a right-aligned row stepping half a circle: with width 100, w 40 and
                    // three avatars, i = 2, 1, 0 give offsets 60, 40 and 20.
                    offset = width - (avatars.size() - (i - 1)) * (w / 2);
                    break;
                default:
                    offset = w * 3 / 4 * i;
                    break;
            }

            // A zero or negative offset is not applied, so that avatar is drawn at the left edge.
            if (offset > 0) {
                canvas.translate(offset, 0);
            }
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            Bitmap roundAvatar = makeCircleBitmap(avatars.get(i), w);
            canvas.drawBitmap(roundAvatar, 0, 0, null);
            // After avatar i is drawn, a same-size circle shifted w/10 right of its left edge is
            // cleared. The next avatar, i-1, covers most of that hole, and the uncovered part
            // forms a transparent gap around i-1. Index 0 gets no cut.
            if (i != 0) {
                canvas.drawCircle(w / 10, w / 2, w / 2, clearPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for drawAvatars; both stay 0 until the first layout.
        this.width = w;
        this.height = h;
    }

    public void setImageBitmaps(ArrayList<Bitmap> bitmaps) {
        // With no bitmaps the current avatars are kept and nothing is redrawn.
        if (ObjectUtils.isEmpty(bitmaps)) return;
        if (bitmaps.size() > 3) {
            // Longer lists are copied down to their first three; shorter lists are kept by
            // reference, so later changes to the caller's list show on the next draw.
            avatars = new ArrayList<>(bitmaps.subList(0, 3));
        } else {
            avatars = bitmaps;
        }
        invalidate();
    }


}
