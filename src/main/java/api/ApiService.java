package api;

import com.drarelia.base.net.HostConfig;
import com.drarelia.common.entity.LantaRenBean;
import com.drarelia.common.entity.LiveMedalListBean;
import com.drarelia.common.entity.LiveUploadImg;
import com.live.voice_room.live.model.FanMemberInfo;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.live.voice_room.live.model.bean.LiveGuideJoinFansClubBean;
import com.live.voice_room.live.model.bean.LiveResourceDetailBean;
import com.obrerel.ui.live.model.bean.RoomListBean;
import com.live.voice_room.live.model.bean.UserRoomInfoEntity;
import com.obrerel.model.net.BaseBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import user.UserManager;

/**
 * The live-room calls of the second app, on its server (HostConfig.host); the logged-in user's
 * session id travels in the sessionID header. getInstance builds the service again when the host
 * has changed; while no host is set, every call fails with an IOException (a network error).
 */
public interface ApiService {

    static ApiService getInstance() {
        return Holder.get();
    }

    static ApiService get() {
        return Holder.get();
    }

    @POST("/fan/create")
    Observable<BaseResponse<String>> fanCreate(@Query("lordeRioName") String lordeRioName);

    @GET("/fan/select-members")
    Observable<BaseResponse<FanMemberInfo>> getFanMember(@Query("hostId") String hostId);

    @GET("/fan/pop-join-info")
    Observable<BaseResponse<LiveGuideJoinFansClubBean>> getFanPopJoinInfo(@Query("hostId") String hostId);

    @FormUrlEncoded
    @POST("/room/create")
    Observable<LantaRenBean> createLantaRen(@Field("announcement") String announcement, @Field("name") String name,
                                            @Field("roomTag") String roomTag, @Field("themePictureUrl") String themePictureUrl,
                                            @Field("fcmFlag") boolean fcmFlag, @Field("shardType") int shardType,
                                            @Field("giftDisplayType") int giftDisplayType, @Field("backgroundUrl") String backgroundUrl);

    @FormUrlEncoded
    @POST("/room/destroy")
    Observable<BaseResponse<LiveEndBean>> destroyRoom(@Field("roomId") String roomId, @Field("destroyType") String destroyType);

    @GET("/room/destroy/detail")
    Observable<BaseResponse<LiveEndBean>> getRoomDestroyResponse(@Query("roomId") String roomId);

    @GET("/room/detail")
    Observable<LantaRenBean> roomDetail(@Query("roomId") String roomId);

    @GET("/room/page-hot-room")
    Observable<RoomListBean> pageHotRoom(@Query("offset") int offset, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("/room/user-room-info")
    Observable<UserRoomInfoEntity> roomCreateCheck();

    @GET("/room/backgroudList")
    Observable<BaseBean<List<LiveRoomBackgroundBean>>> getRoomBackgroundList();

    @POST("/room/followed")
    Observable<BaseResponse<Boolean>> roomFollowed(@Query("roomId") String roomId, @Query("isCollect") boolean isCollect);

    @GET("/activity/resourceDetail")
    Observable<BaseBean<LiveResourceDetailBean>> getLiveResourceDetail();

    @GET("/counting/interactive-room-users")
    Observable<BaseResponse<Boolean>> interactiveRoomUsers(@Query("roomId") String roomId);

    @GET("/user/live-permission")
    Observable<BaseResponse<Boolean>> judgeLivePermission();

    @GET("/user/userMedals")
    Observable<BaseResponse<List<LiveMedalListBean>>> requestMedalList(@Query("userId") String userId, @Query("hostId") String hostId);

    @Multipart
    @POST("/upload/upload-room-cover")
    Observable<BaseResponse<LiveUploadImg>> uploadRoomCoverPic(@Query("sessionID") String sessionID, @Part MultipartBody.Part file);

    final class Holder {
        private static ApiService service;
        private static String serviceHost;

        private Holder() {
        }

        static synchronized ApiService get() {
            String host = HostConfig.host;
            if (service == null || !host.equals(serviceHost)) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .addInterceptor(chain -> {
                            if (HostConfig.host.isEmpty()) {
                                // No server configured yet: the call fails before anything is sent.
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
                // Retrofit needs a base url even before the host is configured; the interceptor
                // above fails every call made while the host is empty.
                String base = host.isEmpty() ? "http://localhost/" : host.endsWith("/") ? host : host + "/";
                service = new Retrofit.Builder()
                        .baseUrl(base)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
                serviceHost = host;
            }
            return service;
        }
    }
}
