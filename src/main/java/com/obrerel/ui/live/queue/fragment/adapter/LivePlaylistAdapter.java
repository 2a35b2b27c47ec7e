/*
 * Binds each Col to a LiveSearchPlaylistItemView row showing its name, listen count, follow count
 * and cover image. The rows have no click handling.
 */
package com.obrerel.ui.live.queue.fragment.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.model.Col;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.widget.search.LiveSearchPlaylistItemView;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;

import java.util.List;

public class LivePlaylistAdapter extends BaseCommonAdapter<Col> {
    public LivePlaylistAdapter(@Nullable List<Col> data) {
        super(R.layout.live_playlist_item,data);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, Col item) {
        LiveSearchPlaylistItemView liveSearchPlaylistItemView = helper.getViewOrNull(R.id.liveSearchPlaylistItemView);
        if(liveSearchPlaylistItemView != null){
            liveSearchPlaylistItemView.setName(item.getName());
            // The stream count is shortened through FormatUtils.formatShortNumber, while the
            // collect count below is written out as a whole decimal number.
            liveSearchPlaylistItemView.setListenNum(FormatUtils.formatShortNumber(item.getStreamCount()));
            // %d formats with the default locale, which is why the DefaultLocale lint warning is
            // suppressed on convert.
            liveSearchPlaylistItemView.setFollowNum(String.format("%d", item.getCollectCount()));
            // The icon id is requested with the "_120_120." size segment, and ItemCache turns it
            // into the full cover URL.
            liveSearchPlaylistItemView.setCoverUrl(ItemCache.getInstance().getApiUrl(item.getSmIconIdOrLowIconId("_120_120.")));
        }
    }
}
