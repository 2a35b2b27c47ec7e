/*
 * Binds the gift grid of the live send-gift panel. Shared state set through the setters (current
 * selection, cache flag, fan level and tab type) decides each cell's highlight, price or stock
 * labels and lock badge, so the adapter must be refreshed after those setters change. The first
 * cell of tab type 0 loads its icon through a target that posts an event on the bus once the load
 * ends.
 */
package com.obrerel.ui.live.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LevelData;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

public class LiveSendGiftAdapter extends BaseCommonAdapter<GiftBean> {
    /**
     * When true, cells outside the priced branch start with the stock count hidden.
     */
    public boolean isCacheData;
    /**
     * Compared by gift id on every bind, so replacing it needs a refresh for the highlight to
     * move.
     */
    public GiftBean mCurSelectGiftBean;
    /**
     * Fan level of the viewer; null makes every tab 1 gift show as locked.
     */
    private LevelData mFansUserLevelInfo;
    private int mTabType;

    public LiveSendGiftAdapter() {
        super(R.layout.item_rv_live_send_gift);
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    public void setCurSelectGiftBean(GiftBean curSelectGiftBean) {
        mCurSelectGiftBean = curSelectGiftBean;
    }

    public void setFansUserLevelInfo(LevelData fansUserLevelInfo) {
        mFansUserLevelInfo = fansUserLevelInfo;
    }

    public void setTabType(int tabType) {
        mTabType = tabType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, GiftBean item) {
        // TextUtils.equals treats two null ids as equal, so a selected bean without an id
        // highlights every id-less gift.
        if (mCurSelectGiftBean != null && TextUtils.equals(item.getGiftId(), mCurSelectGiftBean.getGiftId())) {
            holder.setBackgroundResource(R.id.cl_gift, R.drawable.bg_live_send_gift_select);
        } else {
            holder.setBackgroundResource(R.id.cl_gift, R.drawable.bg_live_send_gift_normal);
        }

        holder.setText(R.id.tv_gift_name, item.getName());
        // Type 1 gifts and beans tagged with tab type 2 are priced in coins, so the stock and
        // expiry labels give way to the coin price.
        if (item.getType() == 1 || item.getTabType() == 2) {
            holder.setVisible(R.id.tv_count, false);
            holder.setGone(R.id.tv_item_expire, true);
            holder.setGone(R.id.iv_b_coin, false);
            holder.setGone(R.id.tv_b_count, false);
            //能否用b币折扣
            if (item.getDiscountBcoin() > 0) {
                

                // With a discount, the main price shows the discounted amount and the secondary
                // label plus line show the normal price, e.g. discount 80 and price 100 show 80
                // with 100 beside it.
                holder.setText(R.id.tv_b_count,   String.valueOf(item.getDiscountBcoin()));
                holder.setGone(R.id.tv_discount_bcount, false);
                holder.setGone(R.id.v_discount_bcount_line, false);
                holder.setText(R.id.tv_discount_bcount,  String.valueOf(item.getBcoin()));
            } else {

                holder.setText(R.id.tv_b_count,   String.valueOf(item.getBcoin()));
                holder.setGone(R.id.tv_discount_bcount, true);
                holder.setGone(R.id.v_discount_bcount_line, true);
            }
        } else {
            if (isCacheData) {
                holder.setVisible(R.id.tv_count, false);
            }
            holder.setGone(R.id.iv_b_coin, true);
            holder.setGone(R.id.tv_b_count, true);
            holder.setGone(R.id.tv_discount_bcount, true);
            holder.setGone(R.id.v_discount_bcount_line, true);
            // An available number of zero or more shows as the count; negative values hide it.
            if (item.getAvailableNum() >= 0) {
                holder.setText(R.id.tv_count, String.valueOf(item.getAvailableNum()));
                holder.setVisible(R.id.tv_count, true);
            } else {
                holder.setVisible(R.id.tv_count, false);
            }
            // Expiring stock fills the disappear message with the expiring count and the hour
            // value as strings.
            if (item.getExpiringNum() > 0) {
                holder.setVisible(R.id.tv_item_expire, true);
                holder.setText(R.id.tv_item_expire, String.format(getContext().getString(R.string.Live_room_giftbox_disappear), String.valueOf(item.getExpiringNum()), String.valueOf(item.getHour())));
            } else {
                holder.setVisible(R.id.tv_item_expire, false);
            }
        }
        // Type 2 gifts never show a count, whichever branch ran above.
        if (item.getType() == 2) {
            holder.setVisible(R.id.tv_count, false);
        }
        // Lock views are reset on every bind because rows are recycled and the branches below only
        // turn them on.
        holder.setGone(R.id.iv_lock, true);
        holder.setGone(R.id.tv_fans_level, true);
        if (mTabType == 1) {
            // A gift locks when the viewer's level is below its limit, e.g. level 3 against limit
            // 5 shows the lock with 5.
            if (mFansUserLevelInfo == null || mFansUserLevelInfo.getLevel() < item.getFanLevelLimit()) {
                holder.setGone(R.id.iv_lock, false);
                holder.setGone(R.id.tv_fans_level, false);
                holder.setText(R.id.tv_fans_level, String.format(getContext().getString(R.string.Live_gift_box_level), String.valueOf(item.getFanLevelLimit())));
            }
        } else if (mTabType == 4) {
            // On tab 4 a vipLock of 1 shows the lock with the required VIP level in a separate
            // colour.
            if (item.getVipLock() == 1) {
                holder.setGone(R.id.iv_lock, false);
                holder.setGone(R.id.tv_fans_level, false);
                holder.setTextColor(R.id.tv_fans_level,getContext().getResources().getColor(R.color.color_FFFDDEC4));
                holder.setText(R.id.tv_fans_level, String.format(getContext().getString(R.string.live_send_gift_vip_level), String.valueOf(item.getVipLevel())));
            }
        }

        // The first gift of tab 0 is loaded through a target so that its load can be announced on the event bus
        if (getItemPosition(item) == 0 && mTabType == 0) {
            // A ready bitmap, a failed load and a cleared load all post the same event, so listeners
            // are told either way. The posted value carries nothing beyond the signal.
            ImageLoader.loadBitmapSquare(getContext(), ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSizeSuffix(item.getIcon(), "_200_200.")), R.drawable.icon_live_gifts_place, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (holder != null && holder.getView(R.id.iv_gift) != null) {
                        ((ImageView) holder.getView(R.id.iv_gift)).setImageBitmap(resource);
                        // The payload is an empty string.
                        LiveEventBus.get("notification.live.send.gift.image.load.success").post("");
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable errorDrawable) {
                    if (holder != null && holder.getView(R.id.iv_gift) != null) {
                        ((ImageView) holder.getView(R.id.iv_gift)).setImageDrawable(errorDrawable);
                        LiveEventBus.get("notification.live.send.gift.image.load.success").post("");
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load reuses the cleared path, showing the error drawable and
                    // posting the same event.
                    onLoadCleared(errorDrawable);
                }
            });
        } else {
            // All other cells load the 200x200 icon directly, with the gift placeholder.
            ImageLoader.setImageSized(((ImageView) holder.getView(R.id.iv_gift)),
                    ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSizeSuffix(item.getIcon(), "_200_200.")), R.drawable.icon_live_gifts_place, 0);
        }


    }
}
