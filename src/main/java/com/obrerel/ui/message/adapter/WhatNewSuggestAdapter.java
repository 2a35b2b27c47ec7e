/*
 * Binds the horizontal list of suggested artists: avatar, VIP badge, follower count, name and a
 * follow button. One click handler serves both the follow buttons and the whole rows, telling them
 * apart by view id. A follow click toggles the session's following cache, restyles the button from
 * the new state, reports the click and posts the state on LiveEventBus. A row click reports an
 * item click carrying groupId. Button backgrounds and text colours are built once in the
 * constructor from the skin at that moment, and all rows share those two drawables.
 */
package com.obrerel.ui.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.VipIconUtils;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.Col;
import com.obrerel.model.net.TrendingHomeBean;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.stats.FlaggedText;
import app.image.ImageLoader;
import skin.SkinHelper;

import java.util.List;

public class WhatNewSuggestAdapter extends TrackPointAdapter<Col> implements View.OnClickListener {
    private TrendingHomeBean bean;
    /**
     * These four values are read from the skin only in the constructor, so a later skin change is
     * not reflected until a new adapter is made.
     */
    GradientDrawable followBackground;
    GradientDrawable followingBackground;
    int followTextColor;
    int followingTextColor;
    /**
     * Time of the last accepted click, shared by every row and by both click kinds.
     */
    private long lastClickTime = 0;
    private FragmentActivity mContext;
    private String intentFlag;
    private SourceEvtData sourceEvtData;
    /** The trending category the rows belong to, reported with item clicks; null elsewhere. */
    public String groupId;

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    /**
     * The context is cast to FragmentActivity, so other contexts throw. The 10 dp corner radius is
     * converted with the application instance.
     */
    public WhatNewSuggestAdapter(Context context, List<Col> dataList) {
        super(R.layout.trending_suggest_artists_item, dataList);
        this.mContext = (FragmentActivity) context;
        int normalDp = 10;
        int corner = DensityUtil.dpToPx(MusicApplication.getInstance(), normalDp);
        followBackground = new GradientDrawable();
        followBackground.setCornerRadius(corner);
        // The not-yet-followed background colour depends on whether the white skin is active.
        followBackground.setColor(SkinFactory.getInstance().isWhiteSkin() ? SkinAttribute.imgColor1 :
                SkinAttribute.imgColor2_01);

        followingBackground = new GradientDrawable();
        followingBackground.setCornerRadius(corner);
        followingBackground.setColor(SkinAttribute.imgColor14);

        followTextColor = SkinFactory.getInstance().isWhiteSkin() ? SkinAttribute.bgColor5 : Color.WHITE;
        followingTextColor = SkinAttribute.textColor3;
    }

    @Override
    protected void convert(BaseViewHolderEx baseViewHolder, Col dataBean) {
        // The row is tagged with its Col, and this adapter is passed as its listener, so onClick
        // can recover the item for row clicks.
        baseViewHolder.itemView().setTag(dataBean);
        convertAddShowView(baseViewHolder.itemView(), baseViewHolder.layoutPosition(), dataBean);
        super.setOnTrackPointListener(baseViewHolder.itemView(), dataBean, this);
        // Both lookups return the same view; it is skinned and forced visible on each bind.
        View layout = baseViewHolder.getViewOrNull(R.id.recomment_layout);
        ConstraintLayout recommentPaddingLayout = (ConstraintLayout) baseViewHolder.getViewOrNull(R.id.recomment_layout);
        SkinHelper.getInstance().applySkin(recommentPaddingLayout);
        layout.setVisibility(View.VISIBLE);
        convertPeople(baseViewHolder, dataBean);
    }

    @SuppressLint("SetTextI18n")
    public void convertPeople(BaseViewHolder helper, Col item) {
        ImageView imageView = helper.getViewOrNull(R.id.circle_img);
        ImageView verTypeIcon = helper.getViewOrNull(R.id.verify_img);
        VipIconUtils.setVipTypeIcon(verTypeIcon, item.getVipType());
        TextView followBtcView = helper.getViewOrNull(R.id.tv_follow);
        ImageLoader.setImage(imageView, ItemCache.getInstance().getAvatarUrl(item.getSmIconIdOrLowIconId("_120_120.")),R.drawable.icon_big_siger_man);
        TextView ownerNameView =  helper.getViewOrNull(R.id.owner_name);
        TextView artistFans =  helper.getViewOrNull(R.id.fans);
        // The follower count is shortened by FormatUtils and followed by the localised word.
        artistFans.setText(FormatUtils.formatShortNumber(item.getFollowerCount()) + " " + mContext.getResources().getString(R.string.followers));
        // The name is parsed as HTML before display.
        ownerNameView.setText(Html.fromHtml(item.getName()));
        // The button is hidden, with its space kept, when the artist's afid equals the current
        // user's uid, so no one can follow themselves.
        if (TextUtils.equals(item.getAfid(), UserSessionManager.getInstance().getUser().getUid())) {
            followBtcView.setVisibility(View.INVISIBLE);
        } else {
            followBtcView.setVisibility(View.VISIBLE);
            // Both branches set background, colour and text, because recycled buttons keep the
            // previous row's style.
            if (isFollow(item)) {
                followBtcView.setBackground(followingBackground);
                followBtcView.setTextColor(followingTextColor);
                followBtcView.setText(R.string.profile_following);
            } else {
                followBtcView.setBackground(followBackground);
                followBtcView.setTextColor(followTextColor);
                followBtcView.setText(R.string.profile_follow);
            }
            // The tag lets onClick find the artist; without it the click returns early.
            followBtcView.setTag(item);
            followBtcView.setOnClickListener(this);
        }
    }

