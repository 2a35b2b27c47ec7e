// Stand-in for FlycoRoundView (com.flyco.roundview), which no registry here serves. A working replacement: the view's
// background is a rounded GradientDrawable (with a pressed colour where set) built from the rv_* attributes of
// its layout tag or from the setters.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final Context context;
    private int backgroundColor;
    private int backgroundPressColor = Integer.MAX_VALUE;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor = Integer.MAX_VALUE;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            switch (name) {
                case "rv_backgroundColor":
                    backgroundColor = color(attrs, i, Color.TRANSPARENT);
                    break;
                case "rv_backgroundPressColor":
                    backgroundPressColor = color(attrs, i, Integer.MAX_VALUE);
                    break;
                case "rv_cornerRadius":
                    cornerRadius = dimension(attrs, i);
                    break;
                case "rv_strokeWidth":
                    strokeWidth = dimension(attrs, i);
                    break;
                case "rv_strokeColor":
                    strokeColor = color(attrs, i, Color.TRANSPARENT);
                    break;
                case "rv_strokePressColor":
                    strokePressColor = color(attrs, i, Integer.MAX_VALUE);
                    break;
                case "rv_isRadiusHalfHeight":
                    isRadiusHalfHeight = attrs.getAttributeBooleanValue(i, false);
                    break;
                case "rv_isWidthHeightEqual":
                    isWidthHeightEqual = attrs.getAttributeBooleanValue(i, false);
                    break;
                default:
                    break;
            }
        }
    }

    private int color(AttributeSet attrs, int index, int defaultColor) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            return context.getResources().getColor(res, context.getTheme());
        }
        String value = attrs.getAttributeValue(index);
        try {
            return value == null ? defaultColor : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** A dimension in pixels, from a resource or a value such as "10.0dip", "10dp", "4px" or "12sp". */
    private int dimension(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            return context.getResources().getDimensionPixelSize(res);
        }
        String value = attrs.getAttributeValue(index);
        if (value == null) {
            return 0;
        }
        String[][] units = {{"dip", "dp"}, {"sp"}, {"px"}};
        int[] types = {TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PX};
        for (int t = 0; t < units.length; t++) {
            for (String unit : units[t]) {
                if (value.endsWith(unit)) {
                    float number = Float.parseFloat(value.substring(0, value.length() - unit.length()));
                    return (int) TypedValue.applyDimension(types[t], number, context.getResources().getDisplayMetrics());
                }
            }
        }
        return 0;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setIsRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        setBgSelector();
    }

    public void setIsWidthHeightEqual(boolean isWidthHeightEqual) {
        this.isWidthHeightEqual = isWidthHeightEqual;
        setBgSelector();
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    private GradientDrawable drawable(int color, int stroke) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(cornerRadius);
        gd.setStroke(strokeWidth, stroke);
        return gd;
    }

    /** Sets the view's background from the current colours, radius and stroke. */
    public void setBgSelector() {
        GradientDrawable normal = drawable(backgroundColor, strokeColor);
        if (backgroundPressColor == Integer.MAX_VALUE && strokePressColor == Integer.MAX_VALUE) {
            view.setBackground(normal);
            return;
        }
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, drawable(
                backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor));
        bg.addState(new int[]{}, normal);
        view.setBackground(bg);
    }
}
