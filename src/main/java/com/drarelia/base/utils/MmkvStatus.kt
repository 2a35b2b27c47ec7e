package com.drarelia.base.utils

import android.content.Context
import com.tencent.mmkv.MMKV

/** Starts MMKV (once) and tells where it keeps its files, or why it could not start. */
object MmkvStatus {
    @JvmStatic
    fun status(context: Context): String {
        return try {
            MMKV.initialize(context)
        } catch (e: Throwable) {
            "init failed: ${e.message}"
        }
    }
}
