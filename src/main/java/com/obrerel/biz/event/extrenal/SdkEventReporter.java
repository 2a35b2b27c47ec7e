/*
 * Sends analytics events to Firebase on one background thread and tracks which events were already
 * sent today. The public helpers build a channel-to-event-id map and a parameter map, merging in
 * common device and user fields from buildCommonParams. They then call report, which posts the
 * work to a lazily created HandlerThread, converts the parameters into a Bundle and logs the
 * Firebase event. reportCounted adds a per-day counter: isReportedToday checks the in-memory
 * todayReported map and then the timestamp persisted in AppSettings, and markReportedNow writes
 * both, so counts and daily marks survive restarts.
 */
package com.obrerel.biz.event.extrenal;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.UserUtils;
import com.obrerel.util.StorageUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ActivityStack;
import app.prefs.AppSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 外部三方SDK事件上报的内部实现类
 */
public abstract class SdkEventReporter {

    /**
     * Maps event id to last report time in milliseconds. markReported creates it on first use, and
     * isReportedToday also fills it from AppSettings.
     */
    private static ConcurrentHashMap todayReported;
    private static Handler handler;
    /**
     * Taken at class load from the ActivityStack top context; report obtains it again if it is
     * null when an event is logged.
     */
    private static FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(ActivityStack.getInstance().getTopContext());
    private static String TAG = "ExternalSDKEventImpl";

    static String getTag() {
        return TAG;
    }

    static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    static void setAnalytics(FirebaseAnalytics analytics) {
        SdkEventReporter.analytics = analytics;
    }

    /**
     * Appended to an event id to form the AppSettings key that holds that event's daily count, for
     * example play_bpsong_counter.
     */
    private static String COUNTER_SUFFIX = "_counter";

    /**
     * 具体的上报内容的实现方法
     */
    private static void report(final String eventId, Map params, final ReportCallback callback, final Map... extraParams) {
        if (!TextUtils.isEmpty(eventId)){
            new StringBuilder().append("eventImpl:开始上报 --- ").append(eventId);
        }
        // The handler thread is created on the first report and reused, so later reports run one
        // at a time, in posting order, on that thread.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("SDKEventImpl");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        // All conversion and logging happen inside this task, so callers return at once and
        // exceptions from these steps stay on the handler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map newParamsMap = new HashMap();
                Bundle newParamsBundle = new Bundle();
                try {
                    // 额外约定的外部渠道eventId
                    if (extraParams != null && extraParams.length > 0) { // 在params额外map中设置 key是渠道名，value是对应渠道的eventId
                        Map<String, String> extra = extraParams[0];
                        Set<Map.Entry<String, String>> entrySet = extra.entrySet();
                        for (Map.Entry<String, String> entry : entrySet) {
                            newParamsMap.put(entry.getKey(), entry.getValue() + "");
                            getTag();
                            new StringBuilder().append("eventImpl:开始上报 --- ")
                                    .append(entry.getKey()).append(":").append(entry.getValue());
                        }
                    } else {
                        // 未指定渠道时，各渠道都使用eventId
                        newParamsMap.put("Firebase", eventId);
                        newParamsMap.put("Facebook", eventId);
                    }

                    // Each value goes into the Bundle under its own type, and other types are left
                    // out. An exception stops filling, but the event is still logged with what
                    // was filled.
                    Set<Map.Entry<String, Object>> entrySet = params.entrySet();
                    // 按值的类型写入Bundle
                    for (Map.Entry<String, Object> entry : entrySet) {
                        // A null value matches no branch and is skipped. Values are converted
                        // through their string form, except Byte, which is cast.
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            newParamsBundle.putString(entry.getKey(), entry.getValue() + "");
                        } else if (value instanceof Double) {
                            newParamsBundle.putDouble(entry.getKey(), Double.parseDouble(entry.getValue() + ""));
                        } else if (value instanceof Integer) {
                            newParamsBundle.putInt(entry.getKey(), Integer.parseInt(entry.getValue() + ""));
                        } else if (value instanceof Float) {
                            newParamsBundle.putFloat(entry.getKey(), Float.parseFloat(entry.getValue() + ""));
                        } else if (value instanceof Boolean) {
                            newParamsBundle.putBoolean(entry.getKey(), Boolean.parseBoolean(entry.getValue() + ""));
                        } else if (value instanceof Long) {
                            newParamsBundle.putLong(entry.getKey(), Long.parseLong(entry.getValue() + ""));
                        } else if (value instanceof Short) {
                            newParamsBundle.putShort(entry.getKey(), Short.parseShort(entry.getValue() + ""));
                        } else if (value instanceof Byte) {
                            newParamsBundle.putByte(entry.getKey(), (Byte) entry.getValue());
                        }
                        getTag();
                        new StringBuilder().append("params ").append(entry.getKey())
                                .append(" is ")
                                .append(value == null ? null : value.getClass().getSimpleName())
                                .append(", value = ")
                                .append(entry.getValue());
                    }
                } catch (Exception e) {
                    getTag();
                }

