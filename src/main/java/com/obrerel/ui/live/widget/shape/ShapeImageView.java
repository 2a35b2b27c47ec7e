/*
 * Gives an image view a background built from its XML shape attributes. The constructor reads the
 * styled attributes, hands them with a shared image default config to a ShapeDrawableBuilder,
 * recycles the array and then applies the background. The builder stays available for changes at
 * runtime.
 */
package com.obrerel.ui.live.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belnelin.drarelia.R;

import shapebuilder.ShapeDrawableBuilder;
import shapebuilder.ShapeImageDefaultConfig;

/**
 * shape image view
 */
public class ShapeImageView extends AppCompatImageView {
    /**
     * This static default config is shared by all instances.
     */
    private static final ShapeImageDefaultConfig defaultBuilder = new ShapeImageDefaultConfig();
    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs may be null when the view is created in code, and then only the defaults apply.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);

        shapeDrawableBuilder = new ShapeDrawableBuilder(this, typedArray, defaultBuilder);

        // Recycling comes after the builder is constructed and before the background is applied,
        // so the builder must not read the array afterward.
        typedArray.recycle();
        shapeDrawableBuilder.applyBackground();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
