/*
 * Stores play events in the "evl_events_play" table and uploads the stored rows as one
 * gzip-compressed JSON batch. Callers post messages to one handler: 0 clears, 1 stores, 2 uploads
 * and 3 is a timer tick. Storing, clearing and starting uploads therefore run in queue order on
 * one looper. Each stored event starts an upload at once. judgeTriggerByScene3 also arms a timer
 * whose tick re-arms itself and queues an upload. Rows are locked (state 1) while a request is in
 * flight, deleted when the server returns code 0, and set back to 0 otherwise.
 */
package com.obrerel.biz.evl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.core.ChannelHub;
import io.reactivex.functions.Consumer;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.GzipUtils;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PlayEventChannel {
    private volatile PlayChannelHandler handler;

    /**
     * Arms timer message 3 after uploadInterval seconds, multiplied by 1000 for the millisecond
     * delay. It does so only when no tick is pending, so repeated calls never stack timers.
     */
    private void scheduleUpload() {
        if (!handler.hasMessages(3))
            handler.sendEmptyMessageDelayed(3, RedEvlChannel.uploadInterval * 1000L);
    }

    /**
     * Runs on the handler thread. An insert result above -1 starts an upload right away, so every
     * stored event can lead to a request.
     */
    private void persistEvent(EvlEvent event) {
        long count = EvlSqlUtils.insertEvent("evl_events_play", event);
        if (count > -1) {
            uploadPlayEvents();
        }
    }

    public static PlayEventChannel getInstance() {
        return PlayChannelHolder.instance;
    }

    /**
     * Returns true when a request was started, not when it succeeded. It returns false when the
     * app is in the background without network, or when there are no rows. Because the foreground
     * check comes first, the upload proceeds in the foreground even if the network check would
     * fail.
     */
    private boolean uploadPlayEvents() {
        if (!MusicApplication.getInstance().isInForeground() && !NetworkUtils2.isNetworkAvailable())
            return false;
        List<EvlEvent> events = EvlSqlUtils.queryEvents("evl_events_play", true);
        if (events != null && !events.isEmpty()) {
            // Rows are locked before the request. Each outcome below either deletes them or resets
            // the lock to 0, so a later upload can pick them up again.
            EvlSqlUtils.updateLockState("evl_events_play", events, 1);
            Gson gson = new Gson();
            String eventJson = gson.toJson(events);
            String eventJsonCompress = GzipUtils.gzipCompress(eventJson);
            ApiManager.getLogApi().batchUploadLogs(eventJsonCompress).doOnNext(new Consumer<CommonCode>() {
                @Override
                public void accept(CommonCode code) {
                    if (code.getCode() == 0) {
                        EvlSqlUtils.deleteEvents("evl_events_play", events);
                    } else {
                        EvlSqlUtils.updateLockState("evl_events_play", events, 0);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(new ApiObserver<CommonCode>() {
                @Override
                protected void onDone(CommonCode code) {
                    new StringBuilder().append("onDone:batchUploadLogs ").append(code.getDesc());
                }

                // On failure the rows are unlocked. In the background the timer is also re-armed,
                // so a retry comes after the interval.
                @Override
                protected void onException(ResultException e) {
                    EvlSqlUtils.updateLockState("evl_events_play", events, 0);
                    if (!MusicApplication.getInstance().isInForeground()) {
                        scheduleUpload();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Ignores null. Otherwise the event travels as message 1, so the insert and the upload it
     * starts run on the handler thread rather than the caller's.
     */
    protected void postEvent(EvlEvent event) {
        if (event == null) return;
        Message message = handler.obtainMessage();
        message.obj = event;
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 播放事件表清空
     */
    public void clearEvents() {
        // Message 0 makes the handler call purgeEvents and then clearTable, after any events
        // posted earlier.
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Scenes 1, 4 and 5 restart the timer from now, and scenes 4 and 5 also queue an upload at
     * once. Scene 3 arms the timer only if none is pending, and other scenes change nothing.
     * Example: scene 4 with uploadInterval 30 drops any pending tick, schedules one 30000 ms later
     * and sends message 2.
     */
    public void judgeTriggerByScene3(int scene) {
        switch (scene) {
            case 1:
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, RedEvlChannel.uploadInterval * 1000L);
                break;
            case 3:
                scheduleUpload();
                break;
            case 4:
            case 5:
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, RedEvlChannel.uploadInterval * 1000L);
                handler.sendEmptyMessage(2); //上报播放事件
                break;
        }
        new StringBuilder().append("judgeTriggerByScene()--- SCENE = ").append(scene);
    }

    /**
     * Prefers the looper from ChannelHub. If getting it throws, a dedicated HandlerThread is
     * started, and getLooper waits until that looper is ready.
     */
    private PlayEventChannel() {
        try {
            handler = new PlayChannelHandler(ChannelHub.getInstance().getNowLooper());
        } catch (Exception e) {
            HandlerThread handlerThread = new HandlerThread("BpPlayChannel");
            handlerThread.start();
            handler =new PlayChannelHandler(handlerThread.getLooper());
        }
    }

    private final class PlayChannelHandler extends Handler {

        public PlayChannelHandler(Looper looper) {
            super(looper);
        }

        /**
         * Exceptions from any message are caught and dropped, so none escapes handleMessage on the
         * looper thread.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                switch (what) {
                    case 0:
                        //播放事件表清空
                        EvlSqlUtils.purgeEvents("evl_events_play");
                        EvlSqlUtils.clearTable("evl_events_play");
                        break;
                    case 1: {
                        EvlEvent event = (EvlEvent) msg.obj;
                        persistEvent(event);
                        break;
                    }
                    // If no upload starts while the app is in the background, the pending tick is
                    // cancelled. This ends the timer loop until a scene call arms it again.
                    case 2:
                        if (!uploadPlayEvents()) {
                            if (!MusicApplication.getInstance().isInForeground()) {
                                removeMessages(3);
                            }
                        }
                        break;
                    // Calling scene 5 re-arms the next tick and queues an upload, so the timer
                    // repeats every interval.
                    case 3:
                        judgeTriggerByScene3(5);
                        break;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance once.
     */
    private static abstract class PlayChannelHolder {
        public static final PlayEventChannel instance = new PlayEventChannel();
    }
}
