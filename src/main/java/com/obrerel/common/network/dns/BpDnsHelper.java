/*
 * Resolves hosts through the public Google DNS-over-HTTPS JSON endpoint and keeps the answers in a
 * static in-memory cache. resolve answers only from that cache: on a miss or an expired entry it
 * starts an asynchronous query and returns null at once, so a later call can hit. The response
 * callback reads the body, keeps each A record and merges one host's addresses into a single
 * "---"-joined string through BpHashMap.put. It then schedules a 600-second timer that marks the
 * entry expired and blanks its address. getInstance returns one instance, created lazily by the
 * holder class.
 */
package com.obrerel.common.network.dns;

import com.drarelia.common.network.dns.GoogleDnsInfo;
import com.drarelia.common.network.dns.DnsInfo;
import android.text.TextUtils;

import app.core.ChannelHub;
import app.function.ValueConsumer;
import net.ServerErrorInterceptor;

import com.obrerel.lib.util.LogUtil;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import io.reactivex.Observable;

public class BpDnsHelper {

    private Gson gson = null;
    private static BpHashMap  cache;
    private static volatile OkHttpClient client;

    public BpDnsHelper() {
        // The cache is static but created on each construction, so building another instance would
        // drop every cached address.
        cache = new BpHashMap();
        gson = new Gson();
    }

    /**
     * Serves only the DNS-over-HTTPS queries: it retries on connection failure, uses 60-second
     * timeouts and adds only ServerErrorInterceptor on top of the base client.
     */
    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder(ChannelHub.getInstance().getDefaultHttpClient())
                .retryOnConnectionFailure(true)
                .addInterceptor(new ServerErrorInterceptor())
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    private static class SingletonHolder{
        public static final BpDnsHelper INSTANCE = new BpDnsHelper();
    }

    public static BpDnsHelper getInstance(){
       return SingletonHolder.INSTANCE;
    }

    /**
     * Reads the JSON Answer array; a response without it caches nothing, so the next resolve
     * queries again, and any parse error is only logged.
     */
    private void parseAnswer(String answer, String hostStr) {
        try {
            JSONObject data = new JSONObject(answer);
            if (data.has("Answer")) {
                String answerStr = data.get("Answer").toString();
                LogUtil.info("BpDnsHelper ", "answer data =" + answerStr);
                List<GoogleDnsInfo> googleDnsInfos = gson.fromJson(answerStr, new TypeToken<List<GoogleDnsInfo>>() {
                }.getType());
                DnsInfo dnsInfo = null;
                for (GoogleDnsInfo goodleDns: googleDnsInfos){
                   // Type 1 is an A record; other record types, such as a CNAME in the chain, are
                   // skipped.
                   if(goodleDns.getType()== 1){
                       dnsInfo = new DnsInfo();
                       dnsInfo.setIpStr(goodleDns.getData());
                       dnsInfo.setValid(true);
                       dnsInfo.setExpired(false);
                       if(!TextUtils.isEmpty(hostStr)){
                           cache.put(hostStr,dnsInfo);
                       }
                   }
                }

                // One expiry timer per response, started only when at least one A record was
                // found.
                if(dnsInfo != null){
                    scheduleExpiry(hostStr);
                }
            }
        } catch (Exception e) {
            LogUtil.info("BpDnsHelper ", "parse googleDns answer data fail");
        }
    }

    /**
     * Expires after a fixed 600 seconds whatever TTL the answer carried; the entry is kept but
     * marked expired with a blank address, so resolve queries again and the next put replaces it
     * instead of appending.
     */
    private void scheduleExpiry(String hostStr){
        Observable.timer(600, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new ValueConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        DnsInfo dnsInfo = cache.get(hostStr);
                        if(dnsInfo!= null){
                            dnsInfo.setExpired(true);
                            dnsInfo.setIpStr("");
                            if(!TextUtils.isEmpty(hostStr)){
                                cache.put(hostStr,dnsInfo);
                            }
                            LogUtil.info("BpDnsHelper ", "hostStr="+hostStr+" IpExpired");
                        }
                    }

                });
    }

    private void queryGoogleDns(String hostStr) {
        String url = "https://dns.google/resolve?name=" + hostStr + "&type=A";

        Request request = new Request.Builder().url(url).build();
        if (client == null) {
            client = createHttpClient();
        }
        // Sent asynchronously through Firebase Performance's wrapper; a failure is only logged, so
        // the host stays uncached and the next resolve tries again.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.info("BpDnsHelper ", "googleDns fail,e="+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    InputStream inputStream = response.body().byteStream();
                    String data = readStream(inputStream);
                    if (data != null)
                        parseAnswerFor(BpDnsHelper.this, data, hostStr);
                    LogUtil.info("BpDnsHelper ", "googleDns data="+data);
                } catch (Exception e) {
                    // a failed lookup is ignored; callers fall back to the system resolver
                } finally {
                    // Closing in finally releases the response even when reading or parsing
                    // throws.
                    response.close();
                }
            }
        });
    }

    public String resolve(String hostStr) {
        if (!TextUtils.isEmpty(hostStr)) {
            DnsInfo dnsInfo = cache.get(hostStr);
            if(dnsInfo !=null && !dnsInfo.isExpired() && dnsInfo.isValid()){
                return dnsInfo.getIpStr();
            }else{
                queryGoogleDns(hostStr);
            }
        }
        return null;
    }
    
    /**
     * Reads in 1 KB chunks and decodes with the platform default charset; any read error gives
     * null, which skips parsing.
     */
    public String readStream(InputStream is) {
        try {
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (int i; (i = is.read(buf)) != -1; ) {
                bos.write(buf, 0, i);
            }
            bos.close();
            return bos.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static void parseAnswerFor(BpDnsHelper bpDnsHelper, String data, String hostStr) {
        bpDnsHelper.parseAnswer(data, hostStr);
    }

    /**
     * put never stores a null key or value: a null host becomes the empty string and a null value
     * becomes an expired entry with a blank address.
     */
    private static class BpHashMap extends ConcurrentHashMap<String, DnsInfo> {
        @Override
        public DnsInfo put(String key, DnsInfo value) {
            String hostStr = key;
            DnsInfo dnsInfo = value;
            if(hostStr==null){
                hostStr="";
            }
            if(dnsInfo == null){
                dnsInfo = new DnsInfo();
                dnsInfo.setExpired(true);
                dnsInfo.setIpStr("");
            }
            // several addresses for one host are joined with "---"
            if(containsKey(hostStr) && !dnsInfo.isExpired()){
                String ipstr = get(hostStr).getIpStr();
                dnsInfo.setIpStr(TextUtils.isEmpty(ipstr) ? dnsInfo.getIpStr() : ipstr+"---"+dnsInfo.getIpStr());
            }
            return super.put(hostStr, dnsInfo);
        }
    }
}
