/*
 * Uses the same row binding as the playlist-details adapter, but on the search layout, and
 * implements LoadMoreModule for the library's load-more support. Name, artist and added state come
 * from each LiveMusicBean. An action on a row not yet added reaches the listener as the bean's
 * current index.
 */
package com.obrerel.ui.live.queue.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.queue.fragment.adapter.LiveTrendingAdapter;
import com.obrerel.ui.live.widget.search.LiveSearchNormalItemView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import java.util.List;

public class LiveSearchAdapter extends BaseCommonAdapter<LiveMusicBean> implements LoadMoreModule {

    /**
     * Null until setAddClickListener is called; while it is null, row actions are ignored.
     */
    private LiveTrendingAdapter.AddClickListener mAddClickListener;

    public LiveSearchAdapter(@Nullable List<LiveMusicBean> data) {
        super(R.layout.live_search_item, data);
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
                // isAdded is read when the action fires, so a bean flagged added after its row was
                // bound sends nothing. getItemPosition looks up the index at that moment, so it
                // reflects the list as it is then.
                if (mAddClickListener != null && !bean.isAdded()) {
                    mAddClickListener.onAddClick(getItemPosition(bean));
                }
            });

        }
    }
}
