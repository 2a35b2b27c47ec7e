/*
 * Shows a room's occupied seats as portrait items to pick gift recipients from. refreshData keeps
 * only seats whose status is "using" and gives them to the base adapter. convert then binds each
 * seat's portrait, its 1-based number and its selection look, and passes taps on an item to the
 * listener given at construction. Colours depend on whether the PK manager reports an active PK
 * and on each seat's team type. setTrackPointData attaches exposure tracking to a RecyclerView,
 * and onVisibilityChanged reports impressions before handing the visible items to the base class.
 */
package com.obrerel.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LivePkManager;
import com.obrerel.ui.live.model.UiMemberModel;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LantaRenGiftSeatAdapter extends TrackPointAdapter<UiSeatModel> implements View.OnClickListener {
    /**
     * Receives the tapped seat together with its zero-based index.
     */
    private SeatAdapter2.SeatClickListener onClickLantaRenSeatsListener;
    public LantaRenGiftSeatAdapter(Context context, SeatAdapter2.SeatClickListener listener) {
        // The adapter starts with an empty list and is filled through refreshData.
        super(R.layout.item_gitf_seat, new ArrayList<>());
        this.onClickLantaRenSeatsListener = listener;
    }
    String lastShotcut;

    /**
     * Drops a click that comes less than 200 ms after the last accepted one. For example, with the
     * last click at 1000 and this one at 1150 the gap is 150, so the method returns and keeps the
     * old timestamp. A gap of zero or less passes the check.
     */
    @Override
    public void onClick(View view) {
        long clickTime = System.currentTimeMillis();
        long timeI = clickTime - lastClickTime;
        if (timeI > 0 && timeI < 200) {
            return;
        }

        lastClickTime = clickTime;
    }
    /**
     * Starts at 0, so the first click's gap equals the current time and is always accepted.
     */
    private long lastClickTime = 0;

    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> visibleItems) {
        // Sends one music impression per visible item, whatever its position.
        for (int j = 0; j < visibleItems.size(); j++) {
            ExternalEventTracker.reportMusicImpress();
            int impressPos = visibleItems.get(j).getPosition();
        }
        super.onVisibilityChanged(visibleItems);
    }

    /**
     * Returns the size suffix for images: "_320_320." on wide screens and "_200_200." otherwise.
     */
    private String getImageScene(){
        String scene = "_200_200.";
        if(CommonUtils.isWideScreen()){
            scene = "_320_320.";
        }
        return scene;
    }

    /**
     * Keeps seats in their input order, dropping every seat whose status is not "using". An empty
     * input clears the list, and a null list throws on iteration.
     */
    public void refreshData(List<UiSeatModel> list){
        List<UiSeatModel> temp = new ArrayList<>();
        for (UiSeatModel model : list) {
            if(model.getSeatStatus() == VoiceSeatInfo.SeatStatus.SeatStatusUsing){
                temp.add(model);
            }
        }
        setList(temp);
    }

    public void setTrackPointData(RecyclerView recyclerView, String trackPage, String groupId) {
        super.initTrackPointData(recyclerView,trackPage,null,true);
        // Stores the group id in the field inherited from the base adapter.
        this.groupId = groupId;
    }

    @Override
    protected void convert(BaseViewHolderEx helper, UiSeatModel item) {
        // Registers the item view with the base tracking so that this seat can appear in
        // onVisibilityChanged.
        super.setOnTrackPointListener(helper.itemView(),item,this);
        UiMemberModel member = item.getMember();
        // A seat without a member gets no binding at all in this pass.
        if (ObjectUtils.isNotNull(member)) {
            String pic = member.getPortrait();
            // Requests the "_120_120." sized portrait and then resolves it to a full URL through
            // the cache.
            String url = ItemCache.getInstance().getFullUrl(ImageUrlUtils.addSizeSuffix(pic, "_120_120."));
            ImageLoader.setImage((ImageView) helper.getViewOrNull(R.id.iv_user_portrait),url, R.drawable.icon_live_seat_default_user_head);
            helper.itemView().setOnClickListener(v->{
                onClickLantaRenSeatsListener.onSeatClick(item,item.getIndex());
            });
            // Shows the seat number as 1-based, so index 0 is displayed as "1".
            helper.setText(R.id.tv_index,String.valueOf(item.getIndex()+1));
            View viewStroke = helper.getViewOrNull(R.id.v_head_stroke);
            // A selected seat shows the head stroke and a half-transparent portrait. An unselected
            // seat hides the stroke and keeps full opacity.
            viewStroke.setVisibility(item.getIsSelectSendGift()?View.VISIBLE:View.GONE);
            helper.getViewOrNull(R.id.iv_user_portrait).setAlpha(item.getIsSelectSendGift() ? 0.5f : 1);

            if(LivePkManager.getInstance().pkActive){
                // During PK, team type 1 gets the A drawables. Any other value, including an unset
                // one, gets the B drawables.
                if (item.getPkTeamType() == 1) {
                    viewStroke.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_a);
                    helper.getViewOrNull(R.id.tv_index).setBackgroundResource(R.drawable.shape_live_seat_bg_pk_a);
                } else {
                    viewStroke.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke_pk_b);
                    helper.getViewOrNull(R.id.tv_index).setBackgroundResource(R.drawable.shape_live_seat_bg_pk_b);
                }
            }else {
                viewStroke.setBackgroundResource(R.drawable.bg_live_room_seat_head_stroke);
                // Outside PK, the stroke is plain and the number's background colour alone shows
                // whether the seat is selected.
                helper.getViewOrNull(R.id.tv_index).setBackgroundResource(
                        item.getIsSelectSendGift()?R.drawable.shape_live_seat_bg_00ffff:R.drawable.shape_live_seat_bg_3e7a80);
            }
        }
    }
}
