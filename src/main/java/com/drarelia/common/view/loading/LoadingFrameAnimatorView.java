/*
 * Shows a frame animation that fills the view, with a one-line loading caption near the top.
 * isStopped tracks whether the frames are running, so startAnimation and stopAnimation each act
 * only on a change of state. Attaching, detaching and window focus changes start and stop the
 * frames while shouldAnimate returns true.
 */
package com.drarelia.common.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelia.common.R;

import utils.DensityUtils;

/**
 * 加载页面自定义帧动画View
 */
public class LoadingFrameAnimatorView extends FrameLayout {

    public ImageView animatorImage;
    /**
     * Starts as true so that the first startAnimation call goes through.
     */
    public boolean isStopped = true;

    public LoadingFrameAnimatorView(Context context) {
        this(context, null);
    }

    public LoadingFrameAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFrameAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(); // Initialize the view here
    }

    public final void initViews() {
        animatorImage = new ImageView(getContext());
        // The image fills the whole frame, and FIT_XY stretches each frame to that size without
        // keeping the aspect ratio.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(animatorImage, layoutParams);
        animatorImage.setScaleType(ImageView.ScaleType.FIT_XY);

        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The caption is centered horizontally with a top margin of DensityUtils.toPx(50). Its
        // text size is given in raw pixels, taking DensityUtils.toPx(14) as the pixel count.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityUtils.toPx(50);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.toPx(14));
        textView.setText(R.string.common_loading_txt);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, params);
    }

    public void startAnimation() {
        if (!isStopped) {
            return;
        }
        isStopped = false;
        // The drawable is set again on every start. The cast below needs
        // R.drawable.loading_animator to inflate as an AnimationDrawable; otherwise a
        // ClassCastException is thrown.
        animatorImage.setImageResource(R.drawable.loading_animator);
        AnimationDrawable animationDrawable = (AnimationDrawable) animatorImage.getDrawable();
        animationDrawable.start();
    }

    public void stopAnimation() {
        if (isStopped) {
            return;
        }
        if (null == animatorImage) {
            return;
        }
        Drawable drawable = animatorImage.getDrawable();
        // isStopped becomes true only when an AnimationDrawable was actually stopped, so with any
        // other drawable the view still counts as running.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            isStopped = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAnimate()) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The frames are stopped before super detaches the view.
        if (shouldAnimate()) {
            stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus stops the frames, and regaining focus starts them again.
        if (shouldAnimate()) {
            if (!hasWindowFocus) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }
    }

    /**
     * Always true here. A subclass may override it to turn off the automatic start and stop in the
     * three window callbacks.
     */
    public boolean shouldAnimate() {
        return true;
    }
}
