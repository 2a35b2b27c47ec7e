/*
 * Lists games in two layouts, normal game rows and "coming soon" rows, and logs impressions for
 * the game rows. Each bound game row is registered with the visibility tracker, and
 * onVisibilityChanged sends one "live_games_impress" event per visible game bean, always with the
 * source "button". The title background gradient is turned to follow the activity's layout
 * direction.
 */
package com.obrerel.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import analyticsevent.EventParamsBuilder;
import analytics.LiveEventTracker;
import app.image.ImageLoader;

public class LiveGameListAdapter extends TrackPointMultiAdapter<LiveGameListItemBean> {

    public static final int ITEM_VIEW_TYPE_GAME = 0;
    /**
     * Coming-soon rows only inflate their layout. convert binds nothing for them and does not
     * register them for exposure, so they produce no impression events.
     */
    public static final int ITEM_VIEW_TYPE_COMING_SOON = 1;

    public LiveGameListAdapter() {
        super(new ArrayList<>());
        addItemType(ITEM_VIEW_TYPE_GAME, R.layout.item_live_game_list_normal);
        addItemType(ITEM_VIEW_TYPE_COMING_SOON, R.layout.item_live_game_list_coming_soon);
    }

    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> visibleItems) {
        if (visibleItems != null && visibleItems.size() > 0) {
            for (int i = 0; i < visibleItems.size(); i++) {
                TrackPointItem item =  visibleItems.get(i);
                if (item != null && item.getData() instanceof LiveGameListItemBean){
                    LiveGameListItemBean itemBean = (LiveGameListItemBean)item.getData();
                    // The source is fixed to "button" here, while the hall adapter takes its
                    // source from a setter.
                    LiveEventTracker.getInstance().trackGamesImpress(EventParamsBuilder.create()
                            .put("game_name", itemBean.getGameName() == null ? "" : itemBean.getGameName())
                            .setSource("button")
                            .build("live_games_impress", 3));
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolderEx holderEx, LiveGameListItemBean item) {
        if (item.getItemType() == ITEM_VIEW_TYPE_GAME) {
            // Registers the row with the tracker before binding it, so onVisibilityChanged can
            // later receive this bean; the tracker is used without a null check.
            mVisibilityTracker.trackExposure(holderEx.itemView(),
                    holderEx.layoutPosition(), item, 70, 0);
            holderEx.setText(R.id.tv_game_title, item.getGameName());
            ShapeTextView tvGameName = (ShapeTextView) holderEx.getView(R.id.tv_game_title);
            // 270 degrees in right-to-left layouts and 90 otherwise, so the title gradient runs in
            // mirrored directions for the two layout directions.
            if (CommonUtils.isActivityRtl()) {
                tvGameName.getShapeDrawableBuilder().setGradientAngle(270);
            } else {
                tvGameName.getShapeDrawableBuilder().setGradientAngle(90);
            }
            // Changes made through the shape builder are pushed to the view by apply(), which runs
            // after the angle is set in either branch.
            tvGameName.getShapeDrawableBuilder().apply();
            String urlImg = ItemCache.getInstance().getApiUrl(item.getBackgroundImgUrl());
            ImageLoader.setImage((ImageView) holderEx.getView(R.id.iv_game), urlImg, R.drawable.icon_live_game_list_item_bg);
        }
    }
}
