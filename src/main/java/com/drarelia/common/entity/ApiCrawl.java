package com.drarelia.common.entity;

import reactive.ObservableResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiCrawl {


    /**
     * Relative path resolved against the Retrofit base URL; the argument is sent as the "url"
     * query parameter.
     */
    @GET("UrlCrawlerAPI/urlCrawler")
    ObservableResponse<UrlResultBean> searchURL(@Query("url")String url);
}
