/*
 * Tracks which RecyclerView item views have been on screen and reports them in batches to a
 * VisibilityListener. Each bind calls trackExposure, which records a timed item in a bounded
 * cache. Scrolling, or a direct requestCheck, then runs a pass over the cache that measures each
 * view and decides what to report. The reportedIds map stops a type 1 item from being reported
 * again until resetExposure clears its flag. Type 2 items are reported on every visible pass and
 * once more when they become hidden. release clears every list and detaches the scroll listener.
 */
package com.obrerel.util.trackpoint;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarelia.common.bp_base.BaseTrackBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExposureTracker {
    /**
     * Set while dispatchVisibility runs, so a requestCheck that arrives from inside the listener
     * callback only changes the mode instead of starting a nested pass.
     */
    private boolean dispatching = false;
    /**
     * dispatchVisibility resets this to 0 when it finishes, so a mode given to requestCheck lasts
     * for one pass only.
     */
    private int visibilityMode = 0;
    /**
     * Upper bound on cachedItems; a value above 1000 also switches recordItem to the
     * position-indexed storage of cacheItem.
     */
    private int cacheSize = 15;
    /**
     * Maps a unique id to its reported flag; a true entry makes dispatchVisibility skip the item
     * until resetExposure sets the flag to false.
     */
    private HashMap reportedIds = new HashMap();
    /**
     * Tracked items with the oldest first; the front entry is the one dropped when the cache
     * overflows.
     */
    private LinkedList cachedItems = new LinkedList();
    private RecyclerView.Adapter adapter;
    private boolean enabled = true;
    private VisibilityListener listener;
    private RecyclerView recyclerView;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Limits checks to one when a scroll starts and one when it settles, instead of one for
        // every scrolled frame.
        private boolean readyToCheck = true;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Runs the end-of-scroll check only if a start-of-scroll check disarmed the flag, then
            // re-arms it.
            if (enabled && newState == RecyclerView.SCROLL_STATE_IDLE && !readyToCheck) {
                checkVisibilityFromScroll();
                readyToCheck = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (enabled && readyToCheck) {
                checkVisibilityFromScroll();
                // A scroll callback that arrives while the list is idle, such as after a layout
                // change, checks without disarming, so the next callback checks too.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    readyToCheck = false;
                }
            }
        }
    };
    /**
     * Reused by each pass for the batch handed to the listener, and cleared at the start of every
     * dispatch.
     */
    private List visibleItems = new ArrayList();

    private ViewVisibilityChecker checker = new ViewVisibilityChecker();

    public ExposureTracker(RecyclerView recyclerView, RecyclerView.Adapter adapter, boolean enable) {
        this(recyclerView, enable);
        this.adapter = adapter;
    }

    public ExposureTracker(RecyclerView recyclerView, boolean enable) {
        // With a null view the tracker keeps its defaults and registers no scroll listener, so
        // only explicit checks do anything.
        if (recyclerView == null) return;
        this.enabled = enable;
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private void checkVisibilityFromScroll() {
        // Adapters of the two track-point types run their own check; any other adapter falls back
        // to this tracker's own pass.
        if (adapter instanceof TrackPointAdapter) {
            ((TrackPointAdapter) adapter).checkVisibility(false);
        } else if (adapter instanceof TrackPointMultiAdapter) {
            ((TrackPointMultiAdapter) adapter).checkVisibility(false);
        } else {
            checkVisibility2(false);
        }
    }

    private void cacheItem(TrackPointItem trackpointItem, int position) {
        // Treats the list index as the adapter position. An existing slot at that index has its
        // fields overwritten in place, and the new item is emptied of its view and data. Otherwise
        // the item is appended.
        if (cachedItems.size() > position) {
            TrackPointItem tpi = null;
            // A negative position makes get throw, and the item is then moved to the end instead.
            try {
                tpi = (TrackPointItem) cachedItems.get(position);
            } catch (Exception e) {
                cachedItems.remove(trackpointItem);
                cachedItems.add(trackpointItem);
            }
            if (tpi != null) {
                tpi.setView(trackpointItem.getView());
                tpi.setData(trackpointItem.getData());
                tpi.setPosition(trackpointItem.getPosition());
                tpi.setFromType(trackpointItem.getFromType());
                tpi.setType(trackpointItem.getType());
                tpi.setExposeTime(trackpointItem.getExposeTime());
                trackpointItem.setView(null);
                trackpointItem.setData(null);
            }
        } else {
            cachedItems.add(trackpointItem);
        }
    }

    private void addVisibleItem(TrackPointItem trackpointItem) {
        // Type 2 items are added on every call and never recorded in reportedIds; other types are
        // added once per unique id and then marked reported.
        if (trackpointItem.getType() == 2) {
            visibleItems.add(trackpointItem);
        } else {
            Boolean reported = (Boolean) reportedIds.get(trackpointItem.getUniqueId());
            if (reported == null || !reported) {
                visibleItems.add(trackpointItem);
                reportedIds.put(trackpointItem.getUniqueId(), true);
            }
        }
    }


    private void dispatchVisibility() {
        visibleItems.clear();
        long currentTimeMills = System.currentTimeMillis();
        Iterator iterator = cachedItems.iterator();
        boolean hasVisible = true;
        while (iterator.hasNext()) {
            TrackPointItem trackpointItem = (TrackPointItem) iterator.next();
            // Items already reported are skipped before any measuring, so a type 1 item is
            // reported at most once until resetExposure.
            Boolean reported = (Boolean) reportedIds.get(trackpointItem.getUniqueId());
            if (reported != null && reported) {
                continue;
            }
            View view = trackpointItem.getView();
            int relativePosition = trackpointItem.getFromType();
            // mode 0: measure the view, 1: treat as visible, -1: treat as hidden
            if (visibilityMode == 0) {
                // fromType is passed as the required visible percentage; the default of -1 from
                // trackItem accepts any visible area.
                hasVisible = checker.isVisibleEnough(adapter, view, relativePosition);
            } else if (visibilityMode == 1) {
                hasVisible = true;
            } else if (visibilityMode == -1) {
                hasVisible = false;
            }
            if (hasVisible) {
                // Type 2 is reported at once on every visible pass, with an exposeTime of -1
                // marking it as currently shown.
                if (trackpointItem.getType() == 2) {
                    trackpointItem.setVisibleMode(visibilityMode);
                    trackpointItem.setExposeTime(-1);
                    addVisibleItem(trackpointItem);
                } else {
                    // Type 1 needs more than 1000 ms between its recorded exposeTime and a visible
                    // pass. A value of 0 starts the timer now; a start at t=5000 is reported at
                    // any visible pass after t=6000 and then flagged -1.
                    if (trackpointItem.getExposeTime() == 0) {
                        trackpointItem.setExposeTime(currentTimeMills);
                    } else if (trackpointItem.getExposeTime() > 0 && currentTimeMills - trackpointItem.getExposeTime() > 1000) {
                        trackpointItem.setExposeTime(-1);
                        addVisibleItem(trackpointItem);
                    }
                }
            } else {
                // A hidden item with an exposeTime of 0 is neither shown nor timed, so it is not
                // reported again.
                if (trackpointItem.getExposeTime() != 0) {
                    // A type 2 item with a non-zero exposeTime, including one just bound, is
                    // reported once as hidden; resetting the time to 0 stops repeats on later
                    // hidden passes.
                    if (trackpointItem.getType() == 2) {
                        trackpointItem.setExposeTime(0);
                        trackpointItem.setVisibleMode(visibilityMode);
                        addVisibleItem(trackpointItem);
                    } else if (trackpointItem.getType() == 1 && (currentTimeMills - trackpointItem.getExposeTime()) > 1000) {
                        trackpointItem.setExposeTime(0);
                        trackpointItem.setVisibleMode(-1);
                        addVisibleItem(trackpointItem);
                    }
                }
            }
            trackpointItem.setVisible(hasVisible);
        }
        // The listener is called only with a non-empty batch.
        if (listener != null && visibleItems.size() > 0) {
            listener.onVisibilityChanged(visibleItems);
        }
        dispatching = false;
        visibilityMode = 0;
    }

    private void recordItem(TrackPointItem item, int position) {
        // setUnlimitedCacheSize selects the position-indexed path. Smaller bounds keep a recency
        // list, with a re-tracked item moved to the end.
        if (cacheSize > 1000) {
            cacheItem(item, position);
        } else {
            cachedItems.remove(item);
            cachedItems.add(item);
        }
        // Trims one entry per call, so after setCacheSize lowers the bound the list shrinks by one
        // for each tracked item.
        if (cachedItems.size() > cacheSize) {
            cachedItems.removeFirst();
        }
    }

    private void clearAll() {
        // Views and data are dropped from each item before the lists are cleared, so items still
        // referenced elsewhere no longer hold them.
        for (TrackPointItem trackpointItem : (LinkedList<TrackPointItem>) cachedItems) {
            trackpointItem.setView(null);
            trackpointItem.setData(null);
        }
        for (TrackPointItem trackpointItem : (List<TrackPointItem>) visibleItems) {
            trackpointItem.setView(null);
            trackpointItem.setData(null);
        }
        if (visibleItems != null) {
            visibleItems.clear();
        }
        if (cachedItems != null) {
            cachedItems.clear();
        }
        if (reportedIds != null) {
            reportedIds.clear();
        }
    }


    public void trackItem(View holderView, int position, Object data, int type) {
        //默认，追踪的item，数据来源fromType标识为 -1
        trackExposure(holderView, position, data, -1, type);
    }

    /** Same as {@link #trackItem(View, int, Object, int)}. */
    public void trackItemView(View holderView, int position, Object data, int type) {
        trackItem(holderView, position, data, type);
    }

    /** Same as {@link #trackExposure(View, int, Object, int, int)}. */
    public void trackView(View holderView, int position, Object data, int fromType, int type) {
        trackExposure(holderView, position, data, fromType, type);
    }

    /**
     * Builds a fresh item for each bind and records it; the exposeTime set here starts the type 1
     * timer from bind time.
     */
    public void trackExposure(View holderView, int position, Object data, int fromType, int type) {
        boolean isBaseTrackBean = data instanceof BaseTrackBean;
        // Beans flagged as ads are never tracked.
        if (isBaseTrackBean && ((BaseTrackBean) data).isAd()) {
            return;
        }
        String dataUniqueId = isBaseTrackBean ? ((BaseTrackBean) data).getUniqueId() : null;
        TrackPointItem item = new TrackPointItem();
        // Without a bean id the position string becomes the key, so two items bound at the same
        // position share one reported flag.
        item.setUniqueId(TextUtils.isEmpty(dataUniqueId) ? position + "" : dataUniqueId);
        item.setView(holderView);
        item.setPosition(position);
        item.setFromType(fromType);
        item.setData(data);
        item.setType(type);
        item.setExposeTime(System.currentTimeMillis());
        recordItem(item, position);
    }


    /**
     * Runs a synchronous pass; a call made during a pass only sets the mode, which the running
     * pass then resets to 0.
     */
    public void requestCheck(int mode) {
        visibilityMode = mode;
        if (dispatching) return;
        dispatching = true;
        dispatchVisibility();
    }

    public void checkVisibility2(boolean isScroll) {
        if (isScroll) {
            // The scroll case runs a measured pass followed by one that treats every unreported
            // item as hidden.
            requestCheck(0);
            requestCheck(-1);
        } else {
            requestCheck(0);
        }
    }


    public void release() {
        clearAll();
        // With the listener cleared, later passes still update the items but notify no one.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        listener = null;
        scrollListener = null;
        recyclerView = null;
    }


    /**
     * Marks all cached items as not reported; restarts their timers when reset is true.
     */
    public void resetExposure(boolean reset) {
        for (TrackPointItem item : (LinkedList<TrackPointItem>) cachedItems) {
            // true restarts the 1000 ms timer from now; false sets it to 0, so the next visible
            // pass starts it.
            item.setExposeTime(reset ? System.currentTimeMillis() : 0);
            reportedIds.put(item.getUniqueId(), false);
        }
    }

    /** Turns the scroll-driven visibility checks on or off. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUnlimitedCacheSize() {
        // Any value above 1000 switches recordItem to cacheItem.
        cacheSize = 10000;
    }

    public void setCacheSize(int size) {
        cacheSize = size;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(List<TrackPointItem> visibleItems);
    }


    public static class ViewVisibilityChecker {

        /**
         * One Rect and one location array are kept and overwritten on every call.
         */
        private final Rect visibleRect = new Rect();
        private final int[] screenLocation = new int[2];

        private boolean isAdapterHeaderOrFooter(RecyclerView.Adapter adapter) {
            if (adapter instanceof TrackPointAdapter) {
                return ((TrackPointAdapter) adapter).isInHeaderOrFooter();
            } else if (adapter instanceof TrackPointMultiAdapter) {
                return ((TrackPointMultiAdapter) adapter).isInHeaderOrFooter();
            }
            return false;
        }

        public boolean isVisibleEnough(RecyclerView.Adapter adapter, View view, int visibilityPercent) {
            if (view == null) return false;
            boolean visibleEnough = false;

            // A view must be VISIBLE, have a parent, be attached and have some global visible
            // rectangle before its area is measured.
            if (view.getVisibility() == View.VISIBLE && view.getParent() != null) {
                if (view.getGlobalVisibleRect(visibleRect) && view.isAttachedToWindow()) {
                    if (isAdapterHeaderOrFooter(adapter)) {
                        view.getLocationOnScreen(screenLocation);
                        // For header or footer adapters, a screen location of exactly (0,0) counts
                        // as not visible.
                        if (screenLocation[0] == 0 && screenLocation[1] == 0) {
                            return false;
                        }
                    }
                    // Areas are longs so the multiplication by 100 stays in range. A 200x100 view
                    // with 200x40 shown gives 800000 against 20000*50=1000000, so it fails a 50
                    // percent requirement.
                    long visibleArea = (long) visibleRect.height() * visibleRect.width();
                    long viewArea = (long) view.getHeight() * view.getWidth();
                    // A zero-sized view never qualifies.
                    if (viewArea > 0 && visibleArea * 100 >= viewArea * visibilityPercent) {
                        visibleEnough = true;
                    }
                }
            }
            return visibleEnough;
        }
    }

}
