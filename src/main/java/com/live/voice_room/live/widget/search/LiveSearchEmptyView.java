/*
 * Placeholder that only inflates the empty-search layout into itself. It keeps no references to
 * its children and has no state or methods beyond the constructors, so any change to what it shows
 * belongs in that layout.
 */
package com.live.voice_room.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;

public class LiveSearchEmptyView extends ConstraintLayout {

    public LiveSearchEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_search_empty, this);
    }
}
