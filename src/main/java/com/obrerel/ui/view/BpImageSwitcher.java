/*
 * Image switcher that plays the show_alpha animation on each incoming image and builds its own
 * child image views, so callers only supply images. The one-argument constructor routes through
 * the two-argument one, which does the setup.
 */
package com.obrerel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.belnelin.drarelia.R;

public class BpImageSwitcher extends ImageSwitcher {

    public BpImageSwitcher(Context context) {
        this(context, null);
    }

    public BpImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupSwitcher();
    }

    private void setupSwitcher() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_alpha);
        // Only an in-animation is set, so the outgoing image leaves without one.
        setInAnimation(animation);
        // The factory must be set before any image is shown; ImageSwitcher asks it for its two
        // child views.
        setFactory(BpImageSwitcher.this::createImageView);
    }

    /**
     * Each child is center-cropped and matches the parent in both directions, so images fill the
     * whole frame.
     */
    private View createImageView() {
        ImageView imageView = new ImageView(getContext());
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        imageView.setScaleType(scaleType);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

}
