/*
 * Shows a cover bitmap at a size the caller chooses, with a portrait image loaded from a URL. The
 * layout is inflated once and added as this frame's single child. showBanner fills it and shows
 * the head group. onBannerClick forwards a tap to the given delegate's fragment, but only when the
 * view's context is a FragmentActivity.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

public class LiveGiftBoxTopFansBannerView extends FrameLayout {
    private ImageView coverImage;//背景图片
    private Group headGroup;
    private ImageView portraitImage; //头像

    public LiveGiftBoxTopFansBannerView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftBoxTopFansBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftBoxTopFansBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's own layout_ attributes are dropped, and addView
        // gives it this FrameLayout's default parameters, which match the parent in both
        // directions.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_gift_box_top_fans_banner, null, false);
        addView(view);
        coverImage = view.findViewById(R.id.iv_cover);
        headGroup = view.findViewById(R.id.group_head);
        portraitImage = view.findViewById(R.id.iv_user_portrait);
    }

    public void onBannerClick(LantaRenDelegate activity) {
        // The fan club opens only when this view sits in a FragmentActivity and a delegate is
        // given.
        if (getContext() instanceof FragmentActivity && activity != null) {
            activity.getFragment().onLordeRioClick();
        }
    }

    public void showBanner(int width, int height, Bitmap image, String hdPortraitUrl) {
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // Resizing is skipped while the cover has no layout params, but the bitmap is still set.
        if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = width;
            coverImage.setLayoutParams(layoutParams);
        }
        // Made visible on every call; nothing in this class hides it again.
        headGroup.setVisibility(VISIBLE);
        coverImage.setImageBitmap(image);
        // Loads the 120 by 120 variant, resolved through ItemCache.getFullUrl, with the default
        // head drawable passed as the placeholder.
        String url = ImageUrlUtils.resizeUrl(hdPortraitUrl, "_120_120.");
        String newurl = ItemCache.getInstance().getFullUrl(url);
        ImageLoader.setImage(portraitImage, newurl, R.drawable.icon_live_default_user_head);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获得宽高
        int heightMensureSpect = MeasureSpec.getMode(heightMeasureSpec);
        int heightMensure = MeasureSpec.getSize(heightMeasureSpec);
        int weidthMensureSpect = MeasureSpec.getMode(widthMeasureSpec);
        int weidthMensure = MeasureSpec.getSize(widthMeasureSpec);

        // A 22dp fallback for each side, converted with the application context rather than this
        // view's context.
        int WRAP_CONTENTWidth = DensityUtil.dp2px(MusicApplication.getApplication2(), 22.0F);
        int WRAP_CONTENTHeight = DensityUtil.dp2px(MusicApplication.getApplication2(), 22.0F);
        //当在xml布局文件中给控件设置了warp_content属性，这里会进行判断，并进行转化为我们设置的WRAP_CONTENTWidth和WRAP_CONTENTHeight值
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(WRAP_CONTENTWidth, WRAP_CONTENTHeight);
        } else if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(WRAP_CONTENTWidth, heightMensure);
        } else if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(weidthMensure, WRAP_CONTENTHeight);
        }
        // Runs with the original, unchanged specs and measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
