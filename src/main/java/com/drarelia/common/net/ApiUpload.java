/*
 * Declares Retrofit multipart upload endpoints for an avatar, a single file and a batch of images,
 * each returning an RxJava Observable that emits the server's JSON reply.
 */
package com.drarelia.common.net;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiUpload {

    /**
     * The session id travels as a URL query parameter, not as a form part, and the file itself is
     * the one multipart body part.
     */
    @Multipart
    @POST
    ("BoomPlayerUGC/upload/uploadAvatar")
    Observable<JsonObject> avatarUploadHttpRequest(@Query("sessionID") String sessionID, @Part MultipartBody.Part body);

    //上传文件
    @POST("BoomPlayerUGC/upload/uploadFile")
    @Multipart
    Observable<JsonObject> uploadFile(@Part MultipartBody.Part body);

    //上传文件
    @POST("BoomPlayerUGC/upload/batchUploadImg")
    @Multipart
    Observable<JsonObject> batchUploadImg(@Part MultipartBody.Part body);


}
