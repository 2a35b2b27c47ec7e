/*
 * Base DialogFragment that inflates a subclass layout without a title and sizes its window in
 * onStart. By default the window is full screen. When isFullScreen is false, the height wraps
 * content and the width is either a ratio of the screen width or wrap content, chosen by
 * isWrapWidth. The background is transparent, and the dim is optional. show first removes this
 * same instance if it is already registered under the tag. If the normal show throws, it falls
 * back to an add that allows state loss.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obrerel.lib.util.LogUtil;

/**
 * 基于比例展示的dialogFragment基类
 */
public abstract class ProportionalDialogFragment extends RxLifecycleDialogFragment {
    /**
     * 是否应该跳过备用show方案
     * @return true: 跳过这个方案; false: 使用这个方案
     */
    private boolean shouldSkipFallback() {
        // Returning false means show's fallback add is attempted whenever the fragment is not yet
        // added.
        return false;
    }

    protected abstract int getLayoutId();

    /**
     * On a 1080-pixel-wide display getDialogWidth gives (int)(1080 * 0.89) = 961 pixels.
     */
    protected float getWidthRatio() { return 0.89F; }
    protected boolean isWrapWidth() { return false; }
    /**
     * True by default, so onStart uses MATCH_PARENT for both dimensions and ignores the width
     * ratio and isWrapWidth.
     */
    protected boolean isFullScreen() { return true; }
    /**
     * How much the window dims what lies behind it, from 0 to 1; a negative value keeps the
     * theme's dim.
     */
    protected float getDimAmount() { return -1F; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    public int getDialogWidth() {
        Activity activity = getActivity();
        // Returns 0 when there is no usable activity, -1 if reading display metrics throws,
        // otherwise the screen width times getWidthRatio, truncated.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return 0;
        int w = -1;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            w = (int) (dm.widthPixels * getWidthRatio());
        } catch (Exception e) {
        }
        return w;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The negative default leaves the theme's dim amount unchanged.
                    if (getDimAmount() >= 0) {
                        window.setDimAmount(getDimAmount());
                    }
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        if (isFullScreen()) {
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        } else {
                            // True selects the ratio-based pixel width from getDialogWidth; a -1
                            // from a failed metrics read has the same value as MATCH_PARENT.
                            if (isWrapWidth()) {
                                lp.width = getDialogWidth();
                            } else {
                                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        window.setAttributes(lp);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from super.onStart or the window setup is logged instead of
            // propagating.
            LogUtil.e("activity finish");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Fragment fragmentByTag = manager.findFragmentByTag(tag);
            // Removes only when the fragment under this tag is this same instance, committing
            // synchronously so super.show can add it again under the same tag.
            if (fragmentByTag == this) {
                manager.beginTransaction().remove(fragmentByTag).commitNow();
            }

            super.show(manager, tag);
        } catch (Exception e) {
            try {
                // Reached when show throws, for example when commit is refused after state is
                // saved; adds with commitAllowingStateLoss unless already added.
                if (!isAdded() && !shouldSkipFallback()) {
                    manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
                }
            } catch (Exception ingnore) {}
        }
    }
}
