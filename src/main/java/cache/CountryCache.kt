package cache

import com.drarelia.base.BaseApplication
import com.drarelia.lib_login.login.entity.CountryInfo
import com.drarelia.login.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The country list bundled with the app (raw/countryinfos), for when the server's list cannot be
 * had. load reads it once; clear drops it. The bundle holds no trending countries.
 */
class CountryCache private constructor() {

    private var countryInfoList: List<CountryInfo>? = null

    var trendings: List<CountryInfo>? = null
        private set

    fun load() {
        if (!countryInfoList.isNullOrEmpty()) {
            return
        }
        val type = object : TypeToken<List<CountryInfo>>() {}.type
        countryInfoList = BaseApplication.context.resources.openRawResource(R.raw.countryinfos)
            .bufferedReader().use { Gson().fromJson<List<CountryInfo>>(it, type) }
    }

    fun getCountryInfoList(): List<CountryInfo> = countryInfoList ?: emptyList()

    fun clear() {
        countryInfoList = null
        trendings = null
    }

    companion object {
        private val INSTANCE by lazy { CountryCache() }

        @JvmStatic
        fun getInstance(): CountryCache = INSTANCE
    }
}
