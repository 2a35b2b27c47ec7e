/*
 * Shows gifts the host can pick for a wish list and marks which ones are picked and how many of
 * each are wished. Selection lives in a gift-id-to-count map that the caller replaces as a whole
 * through setSelectGiftMap. Each replacement triggers a full redraw, and convert styles every row
 * from that map. Taps on a row's count area are reported through the child click listener.
 */
package com.obrerel.ui.live.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveHostWishGiftBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.HashMap;

public class LiveHostSelectWishGiftAdapter extends BaseCommonAdapter<LiveHostWishGiftBean> {
    /**
     * Keys are gift ids and values are wish counts; a key being present is what marks a gift as
     * selected. The adapter keeps its own entries and does not hold the caller's map.
     */
    private HashMap<String, Integer> mSelectGiftMap = new HashMap<>();

    public LiveHostSelectWishGiftAdapter() {
        super(R.layout.item_select_host_wish_gift);
        // Taps on the count area go to the child click listener, separately from row clicks.
        addChildClickViewIds(R.id.cl_count);
    }

    /**
     * A null or empty id is never selected.
     */
    public boolean isSelect(String giftId) {
        if (TextUtils.isEmpty(giftId)) return false;
        return mSelectGiftMap.containsKey(giftId);
    }

    private int getWishCount(String giftId) {
        try {
            if (TextUtils.isEmpty(giftId)) return 0;
            // An id that is not present yields 0, and any exception while reading, such as
            // unboxing a null value, also yields 0.
            return mSelectGiftMap.containsKey(giftId) ? mSelectGiftMap.get(giftId) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Clearing first means ids missing from the new map become unselected, and a null or empty map
     * deselects everything before the full redraw.
     */
    public void setSelectGiftMap(HashMap<String, Integer> selectedGiftMap) {
        mSelectGiftMap.clear();
        if (selectedGiftMap != null && !selectedGiftMap.isEmpty()) {
            mSelectGiftMap.putAll(selectedGiftMap);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, LiveHostWishGiftBean bean) {
        ShapeConstraintLayout clRoot = (ShapeConstraintLayout) holder.getView(R.id.cl_root);
        ShapeConstraintLayout clCount = (ShapeConstraintLayout) holder.getView(R.id.cl_count);
        // Both branches set the stroke width, the stroke color and both fills, so a recycled
        // holder never keeps the previous row's look. A selected row gets a half-dp stroke and the
        // same tint on its root and count area; an unselected row gets no stroke and a transparent
        // root.
        if (isSelect(bean.getGiftId())) {
            clRoot.getShapeDrawableBuilder().setStrokeWidth(DisplayUtils.dpToPx(0.5f));
            clRoot.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_99FEDDFF));
            clCount.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_99FEDDFF));
            clRoot.getShapeDrawableBuilder().setStrokeColor(getContext().getResources().getColor(R.color.color_998321FF));
        } else {
            clRoot.getShapeDrawableBuilder().setStrokeWidth(0);
            clRoot.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.transparent));
            clRoot.getShapeDrawableBuilder().setStrokeColor(getContext().getResources().getColor(R.color.color_99100033));
            clCount.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_66BE8BFF));
        }
        clRoot.getShapeDrawableBuilder().apply();
        clCount.getShapeDrawableBuilder().apply();
        ImageLoader.setImage((ImageView) holder.getView(R.id.iv_gift), ItemCache.getInstance().getApiUrl(ImageUrlUtils.withSizeSuffix(bean.getIcon(), "_200_200.")), R.drawable.icon_live_gifts_place);
        holder.setText(R.id.tv_gift_name, bean.getName());
        holder.setText(R.id.tv_bcoin, String.valueOf(bean.getBcoin()));
        // Unselected gifts show 0 because getWishCount returns 0 for ids that are not in the map.
        holder.setText(R.id.tv_gift_count, String.valueOf(getWishCount(bean.getGiftId())));
    }
}
