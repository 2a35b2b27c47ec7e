package com.drarelia.base.utils

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.drarelia.base.BaseApplication

/** Sizes and colours from the application's resources. */
object DimenUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(BaseApplication.context, id)

    @JvmStatic
    fun postDelayed(action: Runnable, delayMs: Long) {
        mainHandler.postDelayed(action, delayMs)
    }
}
