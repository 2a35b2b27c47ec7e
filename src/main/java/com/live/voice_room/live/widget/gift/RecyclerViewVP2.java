/*
 * Subclasses RecyclerView with just the three standard view constructors, each passing its
 * arguments straight to the matching superclass constructor, so it behaves like a plain
 * RecyclerView under its own class name.
 */
package com.live.voice_room.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewVP2 extends RecyclerView {

    public RecyclerViewVP2(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewVP2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVP2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
