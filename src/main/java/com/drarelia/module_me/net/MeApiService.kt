/*
 * Retrofit suspend endpoints for the profile area: avatar upload, profile edits, follower and
 * following pages, the tab summary, update info, follow toggling, another user's page, recharge
 * preparation and coin redemption. Each one must run inside a coroutine and returns a BaseResponse
 * wrapping its bean. The follow lists page by a pageSize and lastAfid pair, and
 * FollowListResponse.isLoadMore, given the same pageSize, tells whether a full page came back.
 */
package com.drarelia.module_me.net

import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean
import com.drarelia.module_me.net.bean.ExchangeResponse
import com.drarelia.module_me.net.bean.FollowListResponse
import com.drarelia.module_me.net.bean.TabMeResponse
import com.drarelia.module_me.net.bean.UploadPicResponse
import com.drarelia.module_me.net.bean.UserCardInfo
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface MeApiService {

    //==============我的====================

    @Multipart
    @POST("/upload/upload-user-avatar")
    suspend fun uploadAvatar(@Part multipartFile: MultipartBody.Part): BaseResponse<UploadPicResponse>

    /**
     * Every field defaults to null and Retrofit skips null fields, so callers send only what
     * changed; isNewUser is a non-null Boolean, so it is always sent, as false unless set.
     */
    @FormUrlEncoded
    @POST("/account/updateUser")
    suspend fun updateUserInfo(
        @Field("birthday") birthday: String? = null,
        @Field("iconMagicUrl") iconMagicUrl: String? = null,
        @Field("sex") sex: String? = null,
        @Field("userName") userName: String? = null,
        @Field("country") country: String? = null,
        @Field("sign") sign: String? = null,
        @Field("picColor") picColor: String? = null,
        @Field("IsNewUser") isNewUser: Boolean = false,
    ): BaseResponse<Boolean>

    /**
     * beAfid is the user whose list is read; a null lastAfid is left out of the query.
     */
    @GET("/meTab/followerList")
    suspend fun getFollowersList(
        @Query("beAfid") beAfid: Long,
        @Query("pageSize") pageSize: Int,
        @Query("lastAfid") lastAfid: String?,
    ): BaseResponse<FollowListResponse>

    //关注
    @GET("/meTab/followingList")
    suspend fun getFollowingList(
        @Query("beAfid") beAfid: Long,
        @Query("pageSize") pageSize: Int,
        @Query("lastAfid") lastAfid: String?,
    ): BaseResponse<FollowListResponse>

    @GET("/meTab/userTabInfo")
    suspend fun getTabMeInfo(): BaseResponse<TabMeResponse>

    @GET("/account/latestAppInfo")
    suspend fun getAppUpdateInfo(): BaseResponse<AppUpdateInfo>

    /**
     * Follow and unfollow are POSTs with no body, carrying the target id as a query parameter.
     */
    @POST("/meTab/follow")
    suspend fun followUser(@Query("beAfid") targetUserId: Long): BaseResponse<Boolean>

    @POST("/meTab/unFollow")
    suspend fun cancelFollowUser(@Query("beAfid") beAfid: Long): BaseResponse<Boolean>

    /**
     * Unlike the Long ids above, this user id is a String.
     */
    @GET("/meTab/userPage")
    suspend fun getPersonDetailPageInfo(
        @Query("userId") userId: String,
    ): BaseResponse<UserCardInfo>

    @FormUrlEncoded
    @POST("/recharge/prepare")
    suspend fun recharge(
        @Field("productId") productId: String,
    ): BaseResponse<LiveInAppPurchasesBean>

    /**
     * The amount goes as a Long form field.
     */
    @FormUrlEncoded
    @POST("/recharge/redeem")
    suspend fun exchangeCoin(
        @Field("amount") amount: Long,
    ): BaseResponse<ExchangeResponse>
}
