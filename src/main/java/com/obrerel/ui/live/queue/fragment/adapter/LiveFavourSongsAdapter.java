/*
 * Binds each LiveMusicBean's music (read through getMusic) to a LiveSearchNormalItemView row that
 * shows a name, a singer and an added state. Add taps are forwarded to a listener of the type
 * declared in LiveTrendingAdapter. It is set through setAddClickListener and read when a row is
 * tapped.
 */
package com.obrerel.ui.live.queue.fragment.adapter;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.ui.live.model.queue.LiveMusicBean;
import com.obrerel.ui.live.widget.search.LiveSearchNormalItemView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import java.util.List;

public class LiveFavourSongsAdapter extends BaseCommonAdapter<LiveMusicBean> {
    private LiveTrendingAdapter.AddClickListener mAddClickListener;

    public LiveFavourSongsAdapter(@Nullable List<LiveMusicBean> data) {
        super(R.layout.live_favour_songs_item,data);
    }

    public void setAddClickListener(LiveTrendingAdapter.AddClickListener addClickListener) {
        mAddClickListener = addClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, LiveMusicBean item) {
        LiveSearchNormalItemView liveSearchNormalItemView = helper.getViewOrNull(R.id.liveSearchNormalItemView);
        if(liveSearchNormalItemView != null){
            // The name is parsed as HTML, so markup in it is rendered. A null name shows empty
            // text instead of reaching fromHtml.
            liveSearchNormalItemView.getNameView().setText(item.getMusic().getName() == null ? "" : Html.fromHtml(item.getMusic().getName()));
            // The singer text uses the first usable source: the linked artist's name as HTML, then
            // the plain artist string, then the localized unknown label.
            if(item.getMusic().getBeArtist() != null && !TextUtils.isEmpty(item.getMusic().getBeArtist().getName())){
                liveSearchNormalItemView.getSingerView().setText(Html.fromHtml(item.getMusic().getBeArtist().getName()));
            }else {
                if(!TextUtils.isEmpty(item.getMusic().getArtist())) {
                    liveSearchNormalItemView.getSingerView().setText(item.getMusic().getArtist());
                }else {
                    liveSearchNormalItemView.getSingerView().setText(getContext().getString(R.string.unknown));
                }
            }
            liveSearchNormalItemView.setAdded(item.isAdded());
            // The position is found from the item at tap time, so it stays correct after the list
            // shifts. Already-added items and a missing listener make the tap a no-op.
            liveSearchNormalItemView.setOnItemActionListener(() -> {
                if(mAddClickListener != null && !item.isAdded()){
                    mAddClickListener.onAddClick(getItemPosition(item));
                }
            });
        }
    }
}
