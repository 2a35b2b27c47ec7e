/*
 * Shows top-host ranking rows with a rank number, user name, short-form heat value and avatar,
 * using one registered item type.
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveRoomTopHostBean;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.List;

public class LiveRankTopAdapter extends TrackPointMultiAdapter<LiveRoomTopHostBean> {

    public static final int LIVE_GIFT_TITLE_TYPE = 0;

    public LiveRankTopAdapter(List<LiveRoomTopHostBean> view_type) {
        super(view_type);
        addItemType(LIVE_GIFT_TITLE_TYPE, R.layout.item_room_rank_top);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolderEx baseViewHolder, LiveRoomTopHostBean item) {
        TextView tvNum = baseViewHolder.getView(R.id.tv_rank);
        ImageView tvNumImage = baseViewHolder.getView(R.id.image_rank);
        TextView channelName = baseViewHolder.getView(R.id.tv_name);
        TextView tvCoin = baseViewHolder.getView(R.id.tv_heat);
        // The rank comes from the row position, not from the item. Position 0 shows "1", position
        // 1 shows "2", and so on.
        tvNum.setText(String.valueOf(baseViewHolder.adapterPosition() + 1));
        channelName.setText(item.getUserName());
        tvCoin.setText(String.valueOf(FormatUtils.formatShortNumber(item.getRoomHot())));
        // The avatar, with the "_120_120." size suffix, loads into the view with id image_rank.
        // Its address is resolved through getApiUrl.
        ImageLoader.setImage(tvNumImage, ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSize(item.getAvatar(), "_120_120.")), R.drawable.icon_live_default_user_head);
    }

}
