/*
 * Declares item, favorite, playlist, payment, follow and comment requests. Every method returns a
 * Retrofit Call, so nothing is sent until the caller runs execute or enqueue. Data travels as
 * query parameters on GET and on several POSTs, or as form fields where a method is form-encoded.
 * Reply types include CommonCode, String, Gson JsonObject and org.json JSONObject, and each needs
 * a converter that can produce it. Several Java parameter names differ from the names sent, so the
 * annotation value is what the server receives.
 */
package com.obrerel.common.network.api;

import com.obrerel.model.net.CommonCode;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiSync {
    /**
     * 批量云端数据激活
     */
    @GET("BoomPlayer/item/batchActivateItems")
    Call<CommonCode> transferBatchActivateItems(@Query("items")String items, @Query("itemType")String itemType, @Query("activateType") String activateType);


    /**
     * The checksum argument goes out as the query parameter check.
     */
    @GET("BoomPlayer/item/transferPayItem")
    Call<CommonCode> transferPayItem(@Query("itemID") String itemID, @Query("itemType") String itemType, @Query("check") String checksum, @Query("activateType") String activateType);

    /**
     * Seven query parameters; a null name or artist is left out of the URL rather than sent empty.
     */
    @GET("BoomPlayer/item/transferDownloadItem")
    Call<String> transferDownloadItem(@Query("itemID") String itemID, @Query("itemType") String itemType, @Query("downloadType") String downloadType, @Query("check") String checksum, @Query("localMusicName") String localMusicName, @Query("localMusicArtist") String localMusicArtist, @Query("localVideoName") String localVideoName );

    /**
     * A POST that carries all six ad fields in the query string and has no body.
     */
    @POST("BoomPlayer/item/adVisit")
    Call<CommonCode> adVisit(@Query("adID") String adID, @Query("placementID") String placementID
            , @Query("usageType") String usageType, @Query("transID") String transID
            , @Query("placementName") String placementName, @Query("reqID") String reqID);

    @GET("BoomPlayer/item/adVideoPlay")
    Call<JsonObject> adVideoPlay(@Query("transID") String transID,
                                 @Query("placementID") String placementID,
                                 @Query("placementName") String placementName,
                                 @Query("reqID") String reqID);

    /**
     * Adding a favorite uses GET, while the removal calls below use form POSTs. extraInfo goes out
     * as roomInfo, and actionTime passes the caller's long unchanged.
     */
    @GET("BoomPlayer/user/collect")
    Call<CommonCode> addFavorite(@Query("rcmdChannel") String rcmdChannel, @Query("itemID") String itemID, @Query("itemType") String itemType, @Query("roomInfo") String extraInfo, @Query("actionTime") long actionTime);

    @FormUrlEncoded
    @POST("BoomPlayer/user/delCollect")
    Call<CommonCode> delFavorite(@Field("itemID") String itemID, @Field("itemType")String itemType, @Field("actionTime")long actionTime);

    /**
     * Removes several items in one request; itemIDs is a single string whose layout the caller
     * decides.
     */
    @FormUrlEncoded
    @POST("BoomPlayer/user/delCollects")
    Call<CommonCode> delFavoriteBath(@Field("itemIDs") String itemIDs, @Field("itemType")String itemType, @Field("actionTime")long actionTime);


    /**
     * Sends the id string and item type as form fields and reads back a CommonCode.
     */
    @FormUrlEncoded
    @POST("BoomPlayer/user/collectSort")
    Call<CommonCode> favoriteCollectSort(@Field("itemIDs") String itemIDs, @Field("itemType")String itemType);

  /**
   * subGrade is sent as an int, and every value travels in the query string.
   */
  @POST("BoomPlayer/item/downloadSuccessItem")
  Call<String> downloadSuccess(@Query("subGrade") int subGrade, @Query("downloadID") String downloadID,@Query("check") String check,
                               @Query("quality") String quality,@Query("itemID") String itemID,@Query("itemType") String itemType);

    @GET("BoomPlayer/item/playFm")
    Call<String> playFm(@Query("fmID") String fmID);

    @GET("BoomPlayer/user/getPublishCols")
    Call<JsonObject> getPublishCols(@Query("pageIndex") int pageIndex, @Query("pageSize")int pageSize);

    /**
     * Ten string form fields, sending both localColID and colID, with isPrivate as text.
     */
    @POST("BoomPlayer/user/publishCol")
    @FormUrlEncoded
    Call<String> publishCol(@Field("localColID") String localColID, @Field("colID") String colID,
                            @Field("name") String name, @Field("isPrivate") String isPrivate,
                            @Field("descr") String descr, @Field("smIconID") String smIconID,
                            @Field("lowIconID") String lowIconID, @Field("bigIconID") String bigIconID,
                            @Field("bannerID1") String bannerID1, @Field("musics") String musics);

    @POST("BoomPlayer/user/batchDelCol")
    @FormUrlEncoded
    Call<String> deleteCols(@Field("localColIDs") String localColIDs);

    @FormUrlEncoded
    @POST("BoomPlayer/user/playlist/addMusic")
    Call<String> addMusicToCol(@Field("colID") String colID, @Field("musicIDs") String musicIDs);


    @FormUrlEncoded
    @POST("BoomPlayer/user/sub")
    Call<JsonObject> subscribe(@Field("content") String content, @Field("trackPoint") String extraInfo);

    /**
     * purchase and recharge both put content and trackPoint in the query string of a POST.
     */
    @POST("BoomPlayer/pay/buyItems")
    Call<JsonObject> purchase(@Query("content") String content, @Query("trackPoint") String extraInfo);

    @POST("BoomPlayer/user/recharge")
    Call<JsonObject> recharge(@Query("content") String content, @Query("trackPoint") String extraInfo);

    /**
     * The leading slash makes Retrofit resolve this path from the root of the base URL's host,
     * dropping any path the base URL has, unlike the relative paths around it.
     */
    @GET("/BoomPlayer/user/googleRecharge")
    Call<JsonObject> googleRecharge(@Query("transID") String transID, @Query("itemID") String itemID, @Query("orderID") String orderID,@Query("check")String check);

    /**
     * The reply is parsed into org.json JSONObject rather than Gson JsonObject, the same as
     * smsRecharge.
     */
    @GET("BoomPlayer/user/fortumoRecharge")
    Call<JSONObject> fortumoRecharge(@Query("transID") String transID, @Query("coins") int coins, @Query("service_id") String serviceId, @Query("user_id") String userId, @Query("message_id") String messageId,@Query("check")String check);

    @GET("BoomPlayer/user/smsRecharge")
    Call<JSONObject> smsRecharge(@Query("transID") String transID, @Query("id") int id,@Query("check")String check);

    /**
     * follow sends trackPoint; unfollow below sends only afid and actionTime.
     */
    @POST("BoomPlayer/user/follow")
    Call<String> follow(@Query("afid") String afid, @Query("actionTime") long actionTime, @Query("trackPoint") String extraInfo);

    @POST("BoomPlayer/user/unFollow")
    Call<String> unfollow(@Query("afid") String afid, @Query("actionTime") long actionTime);

    /**
     * Takes no parameters.
     */
    @GET("BoomPlayer/user/followerUids")
    Call<JsonObject> getFollowingUids();

    /**
     * 点赞
     */
    @POST("BoomPlayer/user/likeComment")
    Call<String> likeComment(@Query("commentID") String commentID);

    /**
     * 取消赞
     */
    @POST("BoomPlayer/user/unlikeComment")
    Call<String> unlikeComment(@Query("commentID") String commentID);

}
