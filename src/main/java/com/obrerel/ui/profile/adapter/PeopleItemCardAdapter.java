/*
 * Binds People rows for following and fan lists into the item_follows layout: name, follower count
 * with a singular or plural label, avatar, and a follow button whose look comes from the session's
 * FollowingCache. The constructor prebuilds two rounded button backgrounds and text colors from
 * the current skin, and convert reuses them for every row. Tapping the follow button toggles the
 * cache entry, moves the row's local follower count by one, restyles the button and posts a
 * FlaggedText on the operation_profile_follow_or_not bus, labelled with this class's simple name
 * so observers can tell who posted. Tapping the row opens that person's profile with a visit
 * source chosen from reqType.
 */
package com.obrerel.ui.profile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.VipUserHeaderView;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.People;
import com.obrerel.model.User;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NavigationUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.stats.FlaggedText;
import skin.SkinHelper;

import java.util.List;

public class PeopleItemCardAdapter extends BaseCommonAdapter<People> implements LoadMoreModule {

    /**
     * Kind of list this adapter serves; the code compares it with "following_artist",
     * "following_user" and "fans" to choose the name field, the gender icon and the visit source.
     */
    private String reqType;
    private Context context;
    /**
     * One instance of each drawable is set on every follow button, so changing its color or radius
     * changes all rows at once.
     */
    GradientDrawable followBackground;
    GradientDrawable followingBackground;
    int followTextColor;
    int followingTextColor;

