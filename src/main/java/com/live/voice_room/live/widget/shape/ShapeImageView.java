/*
 * An AppCompatImageView whose background is built from shape attributes set in XML. Every
 * constructor ends in the three-argument one, which reads the ShapeImageView attribute set and
 * passes it to a ShapeDrawableBuilder with one static helper shared by every instance. It then
 * applies that background at once.
 */
package com.live.voice_room.live.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarelia.module.room.R;

import shapebuilder.DefaultImageShapeHelper;
import shapebuilder.ShapeDrawableBuilder;

public class ShapeImageView extends AppCompatImageView {
    public static final DefaultImageShapeHelper defaultShapeHelper = new DefaultImageShapeHelper();
    public final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        this.shapeDrawableBuilder = new ShapeDrawableBuilder(this, typedArray, defaultShapeHelper);
        // Recycling happens only after the builder is constructed, since the builder reads the
        // array during construction.
        typedArray.recycle();
        this.shapeDrawableBuilder.applyBackground();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return this.shapeDrawableBuilder;
    }
}
