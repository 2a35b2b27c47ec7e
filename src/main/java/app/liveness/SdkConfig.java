package app.liveness;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The liveness SDK's event log ("data points"): its state (which project and scene the events
 * belong to, the running event index, the last event) and the one builder, held by Holder, of the
 * events in the "track" form that DataPointStore collects.
 */
public final class SdkConfig {

    /** The SDK tag of the flow that the next events belong to. */
    public static String project = "";
    public static String sdkTag = "";
    public static String scene = "";
    /** Name of the last event built. */
    public static String lastEvent = "";
    /** Index of the last event built; each event takes the next one. */
    public static int eventIndex;
    public static int logIndex;
    public static boolean indexReset;
    /** When true, no event is built. */
    public static boolean disabled;
    public static boolean inBackground;
    /** Reasons of a failed exposure check, by kind: [0] too bright, [1] too dark. */
    public static final String[] evFailReasons = {"too_bright", "too_dark"};

    private SdkConfig() {
    }

    public static void setProject(String project) {
        SdkConfig.project = project;
    }

    /** The event name for an action step, e.g. "pass_action_2". */
    public static String actionEventName(String prefix, int action) {
        return prefix + "_action_" + action;
    }

    /** Holds the one event builder. */
    public static final class Holder {
        public static final SdkConfig INSTANCE = new SdkConfig();

        private Holder() {
        }
    }

    /** The same event builder, under the names some callers use. */
    public static final class EventFactory {
        public static final SdkConfig INSTANCE = Holder.INSTANCE;
        public static final SdkConfig instance = Holder.INSTANCE;

        private EventFactory() {
        }
    }

    /*
     * The events: each is {event_id, type "track", project, time, event, properties {biz_token,
     * liveness, try_times, index, ...}}; null while disabled or when it cannot be built.
     */

    public JSONObject createEvent(String name, String bizToken, int liveness) {
        return build(name, bizToken, liveness, null, ++eventIndex);
    }

    /** An event that takes the given index instead of the next one. */
    public JSONObject createIndexedEvent(String name, String bizToken, int liveness, int index) {
        return build(name, bizToken, liveness, null, index);
    }

    /** The device and request information, as the properties of an "info" event. */
    public JSONObject createInfoEvent(java.util.Map info) {
        if (disabled) {
            return null;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event_id", UUID.randomUUID().toString());
            event.put("type", "track");
            event.put("project", project);
            event.put("time", System.currentTimeMillis());
            event.put("event", "info");
            event.put("properties", info == null ? new JSONObject() : new JSONObject(info));
            lastEvent = "info";
            return event;
        } catch (JSONException e) {
            return null;
        }
    }

    /** An event with the quality data of the image it passed on. */
    public JSONObject qualityEvent(String name, String bizToken, int liveness, String qualityInfo) {
        JSONObject extra = new JSONObject();
        try {
            if (qualityInfo != null && qualityInfo.length() > 0) {
                extra.put("image_quality_param", new JSONObject(qualityInfo));
            }
        } catch (JSONException e) {
            return null;
        }
        return build(name, bizToken, liveness, extra, ++eventIndex);
    }

    /** A failed action step: which action failed, how, and the detect result at the time. */
    public JSONObject actionFailEvent(String prefix, int action, String bizToken, int failType,
                                      int detectResult) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("fail_type", failType);
            extra.put("detect_result", detectResult);
        } catch (JSONException e) {
            return null;
        }
        return build(actionEventName(prefix, action), bizToken, 2, extra, ++eventIndex);
    }

    /** A frame that failed the quality check, with the quality data of the image. */
    public JSONObject qualityFailEvent(String name, String bizToken, int liveness, int qualityResult,
                                       String imageId, String qualityInfo, boolean sessionKey) {
        JSONObject extra = qualityExtra(qualityResult, imageId, qualityInfo);
        if (extra == null) {
            return null;
        }
        try {
            extra.put("session_key", sessionKey);
        } catch (JSONException e) {
            return null;
        }
        return build(name, bizToken, liveness, extra, ++eventIndex);
    }

    /** A frame buffer that failed, with the quality data of the image. */
    public JSONObject bufferFailEvent(String name, String bizToken, int liveness, int qualityResult,
                                      String imageId, String qualityInfo) {
        JSONObject extra = qualityExtra(qualityResult, imageId, qualityInfo);
        return extra == null ? null : build(name, bizToken, liveness, extra, ++eventIndex);
    }

    private static JSONObject qualityExtra(int qualityResult, String imageId, String qualityInfo) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("quality_result", qualityResult);
            extra.put("image_id", imageId);
            if (qualityInfo != null && qualityInfo.length() > 0) {
                extra.put("image_quality_param", new JSONObject(qualityInfo));
            }
            return extra;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject build(String name, String bizToken, int liveness, JSONObject extra, int index) {
        if (disabled) {
            return null;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event_id", UUID.randomUUID().toString());
            event.put("type", "track");
            event.put("project", project);
            event.put("time", System.currentTimeMillis());
            event.put("event", name);
            JSONObject properties = new JSONObject();
            properties.put("biz_token", bizToken);
            properties.put("liveness", liveness);
            properties.put("try_times", 0);
            properties.put("index", index);
            if (extra != null) {
                java.util.Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    properties.put(key, extra.get(key));
                }
            }
            event.put("properties", properties);
            lastEvent = name;
            return event;
        } catch (JSONException e) {
            return null;
        }
    }
}
