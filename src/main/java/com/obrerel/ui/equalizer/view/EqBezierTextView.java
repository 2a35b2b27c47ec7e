package com.obrerel.ui.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes each equalizer band's level, given in millibels, as decibels centred over its column.
 */
public class EqBezierTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> levels = new ArrayList<>();

    public EqBezierTextView(Context context) {
        this(context, null);
    }

    public EqBezierTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextList(List<Integer> levelList) {
        levels.clear();
        levels.addAll(levelList);
        invalidate();
    }

    public void setText(short band, int level) {
        if (band >= 0 && band < levels.size()) {
            levels.set(band, level);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = levels.size();
        if (count == 0) {
            return;
        }
        float column = getWidth() / (float) count;
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawText(String.format(Locale.US, "%.1f", levels.get(i) / 100f), column * i + column / 2, y, paint);
        }
    }
}
