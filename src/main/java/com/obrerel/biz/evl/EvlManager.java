/*
 * Completes analytics events with common fields and sends them onward. publish and route both
 * parse the event's extJson into a string map and add foreground time, ad config, sampling and
 * version fields through fillExtraFields. They then stamp a new UUID, user id, timestamp and post
 * state before handing the event to ExternalEventTracker. publish also adds install and update
 * times and gives the event to DailyActiveReporter. route first drops events by switch, network
 * and log config, then picks one channel by trigger, id and channel name, using lists fixed in the
 * constructor of the single instance.
 */
package com.obrerel.biz.evl;

import android.text.TextUtils;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.storage.cache.StorageScopeHelper;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.SocialDownloadHelper;
import com.google.gson.reflect.TypeToken;

import app.analytics2.EventLogConfigManager;
import app.resource.EventFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * EVL埋点处理中心
 */
public class EvlManager {
    /**
     * 走播放通道的事件触发类型
     */
    private List playTriggers = new ArrayList(3);

    /**
     * Triggers whose events route sends to GreenEvlChannel.
     */
    private List actTriggers;

    /**
     * Event ids that route sends to GreenEvlChannel.
     */
    private List guideEventIds;

    /**
     * Event ids that route sends to VipEventChannel; they are checked before the green rules.
     */
    private List deleteEventIds;

    private EvlManager() {
        playTriggers.add("PLAY");
        playTriggers.add("PLAYSTART");
        playTriggers.add("PLAYSTOP");

        actTriggers = new ArrayList(3);
        actTriggers.add("ACT");
        actTriggers.add("SIGNUP");
        actTriggers.add("LOGIN");

        guideEventIds = new ArrayList(7);
        guideEventIds.add("NOTIFICATIONMESSAGESRECOMMENDATION_IMPRESS");
        guideEventIds.add("OFCM_VISIT");
        guideEventIds.add("NEWGUIDE2_TAG_SKIP_CLICK");
        guideEventIds.add("NEWGUIDE2_TAG_DONE_CLICK");
        guideEventIds.add("NEWGUIDE2_TAG_VISIT");
        guideEventIds.add("NEWGUIDE2_GENERATE_VISIT");
        deleteEventIds = new ArrayList(3);
        deleteEventIds.add("BPSONG_DELETE");
        deleteEventIds.add("BPVIDEO_DELETE");

    }

