/*
 * Draws one cell of a PinEntryView, reading all styling and state from that view on every draw.
 * Style 1 draws a filled box, rounded when cornerRadius is positive, with the text on top. Its
 * border uses the error colour, the focused colour when the cell has text or is selected, or the
 * normal colour otherwise. Style 2 draws no text: a filled dot inside a ring when the cell has
 * text, otherwise only the ring. The ring is colorPrimary when selected and colorGray when not.
 * Any other style draws nothing.
 */
package com.galviza.gcd.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.galviza.gcd.sdk.ui.view.PinEntryView;

public final class PinDotView extends AppCompatTextView {

    public final PinEntryView pinView;
    /**
     * Stroke paint created with flag 1, Paint.ANTI_ALIAS_FLAG; its colour is set again on every
     * style-1 draw.
     */
    public final Paint borderPaint;

    public PinDotView(PinEntryView pinEntryView, Context context) {
        super(context, null, 0);
        pinView = pinEntryView;
        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(pinEntryView.dotColor);
        borderPaint = new Paint(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(pinEntryView.borderWidth);
        borderPaint.setColor(pinEntryView.borderColor);
        // In the layout editor a placeholder character is set as text, so the cell is visible in
        // previews.
        if (isInEditMode()) {
            setText("●");
        }
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (pinView.style == 1) {
            // An error takes priority over text and selection when the border colour is chosen.
            if (pinView.hasError) {
                borderPaint.setColor(getResources().getColor(R.color.gcd_color_fail));
            } else {
                boolean hasContent;
                if (!TextUtils.isEmpty(getText()) || isSelected()) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }
                int borderColor = pinView.borderColor;
                if (hasContent) {
                    borderColor = pinView.focusedBorderColor;
                }
                borderPaint.setColor(borderColor);
            }
            // The rect is inset by half the stroke width because strokes are centred on the path,
            // which keeps the whole border inside the view. For example, borderWidth 4 on a 100x60
            // cell gives the rect 2,2 to 98,58.
            if (pinView.cornerRadius > 0) {
                float borderWidth = (float) pinView.borderWidth;
                RectF drawRect = new RectF(borderWidth / 2.0f, borderWidth / 2.0f, ((float) getWidth()) - (((float) pinView.borderWidth) / 2.0f), ((float) getHeight()) - (((float) pinView.borderWidth) / 2.0f));
                Paint fill = new Paint();
                fill.setColor(pinView.backgroundColor);
                fill.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(drawRect, (float) pinView.cornerRadius, (float) pinView.cornerRadius, fill);
                canvas.drawRoundRect(drawRect, (float) pinView.cornerRadius, (float) pinView.cornerRadius, borderPaint);
            } else {
                Paint fill = new Paint();
                fill.setColor(pinView.backgroundColor);
                fill.setStyle(Paint.Style.FILL);
                canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), fill);
                canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), borderPaint);
            }
            // Text is drawn after the box so the character sits above the fill and the border.
            super.onDraw(canvas);
        }
        if (pinView.style == 2) {
            float cx = ((float) getWidth()) / 2.0f;
            float cy = ((float) getHeight()) / 2.0f;
            // The ring radius is a third of the height and the dot radius a quarter, both taken
            // from height only. A 90-pixel-tall cell gets radii 30 and 22.5 whatever its width.
            float radiusOuter = ((float) getHeight()) / 3.0f;
            float radiusInner = ((float) getHeight()) / 4.0f;
            Paint outerPaint = new Paint();
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setStrokeWidth(2.0f);
            Paint innerPaint = new Paint();
            innerPaint.setStyle(Paint.Style.FILL);
            int colorGray = Color.parseColor("#858A8F");
            int colorPrimary = Color.parseColor("#202046");
            // A cell with text returns early, so the selection colour below never applies to it.
            if (!TextUtils.isEmpty(getText())) {
                outerPaint.setColor(colorPrimary);
                innerPaint.setColor(colorPrimary);
                canvas.drawCircle(cx, cy, radiusOuter, outerPaint);
                canvas.drawCircle(cx, cy, radiusInner, innerPaint);
                return;
            }
            if (isSelected()) {
                outerPaint.setColor(colorPrimary);
            } else {
                outerPaint.setColor(colorGray);
            }
            canvas.drawCircle(cx, cy, radiusOuter, outerPaint);
        }
    }
}
