/*
 * Draws the view's bitmap as a centre-cropped fill. onDraw scales the bitmap evenly so it covers
 * the canvas, centres it with a shader matrix, and paints it into a rectangle inset 2 px from
 * every edge. Only a BitmapDrawable is drawn. With any other drawable, or none, nothing is
 * painted, because super.onDraw is never called.
 */
package com.obrerel.kit.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class RotationImageView extends ImageView {
    public RotationImageView(Context context) {
        super(context);
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            Bitmap bitmap = ((BitmapDrawable) this.getDrawable()).getBitmap();
            // CLAMP repeats edge pixels wherever the shaded rect reaches past the scaled bitmap.
            // With the cover scale, the bitmap already spans the canvas.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            float scale;
            // The larger of the two axis scales is used so the image covers the canvas. For a 200x100 bitmap
            // on a 100x100 canvas, scale is 1 and dx = (100 - 200) * 0.5 = -50, which crops 50 px
            // from each side.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                scale = Math.max((float) canvas.getHeight() / (float) bitmap.getHeight(),
                        (float) canvas.getWidth() / (float) bitmap.getWidth());
                matrix.setScale(scale, scale);
                float dx = (canvas.getWidth() - bitmap.getWidth() * scale) * 0.5f;
                matrix.postTranslate(dx, (canvas.getHeight() - bitmap.getHeight() * scale) * 0.5f);
            } else {
                scale = Math.max((float) canvas.getWidth() / (float) bitmap.getWidth(),
                        (float) canvas.getHeight() / (float) bitmap.getHeight());
                matrix.setScale(scale, scale);
                float dy = (canvas.getHeight() - bitmap.getHeight() * scale) * 0.5f;
                matrix.postTranslate((canvas.getWidth() - bitmap.getWidth() * scale) * 0.5f, dy);
            }
            bitmapShader.setLocalMatrix(matrix);
            paint.setShader(bitmapShader);
            // Shifting by 2 and shrinking the rect by 4 leaves a 2 px transparent margin on each
            // side. For example, a 100x100 canvas gets an image area from (2,2) to (98,98). The
            // shader follows the canvas transform, so the cropped image shifts with the rect.
            canvas.translate(2, 2);
            canvas.drawRect(0, 0, canvas.getWidth() - 4, canvas.getHeight() - 4, paint);
        }
    }
}
