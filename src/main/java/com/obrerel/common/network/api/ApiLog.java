/*
 * Uploads batched client logs as form fields. The older path takes a single event string, while
 * the v2 path takes the events plus a separate commonParams string. Both answer a CommonCode.
 */
package com.obrerel.common.network.api;

import com.obrerel.model.net.CommonCode;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiLog {
    @POST("log/batchUploadLogs")
    @FormUrlEncoded
    Observable<CommonCode> batchUploadLogs(
            @Field("event") String event);

    @POST("log/v2/batchUploadLogs")
    @FormUrlEncoded
    Observable<CommonCode> batchUploadLogs(
            @Field("events") String events, @Field("commonParams") String commonParams);
}
