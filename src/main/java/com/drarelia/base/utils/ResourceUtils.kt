package com.drarelia.base.utils

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Strings and colours of the app's resources. */
object ResourceUtils {
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    @ColorInt
    fun getColor(view: View, @ColorRes id: Int): Int = getColor(view.context, id)

    @JvmStatic
    fun getString(view: View, @StringRes id: Int, vararg args: Any): String = getString(view.context, id, *args)

    @JvmStatic
    fun getString(context: Context, @StringRes id: Int, vararg args: Any): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)
}
