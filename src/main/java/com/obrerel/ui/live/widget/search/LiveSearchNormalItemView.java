/*
 * Shows one search-result row with a name, a singer and an add icon. The constructor inflates the
 * row and then looks up its child views, so every setter relies on that lookup. The setters return
 * this so calls can be chained. One listener serves both the content area and the add icon, and
 * after either click the row also turns on shuffle in the shared LivePlayerManager singleton.
 */
package com.obrerel.ui.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnelin.drarelia.R;

import app.live.player.LivePlayerManager;

public class LiveSearchNormalItemView extends ConstraintLayout {
    private final View rootView;
    private ConstraintLayout contentView;
    private TextView nameView;
    private TextView singerView;
    private ImageView addImageView;

    public LiveSearchNormalItemView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchNormalItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchNormalItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a root given and attached, inflate returns that root, so rootView is this view
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_search_normal_item, this);
        // This must follow inflation, because findViewById only finds children that already exist.
        initViews();
    }

    private void initViews(){
        nameView = rootView.findViewById(R.id.tv_name);
        singerView = rootView.findViewById(R.id.tv_singer);
        addImageView = rootView.findViewById(R.id.image_add);
        contentView = rootView.findViewById(R.id.content);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getSingerView() {
        return singerView;
    }

    //是否已经添加
    public LiveSearchNormalItemView setAdded(boolean added){
        // true shows the added drawable and false shows the add drawable, so a reused row must be
        // set each time to clear its earlier state.
        if(added){
            addImageView.setImageResource(R.drawable.live_search_added);
        }else{
            addImageView.setImageResource(R.drawable.live_search_add);
        }
        return this;
    }

    public LiveSearchNormalItemView setName(String name){
        nameView.setText(name);
        return this;
    }

    public LiveSearchNormalItemView setSinger(String singer){
        singerView.setText(singer);
        return this;
    }

    /**
     * Each call replaces the earlier click listeners on both views. The listener must be non-null,
     * because both handlers call it without a check.
     */
    public LiveSearchNormalItemView setOnItemActionListener(OnItemActionListener listener){
        contentView.setOnClickListener(v-> onContentClicked(listener, v));
        addImageView.setOnClickListener(v-> onAddClicked(listener, v));
        return this;
    }

    /**
     * The caller's callback runs first, and then shuffle is enabled. onAddClicked does the same,
     * so both tap targets behave alike.
     */
    private static void onContentClicked(OnItemActionListener listener, View v){
        listener.onClick();
        LivePlayerManager.getInstance().setShuffle(true);
    }

    private static void onAddClicked(OnItemActionListener listener, View v){
        listener.onClick();
        LivePlayerManager.getInstance().setShuffle(true);
    }

    public interface OnItemActionListener{
        void onClick();
    }
}
