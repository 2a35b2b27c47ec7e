/*
 * Wraps MeApiService with one suspend method per server call, each returning the BaseResponse
 * unchanged, plus getData, a local flow that emits a fixed greeting after a delay. None of these
 * methods catch anything, so API failures reach the caller.
 */
package com.drarelia.module_me

import com.drarelia.base.net.ApiClient
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean
import com.drarelia.module_me.net.MeApiService
import com.drarelia.module_me.net.bean.ExchangeResponse
import com.drarelia.module_me.net.bean.FollowListResponse
import com.drarelia.module_me.net.bean.TabMeResponse
import com.drarelia.module_me.net.bean.UploadPicResponse
import com.drarelia.module_me.net.bean.UserCardInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import repository.BaseRepository

class MeRepository : BaseRepository() {
    /**
     * With a custom getter and no backing field, every access calls ApiClient.create again instead
     * of reusing one service instance.
     */
    private val api: MeApiService
        get() = ApiClient.create(MeApiService::class.java)

    //模拟异步数据返回
    suspend fun getData(): Flow<String> = createFlow {
        // The block waits 1000 ms, then emits its only value.
        delay(1000)
        emit("Hello Sample Me Module")
    }

    suspend fun getTabMe(): BaseResponse<TabMeResponse> = api.getTabMeInfo()

    suspend fun recharge(productId: String): BaseResponse<LiveInAppPurchasesBean> = api.recharge(productId)

    suspend fun exchangeCoin(amount: Long): BaseResponse<ExchangeResponse> = api.exchangeCoin(amount)

    suspend fun getAppUpdateInfo(): BaseResponse<AppUpdateInfo> = api.getAppUpdateInfo()

    suspend fun getUserCardInfo(userId: String): BaseResponse<UserCardInfo> = api.getPersonDetailPageInfo(userId)

    /**
     * pageSize and lastUserId go to the API unchanged, and a null lastUserId is forwarded as null.
     */
    suspend fun getFollowers(userId: Long, pageSize: Int, lastUserId: String?): BaseResponse<FollowListResponse> =
        api.getFollowersList(userId, pageSize, lastUserId)

    suspend fun getFollowing(userId: Long, pageSize: Int, lastUserId: String?): BaseResponse<FollowListResponse> =
        api.getFollowingList(userId, pageSize, lastUserId)

    /**
     * All parameters are nullable Strings passed on by position, so their order must match
     * MeApiService.updateUserInfo; a swap would still compile.
     */
    suspend fun updateUserInfo(
        birthday: String?, iconMagicUrl: String?, sex: String?, userName: String?,
        country: String?, sign: String?, picColor: String?
    ): BaseResponse<Boolean> = api.updateUserInfo(birthday, iconMagicUrl, sex, userName, country, sign, picColor)

    suspend fun uploadAvatar(part: MultipartBody.Part): BaseResponse<UploadPicResponse> = api.uploadAvatar(part)
}
