/*
 * A ConstraintLayout whose background is built from shape attributes set in XML. Both shorter
 * constructors pass a zero style attribute on to the full one. That one reads the
 * ShapeConstraintLayout attribute set and hands it to a ShapeDrawableBuilder together with a
 * helper shared by all instances. It then applies the resulting background, which callers can
 * change later through getShapeDrawableBuilder.
 */
package com.live.voice_room.live.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;

import shapebuilder.DefaultConstraintShapeHelper;
import shapebuilder.ShapeDrawableBuilder;

public class ShapeConstraintLayout extends ConstraintLayout {

    public static final DefaultConstraintShapeHelper defaultShapeHelper = new DefaultConstraintShapeHelper();
    
    public final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout);
        this.shapeDrawableBuilder = new ShapeDrawableBuilder(this, typedArray, defaultShapeHelper);
        // The array is recycled as soon as the builder has been created, so it must not be read
        // after this point.
        typedArray.recycle();
        this.shapeDrawableBuilder.applyBackground();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return this.shapeDrawableBuilder;
    }
}
