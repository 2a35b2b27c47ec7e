package country

import android.content.Context
import com.drarelia.base.BaseApplication
import com.drarelia.lib_login.login.entity.CountryInfo
import com.google.gson.Gson

/** The user's country, as the server reported it for the user's address; kept across launches. */
class CountryManager private constructor() {
    private val gson = Gson()
    private var cached: CountryInfo? = null

    /** The saved country, or null until one is saved. */
    val country: CountryInfo?
        get() {
            if (cached == null) {
                cached = prefs().getString(KEY_COUNTRY, null)?.let { gson.fromJson(it, CountryInfo::class.java) }
            }
            return cached
        }

    fun saveCountry(info: CountryInfo) {
        cached = info
        prefs().edit().putString(KEY_COUNTRY, gson.toJson(info)).apply()
    }

    private fun prefs() = BaseApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS = "drarelia_country"
        private const val KEY_COUNTRY = "country"
        private val INSTANCE by lazy { CountryManager() }

        @JvmStatic
        fun getInstance(): CountryManager = INSTANCE
    }
}
