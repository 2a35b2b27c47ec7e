/*
 * Compact playlist cell that inflates its layout and keeps only the cover image and name text in
 * public fields. Like the larger playlist item, it has no state or behaviour, and callers bind
 * data straight into the two fields after construction.
 */
package com.live.voice_room.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;
import com.google.android.material.imageview.ShapeableImageView;

public class LiveSearchSmallPlaylistItemView extends ConstraintLayout {
    public final View layoutView;
    public ShapeableImageView headImage;
    public TextView nameView;

    public LiveSearchSmallPlaylistItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchSmallPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchSmallPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_live_search_small_playlist, this);
        initViews();
    }

    /**
     * Runs once from the constructor; an id missing from the layout leaves the matching field
     * null.
     */
    public final void initViews() {
        headImage = layoutView.findViewById(R.id.image_head);
        nameView = layoutView.findViewById(R.id.tv_name);
    }


}
