/*
 * Binds People rows into the user_item layout: avatar, VIP badge, follower count, an HTML-rendered
 * username with a gender icon, and a follow button driven by the session's FollowingCache. Button
 * backgrounds and colors are prebuilt from the skin in the constructor and shared by all rows.
 * Follow taps toggle the cache, restyle the button and post a FlaggedText labelled with this
 * class's simple name on the operation_profile_follow_or_not bus. observeFollowLiveEvent listens
 * on that same bus and rebinds the whole list when some other poster changes a follow state.
 */
package com.obrerel.ui.profile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.biz.sub.VipIconUtils;
import com.obrerel.biz.sub.VipUserHeaderView;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.People;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.FormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.stats.FlaggedText;
import skin.SkinHelper;

import java.util.List;

public class PeopleOtherAdapter extends BaseCommonAdapter<People> implements LoadMoreModule {
    /**
     * Held as a FragmentActivity for the login dialog and the subscribe page; the constructor cast
     * throws for any other Context.
     */
    FragmentActivity mContext;
    GradientDrawable followBackground;
    GradientDrawable followingBackground;
    int followTextColor;
    int followingTextColor;
    /**
     * Exposed through the getter and setter only; convert does not read it.
     */
    private SourceEvtData sourceEvtData;

    public PeopleOtherAdapter(Context context, List<People> data) {
        super(R.layout.user_item, data);
        mContext = (FragmentActivity) context;
        // 12dp converted to pixels, shared as the corner radius of both backgrounds.
        int radius = DensityUtil.dpToPx(MusicApplication.getInstance(), 12.0F);
        followBackground = new GradientDrawable();
        followBackground.setCornerRadius(radius);
        followBackground.setColor(SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
        followingBackground = new GradientDrawable();
        followingBackground.setCornerRadius(radius);
        followingBackground.setColor(SkinAttribute.imgColor14);

        // Text color for the not-followed state, chosen once by the dark-skin flag at construction
        // time.
        followTextColor = SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.bgColor5 : Color.WHITE;
        followingTextColor = SkinAttribute.textColor3;
    }


    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    /**
     * Must be called with a lifecycle owner for follow changes from other lists to show up here;
     * LiveEventBus ties the observer to that owner's lifecycle.
     */
    public void observeFollowLiveEvent(LifecycleOwner owner) {
        LiveEventBus.get("operation_profile_follow_or_not", FlaggedText.class).observe(owner, new Observer<FlaggedText>() {
            @Override
            public void onChanged(FlaggedText t) {
                onFollowEvent(t);
            }

            // Refresh only for follow changes posted by other adapters
            private void onFollowEvent(FlaggedText text) {
                // A null label is skipped too; a self-posted tap has already restyled its own
                // button, so no full rebind is needed.
                if (null != text.label && !text.label.equals(PeopleOtherAdapter.this.getClass().getSimpleName())) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same gate as the other list: false without a session user id or cache, otherwise the cache's
     * answer for the afid string.
     */
    private boolean isFollow(People people) {
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserId())) {
            FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
            if (followingCache != null) {
                return followingCache.isFollowing(people.getAfid() + "");
            }
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolderEx holder, People people) {
        SkinHelper.getInstance().applySkin(holder.itemView());
        VipUserHeaderView ivOwner = (VipUserHeaderView) holder.getViewOrNull(R.id.vip_header_view);
        ImageView ivVipLabel = (ImageView) holder.getViewOrNull(R.id.iv_vip_label);
        final TextView followerCount = (TextView) holder.getViewOrNull(R.id.follower_count);
        final TextView line2follower = (TextView) holder.getViewOrNull(R.id.line2_follower);

        // No size suffix is requested, so the avatar path is resolved as stored.
        String avatarUrl = ItemCache.getInstance().getFullUrl(people.getAvatar());
        holder.itemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivOwner.loadAvatar(avatarUrl, R.drawable.icon_user_default);
        ivOwner.setVipViews(people.getIsVip(), people.getSubType(), people.getVipType());
        // When hideIcon returns true, the badge opens the subscribe page; otherwise any listener
        // left from a recycled row is cleared.
        if (VipIconUtils.hideIcon(ivVipLabel, people.getIsVip(), people.getSubType())) {
            ivVipLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubscribePageUtil.goToSubscribe(mContext, 0);
                }
            });
        } else {
            ivVipLabel.setOnClickListener(null);
        }

        TextView tvFollow = (TextView) holder.getViewOrNull(R.id.tv_follow);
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
        TextView tvUserName = (TextView) holder.getViewOrNull(R.id.owner_name);
        // The username is parsed as HTML, so markup in a name renders as styled text.
        tvUserName.setText(Html.fromHtml(people.getUserName()));
        // Only "F" selects the women icon; null or any other value gets the male icon, and
        // "F".equals needs no null check.
        tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, "F".equals(people.getSex()) ? R.drawable.icon_women : R.drawable.icon_male, 0);

        // Own row: the String form of afid matches the session copy's uid, so the button becomes
        // INVISIBLE, keeping its space unlike GONE, and convert returns before styling it.
        if (null != UserSessionManager.getInstance().getUserCopy() && null != UserSessionManager.getInstance().getUserCopy().getUid() && String.valueOf(people.getAfid()).equals(UserSessionManager.getInstance().getUserCopy().getUid())) {
            tvFollow.setVisibility(View.INVISIBLE);
            return;
        }
        // Visibility is restored because a recycled view may have been hidden for the signed-in
        // user's row.
        tvFollow.setVisibility(View.VISIBLE);
        if (isFollow(people)) {
            tvFollow.setBackground(followingBackground);
            tvFollow.setTextColor(followingTextColor);
            tvFollow.setText(R.string.profile_following);
        } else {
            tvFollow.setBackground(followBackground);
            tvFollow.setTextColor(followTextColor);
            tvFollow.setText(R.string.profile_follow);
        }
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isAuthenticated()) {
                    DialogUtils2.showLoginDialogWithSource(mContext, 3);
                    return;
                }
                String uid = UserSessionManager.getInstance().getUidIfLoggedIn();
                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                // Toggle, then read back, so the button shows the cache's actual state; no
                // follower count is changed in this adapter.
                if (!TextUtils.isEmpty(uid) && followingCache != null) {
                    followingCache.toggleFollowing(people.getAfid() + "");
                    boolean isFollow = followingCache.isFollowing(people.getAfid() + "");

                    if (isFollow) {

                        tvFollow.setBackground(followingBackground);
                        tvFollow.setTextColor(followingTextColor);
                        tvFollow.setText(R.string.profile_following);
                    } else {
                        tvFollow.setBackground(followBackground);
                        tvFollow.setTextColor(followTextColor);
                        tvFollow.setText(R.string.profile_follow);
                    }
                    LiveEventBus.get("operation_profile_follow_or_not").post(new FlaggedText(isFollow, PeopleOtherAdapter.this.getClass().getSimpleName()));
                }
            }
        });

    }
}
