/*
 * Gives a ConstraintLayout a background built from its XML shape attributes. The constructor reads
 * the styled attributes, passes them with a shared default config into a ShapeDrawableBuilder,
 * recycles the array and applies the background. Callers can fetch the builder later to change the
 * shape at runtime.
 */
package com.obrerel.ui.live.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnelin.drarelia.R;

import shapebuilder.ShapeDefaultConfig;
import shapebuilder.ShapeDrawableBuilder;

/**
 * Constraint Layout drawable Builder
 */
public class ShapeConstraintLayout extends ConstraintLayout {
    /**
     * Static, so every instance shares one default config object.
     */
    private static final ShapeDefaultConfig defaultBuilder = new ShapeDefaultConfig();
    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When attrs is null, as with the one-argument constructor, no XML values are found, so
        // the builder works from the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout);

        shapeDrawableBuilder = new ShapeDrawableBuilder(this, typedArray, defaultBuilder);

        // The array is recycled before applyBackground, so whatever applyBackground uses must
        // already have been taken from the array by the builder's constructor.
        typedArray.recycle();
        shapeDrawableBuilder.applyBackground();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return this.shapeDrawableBuilder;
    }
}
