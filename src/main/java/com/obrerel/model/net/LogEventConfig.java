package com.obrerel.model.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LogEventConfig implements Serializable {

    private String removedEvtIDs;

    private String sampleEvtIDs;

    private int sampleRatio;

    public String getRemovedEvtIDs() {
        return removedEvtIDs;
    }

    public void setRemovedEvtIDs(String removedEvtIDs) {
        this.removedEvtIDs = removedEvtIDs;
    }

    public String getSampleEvtIDs() {
        return sampleEvtIDs;
    }

    public void setSampleEvtIDs(String sampleEvtIDs) {
        this.sampleEvtIDs = sampleEvtIDs;
    }

    public int getSampleRatio() {
        return sampleRatio;
    }

    public void setSampleRatio(int sampleRatio) {
        this.sampleRatio = sampleRatio;
    }

    public boolean isRemovedEvtID(String evtID) {
        // Substring test on the whole string, not a split list. With "E10,E20", "E1" also matches,
        // an empty evtID always matches, and a null evtID throws.
        return removedEvtIDs != null && removedEvtIDs.contains(evtID);
    }

    public boolean isSampleEvtID(String evtID) {
        // Same substring rule as isRemovedEvtID.
        return sampleEvtIDs != null && sampleEvtIDs.contains(evtID);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof LogEventConfig)) {
            return false;
        }
        LogEventConfig o = (LogEventConfig) obj;
        // TextUtils.equals treats two nulls as equal, so configs with both ID strings unset
        // compare equal when ratios match.
        return o.sampleRatio == sampleRatio
                && TextUtils.equals(o.sampleEvtIDs, sampleEvtIDs)
                && TextUtils.equals(o.removedEvtIDs, removedEvtIDs);
    }

}
