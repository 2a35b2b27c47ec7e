/*
 * Renders waveform bytes as mirrored vertical bars that grow up and down from the middle of the
 * view, each filled with linear gradients that fade to transparent at the tips. setWaveform stores
 * the newest array and asks for a redraw through postInvalidate, which Android allows from threads
 * other than the UI thread. onDraw turns each sample into a bar, scaled against the width and
 * height that onSizeChanged caches. Until the first data arrives, the view holds 1024 samples at
 * the silent level.
 */
package com.obrerel.ui.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import com.belnelin.drarelia.R;

/**
 * Draws gradient bars from waveform byte data.
 */
public class VisualizerView extends View {
    private byte[] waveform;
    private int waveformLength;
    private Paint paint = new Paint();
    private int width;
    LinearGradient gradient;
    private int colorStart;
    private int colorEnd;
    private int colorTransparent;
    private int viewHeight;
    /**
     * Set for the duration of onDraw; while it is set, setWaveform keeps the new array but does
     * not ask for another redraw.
     */
    private boolean isDrawing = false;
    private Shader.TileMode tileMode = Shader.TileMode.MIRROR;
    int channelStep=2;
    private Rect bounds = new Rect();

    public VisualizerView(Context context) {
        super(context);
        waveform = new byte[1024];
        for (int i = 0; i < 1024; i++) {
            // 0 - 0x80 is -128, which reads as 128 unsigned, the silent level.
            waveform[i] = 0 - 0x80;
        }
        waveformLength = waveform.length;

        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);

        colorStart = context.getResources().getColor(R.color.color_8ce2fe);
        colorEnd = context.getResources().getColor(R.color.color_c2f0ff);
        colorTransparent = context.getResources().getColor(R.color.transparent);
    }

    /**
     * Pass waveform data to the view and redraw unless a draw is in progress.
     *
     * @param waveform
     */
    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
        this.waveformLength = waveform.length;
        if (isDrawing) {
            return;
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (waveform == null) {
            return;
        }
        isDrawing = true;

        // Draws waveformLength/2 bars and reads only the first half of the array, so 1024 samples
        // give 512 bars, each 10 px wide.
        for (int i = 0; i < waveformLength/channelStep; i++) {
            // 下半边
            viewHeight = bounds.height();
            // The math is integer and runs left to right: width 1000, i 100 and length 1024 give
            // 1000*100/1024 = 97, then *2 = 194.
            int x = width * i / waveformLength*channelStep;
            // The sample is read unsigned (0 to 255, silence 128) less 96, so it does not wrap:
            // silence gives 32, 255 gives 159 and 0 gives -96, drawn mirrored about the middle.
            // The arithmetic is integer until the float store.
            float start = viewHeight - ((waveform[i] & 0xFF) - 96) * viewHeight / 160/2;// 起点
            float endCenter = viewHeight / 2;// 中点
            // At height 400 with a silent sample, start is 360, so this bar runs down from the
            // middle at 200 to end at 240.
            float end = endCenter + (viewHeight - start);// 终点
            float transparent =endCenter + Math.abs( (end - endCenter) / 15);// 渐变透明点
            float startCenter = endCenter;// 反转中点
            // With those numbers the transparent point is 200 + 40/15, about 202.7; the long part
            // fades from colorStart to clear toward the tip, and the short strip next to the
            // middle blends colorEnd into colorStart.
            gradient = new LinearGradient(x, transparent, x, end, colorStart, colorTransparent, tileMode);
            paint.setShader(gradient);
            canvas.drawRect(x, startCenter, x + 10, end, paint);

            gradient = new LinearGradient(x, startCenter, x, transparent, colorEnd, colorStart, tileMode);
            paint.setShader(gradient);
            canvas.drawRect(x, startCenter, x + 10, transparent, paint);



            // 上半边
            viewHeight = bounds.height() / 2;
            // The upper half scales against half the height with no extra /2: at height 400,
            // viewHeight is 200, and a silent sample gives y = 200 - 32*200/160 = 160, a 40 px bar
            // matching the lower one.
            float y = viewHeight - ((waveform[i] & 0xFF) - 96) * viewHeight / 160;
            float ce = Math.abs(viewHeight - y) / 15;
            gradient = new LinearGradient(x, y, x, viewHeight - ce, colorTransparent, colorStart, tileMode);
            paint.setShader(gradient);
            canvas.drawRect(x, y, x + 10, viewHeight, paint);

            gradient = new LinearGradient(x, viewHeight - ce, x, viewHeight, colorStart, colorEnd, tileMode);
            paint.setShader(gradient);
            canvas.drawRect(x, viewHeight - ce, x + 10, viewHeight, paint);

        }
        isDrawing = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is cached here; before the first size change, bounds is empty, so every bar has
        // zero height.
        bounds.set(0, 0, getWidth(), getHeight());
        width = getWidth();
        viewHeight = bounds.height();
    }
}
