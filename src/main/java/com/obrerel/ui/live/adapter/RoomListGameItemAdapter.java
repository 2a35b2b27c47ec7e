/*
 * Binds the horizontal strip of games. Each game gets its name, cover and a width of one third of
 * the screen minus a margin. The background and alpha follow curPos, which RoomListGameAdapter
 * updates on taps. With no selection every game is opaque; otherwise the selected game gets its
 * cover blended with the selection drawable and the others are dimmed.
 */
package com.obrerel.ui.live.adapter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LiveGameItemBean;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import skin.SkinHelper;

public class RoomListGameItemAdapter extends TrackPointMultiAdapter<LiveGameItemBean> {

    public static final int ITEM_VIEW_TYPE_GAME = 0;
    /**
     * -1 means no game is selected. Otherwise it holds the layout position of the selected game
     * and is written by the parent adapter.
     */
    public int curPos = -1;
    private String evtSource;

    public RoomListGameItemAdapter() {
        super(new ArrayList<>());
        addItemType(ITEM_VIEW_TYPE_GAME, R.layout.item_live_game);
    }



    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> visibleItems) {
        if (visibleItems != null && visibleItems.size() > 0) {
            for (int j = 0; j < visibleItems.size(); j++) {
                TrackPointItem trackPointItem = visibleItems.get(j);
                if (trackPointItem != null) {
                    // Only visible items whose data is a LiveGameListItemBean produce an event,
                    // and a null game name is sent as an empty string.
                    if (trackPointItem.getData() instanceof LiveGameListItemBean) {
                        LiveGameListItemBean liveGameListItemBean = (LiveGameListItemBean) trackPointItem.getData();

                        LiveEventTracker.getInstance().trackGamesImpress(
                                EventParamsBuilder.create()
                                        .put("game_name",liveGameListItemBean.getGameName() == null ? "" : liveGameListItemBean.getGameName())
                                        .setSource(evtSource)
                                        .build("live_games_impress",3)
                        );

                    }
                }
            }
        }
    }


    /**
     * A null source is stored as an empty string.
     */
    public void setEvtSource(String evtSource) {
        this.evtSource = evtSource;
        if (evtSource == null) this.evtSource = "";
    }

    @Override
    protected void convert(BaseViewHolderEx helper, LiveGameItemBean item) {
        SkinHelper.getInstance().applySkin(helper.itemView());
        //event tracker exposure code
        if(mVisibilityTracker != null) {
            mVisibilityTracker.trackExposure(helper.itemView(),helper.layoutPosition(),item,70,0);
        }
        int margin = CommonUtils.dpToPx(44.0F);
        // Integer division: a 1080 px screen with a 132 px margin gives (1080 - 132) / 3 = 316 px
        // per game.
        int wt = (CommonUtils.getScreenWidth()-margin) / 3;
        helper.itemView().getLayoutParams().width = wt;
        helper.setText(R.id.tv_game_name, item.name);
        ImageView bgImage = helper.getView(R.id.iv_bg);
        ImageView ivGameCover = helper.getView(R.id.iv_game_cover);
        ImageLoader.setImage(ivGameCover, ItemCache.getInstance().getApiUrl(item.roomPicUrl), 0);
        // Tints the background with the skin colour. The selected game removes this tint below.
        bgImage.setColorFilter(SkinAttribute.bgColor3, PorterDuff.Mode.SRC_ATOP);
        if (curPos == -1) {
            helper.itemView().setAlpha(1f);
            bgImage.setImageResource(R.drawable.bg_game_select_n);
        }else {
            if (helper.layoutPosition() == curPos){
                bgImage.setColorFilter(null);
                helper.itemView().setAlpha(1f);
                // The selected background is built asynchronously from the game's cover.
                ImageLoader.loadBitmapSquare(getContext(), ItemCache.getInstance().getApiUrl(item.roomPicUrl), 0, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        if (ImageLoader.isContextInvalid(getContext())) return;
                        // The selection or the bound position may have changed since the load began.
                        if (curPos == -1 || helper.layoutPosition() != curPos) return;
                        // Blends the selection drawable over the loaded cover and shows the result
                        // as the background.
                        Bitmap gaussianBlurBitmap = BitmapUtils3.overlayResourceImage(resource,getContext().getResources(),R.drawable.bg_game_select_y);
                        bgImage.setImageBitmap(gaussianBlurBitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }else {
                // While another game is selected, unselected games are dimmed to 45% opacity with
                // the plain background.
                helper.itemView().setAlpha(0.45f);
                bgImage.setImageResource(R.drawable.bg_game_select_n);
            }
        }
    }


}
