/*
 * Uploads avatars, images and generic files to the UGC service. Avatar calls also pass sessionID
 * and type in the query string.
 */
package com.obrerel.common.network.api;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiUpload {
    /**
     * Sends the file as a single multipart part.
     */
    @POST("BoomPlayerUGC/upload/uploadAvatar")
    @Multipart
    Observable<JsonObject> avatarUploadHttpRequest(@Query("sessionID") String sessionID,@Query("type") String type, @Part MultipartBody.Part file);

    /**
     * Same path as avatarUploadHttpRequest, but the caller supplies the whole body and so sets its
     * content type.
     */
    @POST("BoomPlayerUGC/upload/uploadAvatar")
    Observable<JsonObject> avatarUploadHttpRequest2(@Query("sessionID") String sessionID,@Query("type") String type, @Body RequestBody body);

    /**
     * A multipart request with one part; any session data must travel inside that part or in
     * headers added elsewhere.
     */
    @POST("BoomPlayerUGC/upload/batchUploadImg")
    @Multipart
    Observable<JsonObject> batchUploadImg(@Part MultipartBody.Part file);

    @POST("BoomPlayerUGC/upload/uploadFile")
    @Multipart
    Observable<JsonObject> uploadFile(@Part MultipartBody.Part file);

}
