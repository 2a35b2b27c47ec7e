package com.drarelia.base.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.drarelia.base.BaseApplication

/**
 * Toasts from anywhere: shown on the main thread with the application's context. An empty text
 * shows nothing. A duration above 2 seconds gives a long toast.
 */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun show(text: CharSequence?, durationMs: Int = 0) {
        if (text.isNullOrEmpty()) return
        val length = if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val show = Runnable { Toast.makeText(BaseApplication.context, text, length).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    @JvmStatic
    fun show(@StringRes id: Int) = show(BaseApplication.context.getString(id))

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text)

    @JvmStatic
    fun showShort(@StringRes id: Int) = show(id)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, 3500)

    @JvmStatic
    fun showLong(@StringRes id: Int) = show(BaseApplication.context.getString(id), 3500)

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showToast(@StringRes id: Int) = show(id)

    @JvmStatic
    fun showText(text: CharSequence?, durationMs: Int) = show(text, durationMs)

    @JvmStatic
    fun showWithBackground(text: CharSequence?) = show(text)

    /** Shows the exception's message, if it has one. */
    @JvmStatic
    fun showException(e: Throwable?) = show(e?.message)
}
