package com.galviza.gcd.sdk.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own key-value store (one SharedPreferences file).
 */
object SdkSpUtil {
    private const val FILE_NAME = "gcd_sdk_sp"

    private val sp: SharedPreferences
        get() = SdkUtils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun get(key: String, defValue: String?): String? {
        return sp.getString(key, defValue)
    }

    fun get(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }

    fun clear() {
        sp.edit().clear().apply()
    }
}
