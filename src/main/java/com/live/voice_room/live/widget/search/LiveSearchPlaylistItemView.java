/*
 * Inflates a playlist search result and keeps its cover image, name, listen count and follow count
 * views in public fields for a caller to fill. It has no logic of its own; initViews assigns the
 * fields right after inflation, and nothing here reassigns them.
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

public class LiveSearchPlaylistItemView extends ConstraintLayout {
    public final View layoutView;
    public ShapeableImageView headImage;
    public TextView nameView, listenNumView, followNumView;

    public LiveSearchPlaylistItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_live_search_playlist_item, this);
        initViews();
    }

    /**
     * Lookups go through layoutView, which after attaching inflation is this view, so an id
     * missing from the layout leaves the matching field null.
     */
    public final void initViews() {
        headImage = layoutView.findViewById(R.id.image_head);
        nameView = layoutView.findViewById(R.id.tv_name);
        listenNumView = layoutView.findViewById(R.id.tv_listen_num);
        followNumView = layoutView.findViewById(R.id.tv_follow_num);
    }


}
