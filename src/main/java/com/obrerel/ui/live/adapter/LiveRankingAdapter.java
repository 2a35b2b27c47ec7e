/*
 * Binds host ranking rows using two registered layouts. Each bind applies the skin, registers the
 * row with the visibility tracker and sets a position-based rank background. onVisibilityChanged
 * later reports one impression per visible ranking bean. A click records a click event, then
 * either enters the live room or opens the host's profile.
 */
package com.obrerel.ui.live.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.AppConfig;
import com.obrerel.lib.util.ImageUrlUtils;
import com.drarelia.common.entity.LiveRoomListRankBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.util.LiveUserUtils;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.obrerel.util.trackpoint.TrackPointItem;
import com.obrerel.util.trackpoint.TrackPointMultiAdapter;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import analytics.LiveEventTracker;

import skin.SkinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRankingAdapter extends TrackPointMultiAdapter<LiveRoomListRankBean> {

    public static final int TYPE_LIVE_RANK_FIRST = 0;
    public static final int TYPE_LIVE_RANK_SECOND = 1;

    public LiveRankingAdapter(List<LiveRoomListRankBean> view_type) {
        super(view_type);
        addItemType(TYPE_LIVE_RANK_FIRST, R.layout.item_live_rank_first_view);
        addItemType(TYPE_LIVE_RANK_SECOND, R.layout.item_live_rank_second_view);
    }

    /**
     * Opens a user profile with visit source "OtherProfile" and an empty third argument. The click
     * handler passes the row's afid as the id.
     */
    private void goToProfileActivity(String traceId) {
        SourceEvtData sourceEvtData = new SourceEvtData();
        sourceEvtData.setVisitSource("OtherProfile");
        NavigationUtils.openUserProfile(getContext(), traceId, "", sourceEvtData);
    }

    @Override
    public void onVisibilityChanged(@NonNull List<TrackPointItem> visibleTrackPointItems) {
        if (visibleTrackPointItems != null && visibleTrackPointItems.size() > 0) {
            for (int i = 0; i < visibleTrackPointItems.size(); i++) {
                TrackPointItem trackPointItem = visibleTrackPointItems.get(i);
                if (trackPointItem != null) {
                    Object object = trackPointItem.getData();
                    if (object instanceof LiveRoomListRankBean) {
                        LiveRoomListRankBean bean = (LiveRoomListRankBean) object;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("room_id", String.valueOf(bean.getRoomId()));
                        map.put("room_number", String.valueOf(bean.getRoomNumber()));
                        map.put("rank_num", String.valueOf(bean.getRank()));
                        LiveEventTracker.getInstance().trackHostRankingImpress(map);
                    }
                }
            }
        }
    }

    @Override
    public void resetTrackView(boolean immediately) {
        super.resetTrackView(immediately);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(@NonNull BaseViewHolderEx baseViewHolder, LiveRoomListRankBean item) {
        SkinHelper.getInstance().applySkin(baseViewHolder.itemView());
        // Registers the row together with its bean. That bean later comes back as TrackPointItem
        // data in onVisibilityChanged.
        mVisibilityTracker.trackView(baseViewHolder.itemView(), baseViewHolder.layoutPosition(), item, 70, 0);

        ConstraintLayout view = (ConstraintLayout) baseViewHolder.getView(R.id.root_view);
        ImageView headImage = (ImageView) baseViewHolder.getView(R.id.image_head);

        ImageView image_play = (ImageView) baseViewHolder.getView(R.id.image_play);
        LottieAnimationView lottie_play = (LottieAnimationView) baseViewHolder.getView(R.id.lottie_play);

        TextView tvRank = (TextView) baseViewHolder.getView(R.id.tv_rank);
        TextView tvName = (TextView) baseViewHolder.getView(R.id.tv_name);
        // view_rank_bg can be absent from a layout, so a null result skips the background choice.
        View viewRankBg = baseViewHolder.getViewOrNull(R.id.view_rank_bg);
        if (viewRankBg != null) {
            // Position 0 keeps whatever background the view already has. Position 1 gets the
            // second drawable, position 2 the third, and every position from 3 on the fourth.
            switch (baseViewHolder.adapterPosition()) {
                case 1:
                    viewRankBg.setBackground(getContext().getResources().getDrawable(R.drawable.shape_live_second_bg_list));
                    break;
                case 0:
                    break;
                case 2:
                    viewRankBg.setBackground(getContext().getResources().getDrawable(R.drawable.shape_live_three_bg_list));
                    break;
                default:
                    viewRankBg.setBackground(getContext().getResources().getDrawable(R.drawable.shape_live_four_bg_list));
            }
        }
        int roomId = item.getRoomId();
        int afid = item.getAfid();
        int isLive = item.getIsLive();
        String ownerAvatar = item.getAvatar();
        // The avatar path gets a "_200_200." size suffix before it is resolved through getApiUrl.
        String roomOwnerHeadUrl = ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSize(ownerAvatar, "_200_200."));
        String roomOwnerName = item.getUserName();
        int rank = item.getRank();

        ImageLoader.setImage(headImage, roomOwnerHeadUrl, R.drawable.icon_live_default_user_head);
        // An isLive value of 1 marks a live room. With Lottie enabled, only the animation's
        // visibility is switched and image_play is left untouched. Without it, the animation is
        // hidden and the static play icon stands in.
        if (AppConfig.showLottie) {
            lottie_play.setVisibility(isLive == 1 ? View.VISIBLE : View.GONE);
        } else {
            lottie_play.setVisibility(View.GONE);
            image_play.setVisibility(isLive == 1 ? View.VISIBLE : View.GONE);
        }
        tvName.setText(roomOwnerName);
        tvRank.setText(String.valueOf(rank));

        //点击事件
        view.setOnClickListener(v -> {
            // A VIP-invisible host other than the current user gets a toast, and the handler
            // returns before tracking or navigating. The current user's own row always continues.
            if (!LiveUserUtils.isCurrentUser(item.getRealUserIdEncrypt()) && item.vipInvisible) {
                ToastUtil.showToastById(R.string.live_invisible);
                return;
            }
            // Every click event carries the fixed resource_id 100001 and resource_type "operate",
            // along with the row's room and rank.
            HashMap<String, String> map = new HashMap<>();
            map.put("room_id", String.valueOf(item.getRoomId()));
            map.put("room_number", String.valueOf(item.getRoomNumber()));
            map.put("rank_num", String.valueOf(item.getRank()));
            map.put("resource_id", String.valueOf(100001));
            map.put("resource_type", "operate");
            LiveEventTracker.getInstance().trackHostRankingClick(map);
            // isLive, roomId and afid are captured from this bind. A live host's room is entered;
            // otherwise the profile opens.
            if (isLive == 1) {
                // A single-room list is launched from the current top activity with visit source
                // "LiveTab_HostRanking".
                ArrayList<String> roomIdList = new ArrayList<>();
                roomIdList.add(String.valueOf(roomId));
                EnterLiveRoomOtherParams enterLiveRoomOtherParams = new EnterLiveRoomOtherParams();
                enterLiveRoomOtherParams.setVisitSource("LiveTab_HostRanking");
                // The source set is stored before the room starts.
                SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
                LantaRenActivity.startRoomWithLaunchFlag(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), roomIdList, false, -1, false, 0, 0, true, enterLiveRoomOtherParams);
            } else {
                goToProfileActivity(String.valueOf(afid));
            }
        });
    }

}
