/*
 * Binds rows of a mystery gift record: the receiver's name, the gift name with its count, a
 * separate count label, the receiver's avatar and the gift icon.
 */
package com.obrerel.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LiveMysteryGiftRecordBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

/**
 * des: 直播间神秘礼物记录
 */
public class LiveMysteryGiftRecordAdapter extends BaseCommonAdapter<LiveMysteryGiftRecordBean> {

    public LiveMysteryGiftRecordAdapter() {
        super(R.layout.item_dialog_mystery_gift_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, LiveMysteryGiftRecordBean item) {
        holder.setText(R.id.tv_receive_name, item.getRecvUserName());
        // Gift name and number are joined with "x", so a name "Rose" with number 3 shows "Rosex3".
        holder.setText(R.id.tv_gift_count, item.getGiftName() + "x" + item.getNumber());
        // The count label gets two trailing spaces, for example "x3  ".
        holder.setText(R.id.tv_count, "x" + item.getNumber() + "  ");
        // The avatar is resolved with getFullUrl and the "_120_120." suffix, while the gift icon
        // below uses getApiUrl and "_200_200.", so the two images go through different resolvers.
        String avatarUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSizeSuffix(item.getIconMagicUrl(), "_120_120."));
        ImageLoader.setImage((ImageView) holder.getView(R.id.iv_user_portrait), avatarUrl, R.drawable.icon_live_seat_default_user_head);
        String giftUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.withSizeSuffix(item.getGiftIcon(), "_200_200."));
        ImageLoader.setImage((ImageView) holder.getView(R.id.iv_gift), giftUrl, R.drawable.icon_live_gifts_place);
    }
}
