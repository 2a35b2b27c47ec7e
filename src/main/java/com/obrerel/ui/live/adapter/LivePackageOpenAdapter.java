/*
 * Binds package-detail entries into a list with one registered item type, each row showing an
 * image and a "name*count" label. Row margins depend on position. The first row gets a 14dp start
 * margin, the last row a 4dp end margin, and all others none. The last row is found against the
 * list size captured in the constructor, not the adapter's current item count.
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveRoomPackageDetailBean;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.List;

public class LivePackageOpenAdapter extends TrackPointMultiAdapter<LiveRoomPackageDetailBean.ListBean> {

    public static final int TYPE_LIVE_RANK_FIRST = 0;
    /**
     * Item count at construction. It is used only to recognise the last position in convert.
     */
    private final int mSize;

    public LivePackageOpenAdapter(List<LiveRoomPackageDetailBean.ListBean> view_type) {
        super(view_type);
        mSize = view_type.size();
        addItemType(TYPE_LIVE_RANK_FIRST, R.layout.item_live_package_open_view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(@NonNull BaseViewHolderEx baseViewHolder, LiveRoomPackageDetailBean.ListBean item) {
        ConstraintLayout rootView = (ConstraintLayout) baseViewHolder.getView(R.id.root_view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
        int position = baseViewHolder.adapterPosition();
        // Every branch sets both margins because a recycled holder keeps its old layout params. A
        // holder moved from position 0 to a middle slot would otherwise keep its 14dp start
        // margin. With a one-item list, position 0 matches first, so that row gets start 14dp and
        // end 0dp.
        if (position == 0) {
            layoutParams.setMarginStart(DensityUtil.dpToPx(MusicApplication.getInstance(), 14.0F));
            layoutParams.setMarginEnd(DensityUtil.dpToPx(MusicApplication.getInstance(), 0.0F));
        } else if (position == mSize - 1) {
            layoutParams.setMarginStart(DensityUtil.dpToPx(MusicApplication.getInstance(), 0.0F));
            layoutParams.setMarginEnd(DensityUtil.dpToPx(MusicApplication.getInstance(), 4.0F));
        } else {
            layoutParams.setMarginStart(DensityUtil.dpToPx(MusicApplication.getInstance(), 0.0F));
            layoutParams.setMarginEnd(DensityUtil.dpToPx(MusicApplication.getInstance(), 0.0F));
        }
        rootView.setLayoutParams(layoutParams);
        ImageView imageHead = (ImageView) baseViewHolder.getView(R.id.image_head);
        TextView nickName = (TextView) baseViewHolder.getView(R.id.tv_name);
        // For example, name "Rose" and num 3 produce "Rose*3".
        nickName.setText(String.format("%s*%d",item.getName(),item.getNum()));
        new StringBuilder().append("convert: ").append(item.getName());
        new StringBuilder().append("convert: ").append(ItemCache.getInstance().getApiUrl(item.getImgUrl()));
        // The image address is resolved through ItemCache.getApiUrl, and 0 is passed as the third
        // argument.
        ImageLoader.setImage(imageHead, ItemCache.getInstance().getApiUrl(item.getImgUrl()), 0);
    }

}
