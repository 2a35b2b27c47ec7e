/*
 * Chooses which server host each service uses and which domains the app accepts. applyServerConfig
 * replaces the static host lists with lists from the server config, points each service at the
 * first host and hands the collected domains to SslHelper. enqueue probes the api, source,
 * api-live and adapi hosts on an RxJava io thread. It then sorts each list by the measured
 * RoutingInfo, writes the new order back into the static array and makes the first host the
 * service URL. isPinging and lastPingTime keep unforced probe runs at least 30 seconds apart.
 */
package app.network.ping;

import io.reactivex.Observable;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.util.RoyalHostManager;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.core.ChannelHub;
import app.evrovia.NetDiagnosis;
import app.evrovia.RoutingInfo;
import net.SslHelper;
import network.isp.IspConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public abstract class HostPinger {
    /**
     * Each list starts with four built-in hosts. applyServerConfig may replace a list with one of
     * any size, and onHandleWork reorders the api, source, api-live and adapi lists in place.
     */
    public static String[] msgHosts = {"msg.streamhost.example", "msg1.streamhost.example", "msg2.streamhost.example", "msg3.streamhost.example"};
    public static String[] logHosts = {"log.streamhost.example", "log1.streamhost.example", "log2.streamhost.example", "log3.streamhost.example"};
    public static String[] adapiHosts = {"adapi.streamhost.example", "adapi1.streamhost.example", "adapi2.streamhost.example", "adapi3.streamhost.example"};
    public static String[] apiHosts = {"api.streamhost.example", "api1.streamhost.example", "api2.streamhost.example", "api3.streamhost.example"};
    public static String[] sourceHosts = {"source.streamhost.example", "source1.streamhost.example", "source2.streamhost.example", "source3.streamhost.example"};
    public static String[] uploadHosts = {"upload.streamhost.example", "upload1.streamhost.example", "upload2.streamhost.example", "upload3.streamhost.example"};
    public static String[] webHosts = {"www.streamsite.example", "www1.streamsite.example", "www2.streamsite.example", "www3.streamsite.example"};
    public static String[] apiLiveHosts = {"api-live.streamhost.example", "api-live1.streamhost.example", "api-live2.streamhost.example", "api-live3.streamhost.example"};

    /**
     * Holds the subscription of the latest unforced run so that a forced run can dispose it;
     * finishPing and finishPingOnComplete set it back to null.
     */
    static Disposable pingDisposable;
    /**
     * Set when a run is scheduled and cleared after onHandleWork returns. While it is true,
     * unforced calls to enqueue return at once.
     */
    public static boolean isPinging;
    /**
     * Start time of the last unforced run in milliseconds; forced runs leave it unchanged.
     */
    public static long lastPingTime;
    final static Object lock = new Object();
    public static OkHttpClient httpClient;

    /**
     * Strips everything up to and including the first dot: "api1.streamhost.example" adds
     * "streamhost.example". A host without a dot gives indexOf -1, so the whole host is added. A
     * port ("host:8443") is no part of the domain that certificates and host names are matched with.
     */
    static void addHostDomains(Set<String> domains, String[] hosts) {
        for (String host : hosts) {
            int index = host.indexOf(".");
            domains.add(host.substring(index + 1).split(":")[0]);
        }
    }

    /**
     * Pings the hosts on a background scheduler; unless forced, at most once every 30 seconds.
     */
    public static void enqueue(final Context context, boolean startDirectly) {
        LogUtil.log("PingJobIntentService", "enqueueWork");
        // A forced run disposes any pending unforced run and starts regardless of the flags,
        // IspConfig.bundleUser or the environment. It does not update lastPingTime, and its own
        // subscription is not stored.
        if (startDirectly) {
            if (pingDisposable != null) {
                pingDisposable.dispose();
            }
            LogUtil.log("PingJobIntentService", "enqueueWork force start");
            isPinging = true;
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .doOnNext(s -> finishPing(s))
                    .subscribe();
        } else {
            // Check without the lock. IspConfig.bundleUser and any ApiHosts.env other than 0 rule
            // out unforced runs, and so does a run in progress or one started under 30000 ms ago.
            // For example, a last start at 100000 ms and a call at 120000 ms gives 20000 < 30000,
            // so nothing runs.
            if (IspConfig.bundleUser || ApiHosts.env != 0
                    || isPinging || (System.currentTimeMillis() - lastPingTime < 30000L)) {
                return;
            }
            // Checks again under the lock so that, of two callers that pass the first test, only
            // one sets isPinging and starts a run.
            synchronized (lock) {
                if (isPinging || (System.currentTimeMillis() - lastPingTime < 30000L)) {
                    return;
                } else {
                    isPinging = true;
                    lastPingTime = System.currentTimeMillis();
                }
            }
            LogUtil.log("PingJobIntentService", "enqueueWork true");
            // just emits one value, observeOn moves it to an io thread, and doOnNext runs the
            // whole probe there, so enqueue returns before any network traffic.
            pingDisposable = Observable.just("")
                    .observeOn(Schedulers.io())
                    .doOnNext(s -> finishPingOnComplete(s))
                    .subscribe();
        }
    }

    public static void initHttpClient() {
        if (httpClient == null) {
            // Starts from the shared client's settings and caps connect, read and write at 5
            // seconds each. With retries off, one failed request counts as exactly one failure in
            // httpPing.
            httpClient = new OkHttpClient.Builder(ChannelHub.getInstance().getHttpClient())
                    .retryOnConnectionFailure(false)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS).build();
        }
    }

    /**
     * Runs the probe synchronously on the io thread, then clears the flags so a later unforced
     * enqueue can start.
     */
    private static void finishPing(String s) {
        onHandleWork(null);
        isPinging = false;
        pingDisposable = null;
    }

    private static void finishPingOnComplete(String s) {
        onHandleWork(null);
        isPinging = false;
        pingDisposable = null;
    }

    /**
     * The intent is not read. avgs is reused: each httpPing overwrites both values, which are
     * copied into a new RoutingInfo before the next host is probed.
     */
    protected static void onHandleWork(Intent intent) {
        List<RoutingInfo> routingInfoList = new ArrayList<>();

        LogUtil.log("PingJobIntentService", "onHandleWork start");

        double[] avgs = new double[2];
        /* ping api host */
        String[] hosts = apiHosts;
        for (String host : hosts) {
            httpPing(host, 5, avgs);
            RoutingInfo routingInfo = new RoutingInfo(host, avgs[0], avgs[1]);
            routingInfoList.add(routingInfo);
        }

        // Order comes from RoutingInfo's own comparison; whichever entry sorts first becomes the
        // API base URL.
        Collections.sort(routingInfoList);

        // Writes the sorted order back into the static array, so later runs and other readers of
        // apiHosts see it. The loop stops as soon as NetDiagnosis.subscribed is true, which leaves
        // the remaining slots unchanged.
        for (int i = 0; i < routingInfoList.size() && !NetDiagnosis.subscribed; i++) {
            hosts[i] = routingInfoList.get(i).url;
        }
        LogUtil.log("PingJobIntentService", "sort = " + Arrays.toString(routingInfoList.toArray()));
        // When IspConfig.bundleUser is set, the hosts are still reordered but the URL is not
        // changed; applyIspHosts runs after all four groups.
        if (!routingInfoList.isEmpty() && !IspConfig.bundleUser) {
            ApiManager.setBaseUrl("https://" + routingInfoList.get(0).url + "/");
        }

        /* ping source host */
        routingInfoList.clear();
        hosts = sourceHosts;
        for (String host : hosts) {
            httpPing(host, 5, avgs);
            RoutingInfo routingInfo = new RoutingInfo(host, avgs[0], avgs[1]);
            routingInfoList.add(routingInfo);
        }

        Collections.sort(routingInfoList);
        for (int i = 0; i < routingInfoList.size() && !NetDiagnosis.subscribed; i++) {
            hosts[i] = routingInfoList.get(i).url;
        }
        LogUtil.log("PingJobIntentService", "sort = " + Arrays.toString(routingInfoList.toArray()));
        if (!routingInfoList.isEmpty() && !IspConfig.bundleUser) {
            ItemCache.getInstance().setHost(routingInfoList.get(0).url);
        }

        /* ping api-live host */
        routingInfoList.clear();
        hosts = apiLiveHosts;
        for (String host : hosts) {
            httpPing(host, 5, avgs);
            RoutingInfo routingInfo = new RoutingInfo(host, avgs[0], avgs[1]);
            routingInfoList.add(routingInfo);
        }

        Collections.sort(routingInfoList);
        for (int i = 0; i < routingInfoList.size() && !NetDiagnosis.subscribed; i++) {
            hosts[i] = routingInfoList.get(i).url;
        }
        LogUtil.log("PingJobIntentService", "sort = " + Arrays.toString(routingInfoList.toArray()));
        if (!routingInfoList.isEmpty() && !IspConfig.bundleUser) {
            ApiManager.setMainUrl("https://" + routingInfoList.get(0).url + "/");
        }

        /* ping adapi host */
        routingInfoList.clear();
        // adapi hosts are only reordered; no URL is set from them here.
        hosts = adapiHosts;
        for (String host : hosts) {
            httpPing(host, 5, avgs);
            RoutingInfo routingInfo = new RoutingInfo(host, avgs[0], avgs[1]);
            routingInfoList.add(routingInfo);
        }
        Collections.sort(routingInfoList);
        for (int i = 0; i < routingInfoList.size() && !NetDiagnosis.subscribed; i++) {
            hosts[i] = routingInfoList.get(i).url;
        }
        if (IspConfig.bundleUser) {
            IspConfig.applyIspHosts();
        }

        LogUtil.log("PingJobIntentService", "onHandleWork end");
    }

    /**
     * Puts the domains of the config's web hosts on the pages' allow-list (RoyalHostManager), beside
     * its built-in ones, the way addHostDomains names them: "www1.streamsite.example" adds
     * "streamsite.example". A port is not part of the host the list is matched against.
     */
    static void allowWebDomains(String[] hosts) {
        // LinkedHashSet keeps the current hosts in order and drops duplicates, so the size
        // comparison shows whether any domain is new. Only then is the list stored under version +
        // 1; calling again with the same hosts changes nothing.
        Set<String> allowed = new LinkedHashSet<>(RoyalHostManager.getInstance().getHosts());
        int size = allowed.size();
        for (String host : hosts) {
            allowed.add(host.substring(host.indexOf(".") + 1).split(":")[0]);
        }
        if (allowed.size() > size) {
            RoyalHostManager.getInstance().setHosts(RoyalHostManager.getInstance().getVersion() + 1, new ArrayList<>(allowed));
        }
    }

    /**
     * Does nothing until MusicApplication.hostsData is set. A list that is null or empty keeps its
     * built-in hosts, and its domains are not among those passed to SslHelper, which gets only
     * domains named in this config.
     */
    public static void applyServerConfig() {
        if (MusicApplication.hostsData == null) return;
        Set<String> domains = new HashSet<>();
        if (MusicApplication.hostsData.api != null && !MusicApplication.hostsData.api.isEmpty()) {
            // The array is sized to the config list and replaces the built-in one. Its first host
            // becomes the API base URL before any probe reorders it.
            apiHosts = new String[MusicApplication.hostsData.api.size()];
            MusicApplication.hostsData.api.toArray(apiHosts);
            ApiManager.setBaseUrl("https://" + apiHosts[0] + "/");
            addHostDomains(domains, apiHosts);
        }
        if (MusicApplication.hostsData.apiLive != null && !MusicApplication.hostsData.apiLive.isEmpty()) {
            apiLiveHosts = new String[MusicApplication.hostsData.apiLive.size()];
            MusicApplication.hostsData.apiLive.toArray(apiLiveHosts);
            ApiManager.setMainUrl("https://" + apiLiveHosts[0] + "/");
            addHostDomains(domains, apiLiveHosts);
        }
        if (MusicApplication.hostsData.source != null && !MusicApplication.hostsData.source.isEmpty()) {
            sourceHosts = new String[MusicApplication.hostsData.source.size()];
            MusicApplication.hostsData.source.toArray(sourceHosts);
            ItemCache.getInstance().setHost(sourceHosts[0]);
            addHostDomains(domains, sourceHosts);
        }
        if (MusicApplication.hostsData.msg != null && !MusicApplication.hostsData.msg.isEmpty()) {
            msgHosts = new String[MusicApplication.hostsData.msg.size()];
            MusicApplication.hostsData.msg.toArray(msgHosts);
            ApiManager.setMsgUrl("https://" + msgHosts[0] + "/");
            addHostDomains(domains, msgHosts);
        }
        if (MusicApplication.hostsData.log != null && !MusicApplication.hostsData.log.isEmpty()) {
            logHosts = new String[MusicApplication.hostsData.log.size()];
            MusicApplication.hostsData.log.toArray(logHosts);
            ApiManager.setLogUrl("https://" + logHosts[0] + "/");
            addHostDomains(domains, logHosts);
        }
        if (MusicApplication.hostsData.upload != null && !MusicApplication.hostsData.upload.isEmpty()) {
            uploadHosts = new String[MusicApplication.hostsData.upload.size()];
            MusicApplication.hostsData.upload.toArray(uploadHosts);
            ApiManager.setUploadUrl("https://" + uploadHosts[0] + "/");
            addHostDomains(domains, uploadHosts);
        }
        if (MusicApplication.hostsData.h5 != null && !MusicApplication.hostsData.h5.isEmpty()) {
            webHosts = new String[MusicApplication.hostsData.h5.size()];
            MusicApplication.hostsData.h5.toArray(webHosts);
            ApiHosts.applyCustomDomain(webHosts[0]);
            addHostDomains(domains, webHosts);
            allowWebDomains(webHosts);
        }
        if (!TextUtils.isEmpty(MusicApplication.hostsData.apiHe)) {
            // This host is used over plain http. Unlike the lists, its domain is added without
            // stripping a port, so "a.b.c:81" adds "b.c:81".
            ApiManager.setHeUrl("http://" + MusicApplication.hostsData.apiHe + "/");
            String heAddress = MusicApplication.hostsData.apiHe;
            int index = heAddress.indexOf(".");
            domains.add(heAddress.substring(index + 1));
        }
        if (MusicApplication.hostsData.h5Live != null && !MusicApplication.hostsData.h5Live.isEmpty()) {
            // Only the first h5Live entry is used: it becomes liveCenterHost, goes on the
            // allow-list and adds its domain.
            ApiHosts.liveCenterHost = "https://" + MusicApplication.hostsData.h5Live.get(0) + "/";
            allowWebDomains(new String[]{MusicApplication.hostsData.h5Live.get(0)});
            domains.add(MusicApplication.hostsData.h5Live.get(0).substring(MusicApplication.hostsData.h5Live.get(0).indexOf(".") + 1));
        }
        // Receives the union of domains from every list present in this config.
        SslHelper.setTrustedHosts(domains);
    }

    /**
     * Times count TCP connects to port 80 with a 2000 ms timeout each, using a fresh socket every
     * time. avgs[0] is the failure percentage and avgs[1] the mean connect time of the successes.
     * With count 5, two failures and 300 ms in total, avgs becomes [40.0, 100.0]. If every connect
     * fails, avgs[1] is 0.0 / 0.0, which is NaN.
     */
    static void tcpPing(String dest, int count, double[] avgs) {
        int retryCount = 0;
        long totalTime = 0;
        Socket socket = null;
        for (int i = 0; i < count; i++) {
            try {
                socket = new Socket();
                InetSocketAddress socketAddress = new InetSocketAddress(dest, 80);
                long beginTime = System.currentTimeMillis();
                socket.connect(socketAddress, 2000);
                long endTime = System.currentTimeMillis();
                totalTime += (endTime - beginTime);
            } catch (IOException e) {
                retryCount++;
            } finally {
                // Closing in finally releases the socket after both success and failure; errors
                // from close are ignored.
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
        avgs[0] = ((double) retryCount * 100) / (double) count;
        avgs[1] = (double) totalTime * 1.0 / (double) (count - retryCount);
    }

    static void httpPing(String host, int count, double[] avgs) {
        initHttpClient();
        int retryCount = 0;
        long totalTime = 0;
        Response response = null;
        for (int i = 0; i < count; i++) {

            try {
                long beginTime = System.currentTimeMillis();
                Request.Builder builder = new Request.Builder()
                        .url("https://" + host + "/check.do");
                // Connection: close stops the connection from being reused, so each timing
                // includes setting up a new connection and TLS handshake.
                builder.addHeader("Connection", "close");
                Request request = builder.get().build();
                // FirebasePerfOkHttpClient.execute runs the call synchronously and records it for
                // Firebase Performance Monitoring.
                response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                if (response.isSuccessful()) {
                    long endTime = System.currentTimeMillis();
                    totalTime += (endTime - beginTime);
                } else if (response.code() == 404) {
                    // no check endpoint on this host: measure plain TCP connects instead
                    tcpPing(host, count, avgs);
                    // tcpPing overwrites both avgs values, so the HTTP attempts made before the
                    // 404 are dropped; the finally block still closes this response.
                    return;
                } else {
                    retryCount++;
                }
            } catch (IOException e) {
                // Network errors and timeouts count as failures, just like non-2xx codes other
                // than 404.
                retryCount++;
            } finally {
                try {
                    if (response != null) {
                        response.close();
                    }
                } catch (Exception ex) {
                }
            }
        }

        avgs[0] = ((double) retryCount * 100) / (double) count;
        avgs[1] = (double) totalTime * 1.0 / (double) (count - retryCount);
    }
}
