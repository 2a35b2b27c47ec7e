package com.obrerel.kit.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;

/** The drawables of the loading view: the frame animation loading_animator, or its first frame alone. */
final class LoadingDrawables {

    private LoadingDrawables() {
    }

    /** A new, stopped copy of the frame animation. */
    static AnimationDrawable getFrameAnimation() {
        Drawable drawable = ContextCompat.getDrawable(MusicApplication.getApplication2(), R.drawable.loading_animator);
        return (AnimationDrawable) drawable.mutate();
    }

    /** The first frame, for when frame animations are off. */
    static Drawable getStaticDrawable() {
        return getFrameAnimation().getFrame(0);
    }
}
