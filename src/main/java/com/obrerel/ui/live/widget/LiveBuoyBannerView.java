/*
 * Shows one buoy resource page, either as a Lottie animation loaded from a URL or as a static
 * image, depending on whether the bean has a JSON URL. Each setData call makes exactly one of the
 * two child views visible and hides the other, so a reused instance switches cleanly between the
 * two modes.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieDrawable;
import com.obrerel.common.base.AppConfig;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveResourceActivityBean;
import com.belnelin.drarelia.R;
import app.image.ImageLoader;
import skin.SkinHelper;

public class LiveBuoyBannerView extends ConstraintLayout {

    private View rootView;
    private ImageView iconImage;
    private CommonLottieView activityLottie;

    public LiveBuoyBannerView(@NonNull Context context) {
        this(context, null);
    }

    public LiveBuoyBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBuoyBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    private void inflate(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_live_buoy_banner_view, this);
        SkinHelper.getInstance().applySkin(rootView);
        bindViews();
    }

    //获取控件
    private void bindViews() {
        iconImage = rootView.findViewById(R.id.iv_icon);
        activityLottie = rootView.findViewById(R.id.lottie_activity);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Expects a non-null bean. A non-empty JSON URL selects the animation path; otherwise the
     * image path is used.
     */
    public void setData(LiveResourceActivityBean resourceActivityBean) {
        if (ObjectUtils.isNotEmpty(resourceActivityBean.getJsonUrl())) {
            activityLottie.setVisibility(VISIBLE);
            iconImage.setVisibility(GONE);
            // A running animation is paused before the new source is set, so the previous
            // animation does not keep playing while the new one loads.
            if (activityLottie.isAnimating()) {
                activityLottie.pauseAnimation();
            }
            String lottieJson = ItemCache.getInstance().getApiUrl(resourceActivityBean.getJsonUrl());
            activityLottie.setAnimationFromUrl(lottieJson);
            // With animations disabled, the animation is not played; it is held at its halfway
            // frame (progress 0.5) as a still image.
            if (AppConfig.animationEnabled) {
                activityLottie.setRepeatCount(LottieDrawable.INFINITE);
                activityLottie.playAnimation();
            } else {
                activityLottie.setProgress(0.5f);
            }
        } else {
            activityLottie.setVisibility(GONE);
            iconImage.setVisibility(VISIBLE);
            // A null image URL is turned into an empty path, so ItemCache is never given null.
            String urlPath = TextUtils.isEmpty(resourceActivityBean.getImgUrl()) ? "" : resourceActivityBean.getImgUrl();
            String imageUrl = ItemCache.getInstance().getApiUrl(urlPath);
            ImageLoader.setImage(iconImage, imageUrl, 0);
        }
    }
}
