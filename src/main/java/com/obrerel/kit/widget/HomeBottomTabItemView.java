/*
 * A bottom-tab item that inflates its layout into itself and binds an icon, a label, a red dot and
 * a ViewStub for a corner-tip animation. The badge methods toggle the red dot and hide the corner
 * tip only when its animation view is non-null. setIconRes either tints the icon and shows the
 * label, or, for skin type 3 when not topped up, leaves the icon's own colors and hides the label.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

public class HomeBottomTabItemView extends FrameLayout {

    ImageView iconView;
    private TextView textView;
    private ImageView redDotView;

    /**
     * Holds 2dp converted to pixels, set in initView.
     */
    int iconOffset;
    /**
     * Stays null until it is assigned, so every use is null-checked.
     */
    private LottieAnimationView cornerTipAnimation;

    private ViewStub cornerTipStub;

    public HomeBottomTabItemView(@NonNull Context context) {
        this(context,null);
    }

    public HomeBottomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeBottomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the children directly, which is why bindViews
        // must follow.
        LayoutInflater.from(getContext()).inflate(R.layout.home_bottom_tab_item, this);
        bindViews();
        iconOffset = DensityUtil.dpToPx(getContext(),2.0F);
    }

    private void bindViews() {
        iconView = findViewById(R.id.iv_tab_icon);
        textView = findViewById(R.id.tv_tab_content);
        redDotView = findViewById(R.id.iv_red_dot);
        cornerTipStub = findViewById(R.id.lav_corner_tip_vs);
    }

    public void hideBadge() {
        redDotView.setVisibility(GONE);
        if (cornerTipAnimation != null) {
            cornerTipAnimation.setVisibility(GONE);
        }
    }

    /**
     * Showing the red dot also hides the corner tip, so the two never appear together through
     * these methods.
     */
    public void showBadge() {
        redDotView.setVisibility(VISIBLE);
        if (cornerTipAnimation != null) {
            cornerTipAnimation.setVisibility(GONE);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setIconRes(Drawable icon, int color, boolean isTopUp) {
        if (null != iconView) iconView.setImageDrawable(icon);
        // A transparent color with SRC_ATOP leaves the icon's own colors unchanged, in effect
        // removing the tint for this skin.
        if (!isTopUp && SkinFactory.getInstance().getSkinType() == 3) {
            if (null != iconView) iconView.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
            if (null != textView) textView.setVisibility(View.GONE);
        }else {
            if (null != iconView) iconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (null != textView) textView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Takes a string resource id, not literal text.
     */
    public void setText(int txt) {
        textView.setText(txt);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
