/*
 * Declares Retrofit endpoints to follow a user, unfollow a user and fetch follow lists. Each
 * returns a Call that can be run synchronously with execute or asynchronously with enqueue. There
 * are two path families: relative BoomPlayer paths keyed by a string afid, and meTab paths keyed
 * by a numeric beAfid.
 */
package com.drarelia.common.net;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiSync {
    /**
     *关注用户
     **/
    @POST("BoomPlayer/user/follow")
    retrofit2.Call<String> follow(@Query("afid") String afid , @Query("trackPoint")String trackPoint);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL.
     */
    @POST("/meTab/follow")
    retrofit2.Call<String> followUser(@Query("beAfid") long beAfid);

    /**
     * 取消关注用户
     **/
    @POST("BoomPlayer/user/unFollow")
    retrofit2.Call<String> unfollow(@Query("afid") String afid);

    @POST("/meTab/unFollow")
    retrofit2.Call<String> cancelFollowUser(@Query("beAfid") long beAfid);
    /**
     * 关注列表
     **/
    @GET("BoomPlayer/user/followerUids")
    retrofit2.Call<JsonObject> getFollowingUids();


    @GET("/meTab/followingAfids")
    retrofit2.Call<JsonObject> getFollowersList();
}
