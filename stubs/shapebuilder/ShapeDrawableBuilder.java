// Stand-in for ShapeView's ShapeDrawableBuilder (JitPack only, not served here). A working replacement: builds
// the view's background as a GradientDrawable from the solid colour, stroke, corner radius and gradient set
// through the setters (a StateListDrawable when a selected colour is set). The app's shape styleables declare
// no attributes, so nothing is read from the TypedArray; a view whose builder holds nothing keeps the
// background of its layout.
package shapebuilder;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View view;
    private boolean changed;
    private int solidColor;
    private Integer solidSelectedColor;
    private int strokeColor;
    private Integer strokeSelectedColor;
    private int strokeWidth;
    private float radius;
    private int[] gradientColors;
    private int gradientAngle;

    public ShapeDrawableBuilder(View view, TypedArray typedArray, ShapeDefaultConfig config) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        gradientColors = null;
        changed = true;
        return this;
    }

    public ShapeDrawableBuilder setSolidSelectedColor(int color) {
        solidSelectedColor = color;
        changed = true;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        changed = true;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSelectedColor(int color) {
        strokeSelectedColor = color;
        changed = true;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        changed = true;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        changed = true;
        return this;
    }

    public ShapeDrawableBuilder setGradientColors(int... colors) {
        gradientColors = colors;
        changed = true;
        return this;
    }

    /** The angle in degrees, a multiple of 45: 0 draws left to right, 90 bottom to top. */
    public ShapeDrawableBuilder setGradientAngle(int angle) {
        gradientAngle = angle;
        changed = true;
        return this;
    }

    /** Builds the background drawable and sets it on the view. */
    public Drawable build() {
        Drawable drawable = buildDrawable();
        view.setBackground(drawable);
        return drawable;
    }

    public void intoBackground() {
        build();
    }

    public void apply() {
        build();
    }

    /** Sets the built background, unless nothing was set (the view then keeps its layout's background). */
    public void applyBackground() {
        if (changed) {
            build();
        }
    }

    private Drawable buildDrawable() {
        GradientDrawable normal = shape(solidColor, strokeColor);
        if (solidSelectedColor == null && strokeSelectedColor == null) {
            return normal;
        }
        GradientDrawable selected = shape(solidSelectedColor != null ? solidSelectedColor : solidColor,
                strokeSelectedColor != null ? strokeSelectedColor : strokeColor);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{}, normal);
        return states;
    }

    private GradientDrawable shape(int solid, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        if (gradientColors != null && gradientColors.length >= 2) {
            drawable.setColors(gradientColors);
            drawable.setOrientation(orientation(gradientAngle));
        } else {
            drawable.setColor(solid);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, stroke);
        }
        return drawable;
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45: return GradientDrawable.Orientation.BL_TR;
            case 90: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135: return GradientDrawable.Orientation.BR_TL;
            case 180: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225: return GradientDrawable.Orientation.TR_BL;
            case 270: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
