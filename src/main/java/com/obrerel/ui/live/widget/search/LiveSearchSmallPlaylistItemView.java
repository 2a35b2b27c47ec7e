/*
 * Shows a compact playlist search result with only a cover image and a name. The constructor
 * inflates the layout and then caches both child views. The two chained setters can be called in
 * any order once the view has been constructed.
 */
package com.obrerel.ui.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

// 小尺寸歌单搜索结果
public class LiveSearchSmallPlaylistItemView extends ConstraintLayout {
    private final View rootView;
    private ShapeableImageView coverView;
    private TextView nameView;

    public LiveSearchSmallPlaylistItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchSmallPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchSmallPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The returned root is this view, since the layout is attached to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_search_small_playlist, this);
        initViews();
    }

    private void initViews(){
        // These lookups depend on the inflation above having run already.
        coverView = rootView.findViewById(R.id.image_head);
        nameView = rootView.findViewById(R.id. tv_name);
    }


    public LiveSearchSmallPlaylistItemView setCoverUrl(String coverUrl){
        // Uses the same ImageLoader call and default_col_icon resource as the full-size playlist
        // row, so the two rows show the same cover fallback.
        ImageLoader.setImage(coverView, coverUrl, R.drawable.default_col_icon);
        return this;
    }

    public LiveSearchSmallPlaylistItemView setName(String name){
        nameView.setText(name);
        return this;
    }
}
