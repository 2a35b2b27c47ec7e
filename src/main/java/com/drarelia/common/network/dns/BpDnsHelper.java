/*
 * Resolves host names to IPv4 addresses through Google's public DNS-over-HTTPS JSON endpoint and
 * keeps the results in a cache held in memory. resolveIp answers only from the cache; a host with
 * no usable entry gets null and triggers an asynchronous query. The reply then flows through
 * readStream and parseGoogleAnswer into the cache, and scheduleExpiry marks the entry expired ten
 * minutes later. Every cache access locks the dnsCache map, because the HTTP callback and the
 * timer run on background threads.
 */
package com.drarelia.common.network.dns;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

import w7.DnsInterceptor;

public class BpDnsHelper {

    /**
     * Static, so every BpDnsHelper shares one client; queryGoogleDns builds it on the first query.
     */
    public static OkHttpClient httpClient;
    /**
     * Keys are host strings and values are DnsInfo; the BpHashMap type makes each put merge IPs.
     */
    public Map dnsCache = null;
    public Gson gson = null;


    /**
     * Client used only for these lookups: it retries on connection failure, uses 60-second read,
     * write and connect timeouts, and adds a DnsInterceptor to the chain.
     */
    public final OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .addInterceptor(new DnsInterceptor());
        builder = builder.readTimeout(60, TimeUnit.SECONDS);
        builder = builder.writeTimeout(60, TimeUnit.SECONDS);
        builder = builder.connectTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }

    public BpDnsHelper() {
        this.dnsCache =new BpHashMap();
        this.gson = new Gson();
    }


    /**
     * Returns null for an empty host or for an entry that is missing, invalid or expired. Each
     * such call starts another query until an answer arrives, so repeated calls can start several
     * requests.
     */
    public String resolveIp(String hostStr) {
        if (TextUtils.isEmpty(hostStr)) {
            return null;
        }
        synchronized (this.dnsCache) {
            DnsInfo dnsInfo = (DnsInfo) this.dnsCache.get(hostStr);
            if (dnsInfo == null || !dnsInfo.isValid() || dnsInfo.isExpired()) {
                //异常为空 去googleDns 解析ip
                this.queryGoogleDns(hostStr);
                return null;
            }
            // The string can hold several addresses joined by "---" when more than one A record
            // was stored, so callers must split it.
            return dnsInfo.getIpStr();
        }
    }


    public final void parseGoogleAnswer(String data, String hostStr) {
        try {
            JSONObject googleMessage = new JSONObject(data);
            if (googleMessage.has(GOOGLE_DNS_KEY_ANSWER)) {
                LogUtils.i(TAG, "answer data =" + googleMessage.get(GOOGLE_DNS_KEY_ANSWER).toString());

                List<GoogleDnsInfo> googleDnsInfos = gson.fromJson(googleMessage.get(GOOGLE_DNS_KEY_ANSWER).toString(), new TypeToken<List<GoogleDnsInfo>>() {
                }.getType());
                DnsInfo ipInfo = null;
                for (GoogleDnsInfo googleDnsInfo : googleDnsInfos) {
                    //从ip 返回数据
                    if (googleDnsInfo.getType() == IPV4_TYPE) {
                        ipInfo = new DnsInfo();
                        ipInfo.setIpStr(googleDnsInfo.getData());
                        ipInfo.setValid(true);
                        ipInfo.setExpired(false);
                        synchronized (this.dnsCache) {
                            this.dnsCache.put(hostStr, ipInfo);
                        }
                    }
                }
                // One expiry timer per answer, not per record, and only when at least one A record
                // was stored.
                if (ipInfo != null) {
                    this.scheduleExpiry(hostStr);
                }
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "parse googleDns answer data fail");
        }

    }

    /**
     * 10分钟ip 过期后置空
     **/
    public final void scheduleExpiry(final String hostStr) {
        // After 600 seconds the entry is flagged expired and its IP is set to "". Emptying it
        // matters: BpHashMap skips an empty previous IP, so the next answer starts a fresh list
        // instead of appending to old addresses. This put itself merges nothing because the value
        // is already expired.
        Observable.timer(600, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        synchronized (BpDnsHelper.this.dnsCache) {
                            DnsInfo dnsInfo = (DnsInfo) BpDnsHelper.this.dnsCache.get(hostStr);
                            if (dnsInfo != null) {
                                dnsInfo.setExpired(true);
                                dnsInfo.setIpStr("");
                                BpDnsHelper.this.dnsCache.put(hostStr, dnsInfo);
                                LogUtils.i(TAG, "hostStr=" + hostStr + " IpExpired");
                            }
                        }
                    }
                });
    }


    public final void queryGoogleDns(final String hostStr) {
        // type=A asks only for IPv4 address records, which matches the type filter in
        // parseGoogleAnswer.
        String url = "https://dns.google/resolve?name=" + hostStr + "&type=A";
        Request request = (new Request.Builder()).url(url).build();
        if (httpClient == null) {
            httpClient = this.buildHttpClient();
        }

        // Enqueued through the Firebase Performance wrapper so the request is recorded; both
        // callbacks run on OkHttp background threads.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
            public void onFailure(Call call, IOException e) {
                // Nothing is cached on failure, so the next resolveIp for this host queries again.
                LogUtils.i(TAG, "googleDns fail,e=" + e.toString());

            }

            public void onResponse(Call call, Response response) throws IOException {
                try {
                    InputStream inputStream = response.body().byteStream();
                    String data = readStream(inputStream);
                    if (data != null) {
                        parseGoogleAnswer(data, hostStr);
                    }
                    LogUtils.i(TAG, "googleDns data=" + data);
                } catch (Exception e) {
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
            }
        });
    }


    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes sure only one is built there.
     */
    public static class SingletonHolder {
        public static final BpDnsHelper INSTANCE = new BpDnsHelper();
    }

    public static BpDnsHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Reads to the end in 1024-byte chunks and decodes with the platform default charset. Any
     * exception returns null, which the response callback treats as no data.
     */
    public String readStream(InputStream inputStream) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int bufferSize;
            while ((bufferSize = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bufferSize);
            }
            outputStream.close();
            return outputStream.toString();
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * On put, if the key exists and the new value is not expired, it changes the passed DnsInfo's
     * IP to old + "---" + new, or to the new IP alone when the old one is empty, and then stores
     * it. Values must be DnsInfo or the cast throws.
     */
    public class BpHashMap<K, V> extends HashMap<K, V> {
        public BpHashMap() {
        }

        public V put(K key, V value) {
            if (this.containsKey(key) && !((DnsInfo) value).isExpired()) {
                //已有记录时，把之前的 ip 与新 ip 用 --- 拼接
                String lastIp = ((DnsInfo) this.get(key)).getIpStr();
                ((DnsInfo) value).setIpStr(!TextUtils.isEmpty(lastIp) ? lastIp + "---" + ((DnsInfo) value).getIpStr() : ((DnsInfo) value).getIpStr());
            }
            return super.put(key, value);
        }
    }

    private static final int IPV4_TYPE = 1;
    private static final String TAG = "BpDnsHelper ";
    private static final String GOOGLE_DNS_KEY_ANSWER = "Answer";

}
