/*
 * Binds the mixed game-room list, where type 0 entries are room cards and type 1 entries hold a
 * horizontal strip of games. A room card shows text, the host portrait, a join background that
 * depends on the skin, and a game-icon background loaded asynchronously. The strip reuses one
 * RoomListGameItemAdapter; tapping a game there toggles its selection and sets or clears the game
 * filter on the fragment field. Impressions are reported only for room entries.
 */
package com.obrerel.ui.live.adapter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.LiveGameItemBean;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.image.ImageLoader;
import app.live.home.GameListFragment;
import analytics.LiveEventTracker;
import recyclerview.ListSpaceDecoration;
import skin.SkinHelper;

public class RoomListGameAdapter extends TrackPointMultiAdapter<LantaRenBean.LantaRen> implements LoadMoreModule {

    public static final int ITEM_VIEW_TYPE_ROOM = 0;
    public static final int ITEM_VIEW_TYPE_GAME = 1;
    /**
     * Must be set before a game in the strip is tapped, since the click handler calls it directly.
     */
    public GameListFragment fragment;
    /**
     * Created lazily on the first game-strip bind and shared by every later one, so its selection
     * survives rebinds.
     */
    RoomListGameItemAdapter itemAdapter;
    private String evtSource;

    public RoomListGameAdapter() {
        super(new ArrayList<>());
        addItemType(ITEM_VIEW_TYPE_ROOM, R.layout.item_live_room_game);
        addItemType(ITEM_VIEW_TYPE_GAME, R.layout.viewpager_item_recyclerview);
    }

    /**
     * Returns false as soon as one entry reports the room type through getRoomItemType. An empty
     * list returns true.
     */
    public boolean isEmptyList(){
        for (int i = 0;i<getData().size();i++){
            if(getData().get(i).getRoomItemType() == ITEM_VIEW_TYPE_ROOM){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> visibleItems) {
        // A null or empty list reports nothing.
        if (visibleItems != null && visibleItems.size() > 0) {
            for (int j = 0; j < visibleItems.size(); j++) {
                TrackPointItem trackPointItem = visibleItems.get(j);
                if (trackPointItem != null) {
                    int position = trackPointItem.getPosition();
                    if (trackPointItem.getData() instanceof LantaRenBean.LantaRen) {
                        LantaRenBean.LantaRen room = (LantaRenBean.LantaRen) trackPointItem.getData();
                        // Only room entries, type 0, produce a room impression.
                        if(room.getItemType() == 0){
                            Map<String, String> map = new HashMap<>();
                            map.put("live_id", String.valueOf(room.getLiveId()));
                            map.put("room_id", String.valueOf(room.getRoomId()));
                            map.put("room_number", String.valueOf(room.getRoomNumber()));
                            // Reported as 1-based, so adapter position 0 is sent as "1".
                            map.put("room_position", String.valueOf(position + 1));
                            // "1" for a locked room, otherwise an empty string.
                            map.put("is_lock", room.isHasRoomLock() ? "1" : "");
                            map.put("room_type", "game_room");

                            LiveEventTracker.getInstance().trackRoomImpress(map);
                        }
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
    protected void convert(BaseViewHolderEx helper, LantaRenBean.LantaRen item) {
        if (item.getItemType() == ITEM_VIEW_TYPE_ROOM) {
            SkinHelper.getInstance().applySkin(helper.itemView());

            helper.setText(R.id.tv_room_name, item.getRoomName());
            helper.setText(R.id.tv_author_name, item.getHostName());
            // A missing heat value is shown as "0".
            helper.setText(R.id.tv_heat_num, item.getRoomHot() == null ? "0" : item.getRoomHot().toString());
            if(mVisibilityTracker != null) {
                mVisibilityTracker.trackExposure(helper.itemView(),helper.layoutPosition(),item,70,0);
            }
            ImageLoader.setImage((ImageView) helper.getView(R.id.iv_user_portrait), ItemCache.getInstance().getApiUrl(item.hostIconMagicUrl), R.drawable.icon_live_default_user_head);
            ImageView bgImage = helper.getView(R.id.image_bg);
            ImageView muskView = helper.getView(R.id.musk);
            // Assumes the join button's background is a GradientDrawable; any other drawable
            // throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.tv_join).getBackground();
            // The Dark skin gets one fill colour and every other skin gets the other.
            if("Dark".equals(SkinFactory.getInstance().getSkinName())){
                gradientDrawable.setColor(getContext().getResources().getColor(R.color.color_1affffff));
            }else {
                gradientDrawable.setColor(getContext().getResources().getColor(R.color.color_1a121212));
            }
            muskView.setColorFilter(SkinAttribute.bgColor3,PorterDuff.Mode.SRC_ATOP);
            // Each bind stores a fresh token on the background view. The async bitmap is applied
            // only if the view still holds that same token, so a recycled card that was rebound to
            // another room never shows the earlier room's image.
            final Object bindToken = new Object();
            bgImage.setTag(R.id.image_bg, bindToken);
            ImageLoader.loadBitmapSquare(getContext(), ItemCache.getInstance().getApiUrl(item.gameIconUrl), 0, new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Drops the result if the adapter's context is no longer usable.
                    if (ImageLoader.isContextInvalid(getContext())) return;
                    if (bgImage.getTag(R.id.image_bg) != bindToken) return;
                    // Adds the gradient overlay to the loaded icon before showing it.
                    Bitmap gaussianBlurBitmap = BitmapUtils3.addGradientOverlay(resource, 0);
                    bgImage.setImageBitmap(gaussianBlurBitmap);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });



        } else if (item.getItemType() == ITEM_VIEW_TYPE_GAME) {
            RecyclerView recyclerView = helper.getViewOrNull(R.id.recyclerView);
            ((RecyclerView.LayoutParams) helper.itemView().getLayoutParams()).bottomMargin = CommonUtils.dpToPx(8.0F);
            recyclerView.setNestedScrollingEnabled(false);
            // One inner adapter is shared by every bind. The layout manager and spacing are set up
            // on each inner list that does not have them yet.
            if (itemAdapter == null) {
                itemAdapter = new RoomListGameItemAdapter();
            }
            // Only an inner list with no layout manager is configured. Removing an existing
            // decoration first keeps a single spacing decoration on it.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                if(recyclerView.getItemDecorationCount()>0){
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new ListSpaceDecoration(getContext(), 4));
            }

            // Replaces the click listener on every bind.
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Tapping the selected game clears the selection and the filter. Tapping
                    // another game selects it and filters by its game id. For example, with curPos
                    // 2, tapping 2 gives -1 and a null filter; tapping 0 gives curPos 0 and game
                    // 0's id.
                    if(itemAdapter.curPos==position){
                        itemAdapter.curPos = -1;
                        fragment.setGameFilter(null);
                    }else {
                        itemAdapter.curPos = position;
                        fragment.setGameFilter(itemAdapter.getItem(position).gameId);
                    }
                    // Rebinds every game so the selected and dimmed looks update.
                    itemAdapter.notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(itemAdapter);
            // Replaces the strip's games with this entry's list without resetting curPos.
            itemAdapter.setList(item.games);
        }

    }
}
