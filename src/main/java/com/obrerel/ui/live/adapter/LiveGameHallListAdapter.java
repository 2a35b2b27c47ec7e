/*
 * Shows game hall tiles of a single view type and reports an impression event for each game tile
 * that becomes visible. convert registers every bound tile with the visibility tracker, and the
 * tracker later hands visible items back to onVisibilityChanged. That method sends one
 * "live_games_impress" event per item, tagged with the source given to setEvtSource.
 */
package com.obrerel.ui.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import analyticsevent.EventParamsBuilder;
import analytics.LiveEventTracker;
import app.image.ImageLoader;

public class LiveGameHallListAdapter extends TrackPointMultiAdapter<LiveGameListItemBean> {

    public static final int ITEM_VIEW_TYPE_GAME = 0;
    /**
     * Null until setEvtSource runs, so impressions sent before that pass null to setSource.
     */
    private String evtSource;

    public LiveGameHallListAdapter() {
        super(new ArrayList<>());
        addItemType(ITEM_VIEW_TYPE_GAME, R.layout.item_live_game_hall);
    }

    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> visibleItems) {
        // Each visible item whose data is a LiveGameListItemBean yields one event, and items of
        // other types are skipped. A null game name is sent as an empty string.
        if (visibleItems != null && visibleItems.size() > 0) {
            for (int i = 0; i < visibleItems.size(); i++) {
                TrackPointItem item = visibleItems.get(i);
                if (item != null && item.getData() instanceof LiveGameListItemBean) {
                    LiveGameListItemBean itemBean = (LiveGameListItemBean) item.getData();
                    LiveEventTracker.getInstance().trackGamesImpress(EventParamsBuilder.create()
                            .put("game_name", itemBean.getGameName() == null ? "" : itemBean.getGameName())
                            .setSource(evtSource)
                            .build("live_games_impress", 3));
                }
            }
        }
    }

    /**
     * A null source is turned into "" so later events never carry null once this has been called.
     */
    public void setEvtSource(String evtSource) {
        this.evtSource = evtSource;
        if (this.evtSource == null) {
            this.evtSource = "";
        }
    }

    @Override
    protected void convert(BaseViewHolderEx holderEx, LiveGameListItemBean item) {
        if (item.getItemType() == ITEM_VIEW_TYPE_GAME) {
            if (mVisibilityTracker != null) {
                // Registers the tile view, its layout position and bean so that visibility changes
                // can be reported back; registration is skipped when no tracker is attached.
                mVisibilityTracker.trackExposure(holderEx.itemView(), holderEx.layoutPosition(), item, 70, 0);
            }
            holderEx.setText(R.id.tv_game_name, item.getGameName());

            String urlImg = ItemCache.getInstance().getApiUrl(item.getBackgroundImgUrl());

            ImageLoader.setImage((ImageView) holderEx.getView(R.id.iv_game_cover), urlImg, R.drawable.icon_live_game_list_item_bg);

            // The multi label shows only when gameRoom equals 2; every other value hides it.
            holderEx.setGone(R.id.tv_multi, item.gameRoom == 2 ? false : true);

        }
    }
}
