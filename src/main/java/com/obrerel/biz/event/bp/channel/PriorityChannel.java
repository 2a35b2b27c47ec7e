/*
 * Singleton channel named events_priority that only runs the shared preparation. Its prepareEvent
 * queues nothing, and handleChannelMessage does nothing, so this class neither stores nor uploads
 * events; requestFlush from the base still works.
 */
package com.obrerel.biz.event.bp.channel;

import android.os.Message;

import com.drarelia.common.event.model.BPEvent;

public class PriorityChannel extends BaseChannel {
    private PriorityChannel(String name) { super(name); }

    private static final class InstanceHolder {
        static final PriorityChannel INSTANCE = new PriorityChannel("events_priority");
    }

    public static PriorityChannel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean prepareEvent(BPEvent event) {
        boolean result = super.prepareEvent(event);
        if (!result) return false;

        if (event == null) return false;

        return true;
    }

    @Override
    protected void handleChannelMessage(Message msg) {
    }

}