    /**
     * Created lazily through the holder class, which the JVM initializes once, on first access.
     */
    public static EvlManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 补充公共字段后发布一个事件
     *
     * @param event 事件对象
     */
    public void publish(EvlEvent event) {
        if (event == null) {
            return;
        }
        HashMap evtData = event.getEvtData();
        if (evtData == null) {
            evtData = new HashMap();
        }
        // An existing extJson is parsed and extended, so fields set by the caller are kept unless
        // a key added below overwrites them. Empty input or a null parse result starts a new map.
        String extJson = (String) evtData.get("extJson");
        HashMap extMap = null;
        if (!TextUtils.isEmpty(extJson)) {
            extMap = JsonUtils.fromJsonType(extJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        if (extMap == null) {
            extMap = new HashMap();
        }
        extMap.put("firstInstallTime",
                "" + DeviceUtil.getFirstInstallTime());
        extMap.put("lastUpdateTime",
                "" + DeviceUtil.getLastUpdateTime());
        extMap.put("selfPackageSource",
                "" + DeviceUtil.getInstallSource());
        fillExtraFields(extMap);
        extJson = JsonUtils.toJson(extMap);
        evtData.put("extJson", extJson);
        evtData.put("actSessionId", MusicApplication.getInstance().getSessionId());
        event.setEvtData(evtData);
        event.setId(UUID.randomUUID().toString());
        event.setAfid(UserSessionManager.getInstance().getUserId());
        event.setEvtTs(System.currentTimeMillis());
        // Unlike route, publish applies none of the switch, network or log-config checks and
        // always hands the event to DailyActiveReporter.
        event.setPostState(1);
        ExternalEventTracker.reportEvent(event);
        DailyActiveReporter.getInstance().sendEventMessage(event);
    }

    /**
     * 分发EVL通道事件,默认实时信道
     *
     * @param event EVL事件对象
     */
    public void dispatch(EvlEvent event) {
        route(event, true);
    }

    /**
     * 分发EVL通道事件,根据preferRealtime决定首选实时上报信道还是非实时上报信道
     *
     * @param preferRealtime 首选实时上报信道
     */
    public void route(EvlEvent event, boolean preferRealtime) {
        // The switch is only ever turned on here, when the app mode is 0, and never off. Events
        // pass if either the switch or scope storage is on.
        if (!EventFacade.enabled) {
            EventFacade.enabled = AppConfig.mode == 0;
        }
        if (!EventFacade.enabled && !StorageScopeHelper.isScopeStorageEnabled()) {
            return;
        }

        if (event == null ) {
            return;
        }
        HashMap evtData = event.getEvtData();

        // 事件未携带networkState且当前无网络时不上报
        if ((evtData == null || TextUtils.isEmpty((String) evtData.get("networkState"))) && !DeviceUtil.isNetworkAvailable()) {
            return;
        }

        // 过滤事件
        if (!EventLogConfigManager.getInstance().isEventLoggable(event.getEvtID())) {
            return;
        }

        if (evtData == null) {
            evtData = new HashMap();
        }
        String extJson = (String) evtData.get("extJson");
        HashMap extMap = null;
        if (!TextUtils.isEmpty(extJson)) {
            extMap = JsonUtils.fromJsonType(extJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        if (extMap == null) {
            extMap = new HashMap();
        }
        fillExtraFields(extMap);
        extJson = JsonUtils.toJson(extMap);
        evtData.put("extJson", extJson);
        evtData.put("actSessionId", MusicApplication.getInstance().getSessionId());
        event.setEvtData(evtData);
        event.setId(UUID.randomUUID().toString());
        event.setAfid(UserSessionManager.getInstance().getUserId());
        event.setEvtTs(System.currentTimeMillis());
        event.setPostState(0);
        ExternalEventTracker.reportEvent(event);
        // Routing takes the first match: play triggers, then delete ids, then the green rules,
        // then the realtime preference. For example, an event with trigger PLAY and channel GREEN
        // goes to PlayEventChannel.
        if (playTriggers != null && playTriggers.contains(event.getEvtTrigger())) {
            PlayEventChannel.getInstance().postEvent(event);
        } else if (deleteEventIds != null && deleteEventIds.contains(event.getEvtID())) {
            VipEventChannel.getInstance().postVipEvent(event);
        } else if ("GREEN".equals(event.getEvlChannel())
                || actTriggers != null && actTriggers.contains(event.getEvtTrigger())
                || guideEventIds != null && guideEventIds.contains(event.getEvtID())) {
            GreenEvlChannel.getInstance().post(event);
        } else if (preferRealtime) {
            RedEvlChannel.getInstance().addEvent(event);
        } else {
            RedEventChannel.getInstance().addEvent(event);
        }
    }

    /**
     * 清理各通道中的数据
     */
    public void shutdown() {
        // Clears the stores of all five channels and of DailyActiveReporter.
        PlayEventChannel.getInstance().clearEvents();
        RedEventChannel.getInstance().clearEvents();
        GreenEvlChannel.getInstance().clearCache();
        RedEvlChannel.getInstance().clearCache();
        VipEventChannel.getInstance().clearVipEvents();
        DailyActiveReporter.getInstance().clearEvents();
    }

    /**
     * 构建一个事件的附加参数JSON字符串
     *
     * @return 附加参数的JSON字符串
     */
    public String buildExtJson() {
        // Unlike publish, the result holds only the fillExtraFields entries, without install or
        // update times.
        HashMap extMap = new HashMap();
        fillExtraFields(extMap);
        return JsonUtils.toJson(extMap);
    }

    /**
     * 向map中填充一个事件的附加参数
     */
    public void fillExtraFields(HashMap extMap) {
        // fg is the number of milliseconds since the recorded foreground time, capped at one day.
        // A non-positive foreground time gives "0".
        long fgTime = MusicApplication.getInstance().getForegroundTime();
        if (fgTime > 0) {
            long fg = System.currentTimeMillis() - fgTime;
            // 前台时长最多按一天计
            if (fg >= 86400000L) {
                MusicApplication.getInstance().setForegroundTime(System.currentTimeMillis());
                fg = 86400000L;
            }
            // A session that started a day or more ago gets a new id; this check runs only while a
            // foreground time is recorded.
            if (System.currentTimeMillis() - MusicApplication.getInstance().getSessionStartTime() >= 86400000L) {
                MusicApplication.getInstance().setSessionId(CommonUtils.generateUuid());
            }
            extMap.put("fg", String.valueOf(fg));
        } else {
            extMap.put("fg", "0");
        }

        Map cache = SocialDownloadHelper.getCache();
        String adConfig1 = (String) cache.get("adConfig1");
        String adConfig2 = (String) cache.get("adConfig2");
        // Empty values are left out, so the JSON carries only keys that have a value.
        if (!TextUtils.isEmpty(adConfig1)) {
            extMap.put("adConfig1", adConfig1);
        }
        if (!TextUtils.isEmpty(adConfig2)) {
            extMap.put("adConfig2", adConfig2);
        }
        String sgrInterval = SocialDownloadHelper.getSgrInterval();
        if (!TextUtils.isEmpty(sgrInterval))
            extMap.put("sgr_interval", sgrInterval);

        String latestTokens = SocialDownloadHelper.getLatestTokens();
        if (!TextUtils.isEmpty(latestTokens)) {
            extMap.put("latestTokens", latestTokens);
        }
        // A sample bucket of 0 is not sent; any other value goes under isSD as a string.
        int sampleBucket = EventLogConfigManager.getInstance().getSampleBucket();
        if (sampleBucket != 0) {
            extMap.put("isSD", String.valueOf(sampleBucket));
        }
        // Version code, version name and channel are added on every call, overwriting any earlier
        // values under these keys.
        extMap.put("tvc",
                "" + DeviceUtil.getVersionCode());
        extMap.put("tvn",
                DeviceUtil.getVersionName());
        extMap.put("tcn",
                DeviceUtil.getChannel());
    }

    private static abstract class SingletonHolder {
        public static final EvlManager INSTANCE = new EvlManager();
    }

}
