/*
 * Search endpoints for keyword suggestions, item search and the editor-picked hot keywords, plus
 * an email login that sends its credentials and tracking data as form fields.
 */
package com.obrerel.common.network.api;

import com.obrerel.model.EditorPickBean;
import com.obrerel.model.net.KeywordsUserBean;
import com.obrerel.model.net.TudcAuthBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiSearch {

    /**
     * Retrofit sends the CharSequence's toString value as the content query parameter.
     */
    @POST("BoomPlayer/item/searchAssociate")
    Observable<KeywordsUserBean> searchAssociate(@Query("content") CharSequence content);

    /**
     * Every argument becomes a query parameter on a POST with no body. isSuggest goes out as
     * "true" or "false", extraInfo is sent under the name trackPoint, and any null String argument
     * is left out of the URL.
     */
    @POST("BoomPlayer/search/searchItems")
    Observable<JsonObject> searchItems(@Query("pageIndex") int pageIndex,@Query("pageSize") int pageSize,
                                        @Query("content") String content, @Query("itemType") String itemType,
                                        @Query("searchType") String searchType, @Query("isPlaylistSearch") String isPlaylistSearch,@Query("isSuggest") boolean isSuggest,
                                        @Query("trackPoint") String extraInfo, @Query("searchRequestSource") String searchRequestSource);

    /**
     * 获取热搜
     */
    @GET("BoomPlayer/search/getPickKeyWordsList")
    Observable<EditorPickBean> getPickKeyWordsList();

    //请求授权
    @FormUrlEncoded
    @POST("BoomPlayer/auth/encrypt/emailLogin")
    Observable<TudcAuthBean> emailLogin(
            @Field("email") String email,
            @Field("isNewUser") String isNewUser,
            @Field("pw") String pw,
            @Field("country") String country,
            @Field("region") String region,
            @Field("userSrModel") String userSrModel,
            @Field("userSrList") String userSrList,
            @Field("trackPoint") String trackPoint);
}
