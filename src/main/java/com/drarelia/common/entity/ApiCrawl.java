/*
 * A Retrofit interface with one GET call that sends a url query parameter and returns an RxJava
 * Observable of UrlResultBean.
 */
package com.drarelia.common.entity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiCrawl {


    @GET("UrlCrawlerAPI/urlCrawler")
    Observable<UrlResultBean> searchURL(@Query("url")String url);
}
