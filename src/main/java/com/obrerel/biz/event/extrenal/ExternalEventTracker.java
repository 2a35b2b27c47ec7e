/*
 * Maps app actions such as play, sign-up, login, sharing and priced events onto analytics event
 * names and hands them to SdkEventReporter. Simple actions send one name for both channels through
 * reportSimple. The other actions build a map from channel name (Firebase, Facebook) to event id,
 * plus an optional bundle of parameters, and call reportWithParams. Song play and download actions
 * also go through reportCounted, which reports numbered milestone events once per day using the
 * static counters below, so these counters and the reporter's daily marks together decide what is
 * sent.
 */
package com.obrerel.biz.event.extrenal;

import android.app.Activity;
import android.text.TextUtils;

import com.obrerel.biz.evl.model.EvlEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 外部三方SDK事件上报入口
 */
public abstract class ExternalEventTracker {

    /**
     * Per-event counters for this process, passed to reportCounted. When one is zero on a day the
     * event was already reported, it is reloaded from the stored count, so the value survives a
     * restart within the same day.
     */
    private static AtomicInteger playBpCounter = new AtomicInteger(0);
    private static AtomicInteger nplayBpCounter = new AtomicInteger(0);
    private static AtomicInteger ndplayBpCounter = new AtomicInteger(0);
    private static AtomicInteger ndownloadBpCounter = new AtomicInteger(0);
    private static AtomicInteger spareCounter = new AtomicInteger(0);
    private static AtomicInteger extraCounter = new AtomicInteger(0);

    public static void reportEvent(EvlEvent event) {

    }

    /**
     * 事件的上报 -- 评论
     */
    public static void reportComment() {

        SdkEventReporter.reportSimple("comment");
    }

    /**
     * 事件的上报 -- 创建播放列表
     */
    public static void reportCreatePlaylist() {
        SdkEventReporter.reportSimple("create_playlist");
    }


    /**
     * Only personal songs are counted. With thresholds {1, 4, 9}, the 1st, 4th and 9th calls of a
     * day send ndownload_bpsong1, ndownload_bpsong4 and ndownload_bpsong9, and later calls that
     * day send nothing.
     */
    public static void reportNdownload(boolean isPersonalSong) {
        if (isPersonalSong) {
            SdkEventReporter.reportCounted("ndownload_bpsong", ndownloadBpCounter, new int[]{1, 4, 9});
        }
    }

    /**
     * 事件的上报 -- 收藏
     */
    public static void reportFavourite() {
        SdkEventReporter.reportSimple("favourite");
    }

    /**
     * 事件的上报 -- Firebase平台定制事件
     */
    public static void reportFirebaseEvent(String eventId) {
        // Map keys are channel names and values are that channel's event id; here only Firebase
        // gets one.
        Map params = new HashMap();
        params.put("Firebase", eventId);
        SdkEventReporter.reportWithParams(params);
    }

    public static void reportLogin() {
        Map params = new HashMap();
        params.put("Firebase", "login");
        params.put("Facebook", "CompleteLogin");
        SdkEventReporter.reportWithParams(params);
    }

    public static void reportMusicImpress() {
        Map params = new HashMap();
        params.put("Firebase", "music_item_impress");
        SdkEventReporter.reportWithParams(params);
    }

    public static void reportScreen(Activity activity) {
        Map params = new HashMap();
        // The Firebase event name comes from the activity's simple class name, so a MainActivity
        // gives z_screen_MainActivity, while the bundle carries the fully qualified name.
        params.put("Firebase", "z_screen_" + activity.getClass().getSimpleName());
        Map bundle = new HashMap();
        bundle.put("activity_name", activity.getClass().getName());
        SdkEventReporter.reportWithParams(params, bundle);
    }

    /**
     * 事件的上报 -- 价格
     */
    public static void reportCost() {
        SdkEventReporter.reportSimple("cost");
    }


