/*
 * A ViewPager that can be locked against touch, records the horizontal distance of the latest
 * gesture, and computes a square cover size. Both touch entry points record the down X and the
 * latest move X before checking the lock, so distance tracking continues while the pager is
 * locked; getMoveDis reads the distance and clears it. calculateSquareSize and
 * onConfigurationChanged wait for a global layout, take the smaller of width minus both margins
 * and height, store it in AppConfig.coverSize and in settings, then notify the listener.
 * calculateSquareSize skips the wait when a positive size is already cached.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoader;
import app.prefs.AppSettings;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.belnelin.drarelia.R;

public class FullScreenCoverViewPager extends ViewPager {
    /**
     * Settings key under which the computed cover size is persisted.
     */
    public static final String CAL_SIZE_KEY = "new_cal_size_key";

    private boolean isLock = false;
    /**
     * Set to true by every touch event that reaches an unlocked pager; only setIsHandSwip clears
     * it.
     */
    private boolean isHandSwip = false;
    private float mStartX = 0f;
    private float mEndX = 0f;

    public FullScreenCoverViewPager(Context context) {
        super(context);
    }

    public FullScreenCoverViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the absolute distance between the last down X and the last move X, then zeroes both,
     * so a second call returns 0. For example, down at 100 and a move to 340 give 240.
     */
    public float getMoveDis() {
        float dis = Math.abs(mEndX - mStartX);
        mStartX = 0f;
        mEndX = 0f;
        return dis;
    }

    public boolean isHandSwip() {
        return isHandSwip;
    }

    public void setIsHandSwip(boolean isHandSwip) {
        this.isHandSwip = isHandSwip;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mEndX = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mEndX = ev.getX();
        }
        // When locked, the method returns false so the pager does not scroll, but the X positions
        // above are still recorded.
        if (isLock)
            return false;
        else {
            isHandSwip = true;
            // Exceptions from the superclass touch handling are swallowed, and the event is
            // reported as consumed.
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return true;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mEndX = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mEndX = ev.getX();
        }
        if (isLock)
            return false;
        else {
            isHandSwip = true;
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                // If interception throws, false lets the child keep the events.
                return false;
            }
        }
    }

    public void reset() {
        mStartX = 0f;
        mEndX = 0f;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public void calculateSquareSize(@NonNull SizeReadyListener listener) {
        // Zero means the size is not yet known in memory, so the persisted value is read, with 0
        // as the default.
        if (AppConfig.coverSize == 0) {
            AppConfig.coverSize = AppSettings.getInt(CAL_SIZE_KEY, 0);
        }
        // A positive cached size triggers the callback at once, without waiting for a layout.
        if (AppConfig.coverSize > 0) {
            listener.onSizeReady();
            return;
        }
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When ImageLoader.isContextInvalid reports true, the listener returns without
                // removing itself, so it runs again on the next layout pass.
                if (ImageLoader.isContextInvalid(getContext()))
                    return;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int horizontalMargin = MusicApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.play_cover_h_margin);
                // Example: width 1080, margin 60 and height 900 give min(960, 900) = 900. A result
                // of zero or less is stored too, but it is not treated as cached on the next
                // calculateSquareSize call.
                int size = Math.min(FullScreenCoverViewPager.this.getWidth() - horizontalMargin * 2, FullScreenCoverViewPager.this.getHeight());
                AppSettings.putInt(CAL_SIZE_KEY, AppConfig.coverSize = size);
                listener.onSizeReady();
            }
        });
    }

    /**
     * Unlike calculateSquareSize, this always waits for the next layout and overwrites the cached
     * size.
     */
    public void onConfigurationChanged(@NonNull SizeReadyListener listener) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ImageLoader.isContextInvalid(getContext()))
                    return;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int horizontalMargin = MusicApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.play_cover_h_margin);
                int size = Math.min(FullScreenCoverViewPager.this.getWidth() - horizontalMargin * 2, FullScreenCoverViewPager.this.getHeight());
                AppSettings.putInt(CAL_SIZE_KEY, AppConfig.coverSize = size);
                listener.onSizeReady();
            }
        });
    }

    /**
     * Called once the size is stored in AppConfig.coverSize.
     */
    public interface SizeReadyListener {
        void onSizeReady();
    }
}
