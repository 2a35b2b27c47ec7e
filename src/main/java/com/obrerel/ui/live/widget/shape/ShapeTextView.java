/*
 * Gives a text view a shape background and text colour effects, both driven by XML attributes. The
 * constructor creates the drawable and text-colour builders from the same attribute array and then
 * applies the background. When a gradient or stroke is enabled, text is styled by the overridden
 * setText; otherwise a plain colour is applied. The overrides keep both builders in step with
 * later colour and text changes.
 */
package com.obrerel.ui.live.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.belnelin.drarelia.R;

import shapebuilder.ShapeDrawableBuilder;
import shapebuilder.ShapeTextDefaultConfig;
import shapebuilder.TextColorBuilder;

/**
 * shape text view
 */
public class ShapeTextView extends AppCompatTextView {
    private static final ShapeTextDefaultConfig defaultBuilder = new ShapeTextDefaultConfig();
    private final ShapeDrawableBuilder shapeDrawableBuilder;
    private final TextColorBuilder textColorBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the platform's default text appearance, where a 0 would drop
        // it.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);

        shapeDrawableBuilder = new ShapeDrawableBuilder(this, typedArray, defaultBuilder);
        // Both builders read the same array, so they have to be created before it is recycled.
        textColorBuilder = new TextColorBuilder(this, typedArray, defaultBuilder);

        typedArray.recycle();
        shapeDrawableBuilder.applyBackground();
        // The text was set by the super constructor while textColorBuilder was still null, so it
        // went in unstyled. Setting it again runs buildText now that the builder exists.
        if (textColorBuilder.isTextGradientEnabled() || textColorBuilder.isTextStrokeEnabled()) {
            setText(getText());
        } else {
            textColorBuilder.applyTextColor();
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);
        // The super constructor can call this before the fields are assigned. shapeDrawableBuilder
        // is assigned before textColorBuilder, so a non-null textColorBuilder also means
        // shapeDrawableBuilder is usable.
        if (textColorBuilder == null) return;

        // The builder's solid colour is updated and the background re-applied, so the shape's
        // corners and stroke survive a plain background colour change.
        shapeDrawableBuilder.setSolidColor(color);
        shapeDrawableBuilder.applyBackground();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Until the constructor body has run, text passes through unchanged.
        if(textColorBuilder != null
                && (textColorBuilder.isTextGradientEnabled()
                || textColorBuilder.isTextStrokeEnabled())){
            super.setText(textColorBuilder.buildText(text), type);
        }else {
            super.setText(text, type);
        }
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        if (textColorBuilder == null) return;
        // The builder keeps its own copy of the colour, so later text rebuilds use the new value.
        textColorBuilder.setTextColor(color);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }

    public TextColorBuilder getTextColorBuilder() {
        return textColorBuilder;
    }
}
