/*
 * Collects event parameters into a raw HashMap through chained calls, then build adds the event
 * name and report-SDK code. Every factory returns a fresh, empty builder. build returns the
 * builder's own map, not a copy, so further calls on the same builder still change a map already
 * handed out.
 */
package analyticsevent;

import android.text.TextUtils;

import java.util.HashMap;

public class EventParamsBuilder {
    private HashMap params = new HashMap<>();

    private EventParamsBuilder() {
    }

    public static EventParamsBuilder create() {
        return new EventParamsBuilder();
    }

    /** Same as {@link #create()}: a new, empty builder. */
    public static EventParamsBuilder getInstance() {
        return new EventParamsBuilder();
    }

    /** Same as {@link #create()}: a new, empty builder. */
    public static EventParamsBuilder newBuilder() {
        return new EventParamsBuilder();
    }

    public EventParamsBuilder put(String key, String value) {
        // Null or empty keys are skipped without error; null values are still stored.
        if (!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
        return this;
    }

    public EventParamsBuilder putAll(HashMap map) {
        // A null or empty map is ignored. On a duplicate key, the incoming map's value replaces
        // the existing one.
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        return this;
    }

    public EventParamsBuilder setSource(String source) {
        // Unlike put, these setters store their value without checking it, so null is stored as
        // given.
        params.put("evt_source", source);
        return this;
    }

    public EventParamsBuilder setAction(String action) {
        params.put("evt_action", action);
        return this;
    }

    public EventParamsBuilder setModule(String module) {
        params.put("evt_module", module);
        return this;
    }

    public EventParamsBuilder setItem(String item) {
        params.put("evt_item", item);
        return this;
    }

    /** Same as {@link #putAll(HashMap)}. */
    public EventParamsBuilder setParams(HashMap map) {
        return putAll(map);
    }

    /** Same as {@link #build(String, int)}. */
    public HashMap buildEventCode(String evtName, int reportSdk) {
        return build(evtName, reportSdk);
    }

    public HashMap build(String evtName, int reportSdk) {
        // An empty name leaves any evt_name already in the map unchanged.
        if (!TextUtils.isEmpty(evtName)) {
            params.put("evt_name", evtName);
        }
        // Zero or negative codes leave report_sdk unset; for example, 3 is stored as the string
        // "3".
        if (reportSdk > 0) {
            params.put("report_sdk", String.valueOf(reportSdk));
        }

        return params;
    }

}
