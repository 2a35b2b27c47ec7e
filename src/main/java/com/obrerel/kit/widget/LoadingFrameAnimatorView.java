/*
 * Shows a centered loading indicator inside a FrameLayout. A single ImageView gets either a frame
 * animation or a static drawable, chosen by AppConfig.frameAnimationEnabled, and is tinted black
 * or white depending on the current skin. Window attach and detach, aggregated visibility and
 * window focus all call startAnimation or stopAnimation. Those two methods share the
 * animationStopped flag, so repeated start calls while running do nothing.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obrerel.common.base.AppConfig;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

public class LoadingFrameAnimatorView extends FrameLayout {
    private ImageView loadingImage;
    /** animation flag **/
    private boolean animationStopped = true;
    /**
     * When false, the image is tinted white whatever the skin. When true, it is tinted black
     * unless the skin name equals "Dark".
     */
    private boolean needSkin = true;
    private TextView loadingText;

    public LoadingFrameAnimatorView(Context context) {
        this(context, null);
    }

    public LoadingFrameAnimatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFrameAnimatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageView();
    }

    private void initImageView() {
        loadingImage = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.addView(loadingImage, params);
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * start
     */
    private void startAnimation() {
        // Returning early while running means repeated visibility or focus events neither restart
        // the frames nor reapply the tint here.
        if (!animationStopped) return;
        animationStopped = false;
        if (AppConfig.frameAnimationEnabled) {
            // Clearing first makes the ImageView rebind even if the same drawable instance comes
            // back, because setting an identical drawable is skipped.
            loadingImage.setImageDrawable(null);
            loadingImage.setImageDrawable(LoadingDrawables.getFrameAnimation());
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        } else {
            loadingImage.setImageDrawable(LoadingDrawables.getStaticDrawable());
        }
        // SRC_ATOP recolors only the drawable's opaque pixels. Example: needSkin true with any
        // skin other than "Dark" gives black, while "Dark" or needSkin false gives white.
        if (needSkin && !TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark")) {
            loadingImage.setColorFilter(getContext().getResources().getColor(R.color.color_000000), PorterDuff.Mode.SRC_ATOP);
        } else {
            loadingImage.setColorFilter(getContext().getResources().getColor(R.color.color_ffffffff), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * stop
     */
    private void stopAnimation() {
        // With frame animation disabled, nothing is stopped and animationStopped keeps its value.
        if (!AppConfig.frameAnimationEnabled) {
            return;
        }
        if (!animationStopped && loadingImage != null) {
            Drawable d = loadingImage.getDrawable();
            // A drawable that is not an AnimationDrawable leaves the flag unchanged.
            if (!(d instanceof AnimationDrawable)) return;

            ((AnimationDrawable) d).stop();
            animationStopped = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting after super means the view is already attached when the drawable begins.
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frames stop before super detaches the view.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // The tint is reapplied here because startAnimation returns before its own tint step when
        // already running, so a skin change still shows on the next visibility change.
        if (needSkin && !TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark")) {
            loadingImage.setColorFilter(getContext().getResources().getColor(R.color.color_000000), PorterDuff.Mode.SRC_ATOP);
        } else {
            loadingImage.setColorFilter(getContext().getResources().getColor(R.color.color_ffffffff), PorterDuff.Mode.SRC_ATOP);
        }
        if (isVisible) {
            startAnimation();
        } else {
            stopAnimation();
        }
        super.onVisibilityAggregated(isVisible);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus restarts the frames while the view is shown.
        if (!hasWindowFocus) stopAnimation();
        else if (isShown()) startAnimation();
    }

    public void setNeedSkin(boolean needSkin) {
        this.needSkin = needSkin;
    }

    /**
     * When loadingText is null this call has no effect.
     */
    public void setText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

}
