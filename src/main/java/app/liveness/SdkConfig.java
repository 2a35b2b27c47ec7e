package app.liveness;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the liveness SDK's event log ("data points"): which project and scene the events belong
 * to, the running event index and the last event, and the factory that builds the events in the
 * "track" form that DataPointStore collects.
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

    /**
     * Builds the events. Each is {event_id, type "track", project, time, event, properties
     * {biz_token, liveness, try_times, index, ...}}; null while disabled or when it cannot be built.
     */
    public static final class EventFactory {

        public static final EventFactory INSTANCE = new EventFactory();
        /** The same factory, under the name some callers use. */
        public static final EventFactory instance = INSTANCE;

        private EventFactory() {
        }

        public JSONObject createEvent(String name, String bizToken, int liveness) {
            return build(name, bizToken, liveness, null);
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
            return build(actionEventName(prefix, action), bizToken, 2, extra);
        }

        /** A frame that failed the quality check, with the quality data of the image. */
        public JSONObject qualityFailEvent(String name, String bizToken, int liveness, int qualityResult,
                                           String imageId, String qualityInfo, String sessionKey) {
            JSONObject extra = qualityExtra(qualityResult, imageId, qualityInfo);
            if (extra == null) {
                return null;
            }
            try {
                extra.put("session_key", sessionKey);
            } catch (JSONException e) {
                return null;
            }
            return build(name, bizToken, liveness, extra);
        }

        /** A frame buffer that failed, with the quality data of the image. */
        public JSONObject bufferFailEvent(String name, String bizToken, int liveness, int qualityResult,
                                          String imageId, String qualityInfo) {
            return build(name, bizToken, liveness, qualityExtra(qualityResult, imageId, qualityInfo));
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

        private static JSONObject build(String name, String bizToken, int liveness, JSONObject extra) {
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
                properties.put("index", ++eventIndex);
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
}
