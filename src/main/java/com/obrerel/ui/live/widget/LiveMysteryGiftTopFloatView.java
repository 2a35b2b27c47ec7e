/*
 * Top-of-room banner announcing a mystery gift result. It shows a background with an optional
 * looping light effect, the sender's avatar with an optional animated frame, the gift as either a
 * Lottie effect or a static icon, the two user names, and a styled result line. setData may be
 * called again on the same view. Each section resets its visibility and pauses any running
 * animation before loading the new URL, and animations loop only when AppConfig.animationEnabled
 * is set.
 */
package com.obrerel.ui.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.image.ImageLoader;
import app.vspan.CenteredImageSpan;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.RoomDayRankKvBean;
import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

public class LiveMysteryGiftTopFloatView extends FrameLayout {

    private AppCompatImageView backgroundImage;
    private LottieAnimationView bgAnimation;
    private ShapeableImageView userAvatar;
    private LottieAnimationView avatarFrameAnimation;
    private TextView giverNameView;
    private TextView receiverNameView;
    private TextView resultTextView;
    private ImageView giftImage;
    private LottieAnimationView giftAnimation;

    public LiveMysteryGiftTopFloatView(@NonNull Context context) {
        this(context, null);
    }

    public LiveMysteryGiftTopFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMysteryGiftTopFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_mystery_gift_top_float, this, true);
        backgroundImage = findViewById(R.id.iv_mystery_bg);
        bgAnimation = findViewById(R.id.lottie_mystery_bg);

        userAvatar = findViewById(R.id.iv_user_portrait);
        avatarFrameAnimation = findViewById(R.id.lottie_mystery_user_portrait);
        giverNameView = findViewById(R.id.tv_mystery_giver);
        receiverNameView = findViewById(R.id.tv_mystery_receiver);
        resultTextView = findViewById(R.id.tv_mystery_result);
        giftImage = findViewById(R.id.iv_mystery_gift);
        giftAnimation = findViewById(R.id.lottie_mystery_gift);
        // Deferred with post, because the layout direction is read only after the view has been
        // attached and resolved.
        giftAnimation.post(() -> fixLayoutDirection());
    }

    // Mirrors the gift animation horizontally in RTL layouts
    private void fixLayoutDirection() {
        boolean isRTL = giftAnimation.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (isRTL) {
            giftAnimation.setScaleX(-1);
        }
    }

    /**
     * A null bean leaves the previous content in place.
     */
    public void setData(RoomDayRankKvBean data) {
        if (data == null) {
            return;
        }

        //背景
        String bgImage = data.getBackgroundUrl();
        ImageLoader.setImage(backgroundImage, ItemCache.getInstance().getApiUrl(bgImage), 0);
        String bgAnimationPath = data.getLightEffect();
        if (ObjectUtils.isNotEmpty(bgAnimationPath)) {
            bgAnimation.setVisibility(VISIBLE);
            // The failure listener replaces Lottie's default failure handling, so a failed load is
            // ignored.
            bgAnimation.setFailureListener(LiveMysteryGiftTopFloatView::onBgEffectError);
            if (bgAnimation.isAnimating()) {
                bgAnimation.pauseAnimation();
            }
            bgAnimation.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(bgAnimationPath));
            if (AppConfig.animationEnabled) {
                bgAnimation.setRepeatCount(ValueAnimator.INFINITE);
                bgAnimation.playAnimation();
            } else {
                // With animations disabled, the light effect is frozen on its halfway frame; the
                // avatar frame and the gift are simply not started.
                bgAnimation.setProgress(0.5f);
            }
        } else {
            bgAnimation.setVisibility(GONE);
        }
        //头像
        String imageUrl = ItemCache.getInstance().getFullUrl(data.getSentUserAvatar());
        ImageLoader.setImage(userAvatar, imageUrl, R.drawable.icon_live_seat_default_user_head);
        String avatarFrame = data.getSendAvatarFrame();
        if (ObjectUtils.isNotEmpty(avatarFrame)) {
            avatarFrameAnimation.setVisibility(VISIBLE);
            avatarFrameAnimation.setFailureListener(LiveMysteryGiftTopFloatView::onAvatarFrameError);
            if (avatarFrameAnimation.isAnimating()) {
                avatarFrameAnimation.pauseAnimation();
            }
            avatarFrameAnimation.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(avatarFrame));
            if (AppConfig.animationEnabled) {
                avatarFrameAnimation.setRepeatCount(ValueAnimator.INFINITE);
                avatarFrameAnimation.playAnimation();
            }
        } else {
            // INVISIBLE rather than GONE, so the avatar layout keeps the frame's space.
            avatarFrameAnimation.setVisibility(INVISIBLE);
        }
        //礼物
        String animationPath = data.getGiftEffect();
        if (ObjectUtils.isNotEmpty(animationPath)) {
            giftImage.setVisibility(GONE);
            giftAnimation.setVisibility(VISIBLE);
            giftAnimation.setFailureListener(LiveMysteryGiftTopFloatView::onGiftEffectError);
            if (giftAnimation.isAnimating()) {
                giftAnimation.pauseAnimation();
            }
            giftAnimation.setAnimationFromUrl(ItemCache.getInstance().getFullUrl(animationPath));
            if (AppConfig.animationEnabled) {
                giftAnimation.setRepeatCount(ValueAnimator.INFINITE);
                giftAnimation.playAnimation();
            }
        } else {
            giftAnimation.setVisibility(GONE);
            giftImage.setVisibility(VISIBLE);
            ImageLoader.setImage(giftImage, ItemCache.getInstance().getApiUrl(ImageUrlUtils.getSizedImageUrl(data.getGiftIcon(), "_200_200.")), R.drawable.icon_live_gifts_place);
        }
        //昵称
        String giverName = data.getSendUserName();
        String receiverName = data.getRecvUserName();
        if (ObjectUtils.isEmpty(giverName)) {
            giverName = "";
        }
        if (ObjectUtils.isEmpty(receiverName)) {
            receiverName = "";
        }
        giverNameView.setText(giverName);
        receiverNameView.setText(receiverName);

        // The icon span replaces the leading space added below (range 0 to 1).
        CenteredImageSpan imageSpan = new CenteredImageSpan(getContext(), R.drawable.icon_live_float_top_mystery_ic, -1000);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The gift count suffix is the part that gets highlighted.
        String textGift = " x" + data.getGiftNum();
        builder.append(" ");
        // For example, mystery "Box" x2 and gift "Rose" x5 give " Box x2," followed by the gets
        // string and "Rose x5", where the last three characters " x5" are styled.
        builder.append(data.getMysteryName()).append(" x").append(String.valueOf(data.getMysteryNum()))
                .append(",").append(getResources().getString(R.string.live_mystery_gift_float_top_gets))
                .append(data.getGiftName()).append(textGift);

        builder.setSpan(imageSpan, 0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);// Span to add
        //颜色
        int if_grid = builder.length() - textGift.length();
        builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), if_grid, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_FAFF00)),
                builder.length() - textGift.length(), builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //字号
        int textSize = 18;
        // The second argument makes 18 a dp value rather than pixels.
        builder.setSpan(new AbsoluteSizeSpan(textSize, true), builder.length() - textGift.length(),
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultTextView.setText(builder);
        // Selection is what lets a TextView set to marquee ellipsizing scroll.
        resultTextView.setSelected(true);
    }

    /**
     * The three empty handlers consume Lottie load errors; the affected animation view stays
     * visible, showing whatever it had.
     */
    private static void onBgEffectError(Throwable thr) {

    }

    private static void onAvatarFrameError(Throwable thr) {

    }

    private static void onGiftEffectError(Throwable thr) {

    }
}
