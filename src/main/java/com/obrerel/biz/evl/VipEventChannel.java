/*
 * Stores events for the "evl_events_vip" table on a handler thread. After each insert, while the
 * network is available, it uploads every row that queryEvents returns. Uploads are split into
 * pages of 50, and each page is sent as its own gzip-compressed JSON request and resolved on its
 * own. Code 0 deletes that page's rows, while any other code or an error unlocks them. Messages
 * are 0 to clear the table, 1 to store one event and 2 to store a list.
 */
package com.obrerel.biz.evl;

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

import java.util.List;

public class VipEventChannel {

    private volatile VipChannelHandler handler;
    public final static int defaultTag = 0;

    /**
     * An insert result above -1 leads to an upload. Without network the rows stay in the table for
     * a later attempt.
     */
    private void saveVipEvent(EvlEvent event) {
        long count = EvlSqlUtils.insertEvent("evl_events_vip", event);
        if (count > -1) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                return;
            }
            uploadVipEvents();
        }
    }

    /**
     * Works like saveVipEvent, but for a list inserted in one call.
     */
    private void saveVipEvents(List<EvlEvent> events) {
        long count = EvlSqlUtils.insertEvents("evl_events_vip", events);
        if (count > -1) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                return;
            }
            uploadVipEvents();
        }
    }

    public static VipEventChannel getInstance() {
        return VipChannelHolder.instance;
    }

    /**
     * Does no network check of its own; both callers check before calling it.
     */
    private void uploadVipEvents() {

        List<EvlEvent> events = EvlSqlUtils.queryEvents("evl_events_vip", false);

        if (events == null)
            return;

        int sum = events.size();
        if (sum == 0) return;

        // All rows are locked at once. Each page's callbacks then delete or unlock only that page.
        EvlSqlUtils.updateLockState("evl_events_vip", events, 1);

        Gson gson = new Gson();
        //分批上报，每批最多50条
        int pageSize = 50;
        // Ceiling division. Example: 120 rows give 2 full pages plus 1 for the remaining 20, so
        // count is 3, with ranges 0–50, 50–100 and 100–120.
        int count = sum / pageSize;
        if (sum % pageSize != 0) {
            ++count;
        }
        for (int i = 0; i < count; i++) {
            int fromIndex = pageSize * i;
            int toIndex = pageSize * (i + 1);
            // Math.min caps the last page at sum. subList returns a view of events, which this
            // page's callbacks capture.
            List<EvlEvent> subEvents = events.subList(fromIndex, Math.min(toIndex, sum));
            String eventJson = gson.toJson(subEvents);
            String eventJsonCompress = GzipUtils.gzipCompress(eventJson);

            ApiManager.getLogApi().batchUploadLogs(eventJsonCompress)
                    .doOnNext(new Consumer<CommonCode>() {
                        @Override
                        public void accept(CommonCode code) {
                            if (code.getCode() == 0) {
                                EvlSqlUtils.deleteEvents("evl_events_vip", subEvents);
                            } else {
                                EvlSqlUtils.updateLockState("evl_events_vip", subEvents, 0);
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
                    EvlSqlUtils.updateLockState("evl_events_vip", subEvents, 0);
                }
            });
        }
    }

    /**
     * Package-private entry point. Null is ignored, and any other event is stored on the handler
     * thread via message 1.
     */
    void postVipEvent(EvlEvent event) {
        if (event == null) return;
        Message message = handler.obtainMessage();
        message.obj = event;
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Message 0 only clears the table, without the purgeEvents step that the other channels run
     * first.
     */
    public void clearVipEvents() {
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Uses ChannelHub's looper, and falls back to a dedicated HandlerThread if getting it throws.
     */
    private VipEventChannel() {
        try {
            handler = new VipChannelHandler(ChannelHub.getInstance().getNowLooper());
        } catch (Exception e) {
            HandlerThread handlerThread = new HandlerThread("BpVIPChannel");
            handlerThread.start();
            handler = new VipChannelHandler(handlerThread.getLooper());
        }
    }

    private final class VipChannelHandler extends Handler {

        public VipChannelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 0:
                    EvlSqlUtils.clearTable("evl_events_vip");
                    break;
                case 1: {
                    EvlEvent event = (EvlEvent) msg.obj;
                    saveVipEvent(event);
                    break;
                }
                // Expects msg.obj to be a List of events, which is inserted in one call.
                case 2: {
                    List<EvlEvent> events = (List<EvlEvent>) msg.obj;
                    saveVipEvents(events);
                    break;
                }
            }
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, creating the instance once.
     */
    private static abstract class VipChannelHolder {
        public static final VipEventChannel instance = new VipEventChannel();
    }
}
