/*
 * Provides a search bar that switches between a tappable hint label and an editable text field.
 * The constructor inflates the layout, caches both views and routes hint taps to an optional
 * external listener. The caller decides which of the two views is shown through
 * setHintViewVisibleStatus and reads typed text through getEtSearch.
 */
package com.obrerel.ui.live.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnelin.drarelia.R;

import java.util.Objects;

public class LiveSearchView extends ConstraintLayout {
    private final View rootView;
    private EditText etSearch;
    private TextView hintView;
    private OnSearchViewClickListener clickListener;

    public LiveSearchView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_search, this);
        initViews();
    }

    private void initViews(){
        etSearch = rootView.findViewById(R.id.et_search);
        hintView = rootView.findViewById(R.id.tv_hint);
        // The click handler is installed once here and reads clickListener when it fires, so a
        // listener set later still takes effect.
        hintView.setOnClickListener(v-> onHintClicked(v));
    }

    private void onHintClicked(View v){
        // No listener is required, and a tap with none set does nothing.
        if(Objects.nonNull(clickListener)){
            clickListener.onClick();
        }
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    /**
     * Exactly one of the two views is visible at a time. GONE also removes the hidden view from
     * layout, so the visible one takes its space.
     */
    public void setHintViewVisibleStatus(boolean visible){
        if(visible){
            hintView.setVisibility(VISIBLE);
            etSearch.setVisibility(GONE);
        }else{
            hintView.setVisibility(GONE);
            etSearch.setVisibility(VISIBLE);
        }
    }

    /**
     * A later call replaces the earlier listener, and passing null turns hint taps into no-ops.
     */
    public void setOnSearchViewClickListener(OnSearchViewClickListener clickListener){
        this.clickListener = clickListener;
    }


    public interface OnSearchViewClickListener{
        void onClick();
    }
}
