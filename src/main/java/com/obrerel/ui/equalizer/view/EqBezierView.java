package com.obrerel.ui.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a smooth curve through the equalizer bands: one point per band at the centre of its
 * column, as high as the band's slider progress is of its maximum.
 */
public class EqBezierView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<Float> fractions = new ArrayList<>();

    public EqBezierView(Context context) {
        this(context, null);
    }

    public EqBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0, 164, 170));
    }

    /** Sets every band from its slider progress out of max. */
    public void setProgressList(List<Integer> progressList, int max) {
        fractions.clear();
        for (Integer progress : progressList) {
            fractions.add(max > 0 ? progress / (float) max : 0f);
        }
        invalidate();
    }

    /** Moves one band to progress out of max. */
    public void setBandProgress(short band, int progress, int max) {
        if (band >= 0 && band < fractions.size()) {
            fractions.set(band, max > 0 ? progress / (float) max : 0f);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = fractions.size();
        if (count == 0) {
            return;
        }
        float column = getWidth() / (float) count;
        float height = getHeight();
        path.reset();
        float prevX = column / 2;
        float prevY = height * (1 - fractions.get(0));
        path.moveTo(prevX, prevY);
        for (int i = 1; i < count; i++) {
            float x = column * i + column / 2;
            float y = height * (1 - fractions.get(i));
            float midX = (prevX + x) / 2;
            path.cubicTo(midX, prevY, midX, y, x, y);
            prevX = x;
            prevY = y;
        }
        canvas.drawPath(path, paint);
    }
}
