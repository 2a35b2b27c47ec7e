/*
 * Sends chat messages, pulls server messages, changes per-user message settings and binds the push
 * token on the message service.
 */
package com.obrerel.common.network.api;

import com.obrerel.model.net.CommonCode;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods returning Call run only when the caller executes or enqueues them. Observable methods
 * run on subscribe.
 */
public interface ApiMsg {

    @FormUrlEncoded
    @POST("message/chat")
    Call<JsonObject> sendChat(@Field("message") String message);

    /**
     * Two separate cursors go out as query parameters, one for device messages and one for user
     * messages.
     */
    @GET("message/pull")
    Call<JsonObject> pullServerMessages(@Query("minMaxDeviceMsgID") long minMaxDeviceMsgID, @Query("minMaxUserMsgID") long minMaxUserMsgID);

    /**
     * A POST that carries its values only in the query string with no form body, unlike sendChat.
     */
    @POST("message/settingUser")
    Observable<CommonCode> settingUser(@Query("targetAfid") long targetAfid, @Query("status") int status);

    /**
     * The token goes in the query string of an otherwise empty POST.
     */
    @POST("message/bindFcmToken")
    Call<JsonObject> bindFcmToken(@Query("token") String token);
}
