/*
 * Singleton channel named events_green that inserts each prepared event on the handler looper. If
 * the insert succeeds and a network is available, it immediately uploads this channel's pending
 * events.
 */
package com.obrerel.biz.event.bp.channel;

import android.os.Message;

import com.drarelia.common.event.model.BPEvent;
import com.obrerel.util.NetworkUtils2;
import event.store.EventDao;

public class GreenChannel extends BaseChannel {

    private GreenChannel(String name) { super(name); }

    private static final class InstanceHolder {
        static final GreenChannel INSTANCE = new GreenChannel("events_green");
    }

    public static GreenChannel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean prepareEvent(BPEvent event) {
        boolean result = super.prepareEvent(event);
        if (!result) return false;

        if (event == null) return false;
        Message m = handler.obtainMessage();
        m.obj = event;
        m.what = 1;
        handler.sendMessage(m);
        return true;
    }

    @Override
    protected void handleChannelMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        BPEvent event = (BPEvent) msg.obj;
        long id = EventDao.insertEvent("events_green", event);
        // A negative row id means the insert failed, so no upload is started.
        if (id <= -1L) {
            return;
        }
        // Without a network the event stays stored for a later upload.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        uploadPendingLogs();
    }
}
