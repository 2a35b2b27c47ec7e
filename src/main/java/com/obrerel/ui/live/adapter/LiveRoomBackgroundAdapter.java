/*
 * Lists room background items that can be worn, showing a preview image, title, remaining days and
 * a wear/take-off button. Each bind reapplies the skin, styles the button from the item's active
 * flag, and then shows or hides it from the select flag, so only the selected row exposes the
 * button. Clicks on that button reach the adapter's child-click listener.
 */
package com.obrerel.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import java.util.List;

import skin.SkinHelper;

public class LiveRoomBackgroundAdapter extends TrackPointMultiAdapter<LiveRoomBackgroundBean> {
    public static final int TYPE_LIVE_RANK_FIRST = 0;

    public LiveRoomBackgroundAdapter(List<LiveRoomBackgroundBean> data) {
        super(data);
        // Registers tv_operate so its taps go to the child-click listener rather than the item
        // click.
        addChildClickViewIds(R.id.tv_operate);
        addItemType(TYPE_LIVE_RANK_FIRST, R.layout.item_live_back_ground_view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, LiveRoomBackgroundBean item) {
        SkinHelper.getInstance().applySkin(holder.itemView());
        TextView mTvTab = holder.getView(R.id.tv_title);
        ImageView mImageGift = holder.getView(R.id.image_bg);
        View mViewSelect = holder.getView(R.id.view_stock);
        ShapeTextView tvOperate = holder.getView(R.id.tv_operate);
        // An active value of 1 means worn: the wearing badge shows and the button offers take-off
        // on a translucent fill; any other value offers put-on on the accent fill.
        if (item.getIsActive() == 1) {
            holder.setVisible(R.id.tv_wearing, true);
            tvOperate.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_4Dffffff));
            tvOperate.setText(R.string.take_off);
            tvOperate.setTextColor(getContext().getResources().getColor(R.color.color_00FFFF));
        } else {
            holder.setVisible(R.id.tv_wearing, false);
            tvOperate.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_00FFFF));
            tvOperate.setText(R.string.put_on);
            tvOperate.setTextColor(getContext().getResources().getColor(R.color.color_E5121212));
        }
        if (item.isSelect()) {
            mViewSelect.setVisibility(View.VISIBLE);
            mImageGift.setAlpha(1.0f);
            // The solid colour chosen above is pushed into the background only here, so the shape
            // is rebuilt just when the button is visible.
            tvOperate.getShapeDrawableBuilder().intoBackground();
            tvOperate.setVisibility(View.VISIBLE);
        } else {
            mViewSelect.setVisibility(View.GONE);
            // Unselected previews are dimmed to 60% opacity and lose the selection stroke.
            mImageGift.setAlpha(0.6f);
            tvOperate.setVisibility(View.GONE);
        }
        // Remaining days above zero fill the countdown text, e.g. 3 formats the string resource
        // with 3; zero or less clears and hides it.
        if (item.getEndDay()>0){
            holder.setText(R.id.tv_time, String.format(getContext().getString(R.string.live_backpack_left_day),item.getEndDay()));
            holder.setVisible(R.id.tv_time,true);
        }else {
            holder.setText(R.id.tv_time, "");
            holder.setVisible(R.id.tv_time,false);
        }
        if (ObjectUtils.isNotNull(mTvTab)) {
            mTvTab.setText(item.getTitle());
        }
        if (ObjectUtils.isNotNull(mImageGift)) {
            // The placeholder depends on whether the live area is enabled, and the image path is
            // resolved through the cache's API URL.
            ImageLoader.setImage(mImageGift, ItemCache.getInstance().getApiUrl(item.getMinImgUrl()),
                    LiveRoomState.isLiveAreaEnabled() ? R.drawable.bg_live_room_host : R.drawable.bg_live_room);
        }
    }
}
