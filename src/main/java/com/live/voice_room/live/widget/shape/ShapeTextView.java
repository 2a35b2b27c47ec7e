/*
 * A text view that takes both its background shape and its text colouring from XML attributes. The
 * constructor builds a ShapeDrawableBuilder and a TextColorBuilder from one attribute array and
 * applies the background. The setText override routes text through the colour builder whenever a
 * gradient or stroke is enabled, and the colour setters keep the builders in step with values set
 * in code.
 */
package com.live.voice_room.live.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarelia.module.room.R;

import shapebuilder.DefaultTextShapeHelper;
import shapebuilder.ShapeDrawableBuilder;
import shapebuilder.TextColorBuilder;

public class ShapeTextView extends AppCompatTextView {
    public static final DefaultTextShapeHelper defaultTextHelper = new DefaultTextShapeHelper();
    public final ShapeDrawableBuilder shapeDrawableBuilder;
    public final TextColorBuilder textColorBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        // Unlike the layout and image view, this passes the theme's textViewStyle rather than 0,
        // so default text view styling from the theme still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        this.shapeDrawableBuilder = new ShapeDrawableBuilder(this, typedArray, defaultTextHelper);
        this.textColorBuilder = new TextColorBuilder(this, typedArray, defaultTextHelper);
        typedArray.recycle();
        this.shapeDrawableBuilder.applyBackground();
        // With no gradient or stroke, a plain colour is enough. Otherwise, text that was set from
        // XML went in while the builder was still null, so setting it again here runs it through
        // buildText.
        if (!this.textColorBuilder.isGradientEnabled() && !this.textColorBuilder.isStrokeEnabled()) {
            this.textColorBuilder.applyTextColor();
        } else {
            this.setText(this.getText());
        }

    }

    public TextColorBuilder getTextColorBuilder() {
        return this.textColorBuilder;
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return this.shapeDrawableBuilder;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Builders are still null while the super constructor runs
        if (this.textColorBuilder != null && (this.textColorBuilder.isGradientEnabled() || this.textColorBuilder.isStrokeEnabled())) {
            super.setText(this.textColorBuilder.buildText(text), type);
        } else {
            super.setText(text, type);
        }

    }

    @Override
    public void setTextColor(int color) {
        // The base view is updated first. The builder then records the same colour, so text it
        // builds later uses it.
        super.setTextColor(color);
        if (this.textColorBuilder != null) {
            this.textColorBuilder.setTextColor(color);
        }

    }

    @Override
    public void setBackgroundColor(int color) {
        // Besides the plain background colour, the shape builder's solid colour is changed and its
        // background reapplied. The drawable from the shape builder is therefore the one left in
        // place.
        super.setBackgroundColor(color);
        if (this.textColorBuilder != null) {
            this.shapeDrawableBuilder.setSolidColor(color);
            this.shapeDrawableBuilder.applyBackground();
        }
    }
}
