/*
 * Linear layout manager whose layout pass drops any exception from the base class, and which turns
 * off predictive item animations.
 */
package com.obrerel.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BPLinearLayoutManager extends LinearLayoutManager {
    public BPLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A thrown layout error is swallowed, so the pass ends with whatever the base class had
        // finished.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
        }
    }


    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
