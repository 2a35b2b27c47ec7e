/*
 * Exchanges an OAuth 2 authorization code and its PKCE code_verifier for a token, sent as form
 * fields. It also reads the signed-in account with an Authorization header that the caller builds.
 */
package com.obrerel.common.network.api;

import com.obrerel.model.TwitterAccountBean;
import com.obrerel.model.TwitterOauthBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiTwitterOauth {
    /**
     * 获取 Token
     */
    @FormUrlEncoded
    @POST("2/oauth2/token")
    Observable<TwitterOauthBean> getTwitterToken(
            @Field("Content-Type") String content_type,
            @Field("code") String code,
            @Field("grant_type") String grant_type,
            @Field("client_id") String client_id,
            @Field("redirect_uri") String redirect_uri,
            @Field("code_verifier") String code_verifier
    );

    /**
     * 注销
     */
    @GET("2/users/me")
    Observable<TwitterAccountBean> deleteTwitterAccount(@Header("Authorization") String header);
}
