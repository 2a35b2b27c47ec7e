/*
 * Renders a live-room list banner card: a background image, an optional Lottie animation and up to
 * three ranked user slots, each with an avatar and a name. Construction inflates the layout,
 * applies the skin and looks up the child views once. setData then drives the whole card from a
 * LiveRoomListBannerBean, resolving each relative path through ItemCache before passing it to
 * ImageLoader or Lottie. Slot visibility is decided from the ranking count before the slots are
 * filled, so slots left over from a previous bind are hidden rather than cleared.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.obrerel.common.base.AppConfig;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LiveRoomListBannerBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;
import app.image.ImageLoader;
import skin.SkinHelper;

import java.util.List;

/**
 * Each view field below is assigned once in bindViews and reused by every setData call.
 */
public class LiveBannerView extends ConstraintLayout {

    private View rootView;
    private ImageView bgImage;
    private LottieAnimationView bannerAnimation;

    private ImageView firstAvatar;
    private ImageView firstRing;
    private ImageView crownIcon;
    private TextView firstName;
    private Group firstGroup;

    private ImageView secondAvatar;
    private ImageView secondRing;
    private TextView secondName;
    private Group secondGroup;

    private ImageView thirdAvatar;
    private ImageView thirdRing;
    private TextView thirdName;
    private Group thirdGroup;

    private Group fiveGroup;

    public LiveBannerView(@NonNull Context context) {
        this(context, null);
    }

