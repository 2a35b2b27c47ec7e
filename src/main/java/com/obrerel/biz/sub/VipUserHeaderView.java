/*
 * Combines a round avatar with a Lottie ring and a creator-type badge, each inflated from its
 * ViewStub on first use. A size type read once from XML (default MEDIUM) picks every dimension. It
 * is applied to the avatar during construction and to each stub view when that view is first
 * inflated. setVipViews picks the ring by version ("T" or "PL") and the badge by creator type ("P"
 * or "O"), and makes a view invisible when its value doesn't match.
 */
package com.obrerel.biz.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.util.DevicePerformance;
import com.belnelin.drarelia.R;

/**
 * 头像 + vip 动画 + 创作者类型图标的组合控件
 */
public class VipUserHeaderView extends FrameLayout {

    /**
     * 尺寸类型取值
     */
    private static final int HEADER_SIZE_TYPE_SMALLEST = 0;
    private static final int HEADER_SIZE_TYPE_SMALLER = 1;
    private static final int HEADER_SIZE_TYPE_SMALL = 2;
    private static final int HEADER_SIZE_TYPE_SMALL_MEDIUM = 3;
    private static final int HEADER_SIZE_TYPE_MEDIUM = 4;
    private static final int HEADER_SIZE_TYPE_MEDIUM_LARGE = 5;
    private static final int HEADER_SIZE_TYPE_LARGE = 6;
    private static final int HEADER_SIZE_TYPE_LARGEST = 7;
    private static final int HEADER_SIZE_TYPE_MULTI_COMMENT_AVATAR = 8;

    private RoundImageView avatarView;
    private LottieAnimationView vipAnimView;
    private ViewStub liveViewStub;
    private ImageView vipTypeView;
    private ViewStub vipTypeStub;
    /**
     * Any value outside 0..8 makes the size switches throw IllegalStateException, and the avatar
     * switch runs during construction.
     */
    private int sizeType = HEADER_SIZE_TYPE_MEDIUM;
    /**
     * Attached each time the badge is shown, so a listener set afterwards takes effect only at the
     * next showVipTypeIcon.
     */
    private View.OnClickListener vipTypeClickListener;
    /**
     * Last animation resource set; lets startVipAnimation skip restarting the same running
     * animation.
     */
    private int vipAnimResId;

    public VipUserHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public VipUserHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates its layout and sizes the
     * avatar.
     */
    public VipUserHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The ring is 6 to 22 dp wider than the avatar for the same size type: MEDIUM gives 54 dp
     * around 44, LARGEST 112 around 90. The params are edited in place right after inflation,
     * before the first layout.
     */
    private void applyAnimationSize(LottieAnimationView animationView) {
        int size;
        LayoutParams layoutParams = (LayoutParams) animationView.getLayoutParams();
        switch (sizeType) {
            case HEADER_SIZE_TYPE_SMALLEST:
                size = DensityUtil.dp(getContext(), 32.0F);
                break;
            case HEADER_SIZE_TYPE_SMALLER:
                size = DensityUtil.dp(getContext(), 36.0F);
                break;
            case HEADER_SIZE_TYPE_SMALL:
                size = DensityUtil.dp(getContext(), 42.0F);
                break;
            case HEADER_SIZE_TYPE_SMALL_MEDIUM:
                size = DensityUtil.dp(getContext(), 44.0F);
                break;
            case HEADER_SIZE_TYPE_MEDIUM:
                size = DensityUtil.dp(getContext(), 54.0F);
                break;
            case HEADER_SIZE_TYPE_MEDIUM_LARGE:
                size = DensityUtil.dp(getContext(), 68.0F);
                break;
            case HEADER_SIZE_TYPE_LARGE:
                size = DensityUtil.dp(getContext(), 78.0F);
                break;
            case HEADER_SIZE_TYPE_LARGEST:
                size = DensityUtil.dp(getContext(), 112.0F);
                break;
            case HEADER_SIZE_TYPE_MULTI_COMMENT_AVATAR:
                size = DensityUtil.dp(getContext(), 20.0F);
                break;
            default:
                throw new IllegalStateException("wrong HeaderSizeType");
        }
        layoutParams.width = size;
        layoutParams.height = size;
    }

