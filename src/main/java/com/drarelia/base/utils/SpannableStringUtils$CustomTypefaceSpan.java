/*
 * A text span that replaces the paint's typeface with its own. It fakes any bold or italic style
 * the old typeface had but the new one lacks. The draw hook and the measure hook apply the same
 * change, so measured and drawn text match.
 */
package com.drarelia.base.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint({"ParcelCreator"})
class SpannableStringUtils$CustomTypefaceSpan extends TypefaceSpan {
    public Typeface typeface;

    public final void applyTypefaceStyle(Paint paint, Typeface typeface) {
        Typeface currentTypeface = paint.getTypeface();
        int style;
        if (currentTypeface == null) {
            style = 0;
        } else {
            style = currentTypeface.getStyle();
        }

        // Styles the paint had that the new typeface lacks are faked
        style = ~typeface.getStyle() & style;
        // Bit 1 is bold and bit 2 is italic. For example, an old style of 3 (bold italic) with a
        // new bold typeface gives ~1 & 3 = 2, so only italic is faked, by the skew below.
        if ((style & 1) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((style & 2) != 0) {
            paint.setTextSkewX(-0.25F);
        }

        paint.getShader();
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        this.applyTypefaceStyle(paint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        this.applyTypefaceStyle(paint, this.typeface);
    }

    protected SpannableStringUtils$CustomTypefaceSpan() {
        // The family name is null because the typeface field, not a family name, supplies the
        // face.
        super((String)null);
    }
}
