package com.obrerel.util.trackpoint;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page's link to the exposure tracking of its list: passes the page's visibility to the list's
 * {@link TrackPointAdapter} or {@link TrackPointMultiAdapter}.
 */
public class TrackPoint2 {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;

    /** The list whose rows are tracked, and the page its rows are reported under. */
    public void bind(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, Object page, Object extra) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // the adapter's exposure tracker, which its rows report to as they bind
        String trackPage = page == null ? null : page.toString();
        if (adapter instanceof TrackPointAdapter) {
            ((TrackPointAdapter<?>) adapter).initTrackPointData(recyclerView, trackPage, extra, true);
        } else if (adapter instanceof TrackPointMultiAdapter) {
            ((TrackPointMultiAdapter<?>) adapter).initTrackPointData(recyclerView, trackPage, extra, null, true);
        }
    }

    /** Same as bind. */
    public void attach(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, Object page, Object extra) {
        bind(recyclerView, adapter, page, extra);
    }

    /** false: check which rows are on screen; true: check, then count every row as hidden. */
    public void onPageViewVisible(boolean hide) {
        if (adapter instanceof TrackPointAdapter) {
            ((TrackPointAdapter<?>) adapter).checkVisibility(hide);
        } else if (adapter instanceof TrackPointMultiAdapter) {
            ((TrackPointMultiAdapter<?>) adapter).checkVisibility(hide);
        }
    }

    /** A page that is left (active false) reports its rows again when it comes back. */
    public void setActive(boolean active) {
        if (active) {
            return;
        }
        if (adapter instanceof TrackPointAdapter) {
            ((TrackPointAdapter<?>) adapter).resetTrackView(false);
        } else if (adapter instanceof TrackPointMultiAdapter) {
            ((TrackPointMultiAdapter<?>) adapter).resetTrackView(false);
        }
    }

    public void setPaused(boolean paused) {
        onPageViewVisible(paused);
    }

    public void setSuspended(boolean suspended) {
        onPageViewVisible(suspended);
    }

    public void release() {
        if (adapter instanceof TrackPointAdapter) {
            ((TrackPointAdapter<?>) adapter).clearTrackPointAllViewsData();
        } else if (adapter instanceof TrackPointMultiAdapter) {
            ((TrackPointMultiAdapter<?>) adapter).clearTrackPointAllViewsData();
        }
        adapter = null;
        recyclerView = null;
    }

    public void stop() {
        release();
    }
}
