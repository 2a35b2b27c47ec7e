/*
 * Static entry points that forward flushing and event dispatch to the EventDispatcher singleton;
 * enabled is shared with its routing check.
 */
package app.resource;

import com.drarelia.common.event.model.BPEvent;

public abstract class EventFacade {

    public static boolean enabled;

    public static void flushAll() {
        EventDispatcher.getInstance().flushChannels();
    }

    public static void dispatch(BPEvent event) {
        EventDispatcher.getInstance().routeEvent(event);
    }
}
