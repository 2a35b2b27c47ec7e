/*
 * Placeholder that only inflates the search loading layout into itself, with no fields, state or
 * methods beyond the three constructors. The two shorter constructors chain to the three-argument
 * one with a null attribute set and style 0.
 */
package com.live.voice_room.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;

public class LiveSearchLoadingView extends ConstraintLayout {

    public LiveSearchLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_search_loading_empty, this);
    }
}
