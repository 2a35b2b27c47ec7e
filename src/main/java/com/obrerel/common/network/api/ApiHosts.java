/*
 * Holds the base URLs that the APIs and web pages use, as mutable static fields chosen by an
 * environment key. Loading the class runs initEnvironment, which picks a key and hands it to
 * applyEnvironment. That method stores the key, fills the hosts from one fixed set, copies four
 * aliases, then restores any hosts config saved under baseconfig_hosts. switchEnvironment makes
 * the same call, then resets the API instances and the live module so they read the new values.
 * applyCustomDomain later rewrites only the web-page hosts and the policy links for a single
 * domain.
 */
package com.obrerel.common.network.api;

import android.text.TextUtils;

import app.live.home.LiveInitializer;
import app.maintenance.WebUrls;
import app.network.ping.HostPinger;
import app.prefs.AppSettings;

import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.net.BaseHostsBean;
import com.google.gson.Gson;

import network.isp.IspConfig;

/**
 * Host addresses and environment switching for all APIs.
 *
 * @see #switchEnvironment(int)
 */
public abstract class ApiHosts {
    static {
        // The field declarations below carry no initializers, so the values written here during
        // class loading are not reset when those declarations run in textual order.
        initEnvironment();
    }

    /**
     * Key last passed to applyEnvironment: 0 release, 1 or 2 test, 3 pre-production, matching the
     * switch cases there.
     */
    public static int env;
    public static String buildType;

    /**
     * Each of these is reassigned by applyEnvironment on every environment change, so read the
     * field when it is needed instead of keeping a copy.
     */
    public static String apiHost;
    public static String sourceHost;
    public static String sourceCdnHost;
    public static String uploadHost;
    public static String logHost;
    public static String crawlHost;
    public static String webHost;
    public static String artistHost;
    public static String pointsMallHost;
    public static String boomsingHost;
    public static String siteHost;
    public static String adPageHost;
    public static String onePxHost;
    public static String adHost;
    public static String msgHost;

    public static String liveApiHost;
    public static String liveHost;
    public static String liveCenterHost;
    public static String sourceB2kbpHost;
    public static String apiHeHost;
    public static String twitterHost;

    // Bases that pages name by their use; applyEnvironment sets each from the host it stands for.
    /** The live centre's web pages (UWNCWebActivity routes such as #/myWallet, #/fortune-tips-1). */
    public static String UWNC_HOST;
    public static String webBaseUrl;
    /** The room share links ("share/room?roomId="), as ShareDialogs builds them. */
    public static String shareBaseUrl;
    /** The resource server's files. */
    public static String resourceBaseUrl;

    public static void initEnvironment() {
        // Key saved by an earlier applyEnvironment, or -1 when nothing was saved.
        int apiKey = AppSettings.getInt("api_key", -1);
        buildType = "release";
        if (!"release".equals("release")) {
            if (apiKey == -1 && ("beta".equals(buildType) || "debug".equals(buildType))) {
                apiKey = 1;
            }
        } else {
            // buildType is set to release just above, so this branch is the one taken and key 0 is
            // applied at class load.
            apiKey = 0;
        }
        // applyEnvironment writes the key back to api_key, so the stored key becomes 0 here as
        // well.
        applyEnvironment(apiKey);
    }

    /**
     * 切换 API 环境
     *
     * @param apiKey 环境类型（0 线上 / 1、2 测试 / 3 预发布）
     */
    public static void switchEnvironment(int apiKey) {
        // 1. 应用所有 host 变更
        applyEnvironment(apiKey);

        // 2. 重置所有 API 实例，确保使用新 host
        ApiManager.resetApis();

        // 3. 重新初始化直播模块
        LiveInitializer.getInstance().reinitialize();
    }

