/*
 * Keeps one lazily built Retrofit service per backend (default API, search, sync, upload, log,
 * Twitter OAuth, message, He and live/main), each bound to a base URL read from ApiHosts and to an
 * OkHttp client built here. Getters build and cache a Retrofit, then a service, on first use, and
 * call ApiHosts.initEnvironment when the host they need is still empty. The set*Url methods write
 * a new host into ApiHosts, replace the cached Retrofit and rebuild the service at once. Most
 * services share defaultClient; search gets its own client that can route through Cronet, and
 * upload gets one with 60-second timeouts. All state is static and shared process-wide.
 */
package com.obrerel.common.network.api;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.dns.BpDnsResolver;
import com.obrerel.storage.cache.ItemCache;
import com.google.android.gms.net.CronetProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.net.cronet.okhttptransport.CronetInterceptor;

import app.core.ChannelHub;
import app.download.RetrofitClient;
import app.network2.CommonParamsInterceptor;
import interceptor.ExtraHeaderInterceptor;
import app.network2.HostFailoverInterceptor;

import net.GsonConverterFactory2;
import net.ServerErrorInterceptor;
import net.SslHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class ApiManager {

    private static Api api;// 接口服务
    private static ApiSearch search;
    private static ApiSync sync;
    private static ApiUpload upload;
    private static ApiLog log;
    private static ApiTwitterOauth twitterOauth;
    private static ApiMsg msg;
    private static ApiHe heApi;

    /**
     * Cached Retrofit instances, one per base host; a null entry means the matching getter builds
     * a new one on its next call, which is how the set*Url methods and resetApis make a host
     * change take effect.
     */
    private static Retrofit retrofitDefault, retrofitSearch, retrofitLog, retrofitExtra, retrofitTwitter,
            retrofitMsg, retrofitHe, retrofitSpare,retrofitMain, retrofitUpload;

    /**
     * defaultClient backs every Retrofit except search and upload, and searchClient may carry the
     * Cronet interceptor; both are volatile so the unlocked first null check in the double-checked
     * builders sees a fully built client.
     */
    private static volatile OkHttpClient defaultClient, searchClient;
    private static OkHttpClient uploadClient;
    /**
     * Read only when the search client is built; set from the Cronet provider install result, and
     * cleared if building the Cronet engine throws.
     */
    public static boolean cronetEnabled;
    /**
     * Built lazily in buildCronetOkHttpClient and reused by later search clients until it is shut
     * down or dropped.
     */
    private static CronetEngine cronetEngine;

    /**
     * Guards creation of defaultClient and searchClient; the second null check inside it keeps two
     * threads from building two clients.
     */
    private static final Object lock = new Object();

    /**
     * The host is written first and retrofitHe is then dropped, so getHeRetrofit rebuilds on the
     * new host; a kept Retrofit would leave heApi on the previous base URL.
     */
    public static void setHeUrl(String heUrl) {
        ApiHosts.apiHeHost = heUrl;
        retrofitHe = null;
        heApi = getHeRetrofit().create(ApiHe.class);
    }

    public static void setLogUrl(String logUrl) {
        ApiHosts.logHost = logUrl;
        retrofitLog = null;
        log = getLogRetrofit().create(ApiLog.class);
    }

    public static void setMsgUrl(String msgUrl) {
        ApiHosts.msgHost = msgUrl;
        retrofitMsg = null;
        msg = getMsgRetrofit().create(ApiMsg.class);
    }

    public static void setUploadUrl(String uploadUrl) {
        ItemCache.getInstance().updateItemSetting(0, "");
        upload = createUploadRetrofit(uploadUrl).create(ApiUpload.class);
    }

    /**
     * createDefaultRetrofit stores baseUrl in ApiHosts.apiHost before search is rebuilt, so search
     * follows the new host too; api and sync each come from their own call, so retrofitDefault
     * ends up as the second of the two instances.
     */
    public static void setBaseUrl(String baseUrl) {
        ItemCache.getInstance().updateItemSetting(0, "");
        api = createDefaultRetrofit(baseUrl).create(Api.class);
        retrofitSearch = null;
        search = getSearchRetrofit().create(ApiSearch.class);
        sync = createDefaultRetrofit(baseUrl).create(ApiSync.class);
        RetrofitClient.setBaseUrl(baseUrl);
    }

    /**
     * Retrofit's builder throws on a null or malformed base URL, or on one whose path does not end
     * in "/", so mainUrl must meet that; a throw happens after ApiHosts.liveApiHost has already
     * changed.
     */
    public static void setMainUrl(String mainUrl){
        if (defaultClient == null) {
            synchronized (lock) {
                if (defaultClient == null) {
                    defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                }
            }
        }
        ApiHosts.liveApiHost = mainUrl;
        retrofitMain = new Retrofit.Builder()
                .baseUrl(ApiHosts.liveApiHost)
                .addConverterFactory(GsonConverterFactory2.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(defaultClient)
                .build();
        apiMain = retrofitMain.create(Api.class);
    }

    /**
     * Seconds, applied to read, write and connect for the default and search clients; upload
     * clients use 60 seconds instead.
     */
    private static final int TIME_OUT = 10;

    /**
     * Does nothing when the flag already matches. Otherwise it drops the search client and service
     * so the next getSearchApi rebuilds them. Disabling shuts the engine down and returns.
     * Enabling installs the Cronet provider asynchronously and leaves cronetEnabled for
     * onCronetInstalled to set.
     */
    public static void setCronetEnabled(boolean enable ){
        if(cronetEnabled != enable){
            retrofitSearch = null;
            searchClient = null;
            search = null;
            if(!enable){
                if(cronetEngine != null){
                    try {
                        // Cronet's shutdown throws IllegalStateException while requests are still
                        // running; that is swallowed and the engine is dropped anyway.
                        cronetEngine.shutdown();
                    } catch (IllegalStateException ignored) {
                    }
                }
                cronetEngine = null;
                return;
            }
            CronetProviderInstaller.installProvider(MusicApplication.getInstance())
                    .addOnCompleteListener(task -> onCronetInstalled(enable, task));
        }
    }

    /**
     * Starts from the configuration of the client ChannelHub supplies, swaps in BpDnsResolver for
     * DNS, turns off OkHttp's silent retry on connection failure and sets the three timeouts.
     * Interceptors run in the order added, so CommonParamsInterceptor sees each request before
     * ServerErrorInterceptor, ExtraHeaderInterceptor and HostFailoverInterceptor.
     */
    private static OkHttpClient buildOkHttpClient(int readTimeout, int writeTimeout, int connectTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(ChannelHub.getInstance().getDefaultHttpClient())
                .dns(new BpDnsResolver())
                .retryOnConnectionFailure(false)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(new CommonParamsInterceptor());
        builder.addInterceptor(new ServerErrorInterceptor());
        builder.addInterceptor(new ExtraHeaderInterceptor());
        builder.addInterceptor( new HostFailoverInterceptor());

        builder.sslSocketFactory(SslHelper.createSocketFactory(), SslHelper.createTrustManager());
        builder.hostnameVerifier(new SslHelper.WhitelistHostnameVerifier());
        return builder.build();
    }

    /**
     * Same setup as buildOkHttpClient, plus a Cronet interceptor when cronetEnabled is true at
     * build time.
     */
    private static OkHttpClient buildCronetOkHttpClient(int readTimeout, int writeTimeout, int connectTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder(ChannelHub.getInstance().getDefaultHttpClient())
                .dns(new BpDnsResolver())
                .retryOnConnectionFailure(false)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS);

        builder.addInterceptor(new CommonParamsInterceptor());
        builder.addInterceptor(new ServerErrorInterceptor());
        builder.addInterceptor(new ExtraHeaderInterceptor());
        builder.addInterceptor( new HostFailoverInterceptor());

        builder.sslSocketFactory(SslHelper.createSocketFactory(), SslHelper.createTrustManager());
        builder.hostnameVerifier(new SslHelper.WhitelistHostnameVerifier());

        if(cronetEnabled){
            try {
                if(cronetEngine==null){
                    cronetEngine = new CronetEngine.Builder(MusicApplication.getApplication2()).build();
                }
                // Added last, so the common interceptors above still act on the request before
                // Cronet carries it out.
                builder.addInterceptor(CronetInterceptor.newBuilder(cronetEngine).build());
            } catch (Throwable throwable) {
               cronetEnabled = false;
            }
        }
        return builder.build();
    }

    /**
     * Services are cached apart from their Retrofit, so rebuilding retrofitDefault alone does not
     * change api; only setBaseUrl and resetApis replace it.
     */
    public static Api getApi() {
        if (api == null) {
            api = getDefaultRetrofit().create(Api.class);
        }
        return api;
    }

    public static ApiHe getHeApi() {
        if (heApi == null) {
            heApi = getHeRetrofit().create(ApiHe.class);
        }
        return heApi;
    }

    public static ApiLog getLogApi() {
        if (log == null) {
            log = getLogRetrofit().create(ApiLog.class);
        }
        return log;
    }

    public static ApiMsg getMsgApi() {
        if (msg == null) {
            msg = getMsgRetrofit().create(ApiMsg.class);
        }
        return msg;
    }

    public static ApiSearch getSearchApi() {
        if (search == null) {
            search = getSearchRetrofit().create(ApiSearch.class);
        }
        return search;
    }

    public static ApiSync getSyncApi() {
        if (sync == null) {
            sync = getDefaultRetrofit().create(ApiSync.class);
        }
        return sync;
    }

    public static ApiTwitterOauth getTwitterOauthApi() {
        if (twitterOauth == null) {
            twitterOauth = getTwitterRetrofit().create(ApiTwitterOauth.class);
        }
        return twitterOauth;
    }

    public static ApiUpload getUploadApi() {
        if (upload == null) {
            upload = getUploadRetrofit().create(ApiUpload.class);
        }
        return upload;
    }

    /**
     * Live/main service; set by setMainUrl and resetApis, or lazily by getMainApi.
     */
    private static Api apiMain;
    /** The API of the live rooms (on the live host); same as getMainApi. */
    public static Api getLiveService() {
        return getMainApi();
    }

    /** Same as getLiveService. */
    public static Api getInstance() {
        return getMainApi();
    }

    public static Api getMainApi() {
        if (apiMain == null) {
            apiMain = getMainRetrofit().create(Api.class);
        }
        return apiMain;
    }

    /**
     * Builds on ApiHosts.liveApiHost with the shared defaultClient; if that host is still empty it
     * calls ApiHosts.initEnvironment first and then reads the field again.
     */
    protected static Retrofit getMainRetrofit() {
        if (retrofitMain == null) {
            if (defaultClient == null) {
                synchronized (lock) {
                    if (defaultClient == null) {
                        defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                    }
                }
            }
            if (TextUtils.isEmpty(ApiHosts.liveApiHost)) {
                ApiHosts.initEnvironment();
            }

            retrofitMain = new Retrofit.Builder()
                    .baseUrl(ApiHosts.liveApiHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(defaultClient)
                    .build();
        }
        return retrofitMain;
    }

    /**
     * Returns the cached default Retrofit without building it, so this is null until
     * getDefaultRetrofit, createDefaultRetrofit or resetApis has run.
     */
    public static Retrofit getRetrofit() {
        return retrofitDefault;
    }

    public static OkHttpClient getOkHttpClient() {
        if (defaultClient == null) {
            synchronized (lock) {
                if (defaultClient == null) {
                    defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                }
            }
        }
        return defaultClient;
    }

    /**
     * 默认
     */
    protected static Retrofit getDefaultRetrofit() {
        if (retrofitDefault == null) {
            if (defaultClient == null) {
                synchronized (lock) {
                    if (defaultClient == null) {
                        defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                    }
                }
            }
            if (TextUtils.isEmpty(ApiHosts.apiHost)) {
                ApiHosts.initEnvironment();
            }
            retrofitDefault = new Retrofit.Builder()
                    .baseUrl(ApiHosts.apiHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(defaultClient)
                    .build();
        }
        return retrofitDefault;
    }

    /**
     * Unlike getDefaultRetrofit, this always builds a new Retrofit and overwrites ApiHosts.apiHost
     * and retrofitDefault, even when one is cached.
     */
    protected static Retrofit createDefaultRetrofit(String baseUrl) {
        if (defaultClient == null) {
            synchronized (lock) {
                if (defaultClient == null) {
                    defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                }
            }
        }
        ApiHosts.apiHost = baseUrl;
        retrofitDefault = new Retrofit.Builder()
                .baseUrl(ApiHosts.apiHost)
                .addConverterFactory(GsonConverterFactory2.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(defaultClient)
                .build();
        return retrofitDefault;
    }

    protected static Retrofit getHeRetrofit() {
        if (retrofitHe == null) {
            if (defaultClient == null) {
                synchronized (lock) {
                    if (defaultClient == null) {
                        defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                    }
                }
            }
            if (TextUtils.isEmpty(ApiHosts.apiHeHost)) {
                ApiHosts.initEnvironment();
            }
            retrofitHe = new Retrofit.Builder()
                    .baseUrl(ApiHosts.apiHeHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(defaultClient)
                    .build();
        }
        return retrofitHe;
    }

    /**
     * 日志
     */
    protected static Retrofit getLogRetrofit() {
        if (retrofitLog == null) {
            if (defaultClient == null) {
                synchronized (lock) {
                    if (defaultClient == null) {
                        defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                    }
                }
            }
            if (TextUtils.isEmpty(ApiHosts.logHost)) {
                ApiHosts.initEnvironment();
            }
            retrofitLog = new Retrofit.Builder()
                    .baseUrl(ApiHosts.logHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(defaultClient)
                    .build();
        }
        return retrofitLog;
    }

    /**
     * 消息中心
     */
    protected static Retrofit getMsgRetrofit() {
        if (retrofitMsg == null) {
            if (defaultClient == null) {
                synchronized (lock) {
                    if (defaultClient == null) {
                        defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                    }
                }
            }
            if (TextUtils.isEmpty(ApiHosts.msgHost)) {
                ApiHosts.initEnvironment();
            }
            retrofitMsg = new Retrofit.Builder()
                    .baseUrl(ApiHosts.msgHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(defaultClient)
                    .build();
        }
        return retrofitMsg;
    }

    /**
     * Uses searchClient rather than defaultClient, so this is the only Retrofit whose requests can
     * go through Cronet; it shares ApiHosts.apiHost with the default Retrofit.
     */
    protected static Retrofit getSearchRetrofit() {
        if (retrofitSearch == null) {
            if (searchClient == null) {
                synchronized (lock) {
                    if (searchClient == null) {
                        searchClient = buildCronetOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                    }
                }
            }
            if (TextUtils.isEmpty(ApiHosts.apiHost)) {
                ApiHosts.initEnvironment();
            }
            retrofitSearch = new Retrofit.Builder()
                    .baseUrl(ApiHosts.apiHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(searchClient)
                    .build();
        }
        return retrofitSearch;
    }

    /**
     * Twitter
     */
    protected static Retrofit getTwitterRetrofit() {
        if (retrofitTwitter == null) {
            if (defaultClient == null) {
                synchronized (lock) {
                    if (defaultClient == null) {
                        defaultClient = buildOkHttpClient(TIME_OUT, TIME_OUT, TIME_OUT);
                    }
                }
            }
            if (TextUtils.isEmpty(ApiHosts.twitterHost)) {
                ApiHosts.initEnvironment();
            }
            retrofitTwitter = new Retrofit.Builder()
                    .baseUrl(ApiHosts.twitterHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(defaultClient)
                    .build();
        }
        return retrofitTwitter;
    }

    /**
     * 上传
     */
    protected static Retrofit getUploadRetrofit() {
        // uploadClient is built here with 60-second timeouts and kept until createUploadRetrofit
        // or resetApis replaces it.
        if (retrofitUpload == null) {
            if (uploadClient == null) {
                uploadClient = buildOkHttpClient(60, 60, 60);
            }
            if (TextUtils.isEmpty(ApiHosts.uploadHost)) {
                ApiHosts.initEnvironment();
            }
            retrofitUpload = new Retrofit.Builder()
                    .baseUrl(ApiHosts.uploadHost)
                    .addConverterFactory(GsonConverterFactory2.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(uploadClient)
                    .build();
        }
        return retrofitUpload;
    }

    /**
     * 使用指定地址创建上传
     */
    protected static Retrofit createUploadRetrofit(String baseUrl) {
        // A fresh 60-second client is built on every call, replacing any earlier uploadClient.
        uploadClient =  buildOkHttpClient(60, 60, 60);
        ApiHosts.uploadHost = baseUrl;
        retrofitUpload = new Retrofit.Builder()
                .baseUrl(ApiHosts.uploadHost)
                .addConverterFactory(GsonConverterFactory2.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(uploadClient)
                .build();
        return retrofitUpload;
    }

    /**
     * Runs when the provider install finishes. Cronet is on only if the install succeeded and
     * enable was true; for example, a failed install with enable true leaves it false. Search
     * objects and the engine are dropped, so the next getSearchApi builds a new client, and a new
     * engine if Cronet is on.
     */
    private static void onCronetInstalled(boolean enable, Task task){
        cronetEnabled = task.isSuccessful() && enable;
        retrofitSearch = null;
        searchClient = null;
        search = null;
        cronetEngine = null;
        task.isSuccessful();
    }

    /**
     * Rebuilds every service on the current ApiHosts values. defaultClient and searchClient are
     * kept, so search keeps its existing client.
     */
    public static void resetApis() {
        ItemCache.getInstance().updateItemSetting(0, "");
        // uploadClient is dropped so getUploadRetrofit below builds a fresh 60-second one.
        uploadClient = null;
        retrofitDefault = null;
        retrofitSearch = null;
        retrofitLog = null;
        retrofitExtra = null;
        retrofitTwitter = null;
        retrofitMsg = null;
        retrofitHe = null;
        retrofitSpare = null;
        retrofitMain = null;
        retrofitUpload = null;

        // Each getter reads the current ApiHosts value, and a still-empty host triggers
        // ApiHosts.initEnvironment; api is created first, so the sync line reuses the default
        // Retrofit it cached.
        api = getDefaultRetrofit().create(Api.class);
        search = getSearchRetrofit().create(ApiSearch.class);
        apiMain = getMainRetrofit().create(Api.class);
        sync = getDefaultRetrofit().create(ApiSync.class);
        upload = getUploadRetrofit().create(ApiUpload.class);
        log = getLogRetrofit().create(ApiLog.class);
        twitterOauth = getTwitterRetrofit().create(ApiTwitterOauth.class);
        msg = getMsgRetrofit().create(ApiMsg.class);
        heApi = getHeRetrofit().create(ApiHe.class);

        RetrofitClient.resetRetrofit();
    }
}
