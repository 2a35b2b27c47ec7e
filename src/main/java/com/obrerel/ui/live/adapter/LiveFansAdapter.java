/*
 * Binds a room contribution leaderboard whose rows come in three kinds, picked by each Rank's item
 * type: a ranked user row, a footer telling how many entries are listed, and an "updated" time
 * line. setBottomType chooses the footer wording and is only read when the footer row is bound.
 * Full binds go through the two-argument convert, while binds that carry a payload only rewrite
 * the update-time text in partialRefresh. Each item type is mapped to its own layout in the
 * constructor.
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.RoomContribution;
import com.obrerel.ui.live.util.LiveTimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LiveFansAdapter extends BaseMultiItemQuickAdapter<RoomContribution.Rank, BaseViewHolder> {

    /**
     * View type values that Rank.getItemType must return; each one is mapped to a layout in the
     * constructor, and any other value binds nothing in convert.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_BOTTOM = 1;
    public static final int TYPE_UPDATE_TIME = 2;

    /**
     * Footer count values compared in convert; any other value, including the default 0, shows the
     * 50-entry wording.
     */
    public static final int BOTTOM_SHOW_COUNT_50 = 50;
    public static final int BOTTOM_SHOW_COUNT_100 = 100;
    public static final int BOTTOM_SHOW_COUNT_200 = 200;
    private final Context mContext;
    /**
     * Stays 0 until setBottomType is called, so a footer bound before then shows the 50-entry
     * text.
     */
    private int mBottomShowType;

    public LiveFansAdapter(Context context, @Nullable ArrayList<RoomContribution.Rank> data) {
        super(data);
        addItemType(TYPE_ITEM, R.layout.layout_live_fans_item);
        addItemType(TYPE_BOTTOM, R.layout.layout_live_fans_item_bottom);
        addItemType(TYPE_UPDATE_TIME, R.layout.layout_live_fans_item_update_time);
        this.mContext = context;
    }

    /**
     * Only stores the value; a footer that is already on screen keeps its old text until the
     * adapter is notified to rebind it.
     */
    public void setBottomType(int bottomShowType) {
        this.mBottomShowType = bottomShowType;
    }


    /**
     * An empty payload means a normal bind and takes the full path. A non-empty one, for example
     * from notifyItemChanged(position, payload), only refreshes the time text, so the avatar is
     * not reloaded.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomContribution.Rank item, @NonNull List<?> payload) {
        super.convert(helper, item, payload);
        if (ObjectUtils.isEmpty(payload)) {
            convert(helper, item);
        } else {
            partialRefresh(helper, item);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RoomContribution.Rank rank) {
        // Stays empty when mContext is null, so the coin count is then shown with only a trailing
        // space.
        String unit = "";
        switch (rank.getItemType()) {
            case TYPE_ITEM:
                holder.setText(R.id.tv_fans_num, "" + rank.getRank());
                holder.setText(R.id.tv_fans_user_name, rank.getUserName());
                Integer bcoins = rank.getBcoins();
                if (mContext != null) {
                    // Singular wording for 0 or 1 coins and plural for 2 and up: 1 becomes "1 "
                    // plus the singular string, and 5 becomes "5 " plus the plural string.
                    if (bcoins <= 1) {
                        unit = mContext.getResources().getString(R.string.Live_room_leaderborad_bcoin);
                    } else {
                        unit = mContext.getResources().getString(R.string.Live_room_leaderborad_bcoins);
                    }
                }
                holder.setText(R.id.tv_bcoins_num, bcoins + " " + unit);
                // The avatar path first gets the "_120_120." suffix from withSizeSuffix and is
                // then resolved to a full URL; the default head drawable is passed to the loader
                // as the placeholder.
                String imgUrl = ItemCache.getInstance().getFullUrl(ImageUrlUtils.withSizeSuffix(rank.getAvatar(), "_120_120."));

                ImageLoader.setImage((ImageView) holder.getView(R.id.iv_fans_avatar), imgUrl, R.drawable.icon_live_default_user_head);
                break;

            case TYPE_BOTTOM:
                // 200 selects the top-200 text, 100 selects the 100-entry text, and every other
                // value falls through to the 50-entry text.
                if (mBottomShowType == BOTTOM_SHOW_COUNT_200) {
                    holder.setText(R.id.tv_update_time, R.string.live_online_audience_top_200);
                } else if (mBottomShowType == BOTTOM_SHOW_COUNT_100) {
                    holder.setText(R.id.tv_update_time, R.string.Live_room_leaderborad_100_display);
                } else {
                    holder.setText(R.id.tv_update_time, R.string.Live_room_leaderborad_50_display);

                }
                break;
            case TYPE_UPDATE_TIME:
                long updateTime = rank.getUpdateTime();
                // Integer division drops the last three digits, so 125999 becomes 125, and that
                // number is what formatDurationHms receives.
                updateTime = updateTime / 1000;
                String timeStr = LiveTimeUtils.formatDurationHms(mContext, updateTime);
                StringBuilder timeText = new StringBuilder();
                // Builds "label : time". When mContext is null, unit is still empty in this
                // branch, so the text starts with " : ".
                timeText.append(mContext != null ? mContext.getResources().getString(R.string.Live_room_leaderborad_update) : unit).append(" : ").append(timeStr);
                holder.setText(R.id.tv_update_time, timeText.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Only the update-time row reacts to a payload; rows of any other type keep whatever they
     * showed from their last full bind. The text is built the same way as in convert, so both
     * paths show the same string.
     */
    private void partialRefresh(@NonNull BaseViewHolder holder, RoomContribution.Rank rank) {
        switch (rank.getItemType()) {
            case TYPE_UPDATE_TIME:
                long updateTime = rank.getUpdateTime();
                updateTime = updateTime / 1000;
                String timeStr = LiveTimeUtils.formatDurationHms(mContext, updateTime);
                StringBuilder timeText = new StringBuilder();
                timeText.append(mContext != null ? mContext.getResources().getString(R.string.Live_room_leaderborad_update) : "").append(" : ").append(timeStr);
                holder.setText(R.id.tv_update_time, timeText.toString());
                break;
        }
    }


}
