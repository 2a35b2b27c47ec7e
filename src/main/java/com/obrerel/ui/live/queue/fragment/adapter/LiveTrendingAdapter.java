/*
 * Binds each LiveMusicBean's music file to a LiveSearchNormalItemView row and forwards add taps to
 * an AddClickListener. It also declares AddClickListener, which the download and favourite-song
 * adapters reuse.
 */
package com.obrerel.ui.live.queue.fragment.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.widget.search.LiveSearchNormalItemView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import java.util.List;

public class LiveTrendingAdapter extends BaseCommonAdapter<LiveMusicBean> {
    private AddClickListener mAddClickListener;

    public LiveTrendingAdapter(@Nullable List<LiveMusicBean> data) {
        super(R.layout.live_trending_item,data);
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        mAddClickListener = addClickListener;

    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, LiveMusicBean item) {
        LiveSearchNormalItemView liveSearchNormalItemView = helper.getViewOrNull(R.id.liveSearchNormalItemView);
        if(liveSearchNormalItemView != null){
            // Name and artist go to the view's own setters as they are. There is no HTML parsing
            // and no fallback to the unknown label, unlike the download and favourite adapters.
            liveSearchNormalItemView.setName(item.getMusicFile().getName());
            liveSearchNormalItemView.setSinger(item.getMusicFile().getArtist());
            liveSearchNormalItemView.setAdded(item.isAdded());
            // The position is read from the item when tapped. Added items and a missing listener
            // make the tap a no-op.
            liveSearchNormalItemView.setOnItemActionListener(() -> {
                if(mAddClickListener != null && !item.isAdded()){
                    mAddClickListener.onAddClick(getItemPosition(item));
                }
            });
        }
    }

    /**
     * Receives the adapter position of the row whose add action was tapped.
     */
    public interface AddClickListener{

        void onAddClick(int position);
    }
}
