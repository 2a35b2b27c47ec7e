/*
 * Static builders for BPEvent. Each passes the page and control paths and titles to the BPEvent
 * constructor, attaches the raw data map, and sets a category and subcategory. The fixed builders
 * all use category LIVE and differ only in subcategory, while createEvent lets the caller choose
 * both. Generation time and unid are filled later by BaseChannel.prepareEvent if they are still
 * unset.
 */
package com.obrerel.biz.event.bp.model;

import com.drarelia.common.event.model.BPEvent;
import java.util.HashMap;

public abstract class BPEventFactory {
    /**
     * Yields the same category and subcategory, LIVE and DURATION, as createDurationEvent.
     */
    public static BPEvent createLongDurationEvent(String pagePath,
            String controlPath,
            String pageTitle,
            String controlTitle,
            HashMap eventData) {
        // The constructor takes pagePath, controlPath, pageTitle, controlTitle in that order,
        // matching the parameter order of the fixed builders.
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        // A non-empty only_has_network entry in this map makes the channels drop the event when no
        // network is available.
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("DURATION");
        return event;
    }

    /**
     * Subcategory VISIT.
     */
    public static BPEvent createVisitEvent(String pagePath,
                                           String controlPath,
                                           String pageTitle,
                                           String controlTitle,
                                           HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("VISIT");
        return event;
    }

    public static BPEvent createDurationEvent(String pagePath,
            String controlPath,
            String pageTitle,
            String controlTitle,
            HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("DURATION");
        return event;
    }

    /**
     * Subcategory RESULT.
     */
    public static BPEvent createResultEvent(String pagePath,
            String controlPath,
            String pageTitle,
            String controlTitle,
            HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("RESULT");
        return event;
    }

    /**
     * Subcategory LEAVE.
     */
    public static BPEvent createLeaveEvent(String pagePath,
                                           String controlPath,
                                           String pageTitle,
                                           String controlTitle,
                                           HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("LEAVE");
        return event;
    }

    /**
     * Subcategory IMPRESS.
     */
    public static BPEvent createImpressEvent(String pagePath,
            String controlPath,
            String pageTitle,
            String controlTitle,
            HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("IMPRESS");
        return event;
    }

    /**
     * Subcategory CLICK.
     */
    public static BPEvent createClickEvent(String pagePath,
            String controlPath,
            String pageTitle,
            String controlTitle,
            HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("CLICK");
        return event;
    }

    /**
     * Subcategory REQUEST.
     */
    public static BPEvent createRequestEvent(String pagePath,
                                          String controlPath,
                                          String pageTitle,
                                          String controlTitle,
                                          HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat("LIVE");
        event.setSubCat("REQUEST");
        return event;
    }

    /**
     * Argument order differs from the fixed builders: cat and subCat sit between pagePath and
     * controlPath. It is the only builder here that can yield subcategory PLAY, which PlayChannel
     * encrypts before storing.
     */
    public static BPEvent createEvent(String pagePath,
                                      String cat,
                                      String subCat,
                                      String controlPath,
                                      String pageTitle,
                                      String controlTitle,
                                      HashMap eventData) {
        BPEvent event = new BPEvent(pagePath, controlPath, pageTitle, controlTitle);
        event.setEvtData(eventData);
        event.setCat(cat);
        event.setSubCat(subCat);
        return event;
    }
}
