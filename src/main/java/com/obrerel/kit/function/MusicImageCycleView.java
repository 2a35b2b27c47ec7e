/*
 * Shows a banner carousel: it inflates a pager and a dot row and feeds the pager through an
 * ImageCycleAdapter. setImageResources must run first, because it builds the dots and the adapter;
 * until then dots is null and both the page listener and auto-advance do nothing. The code treats
 * pager positions as offset by one: positions 0 and count+1 are skipped by the dot logic,
 * dots[i-1] marks page i, and auto-advance wraps from count+1 back to 1. Touch, scroll settling,
 * attach and detach events cancel or reschedule a single pending advance posted on handler.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import java.util.List;

public class MusicImageCycleView extends FrameLayout {
    ImageCycleAdapter adapter;

    private Context context;
    boolean darkMode;
    public Handler handler = new Handler();
    private CycleViewPager pager = null;
    ViewPager.OnPageChangeListener pageChangeListener ;
    private ViewGroup dotContainer;
    private ImageView[] dots = null;
    /**
     * Starts at 1, which is the first page under the offset-by-one indexing.
     */
    private int currentIndex = 1;

    public MusicImageCycleView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout; with the one-argument constructor, pager and
     * dotContainer stay null.
     */
    public MusicImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        pager = this.findViewById(R.id.pager_banner);
        initPageListener();
        pager.addOnPageChangeListener(pageChangeListener);
        // Any action other than UP or CANCEL cancels the pending advance and UP or CANCEL reschedules it.
        // Returning false lets the pager still handle the touch.
        pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    cancelAutoPlay();
                } else {
                    scheduleAutoPlay();
                }
                return false;
            }
        });
        dotContainer = findViewById((R.id.viewGroup));
    }
    private void initPageListener(){
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                // Tracks whether a scroll is in progress, so the ad check runs once when a scroll
                // starts and once when it settles.
                private boolean idle = true;

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (dots == null) {
                        return;
                    }
                    // When a scroll settles, ad exposure is checked again and the next advance is
                    // scheduled; this is what keeps auto-play going after each move.
                    if (state == ViewPager.SCROLL_STATE_IDLE && !idle) {
                        idle = true;
                        checkAdVisibility(false);
                        scheduleAutoPlay();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The first nonzero offset after settling marks the start of a scroll.
                    if (idle && positionOffset != 0f) {
                        checkAdVisibility(false);
                        idle = false;
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    // With 3 dots, pages 0 and 4 are ignored, and page 2 sets currentIndex to 2
                    // and highlights dots[1].
                    if (i == 0 || dots == null || i == dots.length + 1) {
                        return;
                    }
                    currentIndex = i;
                    i = i - 1;
                    // Every dot is first reset to the dim tint for the current mode, and then the
                    // selected dot is tinted.
                    int color1 = MusicApplication.getInstance().getResources().getColor(R.color.color_80000000);
                    int color2 = ColorGradient.withAlpha(127, 0xffffffff);
                    for (ImageView dotView : dots) {
                        if (darkMode) {
                            SkinFactory.getInstance().setImageTint(dotView, color1);
                        } else {
                            SkinFactory.getInstance().setImageTint(dotView, color2);
                        }
                    }
                    SkinFactory.getInstance().setImageTint(dots[i], SkinAttribute.imgColor2);
                }

            };
        }

    }
    int intervalMillis = 6000;
    boolean autoPlay;
    /**
     * Worked example with 3 dots: currentIndex 3 becomes 4, which equals 3+1, so it wraps to 1.
     * The runnable does not repost itself; the next advance is scheduled when the animated move
     * settles.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (dots != null) {
                int newIndex = currentIndex + 1;
                currentIndex = newIndex;
                if (newIndex == dots.length + 1) {
                    currentIndex = 1;
                }
                pager.setCurrentItem(currentIndex, true);
            }
        }
    };
    private void scheduleAutoPlay() {
        // Cancelling first keeps at most one advance pending, and nothing is posted unless
        // autoPlay is set.
        cancelAutoPlay();
        if (autoPlay) {
            handler.postDelayed(autoPlayRunnable, intervalMillis);
        }
    }
    private void cancelAutoPlay() {
        handler.removeCallbacks(autoPlayRunnable);
    }
    public void stopAutoPlay() {
        autoPlay = false;
        cancelAutoPlay();
    }
    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }
    public void startAutoPlay() {
        autoPlay = true;
        scheduleAutoPlay();
    }
    public void checkAdVisibility(boolean show) {
        if (this.adapter != null) {
            this.adapter.checkVisibility(show);
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager != null && pageChangeListener != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            scheduleAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Removes every pending callback on this handler, including the advance;
            // onAttachedToWindow schedules it again.
            handler.removeCallbacksAndMessages(null);
        }
        if (pager != null && pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
    }
    public interface CallBack {
    }

    // The listener is not kept.
    public void setCallBack(CallBack callBack) {
    }
    /**
     * Only the dots are removed; the pager and the inflated layout stay.
     */
    @Override
    public void removeAllViews() {
        dotContainer.removeAllViews();
    }
    public void setCurrentItem(int position) {
        currentIndex = position;
        pager.setCurrentItem(currentIndex, true);
    }
    public void setImageResources(List imageUrlList, ImageCycleListener imageCycleListener, boolean cycle, int millis, boolean darkMode) {
        // darkMode is set before delegating, so any dots built in this call use the matching dim
        // tint.
        this.darkMode = darkMode;
        setImageResources(imageUrlList, imageCycleListener, cycle, millis);
    } // 加载广告条目
    public void setImageResources(List imageUrlList, ImageCycleListener imageCycleListener, boolean cycle, int millis) {
        autoPlay = cycle;
        intervalMillis = millis;

        int count = imageUrlList.size();
        boolean isNewDotContainer = false;
        // Dots are rebuilt only when the count changes; with the same count, the existing dots and
        // their tints stay.
        if (count != dotContainer.getChildCount()) {
            isNewDotContainer = true;
        }
        if (isNewDotContainer) {
            dotContainer.removeAllViews();

             dots = new ImageView[count];
            for (int i = 0; i < count; i++) {
                ImageView iamgeView = new ImageView(context);
                iamgeView.setScaleType(ImageView.ScaleType.FIT_XY);//设置ImageView的ScaleType属性为全屏显示
                LayoutParams dLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Each dot gets a 2dp margin on both sides.
                dLayoutParam.setMargins(DensityUtil.dp2px(context, 2), 0, DensityUtil.dp2px(context, 2), 0);
                iamgeView.setLayoutParams(dLayoutParam);
                dots[i] = iamgeView;
                dots[i].setImageResource(R.drawable.icon_point);
                if (i == 0) {
                    SkinFactory.getInstance().setImageTint(dots[i], SkinAttribute.imgColor2);  //默认选中第一张图片
                } else {
                    int color1 = MusicApplication.getInstance().getResources().getColor(R.color.color_80000000);
                    int color2 = ColorGradient.withAlpha(127, 0xffffffff);
                    if (darkMode) {
                        SkinFactory.getInstance().setImageTint(dots[i], color1);
                    } else {
                        SkinFactory.getInstance().setImageTint(dots[i], color2);
                    }
                }
                dotContainer.addView(dots[i]);
            }
        }
        if (adapter == null) {
            // The first call binds the adapter to the caller's list, which later calls refill in
            // place; a changed count also jumps back to page 1.
            adapter = new ImageCycleAdapter(context, imageUrlList, imageCycleListener);
            pager.setAdapter(adapter);
        } else {
            adapter.setBannerList(imageUrlList);
            if (isNewDotContainer == true)
                pager.setCurrentItem(1);
        }
        if (this.autoPlay) {
            scheduleAutoPlay();
        }
    }

    // The listener is not kept.
    public void setOnCurrentIndexListener(OnCurrentIndexListener listener) {
    }
}
