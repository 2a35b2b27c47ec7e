/*
 * Card showing one user's contribution entry: rank, avatar, name and bcoins count. setData stores
 * the rank and fills the views. setHostMode chooses between the audience group and the host bcoins
 * text. Throttled clicks call back through a LordeRioEditListener. A card click passes the user's
 * afid to onLordeRioNameChanged, and the send-gift text calls onEditCancelled.
 */
package com.obrerel.ui.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.lorderio.LordeRioEditListener;
import app.image.ImageLoader;
import clicks.ViewClicks;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.RoomContribution;
import com.obrerel.ui.live.util.LiveUserUtils;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import java.util.concurrent.TimeUnit;

public class FansMineView extends ConstraintLayout {
    private Group audienceGroup;
    private View rootView;
    private TextView fansNumView;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView audienceBcoinsView;
    private TextView hostBcoinsView;
    private LordeRioEditListener clickUserListener;
    private Animation bottomOutAnimation;
    private Animation bottomInAnimation;

    public FansMineView(@NonNull Context context) {
        this(context, null);
    }

    public FansMineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansMineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_fans_list_mine, this);
        initViews();
    }

    private void initViews() {
        fansNumView = rootView.findViewById(R.id.tv_fans_num);
        avatarView = rootView.findViewById(R.id.iv_fans_avatar);
        userNameView = rootView.findViewById(R.id.tv_fans_user_name);
        audienceBcoinsView = rootView.findViewById(R.id.tv_bcoins_num_audience);
        hostBcoinsView = rootView.findViewById(R.id.tv_bcoins_num_host);
        TextView sendGiftView = rootView.findViewById(R.id.tv_fans_send_gift_audience);

        audienceGroup = rootView.findViewById(R.id.group_audience);

        // Both click streams keep only the first click in each one-second window.
        ViewClicks.clicks(sendGiftView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSendGiftClick);
        ViewClicks.clicks(this).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onUserCardClick);

        bottomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_out);
        // Both slide animations are loaded from resources and their durations set to 200 ms.
        bottomInAnimation.setDuration(200L);
        bottomOutAnimation.setDuration(200L);
    }

    private void onUserCardClick(Object obj) {
        jumpToUserCard();
    }

    private void onSendGiftClick(Object obj) {
        jumpToSendGift();
    }

    private void jumpToSendGift() {
        LogUtil.log("live_tag", "jump2SendGift");
        if (ObjectUtils.isNotNull(clickUserListener)) {
            clickUserListener.onEditCancelled();
        }
    }

    /**
     * Null until setData receives a non-null rank, so card clicks do nothing before then.
     */
    private RoomContribution.Rank rank;

    private void jumpToUserCard() {
        LogUtil.log("live_tag", "jump2UserCard");
        // If the user is not the current one and has vipInvisible set, a toast is shown instead
        // and the listener is not called.
        if (ObjectUtils.isNotNull(clickUserListener) && ObjectUtils.isNotNull(rank)) {
            boolean isSelf = LiveUserUtils.isCurrentUser(rank.getRealUserIdEncrypt());
            if (!isSelf && rank.vipInvisible) {
                ToastUtil.showToastById(R.string.live_invisible);
                return;
            }
            clickUserListener.onLordeRioNameChanged(String.valueOf(rank.getAfid()));
        }
    }

    /**
     * Host mode hides the audience group and shows the host bcoins text, and audience mode does
     * the opposite. Returns this so calls can be chained.
     */
    public FansMineView setHostMode(boolean isHost) {
        if (isHost) {
            audienceGroup.setVisibility(GONE);
            hostBcoinsView.setVisibility(VISIBLE);
        } else {
            audienceGroup.setVisibility(VISIBLE);
            hostBcoinsView.setVisibility(GONE);
        }
        return this;
    }

    @SuppressLint("SetTextI18n")
    public void setData(RoomContribution.Rank rank) {
        // A null rank is ignored, so whatever was shown before stays.
        if (ObjectUtils.isNull(rank)) {
            return;
        }
        this.rank = rank;
        String avatar = rank.getAvatar();
        Integer bcoins = rank.getBcoins();
        String userName = rank.getUserName();
        Integer contributionRank = rank.getRank();
        int rank1 = contributionRank;
        // Ranks above 0 show the number, so 3 shows "3". A rank of 0 or below shows "-".
        if (rank1 > 0) {
            fansNumView.setText(rank1 + "");
        } else {
            fansNumView.setText("-");
        }

        // The avatar URL is turned into its "_120_120." size form by ImageUrlUtils and made full
        // by ItemCache. icon_live_default_user_head is passed as the default image.
        ImageLoader.setImage(avatarView, ItemCache.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(avatar, "_120_120.")), R.drawable.icon_live_default_user_head);
        userNameView.setText(userName);
        String priceUnit = "";
        Context context = getContext();
        if (context != null) {
            // The plural unit is used only for more than one: 5 uses the bcoins string, while 1 or
            // 0 use the bcoin string. With no context the unit stays empty.
            priceUnit = bcoins > 1 ? context.getResources().getString(R.string.Live_room_leaderborad_bcoins) : context.getResources().getString(R.string.Live_room_leaderborad_bcoin);
        }
        // Both texts get the same value, and setHostMode decides which one is visible.
        audienceBcoinsView.setText(bcoins + " " + priceUnit);
        hostBcoinsView.setText(bcoins + " " + priceUnit);
    }

    public void setOnClickUserListener(LordeRioEditListener listener) {
        clickUserListener = listener;
    }
}
