/*
 * Shows each LiveMusicBean of a playlist as a row, filling a LiveSearchNormalItemView with the
 * track name, artist and added state. A tap on the row's action reaches the listener from
 * setAddClickListener as the bean's index in the adapter's data, but only while the bean is not
 * yet added.
 */
package com.obrerel.ui.live.queue.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.queue.fragment.adapter.LiveTrendingAdapter;
import com.obrerel.ui.live.widget.search.LiveSearchNormalItemView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import java.util.List;

public class LivePlaylistDetailsAdapter extends BaseCommonAdapter<LiveMusicBean> {

    /**
     * Optional; while it is null, row actions do nothing.
     */
    private LiveTrendingAdapter.AddClickListener mAddClickListener;

    public LivePlaylistDetailsAdapter(@Nullable List<LiveMusicBean> data) {
        super(R.layout.live_playlist_details_item, data);
    }

    public void setAddClickListener(LiveTrendingAdapter.AddClickListener addClickListener) {
        this.mAddClickListener = addClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, LiveMusicBean bean) {
        LiveSearchNormalItemView liveSearchNormalItemView = helper.getViewOrNull(R.id.liveSearchNormalItemView);
        if (liveSearchNormalItemView != null) {
            liveSearchNormalItemView.setName(bean.getMusic().getName());
            liveSearchNormalItemView.setSinger(bean.getMusic().getArtist());
            liveSearchNormalItemView.setAdded(bean.isAdded());
            liveSearchNormalItemView.setOnItemActionListener(() -> {
                // Both checks run when the action fires, not when the row is bound. A bean marked
                // added after binding stops sending clicks, and getItemPosition finds the bean's
                // index at that moment rather than the bind position.
                if (mAddClickListener != null && !bean.isAdded()) {
                    mAddClickListener.onAddClick(getItemPosition(bean));
                }
            });
        }
    }
}
