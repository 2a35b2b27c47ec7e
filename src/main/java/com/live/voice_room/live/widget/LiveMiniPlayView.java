/*
 * Compact now-playing bar that inflates its layout into itself. It exposes the cover image, song
 * title and singer text views as fields for callers to fill in, and holds no other state or logic.
 */
package com.live.voice_room.live.widget;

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

public class LiveMiniPlayView extends ConstraintLayout {
    public final View rootView;
    public ConstraintLayout miniPlayLayout;
    public ImageView musicImage;
    public TextView musicNameText;
    public TextView singerText;

    public LiveMiniPlayView(@NonNull Context context) {
        this(context, null);
    }

    public LiveMiniPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMiniPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a non-null root, the inflater attaches the layout and returns that root, so
        // rootView is this view itself and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_mini_play, this);
        bindViews();
    }

    public final void bindViews() {
        miniPlayLayout = rootView.findViewById(R.id.live_mini_play_layout);
        musicImage = rootView.findViewById(R.id.image_music);
        musicNameText = rootView.findViewById(R.id.tv_live_music_name);
        singerText = rootView.findViewById(R.id.tv_live_singer);
    }

    /**
     * Returns the inner layout with id live_mini_play_layout, not this view.
     */
    public ConstraintLayout getLiveMiniPlayLayout() {
        return miniPlayLayout;
    }

}
