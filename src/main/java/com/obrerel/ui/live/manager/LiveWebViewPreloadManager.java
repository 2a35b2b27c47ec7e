/*
 * Builds the URLs of the live centre's web pages and warms them up in background web views. When
 * both are non-empty, each URL getter joins the base URL and a page path from the LiveConfig
 * passed to setConfig; otherwise it falls back to ApiHosts.liveCenterHost with a fixed query and
 * fragment. The preload methods check device class and free memory, create one BPWebView per page
 * and remember what was loaded in preloadedUrls, so each page loads once per config. dateType is
 * stored separately and feeds the day-ranking URL, and an event is posted whenever it changes.
 */
package com.obrerel.ui.live.manager;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.net.LiveConfig;
import com.obrerel.ui.live.game.UrlQueryUtil;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DevicePerformance;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveWebViewPreloadManager {
    /**
     * Dedup keys: preloadUrl stores the full URL, while the page preloads store the config's raw
     * path even though they load the full URL. setConfig clears the list.
     */
    private final List<String> preloadedUrls = new ArrayList<>();
    private LiveConfig config;
    /**
     * Stays 0 until setDateTypeAndNotify; hasDateType treats only positive values as set.
     */
    private int dateType;
    private static volatile LiveWebViewPreloadManager instance;

    private LiveWebViewPreloadManager() {
    }

    public static LiveWebViewPreloadManager getInstance() {
        if (instance == null) {
            synchronized (LiveWebViewPreloadManager.class) {
                if (instance == null) {
                    instance = new LiveWebViewPreloadManager();
                }
            }
        }
        return instance;
    }

    private boolean canPreload(){

        // Devices that fail CommonUtils.isMidScreenDevice never preload, whatever their memory.
        if (!CommonUtils.isMidScreenDevice()){
            return false;
        }

        long[] memoryInfo = DevicePerformance.getSystemMemoryInfo();
        // Both limits must pass: the second value from getSystemMemoryInfo must exceed 600 MiB,
        // and the first minus the second plus the third value of getMemoryUsage must exceed 100
        // MiB. For example, values of 800, 500 and 50 MiB give 350 MiB, which passes.
        long[] memorySize = DevicePerformance.getMemoryUsage();


        //跟内存使用情况关联
        return  memoryInfo[1] > 600*1024*1024L && (( memorySize[0] - memorySize[1]+memorySize[2]) > 100*1024*1024L);
    }


    public String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern urlPattern = Pattern.compile("((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}(/)");
            Matcher matcher = urlPattern.matcher(url);
            String host = ApiHosts.liveCenterHost;
            return matcher.replaceAll(host);
        }
        // Null or empty input is returned unchanged.
        return url;
    }

    public String  getBaseUrl(){
       // Returns the configured base URL when it is present; otherwise returns liveCenterHost with
       // the default query and a trailing "#".
       return config != null && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl(): (ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#");
    }
    public String appendParams(HashMap params){
        String url = getBaseUrl();
        // The trailing "#" is cut off so the query replacement works on the query part, then put
        // back. For example, "H?bp_wvt=1&bp_noc=1#" becomes "H?bp_wvt=1&bp_noc=1", then gets the
        // replaced params, then the "#".
        if (!TextUtils.isEmpty(url) && url.endsWith("#")) {
            StringBuilder builder = new StringBuilder(url);
            builder.deleteCharAt(url.length() - 1);
            url = builder.toString();
        }
        url = UrlQueryUtil.INSTANCE.replaceQueryParams(url, params);
        return url + "#";
    }
    /** The live centre's page of the user's medals. */
    public String getMedalUrl() {
        return getBaseUrl() + "/medal";
    }

    /** The live centre's page of the user's noble medals. */
    public String getNobleMedalUrl() {
        return getBaseUrl() + "/nobleMedal";
    }

    public String getLiveCenterUrl() {
        // Falls back to the built-in path unless both the centre path and the base URL are
        // configured. The same rule holds for the task getters, getRankingUrl and buildRankingUrl.
        if (config != null && !TextUtils.isEmpty(config.getCenterUrl()) && !TextUtils.isEmpty(config.getBaseUrl())) {
            return config.getBaseUrl() + config.getCenterUrl();
        } else {
            return ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/drareLiaCenter";
        }
    }

    public String getDayRankingUrl() {
        // Passes the stored dateType and the fixed type 2 to buildRankingUrl.
        return buildRankingUrl(this.dateType, 2);
    }

    public String getHostTaskUrl() {
        return config != null && !TextUtils.isEmpty(config.getHostTaskUrl()) && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl() + config.getHostTaskUrl() : ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/hostGrowthInApp";
    }

    public String getHostTaskFullScreenUrl() {
        return config != null && !TextUtils.isEmpty(config.getHostTaskFullScreenUrl()) && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl() + config.getHostTaskFullScreenUrl() : ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/hostGrowth";
    }

    public String getHostTaskInAppUrl() {
        return config != null && !TextUtils.isEmpty(config.getHostTaskInAppUrl()) && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl() + config.getHostTaskInAppUrl() : ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/hostTaskInApp";
    }

    /**
     * The host-task page a host sees over a room just created; empty until the live config with
     * its page address has arrived.
     */
    public String getBuoyUrl() {
        // Uses the same conditions as getHostTaskInAppUrl, so that method's built-in fallback is
        // never reached from here.
        return config != null && !TextUtils.isEmpty(config.getHostTaskInAppUrl()) && !TextUtils.isEmpty(config.getBaseUrl()) ? getHostTaskInAppUrl() : "";
    }

    public String getUserTaskInAppUrl() {
        return config != null && !TextUtils.isEmpty(config.getUserTaskUrl()) && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl() + config.getUserTaskUrl() : ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/myGrowthInApp";
    }


    public String buildRankingUrl(int dateType, int type) {

        if ( config != null && !TextUtils.isEmpty(config.getRankingUrl())  && !TextUtils.isEmpty(config.getBaseUrl())){
            try {
                // Splits the base URL at "?" and puts dateType and type ahead of the existing
                // query. For example, base "H?a=1#" with dateType 1 and type 2 gives
                // "H?dateType=1&type=2&a=1#" followed by the ranking path. Text after a second "?"
                // is dropped.
                String[] urlArray = config.getBaseUrl().split("[?]");
                String baseHost = urlArray[0];
                // A base URL without "?" makes this index throw, and that exception leads to the
                // fallback URL below.
                String param = urlArray[1];
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(baseHost);
                stringBuilder.append("?dateType=");
                stringBuilder.append(dateType);
                stringBuilder.append("&type=");
                stringBuilder.append(type);
                stringBuilder.append("&");
                stringBuilder.append(param);
                stringBuilder.append(config.getRankingUrl());
                return stringBuilder.toString();
            } catch (Exception e) {
                return ApiHosts.liveCenterHost + "?dateType=" + dateType+ "&type=" + type+ "&bp_wvt=1&bp_noc=1#/ranking";
            }
        }else {

            return ApiHosts.liveCenterHost + "?dateType=" + dateType+ "&type=" + type+ "&bp_wvt=1&bp_noc=1#/ranking";
        }

    }

    public String getRankingUrl() {
        return config != null && !TextUtils.isEmpty(config.getRankingUrl()) && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl() + config.getRankingUrl() : ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/ranking";
    }

    public String getUserTaskFullScreenUrl() {
        return config != null && !TextUtils.isEmpty(config.getUserTaskFullScreenUrl()) && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl() + config.getUserTaskFullScreenUrl() : ApiHosts.liveCenterHost + "?bp_wvt=1&bp_noc=1#/myGrowth";
    }

    public boolean hasDateType() {
        return this.dateType > 0;
    }

    public void preloadUrl(String url) {
        // Empty URLs, devices that fail canPreload and URLs already in preloadedUrls are skipped.
        if (!TextUtils.isEmpty(url) && canPreload() && !preloadedUrls.contains(url)) {
            BPWebView bpWb;
            try {
                // A failure to construct the view, for instance when no WebView is installed, is
                // only logged. The URL is not recorded, so a later call tries again.
                bpWb = new BPWebView(MusicApplication.getInstance());
            }catch (Exception e){
                LogUtil.error("LiveWebViewPreloadManager, bpWb --> WebView init error,not install WebView");
                bpWb = null;
            }
            if (bpWb != null) {
                BPWebView finalBpWb = bpWb;
                // The view's own freeMemory runs when its page finishes loading.
                bpWb.setOnPageFinished(finalBpWb::freeMemory);
                bpWb.loadUrl(url);
                preloadedUrls.add(url);
            }
        }
    }

    public void setDateTypeAndNotify(int dateType) {
        this.dateType = dateType;
        // The posted value is an empty string; the new dateType itself is available only through
        // this manager.
        LiveEventBus.get("live_show_rank").post("");

    }

    public void preloadHostAndUserPages() {
        // Nothing is preloaded until setConfig has supplied a config.
        if (this.config == null) {
            return;
        }
        if (!canPreload()){
            return;
        }

        if (!TextUtils.isEmpty(this.config.getHostTaskUrl()) && !this.preloadedUrls.contains(this.config.getHostTaskUrl())) {
            BPWebView wbHost;
            try {
                wbHost = new BPWebView(MusicApplication.getInstance());
            }catch (Exception e){
                LogUtil.error("LiveWebViewPreloadManager, wbHost --> WebView init error,not install WebView");
                wbHost = null;
            }
            if (wbHost != null) {
                BPWebView finalWbHost = wbHost;
                wbHost.setOnPageFinished(finalWbHost::freeMemory);
                // Loads the full host-task URL but records only the configured path, which is also
                // what the check above compares.
                wbHost.loadUrl(this.getHostTaskUrl());
                this.preloadedUrls.add(this.config.getHostTaskUrl());
            }
        }

        if (!TextUtils.isEmpty(this.config.getUserTaskUrl()) && !this.preloadedUrls.contains(this.config.getUserTaskUrl())) {
            BPWebView wbUser;
            try {
                wbUser = new BPWebView(MusicApplication.getInstance());
            }catch (Exception e){
                LogUtil.error("LiveWebViewPreloadManager, wbUser --> WebView init error,not install WebView");
                wbUser = null;
            }
            if (wbUser != null) {
                BPWebView finalWbUser = wbUser;
                wbUser.setOnPageFinished(finalWbUser::freeMemory);
                // Checks and records the user-task path but loads getUserTaskInAppUrl, which
                // builds its URL from that same path.
                wbUser.loadUrl(this.getUserTaskInAppUrl());
                this.preloadedUrls.add(this.config.getUserTaskUrl());
            }


        }
    }

    public void preloadRankAndCenterPages() {
        if (this.config == null) {
            return;
        }
        if (!canPreload()){
            return;
        }
        if (!TextUtils.isEmpty(this.config.getRankingUrl()) && !this.preloadedUrls.contains(this.config.getRankingUrl())) {
            BPWebView wbRank;
            try {
                wbRank = new BPWebView(MusicApplication.getInstance());
            }catch (Exception e){
                LogUtil.error("LiveWebViewPreloadManager, wbRank --> WebView init error,not install WebView");
                wbRank = null;
            }
            if (wbRank != null) {
                BPWebView finalWbRank = wbRank;
                wbRank.setOnPageFinished(finalWbRank::freeMemory);
                wbRank.loadUrl(this.getRankingUrl());
                this.preloadedUrls.add(this.config.getRankingUrl());
            }
        }

        if (!TextUtils.isEmpty(this.config.getCenterUrl()) && !this.preloadedUrls.contains(this.config.getCenterUrl())) {
            BPWebView wbLiveCenter;
            try {
                wbLiveCenter = new BPWebView(MusicApplication.getInstance());
            }catch (Exception e){
                LogUtil.error("LiveWebViewPreloadManager, wbLiveCenter --> WebView init error,not install WebView");
                wbLiveCenter = null;
            }
            if (wbLiveCenter != null) {
                BPWebView finalWbLiveCenter = wbLiveCenter;
                wbLiveCenter.setOnPageFinished(finalWbLiveCenter::freeMemory);
                wbLiveCenter.loadUrl(this.getLiveCenterUrl());
                this.preloadedUrls.add(this.config.getCenterUrl());
            }
        }

    }

    public void setConfig(LiveConfig config) {
        // A new config empties preloadedUrls, so its pages are preloaded again even when their
        // paths are unchanged.
        this.config = config;
        this.preloadedUrls.clear();
    }
}
