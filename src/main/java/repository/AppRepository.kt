package repository

import com.drarelia.base.net.ApiClient
import com.drarelia.base.net.BaseResponse
import com.drarelia.common.entity.AppUpdateInfo
import com.drarelia.lib_login.login.entity.CountryInfo
import com.drarelia.lib_login.login.net.LoginApiService
import com.drarelia.module_me.net.MeApiService

/** The launcher's data: the latest app version and the country the server sees the user in. */
class AppRepository : BaseRepository() {

    suspend fun getAppUpdateInfo(): BaseResponse<AppUpdateInfo> =
        ApiClient.create(MeApiService::class.java).getAppUpdateInfo()

    suspend fun getIpCountry(): BaseResponse<CountryInfo> {
        val response = ApiClient.create(LoginApiService::class.java).requestCountryInfo()
        return BaseResponse(response.code, response.desc, response.data)
    }
}
