/*
 * Makes a ViewPager loop endlessly by wrapping the caller's adapter in one that adds a copy of the
 * last page before the first and a copy of the first page after the last. A wrapping page-change
 * listener watches for a scroll to settle on either copy. It then jumps, without animation, to the
 * real page that copy mirrors, so swiping past either end carries on around the loop. setAdapter
 * installs both wrappers and starts on wrapped position 1, the first real page. A flag can turn
 * off swiping while programmatic paging keeps working.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CycleViewPager extends ViewPager {

    private InnerPagerAdapter mAdapter;
    /**
     * The one wrapper registered with the pager. It forwards to the caller's listener and also
     * performs the end jumps, so it has to stay registered once an adapter is set.
     */
    LoopPageChangeListener innerOnPageChangeListener;

    /*是否可以滚动*/
    private boolean isScroll = true;

    public CycleViewPager(@NonNull Context context) {
        super(context);
    }

    public CycleViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first listener passed in is wrapped and forwarded to. Later calls keep that
     * same wrapper registered once.
     */
    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        if (innerOnPageChangeListener == null) {
            // mAdapter is null if this runs before setAdapter; setAdapter later hands the wrapper
            // the adapter through setLoopAdapter.
            innerOnPageChangeListener = new LoopPageChangeListener(listener, mAdapter, this);
        } else if (innerOnPageChangeListener.pageListener == null) {
            innerOnPageChangeListener.pageListener = listener;
        }
        // Removing before adding keeps the wrapper registered exactly once, however many times
        // this is called.
        super.removeOnPageChangeListener(innerOnPageChangeListener);
        super.addOnPageChangeListener(innerOnPageChangeListener);
    }

    public PagerAdapter getCycleViewAdapter() {
        return InnerPagerAdapter.getWrappedAdapter(mAdapter);
    }

    public boolean isScroll() {
        return isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, touches are neither intercepted nor consumed, so children still
        // receive them and the pager cannot be dragged; setCurrentItem still changes pages.
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Exceptions thrown by the pager's touch handling are swallowed and the event is reported
        // as unhandled.
        try {
            if (isScroll) {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        // Once a wrapper exists, only the wrapper is removed, whatever listener is passed. It
        // keeps its forwarding target, so the next addOnPageChangeListener registers it again with
        // that same target. While it is removed, the end jumps stop.
        if (innerOnPageChangeListener != null) {
            super.removeOnPageChangeListener(innerOnPageChangeListener);
        } else {
            super.removeOnPageChangeListener(listener);
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // The wrapper registers an observer on the passed adapter straight away, so the adapter
        // must be non-null.
        mAdapter = new InnerPagerAdapter(adapter);
        if (innerOnPageChangeListener != null) {
            innerOnPageChangeListener.setLoopAdapter(mAdapter);
        } else {
            innerOnPageChangeListener = new LoopPageChangeListener(null, mAdapter, this);
            super.addOnPageChangeListener(innerOnPageChangeListener);
        }
        super.setAdapter(mAdapter);
        // Position 1 is the first real page; position 0 holds the copy of the last page.
        setCurrentItem(1);
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    /**
     * For n real pages the count is n + 2. With n = 3, wrapped positions 0 to 4 map to real pages
     * 2, 0, 1, 2, 0, so the two ends hold the copies.
     */
    private static class InnerPagerAdapter extends PagerAdapter {

        private PagerAdapter adapter;

        public InnerPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            this.adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Any change in the caller's adapter is announced again, so the pager re-reads
                    // the padded count.
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        static PagerAdapter getWrappedAdapter(InnerPagerAdapter adapter) {
            return adapter.adapter;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int realPosition = position == 0 ? adapter.getCount() - 1
                    : position == adapter.getCount() + 1 ? 0 : position - 1;
            adapter.destroyItem(container, realPosition, object);
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // An empty adapter stays empty instead of becoming two copy pages of nothing.
            return count == 0 ? 0 : count + 2;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Passed through unchanged, so the caller's adapter decides how pages are kept or
            // replaced after a data change.
            return adapter.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                position = adapter.getCount() - 1;
            } else if (position == adapter.getCount() + 1) {
                position = 0;
            } else {
                position = position - 1;
            }
            return adapter.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }
    }

    private static class LoopPageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener pageListener;
        private InnerPagerAdapter loopAdapter;
        private ViewPager viewPager;

        /**
         * Last selected wrapped position, updated by onPageSelected and checked once the scroll
         * goes idle.
         */
        private int currentPage;

        public LoopPageChangeListener(OnPageChangeListener pageListener, InnerPagerAdapter adapter,
                                      ViewPager viewPager) {
            this.pageListener = pageListener;
            this.loopAdapter = adapter;
            this.viewPager = viewPager;
        }

        public void setLoopAdapter(InnerPagerAdapter adapter) {
            this.loopAdapter = adapter;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
            // Jumping only when idle avoids cutting into a running swipe. With 3 real pages the
            // count is 5: settling on 4, the copy of the first page, jumps to 1, and settling on
            // 0, the copy of the last page, jumps to 3, which is count minus 2.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPage == loopAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentPage == 0) {
                    viewPager.setCurrentItem(loopAdapter.getCount() - 2, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The caller's listener receives wrapped positions: the real index is position minus
            // 1, and 0 and count minus 1 are the copies.
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }
}
