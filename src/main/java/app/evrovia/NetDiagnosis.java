/*
 * Runs a network diagnosis as a cold RxJava stream of text chunks, while every chunk is also
 * collected into a log. On subscription it emits app, user, device, storage, connectivity and IP
 * details, then probes each host group by HTTPS or TCP. Each group's HostPinger array is reordered
 * best first and, unless IspConfig.bundleUser is set, the matching client is pointed at the best
 * host. A download test streamed line by line and a closing line come before onComplete, after
 * which getLog holds the full report.
 */
package app.evrovia;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.UserUtils;
import com.obrerel.util.DeviceUtil;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.network.NetworkUtils2;
import app.network.ping.HostPinger;
import app.system.DnsServerResolver;
import app.system.FileDownloader;
import app.system.IpAddressUtil;
import app.system.StorageDiagnostics;

import network.isp.IspConfig;

import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class NetDiagnosis {
    /**
     * Static, so it is shared by every instance; it is set once subscribe has started a run and is
     * not cleared anywhere here.
     */
    public static boolean subscribed = false;
    private final Observable observable;
    /**
     * Receives every chunk in emission order, unmasked, because appendAndEmit appends before
     * deciding what to emit.
     */
    private final StringBuilder log = new StringBuilder();

    /**
     * Only url is read, as the download test target. Nothing runs until subscribe, and each
     * subscription reruns the whole body and appends to the same log.
     */
    public NetDiagnosis(final String url, final String downloadUrl, final String downloadUrl2, final String downloadUrl3) {
        // The body runs on the io() scheduler, and each chunk is delivered on the main thread.
        this.observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter observableEmitter) {
                // When the session has no user id, the noLogin text is printed in its place; the
                // diagnosis version label is followed by the fixed value 1.4.
                StringBuilder stringBuilder = new StringBuilder(LocalizedStrings.lookup("start")).append("\n").
                        append(LocalizedStrings.lookup("appVersion") + DeviceUtil.getVersionName()).append("\n").
                        append(LocalizedStrings.lookup("diagnosisVersion") + "1.4").append("\n").
                        append(LocalizedStrings.lookup("userId") + (TextUtils.isEmpty(UserSessionManager.getInstance().getUserId()) ?
                                LocalizedStrings.lookup("noLogin") : UserSessionManager.getInstance().getUserId())).append("\n").
                        append(LocalizedStrings.lookup("deviceId") + UserUtils.getInstance().getDeviceId2()).append("\n")
                        .append("IMEI：" + UserUtils.getInstance().getImeiValue()).append("\n");
                emitText(stringBuilder.toString(), observableEmitter);

                StringBuilder deviceInfo = new StringBuilder();
                deviceInfo.append(LocalizedStrings.lookup("deviceModel"));
                deviceInfo.append(Build.MANUFACTURER);
                deviceInfo.append(":");
                deviceInfo.append(Build.BRAND);
                deviceInfo.append(":");
                deviceInfo.append(Build.MODEL);
                deviceInfo.append("\n");
                deviceInfo.append(LocalizedStrings.lookup("countryCode"));
                // systemLocale reads the device-wide configuration, so the country code reflects
                // the system setting rather than the app's resources.
                deviceInfo.append(systemLocale().getCountry());
                deviceInfo.append("\n");
                deviceInfo.append(LocalizedStrings.lookup("systemVersion"));
                deviceInfo.append(Build.VERSION.RELEASE);
                deviceInfo.append("\n");
                emitText(deviceInfo.toString(), observableEmitter);


                // 存储诊断
                Map<String, String> storageMap = StorageDiagnostics.getStorageDiagnostics();
                // The English storageDiagnosis label ends in a newline, so each key: value pair
                // starts on its own line, and the blank line after the loop separates the next
                // section.
                StringBuilder builder = new StringBuilder(LocalizedStrings.lookup("storageDiagnosis"));
                Iterator<Map.Entry<String, String>> iterator = storageMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    builder.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
                }
                builder.append("\n");
                emitText(builder.toString(), observableEmitter);


                // The SIM and DNS helpers receive a fullwidth comma as the separator for joining
                // several entries.
                StringBuilder networkInfoText = new StringBuilder()
                        .append(LocalizedStrings.lookup("netConnect"))
                        .append(LocalizedStrings.lookup(NetworkUtils2.isNetworkAvailable(MusicApplication.getInstance()) ? "netConnected" : "netNotConnected"))
                        .append("\n")
                        .append(LocalizedStrings.lookup("networkType") + DeviceUtil.refreshAndGetNetworkType()).append("\n")
                        .append(LocalizedStrings.lookup("opInfo") + NetworkUtils2.getSimInfo(MusicApplication.getInstance(), "，")).append("\n")
                        .append(LocalizedStrings.lookup("localIP") + IpAddressUtil.getLocalIp(MusicApplication.getInstance())).append("\n")
                        .append(LocalizedStrings.lookup("localDNS") + DnsServerResolver.getNetworkDnsString(MusicApplication.getInstance(), "，")).append("\n");
                emitText(networkInfoText.toString(), observableEmitter);

                // 公网ip
                String publicIP = IpAddressUtil.getPublicIp();
                StringBuilder publicIpText = new StringBuilder();
                publicIpText.append(LocalizedStrings.lookup("publicIP"));
                publicIpText.append(publicIP).append("\n\n");
                emitText(publicIpText.toString(), observableEmitter);
                // probe every host group and reorder it by loss, then by latency
                double[] timelist = new double[2];
                RoutingInfo routingInfo;
                int i;

                List<RoutingInfo> list = new ArrayList<>();
                // Api
                for (String host : HostPinger.apiHosts) {
                    testHost(host, timelist, observableEmitter);
                    routingInfo = new RoutingInfo(host, timelist[0], timelist[1]);
                    list.add(routingInfo);
                }

                // Sorting uses RoutingInfo.compareTo: lowest loss first, then lowest average time
                // among equal loss. The array is rewritten in place, so later readers of
                // HostPinger.apiHosts see the best host at index 0. The list holds one entry per
                // array element, so the indexes match.
                Collections.sort(list);
                for (i = 0; i < list.size(); ++i) {
                    HostPinger.apiHosts[i] = list.get(i).url;
                }
                // An empty host array leaves the base url unchanged; bundle users keep their hosts
                // and get IspConfig.applyIspHosts at the end instead.
                if (!list.isEmpty() && !IspConfig.bundleUser) {
                    ApiManager.setBaseUrl("https://" + list.get(0).url + "/");
                }
                list.clear();
                // Download
                for (String url : HostPinger.sourceHosts) {
                    testHost(url, timelist, observableEmitter);
                    list.add(new RoutingInfo(url, timelist[0], timelist[1]));
                }
                Collections.sort(list);
                for (i = 0; i < list.size(); ++i) {
                    HostPinger.sourceHosts[i] = list.get(i).url;
                }
                new StringBuilder().append("URLS_SOURCE = ").append(list);
                if (!list.isEmpty() && !IspConfig.bundleUser) {
                    // The winning download host goes to the item cache as a bare host, without the
                    // https prefix the api urls get.
                    ItemCache.getInstance().setHost(list.get(0).url);
                }
                list.clear();

                // Web
                for (String url : HostPinger.webHosts) {
                    testHost(url, timelist, observableEmitter);
                    list.add(new RoutingInfo(url, timelist[0], timelist[1]));
                }
                Collections.sort(list);
                for (i = 0; i < list.size(); ++i) {
                    HostPinger.webHosts[i] = list.get(i).url;
                }
                if (!list.isEmpty() && !IspConfig.bundleUser) {
                    ApiHosts.applyCustomDomain(list.get(0).url);
                }
                list.clear();

                // LIVE
                for (String url : HostPinger.apiLiveHosts) {
                    testHost(url, timelist, observableEmitter);
                    list.add(new RoutingInfo(url, timelist[0], timelist[1]));
                }
                Collections.sort(list);
                for (i = 0; i < list.size(); ++i) {
                    HostPinger.apiLiveHosts[i] = list.get(i).url;
                }
                if (!list.isEmpty() && !IspConfig.bundleUser) {
                    ApiManager.setMainUrl("https://" + list.get(0).url + "/");
                }

                // The live center host is probed only for the log: its host part is tested, but it
                // is neither ranked nor written back.
                if (!TextUtils.isEmpty(ApiHosts.liveCenterHost)) {
                    Uri uri = Uri.parse(ApiHosts.liveCenterHost);
                    String liveCenterHost = uri.getHost();
                    testHost(liveCenterHost, timelist, observableEmitter);
                }
                list.clear();
                // Ad hosts are ranked and reordered like the other groups, but no client is
                // pointed at the winner here.
                for (String url : HostPinger.adapiHosts) {
                    testHost(url, timelist, observableEmitter);
                    list.add(new RoutingInfo(url, timelist[0], timelist[1]));
                }
                Collections.sort(list);
                for (i = 0; i < list.size(); ++i) {
                    HostPinger.adapiHosts[i] = list.get(i).url;
                }

                // Applied after all probing, so bundle users get their configured hosts whatever
                // the ranking above found.
                if (IspConfig.bundleUser) {
                    IspConfig.applyIspHosts();
                }

                StringBuilder downloadHeader = new StringBuilder(LocalizedStrings.lookup("downloadDiagnosis"));
                emitText(downloadHeader.toString(), observableEmitter);
                // Each line FileDownloader reports is emitted with a newline as it arrives.
                emitAll(url, observableEmitter);
                emitText("\n\n", observableEmitter);

                StringBuilder endText = new StringBuilder(LocalizedStrings.lookup("diagnosisCompleted")).append("\n");
                emitText(endText.toString(), observableEmitter);
                // Completion is signalled only after the last line, so the log is whole once
                // onComplete reaches the observer.
                observableEmitter.onComplete();


            }

            // Probes one host with five HTTPS checks and emits a summary; for example, one failed
            // check out of five prints loss 20.0%. The figures stay in markList for the caller to
            // read.
            private void testHost(String urlHost, double[] markList, ObservableEmitter observableEmitter) {
                new StringBuilder(LocalizedStrings.lookup("diagnosisDomain"));
                LocalizedStrings.lookup("dnsParse");
                resolveIps(urlHost);

                emitText(LocalizedStrings.lookup("httpTest"), observableEmitter);
                httpPing(urlHost, 5, markList, observableEmitter);

                String format  = "https loss : " + markList[0] + "%, connect avg : " + markList[1] + "ms \n\n";
                emitText(format, observableEmitter);
                emitText("\n", observableEmitter);
            }

            // Measures TCP connect time to port 80, with a 2000 ms timeout per attempt. Loss is
            // failures as a percentage of attempts, and the average covers successful attempts
            // only. For example, five attempts with two failures and times of 30, 40 and 50 ms
            // give loss 40.0 and an average of 40.0. When every attempt fails, the average is
            // 0.0/0, which is NaN.
            void pingHost(String hostname, int number, double[] result, ObservableEmitter observableEmitter) {
                int timeout = 2000;
                int port = 80;
                int failSum = 0;
                long totalPingValue = 0;
                Socket s = null;

                for (int i = 0; i < number; i++) {
                    try {
                        // A fresh socket is made per attempt, and the finally block closes it
                        // whether the connect succeeded or threw, so attempts never share a
                        // connection.
                        s = new Socket();
                        SocketAddress socketAddress = new InetSocketAddress(hostname, port);
                        long p1 = System.currentTimeMillis();
                        s.connect(socketAddress, timeout);
                        long p2 = System.currentTimeMillis() - p1;

                        totalPingValue += p2;
                        emitText(hostname + " connect : " + p2 + " ms \n", observableEmitter);
                    } catch (IOException e) {
                        failSum++;
                        emitText(hostname + " connect : loss\n", observableEmitter);
                    } finally {
                        if (s != null) {
                            try {
                                s.close();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                result[0] = (failSum * 100.0) / number;
                result[1] = (totalPingValue * 1.0) / (number - failSum);
            }

            // Times GET requests to /check.do on the host; any non-success status other than 404,
            // and any IOException, counts as loss. A 404 hands the whole measurement to pingHost
            // with the same attempt count, which overwrites result and discards the counts
            // gathered so far. For example, two successes followed by a 404 report only the TCP
            // figures.
            void httpPing(String urlhost, int number, double[] result, ObservableEmitter observableEmitter) {
                HostPinger.initHttpClient();

                int failSum = 0;
                long totalPingValue = 0;
                Response response = null;
                for (int i = 0; i < number; i++) {
                    try {
                        long p1 = System.currentTimeMillis();
                        Request.Builder builder = new Request.Builder().url("https://" + urlhost + "/check.do");
                        // Asking the server to close the connection stops each attempt from
                        // reusing a pooled connection, so every timing includes connection setup.
                        builder.addHeader("Connection", "close");
                        Request request = builder.get().build();
                        response = FirebasePerfOkHttpClient.execute(HostPinger.httpClient.newCall(request));
                        if (!response.isSuccessful()) {
                            if (response.code() == 404) {
                                // no check endpoint on this host: fall back to plain socket connects
                                pingHost(urlhost, number, result, observableEmitter);
                                return;
                            }
                            failSum++;
                            emitText(urlhost+ " connect : loss\n", observableEmitter);
                            continue;
                        }
                        // The elapsed time spans building and executing the request, and only
                        // successful responses add to the total.
                        long p2 = System.currentTimeMillis() - p1;
                        totalPingValue += p2;

                        emitText(urlhost + " connect : " + p2 + " ms \n", observableEmitter);
                    } catch (IOException e) {
                        failSum++;
                        emitText(urlhost + " connect : loss\n", observableEmitter);
                    } finally {
                        // The response is closed after each attempt, releasing its body before the
                        // next request.
                        if (response != null) {
                            try {
                                response.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                result[0] = (failSum * 100.0) / number;
                result[1] = (totalPingValue * 1.0) / (number - failSum);

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Joins all resolved addresses with a comma and a space, so two addresses give "a1, a2". The
     * separator is added only once the builder is non-empty, so none comes before the first
     * address. Any failure, including an unknown host, yields "not found".
     */
    private String resolveIps(String host) {
        try {
            StringBuilder ipBuilder = new StringBuilder();
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for (int i = 0; i < addresses.length; i++) {
                if (!TextUtils.isEmpty(ipBuilder.toString())) {
                    ipBuilder.append(", ");
                }

                ipBuilder.append(addresses[i].getHostAddress());
            }

            return ipBuilder.toString();
        } catch (Exception e) {
            return "not found";
        }
    }

    /**
     * From Android N the first entry of the system LocaleList is used, with the single locale
     * field as the fallback when the list is empty; older versions only have that field.
     */
    private Locale systemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Resources.getSystem().getConfiguration().getLocales().size() > 0) {
                return Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                return Resources.getSystem().getConfiguration().locale;
            }
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    private void emitLine(ObservableEmitter observableEmitter, String line) {
        emitText(line + "\n", observableEmitter);
    }

    private void emitText(String text, ObservableEmitter observableEmitter) {
        appendAndEmit(text, observableEmitter, true);
    }

    /**
     * A null text becomes empty, and the text always goes into the log as given. The observer gets
     * that same text when visible is true or the text is empty; otherwise it gets a fixed mask.
     */
    private void appendAndEmit(String text, ObservableEmitter observableEmitter, boolean visible) {
        if (text == null) {
            text = "";
        }
        this.log.append(text);
        if (TextUtils.isEmpty(text) || visible) {
            observableEmitter.onNext(text);
        } else {
            observableEmitter.onNext("******");
        }
    }

    private void emitAll(String url, final ObservableEmitter observableEmitter) {
        // FileDownloader calls back once per line, and each line goes through emitLine, so it
        // reaches both the observer and the log.
        FileDownloader.download(url, line -> emitLine(observableEmitter, line));
    }

    /**
     * Returns what has been appended so far; read before onComplete, it holds only part of the
     * report.
     */
    public String getLog() {
        if (this.log != null) {
            return this.log.toString();
        } else {
            return "";
        }
    }

    /**
     * Starts the run. Because of subscribeOn(io), this call returns before the body has run, so
     * subscribed becomes true while the diagnosis is still in progress.
     */
    public void subscribe(Observer observer) {

        this.observable.subscribe(observer);
        subscribed = true;
    }
}
