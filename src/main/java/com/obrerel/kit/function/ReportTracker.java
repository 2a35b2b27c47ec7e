package com.obrerel.kit.function;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvtData;

import app.analytics2.EvlTracker;

/**
 * Click events of the report sheet: a reported comment (its id and what it was written on) or a
 * reported account.
 */
public final class ReportTracker {

    private ReportTracker() {
    }

    public static void trackCommentEvent(String evtId, String commentId, String targetType, int targetId) {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setItemID(commentId);
        evtData.setItemType(targetType);
        evtData.setColID(String.valueOf(targetId));
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.clickEventWithData(evtId, evtData));
    }

    public static void trackEvent(String evtId, String accountId) {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setAfid(accountId);
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.clickEventWithData(evtId, evtData));
    }
}
