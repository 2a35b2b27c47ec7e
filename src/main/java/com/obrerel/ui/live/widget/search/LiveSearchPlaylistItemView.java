/*
 * Shows one playlist search result with a cover image, a name, a listen count and a follow count.
 * The constructor inflates the layout and then caches the four child views, so the chained setters
 * depend on that order. The counts arrive as ready-made strings, so any number formatting is left
 * to the caller.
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

public class LiveSearchPlaylistItemView extends ConstraintLayout {
    private final View rootView;
    private TextView nameView;
    private ShapeableImageView coverView;
    private TextView listenNumView;
    private TextView followNumView;

    public LiveSearchPlaylistItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchPlaylistItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because the view is attached, inflate returns this, and the lookups below search this
        // view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_search_playlist_item, this);
        initViews();
    }

    /**
     * Runs after inflation. If an id is missing from the layout, the field stays null and the
     * matching setter fails.
     */
    private void initViews(){
        coverView = rootView.findViewById(R.id.image_head);
        nameView = rootView.findViewById(R.id. tv_name);
        listenNumView = rootView.findViewById(R.id. tv_listen_num);
        followNumView = rootView.findViewById(R.id. tv_follow_num);
    }

    /**
     * The text is shown as given, with no parsing or formatting.
     */
    public LiveSearchPlaylistItemView setFollowNum(String followNum){
        followNumView.setText(followNum);
        return this;
    }

    public LiveSearchPlaylistItemView setCoverUrl(String coverUrl){
        // Loading goes through ImageLoader, with the URL and the default_col_icon resource passed
        // along for the cover.
        ImageLoader.setImage(coverView, coverUrl, R.drawable.default_col_icon);
        return this;
    }

    public LiveSearchPlaylistItemView setListenNum(String listenNum){
        listenNumView.setText(listenNum);
        return this;
    }

    public LiveSearchPlaylistItemView setName(String name){
        nameView.setText(name);
        return this;
    }
}
