/*
 * Fills each recommended-user row of a list. A row of type 1 is a prompt to connect contacts; any
 * other row shows a user's name, gender icon, comment, avatar with VIP marks and a follow button.
 * Follow button backgrounds and colors are built once from the current skin and shared by all
 * rows. A row click opens the user's profile. The delete button removes a contacts row locally or
 * passes the item to the listener. The follow button toggles the state in the following cache,
 * redraws itself from the cache and posts the result on an event bus.
 */
package com.obrerel.ui.home.adapter;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.biz.sub.VipIconUtils;
import com.obrerel.biz.sub.VipUserHeaderView;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ItemActionListener;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.RecommendInfo;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;
import app.stats.FlaggedText;
import skin.SkinHelper;

import java.util.List;

public class RecommendAdapter extends TrackPointAdapter<RecommendInfo> {
    private Drawable drawable_recommend_people_btn;
    private GradientDrawable drawable_recommend_people_btn_n;
    private Context mContext;

    private List<RecommendInfo> recommendList;
    private ItemActionListener recommendListener;

    /**
     * These two drawables are single instances set on every row's follow button. The skin is read
     * only in the constructor, so a later skin change shows up only in a new adapter.
     */
    GradientDrawable followingBackground,followBackground;
    int followTextColor,followingTextColor;
    public RecommendAdapter(Context context,
                            @Nullable List<RecommendInfo> data,
                            ItemActionListener recommendListener) {
        super(R.layout.item_recommend_list, data);

        this.mContext = context;
        // The delete handler removes from this reference and then calls notifyItemRemoved, so it
        // has to be the list the base adapter displays.
        this.recommendList = data;
        this.recommendListener = recommendListener;
        // Corner radius of 12 dp in pixels; at a density of 3 this is 36 px.
        int dpTopRadius =DensityUtil.dpToPx(MusicApplication.getInstance(), 12);
        followBackground = new GradientDrawable();
        followBackground.setCornerRadius(dpTopRadius);
        followBackground.setColor(SkinFactory.getInstance().isWhiteSkin()? SkinAttribute.imgColor1: SkinAttribute.imgColor2_01);

        followingBackground = new GradientDrawable();
        followingBackground.setCornerRadius(dpTopRadius);
        followingBackground.setColor(SkinAttribute.imgColor14);

        followTextColor = SkinFactory.getInstance().isWhiteSkin()?SkinAttribute.bgColor5:Color.WHITE;
        followingTextColor = SkinAttribute.textColor3;
    }

    private SourceEvtData sourceEvtData;

