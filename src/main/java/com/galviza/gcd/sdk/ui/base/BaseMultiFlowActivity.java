/*
 * Shows a multi-page flow inside one container by keeping its page views in a stack. next adds a
 * view on top and slides it in, back pops views and slides the previous one in, and backing out of
 * the last page finishes the activity. The container comes from container() during init, so init
 * must run before next or back. The stack changes at once while the animations run in a posted
 * task. Each page view's tag carries its handler, which onBackPressed, getTag, startLoading and
 * stopLoading read from the top view.
 */
package com.galviza.gcd.sdk.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.galviza.gcd.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity shows a flow of pages as a stack of views, with animated navigation forward and back
 */
public abstract class BaseMultiFlowActivity extends BaseStyleActivity {
    protected ViewGroup mContainerView;
    /**
     * Page views in push order; the last entry is the page on screen.
     */
    private List<View> mViewStack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so the stack exists before any base-class code in onCreate
        // runs.
        mViewStack = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    public void back() {
        back(1);
    }

    /**
     * go to the next page
     *
     * @param nextView next view
     */
    public void next(View nextView) {
        next(nextView, false);
    }

    /**
     * go back
     *
     * @param step 1 is go to previous view
     */
    public void back(int step) {
        if (step < 1) {
            return;
        }
        // Each pass pops one page. For example, with stack [A, B, C], back(2) removes C and then
        // B, leaving A, and posts both animations to run later. When one page is left, finish is
        // called instead, and a step below 1 does nothing.
        for (int i = 1; i <= step; i++) {
            if (mViewStack.size() == 1) {
                finish();
            } else if (mViewStack.size() <= 1) {
                return;
            } else {
                // The stack is updated now, before the animation, so a further next or back sees
                // the new top at once.
                View currentView = mViewStack.remove(mViewStack.size() - 1);
                View preView = mViewStack.get(mViewStack.size() - 1);
                // The previous page may be GONE from an earlier next; it is made INVISIBLE here
                // and becomes visible only when the leave animation starts.
                preView.setVisibility(View.INVISIBLE);
                mContainerView.post(() -> {
                    Animation animationLeave = AnimationUtils.loadAnimation(this, R.anim.gcd_view_leave_to_right);
                    animationLeave.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            preView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The popped view leaves its parent only after its leave animation
                            // ends, and the removal is deferred with post rather than done inside
                            // the callback.
                            currentView.post(() -> {
                                ViewParent parent = currentView.getParent();
                                if (parent != null) {
                                    ((ViewGroup) parent).removeView(currentView);
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    Animation animationEnter = AnimationUtils.loadAnimation(this, R.anim.gcd_view_add_left);
                    currentView.startAnimation(animationLeave);
                    preView.startAnimation(animationEnter);
                });
            }
        }
    }

    /**
     * go to the next page
     *
     * @param nextView        next view
     * @param destroyLastView true will destroy last view, otherwise it is hidden
     */
    public void next(View nextView, boolean destroyLastView) {
        // The first page is added without animation.
        if (mViewStack.size() == 0) {
            mContainerView.addView(nextView);
        } else {
            View currentView = getCurrentView();
            // Added hidden, so it appears only when the current page's leave animation starts.
            nextView.setVisibility(View.INVISIBLE);
            mContainerView.addView(nextView);
            mContainerView.post(() -> {
                Animation leave = AnimationUtils.loadAnimation(this, R.anim.gcd_view_leave_to_left);
                leave.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        nextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the old page has slid out, it is either removed from the container
                        // or kept as GONE so back can show it again.
                        currentView.post(() -> {
                            if (destroyLastView) {
                                ViewParent parent = currentView.getParent();
                                if (parent != null) {
                                    ((ViewGroup) parent).removeView(currentView);
                                }
                            } else {
                                currentView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                Animation add = AnimationUtils.loadAnimation(this, R.anim.gcd_view_add_right);
                currentView.startAnimation(leave);
                nextView.startAnimation(add);
            });
            // A destroyed page is dropped from the stack as well, so back skips it and goes to the
            // page before.
            if (destroyLastView && mViewStack.size() > 0) {
                mViewStack.remove(mViewStack.size() - 1);
            }
        }
        mViewStack.add(nextView);
    }

    private void backToFirst() {
        back(mViewStack.size() - 1);
    }

    private View getCurrentView() {
        if (mViewStack.size() > 0) {
            return mViewStack.get(mViewStack.size() - 1);
        } else {
            return null;
        }
    }

    public View getFirstView() {
        if (mViewStack.size() > 0) {
            return mViewStack.get(0);
        } else {
            return null;
        }
    }

    /**
     * Supplies the ViewGroup that holds every page; it is read once, in init.
     */
    public abstract ViewGroup container();

    @Override
    public void initView() {

    }

    @Override
    public void init() {
        super.init();
        // Runs after super.init, which calls initStatusBar.
        mContainerView = container();
    }

    @Override
    public void onBackPressed() {
        // The top page's tag must be a BackPressedHandler, since it is cast without a check; with
        // no page, the activity finishes.
        if (mViewStack.size() >= 1) {
            BackPressedHandler handler = (BackPressedHandler) mViewStack.get(mViewStack.size() - 1).getTag();
            handler.backPressed();
        } else {
            finish();
        }
    }

    public Object getTag() {
        View view = getCurrentView();
        if (view != null) {
            return view.getTag();
        } else {
            return null;
        }
    }

    /**
     * Empties the stack and the container at once, without animation, so the next call to next
     * adds its view directly.
     */
    public void clearView() {
        mViewStack.clear();
        mContainerView.removeAllViews();
    }

    /**
     * Handles the back key for a page
     */
    public interface BackPressedHandler {
        void backPressed();
    }

    /**
     * Base page that goes back on back press and can show a loading state
     */
    public abstract static class Common implements BackPressedHandler {
        /**
         * The flow this page goes back in when back is pressed.
         */
        private final BaseMultiFlowActivity activity;

        public Common(BaseMultiFlowActivity activity) {
            this.activity = activity;
        }

        @Override
        public void backPressed() {
            activity.back();
        }

        public abstract void startLoading();

        public abstract void stopLoading();
    }

    /**
     * Passed on only when the top page's tag is a Common; otherwise nothing happens.
     */
    public void startLoading() {
        View view = getCurrentView();
        if (view != null) {
            if (view.getTag() instanceof Common) {
                ((Common) view.getTag()).startLoading();
            }
        }
    }

    public void stopLoading() {
        View view = getCurrentView();
        if (view != null) {
            if (view.getTag() instanceof Common) {
                ((Common) view.getTag()).stopLoading();
            }
        }
    }
}
