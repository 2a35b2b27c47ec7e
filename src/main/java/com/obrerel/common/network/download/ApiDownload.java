package com.obrerel.common.network.download;

import okhttp3.ResponseBody;

import reactive.Observable2;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiDownload {

    @Streaming
    @GET
    Observable2<ResponseBody> downloadRange(@Header("RANGE") String range, @Url String url);

    @Streaming
    @GET
    Observable2<ResponseBody> download(@Url String url);

}
