/*
 * Binds follower notifications to list rows; only CMD_FOLLOWED messages are filled in, with the
 * follower's name and gender icon, avatar, time and a follow button. The button backgrounds and
 * text colours are built once in the constructor from the skin active at that moment, and every
 * row shares them. Tapping a row opens the follower's profile, or the login dialog when signed
 * out, and records a click event. Tapping the button toggles the follow through the session's
 * FollowingCache, restyles the button from the cache's new state and posts that state on
 * LiveEventBus.
 */
package com.obrerel.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.User;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.List;

import app.image.ImageLoader;
import skin.SkinHelper;
import app.stats.FlaggedText;
import app.analytics2.EvlTracker;

public class MessageFollowersAdapter extends TrackPointAdapter<Message> {

    private static final String TAG = "MessageFollowersAdapter";
    private SourceEvtData sourceEvtData;

    private Context mContext;
    /**
     * Shared by all rows, and the dark-skin choice is fixed when the adapter is built, so a later
     * skin change does not reach these colours unless the adapter is created again.
     */
    GradientDrawable followBackground;
    GradientDrawable followingBackground;
    int followTextColor;
    int followingTextColor;

    public MessageFollowersAdapter(Context context, List<Message> data) {
        super(R.layout.item_message_followers_layout, data);
        this.mContext = context;
        sourceEvtData = new SourceEvtData("Notification_Messages",
                "Notification_Messages");
        // The 12dp corner radius is converted with the application context, not with the context
        // passed in.
        int r = DensityUtil.dpToPx(MusicApplication.getInstance(), 12);
        followBackground = new GradientDrawable();
        followBackground.setCornerRadius(r);
        followBackground.setColor(SkinFactory.getInstance().isDarkSkin()?SkinAttribute.imgColor1:SkinAttribute.imgColor2_01);
        followingBackground = new GradientDrawable();
        followingBackground.setCornerRadius(r);
        followingBackground.setColor(SkinAttribute.imgColor14);
        followTextColor=SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.bgColor5 : Color.WHITE;
        followingTextColor=SkinAttribute.textColor3;
    }

    @Override
    protected void convert(BaseViewHolderEx helper, Message item) {
        super.convert(helper, item);
        SkinHelper.getInstance().applySkinToView(helper.itemView());
        // A switch on a null String throws NullPointerException, so every message bound here must
        // carry a command; rows with any other command get only the base binding and skin.
        switch (item.getCmd()) {
            case "CMD_FOLLOWED":
                handlerCMDFollowed(helper, item);
                break;
        }
    }

    private void handlerCMDFollowed(BaseViewHolder helper, Message item) {
        RelativeLayout followerLayout = helper.getViewOrNull(R.id.follower_layout);
        ImageView userHeader = helper.getViewOrNull(R.id.user_header);
        TextView userName = helper.getViewOrNull(R.id.user_name);
        TextView userTime = helper.getViewOrNull(R.id.follower_time);
        TextView followerState = helper.getViewOrNull(R.id.tv_follow);
        Drawable drawable ;
        User user = item.getLikedUserInfo();
        // With no follower info, the row's views are left as they were and no listeners are set.
        if (user == null) return;
        // The trailing space keeps the name apart from the gender icon drawn at its end.
        userName.setText(user.getUserName() + " ");
        // Only "F" picks the women icon; any other value, including null, picks the male icon.
        if (user.getSex() != null && user.getSex().equals("F"))
            drawable = mContext.getResources().getDrawable(R.drawable.icon_women);
        else
            drawable = mContext.getResources().getDrawable(R.drawable.icon_male);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            userName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
        // The avatar is requested at the "_80_80." size, resolved to a full URL, with the default
        // user icon as its fallback.
        ImageLoader.setImage(userHeader, ItemCache.getInstance().getFullUrl(user.getAvatar("_80_80.")), R.drawable.icon_user_default);
        userTime.setText(FormatUtils.formatDateTime(item.getTimestamp(), mContext.getContentResolver()));
        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches need mContext to be an Activity, because the login dialog is
                // opened through a cast.
                if (UserSessionManager.getInstance().isAuthenticated()){
                    NavigationUtils.openUserProfile(mContext, user.getUid() + "", "", sourceEvtData);
                }else {
                    DialogUtils2.showLoginDialog((Activity) mContext);
                }
                // The click is recorded whether the profile opened or the login dialog was shown.
                setClickPoint();
            }
        });

        // On the signed-in user's own follow row, the button becomes INVISIBLE, so it still takes
        // up its space, and the method returns before the follow listener is set.
        if (TextUtils.equals(user.getUid(),UserSessionManager.getInstance().getUserCopy().getUid())){
            followerState.setVisibility(View.INVISIBLE);
            return;
        }else {
            followerState.setVisibility(View.VISIBLE);
        }

        // The starting style comes from isFollow, which reports false when no one is signed in or
        // there is no cache.
        if (isFollow(user.getUid())) {
            followerState.setBackground(followingBackground);
            followerState.setTextColor(followingTextColor);
            followerState.setText(R.string.profile_following);
        } else {
            followerState.setBackground(followBackground);
            followerState.setTextColor(followTextColor);
            followerState.setText(R.string.profile_follow);
        }
        followerState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A signed-out user gets the login dialog; an empty uid or a missing cache makes
                // the tap do nothing.
                if (!UserSessionManager.getInstance().isAuthenticated()){
                    DialogUtils2.showLoginDialog((Activity) mContext);
                     return;
                }
                String uid = UserSessionManager.getInstance().getUidIfLoggedIn();
                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                if (TextUtils.isEmpty(uid) || followingCache == null)
                    return;
                // The state is read back from the cache after toggling rather than inverted here,
                // so the button shows whatever the cache decided.
                followingCache.toggleFollowing(user.getUid());
                boolean follow = followingCache.isFollowing(user.getUid());
                if (follow) {
                    followerState.setBackground(followingBackground);
                    followerState.setTextColor(followingTextColor);
                    followerState.setText(R.string.profile_following);
                } else {
                    followerState.setBackground(followBackground);
                    followerState.setTextColor(followTextColor);
                    followerState.setText(R.string.profile_follow);
                }
                // The event carries the new follow state and this adapter's simple class name.
                LiveEventBus.get("operation_profile_follow_or_not").post(new FlaggedText(follow, MessageFollowersAdapter.this.getClass().getSimpleName()));
            }
        });


    }

    /**
     * Uses a non-empty getUserId as its signed-in test, while the button's listener checks
     * isAuthenticated and getUidIfLoggedIn.
     */
    private boolean isFollow(String uid) {
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserId())) {
            FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
            if (followingCache != null)
                return followingCache.isFollowing(uid);
        }
        return false;
    }

    /**
     * The event data carries the current network state, and the click event itself is built by
     * EvlEventFactory.
     */
    private void setClickPoint() {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlEvent event = EvlEventFactory.itemClickEvent("NOTIFICATION_Messages_Followers_Click", evtData);
        EvlTracker.getInstance().dispatchEvent(event);
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    /**
     * The row listener reads this field when it is tapped, so a new value also applies to rows
     * that are already bound.
     */
    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }
}