    /**
     * 事件的上报 -- 播放
     * play_bp_music30  play_3rd_music30
     */
    public static void reportPlay(String from, boolean isDownload) {
        Map params = new HashMap();
        // A source of "lp" counts as a third-party play and sends only the third-party event.
        // Every other source counts as a BP play.
        if (TextUtils.equals("lp", from)) {
            params.put("Firebase", "play_3rd_music30");
            params.put("Facebook", "3rdSongPlay30");
            SdkEventReporter.reportWithParams(params);
        } else {
            params.put("Firebase", "play_bp_music30");
            params.put("Facebook", "BPSongPlay30");
            SdkEventReporter.reportWithParams(params);

            // Every BP play feeds the daily counter with thresholds {1, 2, 7}, so the first play
            // of the day sends play_bpsong1 and the seventh sends play_bpsong7.
            SdkEventReporter.reportCounted("play_bpsong", playBpCounter, new int[]{1, 2, 7});

            // Non-downloaded plays are also split by source: "p" feeds nplay_bpsong, "op" feeds
            // ndplay_bpsong, and any other source adds no third event. For example, "p" with
            // isDownload false on the first play of a day sends play_bp_music30, play_bpsong1 and
            // nplay_bpsong1.
            if (!isDownload) {
                if (TextUtils.equals("p", from)) {
                    SdkEventReporter.reportCounted("nplay_bpsong", nplayBpCounter, new int[]{1, 4, 8});
                } else if (TextUtils.equals("op", from)) {
                    SdkEventReporter.reportCounted("ndplay_bpsong", ndplayBpCounter, new int[]{1, 4, 9});
                }
            }
        }
    }

    /**
     * 播放视频，音乐，Podcast时上报
     */
    public static void reportPlayMedia(String resourceType, String videoQuality, String mediaType) {
        // Only EPISODE, MUSIC and VIDEO get a Firebase id. Any other media type leaves this map
        // empty, and the reporter then logs nothing because it finds no Firebase event id.
        Map evtId = new HashMap();
        if (TextUtils.equals(mediaType, "EPISODE")) {
            evtId.put("Firebase", "play_podcast");

        } else if (TextUtils.equals(mediaType, "MUSIC")) {
            evtId.put("Firebase", "play_music");

        } else if (TextUtils.equals(mediaType, "VIDEO")) {
            evtId.put("Firebase", "play_video");
        }
        Map params = new HashMap();
        // Null or empty values are left out rather than sent as blanks.
        if (!TextUtils.isEmpty(resourceType)) {
            params.put("play_type", resourceType);
        }
        if (!TextUtils.isEmpty(videoQuality)) {
            params.put("quality", videoQuality);
        }
        SdkEventReporter.reportWithParams(evtId, params);
    }

    /**
     * 事件的上报 -- 注册账号
     */
    public static void reportSignUp(String from) {
        Map newParamsMap = new HashMap();
        newParamsMap.put("Firebase", "sign_up");
        newParamsMap.put("Facebook", "fb_mobile_complete_registration");
        Map newParamsBundle = new HashMap();
        // 1, 手机号； 2, google账号； 3, facebook账号； 4, twitter账号
        if (TextUtils.equals(from, "byPhone")) {
            newParamsBundle.put("fb_registration_method", "Phone number");
        } else if (TextUtils.equals(from, "byGO")) {
            newParamsBundle.put("fb_registration_method", "Google");
        } else if (TextUtils.equals(from, "byFK")) {
            newParamsBundle.put("fb_registration_method", "Facebook");
        } else if (TextUtils.equals(from, "byTW")) {
            newParamsBundle.put("fb_registration_method", "Twitter");
        } else {
            newParamsBundle.put("fb_registration_method", "Unknown");
        }
        // sign_up_method copies the method chosen above, so both keys always carry the same value,
        // which is "Unknown" for any unmatched source.
        newParamsBundle.put("sign_up_method", newParamsBundle.get("fb_registration_method"));

        SdkEventReporter.reportWithParams(newParamsMap, newParamsBundle);
    }


    /**
     * 艺人详情
     */
    public static void reportArtistDetailPlay() {
        // Any exception while building or queuing the event is dropped here; the report itself
        // runs later on the reporter's thread.
        try {
            Map params = new HashMap();
            params.put("Firebase", "ARTISTDETAIL_BP_PLAY");
            SdkEventReporter.reportWithParams(params);
        } catch (Exception e) {

        }
    }

    /**
     * 每次调用都会上报，无需限制
     */
    public static void reportSearch() {
        SdkEventReporter.reportSimple("search");
    }

    /**
     * 每次调用都会上报，无需限制
     */
    public static void reportShare() {
        SdkEventReporter.reportSimple("share");
    }

    public static void reportPurchaseNoop(String currency, double total, String orderID) {
    }

    /**
     * 上报带有价格和货币单位的Firebase事件
     *
     * @param eventId  Firebase事件ID
     * @param value    价格
     * @param currency 货币单位
     */
    public static void reportValue(String eventId, double value, String currency) {
        Map params = new HashMap();
        params.put("Firebase", eventId);
        Map bundle = new HashMap();
        // value is boxed as a Double and so is stored with putDouble. A null currency matches no
        // type in the reporter and is left out of the bundle.
        bundle.put("value", value);
        bundle.put("currency", currency);
        SdkEventReporter.reportWithParams(params, bundle);
    }

}
