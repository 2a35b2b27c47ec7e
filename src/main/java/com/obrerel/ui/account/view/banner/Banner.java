package com.obrerel.ui.account.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obrerel.ui.account.view.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import live.banner.BannerAdapter;
import ui.pager.OnPageChangeListener;
import ui.pager.ValueCallback2;

/**
 * A looping page banner on a ViewPager2. The adapter adds one page at each end (see
 * BannerAdapter.getItemCount), and the banner jumps over them without animation, so the pages go
 * round for ever. Listeners and the indicator get data indexes, never adapter positions.
 */
public class Banner extends FrameLayout {

    private final ViewPager2 viewPager;
    private final List<OnPageChangeListener> pageListeners = new ArrayList<>();
    private BannerAdapter adapter;
    private CircleIndicator indicator;
    private ValueCallback2 bannerListener;
    private long loopTime = 3000L;
    private boolean looping;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                if (adapter != null && adapter.getDataSize() > 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                postDelayed(this, loopTime);
            }
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = realPosition(position);
                for (OnPageChangeListener listener : pageListeners) {
                    listener.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                if (indicator != null) {
                    indicator.onPageSelected(real);
                }
                for (OnPageChangeListener listener : pageListeners) {
                    listener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a scroll onto an end page settles, move to the real page it shows.
                if (state == ViewPager2.SCROLL_STATE_IDLE && adapter != null && adapter.getDataSize() > 1) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(adapter.getDataSize(), false);
                    } else if (current == adapter.getDataSize() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                for (OnPageChangeListener listener : pageListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realPosition(int position) {
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    private void onDataChanged() {
        if (adapter == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageCountChanged(adapter.getDataSize());
            indicator.onPageSelected(0);
        }
        viewPager.setCurrentItem(adapter.getDataSize() > 1 ? 1 : 0, false);
    }

    public Banner setAdapter(BannerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            if (bannerListener != null) {
                adapter.setOnItemClickListener(bannerListener);
            }
        }
        viewPager.setAdapter(adapter);
        onDataChanged();
        return this;
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    /** Replaces the adapter's items; the banner goes back to the first one. */
    public Banner setDatas(List datas) {
        if (adapter != null) {
            adapter.setData(datas);
        }
        return this;
    }

    public Banner setIndicator(CircleIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        if (indicator != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
            addView(indicator, params);
            if (adapter != null) {
                indicator.onPageCountChanged(adapter.getDataSize());
                indicator.onPageSelected(realPosition(viewPager.getCurrentItem()));
            }
        }
        return this;
    }

    /** Time between two automatic page turns, in milliseconds. */
    public Banner setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    /** Gets a tapped page's item and data index. */
    public Banner setOnBannerListener(ValueCallback2 listener) {
        this.bannerListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
        return this;
    }

    public Banner addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null) {
            pageListeners.add(listener);
        }
        return this;
    }

    /** Lets an outer scrolling parent take part in (or stay out of) the banner's scrolls. */
    public void setRecyclerViewNestedScrollingEnabled(boolean enabled) {
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setNestedScrollingEnabled(enabled);
        }
    }

    /** Starts turning the pages every loop time; one page or none does not turn. */
    public void start() {
        stop();
        looping = true;
        postDelayed(loopTask, loopTime);
    }

    public void stop() {
        looping = false;
        removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
