/*
 * An image view that ignores a repeat setImageResource call with the id it already shows, so the
 * same drawable is not reloaded.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class LiveAppCompatImageView extends androidx.appcompat.widget.AppCompatImageView {

    private int resId;

    public LiveAppCompatImageView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAppCompatImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAppCompatImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        // Zero never counts as a repeat, so the first call and any call passing 0 always reach the
        // base class.
        if (this.resId != 0 && resId == this.resId) {
            return;
        }
        this.resId = resId;
        super.setImageResource(resId);
    }
}