    public PeopleItemCardAdapter(Context context, List<People> data, String reqType) {
        super(R.layout.item_follows, data);
        this.context = context;
        this.reqType = reqType;
        // 14dp converted to pixels, used as the corner radius of both button backgrounds.
        int radius = DensityUtil.dpToPx(MusicApplication.getInstance(), 14.0F);
        followBackground = new GradientDrawable();
        followBackground.setCornerRadius(radius);
        // The not-followed background and text color depend on whether the dark skin is active at
        // construction time; they are not rebuilt later.
        followBackground.setColor(SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
        followingBackground = new GradientDrawable();
        followingBackground.setCornerRadius(radius);
        followingBackground.setColor(SkinAttribute.imgColor14);
        followTextColor = SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.bgColor5 : Color.WHITE;
        followingTextColor = SkinAttribute.textColor3;
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * True only when the session has a user id, a following cache exists and that cache reports
     * the id as followed; in every other case the row shows the follow state.
     */
    private boolean isFollow(String id) {
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserId())) {
            FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
            if (followingCache != null) {
                return followingCache.isFollowing(id);
            }
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolderEx holder, People people) {
        // The skin is applied to the whole row before the follow button's own colors are set
        // below.
        SkinHelper.getInstance().applySkin(holder.itemView());
        final TextView followerCount = (TextView) holder.getViewOrNull(R.id.follower_count);
        final TextView line2follower = (TextView) holder.getViewOrNull(R.id.line2_follower);
        TextView follow = (TextView) holder.getViewOrNull(R.id.tv_follow);
        TextView followName = (TextView) holder.getViewOrNull(R.id.follow_name);
        // Artist rows show getName() and other rows show getUserName(); appending "" turns a null
        // into the text "null" instead of throwing.
        if (TextUtils.equals(reqType, "following_artist")) {
            followName.setText(people.getName() + "");
        } else {
            followName.setText(people.getUserName() + "");
        }
        VipUserHeaderView avatar = (VipUserHeaderView) holder.getViewOrNull(R.id.vip_header_view);
        if (followerCount != null) {
            followerCount.setText(FormatUtils.formatShortNumber(people.getFollowerCount()));
        }
        if (line2follower != null) {
            // Exactly 1 selects the singular string; 0 and any count above 1 use the plural.
            if (people.getFollowerCount() == 1) {
                line2follower.setText(R.string.follower);
            } else {
                line2follower.setText(R.string.followers);
            }
        }

        // Requests the 120x120 avatar variant and falls back to the default user icon.
        avatar.loadAvatar(ItemCache.getInstance().getFullUrl(people.getAvatar("_120_120.")),
                R.drawable.icon_user_default);
        // Only non-artist rows get VIP decorations and a gender icon at the end of the name; "F"
        // picks the women icon, and any other value, null included, picks the male one.
        if (!TextUtils.equals(reqType, "following_artist")) {
            ImageView ivVipLabel = (ImageView) holder.getViewOrNull(R.id.iv_vip_label);
            avatar.setVipViews(people.getIsVip(), people.getSubType(), people.getVipType());
            Drawable drawable;
            if (people.getSex() != null && people.getSex().equals("F")) {
                drawable = context.getResources().getDrawable(R.drawable.icon_women);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.icon_male);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }

        // String form of afid, used both for the self check and as the following-cache key.
        String afid = people.getAfid() + "";
        User user = UserSessionManager.getInstance().getUser();
        // The follow button visibility is only updated while a user is known
        if (user != null) {
            // Hides the button on the signed-in user's own row; for example, afid "42" with uid
            // "42" gives GONE.
            boolean isMySelf = !TextUtils.isEmpty(afid) && afid.equals(user.getUid());
            follow.setVisibility(isMySelf ? View.GONE : View.VISIBLE);
        }
        // Button styling is set for every row, visible or not, because a recycled view keeps the
        // previous row's state.
        if (isFollow(afid)) {
            follow.setBackground(followingBackground);
            follow.setTextColor(followingTextColor);
            follow.setText(R.string.profile_following);
        } else {
            follow.setBackground(followBackground);
            follow.setTextColor(followTextColor);
            follow.setText(R.string.user_profile_follow);
        }

        // The listener captures this row's people object and views; convert runs again on each
        // rebind, so a recycled view always gets a listener for its current item.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without authentication a tap only shows the login dialog; the cast requires
                // getContext() to be an Activity.
                if (!UserSessionManager.getInstance().isAuthenticated()) {
                    DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 3);
                    return;
                }
                String uid = UserSessionManager.getInstance().getUidIfLoggedIn();
                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                if (!TextUtils.isEmpty(uid) && followingCache != null) {
                    String afid = people.getAfid() + "";
                    // Toggle first, then read the state back, so the UI follows whatever the cache
                    // now holds instead of assuming the flip took effect.
                    followingCache.toggleFollowing(afid);
                    boolean isFollow = followingCache.isFollowing(afid);
                    if (isFollow) {
                        // The count changes by one only on this People object; for example, 999
                        // becomes 1000 on follow and goes back to 999 on unfollow.
                        people.setFollowerCount(people.getFollowerCount() + 1);
                        follow.setBackground(followingBackground);
                        follow.setTextColor(followingTextColor);
                        follow.setText(R.string.profile_following);
                    } else {
                        people.setFollowerCount(people.getFollowerCount() - 1);
                        follow.setBackground(followBackground);
                        follow.setTextColor(followTextColor);
                        follow.setText(R.string.profile_follow);
                    }
                    if (followerCount != null) {
                        followerCount.setText(FormatUtils.formatShortNumber(people.getFollowerCount()));
                    }
                    if (line2follower != null) {
                        if (people.getFollowerCount() == 1) {
                            line2follower.setText(R.string.follower);
                        } else {
                            line2follower.setText(R.string.followers);
                        }
                    }
                    // The label is this class's simple name, so observers that filter on their own
                    // class name can tell where the change came from.
                    LiveEventBus.get("operation_profile_follow_or_not").post(new FlaggedText(isFollow, PeopleItemCardAdapter.this.getClass().getSimpleName()));
                }
            }
        });
        // Artist and user following lists both report "Following" and fan lists report
        // "Followers"; any other reqType makes the row tap do nothing.
        holder.getViewOrNull(R.id.follows_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceEvtData sourceEvtData = new SourceEvtData();
                if (TextUtils.equals("following_artist", reqType)) {
                    sourceEvtData.setVisitSource("Following");
                    NavigationUtils.openUserProfile(context, people.getAfid() + "", "", sourceEvtData);
                } else if (TextUtils.equals("following_user", reqType)) {
                    sourceEvtData.setVisitSource("Following");
                    NavigationUtils.openUserProfile(context, people.getAfid() + "", "", sourceEvtData);
                } else if (TextUtils.equals("fans", reqType)) {
                    sourceEvtData.setVisitSource("Followers");
                    NavigationUtils.openUserProfile(context, people.getAfid() + "", "", sourceEvtData);
                }
            }
        });
    }
}
