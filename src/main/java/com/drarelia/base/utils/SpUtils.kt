package com.drarelia.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.drarelia.base.BaseApplication

/** Small values kept across launches, in the app's default preferences file. */
object SpUtils {
    private const val PREFS = "drarelia_prefs"

    private fun prefs(): SharedPreferences =
        BaseApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun putString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    @JvmStatic
    fun put(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = prefs().getString(key, defaultValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = prefs().getInt(key, defaultValue)
}
