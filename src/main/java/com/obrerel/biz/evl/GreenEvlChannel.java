/*
 * Stores events one at a time in the evl_events_green table and uploads the pending rows as one
 * gzipped JSON batch. Callers post events or a clear request, and a GreenHandler runs each insert,
 * upload start and clear in message order on a looper from ChannelHub, or on its own
 * BpGreenChannel thread if that fails. Rows in a batch are marked status 1 before the request,
 * then deleted on response code 0 or set back to status 0 on any other code or on an exception.
 * The single instance is created on first use through GreenHolder.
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

public class GreenEvlChannel {
    public static final int CLEAR_WHAT = 0;
    /**
     * Set once in the constructor before any message is sent; post and clearCache use it without a
     * null check.
     */
    private volatile GreenHandler handler;

    private final class GreenHandler extends Handler {
        public GreenHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_WHAT /** 清理出数据库,并同步删除 */:
                    EvlSqlUtils.cleanUp("evl_events_green");
                    EvlSqlUtils.purge("evl_events_green");
                    break;
                case 1:
                    GreenEvlChannel.dispatch(GreenEvlChannel.this, (EvlEvent) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    static void dispatch(GreenEvlChannel channel, EvlEvent evlEvent) {
        channel.storeEvent(evlEvent);
    }

    private void storeEvent(EvlEvent evlEvent) {
        // An upload is tried only after a successful insert (row ID not -1) and only while the
        // network is available; otherwise the row waits until a later insert starts an upload.
        long rowId = EvlSqlUtils.insertEvent("evl_events_green", evlEvent);
        if (rowId > -1) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                return;
            }
            uploadPendingEvents();
        }
    }

    public static GreenEvlChannel getInstance() {
        return GreenHolder.INSTANCE;
    }

    private abstract static class GreenHolder {
        public static final GreenEvlChannel INSTANCE = new GreenEvlChannel();
    }

    private void uploadPendingEvents() {
        // The query and status update run on the handler thread; the request and the doOnNext
        // status changes run on an RxJava io thread because of subscribeOn.
        final List<EvlEvent> events = EvlSqlUtils.queryEvents("evl_events_green", true);
        if (events == null || events.size() == 0) {
            return;
        }
        // Status 1 is set before sending; response code 0 deletes these rows, and any other code
        // or a request error sets them back to 0.
        EvlSqlUtils.updateStatus("evl_events_green", events, 1);
        //compress
        String logs = GzipUtils.gzipCompress(new Gson().toJson(events));
        ApiManager.getLogApi().batchUploadLogs(logs)
                .doOnNext(new Consumer<CommonCode>() {
                    @Override
                    public void accept(CommonCode commonCode) {
                        if (commonCode.getCode() == 0) {
                            EvlSqlUtils.deleteEvents("evl_events_green", events);
                        } else {
                            EvlSqlUtils.updateStatus("evl_events_green", events, 0);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<CommonCode>() {
                    @Override
                    protected void onDone(CommonCode bean) {
                        handleResult(bean);
                    }

                    protected void handleResult(CommonCode data) {
                        new StringBuilder().append("onDone:batchUploadLogs ").append(data.getDesc());
                    }

                    @Override
                    protected void onException(ResultException e) {
                        EvlSqlUtils.updateStatus("evl_events_green", events, 0);
                    }
                });

    }

    /**
     * Null events are dropped; otherwise the event is queued as message 1 and stored on the
     * handler thread.
     */
    void post(EvlEvent evlEvent) {
        if (null == evlEvent) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = evlEvent;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * 清理出数据库,并同步删除
     */
    void clearCache() {
        Message msg = handler.obtainMessage();
        msg.what = CLEAR_WHAT;
        handler.sendMessage(msg);
    }

    /**
     * Falls back to a new BpGreenChannel thread when getting the shared looper throws.
     */
    private GreenEvlChannel() {
        //ensure handler thread is non-null.
        try {
            handler = new GreenHandler(ChannelHub.getInstance().getNowLooper());
        } catch (Exception e2) {
            HandlerThread handlerThread = new HandlerThread("BpGreenChannel");
            handlerThread.start();
            handler = new GreenHandler(handlerThread.getLooper());
        }
    }
}
