/*
 * Inflates a fixed empty-state layout into a ConstraintLayout so that it can be built from code or
 * from XML. The shorter constructors chain into the three-argument one, so the layout is inflated
 * once whichever constructor is used.
 */
package com.obrerel.ui.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnelin.drarelia.R;

public class LiveLocalSearchEmptyView extends ConstraintLayout {
    public LiveLocalSearchEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLocalSearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLocalSearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated views directly as children of this view.
        LayoutInflater.from(context).inflate(R.layout.view_live_local_search_empty, this);
    }
}
