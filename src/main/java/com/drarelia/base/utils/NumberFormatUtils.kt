package com.drarelia.base.utils

import java.text.NumberFormat
import java.util.Locale

/** Counts and balances for display, grouped by thousands ("12,345"); a missing value shows as 0. */
object NumberFormatUtils {
    @JvmStatic
    fun format(value: Long?): String = NumberFormat.getIntegerInstance(Locale.US).format(value ?: 0L)

    @JvmStatic
    fun format(value: Int?): String = format(value?.toLong())
}
