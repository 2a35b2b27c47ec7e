/*
 * Declares Retrofit calls that stream a file body from a full URL without buffering it, either
 * whole or from a RANGE header such as "bytes=1024-".
 */
package com.obrerel.common.network.download;

import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiDownload {

    @Streaming
    @GET
    Observable<ResponseBody> downloadRange(@Header("RANGE") String range, @Url String url);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

}
