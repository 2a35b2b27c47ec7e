/*
 * Binds People search results to rows showing an avatar, VIP icon, name, follower count and follow
 * button, and handles follow taps and row taps. A follow tap checks login, toggles the state in
 * the session's FollowingCache and moves the item's follower count by one. It then redraws just
 * that row's holder and posts the new state on the "operation_profile_follow_or_not" LiveEventBus
 * channel, tagged with this class's simple name. observeFollowLiveEvent listens on that channel
 * and refreshes all rows for posts tagged with any other name. A row tap opens the profile and
 * dispatches a click event built from getTrackPage() and getKeyword().
 */
package com.obrerel.ui.search.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.VipIconUtils;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.People;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.FollowingCache;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.FormatUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.trackpoint.TrackPointAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.List;

import app.analytics2.EvlTracker;
import app.stats.FlaggedText;
import app.image.ImageLoader;
import skin.SkinHelper;

public class SearchUserAdapter extends TrackPointAdapter<People> implements LoadMoreModule {
    /**
     * True for the "White" and "Color" skins; it picks the colour of the following-state
     * background.
     */
    private final boolean isWhiteBgTheme;
    /**
     * Pixel sizes are computed once from the application context; convert uses them for row
     * padding.
     */
    private final int dp14;
    private final int dp16;