    public LiveBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so the view fields are assigned before any caller can reach
        // setData.
        inflate(context);
    }

    private void inflate(Context context) {
        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns this view itself, so rootView is the banner.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_live_banner_view, this);
        // The skin is applied to the inflated tree once, at construction; setData does not apply
        // it again.
        SkinHelper.getInstance().applySkin(rootView);
        bindViews();
    }

    //获取控件
    private void bindViews() {
        bgImage = rootView.findViewById(R.id.iv_bg);
        bannerAnimation = rootView.findViewById(R.id.lottie_banner);

        firstAvatar = rootView.findViewById(R.id.iv_first);
        firstRing = rootView.findViewById(R.id.iv_first_ring);
        crownIcon = rootView.findViewById(R.id.iv_crown);
        firstName = rootView.findViewById(R.id.tv_first_name);
        firstGroup = rootView.findViewById(R.id.group_first);

        secondAvatar = rootView.findViewById(R.id.iv_second);
        secondRing = rootView.findViewById(R.id.iv_second_ring);
        secondName = rootView.findViewById(R.id.tv_second_name);
        secondGroup = rootView.findViewById(R.id.group_second);

        fiveGroup = rootView.findViewById(R.id.group_five);

        thirdAvatar = rootView.findViewById(R.id.iv_three);
        thirdRing = rootView.findViewById(R.id.iv_three_ring);
        thirdName = rootView.findViewById(R.id.tv_three_name);
        thirdGroup = rootView.findViewById(R.id.group_three);

        // In compact mode the crown gets a 46dp bottom margin and a -2dp left margin, and the
        // divider is narrowed to 4dp. The margins change only when the crown's params are
        // MarginLayoutParams; otherwise it keeps its XML placement.
        if (CommonUtils.isCompactMode()) {
            View line = rootView.findViewById(com.evvemex.csg.lv5.sdk.R.id.line);
            if (crownIcon.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) crownIcon.getLayoutParams()).bottomMargin = CommonUtils.dpToPx(46f);
                ((MarginLayoutParams) crownIcon.getLayoutParams()).leftMargin = CommonUtils.dpToPx(-2f);
            }
            // This runs during construction, before the first layout pass, so the new width is
            // used when the view is first laid out.
            if (line.getLayoutParams() != null) {
                line.getLayoutParams().width = CommonUtils.dpToPx(4f);
            }
        }

    }

    /**
     * Expects a non-null bean. The background image is loaded on every call, whether or not the
     * animation is shown.
     */
    public void setData(LiveRoomListBannerBean roomListBannerBean) {
        String urlPath = roomListBannerBean.getIcon();
        String imageUrl = ItemCache.getInstance().getApiUrl(urlPath);
        // The animation is shown only when the global animation flag is on and the bean has a
        // non-empty iconJson. Every other path sets it GONE, so an animation from an earlier bind
        // does not stay on screen.
        if (AppConfig.animationEnabled) {
            String iconJson = roomListBannerBean.getIconJson();
            if (ObjectUtils.isNotEmpty(iconJson)) {
                String jsonPath = ItemCache.getInstance().getApiUrl(iconJson);
                bannerAnimation.setVisibility(VISIBLE);
                bannerAnimation.setAnimationFromUrl(jsonPath);
                // Looping follows a separate setting: INFINITE repeats forever, and 0 plays the
                // animation once.
                if (CommonUtils.isAnimationLoopEnabled()) {
                    bannerAnimation.setRepeatCount(LottieDrawable.INFINITE);
                } else {
                    bannerAnimation.setRepeatCount(0);
                }
                // Skips playAnimation when an animation is already running, so a rebind made while
                // the view is animating does not call it again.
                if (!bannerAnimation.isAnimating()) {
                    bannerAnimation.playAnimation();
                }
            } else {
                bannerAnimation.setVisibility(GONE);
            }
        } else {
            bannerAnimation.setVisibility(GONE);
        }
        ImageLoader.setImage(bgImage, imageUrl, 0);
        List<LiveRoomListBannerBean.RankingsEntity> rankings = roomListBannerBean.getRankings();
        // fiveGroup starts hidden and is shown for one or more rankings; three or more rankings
        // show all three slot groups.
        fiveGroup.setVisibility(INVISIBLE);
        // Null or empty rankings hide all three slots, and fiveGroup stays INVISIBLE from the line
        // above.
        if (ObjectUtils.isEmpty(rankings)) {
            firstGroup.setVisibility(INVISIBLE);
            secondGroup.setVisibility(INVISIBLE);
            thirdGroup.setVisibility(INVISIBLE);
        } else {
            // For example, a size of 2 shows the first and second slots and hides the third. Any
            // size above 3 falls through to default and shows all three.
            switch (rankings.size()) {
                case 1:
                    firstGroup.setVisibility(VISIBLE);
                    secondGroup.setVisibility(INVISIBLE);
                    thirdGroup.setVisibility(INVISIBLE);
                    fiveGroup.setVisibility(VISIBLE);
                    break;
                case 2:
                    firstGroup.setVisibility(VISIBLE);
                    secondGroup.setVisibility(VISIBLE);
                    thirdGroup.setVisibility(INVISIBLE);
                    fiveGroup.setVisibility(VISIBLE);
                    break;
                case 3:
                default:
                    firstGroup.setVisibility(VISIBLE);
                    secondGroup.setVisibility(VISIBLE);
                    thirdGroup.setVisibility(VISIBLE);
                    fiveGroup.setVisibility(VISIBLE);
                    break;
            }

            // The loop visits every entry, but the inner switch handles only indices 0 to 2. A
            // list of five fills three slots, and the last two entries do nothing. Names and
            // avatars in hidden slots are not cleared; they only stay invisible.
            for (int i = 0; i < rankings.size(); i++) {
                LiveRoomListBannerBean.RankingsEntity rankingsEntity = rankings.get(i);
                String urlPathAvatar = rankingsEntity.getAvatar();
                // The avatar path gets the "_200_200." size suffix from ImageUrlUtils before
                // ItemCache resolves it. The default head drawable is passed to ImageLoader as the
                // third argument.
                String imageUrlAvatar = ItemCache.getInstance().getApiUrl(ImageUrlUtils.appendSize(urlPathAvatar, "_200_200."));
                String userName = rankingsEntity.getUserName();

                switch (i) {
                    case 0:
                        TextView tvFirstName = firstName;
                        tvFirstName.setText(userName);
                        ImageView firstAvatar = this.firstAvatar;
                        ImageLoader.setImage(firstAvatar, imageUrlAvatar, R.drawable.icon_live_default_user_head);
                        break;
                    case 1:
                        TextView tvSecondName = secondName;
                        tvSecondName.setText(userName);
                        ImageView seconfAvatar = this.secondAvatar;
                        ImageLoader.setImage(seconfAvatar, imageUrlAvatar, R.drawable.icon_live_default_user_head);
                        break;
                    case 2:
                        TextView tvThirdName = thirdName;
                        tvThirdName.setText(userName);
                        ImageView imageView = thirdAvatar;
                        ImageLoader.setImage(imageView, imageUrlAvatar, R.drawable.icon_live_default_user_head);
                        break;
                }
            }
        }
    }
}
