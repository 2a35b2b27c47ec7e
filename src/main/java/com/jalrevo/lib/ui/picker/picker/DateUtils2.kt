/*
 * Parses text into a Date with SimpleDateFormat in the default locale; text that does not match
 * throws ParseException.
 */
package com.jalrevo.lib.ui.picker.picker

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils2 {
    fun parseDate(date: String, pattern: String = "yyyy-MM-dd HH:mm:ss"): Date {
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.parse(date)!!
    }
}
