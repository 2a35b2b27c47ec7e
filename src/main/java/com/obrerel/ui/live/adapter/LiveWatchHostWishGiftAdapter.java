/*
 * Binds each host wish-gift item to a row that shows the gift icon, name, B-coin price and a
 * received/wished counter, with the "/wish" part in a separate colour. The send button inside each
 * row is registered for child clicks, so a click listener on the adapter's owner gets those taps.
 */
package com.obrerel.ui.live.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

public class LiveWatchHostWishGiftAdapter extends BaseCommonAdapter<LiveHostWishGiftBean> {
    public LiveWatchHostWishGiftAdapter() {
        super(R.layout.item_live_watch_host_gift_wish);
        // Registering tv_send makes taps on the send button reach the adapter's child-click
        // listener instead of only the row's item click.
        addChildClickViewIds(R.id.tv_send);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holderEx, LiveHostWishGiftBean itemBean) {
        // Every row is bound as having a wish: the wish group is shown while the empty-state group
        // and close button are hidden.
        holderEx.setGone(R.id.group_has_wish,false);
        holderEx.setGone(R.id.group_empty,true);
        holderEx.setGone(R.id.iv_close,true);

        ImageLoader.setImage((ImageView) holderEx.getView(R.id.iv_gift), ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSizeSuffix(itemBean.getIcon(),"_200_200.")), R.drawable.icon_live_gifts_place);
        holderEx.setText(R.id.tv_gift_name,itemBean.getName());
        holderEx.setText(R.id.tv_bcoin,String.valueOf(itemBean.getBcoin()));
        // The received count is capped at the wish count with a "+" added, so receiving 12 of 10
        // shows "10+/10", while 7 of 10 shows "7/10".
        String receiveCount = itemBean.getReceiveCount() > itemBean.getWishCount() ? String.valueOf(itemBean.getWishCount()+"+") : String.valueOf(itemBean.getReceiveCount());
        String wishCount = String.valueOf("/"+itemBean.getWishCount());
        String text = receiveCount+wishCount;
        SpannableString spannableString=new SpannableString(text);
        int color= ContextCompat.getColor(MusicApplication.getInstance(),R.color.color_99FFFFFF);
        // The received part holds no "/", so the first match of the "/wish" text is the suffix,
        // and only that span gets the color_99FFFFFF colour.
        int start=text.indexOf(wishCount);
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan,start,start+wishCount.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holderEx.setText(R.id.tv_count,spannableString);
    }
}
