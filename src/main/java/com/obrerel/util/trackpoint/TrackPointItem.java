package com.obrerel.util.trackpoint;

import android.view.View;

/**
 * One bound row that ExposureTracker watches: its view, data and position, and when it was first
 * seen on screen (0: not shown, -1: reported).
 */
public class TrackPointItem {

    private String uniqueId;
    private View view;
    private int position;
    /** Share of the view (percent) that must be on screen; -1 when the row gives none. */
    private int fromType;
    private Object data;
    /** 1: reported once; 2: reported on every change of visibility. */
    private int type;
    private long exposeTime;
    private int visibleMode;
    private boolean visible;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getExposeTime() {
        return exposeTime;
    }

    public void setExposeTime(long exposeTime) {
        this.exposeTime = exposeTime;
    }

    public int getVisibleMode() {
        return visibleMode;
    }

    public void setVisibleMode(int visibleMode) {
        this.visibleMode = visibleMode;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Rows are the same when their unique ids are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackPointItem)) {
            return false;
        }
        String other = ((TrackPointItem) o).uniqueId;
        return uniqueId != null && uniqueId.equals(other);
    }

    @Override
    public int hashCode() {
        return uniqueId == null ? 0 : uniqueId.hashCode();
    }
}
