/*
 * RecyclerView that returns zero strength for its top and left fading edges, so when fading edges
 * are on, only the bottom and right can fade.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEdge extends RecyclerView {

    public RecyclerViewEdge(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewEdge(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEdge(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0f;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return 0f;
    }
}
