package com.obrerel.model.net;

import java.io.Serializable;

/**
 * How often rewarded videos are offered: the interval, and how long after install the first one appears.
 */
public class AdVideoConf implements Serializable {

    private float interval;
    private long firstDisplayTimeSpan;

    public float getInterval() {
        return interval;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public long getFirstDisplayTimeSpan() {
        return firstDisplayTimeSpan;
    }

    public void setFirstDisplayTimeSpan(long firstDisplayTimeSpan) {
        this.firstDisplayTimeSpan = firstDisplayTimeSpan;
    }
}
