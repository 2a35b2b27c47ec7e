package com.drarelia.base.utils

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colours the server sends as text ("#RRGGBB" or "#AARRGGBB"), with a fallback when they are bad. */
object ColorUtils {
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    @ColorInt
    fun parseColor(color: String?, @ColorInt fallback: Int): Int {
        if (color.isNullOrBlank()) return fallback
        return try {
            Color.parseColor(if (color.trim().startsWith("#")) color.trim() else "#${color.trim()}")
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }

    /** The parsed colour with its alpha set to alphaPercent (0..100) of opaque. */
    @JvmStatic
    @ColorInt
    fun parseColorWithAlpha(color: String?, @ColorInt fallback: Int, alphaPercent: Int): Int {
        if (color.isNullOrBlank()) return fallback
        val parsed = parseColor(color, fallback)
        val alpha = (alphaPercent.coerceIn(0, 100) * 255 + 50) / 100
        return (parsed and 0x00FFFFFF) or (alpha shl 24)
    }

    /** A numeric id sent as text; 0 when it is missing or not a number. */
    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L
}
