/*
 * Supplies ApiDownload services backed by one lazily built OkHttpClient and one Retrofit. Each
 * call gets a copy of the client whose progress interceptor reports to that call's listener. The
 * shared client holds a placeholder ProgressInterceptor, and getRetrofit finds it in a copied
 * builder and replaces it. resetRetrofit and setBaseUrl drop only the Retrofit instance, so the
 * OkHttpClient and its interceptors survive a change of base URL.
 */
package app.download;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.dns.BpDnsResolver;
import com.obrerel.common.network.download.ApiDownload;

import app.core.ChannelHub;
import app.network2.HostFailoverInterceptor;
import app.network2.CommonParamsInterceptor;
import net.ServerErrorInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitClient {
    private static final Object _lock = new Object();
    private static volatile OkHttpClient okHttpClient;
    private static ProgressInterceptor progressInterceptor;
    private static Retrofit retrofit;
    /** The base URL that ApiManager.setBaseUrl passed on; ApiHosts.apiHost until then. */
    private static String baseUrl;

    public static ApiDownload createService(ProgressListener progressListener) {
        return getRetrofit(progressListener).create(ApiDownload.class);
    }

    protected static Retrofit getRetrofit(ProgressListener progressListener) {
        // One interceptor is built into the shared client. Each call swaps it for its own
        // interceptor, so every caller receives progress only for its own responses.
        if (progressInterceptor == null) {
            progressInterceptor = new ProgressInterceptor();
        }

        if (okHttpClient == null) {
            synchronized (_lock) {
                // Double-checked under _lock with a volatile field, so concurrent first callers
                // build the client only once.
                if (okHttpClient == null) {
                    okHttpClient = buildOkHttpClient();
                }
            }
        }
        // Built lazily. resetRetrofit and setBaseUrl clear it so the next call picks up the
        // current base URL.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl != null ? baseUrl : ApiHosts.apiHost).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).build();
        }
        ProgressInterceptor callInterceptor = new ProgressInterceptor();
        callInterceptor.setListener(progressListener);
        OkHttpClient.Builder callBuilder = okHttpClient.newBuilder();
        // indexOf finds the placeholder instance added in buildOkHttpClient. Replacing it in place
        // keeps it ahead of the other interceptors.
        callBuilder.interceptors().set(callBuilder.interceptors().indexOf(progressInterceptor), callInterceptor);
        // newBuilder keeps the shared Retrofit's base URL and converter factories and swaps only
        // the client.
        return retrofit.newBuilder().client(callBuilder.build()).build();
    }

    public static void resetRetrofit() {
        retrofit = null;
    }

    public static void setBaseUrl(String baseUrl) {
        retrofit = null;
        RetrofitClient.baseUrl = baseUrl;
    }

    private static OkHttpClient buildOkHttpClient() {
        // Starts from the settings of ChannelHub's client, with BpDnsResolver, 60-second timeouts
        // and no retry on connection failure.
        OkHttpClient.Builder builder = new OkHttpClient.Builder(ChannelHub.getInstance().getHttpClient()).dns(new BpDnsResolver()).retryOnConnectionFailure(false).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);

        // Added first, so it is the outermost of these interceptors and wraps the body only after
        // the others have returned the response.
        builder.addInterceptor(progressInterceptor);

        builder.addInterceptor(new ServerErrorInterceptor());

        builder.addInterceptor(new CommonParamsInterceptor());

        builder.addInterceptor(new HostFailoverInterceptor());
        return builder.build();
    }
}
