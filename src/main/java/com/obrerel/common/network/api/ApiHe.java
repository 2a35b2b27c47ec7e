/*
 * Posts reqType as a form field to the getHeInfo path. The three methods send the same request and
 * differ only in the type the reply is parsed into: a BaseBean of HelInfoBean, a BaseBean of
 * MtnPhoneInfo, or a raw JsonObject that the caller reads field by field.
 */
package com.obrerel.common.network.api;

import com.obrerel.model.net.BaseBean;
import com.drarelia.common.entity.HelInfoBean;
import com.drarelia.common.entity.MtnPhoneInfo;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiHe {


    @POST("getHeInfo")
    @FormUrlEncoded
    Observable<BaseBean<HelInfoBean>> getHeInfo(
            @Field("reqType") int typ);


    @POST("getHeInfo")
    @FormUrlEncoded
    Observable<BaseBean<MtnPhoneInfo>> getPhoneInfo(
            @Field("reqType") int typ);


    @POST("getHeInfo")
    @FormUrlEncoded
    Observable<JsonObject> getPhoneNumber(
            @Field("reqType") int typ);
}
