package com.drarelia.base.utils

/** An id or count sent as text, as a number; 0 when it is missing or not a number. */
fun String?.toSafeLong(): Long = this?.trim()?.toLongOrNull() ?: 0L

/** The same as toSafeLong, for user and room ids. */
fun String?.toLongId(): Long = toSafeLong()
