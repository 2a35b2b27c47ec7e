package config

import com.blankj.utilcode.util.LogUtils
import com.drarelia.base.net.ApiClient
import com.drarelia.common.entity.ConfBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.http.GET

/** The server's app configuration (live settings); fetchConfig refreshes it in the background. */
class ConfigManager private constructor() {

    interface ConfigApi {
        @GET("BoomPlayer/confInfo/getConfs")
        suspend fun getConfs(): ConfBean
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The last configuration fetched, or null before the first success. */
    @Volatile
    var confBean: ConfBean? = null
        private set

    fun fetchConfig() {
        scope.launch {
            try {
                confBean = ApiClient.create(ConfigApi::class.java).getConfs()
            } catch (e: Exception) {
                // The last configuration (if any) stays in use.
                LogUtils.e("live_tag", "fetchConfig failed: ${e.message}")
            }
        }
    }

    companion object {
        private val INSTANCE by lazy { ConfigManager() }

        @JvmStatic
        fun getInstance(): ConfigManager = INSTANCE
    }
}
