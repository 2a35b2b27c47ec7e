package analytics;

import android.text.TextUtils;

import com.drarelia.common.event.model.BPEvent;
import com.obrerel.biz.event.bp.model.BPEventFactory;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.resource.EventFacade;

/**
 * Reports the live rooms' events (page visits, clicks, impressions, request and stay durations)
 * through {@link EventFacade}. Event ids are the numeric ids of the live pages (11xxx) and buttons
 * (21xxx) or a request name; the parameters go into the event's data with the live session id and
 * the source the live pages were entered from.
 */
public class LiveEventTracker {

    private static volatile LiveEventTracker instance;

    private String sessionId;
    private String eventSource;

    private LiveEventTracker() {
    }

    public static LiveEventTracker getInstance() {
        if (instance == null) {
            synchronized (LiveEventTracker.class) {
                if (instance == null) {
                    instance = new LiveEventTracker();
                }
            }
        }
        return instance;
    }

    /** The id shared by the events of one live session; a new one starts after clearSession. */
    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public synchronized void clearSession() {
        sessionId = null;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public void recordEntrySource(String source) {
        setEventSource(source);
    }

    private HashMap<String, String> data(Map<String, ?> params) {
        HashMap<String, String> data = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    data.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
        }
        data.put("live_session_id", getSessionId());
        if (!TextUtils.isEmpty(eventSource) && !data.containsKey("evt_source")) {
            data.put("evt_source", eventSource);
        }
        return data;
    }

    /** Events go to the main app's pipeline; the second app has none in the tree, so there they are dropped. */
    private static void dispatch(BPEvent event) {
        if (MusicApplication.getInstance() != null) {
            EventFacade.dispatch(event);
        }
    }

    private void send(String subCat, String evtId, Map<String, ?> params) {
        HashMap<String, String> data = data(params);
        BPEvent event;
        switch (subCat) {
            case "VISIT":
                event = BPEventFactory.createVisitEvent(evtId, "", "", "", data);
                break;
            case "CLICK":
                event = BPEventFactory.createClickEvent(evtId, "", "", "", data);
                break;
            case "IMPRESS":
                event = BPEventFactory.createImpressEvent(evtId, "", "", "", data);
                break;
            case "DURATION":
                event = BPEventFactory.createDurationEvent(evtId, "", "", "", data);
                break;
            case "REQUEST":
                event = BPEventFactory.createRequestEvent(evtId, "", "", "", data);
                break;
            case "LEAVE":
                event = BPEventFactory.createLeaveEvent(evtId, "", "", "", data);
                break;
            default:
                event = BPEventFactory.createResultEvent(evtId, "", "", "", data);
                break;
        }
        dispatch(event);
    }

    private static HashMap<String, Object> with(Map<String, ?> params, String key, Object value) {
        HashMap<String, Object> map = params == null ? new HashMap<>() : new HashMap<>(params);
        map.put(key, value);
        return map;
    }

    // page visits

    public void trackPageVisit(int pageId, int sourceType, Map<String, ?> params) {
        send("VISIT", String.valueOf(pageId), with(params, "source_type", sourceType));
    }

    public void trackPageVisit(int pageId, int sourceType) {
        trackPageVisit(pageId, sourceType, null);
    }

    public void trackPage(int pageId, int sourceType, Map<String, ?> params) {
        trackPageVisit(pageId, sourceType, params);
    }

    public void record(int pageId, int sourceType, Map<String, ?> params) {
        trackPageVisit(pageId, sourceType, params);
    }

    public void trackPageVisitByIds(int pageId, int sourceType) {
        trackPageVisit(pageId, sourceType, null);
    }

    public void trackPageVisitById(int pageId) {
        send("VISIT", String.valueOf(pageId), null);
    }

    public void trackTabVisit(Map<String, ?> params) {
        send("VISIT", "tab", params);
    }

    public void trackRoomVisit(Map<String, ?> params) {
        send("VISIT", "room", params);
    }

    public void trackPageShow(int roomId, int roomLiveNumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("room_live_number", roomLiveNumber);
        send("VISIT", "page_show", params);
    }

    public void trackRoomLeave(Map<String, ?> params) {
        send("LEAVE", "room", params);
    }

    // clicks

    public void trackButtonClick(int buttonId) {
        send("CLICK", String.valueOf(buttonId), null);
    }

    public void trackClick(int buttonId) {
        trackButtonClick(buttonId);
    }

    public void trackButtonClickWithParams(int buttonId, Map<String, ?> params) {
        send("CLICK", String.valueOf(buttonId), params);
    }

    public void trackRoomClick(Map<String, ?> params) {
        send("CLICK", "room", params);
    }

    public void trackBuoyClick(Map<String, ?> params) {
        send("CLICK", "buoy", params);
    }

    public void trackStreamerClick(Map<String, ?> params) {
        send("CLICK", "streamer", params);
    }

