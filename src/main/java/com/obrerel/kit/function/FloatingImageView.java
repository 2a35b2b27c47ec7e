/*
 * An ImageView subclass that holds an accelerate-decelerate interpolator and a flag set by its
 * attribute-taking constructors, and can read its own bottom margin from its layout params.
 */
package com.obrerel.kit.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class FloatingImageView extends ImageView {

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * True only when the view is built through one of the two AttributeSet constructors, as layout
     * inflation does. The single-argument constructor leaves it false.
     */
    private boolean initialized;

    public FloatingImageView(Context context) {
        super(context);
    }


    public FloatingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FloatingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        initialized = true;
    }


    /**
     * Gives bottomMargin only for MarginLayoutParams. It gives 0 for other param types, and also
     * before the view has params, because instanceof is false for null.
     */
    private int getMarginBottom() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return 0;
    }
}
