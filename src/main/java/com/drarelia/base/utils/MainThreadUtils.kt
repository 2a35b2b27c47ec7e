package com.drarelia.base.utils

import android.os.Handler
import android.os.Looper

/** Runs code on the main thread: at once when already there, else posted to it. */
object MainThreadUtils {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post { block() }
    }
}
