/*
 * A view that shows one rank entry: the rank number, an avatar, a name and a bcoins count, with an
 * audience-only group and a host-only count. bindViews finds the child views and subscribes two
 * throttled event sources, one for sendGiftBtn and one for the view itself, which are forwarded to
 * userClickListener. The user-card path also needs setData to have stored a rank. setHostMode
 * decides which of the two count views is visible.
 */
package com.live.voice_room.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.RoomContribution;

import com.drarelia.base.utils.ImageUrlHelper;

import java.util.concurrent.TimeUnit;

import card.UserCardActions;

import com.obrerel.lib.util.ImageUrlUtils;

import com.drarelia.base.utils.ImageLoader;

public class FansMineView extends ConstraintLayout {

    public View rootView;
    public TextView rankView;
    public ImageView avatarView;
    public TextView nameView;
    public Group audienceGroup;
    public TextView bcoinsAudienceView, bcoinsHostView;

    /**
     * While this is empty, both click paths only log.
     */
    public UserCardActions.OnClickListener userClickListener;
    public Animation slideInAnim, slideOutAnim;
    /**
     * Set only by a non-empty setData; jumpToUserCard reads its afid.
     */
    public RoomContribution.Rank rank;

    public FansMineView(Context context) {
        this(context, null);
    }

    public FansMineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansMineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    public final void inflateView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_fans_list_mine, this);
        bindViews();
    }

    /**
     * Each source is throttled to its first event per second, so repeated events within one second
     * forward only once. The two slide animations are loaded with their duration set to 200 ms.
     */
    @SuppressLint("CheckResult")
    public final void bindViews() {
        rankView = rootView.findViewById(R.id.tv_fans_num);
        avatarView = rootView.findViewById(R.id.iv_fans_avatar);
        nameView = rootView.findViewById(R.id.tv_fans_user_name);
        bcoinsAudienceView = rootView.findViewById(R.id.tv_bcoins_num_audience);
        bcoinsHostView = rootView.findViewById(R.id.tv_bcoins_num_host);
        TextView sendGiftBtn = rootView.findViewById(R.id.tv_fans_send_gift_audience);
        audienceGroup = rootView.findViewById(R.id.group_audience);
        e9.a_2.a(sendGiftBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onSendGiftClick(o);
                });
        e9.a_2.a(this).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onUserCardClick(o);
                });

        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_out);
        slideInAnim.setDuration(200);
        slideOutAnim.setDuration(200);
    }

    private void onSendGiftClick(Object o) throws Exception {
        jumpToSendGift();
    }

    private void onUserCardClick(Object o) throws Exception {
        jumpToUserCard();
    }

    public final void jumpToSendGift() {
        LogUtils.i("live_tag", "jump2SendGift");
        if (ObjectUtils.isNotEmpty(userClickListener)) {
            userClickListener.onSendGift();
        }
    }

    public final void jumpToUserCard() {
        LogUtils.i("live_tag", "jump2UserCard");
        // Needs both a listener and a stored rank. The afid is passed as a string through
        // String.valueOf.
        if (ObjectUtils.isNotEmpty(userClickListener) && ObjectUtils.isNotEmpty(rank)) {
            userClickListener.openUserCard(String.valueOf(rank.getAfid()));
        }
    }

    /**
     * Returns this so it can be chained. Host mode hides the audience group and shows the host
     * count; audience mode does the reverse.
     */
    public FansMineView setHostMode(boolean isHost) {
        if (isHost) {
            audienceGroup.setVisibility(View.GONE);
            bcoinsHostView.setVisibility(View.VISIBLE);
        } else {
            audienceGroup.setVisibility(View.VISIBLE);
            bcoinsHostView.setVisibility(View.GONE);
        }
        return this;
    }

    public void setOnClickUserListener(UserCardActions.OnClickListener listener) {
        userClickListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setData(RoomContribution.Rank rank) {
        if (ObjectUtils.isEmpty(rank)) {
            return;
        }

        this.rank = rank;
        String avatar = rank.getAvatar();
        Integer bcoins = rank.getBcoins();
        String userName = rank.getUserName();
        int rankVal = rank.getRank();
        if (rankVal > 0) {
            rankView.setText(rankVal + "");
        } else {
            rankView.setText("-");
        }
        ImageLoader.load(avatarView, ImageUrlHelper.get().getFullUrl(ImageUrlUtils.appendSize(avatar, "_120_120.")), R.drawable.icon_live_default_user_head);
        nameView.setText(userName);
        String bcoinText = "";
        Context context = getContext();
        if (context != null) {
            // The plural string is used only above 1: 2 takes the plural, while 1 and 0 take the
            // singular.
            bcoinText = bcoins > 1 ? context.getResources().getString(R.string.Live_room_leaderborad_bcoins) : context.getResources().getString(R.string.Live_room_leaderborad_bcoin);
        }
        // Both count views get the same text, so calling setHostMode after setData still shows the
        // current value.
        bcoinsAudienceView.setText(bcoins + " " + bcoinText);
        bcoinsHostView.setText(bcoins + " " + bcoinText);
    }
}