    public static void applyEnvironment(int apiKey) {
        // env and the stored api_key change before the switch, so a key with no case, such as 7,
        // still becomes current while every host keeps its previous value (null on the first
        // call).
        env = apiKey;
        AppSettings.putInt("api_key", apiKey);
        switch (apiKey) {
            // ------------------------------------------------------------------
            // Release environment
            // ------------------------------------------------------------------
            case 0:
                apiHost = "https://api.audiohub.example/";
                sourceHost = "https://source.audiohub.example/";
                sourceCdnHost = "https://source.audiohub.example/";
                uploadHost = "https://upload.audiohub.example/";

                webHost = "https://www.audiosite.example";
                artistHost = "https://www.audiosite.example/ForArtist/";
                pointsMallHost = "https://www.audiosite.example/PointsMall/";
                boomsingHost = "https://www.audiosite.example/activity/singalong";
                sourceB2kbpHost = "https://source-b2kbp.audiohub.example";
                siteHost = "https://www.audiosite.example";
                adPageHost = "https://www.audiosite.example/Ad/?bp_noc=1";
                onePxHost = "https://www.audiosite.example/Ad/one-px.html?bp_noc=1";

                liveApiHost = "https://api-live.audiohub.example/";
                liveHost = "https://api-live.audiohub.example/";
                liveCenterHost = "https://live-center.audiosite.example/";

                logHost = "https://log.audiohub.example/";
                adHost = "https://adapi.audiohub.example/";
                msgHost = "https://msg.audiohub.example/";
                apiHeHost = "http://api-he.audiohub.example/";
                crawlHost = "https://crawl.audiohub.example/";
                twitterHost = "https://api.twitter.com/";
                break;
            // ------------------------------------------------------------------
            // Test environments
            // ------------------------------------------------------------------
            case 1:
            // Keys 1 and 2 fall through to one shared set of test hosts.
            case 2:
                apiHost = "https://test-api.audiohub.example/";
                sourceHost = "https://testsource.audiohub.example/";
                sourceCdnHost = "https://testsource.audiohub.example/";
                uploadHost = "https://test.audiohub.example/";

                webHost = "https://test.audiosite.example";
                artistHost = "https://test.audiosite.example/ForArtist/";
                pointsMallHost = "https://test.audiosite.example/PointsMall/";
                // boomsingHost, apiHeHost and twitterHost keep the same values as the release set
                // even in test.
                boomsingHost = "https://www.audiosite.example/activity/singalong";
                sourceB2kbpHost = "http://testsource-b2kbp.audiohub.example/";
                siteHost = "https://test.audiosite.example";
                adPageHost = "https://test.audiosite.example/Ad/?bp_noc=1";
                onePxHost = "https://test.audiosite.example/Ad/one-px.html?bp_noc=1";

                // liveApiHost and liveHost point at different hosts here, while in release both
                // hold the same address.
                liveApiHost = "https://test-api-live.partnerlab.example/";
                liveHost = "https://test-api-live.audiohub.example/";
                liveCenterHost = "https://test-live-center.audiosite.example/";


                logHost = "https://test-log.audiohub.example/";
                adHost = "https://adapi-test.audiohub.example/";
                msgHost = "https://test-msg.audiohub.example/";
                apiHeHost = "http://api-he.audiohub.example/";
                crawlHost = "https://crawl-test.audiohub.example/";
                twitterHost = "https://api.twitter.com/";
                break;
            // ------------------------------------------------------------------
            // Pre-production environment
            // ------------------------------------------------------------------
            case 3:
                // Pre-production matches the release set except for apiHost and liveApiHost.
                apiHost = "https://api-pre.audiohub.example";
                sourceHost = "https://source.audiohub.example/";
                sourceCdnHost = "https://source.audiohub.example/";
                uploadHost = "https://upload.audiohub.example/";

                webHost = "https://www.audiosite.example";
                artistHost = "https://www.audiosite.example/ForArtist/";
                pointsMallHost = "https://www.audiosite.example/PointsMall/";
                boomsingHost = "https://www.audiosite.example/activity/singalong";
                sourceB2kbpHost = "https://source-b2kbp.audiohub.example";
                siteHost = "https://www.audiosite.example";
                adPageHost = "https://www.audiosite.example/Ad/?bp_noc=1";
                onePxHost = "https://www.audiosite.example/Ad/one-px.html?bp_noc=1";

                liveApiHost = "https://test-api-live.audiohub.example/";
                liveHost = "https://api-live.audiohub.example/";
                liveCenterHost = "https://live-center.audiosite.example/";

                logHost = "https://log.audiohub.example/";
                adHost = "https://adapi.audiohub.example/";
                msgHost = "https://msg.audiohub.example/";
                apiHeHost = "http://api-he.audiohub.example/";
                crawlHost = "https://crawl.audiohub.example/";
                twitterHost = "https://api.twitter.com/";
                break;
        }
        // The aliases are copied on each call, before the saved config below is handled, and take
        // the values set by the switch above; applyCustomDomain does not change them.
        UWNC_HOST = liveCenterHost;
        webBaseUrl = liveCenterHost;
        shareBaseUrl = liveHost;
        resourceBaseUrl = sourceHost;

        // 恢复持久化的 hosts 配置
        String json = AppSettings.getString("baseconfig_hosts", "");
        // An empty string, the default when nothing was saved, skips the restore and leaves the
        // hosts from the switch in place.
        if (!TextUtils.isEmpty(json)) {
            // Parses the saved JSON into the application-wide hostsData before either branch below
            // runs.
            MusicApplication.hostsData = new Gson().fromJson(json, BaseHostsBean.Data.class);

            // Bundle users get the ISP host set; everyone else gets the server config applied and
            // a host ping queued on the application context.
            if (IspConfig.bundleUser) {
                IspConfig.applyIspHosts();
            } else {
                HostPinger.applyServerConfig();
                HostPinger.enqueue(MusicApplication.getApplication2(), true);
            }
        }
    }

    /**
     * 运行时将网页相关的域名字段统一切换到指定域名。
     *
     * @param domain 目标域名
     */
    public static void applyCustomDomain(String domain) {
        webHost = "https://" + domain;
        artistHost = "https://" + domain + "/ForArtist/";
        pointsMallHost = "https://" + domain + "/PointsMall/";
        boomsingHost = "https://" + domain + "/activity/singalong";
        siteHost = "https://" + domain;
        adPageHost = siteHost + "/Ad/?bp_noc=1";
        onePxHost = siteHost + "/Ad/one-px.html?bp_noc=1";
        // 政策 URL 跟随自定义域名切换
        PolicyLinkHelper.EULA_URL = siteHost + "/eula";
        PolicyLinkHelper.POLICY_URL = siteHost + "/privacy-policy";
        // 刷新 WebUrls
        WebUrls.refreshUrls();
    }
}
