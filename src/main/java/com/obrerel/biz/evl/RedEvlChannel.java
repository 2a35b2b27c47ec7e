/*
 * Buffers events in memory, moves them into the evl_events_red table in batches, and uploads the
 * stored rows as one gzipped JSON batch. addEvent flushes the buffer once it reaches
 * memoryCacheThreshold and asks the handler for an upload after uploadThreshold events. While the
 * app is in the background it also keeps a timer message that, after uploadInterval seconds,
 * flushes, uploads and rearms itself through onScene(5). Database writes and upload starts run in
 * message order on a RedHandler thread, while the request and its status updates run on an RxJava
 * io thread. Thresholds come from a saved config read at construction or from applyConfig, raised
 * to fixed minimums.
 */
package com.obrerel.biz.evl;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.core.ChannelHub;
import io.reactivex.functions.Consumer;
import app.prefs.AppSettings;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.GzipUtils;
import com.obrerel.model.net.CommonCode;
import com.obrerel.model.net.LogUploadConfig;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RedEvlChannel {
    /**
     * Defaults are an upload after 20 events, a timer after 30 seconds and a flush at 11 buffered
     * events; config values replace them after clamping.
     */
    private int uploadThreshold = 20;
    /**
     * Public and static, so every reader shares one value; it is in seconds and is multiplied by
     * 1000 for the handler delay.
     */
    public static long uploadInterval = 30;
    private int memoryCacheThreshold = 11;

    /**
     * Counts events added since the last upload request, separately from the buffer size, so
     * flushing does not reset it.
     */
    private static final AtomicInteger eventCounter = new AtomicInteger(0);
    /**
     * Filled by addEvent on the caller's thread and emptied by flushMemoryCache; the copy-on-write
     * list lets the copy and removal run without locking.
     */
    private final CopyOnWriteArrayList<EvlEvent> memoryCache = new CopyOnWriteArrayList<>();
    private volatile RedHandler handler;

    private final class RedHandler extends Handler {
        public RedHandler(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                // Message codes: 0 clears the table, 1 inserts a flushed batch, 2 starts an
                // upload, and 3 is the timer that runs scene 5.
                switch (msg.what) {
                    case 0: /** 清理出数据库,并同步删除*/
                        EvlSqlUtils.cleanUp("evl_events_red");
                        EvlSqlUtils.purge("evl_events_red");
                        break;
                    case 1:
                        Bundle bundle = (Bundle) msg.obj;
                        ArrayList<EvlEvent> events = (ArrayList<EvlEvent>) bundle.getSerializable("EVLLIST_KEY");
                        EvlSqlUtils.insertEvents("evl_events_red", events);
                        break;
                    case 2:
                        // When no upload starts (no network or no stored rows) and the app is in
                        // the background, the pending timer is removed, which ends the timer loop
                        // until addEvent arms it again.
                        if (!triggerUpload(RedEvlChannel.this)) {
                            if (!MusicApplication.getInstance().isInForeground()) {
                                removeMessages(3);
                            }
                        }
                        break;
                    case 3:
                        onScene(5);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                //avoid a crash for unknown exception
            }
        }
    }

    static boolean triggerUpload(RedEvlChannel redEvlChannel) {
        return redEvlChannel.uploadEvents();
    }

    /**
     * Arms the timer only when none is pending, so repeated calls do not push the upload further
     * back.
     */
    private void scheduleUploadTimer(){
        if (!handler.hasMessages(3)){
            handler.sendEmptyMessageDelayed(3, uploadInterval * 1000);
        }
    }

    public static RedEvlChannel getInstance() {
        return RedHolder.INSTANCE;
    }

    private abstract static class RedHolder {
        public static final RedEvlChannel INSTANCE = new RedEvlChannel();
    }

    /***
     * 将内存中的事件序列化到磁盘
     */
    private void flushMemoryCache() {
        // The batch is copied before its events are removed from the cache, and the handler inserts the copy on its
        // own thread. Because both this insert and a later upload go through the same handler, the
        // insert runs first.
        int size = memoryCache.size();
        if (size == 0) {
            return;
        }

        //new array to transmit
        ArrayList<EvlEvent> evlList = new ArrayList<>(memoryCache);
        //remove only the copied events, keeping any added since the copy
        for (EvlEvent copied : evlList) {
            memoryCache.remove(copied);
        }
        //send event list to serialization in sub-thread
        Bundle bundle = new Bundle();
        bundle.putSerializable("EVLLIST_KEY", evlList);
        Message msg = handler.obtainMessage();
        msg.obj = bundle;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Zeroes the counter at once and queues the upload as message 2, which runs after any insert
     * already queued by a flush.
     */
    private void resetCounter(){
        eventCounter.set(0);
        handler.sendEmptyMessage(2);
    }

    /**
     * Returns true once a request has been started, whatever its outcome; returns false with no
     * network or no stored rows.
     */
    @SuppressWarnings({"WeakerAccess", "ConstantConditions"})
    private boolean uploadEvents() {

        if (!NetworkUtils2.isNetworkAvailable()) {
            return false;
        }

        final List<EvlEvent> events = EvlSqlUtils.queryEvents("evl_events_red", true);
        if (events == null || events.isEmpty()) {
            //empty
            return false;
        }

        new StringBuilder().append("upload event size = ").append(events.size());

        // Status 1 is set before sending; response code 0 deletes the batch, and any other code or
        // a request error sets it back to 0.
        EvlSqlUtils.updateStatus("evl_events_red", events, 1);

        //compress
        String logs = GzipUtils.gzipCompress(new Gson().toJson(events));
        //upload
        ApiManager.getLogApi().batchUploadLogs(logs)
                .doOnNext(new Consumer<CommonCode>() {
                    @Override
                    public void accept(CommonCode commonCode) {
                        if (commonCode.getCode() == 0) {
                            EvlSqlUtils.deleteEvents("evl_events_red", events);
                        } else {
                            EvlSqlUtils.updateStatus("evl_events_red", events, 0);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<CommonCode>() {
                    @Override
                    protected void onDone(CommonCode data) {
                        handleResult(data);
                    }

                    protected void handleResult(CommonCode data) {
                        new StringBuilder().append("BatchUploadLogs success: ").append(data.getDesc());
                    }

                    @Override
                    protected void onException(ResultException e) {
                        new StringBuilder().append("BatchUploadLogs falied, code = ").append(e.getCode())
                                .append(", desc = ").append(e.getDesc());
                        EvlSqlUtils.updateStatus("evl_events_red", events, 0);
                    }
                });
        return true;
    }

    /**
     * With defaults, the 11th buffered event flushes all 11 to the handler, and the 20th counted
     * event resets the counter and queues an upload.
     */
    public void addEvent(EvlEvent evlEvent) {
        memoryCache.add(evlEvent);

        //内存阈值判断
        int size = memoryCache.size();
        if (size >= memoryCacheThreshold) {
            flushMemoryCache();
        }

        if (eventCounter.incrementAndGet() >= uploadThreshold){
            resetCounter();
        }

        // In the background each added event makes sure a timer is pending; in the foreground no
        // timer is armed here.
        if (!MusicApplication.getInstance().isInForeground()){
            scheduleUploadTimer();
        }
    }

    /**
     * The clear runs on the handler thread after any inserts or uploads already queued.
     */
    public void clearCache() {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /*
     * 1.App start
     * 5.Scheduled timer arrives
     */
    public void onScene(int scene) {
        // Scene 1 restarts the timer; scenes 2, 4 and 5 restart it, flush the buffer and request
        // an upload; scene 3 arms the timer only if none is pending; any other value changes
        // nothing here.
        switch (scene) {
            case 1:
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, uploadInterval * 1000);
                break;
            case 2:
            case 4:
            case 5:
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, uploadInterval * 1000);
                flushMemoryCache();
                resetCounter();
                break;
            case 3:
                scheduleUploadTimer();
                break;
        }

        new StringBuilder().append("judgeTriggerByScene()--- SCENE = ").append(scene);

        // Every scene except 5, the timer's own scene, is also passed on to PlayEventChannel and
        // DailyActiveReporter.
        if (scene != 5) {
            PlayEventChannel.getInstance().judgeTriggerByScene3(scene);
            DailyActiveReporter.getInstance().judgeTriggerByScene2(scene);
        }
    }

    /**
     * New limits are not written to AppSettings. Zero or negative values fall back to 20, 30 and
     * 11, upload threshold and interval below 10 become 10, and a memory threshold below 5 becomes
     * 5. Example: an interval of 3 becomes 10 seconds, and 0 becomes 30. A timer already pending
     * keeps its old delay.
     */
    public void applyConfig(LogUploadConfig config){
        uploadThreshold = config.getUploadThreshold();
        uploadInterval = config.getUploadInterval();
        memoryCacheThreshold = config.getMemoryCacheThreshold();

        if (uploadThreshold <= 0) {
            uploadThreshold = 20;
        } else if (uploadThreshold < 10) {
            uploadThreshold = 10;
        }

        if (uploadInterval <= 0) {
            uploadInterval = 30;
        } else if (uploadInterval < 10) {
            uploadInterval = 10;
        }

        if (memoryCacheThreshold <= 0) {
            memoryCacheThreshold = 11;
        } else if (memoryCacheThreshold < 5) {
            memoryCacheThreshold = 5;
        }
    }

    private RedEvlChannel() {
        //ensure handler thread is non-null.
        try {
            // Uses ChannelHub's delay looper and falls back to a new NewRedChannel thread if
            // getting it throws.
            handler = new RedHandler(ChannelHub.getInstance().getDelayLooper());
        } catch (Exception e2) {
            HandlerThread handlerThread = new HandlerThread("NewRedChannel");
            handlerThread.start();
            handler = new RedHandler(handlerThread.getLooper());
        }

        // A missing, empty or unparsable saved config keeps the defaults; values from a parsed
        // config are clamped below by the same rules as applyConfig.
        String json = AppSettings.getString("logUploadConfig", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                LogUploadConfig config = JsonUtils.fromJson(json, LogUploadConfig.class);
                if (config != null) {
                    uploadThreshold = config.getUploadThreshold();
                    uploadInterval = config.getUploadInterval();
                    memoryCacheThreshold = config.getMemoryCacheThreshold();
                }
            } catch (Exception ignored) {
            }
        }

        if (uploadThreshold <= 0) {
            uploadThreshold = 20;
        } else if (uploadThreshold < 10) {
            uploadThreshold = 10;
        }

        if (uploadInterval <= 0) {
            uploadInterval = 30;
        } else if (uploadInterval < 10) {
            uploadInterval = 10;
        }

        if (memoryCacheThreshold <= 0) {
            memoryCacheThreshold = 11;
        } else if (memoryCacheThreshold < 5) {
            memoryCacheThreshold = 5;
        }

        //app start
        onScene(1);
    }
}
