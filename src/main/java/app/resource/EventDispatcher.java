/*
 * Routes reporting events to one of four channel singletons, chosen by the event's
 * "execute_channel" entry, and asks three of them to flush. It is a lazily created singleton
 * reached through EventFacade. It reads and sets EventFacade's static enabled flag, so events are
 * dropped until the config mode has been 0 at least once.
 */
package app.resource;

import android.text.TextUtils;

import com.obrerel.biz.event.bp.channel.BatchChannel;
import com.obrerel.biz.event.bp.channel.GreenChannel;
import com.obrerel.biz.event.bp.channel.PlayChannel;
import com.obrerel.biz.event.bp.channel.PriorityChannel;
import com.drarelia.common.event.model.BPEvent;
import com.obrerel.common.base.AppConfig;

public class EventDispatcher {

    /**
     * The holder class is initialised only on the first call, so the instance is created once
     * without explicit locking.
     */
    static EventDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void flushChannels() {
        BatchChannel.getInstance().requestFlush();
        GreenChannel.getInstance().requestFlush();
        PlayChannel.getInstance().requestFlush();
    }

    void routeEvent(BPEvent event) {
        // The flag latches: while it is false it is recomputed from AppConfig on every call, and
        // once true nothing here resets it.
        if (!EventFacade.enabled) {
            EventFacade.enabled = AppConfig.eventReportMode == 0;
        }
        if (event == null || event.getEvtData() == null || !EventFacade.enabled)
            return;
        // A missing or unrecognised value falls through to the batch channel.
        String channel = event.getEvtData().get("execute_channel");
        if (TextUtils.equals(channel, "GREEN_CHANNEL")) {
            GreenChannel.getInstance().prepareEvent(event);
        } else if (TextUtils.equals(channel, "PLAY_CHANNEL")) {
            PlayChannel.getInstance().prepareEvent(event);
        } else if (TextUtils.equals(channel, "PRIORITY_CHANNEL")) {
            PriorityChannel.getInstance().prepareEvent(event);
        } else {
            BatchChannel.getInstance().prepareEvent(event);
        }
        // The routing key is removed only after prepareEvent returns, so the channel still sees it
        // during that call.
        if (event.getEvtData().containsKey("execute_channel")) {
            event.getEvtData().remove("execute_channel");
        }
    }

    private static abstract class InstanceHolder {
        public static final EventDispatcher INSTANCE = new EventDispatcher();
    }
}
