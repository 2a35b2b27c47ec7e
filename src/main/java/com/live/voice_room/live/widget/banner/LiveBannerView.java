/*
 * Fills a room-list banner from one LiveRoomListBannerBean: a background image, an optional Lottie
 * animation and up to three ranked users. Construction inflates the layout and binds every child
 * view, after which setData can run. setData turns the icon and avatar strings into full URLs
 * through ImageUrlHelper, decides which Lottie view and rank groups are shown, and hands the
 * images to ImageLoader. Each call sets every visibility afresh, so the same view can be filled
 * again with another bean.
 */
package com.live.voice_room.live.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.entity.LiveRoomListBannerBean;
import com.drarelia.module.room.R;

import com.drarelia.base.utils.ImageLoader;
import com.obrerel.common.base.AppConfig;
import com.drarelia.base.utils.ImageUrlHelper;
import com.obrerel.lib.util.ImageUrlUtils;

import java.util.List;

public class LiveBannerView extends ConstraintLayout {
    /**
     * Inflating with this view as parent and attaching returns the parent, so itemView is this
     * view itself.
     */
    public View itemView;
    public ImageView bgImage;

    public ImageView firstAvatar;
    public ImageView firstRing;
    public ImageView crownImage;
    public TextView firstName;

    public ImageView secondAvatar;
    public ImageView secondRing;
    public TextView secondName;

    public ImageView thirdAvatar;
    public ImageView thirdRing;
    public TextView thirdName;
    public LottieAnimationView lottieBanner;
    //分组，方便隐藏显示
    public Group firstGroup, secondGroup, thirdGroup;

    public LiveBannerView(Context context) {
        this(context, null);
    }

    public LiveBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRootView(context);
    }

    public final void initRootView(Context context) {
        // Must run before bindViews, which looks up every child by id in the inflated layout.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_live_banner_view, this);
        bindViews();
    }

    public final void bindViews() {
        bgImage = itemView.findViewById(R.id.iv_bg);
        lottieBanner = itemView.findViewById(R.id.lottie_banner);

        firstAvatar = itemView.findViewById(R.id.iv_first);
        firstRing = itemView.findViewById(R.id.iv_first_ring);
        crownImage = itemView.findViewById(R.id.iv_crown);
        firstName = itemView.findViewById(R.id.tv_first_name);
        firstGroup = itemView.findViewById(R.id.group_first);

        secondAvatar = itemView.findViewById(R.id.iv_second);
        secondRing = itemView.findViewById(R.id.iv_second_ring);
        secondName = itemView.findViewById(R.id.tv_second_name);
        secondGroup = itemView.findViewById(R.id.group_second);

        thirdAvatar = itemView.findViewById(R.id.iv_three);
        thirdRing = itemView.findViewById(R.id.iv_three_ring);
        thirdName = itemView.findViewById(R.id.tv_three_name);
        thirdGroup = itemView.findViewById(R.id.group_three);
    }

    public void setData(LiveRoomListBannerBean bannerBean) {
        // 设置顶部进图
        String iconStr = bannerBean.getIcon();
        // Built once here and loaded into the background image after the Lottie branch.
        String convertIconUrl = ImageUrlHelper.getInstance().buildUrl(iconStr);

        // The animation shows only when the global flag is on and ObjectUtils.isNotEmpty accepts
        // the JSON string; in every other case the view is GONE.
        if (AppConfig.enableLottie) {
            String iconJsonStr = bannerBean.getIconJson();
            if (ObjectUtils.isNotEmpty(iconJsonStr)) {
                // 设置动画效果
                String convertJsonUrl = ImageUrlHelper.getInstance().buildUrl(iconJsonStr);
                lottieBanner.setVisibility(VISIBLE);
                // A no-op listener, so a failed animation download is swallowed here instead of
                // reaching Lottie's default failure handling.
                lottieBanner.setFailureListener((Throwable ignore) -> {
                });
                lottieBanner.setAnimationFromUrl(convertJsonUrl);
            } else {
                lottieBanner.setVisibility(GONE);
            }
        } else {
            lottieBanner.setVisibility(GONE);
        }

        ImageLoader.loadImage(bgImage, convertIconUrl, 0);

        List<LiveRoomListBannerBean.RankingsEntity> rankings = bannerBean.getRankings();
        // 排名选项
        if (ObjectUtils.isEmpty(rankings)) {
            firstGroup.setVisibility(INVISIBLE);
            secondGroup.setVisibility(INVISIBLE);
            thirdGroup.setVisibility(INVISIBLE);
        } else {
            int size = rankings.size();
            // Sizes 1 and 2 show that many groups; three or more rankings show all three groups.
            switch (size) {
                case 1:
                    firstGroup.setVisibility(VISIBLE);
                    secondGroup.setVisibility(INVISIBLE);
                    thirdGroup.setVisibility(INVISIBLE);
                    break;
                case 2:
                    firstGroup.setVisibility(VISIBLE);
                    secondGroup.setVisibility(VISIBLE);
                    thirdGroup.setVisibility(INVISIBLE);
                    break;
                case 3:
                default:
                    firstGroup.setVisibility(VISIBLE);
                    secondGroup.setVisibility(VISIBLE);
                    thirdGroup.setVisibility(VISIBLE);
                    break;
            }

            // Loops over every entry, but only indices 0 to 2 write to views; with five rankings,
            // entries 3 and 4 are read and their URLs built, then matched by no case.
            for (int i = 0; i < rankings.size(); i++) {
                LiveRoomListBannerBean.RankingsEntity entity = rankings.get(i);
                // 先获取头像
                String headUrlStr = entity.getAvatar();
                // 获取缩略图
                String compressImage = ImageUrlUtils.getSizedUrl(headUrlStr, "_120_120.");
                String headUrl = ImageUrlHelper.getInstance().buildUrl(compressImage);

                String name = entity.getUserName();
                // Ranks with no entry keep the name and avatar from an earlier call; they are only
                // hidden by the group visibility set above.
                switch (i) {
                    case 0:
                        firstName.setText(name);
                        ImageLoader.loadImage(firstAvatar, headUrl, 0);
                        break;
                    case 1:
                        secondName.setText(name);
                        ImageLoader.loadImage(secondAvatar, headUrl, 0);
                        break;
                    case 2:
                        thirdName.setText(name);
                        ImageLoader.loadImage(thirdAvatar, headUrl, 0);
                        break;
                }
            }
        }
    }
}
