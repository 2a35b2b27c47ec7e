package appinfo

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.drarelia.base.BaseApplication
import java.util.Locale

/** The app's version, language setting, storage place and the device's network and memory state. */
object AppVersionUtil {
    private const val PREFS = "drarelia_app"
    private const val KEY_LANGUAGE = "language"

    /** The language the user chose in the app: "auto" (the default) follows the device. */
    const val LANGUAGE_AUTO = "auto"

    private var versionCode: Int = -1

    /** Reads the installed version once; the getters call it as needed. */
    @JvmStatic
    fun init() {
        if (versionCode >= 0) return
        val context = BaseApplication.context
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }

    @JvmStatic
    fun getVersionCode(): Int {
        init()
        return versionCode
    }

    @JvmStatic
    fun getDefaultLanguage(): String =
        BaseApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_LANGUAGE, LANGUAGE_AUTO) ?: LANGUAGE_AUTO

    @JvmStatic
    fun setDefaultLanguage(language: String) {
        BaseApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_LANGUAGE, language).apply()
    }

    /** The language in use: the user's choice, or the device's when that is "auto". */
    @JvmStatic
    fun getLanguage(): String {
        val chosen = getDefaultLanguage()
        return if (chosen.isEmpty() || chosen == LANGUAGE_AUTO) Locale.getDefault().language else chosen
    }

    @JvmStatic
    fun getStoragePath(): String {
        val context = BaseApplication.context
        return (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
    }

    private fun capabilities(): NetworkCapabilities? {
        val cm = BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isNetworkConnected(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isMobileNetwork(): Boolean = capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    /** True when the system reports low memory, so caches should be dropped. */
    @JvmStatic
    fun shouldClearMemory(): Boolean {
        val am = BaseApplication.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.lowMemory
    }
}
