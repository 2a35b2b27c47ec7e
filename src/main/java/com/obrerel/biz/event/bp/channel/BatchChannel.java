package com.obrerel.biz.event.bp.channel;

import android.os.Bundle;
import android.os.Message;

import com.drarelia.common.event.model.BPEvent;
import com.obrerel.util.NetworkUtils2;
import event.store.EventDao;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Strategy:
 *  1)Priority local storage: events_red
 *  2)Batch sending plan:
 *    (1)After accumulating 'sendEveryCount' events, check the network connection;
 *    (2)If there is a network connection, send net data to the backend immediately;
 *    (3)If there is no network connection, return directly without sending;
 * <p>
 *   Batch condition
 *    1)When the number of locally 'pendingEvents' reaches 'batchSize', batch writing to the database
 */
public class BatchChannel extends BaseChannel {
    private BatchChannel(String name) { super(name); }
    /**
     * Holds events in memory only until batchSize is reached; they are not yet in the database.
     */
    private CopyOnWriteArrayList<BPEvent> pendingEvents = new CopyOnWriteArrayList<>();
    /**
     * Counts prepared events separately from the buffer. It restarts at 0 on reaching
     * sendEveryCount, whether or not the device is online.
     */
    private final static AtomicInteger eventCounter = new AtomicInteger(0);
    /**
     * With the defaults, the 11th event writes a batch of 11. The 20th event requests an upload,
     * which sees only those 11 rows, because events 12 to 20 are still in memory.
     */
    public static int sendEveryCount = 20;//Preset values
    public static int batchSize = 11;

    private static final class InstanceHolder {
        static final BatchChannel INSTANCE = new BatchChannel("events_red");
    }

    public static BatchChannel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean prepareEvent(BPEvent event) {
        boolean result = super.prepareEvent(event);
        if (!result) return false;
        if (event == null) return false;

        ensureHandler();
        synchronized (pendingEvents) {
            //1)collect the event locally
            pendingEvents.add(event);
            //2)when 'pendingEvents' reaches 'batchSize', batch writing to the database
            if (pendingEvents.size() >= batchSize) {
                // A copy is sent in the message, so clearing the buffer does not empty the queued
                // batch.
                ArrayList<BPEvent> batch = new ArrayList<>(pendingEvents);
                pendingEvents.clear();
                Bundle bundle = new Bundle();
                bundle.putSerializable("event_list", batch);
                Message m = handler.obtainMessage();
                m.obj = bundle;
                m.what = 1;
                handler.sendMessage(m);
            }
        }

        //3)Batch sending after 'sendEveryCount' events, only with a network connection
        int count = eventCounter.incrementAndGet();
        if (count >= sendEveryCount) {
            eventCounter.set(0);
            // When offline, returns false even though the event is already buffered. The count
            // still restarts and no upload is requested.
            if(!NetworkUtils2.isNetworkAvailable()){
                return false;
            }

            // Any batch write queued above is on the same handler, so it is stored before this
            // upload reads rows.
            handler.sendEmptyMessage(2);

        }
        return true;
    }

    @Override
    protected void handleChannelMessage(Message msg) {
        int what = msg.what;

        if (what == 1) {
            //-1)Batch write to database
            Bundle bundle = (Bundle) msg.obj;
            // Reads the ArrayList that was put under "event_list" in prepareEvent.
            ArrayList<BPEvent> events = (ArrayList<BPEvent>) bundle.getSerializable("event_list");
            EventDao.insertEvents("events_red", events);
        }
        else if (what == 2) {
        //    (1)Batch sending of the stored events
            uploadPendingLogs();
        }
    }
}