    /**
     * Returns false when there is no session id or no following cache, so logged-out users always
     * see "follow".
     */
    private boolean isFollow(Col item) {
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getSessionId())) {
            FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
            if (followingCache != null && followingCache.isFollowing(item.getAfid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the follow click with the artist's ids and the recommendation engine fields taken
     * from the item itself.
     */
    private void setFollowClickPoint(Col dataBean) {
        if (dataBean == null) return;
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setAfid(dataBean.getAfid());
        evtData.setUserName(dataBean.getUserName());
        evtData.setFollowSource("Notification_WhatsNew_SuggestedArtist");
        evtData.setItemType(dataBean.getBeanType());
        evtData.setItemID(dataBean.getItemID());
        evtData.setRcmdEngine(dataBean.getRcmdEngine());
        evtData.setRcmdEngineVersion(dataBean.getRcmdEngineVersion());
        EvlEvent evlEvent = EvlEventFactory.clickEventWithData("NOTIFICATIONWHATSNEWSUGGESTEDARTIST_FollowButton_CLICK", evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Row click event; groupId is included, which is null unless the parent set it on the trending
     * path.
     */
    private void setTracePointClick(Col dataBean) {
        if (dataBean == null) return;
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setItemType(dataBean.getBeanType());
        evtData.setItemID(dataBean.getItemID());
        evtData.setGroupID(groupId);
        EvlEvent evlEvent = EvlEventFactory.itemClickEvent("NOTIFICATIONWHATSNEW_CLICK", evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // Clicks under 200 ms after the last accepted one are dropped. Example: clicks at 1000,
        // 1150 and 1250 ms; the second is dropped, and since it does not update lastClickTime, the
        // third is accepted.
        if (nowTime - lastClickTime < 200L) {
            return;
        }
        lastClickTime = nowTime;
        Col item = (Col) v.getTag();
        if (item == null) return;
        if (v.getId() == R.id.tv_follow) {
            // Logged-out users get the login dialog instead, and nothing is toggled.
            if (!UserSessionManager.getInstance().isLoggedIn()) {
                DialogUtils2.showLoginDialogWithSource(mContext, 3);
            } else {
                String afid = UserSessionManager.getInstance().getAfid();
                TextView textView = (TextView) v;
                FollowingCache followingCache = UserSessionManager.getInstance().getFollowingCache();
                // Without an own afid or a following cache the click does nothing, not even
                // reporting.
                if (TextUtils.isEmpty(afid) || followingCache == null) {
                    return;
                }
                // The state is read back after toggling, so the button reflects the cache's actual
                // result rather than an assumed flip.
                followingCache.toggleFollowing(item.getAfid());
                boolean isFollowingCache = followingCache.isFollowing(item.getAfid());
                setFollowClickPoint(item);

                if (isFollowingCache) {
                    textView.setBackground(followingBackground);
                    textView.setTextColor(followingTextColor);
                    textView.setText(R.string.profile_following);
                } else {
                    textView.setBackground(followBackground);
                    textView.setTextColor(followTextColor);
                    textView.setText(R.string.profile_follow);
                }
                // Broadcasts the new follow state with this class's simple name so listeners can
                // tell where the change came from.
                LiveEventBus.get("operation_profile_follow_or_not").post(new FlaggedText(isFollowingCache, this.getClass().getSimpleName()));
            }
        } else {
            // Any other tagged view, meaning a row itself, reports an item click.
            setTracePointClick(item);
        }
    }

    /**
     * Called by the parent adapter on the trending path when this adapter is created.
     */
    public void setBean(TrendingHomeBean bean) {
        this.bean = bean;
    }


    public void setIntentFlag(String intentFlag) {
        this.intentFlag = intentFlag;
    }
}
