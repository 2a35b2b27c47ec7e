package com.galviza.gcd.sdk.util;

import com.galviza.gcd.sdk.http.req.StatisticsEvent;
import com.galviza.gcd.sdk.net.Logger;

import java.util.Map;

/**
 * Page-view and click events of the SDK pages. Events go to the registered reporter (the host
 * app's analytics), and to the debug log.
 */
public final class StatisticsUtil {
    private static final StatisticsUtil INSTANCE = new StatisticsUtil();

    /**
     * Receives each event; the host app sets it.
     */
    public interface Reporter {
        void report(String eventName, Map<String, Object> params);
    }

    private Reporter reporter;

    private StatisticsUtil() {
    }

    public static StatisticsUtil get() {
        return INSTANCE;
    }

    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    public void logEvent(StatisticsEvent event) {
        if (event == null) {
            return;
        }
        Logger.i("event " + event.getEventName() + " " + event.getEventMap());
        if (reporter != null) {
            reporter.report(event.getEventName(), event.getEventMap());
        }
    }

    public void logPageViewEvent(String eventName, String pageName) {
        logEvent(new StatisticsEvent(eventName).add("pageName", pageName));
    }

    public void logClickEvent(String eventName, String pageName, String elementName) {
        logEvent(new StatisticsEvent(eventName).add("pageName", pageName).add("elementName", elementName));
    }
}
