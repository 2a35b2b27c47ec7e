/*
 * Holds event logging rules: a comma-separated list of event ids to remove, another of ids to
 * sample, and an int sample ratio. isRemovedEvtID and isSampleEvtID both test membership through
 * listContainsID, and equals compares all three fields.
 */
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
        // Exact match against each entry of the comma-separated list. With "E10,E20", "E1" does not
        // match, and an empty or null evtID never matches.
        return listContainsID(removedEvtIDs, evtID);
    }

    /**
     * Splits on commas and trims each entry before comparing, but evtID itself is not trimmed.
     * With ids " E1 , E2", "E2" matches and " E2" does not. An empty ids string splits into one
     * empty entry, which no non-empty evtID equals.
     */
    private static boolean listContainsID(String ids, String evtID) {
        if (ids == null || TextUtils.isEmpty(evtID)) {
            return false;
        }
        for (String id : ids.split(",")) {
            if (id.trim().equals(evtID)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSampleEvtID(String evtID) {
        // Same matching rule as isRemovedEvtID.
        return listContainsID(sampleEvtIDs, evtID);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof also turns away null.
        if (!(obj instanceof LogEventConfig)) {
            return false;
        }
        LogEventConfig o = (LogEventConfig) obj;
        // TextUtils.equals treats two nulls as equal, so two configs with no lists and the same
        // ratio compare equal. The lists are compared as raw strings, so "E1,E2" and "E2,E1"
        // differ.
        return o.sampleRatio == sampleRatio
                && TextUtils.equals(o.sampleEvtIDs, sampleEvtIDs)
                && TextUtils.equals(o.removedEvtIDs, removedEvtIDs);
    }

}