    public SearchUserAdapter(List<People> data) {
        super(R.layout.search_user_item, data);
        isWhiteBgTheme = "White".equals(SkinFactory.getInstance().getSkinName()) || "Color".equals(SkinFactory.getInstance().getSkinName());
        dp14 = DensityUtil.dpToPx(MusicApplication.getInstance(), 14.0F);
        dp16 = DensityUtil.dpToPx(MusicApplication.getInstance(), 16.0F);
        // Registers the follow button so its taps go to the child click listener set below.
        addChildClickViewIds(R.id.tv_follow);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Logged-out users get the login dialog instead. getContext() is cast to Activity,
                // so the adapter must sit in an Activity context.
                if (!com.obrerel.storage.cache.UserSessionManager.getInstance().isAuthenticated()) {
                    DialogUtils2.showLoginDialogWithSource((Activity) getContext(), 3);
                    return;
                }
                String uid = com.obrerel.storage.cache.UserSessionManager.getInstance().getUidIfLoggedIn();
                FollowingCache user = com.obrerel.storage.cache.UserSessionManager.getInstance().getFollowingCache();
                if (TextUtils.isEmpty(uid) || user == null)
                    return;
                People item = getItem(position);
                @NonNull String followId = String.valueOf(item.getAfid());
                if (TextUtils.isEmpty(followId))
                    return;
                // The count change follows the state after the toggle: 10 followers becomes 11 on
                // follow and goes back to 10 on a later unfollow.
                user.toggleFollowing(followId);
                boolean following = user.isFollowing(followId);
                if (following) {
                    item.setFollowerCount(item.getFollowerCount() + 1);
                } else {
                    item.setFollowerCount(item.getFollowerCount() - 1);
                }
                // Adapter positions include header rows, so the header count is added to the data
                // position. For an off-screen row the holder is null and initFollowViews returns
                // at once; convert draws the row when it is next bound.
                BaseViewHolderEx viewHolderEx = ((BaseViewHolderEx) getRecyclerView().findViewHolderForAdapterPosition(position + getHeaderLayoutCount()));
                initFollowViews(viewHolderEx, item);
                // observeFollowLiveEvent compares this tag to skip the adapter's own posts.
                LiveEventBus.get("operation_profile_follow_or_not").post(new FlaggedText(following, SearchUserAdapter.this.getClass().getSimpleName()));
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                People people = getItem(position);
                // The source data is null for any track page that getPlayEvtData does not name.
                NavigationUtils.openUserProfile(getContext(), "" + people.getAfid(), "", getPlayEvtData());
                setTrackData(people);
            }
        });
        // Button backgrounds and text colours are built once, from the skin active at
        // construction.
        int cornerRadius = DensityUtil.dpToPx(MusicApplication.getInstance(), 14.0F);
        followBackground = new GradientDrawable();
        followBackground.setCornerRadius(cornerRadius);
        followBackground.setColor(SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
        followingBackground = new GradientDrawable();
        followingBackground.setCornerRadius(cornerRadius);
        followingBackground.setColor(isWhiteBgTheme ? SkinAttribute.imgColor10 : SkinAttribute.imgColor14);
        followTextColor = SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.bgColor5 : Color.WHITE;
        followingTextColor = SkinAttribute.textColor3;
    }

    /**
     * One drawable of each kind is shared by every row; initFollowViews(TextView, boolean) picks a
     * background and colour pair by follow state.
     */
    GradientDrawable followBackground;
    GradientDrawable followingBackground;
    int followTextColor;
    int followingTextColor;

    /**
     * Source data depends on getTrackPage(); any other name gives null, and the download location is
     * set only on a non-null result.
     */
    private SourceEvtData getPlayEvtData() {
        SourceEvtData sourceEvtData = null;
        if ("TOPSEARCHUSERS".equals(getTrackPage())) {
            sourceEvtData = new SourceEvtData("Search_T_Users", "Search_T_Users", getKeyword());
        } else if ("RECENTSEARCHUSERS".equals(getTrackPage())) {
            sourceEvtData = new SourceEvtData("Search_R_Users", "Search_R_Users", getKeyword());
        } else if ("RECOMMENDEDSEARCHUSERS".equals(getTrackPage())) {
            sourceEvtData = new SourceEvtData("Search_I_Users", "Search_I_Users", getKeyword());
        } else if ("ENTERSEARCHUSERS".equals(getTrackPage())) {
            sourceEvtData = new SourceEvtData("Search_E_Users", "Search_E_Users", getKeyword());
        }
        if (sourceEvtData != null) {
            sourceEvtData.setDownloadLocation("Users");
        }
        return sourceEvtData;
    }

    private void initFollowViews(BaseViewHolderEx viewHolderEx, People people) {
        if (viewHolderEx == null) return;
        TextView tvFollowers = viewHolderEx.getViewOrNull(R.id.tv_followers);
        int followerCount = people.getFollowerCount();
        // Exactly 1 uses R.string.follower; 0 and every other count use R.string.followers, after
        // the number is shortened by formatShortNumber.
        tvFollowers.setText(String.format("%s %s", FormatUtils.formatShortNumber(followerCount), getContext().getString(followerCount == 1 ? R.string.follower : R.string.followers)));

        @NonNull String afid = String.valueOf(people.getAfid());
        String myAfid = UserSessionManager.getInstance().getUserId();
        TextView follow = viewHolderEx.getViewOrNull(R.id.tv_follow);
        // No follow button on the user's own entry
        if (!TextUtils.isEmpty(afid) && afid.equals(myAfid)) {
            follow.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.VISIBLE);
            // Calls the TextView overload with the state read from FollowingCache.
            initFollowViews(follow, isFollow(afid));
        }
    }

    /**
     * Returns false when there is no user id or no FollowingCache, so logged-out users see every
     * button in the follow state.
     */
    private boolean isFollow(@NonNull String afid) {
        String uid = UserSessionManager.getInstance().getUserId();
        if (TextUtils.isEmpty(uid))
            return false;
        FollowingCache user = com.obrerel.storage.cache.UserSessionManager.getInstance().getFollowingCache();
        if (user == null)
            return false;
        return user.isFollowing(afid);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * LiveEventBus binds the observer to the owner's lifecycle. The whole list is refreshed
     * because the changed user may be in any row.
     */
    public void observeFollowLiveEvent(LifecycleOwner owner) {
        LiveEventBus.get("operation_profile_follow_or_not", FlaggedText.class).observe(owner, new Observer<FlaggedText>() {
            // Events with a null label are ignored, along with those from this class.
            public void onFollowChanged(FlaggedText event) {
                // Refresh only for changes posted by other adapters
                if (event.label != null && !event.label.equals(SearchUserAdapter.this.getClass().getSimpleName())) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onChanged(FlaggedText event) {
                onFollowChanged(event);
            }
        });
    }

    /**
     * Runs after each row tap. The afid is made a string by concatenation, and the keyword comes
     * from getKeyword().
     */
    public void setTrackData(People people) {
        EvtData evtData = new EvtData();
        evtData.setAfid("" + people.getAfid());
        evtData.setUserName(people.getName());
        evtData.setKeyword(getKeyword());
        // The event name is getTrackPage() plus "_CLICK", e.g. "TOPSEARCHUSERS_CLICK".
        String evt = new StringBuffer(getTrackPage()).append("_").append("CLICK").toString();
        EvlEvent evlEvent = EvlEventFactory.userClickEvent(evt, evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    @Override
    public void convert(@NonNull BaseViewHolderEx baseViewHolderEx, People people) {
        int layoutPosition = baseViewHolderEx.layoutPosition();
        // The data position is the layout position minus headers. Only data row 0 gets the dp16
        // top padding; every row gets dp14 on the sides and bottom.
        int position = layoutPosition - getHeaderLayoutCount();
        baseViewHolderEx.itemView().setPaddingRelative(dp14, position == 0 ? dp16 : 0, dp14, dp14);
        // Gets the raw layout position, with header rows included.
        super.convertAddShowView(baseViewHolderEx.itemView(), baseViewHolderEx.layoutPosition(), people);
        // The skin is applied before the follow button is drawn, so initFollowViews sets the
        // button's final text, background and colour.
        SkinHelper.getInstance().applySkin(baseViewHolderEx.itemView());

        RoundImageView cover = baseViewHolderEx.getViewOrNull(R.id.riv_cover);
        ImageView vipType = (ImageView) baseViewHolderEx.getViewOrNull(R.id.vip_type);

        VipIconUtils.setVipTypeIcon(vipType, people.getVipType());

        TextView owner_name = baseViewHolderEx.getViewOrNull(R.id.owner_name);
        // The name is parsed as HTML, so its markup is rendered. A null or empty name clears the
        // view so a recycled row does not keep the old text.
        if (!TextUtils.isEmpty(people.getUserName()))
            owner_name.setText(Html.fromHtml(people.getUserName()));
        else owner_name.setText("");

        // Asks for the "_120_120." avatar variant, maps it through ItemCache, then loads it with
        // icon_user_default.
        String image = people.getAvatar("_120_120.");
        image = ItemCache.getInstance().getImageUrl(image);
        // True when the row is the logged-in user's own entry, compared as strings.
        boolean isOfficial = TextUtils.equals("" + people.getAfid(), UserSessionManager.getInstance().getUserId());
        cover.setAvatar(isOfficial);
        ImageLoader.setImage(cover, image, R.drawable.icon_user_default);
        initFollowViews(baseViewHolderEx, people);
    }

    /**
     * Both branches set text, background and colour, so a recycled button never keeps any of the
     * other state's look.
     */
    private void initFollowViews(TextView follow, boolean isFollow) {
        if (isFollow) {
            follow.setText(R.string.profile_following);
            follow.setBackground(followingBackground);
            follow.setTextColor(followingTextColor);
        } else {
            follow.setText(R.string.profile_follow);
            follow.setBackground(followBackground);
            follow.setTextColor(followTextColor);
        }
    }
}
