/*
 * Search box that switches between a tappable hint text and an editable search field. The
 * constructor inflates the layout, and initViews binds both views and routes hint taps to
 * handleHintClick. handleHintClick passes them on to the listener stored by
 * setOnSearchViewClickListener. setHintViewVisibleStatus makes one of the two views visible and
 * sets the other to GONE.
 */
package com.live.voice_room.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;

public class LiveSearchView extends ConstraintLayout {
    public final View layoutView;
    public EditText searchEdit;
    public TextView hintView;
    public OnHintClickListener hintClickListener;

    public LiveSearchView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        layoutView = LayoutInflater.from(context).inflate(R.layout.view_live_search, this);
        initViews();
    }

    public final void initViews() {
        searchEdit = layoutView.findViewById(R.id.et_search);
        hintView = layoutView.findViewById(R.id.tv_hint);
        hintView.setOnClickListener(view -> handleHintClick(view));
    }

    private void handleHintClick(View view) {
        // Because of this check the listener is optional, so tapping the hint before one is set
        // does nothing.
        if(hintClickListener != null) {
            hintClickListener.onHintClick();
        }
    }

    public EditText getEtSearch() {
        return searchEdit;
    }

    /**
     * true shows the hint and sets the edit field to GONE, which frees its space; false does the
     * reverse.
     */
    public void setHintViewVisibleStatus(boolean needShow) {
        if(needShow) {
            hintView.setVisibility(VISIBLE);
            searchEdit.setVisibility(GONE);
        } else {
            hintView.setVisibility(GONE);
            searchEdit.setVisibility(VISIBLE);
        }
    }

    public interface OnHintClickListener {

        void onHintClick();
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops
     * hint taps from going anywhere.
     */
    public void setOnSearchViewClickListener(OnHintClickListener listener) {
        hintClickListener = listener;
    }
}
