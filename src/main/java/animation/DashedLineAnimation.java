/*
 * Animation that fades the paint of one straight line whose ends are stored relative to their
 * midpoint. The constructor saves the midpoint in center and keeps both ends as offsets from it,
 * so draw paints in local coordinates, and the line appears in its original place only on a canvas
 * translated by center. applyTransformation moves alpha from fromAlpha toward toAlpha as time
 * advances, and startAnimation replaces both bounds before calling start().
 */
package animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class DashedLineAnimation extends Animation {

    public int index;
    public float randomOffset;

    public PointF center;

    protected final Paint paint = new Paint();
    protected PointF startPoint;
    protected PointF endPoint;
    protected float fromAlpha = 1.0f;
    protected float toAlpha = 0.4f;

    public DashedLineAnimation(int index,
                               PointF startPoint,
                               PointF endPoint,
                               int color,
                               int strokeWidth) {
        this.index = index;

        this.center = new PointF((startPoint.x + endPoint.x) / 2f, (startPoint.y + endPoint.y) / 2f);
        // Example: ends (0,0) and (10,20) give center (5,10), startPoint (-5,-10) and endPoint
        // (5,10).
        this.startPoint = new PointF(startPoint.x - center.x, startPoint.y - center.y);
        this.endPoint = new PointF(endPoint.x - center.x, endPoint.y - center.y);

        applyColor(color);
        applyStrokeWidth(strokeWidth);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(startPoint.x, startPoint.y,
                endPoint.x, endPoint.y,
                paint);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        applyAlpha(fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
    }

    public void randomizeOffset(int delta) {
        Random random = new Random();
        // nextInt(delta) yields 0..delta-1, so the offset is 1..delta; with delta 10, a draw of 0
        // gives 10 and a draw of 9 gives 1. delta must be positive, or nextInt throws
        // IllegalArgumentException.
        randomOffset = -random.nextInt(delta) + delta;
    }

    public void applyAlpha(float alpha) {
        // Maps 0..1 onto 0..255 with truncation, so the default end value 0.4 becomes 102.
        paint.setAlpha((int) (255 * alpha));
    }

    public void applyColor(int color) {
        paint.setColor(color);
    }

    public void applyStrokeWidth(int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    public void startAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        start();
    }
}
