/*
 * FrameLayout base that, during construction, reads attributes through a hook and then builds its
 * children through initViews.
 */
package com.galviza.gcd.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseCustomView extends FrameLayout {
    public BaseCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both hooks run inside the FrameLayout constructor, before any subclass field
        // initializers run, so subclass fields are not yet set here.
        onInitAttributes(context, attrs);
        initViews();
    }

    /**
     * Does nothing by default; subclasses override it to read their custom attributes.
     */
    public void onInitAttributes(Context context, AttributeSet attrs) {

    }

    public abstract void initViews();
}