    /**
     * Sets the badge side and its offset from the bottom and end. SMALLEST and
     * MULTI_COMMENT_AVATAR set no end margin, so the inflated value stays. SMALL and SMALL_MEDIUM
     * share one setting.
     */
    private void applyVipTypeLayout(ImageView vipTypeView) {
        LayoutParams layoutParams = (LayoutParams) vipTypeView.getLayoutParams();
        int size;
        switch (sizeType) {
            case HEADER_SIZE_TYPE_SMALLEST:
                size = DensityUtil.dp(getContext(), 12.0F);
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 1.0F);
                break;
            case HEADER_SIZE_TYPE_SMALLER:
                size = DensityUtil.dp(getContext(), 11.0F);
                layoutParams.setMarginEnd(DensityUtil.dp(getContext(), 3.0F));
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 2.0F);
                break;
            case HEADER_SIZE_TYPE_SMALL:
            case HEADER_SIZE_TYPE_SMALL_MEDIUM:
                size = DensityUtil.dp(getContext(), 12.0F);
                layoutParams.setMarginEnd(DensityUtil.dp(getContext(), 4.0F));
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 3.0F);
                break;
            case HEADER_SIZE_TYPE_MEDIUM:
                size = DensityUtil.dp(getContext(), 15.0F);
                layoutParams.setMarginEnd(DensityUtil.dp(getContext(), 5.0F));
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 4.0F);
                break;
            case HEADER_SIZE_TYPE_MEDIUM_LARGE:
                size = DensityUtil.dp(getContext(), 17.0F);
                layoutParams.setMarginEnd(DensityUtil.dp(getContext(), 5.0F));
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 4.0F);
                break;
            case HEADER_SIZE_TYPE_LARGE:
                size = DensityUtil.dp(getContext(), 20.0F);
                layoutParams.setMarginEnd(DensityUtil.dp(getContext(), 7.0F));
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 5.0F);
                break;
            case HEADER_SIZE_TYPE_LARGEST:
                size = DensityUtil.dp(getContext(), 25.0F);
                layoutParams.setMarginEnd(DensityUtil.dp(getContext(), 10.0F));
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 8.0F);
                break;
            case HEADER_SIZE_TYPE_MULTI_COMMENT_AVATAR:
                size = DensityUtil.dp(getContext(), 10.0F);
                layoutParams.bottomMargin = DensityUtil.dp(getContext(), 1.0F);
                break;
            default:
                throw new IllegalStateException("wrong HeaderSizeType");
        }
        layoutParams.width = size;
        layoutParams.height = size;
    }

    /**
     * Avatar side per size type, from 14 dp (MULTI_COMMENT_AVATAR) to 90 dp (LARGEST); takes the
     * context passed during construction.
     */
    private void applyAvatarSize(Context context) {
        int size;
        LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        switch (sizeType) {
            case HEADER_SIZE_TYPE_SMALLEST:
                size = DensityUtil.dp(context, 24.0F);
                break;
            case HEADER_SIZE_TYPE_SMALLER:
                size = DensityUtil.dp(context, 28.0F);
                break;
            case HEADER_SIZE_TYPE_SMALL:
                size = DensityUtil.dp(context, 32.0F);
                break;
            case HEADER_SIZE_TYPE_SMALL_MEDIUM:
                size = DensityUtil.dp(context, 34.0F);
                break;
            case HEADER_SIZE_TYPE_MEDIUM:
                size = DensityUtil.dp(context, 44.0F);
                break;
            case HEADER_SIZE_TYPE_MEDIUM_LARGE:
                size = DensityUtil.dp(context, 54.0F);
                break;
            case HEADER_SIZE_TYPE_LARGE:
                size = DensityUtil.dp(context, 64.0F);
                break;
            case HEADER_SIZE_TYPE_LARGEST:
                size = DensityUtil.dp(context, 90.0F);
                break;
            case HEADER_SIZE_TYPE_MULTI_COMMENT_AVATAR:
                size = DensityUtil.dp(context, 14.0F);
                break;
            default:
                throw new IllegalStateException("wrong HeaderSizeType");
        }
        layoutParams.width = size;
        layoutParams.height = size;
    }


    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VipUserHeaderView);
            // Index 0 is the first attribute of the VipUserHeaderView styleable; without it the
            // MEDIUM default stays.
            sizeType = a.getInt(0, sizeType);
            a.recycle();
        }
        // The layout must be inflated before the lookups below; the avatar is sized only after it
        // has been found.
        LayoutInflater.from(context).inflate(R.layout.view_vip_user_header, this);
        avatarView = findViewById(R.id.riv_user_header);
        liveViewStub = findViewById(R.id.lav_vip_view_stub);
        vipTypeStub = findViewById(R.id.iv_vip_type_view_stub);
        applyAvatarSize(context);
    }

    private void showVipAnimation(int resId) {
        // A ViewStub can be inflated only once, so the held view reference guards against
        // inflating it a second time.
        if (vipAnimView == null) {
            View vipView = liveViewStub.inflate();
            vipAnimView = vipView.findViewById(R.id.lav_vip);
            applyAnimationSize(vipAnimView);
        }
        startVipAnimation(vipAnimView, resId);
    }

    /**
     * The stub is inflated and sized only on the first icon shown. The icon is made visible again
     * after an earlier hide.
     */
    private void showVipTypeIcon(int resId) {
        if (vipTypeView == null) {
            View vipView = vipTypeStub.inflate();
            vipTypeView = vipView.findViewById(R.id.iv_vip_type);
            applyVipTypeLayout(vipTypeView);
        }
        // Inflates and sizes on first use, then reattaches the current listener.
        vipTypeView.setVisibility(View.VISIBLE);
        vipTypeView.setImageResource(resId);
        vipTypeView.setOnClickListener(vipTypeClickListener);
    }

    private void startVipAnimation(final LottieAnimationView liveView, int resId){
        // Skips only when that same resource is already playing. On tier 1 or lower playback never
        // starts, so each call resets and reloads the animation.
        if (liveView.isAnimating() && resId == vipAnimResId) return;
        vipAnimResId = resId;
        liveView.setVisibility(View.VISIBLE);
        // Clears the old frame, stops and rewinds before loading the new composition.
        liveView.setImageResource(0);
        liveView.cancelAnimation();
        liveView.setProgress(0.0f);
        liveView.setAnimation(resId);
        // On tier 1 or lower the animation is set but playAnimation() is not called.
        if (DevicePerformance.getPerformanceTier() > 1) {
            liveView.playAnimation();
        }
    }

    /**
     * Passes the image source and resource id on to ImageLoader for the avatar.
     */
    public void loadAvatar(Object imgUrl, int resourceId) {
        ImageLoader.setImage(avatarView, imgUrl, resourceId);
    }

    public void loadAvatarWithPlaceholder(Object iconObj, int placeholderResId, int size) {
        ImageLoader.setImageSized(avatarView, iconObj, placeholderResId, size);
    }

    public void setAvatar(boolean isAvatar) {
        if (null != avatarView) {
            avatarView.setAvatar(isAvatar);
        }
    }

    /**
     * Colors the avatar, not the surrounding frame.
     */
    @Override
    public void setBackgroundColor(int color) {
        avatarView.setBackgroundColor(color);
    }

    public void setVipTypeOnClickListener(View.OnClickListener listener) {
        vipTypeClickListener = listener;
    }

    // 设置动画图片和类型
    public void setVipViews(String version, int categoryLevel, @Nullable String creatorType) {
        if ("T".equals(version)) {
            showVipAnimation(R.raw.user_vip_premium);
        } else if ("PL".equals(version) ) {
            showVipAnimation(R.raw.user_vip_premium_lite);
        } else {
            if (vipAnimView != null) {
                vipAnimView.setImageResource(0);
                vipAnimView.setVisibility(INVISIBLE);
                vipAnimView.cancelAnimation();
            }
        }

        if ("P".equals(creatorType)) {
            showVipTypeIcon(R.drawable.personal_icon);
        } else if ("O".equals(creatorType)) {
            showVipTypeIcon(R.drawable.organization_icon);
        } else {
            // The badge is made invisible, not gone, and keeps its click listener.
            if (vipTypeView != null) {
                vipTypeView.setImageResource(0);
                vipTypeView.setVisibility(INVISIBLE);
            }
        }
    }
}
