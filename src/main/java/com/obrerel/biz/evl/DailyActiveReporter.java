/*
 * Queues daily-active events on one looper thread, stores them in the "evl_events_daily_active"
 * table and uploads them gzipped in batches of up to 50. Callers post messages through
 * sendEventMessage, clearEvents and judgeTriggerByScene2, and ChannelHandler runs the database
 * work and the upload calls one at a time on its looper. Saving an event also keeps the first
 * event of each day in settings under "daily_active", and every upload resends it until some batch
 * succeeds. Message 3 is a delayed timer that replays scene 5, so once started, uploads repeat
 * every RedEvlChannel.uploadInterval seconds.
 */
package com.obrerel.biz.evl;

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
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.DateFormatUtil;
import com.obrerel.util.DeviceUtil;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DailyActiveReporter {

    /**
     * Every public entry point only posts to this handler, so all table access and upload starts
     * happen in order on its looper.
     */
    private volatile ChannelHandler handler;

    /**
     * If getting ChannelHub's looper throws, a dedicated HandlerThread is started so the handler
     * still has a running looper.
     */
    private DailyActiveReporter() {
        try {
            handler = new ChannelHandler(ChannelHub.getInstance().getNowLooper());
        } catch (Exception e) {
            HandlerThread dailyActiveChannel = new HandlerThread("BpDailyActiveChannel");
            dailyActiveChannel.start();
            handler = new ChannelHandler(dailyActiveChannel.getLooper());
        }
    }

    /**
     * The holder class is initialized on the first call, and the JVM makes that initialization
     * thread-safe without locking.
     */
    public static DailyActiveReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A null event is dropped; what 1 makes the handler save and upload it on its own thread.
     */
    void sendEventMessage(EvlEvent evlEvent) {
        if (evlEvent == null) {
            return;
        }
        Message msg = this.handler.obtainMessage();
        msg.obj = evlEvent;
        msg.what = 1;
        this.handler.sendMessage(msg);

    }

    /**
     * Scene 1 restarts the upload timer without uploading; 4 and 5 restart it and upload stored
     * events at once; 3 only arms it when none is pending; other values do nothing. Example: with
     * uploadInterval 30, scene 1 at t=0 and again at t=10 moves the timer to fire at t=40.
     */
    public void judgeTriggerByScene2(int scene) {
        switch (scene) {
            case 1:
                this.handler.removeMessages(3);
                this.handler.sendEmptyMessageDelayed(3, RedEvlChannel.uploadInterval * 1000L);
                break;
            case 4:
            case 5:
                this.handler.removeMessages(3);
                this.handler.sendEmptyMessageDelayed(3, RedEvlChannel.uploadInterval * 1000L);
                this.handler.sendEmptyMessage(2);
                break;
            case 3:
                scheduleDelayedCheck();
                break;

        }
        new StringBuilder().append("judgeTriggerByScene()--- SCENE = ").append(scene);
    }

    /**
     * Because the queue is ordered, save messages posted before this one are still handled first,
     * and their rows are then deleted by what 0.
     */
    void clearEvents() {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 0;
        this.handler.sendMessage(obtainMessage);
    }

    private final class ChannelHandler extends Handler {
        public ChannelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Codes: 0 empties the table, 1 saves an event, 2 uploads stored events, and 3 is
                // the fired timer. Exceptions are swallowed so one bad message cannot stop the
                // looper.
                switch (msg.what) {
                    case 0:
                        EvlSqlUtils.deleteAll("evl_events_daily_active");
                        return;
                    case 1:
                        DailyActiveReporter.this.saveEvent((EvlEvent) msg.obj);
                        return;
                    case 2:
                        // When nothing was sent (background without network, or no events), a
                        // background app also drops the pending timer, which ends the repeat cycle
                        // until the next trigger; in the foreground the timer keeps running.
                        if (!DailyActiveReporter.this.uploadStoredEvents()) {
                            if (!MusicApplication.getInstance().isInForeground()) {
                                removeMessages(3);
                                return;
                            }
                            return;
                        }
                        return;
                    case 3:
                        //这里是本地延迟，立即执行
                        DailyActiveReporter.this.judgeTriggerByScene2(5);
                        return;
                }
            } catch (Exception e) {

            }
        }
    }

    private abstract static class SingletonHolder {
        public static final DailyActiveReporter INSTANCE = new DailyActiveReporter();
    }

    /**
     * The finally block makes sure the daily snapshot and the upload attempt still run when the
     * insert throws.
     */
    private void saveEvent(EvlEvent event) {
        try {
            EvlSqlUtils.insertEvent("evl_events_daily_active", event);
        } catch (Exception e) {

        } finally {
            // Keep the first event of the day so it can be resent until an upload succeeds
            try {
                // The default of 0 is never today, so the very first saved event is kept as a
                // snapshot too.
                if (!DateFormatUtil.isSameDayAsToday(AppSettings.getLong("same_day", 0L))) {
                    AppSettings.putLong("same_day", System.currentTimeMillis());
                    AppSettings.putString("daily_active", JsonUtils.toJson(event));
                }
            } catch (Exception e1) {

            }
            try {
                uploadInBatches(event);
            } catch (Exception e2) {

            }
        }
    }

    private static final int BATCH_SIZE = 50;

    /**
     * Sends the given event together with the stored rows and the daily snapshot. Only a
     * background app without network skips this; a foreground app tries even when offline.
     */
    private void uploadInBatches(EvlEvent action) {

        if (!MusicApplication.getInstance().isInForeground() && !DeviceUtil.isNetworkAvailable()) {
            return;
        }

        List<EvlEvent> storeduserBehaviors;
        List<EvlEvent> pendingActivities = new ArrayList<>();
        pendingActivities.add(action);
        try {
            storeduserBehaviors = EvlSqlUtils.queryEvents("evl_events_daily_active", false);
            if (storeduserBehaviors != null && !storeduserBehaviors.isEmpty()) {
                pendingActivities.addAll(storeduserBehaviors);
                // Rows handed to this upload get post state 1; on failure they are reset to 0 and
                // written back.
                EvlSqlUtils.updatePostState("evl_events_daily_active", storeduserBehaviors, 1);
            }
            String lastAction = AppSettings.getString("daily_active", "");
            if (!TextUtils.isEmpty(lastAction)) {
                EvlEvent lastMessage = JsonUtils.fromJson(lastAction, EvlEvent.class);
                // The snapshot is added only when no pending event has the same id, so it is not
                // sent twice in one upload.
                boolean find = false;
                for (EvlEvent logMessage : pendingActivities) {
                    if (TextUtils.equals(logMessage.getId(), lastMessage.getId())) {
                        find = true;
                    }
                }
                if (!find) {
                    pendingActivities.add(lastMessage);
                }
            }

        } catch (Exception e) {

        } finally {
            // This runs in finally, so if the query or snapshot parse throws, whatever was
            // collected is still sent, at least the given event. Example: 120 events give 120/50 =
            // 2 with remainder 20, so 3 batches: [0,50), [50,100), [100,120).
            int totalEvents = pendingActivities.size();
            int batchCount = totalEvents / BATCH_SIZE;
            if (totalEvents % BATCH_SIZE != 0) {
                batchCount++; // 最后一批可能不足满批
            }
            Gson gson = new Gson();
            for (int i = 0; i < batchCount; i++) {
                int fromIndex = i * BATCH_SIZE;
                int toIndex = Math.min((i + 1) * BATCH_SIZE, totalEvents); // 确保toIndex不会超出范围
                // Each callback keeps its own batch view, so its result deletes or resets exactly
                // the events that were sent.
                List<EvlEvent> batch = pendingActivities.subList(fromIndex, toIndex);

                String json = gson.toJson(batch);
                String compressed = GzipUtils.gzipCompress(json);

                ApiManager.getLogApi().batchUploadLogs(compressed)
                        .doOnNext(new Consumer<CommonCode>() {
                            @Override
                            public void accept(CommonCode commonModel) {
                                // Server code 0 deletes the batch rows and clears the snapshot;
                                // any other code resets them to post state 0 so a later upload
                                // picks them up again.
                                if (commonModel.getCode() == 0) {
                                    EvlSqlUtils.deleteEvents("evl_events_daily_active", batch);
                                    AppSettings.remove("daily_active");
                                } else {
                                    for (EvlEvent bhv : batch) {
                                        bhv.setPostState(0);
                                    }
                                    EvlSqlUtils.updateEvents("evl_events_daily_active", batch);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ApiObserver<CommonCode>() {
                            // Stored so the subscription can be disposed once a result or an error
                            // arrives.
                            Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                this.disposable = d;
                            }

                            @Override
                            protected void onDone(CommonCode response) {
                                new StringBuilder().append("onDone:batchUploadLogs ").append(response.getDesc());
                                if (disposable != null) {
                                    if (!disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                    disposable = null;
                                }
                            }

                            @Override
                            protected void onException(ResultException exception) {
                                if (disposable != null) {
                                    if (!disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                    disposable = null;
                                }
                                // On a transport error the batch goes back to post state 0, and in
                                // the background the timer is armed so a retry happens later.
                                for (EvlEvent bhv : batch) {
                                    bhv.setPostState(0);
                                }
                                EvlSqlUtils.updateEvents("evl_events_daily_active", batch);
                                if (!MusicApplication.getInstance().isInForeground()) {
                                    scheduleDelayedCheck();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Same collection and batching as uploadInBatches, but with no new event. Returns false when
     * skipped or when nothing was collected, and true once the batches are submitted, not when
     * they succeed.
     */
    private boolean uploadStoredEvents() {
        if (!MusicApplication.getInstance().isInForeground() && !DeviceUtil.isNetworkAvailable()) {
            return false;
        }
        List<EvlEvent> pendingActivities = new ArrayList<>();
        List<EvlEvent> storeduserBehaviors;
        try {
            storeduserBehaviors = EvlSqlUtils.queryEvents("evl_events_daily_active", false);
            if (storeduserBehaviors != null && !storeduserBehaviors.isEmpty()) {
                pendingActivities.addAll(storeduserBehaviors);
                EvlSqlUtils.updatePostState("evl_events_daily_active", storeduserBehaviors, 1);
            }
            String lastAction = AppSettings.getString("daily_active", "");
            if (!TextUtils.isEmpty(lastAction)) {
                EvlEvent lastMessage = JsonUtils.fromJson(lastAction, EvlEvent.class);
                boolean find = false;
                for (EvlEvent logMessage : pendingActivities) {
                    if (TextUtils.equals(logMessage.getId(), lastMessage.getId())) {
                        find = true;
                    }
                }
                if (!find) {
                    pendingActivities.add(lastMessage);
                }
            }

        } catch (Exception e) {


        }
        int totalEvents = pendingActivities.size();
        // Returning false here lets the handler stop the background timer when there is nothing
        // left to send.
        if (totalEvents == 0) {
            return false;
        }
        int batchCount = totalEvents / BATCH_SIZE;
        if (totalEvents % BATCH_SIZE != 0) {
            batchCount++; // 最后一批可能不足满批
        }
        Gson gson = new Gson();
        for (int i = 0; i < batchCount; i++) {
            int fromIndex = i * BATCH_SIZE;
            int toIndex = Math.min((i + 1) * BATCH_SIZE, totalEvents); // 确保toIndex不会超出范围
            List<EvlEvent> batch = pendingActivities.subList(fromIndex, toIndex);

            String json = gson.toJson(batch);
            String compressed = GzipUtils.gzipCompress(json);

            ApiManager.getLogApi().batchUploadLogs(compressed)
                    .doOnNext(new Consumer<CommonCode>() {
                        @Override
                        public void accept(CommonCode commonModel) {
                            if (commonModel.getCode() == 0) {
                                EvlSqlUtils.deleteEvents("evl_events_daily_active", batch);
                                AppSettings.remove("daily_active");
                            } else {
                                for (EvlEvent bhv : batch) {
                                    bhv.setPostState(0);
                                }
                                EvlSqlUtils.updateEvents("evl_events_daily_active", batch);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<CommonCode>() {
                        Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            this.disposable = d;
                        }

                        @Override
                        protected void onDone(CommonCode response) {
                            new StringBuilder().append("onDone:batchUploadLogs ").append(response.getDesc());
                            if (disposable != null) {
                                if (!disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                                disposable = null;
                            }
                        }

                        @Override
                        protected void onException(ResultException exception) {
                            if (disposable != null) {
                                if (!disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                                disposable = null;
                            }
                            for (EvlEvent bhv : batch) {
                                bhv.setPostState(0);
                            }
                            // Unlike uploadInBatches, an error here does not arm the timer.
                            EvlSqlUtils.updateEvents("evl_events_daily_active", batch);

                        }
                    });
        }
        return true;
    }

    /**
     * Arms the timer only when none is pending, so repeated calls never push the deadline back,
     * unlike scenes 1, 4 and 5, which remove and restart it.
     */
    private void scheduleDelayedCheck() {
        if (!this.handler.hasMessages(3)) {
            this.handler.sendEmptyMessageDelayed(3, RedEvlChannel.uploadInterval * 1000L);
        }
    }
}
