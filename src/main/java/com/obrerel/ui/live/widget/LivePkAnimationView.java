/*
 * Plays a PK effect in one of two ways: as an AnimView video from a cached gift file, or as a
 * static image with an optional countdown. Start, completion and failure are reported to a single
 * CustomAnimListener. Player callbacks are posted through MusicApplication's handler before they
 * touch the views or the listener. The countdown is an RxJava interval kept in disposables; its
 * completion hides both views. stopAnimation and each new countdown cancel it. The listener is
 * dropped on detach, and RTL mirroring is applied once through a post from initView.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.util.CommonUtils;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.belnelin.drarelia.R;

import app.live.animation.GiftDownloader;
import app.live.state.LiveRoomState;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LivePkAnimationView extends FrameLayout {
    /**
     * Holds the countdown subscription; startCountdown and stopAnimation clear it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    private AnimView animView;
    private ImageView staticImage;

    private CustomAnimListener customAnimListener;

    /**
     * Stays null until setIgnoreDeviceLevel is called; Boolean.TRUE.equals treats null as false.
     */
    private Boolean ignoreDeviceLevel;

    /**
     * Read only by mirrorIfRtl, which runs once from the post in initView, so a change made after
     * that has no effect.
     */
    private boolean notNeedRTL;

    public interface CustomAnimListener{
        void onVideoStart();
        void onVideoComplete();
        void onFailed(int errorType, String errorMsg);
    }

    /**
     * Each player callback that matters is re-posted to the app handler, so view changes and
     * listener calls happen there; returning true from onVideoConfigReady lets playback continue.
     */
    private IAnimListener animCallback = new IAnimListener() {
        @Override
        public void onVideoStart() {
            MusicApplication.getHandler().post(() -> notifyStart());
        }

        private void notifyStart() {
            if (customAnimListener != null) customAnimListener.onVideoStart();
        }

        @Override
        public void onVideoRender(int frameIndex, AnimConfig config) {
        }

        @Override
        public void onVideoComplete() {
            MusicApplication.getHandler().post(() -> notifyComplete());
        }

        private void notifyComplete() {
            // Both views are hidden before the listener hears of completion, so isAnimating
            // already reports false inside that callback.
            animView.setVisibility(GONE);
            staticImage.setVisibility(GONE);
            if (customAnimListener != null) customAnimListener.onVideoComplete();
        }

        @Override
        public void onVideoDestroy() {

        }

        @Override
        public boolean onVideoConfigReady(AnimConfig animConfig) {
            return true;
        }

        @Override
        public void onFailed(final int errorType, String errorMsg) {
            MusicApplication.getHandler().post(() -> notifyFailed(errorType, errorMsg));
        }

        private void notifyFailed(final int errorType, String errorMsg) {
            animView.setVisibility(GONE);
            staticImage.setVisibility(GONE);
            if (customAnimListener != null) customAnimListener.onFailed(errorType, errorMsg);
        }

    };

    public LivePkAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LivePkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_pk_animation, this, true);
        animView = findViewById(R.id.av_anim);
        staticImage = findViewById(R.id.iv_anim);

        animView.setScaleType(ScaleType.CENTER_CROP);
        staticImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Posting defers the layout-direction check until the view is attached and its direction
        // resolved; setScaleX(-1) flips both views horizontally.
        post(this::mirrorIfRtl);
    }

    private void mirrorIfRtl() {
        if (notNeedRTL) return;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            animView.setScaleX(-1);
            staticImage.setScaleX(-1);
        }
    }

    public CustomAnimListener getOnCustomAnimListener() {
        return customAnimListener;
    }

    /**
     * On large-screen devices only a visible, running AnimView counts. Elsewhere, a visible, running
     * AnimView or a visible static image counts as animating.
     */
    public boolean isAnimating() {
        // A visible AnimView decides on its own through isRunning, and the static image is not
        // consulted in that case.
        if (animView != null && animView.getVisibility() == VISIBLE) return animView.isRunning();
        if (!CommonUtils.isLargeScreenDevice() && staticImage != null && staticImage.getVisibility() == VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * The video path needs a cached file for giftAnimation and either a large-screen device or
     * ignoreDeviceLevel set to true. For example, with a cached file on a small screen and
     * ignoreDeviceLevel left null, the static image is shown. loop goes to setLoop, and audio is
     * muted while the room state is interactive. Any exception is swallowed, leaving the views as
     * they were when it was thrown.
     */
    public void playAnimation(String giftAnimation, int defaultAnimation, int loop, int seconds) {
        try {
            String path = GiftDownloader.getInstance().findCachedFile(giftAnimation);

            boolean b = !TextUtils.isEmpty(path) && (CommonUtils.isLargeScreenDevice() || Boolean.TRUE.equals(ignoreDeviceLevel));

            if (b) {
                animView.setVisibility(VISIBLE);
                staticImage.setVisibility(GONE);
                animView.setLoop(loop);
                animView.setMute(LiveRoomState.getInstance().isInteractive());
                animView.startPlay(new File(path));
                animView.setAnimListener(animCallback);
            } else {
                animView.setVisibility(GONE);
                staticImage.setVisibility(VISIBLE);
                staticImage.setImageResource(defaultAnimation);

                // With seconds of 0 or less, the static image stays visible until stopAnimation is
                // called.
                if (seconds > 0) {
                    startCountdown(seconds);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears any earlier countdown, reports start at once, then emits ticks after 1 s and every
     * second after that. With seconds = 3, ticks come at 1, 2 and 3 s, and hideAll runs on the
     * main thread on completion at about 3 s.
     */
    public void startCountdown(int seconds) {
        disposables.clear();

        if (customAnimListener != null) {
            customAnimListener.onVideoStart();
        }

        disposables.add(Observable.intervalRange(0L, seconds, 1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(LivePkAnimationView::ignoreTick)
                .doOnComplete(this::hideAll)
                .subscribe());
    }

    /**
     * Ticks carry no work; only the completion of the interval matters.
     */
    private static void ignoreTick(Long aLong) {
    }

    private void hideAll() {
        animView.setVisibility(GONE);
        staticImage.setVisibility(GONE);
        if (customAnimListener != null) customAnimListener.onVideoComplete();
    }

    /**
     * Completion is reported only when the static image was showing, because clearing disposables
     * cancels the countdown that would otherwise have reported it.
     */
    public void stopAnimation() {
        animView.setVisibility(GONE);
        animView.stopPlay();
        disposables.clear();
        if (staticImage.getVisibility() == VISIBLE) {
            if (customAnimListener != null) customAnimListener.onVideoComplete();
        }
        staticImage.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener here also silences callbacks that were posted before detach but
        // run after it.
        customAnimListener = null;
    }

    public void setIgnoreDeviceLevel(boolean ignoreDeviceLevel) {
        this.ignoreDeviceLevel = ignoreDeviceLevel;
    }

    /**
     * Sizes are given in dp and converted to pixels; the cast to FrameLayout.LayoutParams requires
     * staticImage's parent to be a FrameLayout.
     */
    public void setImageSize(int width, int height) {
        if (staticImage == null) return;
        LayoutParams layoutParams = (LayoutParams) staticImage.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(width);
        layoutParams.height = DisplayUtils.dpToPx(height);
        layoutParams.gravity = Gravity.CENTER;
        staticImage.setLayoutParams(layoutParams);
    }

    public void setNotNeedRTL(boolean notNeedRTL) {
        this.notNeedRTL = notNeedRTL;
    }

    public void setOnCustomAnimListener(CustomAnimListener customAnimListener) {
        this.customAnimListener = customAnimListener;
    }
}
