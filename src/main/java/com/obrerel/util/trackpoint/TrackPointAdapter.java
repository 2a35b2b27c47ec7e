package com.obrerel.util.trackpoint;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.EvlTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;

import java.util.List;

/**
 * A list adapter whose bound rows are watched by an {@link ExposureTracker}: a row shown long
 * enough is reported once as an impression of the page given to initTrackPointData.
 */
public abstract class TrackPointAdapter<T> extends BaseQuickAdapter<T, BaseViewHolderEx> {

    public TrackPointAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public TrackPointAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx holder, T item) {
        convertAddShowView(holder.itemView(), holder.layoutPosition(), item);
    }

    protected ExposureTracker mVisibilityTracker;
    private String trackPage;
    private String keyword;
    /** The group the rows belong to, for the adapters that report one with their events. */
    protected String groupId;

    /**
     * Starts exposure tracking of the rows shown in recyclerView; impressions are reported under
     * trackPage. extra is kept for the pages that pass one and is not read here.
     */
    public void initTrackPointData(RecyclerView recyclerView, String trackPage, Object extra, boolean enable) {
        initTrackPointData(recyclerView, trackPage, extra, null, enable);
    }

    public void initTrackPointData(RecyclerView recyclerView, String trackPage, Object extra, String keyword, boolean enable) {
        this.trackPage = trackPage;
        this.keyword = keyword;
        if (mVisibilityTracker != null) {
            mVisibilityTracker.release();
        }
        mVisibilityTracker = new ExposureTracker(recyclerView, this, enable);
        mVisibilityTracker.setVisibilityListener(items -> onVisibilityChanged(items));
    }

    public String getTrackPage() {
        return trackPage;
    }

    public String getKeyword() {
        return keyword;
    }

    /** Rows that became visible (or hidden) since the last check; reports one impression each. */
    public void onVisibilityChanged(@NonNull List<TrackPointItem> items) {
        if (TextUtils.isEmpty(trackPage)) {
            return;
        }
        for (TrackPointItem item : items) {
            if (item.getExposeTime() == -1) {
                EvlTracker.getInstance().trackImpress(trackPage + "_IMPRESS");
            }
        }
    }

    /** Tracks the bound row's view (reported once). */
    public void convertAddShowView(View view, int position, Object data) {
        if (mVisibilityTracker != null) {
            mVisibilityTracker.trackItem(view, position, data, 1);
        }
    }

    /** The view's clicks go to listener. */
    public void setOnTrackPointListener(View view, Object data, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void checkVisibility(boolean isScroll) {
        if (mVisibilityTracker != null) {
            mVisibilityTracker.checkVisibility2(isScroll);
        }
    }

    /** Marks the tracked rows as not reported; restarts their timers when reset is true. */
    public void resetTrackView(boolean reset) {
        if (mVisibilityTracker != null) {
            mVisibilityTracker.resetExposure(reset);
        }
    }

    public void clearTrackPointAllViewsData() {
        if (mVisibilityTracker != null) {
            mVisibilityTracker.release();
            mVisibilityTracker = null;
        }
    }

    public boolean isInHeaderOrFooter() {
        return hasHeaderLayout() || hasFooterLayout();
    }
}
