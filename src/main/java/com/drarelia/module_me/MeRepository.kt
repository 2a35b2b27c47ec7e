package com.drarelia.module_me

import com.drarelia.base.net.ApiClient
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean
import com.drarelia.module_me.net.MeApiService
import com.drarelia.module_me.net.bean.ExchangeResponse
import com.drarelia.module_me.net.bean.TabMeResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import repository.BaseRepository

class MeRepository : BaseRepository() {
    private val api: MeApiService
        get() = ApiClient.create(MeApiService::class.java)

    //模拟异步数据返回
    suspend fun getData(): Flow<String> = createFlow {
        // The single value arrives after a 1000 ms delay.
        delay(1000)
        emit("Hello Sample Me Module")
    }

    suspend fun getTabMe(): BaseResponse<TabMeResponse> = api.getTabMeInfo()

    suspend fun recharge(productId: String): BaseResponse<LiveInAppPurchasesBean> = api.recharge(productId)

    suspend fun exchangeCoin(amount: Long): BaseResponse<ExchangeResponse> = api.exchangeCoin(amount)
}
