/*
 * Inflates a fixed loading-state layout into a ConstraintLayout. Every constructor chains to the
 * three-argument one, so inflation happens once per instance whether it is created in code or in
 * XML.
 */
package com.obrerel.ui.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnelin.drarelia.R;

public class LiveSearchLoadingView extends ConstraintLayout {
    public LiveSearchLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated views are attached as children of this view, and no references to them are
        // kept.
        LayoutInflater.from(context).inflate(R.layout.view_live_search_loading_empty, this);
    }
}
