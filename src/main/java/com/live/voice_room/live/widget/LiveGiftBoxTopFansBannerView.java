/*
 * Shows a banner made of a cover bitmap sized by the caller and a user portrait loaded from a URL.
 * The layout is inflated once in the constructor and setBannerData fills it. onBannerClick resets
 * the delegate's view state. onMeasure applies a 22dp default to any side the layout params leave
 * as WRAP_CONTENT.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.drarelia.base.utils.ImageLoader;

import com.drarelia.module.room.R;
import com.live.voice_room.live.room.LantaRenDelegate;

import com.drarelia.base.utils.ImageUrlHelper;

import com.obrerel.lib.util.ImageUrlUtils;

/**
 * TOP1的用户通礼物栏展示Banner
 */
public class LiveGiftBoxTopFansBannerView extends FrameLayout {
    public ImageView coverImage;
    public ImageView userPortrait;
    public Group headGroup;

    public LiveGiftBoxTopFansBannerView(Context context) {
        this(context, null);
    }

    public LiveGiftBoxTopFansBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftBoxTopFansBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflated without a parent, so the root's layout_ attributes from XML are dropped and
        // addView gives it FrameLayout's default match-parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_gift_box_top_fans_banner, null, false);
        addView(view);

        coverImage = view.findViewById(R.id.iv_cover);
        headGroup = view.findViewById(R.id.group_head);
        userPortrait = view.findViewById(R.id.iv_user_portrait);
    }

    public void setBannerData(int contentWidth, int contentHeight, Bitmap topBoxBitmap, String topUserImage) {
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // Without layout params the cover keeps its current size, but the bitmap and portrait are
        // still set.
        if (layoutParams != null) {
            layoutParams.height = contentHeight;
            layoutParams.width = contentWidth;
            coverImage.setLayoutParams(layoutParams);
        }
        headGroup.setVisibility(VISIBLE);
        coverImage.setImageBitmap(topBoxBitmap);
        // Asks for a 120x120 variant of the image URL and resolves it before loading, with the
        // default head as placeholder.
        topUserImage = ImageUrlUtils.getSizedUrl(topUserImage, "_120_120.");
        topUserImage = ImageUrlHelper.getInstance().getUrl(topUserImage);
        ImageLoader.load(userPortrait, topUserImage, R.drawable.icon_live_default_user_head);
    }

    public void onBannerClick(LantaRenDelegate lantaRenDelegate) {
        // Does nothing unless the context is a FragmentActivity and a delegate is given.
        if (getContext() instanceof FragmentActivity) {
            if (lantaRenDelegate != null) {
                lantaRenDelegate.resetViewState();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int defaultWidth = SizeUtils.dp2px(22);
        int defaultHeight = SizeUtils.dp2px(22);

        // getLayoutParams must be non-null here. Each WRAP_CONTENT side is given 22dp, so a wrap
        // width with 300px of height space records 22dp by 300px; super.onMeasure then runs with
        // the original specs.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, defaultHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
