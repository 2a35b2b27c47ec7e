/*
 * Binds each LiveMusicBean's music file to a LiveSearchNormalItemView row that shows a name, a
 * singer and an added state. Add taps go to a listener of the type declared in
 * LiveTrendingAdapter, which is set through setAddClickListener. convert runs once for each row
 * the list binds.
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

public class LiveDownloadAdapter extends BaseCommonAdapter<LiveMusicBean> {
    private LiveTrendingAdapter.AddClickListener mAddClickListener;

    public LiveDownloadAdapter(@Nullable List<LiveMusicBean> data) {
        super(R.layout.live_download_item,data);
    }

    public void setAddClickListener(LiveTrendingAdapter.AddClickListener addClickListener) {
        mAddClickListener = addClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, LiveMusicBean item) {
        LiveSearchNormalItemView liveSearchNormalItemView = helper.getViewOrNull(R.id.liveSearchNormalItemView);
        if(liveSearchNormalItemView != null){
            // The name is parsed as HTML, so any markup in it is rendered. A null name shows empty
            // text instead of reaching fromHtml.
            liveSearchNormalItemView.getNameView().setText(item.getMusicFile().getName()==null ? "" : Html.fromHtml(item.getMusicFile().getName()));
            // The singer text uses the first usable source: the linked artist's name parsed as
            // HTML, then the plain artist string, then the localized unknown label.
            if(item.getMusicFile().getBeArtist() != null && !TextUtils.isEmpty(item.getMusicFile().getBeArtist().getName())){
                liveSearchNormalItemView.getSingerView().setText(Html.fromHtml(item.getMusicFile().getBeArtist().getName()));
            }else {
                if(!TextUtils.isEmpty(item.getMusicFile().getArtist())) {
                    liveSearchNormalItemView.getSingerView().setText(item.getMusicFile().getArtist());
                }else {
                    liveSearchNormalItemView.getSingerView().setText(getContext().getString(R.string.unknown));
                }
            }
            liveSearchNormalItemView.setAdded(item.isAdded());
            // The lambda keeps the item and looks up its position only when tapped, so the
            // position still matches if rows moved since binding. Taps do nothing when the item is
            // already added or no listener is set.
            liveSearchNormalItemView.setOnItemActionListener(() -> {
                if(mAddClickListener != null && !item.isAdded()){
                    mAddClickListener.onAddClick(getItemPosition(item));
                }
            });
        }
    }
}