    public void trackGamesClick(Map<String, ?> params) {
        send("CLICK", "games", params);
    }

    public void trackClaimClick(Map<String, ?> params) {
        send("CLICK", "claim", params);
    }

    public void trackInappClick(Map<String, ?> params) {
        send("CLICK", "inapp", params);
    }

    public void trackHostRankingClick(Map<String, ?> params) {
        send("CLICK", "host_ranking", params);
    }

    public void trackBannerClick(Map<String, ?> params) {
        send("CLICK", "banner", params);
    }

    public void logClick(Map<String, ?> params) {
        send("CLICK", "live", params);
    }

    // impressions

    public void trackImpression(int id) {
        send("IMPRESS", String.valueOf(id), null);
    }

    public void trackRoomImpress(Map<String, ?> params) {
        send("IMPRESS", "room", params);
    }

    public void trackBuoyImpress(Map<String, ?> params) {
        send("IMPRESS", "buoy", params);
    }

    public void trackStreamerImpress(Map<String, ?> params) {
        send("IMPRESS", "streamer", params);
    }

    public void trackGamesImpress(Map<String, ?> params) {
        send("IMPRESS", "games", params);
    }

    public void trackInappImpress(Map<String, ?> params) {
        send("IMPRESS", "inapp", params);
    }

    public void trackHostRankingImpress(Map<String, ?> params) {
        send("IMPRESS", "host_ranking", params);
    }

    public void trackBadgeImpress(Map<String, ?> params) {
        send("IMPRESS", "badge", params);
    }

    public void trackBannerImpress(Map<String, ?> params) {
        send("IMPRESS", "banner", params);
    }

    public void trackButtonImpress(Map<String, ?> params) {
        send("IMPRESS", "button", params);
    }

    public void logImpress(Map<String, ?> params) {
        send("IMPRESS", "live", params);
    }

    // other events

    public void trackEvent(int eventId) {
        send("RESULT", String.valueOf(eventId), null);
    }

    public void trackSimpleEvent(int eventId) {
        trackEvent(eventId);
    }

    public void trackEvent(int eventId, int type) {
        send("RESULT", String.valueOf(eventId), with(null, "type", type));
    }

    public void trackEvent(int eventId, Map<String, ?> params) {
        send("RESULT", String.valueOf(eventId), params);
    }

    public void trackEvent(int eventId, int type, Map<String, ?> params) {
        send("RESULT", String.valueOf(eventId), with(params, "type", type));
    }

    public void trackEvent(String name, Map<String, ?> params) {
        send("RESULT", name, params);
    }

    public void trackGameLoadSuccess(Map<String, ?> params) {
        send("RESULT", "game_load_success", params);
    }

    public void trackRechargeResult(Map<String, ?> params) {
        send("RESULT", "recharge", params);
    }

    /** An event the web page asks for, with its own category and data. */
    public void trackCustomEvent(LiveH5EventParamsBean bean) {
        if (bean == null) {
            return;
        }
        BPEvent event = BPEventFactory.createEvent(bean.getEvt_id(), bean.getCat(), bean.getSub_cat(), "", "", "",
                data(bean.getEvt_data()));
        dispatch(event);
    }

    // requests and durations

    public void trackRequest(String name, long duration, int code, Map<String, ?> params) {
        HashMap<String, Object> map = with(params, "duration", duration);
        map.put("code", code);
        send("REQUEST", name, map);
    }

    public void trackApiRequest(String name, long duration, int code, Map<String, ?> params) {
        trackRequest(name, duration, code, params);
    }

    public void trackRequestName(String name, Map<String, ?> params) {
        send("REQUEST", name, params);
    }

    public void trackRequestSource(String name, long duration, int code, String requestFrom) {
        trackRequest(name, duration, code, with(null, "request_from", requestFrom));
    }

    public void trackRequestDuration(String name, long duration, int type) {
        trackRequest(name, duration, 0, with(null, "type", type));
    }

    public void trackPurchaseRequest(String step, int code, String orderId, String token) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("purchase_token", token);
        trackRequest(step, 0L, code, map);
    }

    public void trackDuration(String name, long duration, int code) {
        trackDurationWithParams(name, duration, code, null);
    }

    public void trackDurationWithParams(String name, long duration, int code, Map<String, ?> params) {
        HashMap<String, Object> map = with(params, "duration", duration);
        map.put("code", code);
        send("DURATION", name, map);
    }

    public void trackHostStreamer(long durationSeconds, Map<String, ?> params) {
        send("DURATION", "host_streamer", with(params, "duration", durationSeconds));
    }

    public void trackMicDuration(long durationSeconds, Map<String, ?> params) {
        send("DURATION", "mic", with(params, "duration", durationSeconds));
    }

    public void trackRtcDuration(long durationSeconds, Map<String, ?> params) {
        send("DURATION", "rtc", with(params, "duration", durationSeconds));
    }
}
