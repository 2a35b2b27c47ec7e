package com.obrerel.vendor.buzzpicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture on the crop page, with the shape of its crop frame.
 */
public class CropImageView extends AppCompatImageView {

    /** The shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private Style focusStyle = Style.RECTANGLE;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Style getFocusStyle() {
        return focusStyle;
    }

    public void setFocusStyle(Style focusStyle) {
        this.focusStyle = focusStyle;
        invalidate();
    }
}
