package liveapi;

import com.drarelia.base.net.BaseResponse;
import com.drarelia.base.net.HostConfig;
import com.drarelia.common.entity.GiftResponseBean;
import com.drarelia.common.recharge.bean.LiveBalanceBean;
import com.drarelia.common.recharge.bean.LiveRechargeSuccessBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import user.UserManager;

/**
 * The second app's account, gift, recharge and diagnosis-report calls, on its server (HostConfig.host), answered in
 * its BaseResponse envelope. The logged-in user's session id travels in the sessionID header; while
 * no host is set, every call fails with an IOException (a network error).
 */
public interface LiveApiClient {

    static LiveApiClient getInstance() {
        return Holder.get();
    }

    static LiveApiClient getApi() {
        return Holder.get();
    }

    @GET("/user/live-permission")
    Observable<BaseResponse<Boolean>> judgeLivePermission();

    @GET("/account")
    Observable<BaseResponse<LiveBalanceBean>> getUserLiveAccount();

    @POST("/gift/userGiftList")
    Observable<BaseResponse<GiftResponseBean>> getUserGiftList(@Query("hostId") String hostId);

    @POST("/recharge/check/androidV2")
    Observable<BaseResponse<LiveRechargeSuccessBean>> rechargeCheckAndroid(@Query("orderId") String orderId, @Query("token") String token);

    @POST("/recharge/failed/android")
    Observable<BaseResponse<Object>> rechargeFailAndroid(@Query("orders") String orders);

    /** A network diagnosis report (see diagnosis.NetworkDiagnosisTask), for the support team. */
    @FormUrlEncoded
    @POST("/log/checkStreamIssue")
    Observable<BaseResponse<Object>> uploadNetLog(@Field("event") String event);

    final class Holder {
        private static LiveApiClient service;
        private static String serviceHost;

        private Holder() {
        }

        static synchronized LiveApiClient get() {
            String host = HostConfig.host;
            if (service == null || !host.equals(serviceHost)) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .addInterceptor(chain -> {
                            if (HostConfig.host.isEmpty()) {
                                throw new IOException("HostConfig.host is not set");
                            }
                            String sessionId = UserManager.getInstance().getSessionId();
                            Request request = chain.request();
                            if (sessionId != null && !sessionId.isEmpty()) {
                                request = request.newBuilder().header("sessionID", sessionId).build();
                            }
                            return chain.proceed(request);
                        })
                        .build();
                String base = host.isEmpty() ? "http://localhost/" : host.endsWith("/") ? host : host + "/";
                service = new Retrofit.Builder()
                        .baseUrl(base)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(LiveApiClient.class);
                serviceHost = host;
            }
            return service;
        }
    }
}
