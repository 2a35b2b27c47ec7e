package analytics;

import com.drarelia.common.event.model.BPEvent;
import com.obrerel.biz.event.bp.model.BPEventFactory;

import java.util.HashMap;
import java.util.Map;

import app.resource.EventFacade;

/**
 * Reports the steps and the result of an in-app recharge (Google Play billing) through
 * {@link EventFacade}: each step is a REQUEST event named after the step, with its response code,
 * order id and purchase token; the result is one RESULT event with the caller's data.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /** One billing step: step is the event id, code the billing response code. */
    public void reportEvent(String step, int code, String orderId, String purchaseToken) {
        HashMap<String, String> data = new HashMap<>();
        data.put("code", String.valueOf(code));
        data.put("order_id", orderId == null ? "" : orderId);
        data.put("purchase_token", purchaseToken == null ? "" : purchaseToken);
        BPEvent event = BPEventFactory.createRequestEvent(step, "", "", "", data);
        EventFacade.dispatch(event);
    }

    public void trackRechargeEvent(String step, int code, String orderId, String purchaseToken) {
        reportEvent(step, code, orderId, purchaseToken);
    }

    /** The recharge's outcome (error_code, order_id, transaction_id, purchase_token). */
    public void reportRechargeResult(Map<String, String> result) {
        HashMap<String, String> data = result == null ? new HashMap<>() : new HashMap<>(result);
        BPEvent event = BPEventFactory.createResultEvent("live_recharge_result", "", "", "", data);
        EventFacade.dispatch(event);
    }
}
