/*
 * Shows the host's wish gifts, each with a received/wished count, plus placeholder slots for empty
 * wishes. The edit flag, changed through setEdit, decides whether the close buttons and the empty
 * slots are shown, and every change redraws all rows. Taps on a row's close icon are reported
 * through the child click listener.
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

public class LiveHostWishGiftAdapter extends BaseCommonAdapter<LiveHostWishGiftBean> {
    /**
     * False by default, so close buttons are hidden and empty slots are invisible until
     * setEdit(true) is called.
     */
    private boolean isEdit;

    public LiveHostWishGiftAdapter() {
        super(R.layout.item_host_gift_wish_order);
        addChildClickViewIds(R.id.iv_close);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, LiveHostWishGiftBean bean) {
        // In an empty slot the gift group and the close button are gone, and the empty group is
        // shown. The root is made invisible rather than gone outside edit mode, so the slot still
        // takes up its space.
        if (bean.isEmptyWish()) {
            holder.setGone(R.id.group_has_wish, true);
            holder.setGone(R.id.iv_close, true);
            holder.setGone(R.id.group_empty, false);
            if (isEdit) {
                holder.setVisible(R.id.cl_root, true);
            } else {
                holder.setVisible(R.id.cl_root, false);
            }
        } else {
            // The root is made visible again because a recycled holder may have been hidden while
            // it showed an empty slot.
            holder.setVisible(R.id.cl_root, true);
            holder.setGone(R.id.group_has_wish, false);
            holder.setGone(R.id.group_empty, true);
            if (isEdit) {
                holder.setGone(R.id.iv_close, false);
            } else {
                holder.setGone(R.id.iv_close, true);
            }
            ImageLoader.setImage((ImageView) holder.getView(R.id.iv_gift), ItemCache.getInstance().getApiUrl(ImageUrlUtils.withSizeSuffix(bean.getIcon(), "_200_200.")), R.drawable.icon_live_gifts_place);
            holder.setText(R.id.tv_gift_name, bean.getName());
            holder.setText(R.id.tv_bcoin, String.valueOf(bean.getBcoin()));
            String countText, countSubText;
            // Received counts above the wish count are capped: a wish of 5 with 7 received shows
            // "5+/5", while 3 received shows "3/5".
            if (bean.getReceiveCount() > bean.getWishCount()) {
                countText = String.valueOf(bean.getWishCount() + "+");
            } else {
                countText = String.valueOf(bean.getReceiveCount());
            }
            countSubText = String.valueOf("/" + bean.getWishCount());
            String textAll = countText + countSubText;
            SpannableString countSpannable = new SpannableString(textAll);
            // countText holds no slash, so the first match of "/wish" is the suffix; only that
            // part gets the lighter color.
            int start = textAll.indexOf(countSubText);
            countSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_99FFFFFF)), start, start + countSubText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_count, countSpannable);
        }
    }
}
