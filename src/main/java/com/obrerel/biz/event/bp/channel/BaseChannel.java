/*
 * Base for named event channels. prepareEvent stamps each event with its generation time,
 * foreground flag, timezone, app channel, version code, network type and a unique id. Subclasses
 * then queue the event onto a ChannelHandler bound to the looper from ChannelHub, so each message
 * for a channel runs on that looper. Message code 0 is reserved for a flush that trims and then
 * resets post status, and subclasses handle all other codes through handleChannelMessage.
 * uploadPendingLogs reads the channel's pending rows, flags them, sends them gzipped with common
 * device parameters, and then deletes them or unflags them depending on the result.
 */
package com.obrerel.biz.event.bp.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.core.ChannelHub;
import io.reactivex.functions.Consumer;
import com.drarelia.common.event.model.BPEvent;
import com.obrerel.biz.event.bp.param.EventCommonParam;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.GzipUtils;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import event.store.EventDao;
import network.NetworkTypes;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public abstract class BaseChannel {

    /**
     * Key passed to every EventDao call made in this class; subclasses pass the same literal in
     * their own inserts.
     */
    private String channelName;
    protected ChannelHandler handler;

    protected BaseChannel(String name) {
        this.channelName = name;
        StringBuilder w = new StringBuilder().append("BaseChannel: ").append(name);
        // Creating the handler here lets subclass prepareEvent overrides use handler without a
        // null check; ensureHandler does nothing once a handler exists.
        ensureHandler();
    }

    public boolean prepareEvent(BPEvent event) {

        if (event == null) {
            return false;
        }

       //当事件数据里有这个key为only_has_network的，则过滤掉没网状态下的事件
        HashMap<String, String> data = event.getEvtData();
        if (!TextUtils.isEmpty(data.get("only_has_network"))) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                return false;
            }
        }

        // A caller-supplied generation time is kept; 0 or a negative value counts as unset and is
        // replaced by the current clock.
        long genMs = event.getGenTs() > 0 ? event.getGenTs() : System.currentTimeMillis();
        event.setGenTs(genMs);

        // Reports 0 rather than failing when the application instance is not yet available.
        int inForeground = MusicApplication.getInstance() != null && MusicApplication.getInstance().isInForeground() ? 1 : 0;
        event.setIsFore(inForeground);

        String tz = TimeZone.getDefault().getDisplayName();
        event.setTimezone(tz);

        String channel = NetworkUtils2.getChannel();
        event.setAppChannel(channel);

        int versionCode = NetworkUtils2.getVersionCode();
        event.setAppVersioncode(versionCode);

        int networkStatus = NetworkTypes.getNetworkType();
        event.setNetworkStatus(networkStatus);

        // An existing unid is kept, otherwise a random UUID is assigned, and it is also written
        // into the data map so it travels with the event data.
        String unid = TextUtils.isEmpty(event.getUnid()) ? UUID.randomUUID().toString() : event.getUnid();
        event.setUnid(unid);
        data.put("unid", unid);

        // The marker key is removed only after the network check above has used it, so it is not
        // stored with the event.
        if(!TextUtils.isEmpty(data.get("only_has_network"))){
            data.remove("only_has_network");
        }
        event.setEvtData(data);
        return true;
    }

    protected void ensureHandler() {
        if (handler != null) return;
        // The looper returned by ChannelHub decides which thread runs every message of this
        // channel.
        handler = new ChannelHandler(ChannelHub.getInstance().getLiveLooper());
    }

    protected final class ChannelHandler extends Handler {
        public ChannelHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 0 is handled here for every channel before delegation, so subclasses must not
            // use 0 for their own messages.
            if (msg.what == 0) {
                EventDao.trimEvents(channelName);
                EventDao.resetPostStatus(channelName);
                return;
            }
            handleChannelMessage(msg);
        }
    }

    public void requestFlush() {
        ensureHandler();
        // Posting the flush instead of running it directly keeps it on the handler's looper, after
        // any messages already queued.
        Message m = handler.obtainMessage();
        m.what = 0;
        handler.sendMessage(m);
    }

    protected abstract void handleChannelMessage(Message msg);

    protected void uploadPendingLogs() {
        String json = EventDao.getPendingEventsJson(channelName, true);
        Gson gson = new Gson();
        java.lang.reflect.Type listType = new TypeToken<List<BPEvent>>(){}.getType();
        // Gson returns null for a null or empty JSON string, and the check below treats that as
        // nothing to send.
        List<BPEvent> events = gson.fromJson(json, listType);
        if (events != null && !events.isEmpty()) {
            // Rows are flagged with status 1 before sending; both failure paths below set them
            // back to 0, and success deletes them.
            EventDao.updatePostStatus(channelName, events, 1);
            // The same JSON text that was parsed is compressed and sent, so the upload matches the
            // rows just flagged.
            String gz = GzipUtils.gzipCompress(json);
            String param = EventCommonParam.getInstance().getCommonParam(gson);
            ApiManager.getLogApi()
                    .batchUploadLogs(gz, param)
                    .doOnNext(new Consumer<CommonCode>() {
                        @Override
                        public void accept(CommonCode result) {
                            // Code 0 means success; any other code leaves the events stored and
                            // unflagged for a later upload.
                            if (result.getCode() == 0) {
                                EventDao.deleteEvents(channelName, events);
                            } else {
                                EventDao.updatePostStatus(channelName, events, 0);
                            }
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<CommonCode>() {
                        @Override
                        protected void onException(ResultException e) {
                            StringBuilder m = new StringBuilder().append("onException:batchUploadLogs ").append(e.getDesc());
                            // Request or API errors also reset the rows to status 0, so they
                            // remain stored for a later upload.
                            EventDao.updatePostStatus(channelName, events, 0);
                        }

                        @Override
                        protected void onDone(CommonCode commonCode) {
                            handleResult(commonCode);
                        }

                        private void handleResult(CommonCode result) {
                            StringBuilder m = new StringBuilder().append("onDone:batchUploadLogs ").append(result.getDesc());
                        }
                    });
        }
    }
}