    private boolean isFollow(String userId) {
        // Without a user id or a following cache, every user counts as not followed.
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUserId())) {
            FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
            if (followingCache != null) {
                return followingCache.isFollowing(userId);
            }
        }
        return false;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, RecommendInfo item) {
        super.convertAddShowView(helper.itemView(), helper.layoutPosition(), item);

        // Rows are recycled, so the skin is reapplied on each bind, and the branches below reset
        // the views a previous item may have changed.
        SkinHelper.getInstance().applyTo(helper.itemView());

        // None of these lookups is checked for null later, so the row layout has to contain every
        // one of these ids.
        RelativeLayout obreRelLayout = helper.getViewOrNull(R.id.boom_play_layout);
        TextView textView_user_name = helper.getViewOrNull(R.id.user_name);
        TextView textView_recommend_content = helper.getViewOrNull(R.id.recommend_content);
        TextView tv_follow = helper.getViewOrNull(R.id.tv_follow);
        View delete_user = helper.getViewOrNull(R.id.delete_user);
        ImageView ivVipLabel = helper.getViewOrNull(R.id.iv_vip_label);
        VipUserHeaderView vipHeaderView = helper.getViewOrNull(R.id.vip_header_view);

        int type = item.getType();
        String sex = item.getSex();
        String avatar = item.getAvatar("_120_120.");
        String comment = item.getComment();
        String userName = item.getUserName();

        if (type == 1) {
            //如果是连接通讯录
            textView_user_name.setText(R.string.connect_contacts);
            // Clears the gender icon a recycled user row may have left.
            textView_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            textView_recommend_content.setText(R.string.connect_contacts_content);
            tv_follow.setText(R.string.recommend_connect);
            tv_follow.setBackground(followBackground);
            tv_follow.setTextColor(followTextColor);

            // Clears the VIP marks and shows the contacts image in place of an avatar.
            vipHeaderView.setVipViews(null, 0, null);
            vipHeaderView.loadAvatarWithPlaceholder(null, R.drawable.btn_recommendation_connect_contacts, 0);
            ivVipLabel.setVisibility(View.GONE);
        } else {
            super.convertAddShowView(helper.itemView(), helper.layoutPosition(), item);

            textView_user_name.setText(userName);
            // "F" gets the women icon; any other value, null included, gets the male icon.
            textView_user_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, "F".equals(sex) ? R.drawable.icon_women : R.drawable.icon_male, 0);
            textView_recommend_content.setText(comment);

            // The afid as a string is the same key the follow toggle uses below.
            if (isFollow("" + item.getAfid())) {
                tv_follow.setBackground(followingBackground);
                tv_follow.setTextColor(followingTextColor);
                tv_follow.setText(R.string.profile_following);
            } else {
                tv_follow.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                tv_follow.setText(R.string.profile_follow);
                tv_follow.setBackground(followBackground);
                tv_follow.setTextColor(followTextColor);
            }

            // The avatar was requested with a size suffix and is expanded here to a full URL by
            // ItemCache.
            String user_url = ItemCache.getInstance().getFullUrl(avatar);
            vipHeaderView.setVipViews(item.getIsVip(), item.getSubType(), item.getVipType());
            vipHeaderView.loadAvatar(user_url, R.drawable.icon_user_default);
            // When hideIcon returns true, the label opens the subscribe page. Otherwise the
            // listener is removed so a recycled row does not keep one from an earlier item.
            if (VipIconUtils.hideIcon(ivVipLabel, item.getIsVip(), item.getSubType())) {
                ivVipLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubscribePageUtil.goToSubscribe(mContext, 0);
                    }
                });
            } else {
                ivVipLabel.setOnClickListener(null);
            }

        }

        // A new listener is set on each bind and captures this bind's type and item; contacts rows
        // ignore the click.
        obreRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    return;
                } else {
                    NavigationUtils.openUserProfile(mContext, "" + item.getAfid(), "", sourceEvtData);
                }
            }
        });

        delete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendListener != null) {
                    int adapterPosition = helper.adapterPosition();
                    // The data index leaves out header rows: adapter position 3 with one header
                    // gives index 2.
                    int position = adapterPosition - getHeaderLayoutCount();
                    if (type == 1) {
                        // Only the contacts row is removed here, with a bounds check on the list.
                        // After that, a per-user delete counter in AppSettings goes up by one, for
                        // example from 2 to 3, under the user id followed by a fixed suffix.
                        if (position < recommendList.size()) {
                            recommendList.remove(position);
                        }
                        notifyItemRemoved(adapterPosition);

                        String key = UserSessionManager.getInstance().getUserId() + "delete_recommend_list_data";
                        int oldDeleteCount = AppSettings.getInt(key, 0) + 1;
                        AppSettings.putInt(key, oldDeleteCount);

                        if (recommendListener != null) {
                            recommendListener.onItemAction(item, position);
                        }
                    } else {
                        // For user rows, the listener alone decides what happens to the item.
                        recommendListener.onItemAction(item, position);
                    }
                }
            }
        });

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (recommendListener != null) {
                        recommendListener.onItemClick(item);
                    }
                } else {
                    if (!UserSessionManager.getInstance().isAuthenticated()) {
                        // The cast needs the context given to the constructor to be an Activity.
                        DialogUtils2.showLoginDialogWithSource((Activity) mContext, 3);
                        return;
                    }

                    String sn = UserSessionManager.getInstance().getUidIfLoggedIn();
                    FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                    if (!TextUtils.isEmpty(sn) && followingCache != null) {
                        // After toggling, the state is read back from the cache, so the button
                        // shows what the cache reports rather than an assumed flip.
                        followingCache.toggleFollowingFrom("" + item.getAfid(), "Notification_Messages_Recommendation");
                        boolean isFollowing = followingCache.isFollowing("" + item.getAfid());
                        if (isFollowing) {
                            tv_follow.setBackground(followingBackground);
                            tv_follow.setTextColor(followingTextColor);
                            tv_follow.setText(R.string.profile_following);

                        } else {
                            tv_follow.setBackground(followBackground);
                            tv_follow.setTextColor(followTextColor);
                            tv_follow.setText(R.string.profile_follow);
                        }

                        // Posts the new state with this class's simple name, so listeners on this
                        // key can tell where the change came from.
                        LiveEventBus.get("operation_profile_follow_or_not").post(new FlaggedText(isFollowing, RecommendAdapter.this.getClass().getSimpleName()));
                    }
                }
            }
        });
    }
}
