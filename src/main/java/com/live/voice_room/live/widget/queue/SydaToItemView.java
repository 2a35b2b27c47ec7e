/*
 * Inflates the queue item layout into this view and keeps its name and singer texts, delete icon
 * and two Lottie views in public fields. It holds no state or behaviour of its own. Whoever uses
 * it fills the texts, attaches click handling to the delete icon and drives the animation views
 * directly.
 */
package com.live.voice_room.live.widget.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.drarelia.module.room.R;

public class SydaToItemView extends ConstraintLayout {

    public final View layoutView;
    public TextView nameView;
    public TextView singerView;
    public ImageView deleteView;
    public LottieAnimationView noteView, loadingView;

    public SydaToItemView(@NonNull Context context) {
        this(context, null);
    }

    public SydaToItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SydaToItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_live_queue_item, this);
        initViews();
    }

    /**
     * Called once from the constructor after inflation; each lookup searches the inflated layout,
     * so an id missing from the layout leaves that field null.
     */
    public final void initViews() {
        nameView = layoutView.findViewById(R.id.tv_name);
        singerView = layoutView.findViewById(R.id.tv_singer);
        deleteView = layoutView.findViewById(R.id.image_delete);
        noteView = layoutView.findViewById(R.id.image_note);
        loadingView = layoutView.findViewById(R.id.image_loading);
    }


}
