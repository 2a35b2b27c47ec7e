/*
 * Buffers events in memory and, every batchSizeLimit events, hands a copy to a handler thread that
 * inserts it into the "evl_events" table. Separately, every uploadCountThreshold calls to addEvent
 * queue an upload. The upload sends the rows from queryEvents as one gzip-compressed JSON batch.
 * Messages are 0 to clear, 1 to insert a batch and 2 to upload, all handled in order on one
 * looper. Rows are locked (state 1) during a request, then deleted on code 0 or unlocked
 * otherwise.
 */
package com.obrerel.biz.evl;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.core.ChannelHub;
import io.reactivex.functions.Consumer;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.GzipUtils;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RedEventChannel {

    /**
     * 上传触发的条件（默认）
     */
    public static int uploadCountThreshold = 20;
    /**
     * Buffer size that triggers a flush to the table. It is read on each addEvent, so a change
     * applies from the next call.
     */
    public static int batchSizeLimit = 11;
    /**
     * Counts addEvent calls since the last threshold hit, independent of the buffer. It is static,
     * so it is shared by all calls.
     */
    private static AtomicInteger eventCounter = new AtomicInteger(0);

    private volatile RedChannelHandler handler;
    /**
     * Events not yet in the table, guarded by synchronizing on the list itself in addEvent. An
     * upload reads only the table, so events still here are not sent.
     */
    private CopyOnWriteArrayList pendingEvents = new CopyOnWriteArrayList();

    public static RedEventChannel getInstance() {
        return RedChannelHolder.instance;
    }

    /**
     * There is no foreground check and no retry timer. Unlocked rows wait for the next upload
     * message.
     */
    private void uploadPendingEvents() {
        if (!NetworkUtils2.isNetworkAvailable())
            return;

        List<EvlEvent> events = EvlSqlUtils.queryEvents("evl_events", true);

        if (events != null && events.size() != 0) {
            EvlSqlUtils.updateLockState("evl_events", events, 1);
            Gson gson = new Gson();
            String eventJson = gson.toJson(events);
            String eventJsonCompress = GzipUtils.gzipCompress(eventJson);

            ApiManager.getLogApi().batchUploadLogs(eventJsonCompress)
                    .doOnNext(new Consumer<CommonCode>() {
                        @Override
                        public void accept(CommonCode code) {
                            if (code.getCode() == 0) {
                                EvlSqlUtils.deleteEvents("evl_events", events);
                            } else {
                                EvlSqlUtils.updateLockState("evl_events", events, 0);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io()).subscribe(new ApiObserver<CommonCode>() {
                @Override
                protected void onDone(CommonCode code) {
                    new StringBuilder().append("onDone:batchUploadLogs ").append(code.getDesc());
                }

                @Override
                protected void onException(ResultException e) {
                    EvlSqlUtils.updateLockState("evl_events", events, 0);
                }
            });
        }
    }

    /**
     * With the defaults 11 and 20, calls 11 and 22 each flush 11 events, while call 20 queues an
     * upload with 9 events still only in memory. A flush sent in the same call is queued before
     * the upload, so those rows are inserted first. If the network is down on a threshold call,
     * the counter still resets and no upload is queued.
     */
    public void addEvent(EvlEvent event) {
        synchronized (pendingEvents) {
            pendingEvents.add(event);
            if (pendingEvents.size() >= batchSizeLimit) {
                // The copy is made before clearing so the message carries its own list while the
                // buffer is reused. Holding the lock keeps add, check, copy and clear together.
                ArrayList tempList = new ArrayList(pendingEvents);
                pendingEvents.clear();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EVLLIST_KEY", tempList);
                Message message = handler.obtainMessage();
                message.obj = bundle;
                message.what = 1;
                handler.sendMessage(message);
            }
        }
        if (eventCounter.incrementAndGet() >= uploadCountThreshold) {
            eventCounter.set(0);
            if (!NetworkUtils2.isNetworkAvailable())
                return;
            handler.sendEmptyMessage(2);
        }
    }

    public void clearEvents() {
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Uses ChannelHub's delay looper, and falls back to a dedicated HandlerThread if getting it
     * throws.
     */
    private RedEventChannel() {
        try {
            handler = new RedChannelHandler(ChannelHub.getInstance().getDelayLooper());
        } catch (Exception e) {
            HandlerThread handlerThread = new HandlerThread("BpRedChannel");
            handlerThread.start();
            handler = new RedChannelHandler(handlerThread.getLooper());
        }
    }

    private final class RedChannelHandler extends Handler {

        public RedChannelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    EvlSqlUtils.purgeEvents("evl_events");
                    EvlSqlUtils.clearTable("evl_events");
                    break;
                case 1: {
                    Bundle bundle = (Bundle) msg.obj;
                    // Reads back the list that addEvent stored under EVLLIST_KEY and inserts it in
                    // one call.
                    ArrayList<EvlEvent> events = (ArrayList<EvlEvent>) bundle.getSerializable("EVLLIST_KEY");
                    EvlSqlUtils.insertEvents("evl_events", events);
                    break;
                }
                case 2: //达到一定数量再上报
                    uploadPendingEvents();
                    break;
            }
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the instance
     * once.
     */
    private static abstract class RedChannelHolder {
        public static final RedEventChannel instance = new RedEventChannel();
    }

}
