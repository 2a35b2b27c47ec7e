/*
 * Inflates a search result row and exposes its name and singer texts, add icon and content
 * container as public fields. The constructor inflates the layout and then calls initViews, so all
 * four fields are set before any caller sees the view. getNameView and getSingerView return the
 * same objects as the public fields.
 */
package com.live.voice_room.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;

public class LiveSearchNormalItemView extends ConstraintLayout {

    public final View layoutView;
    public TextView nameView;
    public TextView singerView;
    public ImageView addImage;
    public ConstraintLayout contentLayout;

    public LiveSearchNormalItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchNormalItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchNormalItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so inflate returns this container and the lookups
        // below search the row's own children.
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_live_search_normal_item, this);
        initViews();
    }

    public final void initViews() {
        nameView = layoutView.findViewById(R.id.tv_name);
        singerView = layoutView.findViewById(R.id.tv_singer);
        addImage = layoutView.findViewById(R.id.image_add);
        contentLayout = layoutView.findViewById(R.id.content);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getSingerView() {
        return singerView;
    }
}