                try {
                    // Only the Firebase id is logged; other channel entries are not read here.
                    // With no Firebase id nothing is logged, but the callback still runs.
                    String eventId = (String) newParamsMap.get("Firebase");
                    if (!TextUtils.isEmpty(eventId)) {
                        // getInstance is retried with the current top context when the field is
                        // null.
                        if (getAnalytics() == null) {
                            setAnalytics(FirebaseAnalytics.getInstance(ActivityStack.getInstance().getTopContext()));
                        }
                        getAnalytics().logEvent(eventId, newParamsBundle);
                        getTag();
                        new StringBuilder().append("firebase:上报成功 --- evtID: ").append(eventId)
                                .append("-->").append(newParamsBundle);
                        // Outside environment 0, each subscribe event's bundle is also written to
                        // the crash log.
                        if (ApiHosts.env != 0 && "subscribe".equals(eventId)) {
                            StorageUtil.writeCrashLog("evtID: subscribe:\n" + newParamsBundle);
                        }
                    }
                } catch (Exception e) {
                    getTag();
                }

                // The callback runs after both steps, whether or not they threw.
                if (callback != null) {
                    callback.onReported();
                }

                getTag();
            }
        });
    }

    /**
     * 得到公共参数
     */
    private static Map buildCommonParams() {
        // Holds the device model string, device identifiers and, only for a signed-in user, the
        // user id. A null value is later skipped when the bundle is filled because it matches no
        // type.
        Map parmas = new HashMap();
        parmas.put("ua", Build.MANUFACTURER + Build.MODEL);
        parmas.put("imei", UserUtils.getInstance().getImeiValue());
        parmas.put("imsi", UserUtils.getInstance().getImsi());
        parmas.put("deviceid", UserUtils.getInstance().getDeviceId2());
        if (UserSessionManager.getInstance().isAuthenticated()) {
            parmas.put("afid", UserSessionManager.getInstance().getUserId());
        }
        return parmas;
    }

    /**
     * 事件是否被当日上报过
     */
    static boolean isReportedToday(String eventId) {

        // The in-memory mark is checked first. A stale mark from an earlier day falls through to
        // the stored timestamp.
        if (todayReported != null && todayReported.containsKey(eventId)) {
            Long lastReportTime = (Long) todayReported.get(eventId);
            if (DateUtils.isToday(lastReportTime)) {
                return true;
            }
        }

        // A stored time from today is copied into memory so later checks in this process skip
        // AppSettings. The default of 0 is never today, so an event never marked counts as not
        // reported.
        long lastReportTime = AppSettings.getLong(eventId, 0L);
        if (DateUtils.isToday(lastReportTime)) {
            markReported(eventId, lastReportTime);
            return true;
        }

        return false;
    }

    /**
     * 简单的外部渠道上报功能的实现方法
     *
     * @param eventId
     */
    protected static void reportSimple(String eventId) {
        // The same id goes to both channels, with only the common parameters as the bundle.
        report(eventId, buildCommonParams(), null);
    }

    /**
     * 上报带有参数的自定义事件
     *
     * @param params key是渠道名，value是对应渠道的eventId
     * @param extra  extra[0]为要上报的参数map
     */
    public static void reportWithParams(Map params, Map... extra) {

        // 如果可变成员中有内容
        Map paramsInRound = (extra != null && extra.length > 0) ? extra[0] : null;
        // Common fields are merged into the caller's own map, replacing any keys with the same
        // name, and that map becomes the bundle. The channel map is passed as report's extra
        // parameters, with no eventId of its own.
        Map commonMap = buildCommonParams();

        if (paramsInRound != null) {
            paramsInRound.putAll(commonMap);
        } else {
            paramsInRound = commonMap;
        }

        report(null, paramsInRound, null, params);
    }

    /**
     * Reports eventId plus the day's count when the count equals a threshold in intervalArray,
     * whose last element acts as the cap. Traced with {1, 4, 9}: the first call of a day sets the
     * counter to 1 and reports eventId1. Each later call takes the counter and increments it, so
     * calls two to nine give counts 2 to 9 and report eventId4 and eventId9. The tenth call reads
     * 9, reaches the cap and returns without storing anything.
     */
    protected static void reportCounted(String eventId, AtomicInteger eventCounter, int[] intervalArray) {
        String counterKey = eventId + COUNTER_SUFFIX;
        // A null array means only the first call of each day is reported.
        if (intervalArray == null) {
            intervalArray = new int[]{1};
        }
        if (isReportedToday(eventId)) {
            // A zero counter means this process has not counted the event yet, so the stored count
            // is resumed, with 1 as the default.
            if (eventCounter.get() == 0) {
                eventCounter.set(AppSettings.getInt(counterKey, 1));
            }

            int count = eventCounter.getAndIncrement();

            // The cap is checked on the value before incrementing, so the call that reaches the
            // last threshold still reports and the next one stops.
            if (count >= intervalArray[intervalArray.length - 1]) {
                return;
            }
        } else {
            // A new day restarts the count at 1 and marks the event before reporting.
            eventCounter.set(1);
            markReportedNow(eventId);
        }

        int count = eventCounter.get();

        // The count is stored on every counted call, so a restart on the same day resumes from it.
        AppSettings.putInt(counterKey, count);

        new StringBuilder().append(eventId).append(" 计数: ").append(count);

        for (int i = 0; i < intervalArray.length; i++) {
            if (count == intervalArray[i]) {
                // The day is marked when its count starts. The first report marks it again in
                // the callback, after the background report has run.
                if (count == 1) {
                    report(eventId + count, buildCommonParams(), new ReportCallback() {
                        @Override
                        public void onReported() {
                            markReportedNow(eventId);
                        }
                    });
                } else {
                    report(eventId + count, buildCommonParams(), null);
                }
                break;
            }
        }
    }

    /***
     * 上报流程结束后的回调
     */
    public interface ReportCallback {

        /**
         * Called on the handler thread after a report finishes, whether or not logging succeeded.
         */
        void onReported();

    }

    /**
     * Synchronized, so concurrent first calls create only one map.
     */
    private static synchronized void markReported(String eventId, long timestamp) {
        if (todayReported == null) {
            todayReported = new ConcurrentHashMap();
        }
        todayReported.put(eventId, timestamp);
    }

    /**
     * Marks the event in memory and in AppSettings with the current time. Any exception, such as a
     * null eventId rejected by ConcurrentHashMap, is dropped.
     */
    static void markReportedNow(String eventId) {
        try {
            long now = System.currentTimeMillis();
            markReported(eventId, now);
            AppSettings.putLong(eventId, now);
        } catch (Exception e) {

        }
    }
}
